// Stand-in for Google Play services: fused location, here the updates of Android's LocationManager "gps" provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> updates = new HashMap<>();

    /** Updates arrive on the main looper; a null request asks for every update. Needs a location permission. Replaces the listener's earlier request. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener update = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        updates.put(listener, update);
        // Only the interval is used; priority and fastest interval are ignored here, unlike the
        // real fused API.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request != null ? request.getInterval() : 0, 0,
                update, Looper.getMainLooper());
    }

    /** Stops the listener's updates; a listener without any is accepted. */
    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener update = updates.remove(listener);
        if (update != null) {
            ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(update);
        }
    }
}
