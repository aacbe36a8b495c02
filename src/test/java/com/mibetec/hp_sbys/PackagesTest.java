/*
 * Tests the Packages screen. The spinner with id district_spinner lists procedures behind a
 * "Select Procedure" prompt, and picking one lists its packages ten at a time, with a further page
 * loaded on scroll. With no active network, the screen must toast, send no Volley request and
 * leave the spinner empty.
 */
package com.mibetec.hp_sbys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.android.volley.Request;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PackagesTest extends AppTest {
    @Test
    public void procedureListsItsFirstPageOfPackages() {
        Packages packages = Robolectric.buildActivity(Packages.class).setup().get();
        Spinner procedures = packages.findViewById(R.id.district_spinner);
        idleUntil(() -> procedures.getCount() > 1);
        // Seven entries means the "Select Procedure" prompt at position 0 plus six procedures.
        assertEquals(7, procedures.getCount());
        assertEquals("Select Procedure", procedures.getItemAtPosition(0));

        RecyclerView list = packages.findViewById(R.id.recycler_complaint_list);
        pick(procedures, "General Surgery");
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        List<View> rows = rows(list);
        assertEquals(10, rows.size());
        // Each row shows the package name, then a rupee sign and the amount.
        assertEquals("Appendectomy\n\u20b9 15000\n", texts(rows.get(0)));
        scrollToEnd(list);
        // Scrolling to the end must bring the list from ten to fourteen rows.
        assertEquals(14, rows(list).size());

        Context app = RuntimeEnvironment.getApplication();
        // The network stays off for the rest of the test, so the Ophthalmology pick must leave no
        // rows even after an extra second of idling.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pick(procedures, "Ophthalmology");
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void noConnectionSendsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<Request<?>> sent = new ArrayList<>();
        // The listener records every request event on the app's Volley queue. An empty list
        // afterwards means the screen never queued a request.
        AppVolleySingleton.getInstance(app).getRequestQueue().addRequestEventListener((request, event) -> sent.add(request));

        Packages packages = Robolectric.buildActivity(Packages.class).setup().get();
        assertEquals("No iternet connection found! Please check your connectivity...", toast());
        assertTrue(sent.isEmpty());
        // Without a connection the spinner must have no entries at all, not even the prompt.
        assertEquals(0, ((Spinner) packages.findViewById(R.id.district_spinner)).getCount());
    }
}
