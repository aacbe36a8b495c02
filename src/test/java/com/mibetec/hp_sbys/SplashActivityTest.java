package com.mibetec.hp_sbys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.mibetec.hp_sbys.sqLiteDBHandler.DatabaseHandler;

import org.junit.Test;

public class SplashActivityTest extends AppTest {
    @Test
    public void firstLaunchFillsHospitalsAndOpensHome() {
        HomeActivity home = firstLaunch();
        assertEquals(14, new DatabaseHandler(home).getAllLatLngs().size());
        RecyclerView tiles = home.findViewById(R.id.recyclerview);
        assertEquals(4, tiles.getAdapter().getItemCount());
        String shown = texts(home.getWindow().getDecorView());
        System.out.println(shown);
        assertTrue(shown, shown.contains("Check Card Balance"));
    }
}
