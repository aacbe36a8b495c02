/*
 * Tests the empanelled hospitals screen: its hospital list and search box, the switch between list
 * and map, the markers and circle drawn for the device's position, and how location permission and
 * updates follow the activity lifecycle. The open helper grants fine location, turns the GPS
 * provider on and simulates a fix before tapping Home's hospitals tile, so the screen starts with
 * a known position. Expected hospitals are read straight from the app's DatabaseHandler, so the
 * checks follow the table's rows and order rather than fixed names. The map fragment's view is
 * read as a TextView whose text holds one "Marker:" or "Circle:" line per drawn shape.
 */
package com.mibetec.hp_sbys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mibetec.hp_sbys.app_model.LatLongClass;
import com.mibetec.hp_sbys.sqLiteDBHandler.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class EmpanelledHospitalsActivityTest extends AppTest {

    /** Opens the screen from Home's hospitals tile with GPS on and the device at lat/lng. */
    private static EmpanelledHospitalsActivity open(double lat, double lng) {
        HomeActivity home = firstLaunch();
        // Permission, provider and fix are all in place before the tile is tapped, so the screen
        // can read a position as soon as it starts.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(at(lat, lng));
        HomeActivityTest.tapTile(home, 1);
        EmpanelledHospitalsActivity screen = next(home, EmpanelledHospitalsActivity.class);
        // Idling after the new screen is returned lets its posted start-up work, such as filling
        // the list, finish before the caller checks anything.
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    private static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Measures and lays the list out 480 by 20000 pixels so every adapter position has an attached
     * view holder. With a shorter height, findViewHolderForAdapterPosition returns null for rows
     * off screen, and the loop would throw. The names come back in adapter order.
     */
    private static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.hospital_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listSearchAndMapSwitch() {
        EmpanelledHospitalsActivity screen = open(31.1050, 77.1740);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        List<String> all = new ArrayList<>();
        // The expected names keep the database's own order, and names(list) must match that order
        // exactly, not just the same set.
        for (LatLongClass h : new DatabaseHandler(screen).getAllLatLngs()) {
            all.add(h.getHospital_name());
        }
        assertEquals(14, all.size());
        assertEquals(all, names(list));

        ((TextView) screen.findViewById(R.id.searchdata)).setText("Shimla ");
        assertEquals(all.subList(0, 4), names(list));

        // The map starts hidden; filter_map must show the map and hide the list, and filter_list
        // must reverse both.
        View map = screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals(View.GONE, map.getVisibility());
        screen.findViewById(R.id.filter_map).performClick();
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        screen.findViewById(R.id.filter_list).performClick();
        assertEquals(View.GONE, map.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void mapMarksHospitalsAndTheNearestWithinTheCircle() {
        // 2.5 km south of Ridge View District Hospital, the nearest one
        EmpanelledHospitalsActivity screen = open(31.0823, 77.1734);
        // The fix is simulated again once the screen is up, so any listener the screen registered
        // while opening receives it, and the idle lets the map redraw from it.
        LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(at(31.0823, 77.1734));
        shadowOf(getMainLooper()).idle();

        screen.findViewById(R.id.filter_map).performClick();
        String map = ((TextView) screen.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        // Every database hospital must have its own marker line carrying its exact stored
        // coordinates.
        for (LatLongClass h : new DatabaseHandler(screen).getAllLatLngs()) {
            String marker = "Marker: " + h.getHospital_name() + " at lat/lng: (" + h.getHospital_lat() + "," + h.getHospital_lng() + ")\n";
            assertTrue(marker + " in\n" + map, map.contains(marker));
        }
        List<String> markers = new ArrayList<>();
        List<String> circles = new ArrayList<>();
        for (String line : map.split("\n")) {
            if (line.startsWith("Marker: ")) {
                markers.add(line);
            } else if (line.startsWith("Circle: ")) {
                circles.add(line);
            }
        }
        // The nearest hospital's marker must be the last one drawn. Its latitude 31.1048 minus the
        // device's 31.0823 is 0.0225 degrees, about 2.5 km at roughly 111 km per degree.
        assertEquals("Marker: Ridge View District Hospital at lat/lng: (31.1048,77.1734)", markers.get(markers.size() - 1));
        assertEquals(1, circles.size());
        String circle = circles.get(0);
        assertTrue(circle, circle.startsWith("Circle: lat/lng: (31.0823,77.1734) radius "));
        // The regex keeps only the number between "radius " and " m". The radius must be at least
        // 2500 and a whole multiple of 1000; for example 3000 m covers the 2.5 km to the nearest
        // hospital.
        double radius = Double.parseDouble(circle.replaceAll(".* radius ([0-9.]+) m", "$1"));
        assertTrue(circle, radius >= 2500 && radius % 1000 == 0);
    }

    @Test
    public void locationWithoutGpsFixGrantBeforeMapAndUpdatesOnlyWhileShown() {
        HomeActivity home = firstLaunch();
        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The activity is only created here. The permission grant and its result callback are
        // delivered before start, resume and visible, so the grant is known before the map is
        // shown.
        ActivityController<EmpanelledHospitalsActivity> screen = Robolectric.buildActivity(EmpanelledHospitalsActivity.class).create();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.get().onRequestPermissionsResult(EmpanelledHospitalsActivity.MY_PERMISSIONS_REQUEST_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        screen.start().resume().visible();
        shadowOf(getMainLooper()).idle();

        // A fused update arrives before the GPS provider has given any fix.
        for (android.location.LocationListener update : shadowOf(manager).getLocationUpdateListeners()) {
            update.onLocationChanged(at(31.0823, 77.1734));
        }
        String map = ((TextView) screen.get().getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        assertTrue(map, map.contains("Marker: Ridge View District Hospital at lat/lng: (31.1048,77.1734)\n"));

        // Exactly one 1000 ms GPS request must exist while the screen is resumed. Pausing and
        // stopping must remove it, and resuming must register one again, not a second alongside an
        // old one.
        assertEquals(1, everySecond(manager));
        screen.pause().stop();
        assertEquals(0, everySecond(manager));
        screen.start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, everySecond(manager));
    }

    /** The per-second location updates the screen asks for. */
    private static long everySecond(LocationManager manager) {
        // Counts the GPS provider's recorded location requests whose interval is exactly 1000 ms;
        // Stream.count returns a long.
        return shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).stream()
                .filter(request -> request.getIntervalMillis() == 1000).count();
    }
}
