/*
 * Checks that the helpline list shows four rows, each a scheme label above its phone number. A
 * right-hand icon must appear on the first row's number but not on the fourth's.
 */
package com.mibetec.hp_sbys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class HelpLineTest extends AppTest {
    @Test
    public void rowsShowSchemeAndNumber() {
        HelpLine helpLine = Robolectric.buildActivity(HelpLine.class).setup().get();
        RecyclerView list = helpLine.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        List<View> rows = rows(list);
        assertEquals(4, rows.size());
        assertEquals("RSBY (Card and balance)\n1800-000-1001\n", texts(rows.get(0)));
        assertEquals("All schemes (Complaints)\n0177-2000104\n", texts(rows.get(3)));
        // Index 2 of getCompoundDrawables is the right-side drawable.
        assertNotNull(((TextView) rows.get(0).findViewById(R.id.mobile)).getCompoundDrawables()[2]);
        assertNull(((TextView) rows.get(3).findViewById(R.id.mobile)).getCompoundDrawables()[2]);
    }
}
