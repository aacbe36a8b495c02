/*
 * Wraps the system LocationManager so callers can ask whether the GPS or network provider is on,
 * read a provider's last known location, and send the user to the location settings screen.
 * getLocation registers the tracker itself as the update listener before it reads the last known
 * fix. The listener callbacks are empty, so new fixes reach callers only through a later
 * getLocation call. A missing location service, a missing permission or an unknown provider comes
 * back as null rather than as an exception.
 */
package com.mibetec.hp_sbys.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * Location from Android's LocationManager: whether a provider is on, the last known location of a
 * provider, and a prompt that opens the location settings.
 */
public class GPSTracker implements LocationListener {
    /**
     * Updates are asked for at most once a minute (60 × 1000 ms) and only after a move of 10
     * metres, in the milliseconds and metres that requestLocationUpdates takes.
     */
    private static final long MIN_TIME_BW_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context context;
    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        this.context = context;
        // getSystemService may give null, so each method that reads locationManager checks it
        // first.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True while the GPS or the network provider is enabled (checked at each call).
     */
    public boolean canGetLocation() {
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The provider's last known location, or null. While location permission is granted and the
     * provider is on, updates are requested so the last known location stays fresh.
     */
    public Location getLocation(String provider) {
        if (locationManager == null) {
            return null;
        }
        try {
            // Asking for updates without a granted permission throws SecurityException, so it is
            // tried only when fine or coarse permission is held. getLastKnownLocation is still
            // called either way and may throw too, which is caught below.
            if (hasLocationPermission() && locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            }
            // Null when the provider has no cached fix yet, such as right after it was switched
            // on.
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            // A permission refused for either call ends as null, the same as an absent fix.
            return null;
        } catch (IllegalArgumentException e) {
            // unknown provider
            return null;
        }
    }

    public void showSettingsAlert() {
        // The dialog only opens the settings screen and does not recheck the providers, so callers
        // must call canGetLocation again once the user comes back.
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    private boolean hasLocationPermission() {
        // Either permission counts as granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
