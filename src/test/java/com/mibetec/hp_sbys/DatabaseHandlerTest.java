/*
 * Checks the local hospital database that first launch fills. It tests case-insensitive substring
 * search by district, the district list with its codes in a fixed order, the hospital name for
 * given coordinates, and that the lookups close their cursors. firstLaunch runs first because the
 * splash screen loads the table, and the handler is then opened on Home's context.
 */
package com.mibetec.hp_sbys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.mibetec.hp_sbys.app_model.Distrcts;
import com.mibetec.hp_sbys.app_model.LatLongClass;
import com.mibetec.hp_sbys.sqLiteDBHandler.DatabaseHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandlerTest extends AppTest {

    private static List<String> names(List<LatLongClass> rows) {
        List<String> names = new ArrayList<>();
        for (LatLongClass row : rows) {
            // Name and district are joined so that one list comparison checks both values and
            // their order.
            names.add(row.getHospital_name() + " / " + row.getHospital_Dist());
        }
        return names;
    }

    @Test
    public void districtSearchDistrictListAndNameByCoordinates() {
        DatabaseHandler db = new DatabaseHandler(firstLaunch());

        // 'kANG' matches Kangra and 'ull' matches Kullu, so matching ignores case and need not
        // start at the beginning of the name. The results come back in a fixed order.
        assertEquals(List.of("Dhauladhar Zonal Hospital / Kangra", "Valley Care Hospital / Kangra", "Beas Civil Hospital / Kangra"),
                names(db.searchByDistrict("kANG")));
        assertEquals(List.of("Apple Valley Regional Hospital / Kullu", "Solang Mission Hospital / Kullu"),
                names(db.searchByDistrict("ull")));
        assertEquals(0, db.searchByDistrict("Delhi").size());

        List<String> districts = new ArrayList<>();
        for (Distrcts d : db.getDistricts()) {
            districts.add(d.getDistrict_name() + "=" + d.getDistrict_code());
        }
        assertEquals(List.of("Shimla=11", "Kangra=12", "Mandi=13", "Kullu=14", "Solan=15"), districts);

        assertEquals("Ridge View District Hospital", db.getHospitalName(new LatLng(31.1048, 77.1734)));
        assertEquals("Tara Hall Civil Hospital", db.getHospitalName(new LatLng(31.1210, 77.3560)));
        // A point close to a stored hospital that matches none gives null rather than the nearest
        // hospital.
        assertNull(db.getHospitalName(new LatLng(31.1048, 77.1916)));
    }

    @Test
    public void lookupsCloseTheirCursors() {
        DatabaseHandler db = new DatabaseHandler(firstLaunch());
        db.getHospitalName(new LatLng(31.1048, 77.1734));
        db.getHospitalName(new LatLng(31.1048, 77.1916));
        db.getAllLatLngs();
        db.getDistricts();
        // Collecting and finalising objects makes CloseGuard report any cursor that was dropped
        // without being closed.
        System.gc();
        System.runFinalization();
        // Leaks from other code are ignored; only stack traces that pass through the database
        // handler package fail the test.
        for (Throwable leak : ShadowCloseGuard.getErrors()) {
            assertFalse(Log.getStackTraceString(leak), Log.getStackTraceString(leak).contains("sqLiteDBHandler"));
        }
    }
}
