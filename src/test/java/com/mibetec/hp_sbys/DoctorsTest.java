/*
 * Drives the Doctors screen through its district and procedure spinners and checks the three
 * outcomes its list can reach: a paged list of doctors, an empty list when the device has no
 * network, and a "No Records Found" state. The single test runs these stages in order on one
 * activity. Each stage starts from the selections and network state the stage before it left.
 */
package com.mibetec.hp_sbys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class DoctorsTest extends AppTest {
    @Test
    public void districtAndProcedureListDoctorsOrNoRecords() {
        HomeActivity home = firstLaunch();
        Doctors doctors = Robolectric.buildActivity(Doctors.class, new Intent(home, Doctors.class)).setup().get();
        Spinner districts = doctors.findViewById(R.id.district_spinner);
        Spinner procedures = doctors.findViewById(R.id.procedure_spinner);
        RecyclerView list = doctors.findViewById(R.id.recycler_complaint_list);
        View noRecords = doctors.findViewById(R.id.norecords);
        // The district spinner must hold six entries after a first launch, so changing the
        // district data changes this count.
        assertEquals(6, districts.getCount());

        pick(districts, "Shimla");
        // A procedure is picked only once the procedure view has turned visible, which is how the
        // test knows the district choice has been handled.
        idleUntil(() -> doctors.findViewById(R.id.procedure).getVisibility() == View.VISIBLE);
        pick(procedures, "General Surgery");
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // The first page holds ten doctors, and scrolling to the end must add exactly one more
        // row, for eleven in all.
        assertEquals(10, rows(list).size());
        String first = texts(rows(list).get(0));
        assertTrue(first, first.contains("Dr. Anil Thakur ( General Surgeon )") && first.contains("Ridge View District Hospital"));
        scrollToEnd(list);
        assertEquals(11, rows(list).size());

        // The current NetworkInfo is kept so the network can be put back after the offline pick;
        // the Solan stage below needs it.
        ConnectivityManager connectivity = (ConnectivityManager) doctors.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pick(procedures, "Ophthalmology");
        settle();
        // Idling the main looper for a further second lets delayed work run, so a child count of
        // zero means no rows arrived at all, not merely that none have arrived yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // The Shimla adapter is kept so the wait below can tell when picking Solan has replaced
        // the procedure list; otherwise General Surgery could be picked from the old list.
        SpinnerAdapter shimlaProcedures = procedures.getAdapter();
        pick(districts, "Solan");
        idleUntil(() -> procedures.getAdapter() != shimlaProcedures);
        pick(procedures, "General Surgery");
        idleUntil(() -> noRecords.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No Records Found", toast());
    }
}
