/*
 * Checks that the ambulance screen loads a district's ambulances in pages: a first page of ten
 * rows, then two more rows once the list is scrolled to its end.
 */
package com.mibetec.hp_sbys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AmbulanceTest extends AppTest {
    @Test
    public void districtListsItsAmbulances() {
        HomeActivity home = firstLaunch();
        Ambulance ambulance = Robolectric.buildActivity(Ambulance.class, new Intent(home, Ambulance.class)).setup().get();
        RecyclerView list = ambulance.findViewById(R.id.recycler_complaint_list);
        // Rows appear only after the district is picked and the answer has arrived, which is why
        // the next line waits.
        pick(ambulance.findViewById(R.id.district_spinner), "Shimla");
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(10, rows(list).size());
        String first = texts(rows(list).get(0));
        // Passing the row text as the message shows what the row held if the check fails.
        assertTrue(first, first.contains("Ridge View District Hospital") && first.contains("Rakesh Kumar ( 9800020001 )"));
        scrollToEnd(list);
        assertEquals(12, rows(list).size());
    }
}
