/*
 * Receives geofence events from Google Play services location. It logs error events and ignores
 * transitions other than enter and exit. For enter and exit, it builds a line such as "Entering a,
 * b" from the request ids of the triggering geofences and posts it as a notification that opens
 * EmpanelledHospitalsActivity over its parent stack. As an IntentService, it runs onHandleIntent
 * on a worker thread, one intent at a time.
 */
package com.mibetec.hp_sbys.utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.mibetec.hp_sbys.EmpanelledHospitalsActivity;
import com.mibetec.hp_sbys.R;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

public class GeofenceTransitionsIntentService extends IntentService {

    /**
     * Every notification uses this same id, so a new transition replaces the one already shown
     * instead of adding another.
     */
    public static final int GEOFENCE_NOTIFICATION_ID = 0;
    private static final String TAG = GeofenceTransitionsIntentService.class.getSimpleName();
    public GeofenceTransitionsIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Reads the geofencing result, such as the error code, transition type and triggering
        // geofences, from the extras of the delivered intent.
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // Handling errors
        if ( event.hasError() ) {
            String errorMsg = getErrorString(event.getErrorCode());
            Log.e( TAG, errorMsg );
            return;
        }

        // Dwell and any other transition codes fail the check below and end the call without a
        // notification.
        int geoFenceTransition = event.getGeofenceTransition();
        // Check if the transition type is of interest
        if ( geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                geoFenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT ) {

            List<Geofence> triggeringGeofences = event.getTriggeringGeofences();

            String geofenceTransitionDetatils = getGeofenceTrasitionDetails(
                    geoFenceTransition,
                    triggeringGeofences
            );

            sendNotification(geofenceTransitionDetatils);
        }
    }

    /**
     * Joins the request ids with ", " after a status word. For example, ENTER with ids "A" and "B"
     * gives "Entering A, B". Status would stay null only for other codes, which onHandleIntent
     * filters out before calling here.
     */
    private String getGeofenceTrasitionDetails(
            int geoFenceTransition,
            List<Geofence> triggeringGeofences
    ) {

        // Getting the geofence Ids of triggered getfences
        ArrayList<String> triggeringGeofencesList = new ArrayList<String>();
        for ( Geofence geofence : triggeringGeofences ) {
            triggeringGeofencesList.add( geofence.getRequestId() );
        }

        String status = null;
        if ( geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ) {
            status = "Entering ";
        } else if ( geoFenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT ) {
            status = "Exiting ";
        }
        return status + TextUtils.join( ", ", triggeringGeofencesList);
    }


    // Posts a notification in the notification bar when a transition is detected.
    private void sendNotification(String msg) {
        Log.i(TAG, "sendNotification: " + msg );

        // Builds a back stack so that pressing back from the opened activity goes to the parent
        // activity declared for it, rather than leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Builds the back stack for the activity's parents, then adds the activity itself on top.
        stackBuilder.addParentStack(EmpanelledHospitalsActivity.class);
        stackBuilder.addNextIntent(new Intent(this, EmpanelledHospitalsActivity.class));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications
        // and updates its extras instead of creating a new one.
        PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Creating and sending Notification
        NotificationManager notificationManger =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManger.notify(
                GEOFENCE_NOTIFICATION_ID,
                createNotification(msg, notificationPendingIntent));
    }


    // Create a notification
    private Notification createNotification(String msg, PendingIntent notificationPendingIntent) {
        // The transition text becomes the title under a fixed content line. DEFAULT_ALL applies
        // the default sound, vibration and lights, and auto-cancel removes the notification when
        // it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder
                .setSmallIcon(R.drawable.ic_map_marker_point)
                .setColor(Color.RED)
                .setContentTitle(msg)
                .setContentText( "Geofence Notification!")
                .setContentIntent(notificationPendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

        return notificationBuilder.build();
    }

    /**
     * Maps three geofence status codes to short messages; every other code, including other error
     * codes, becomes "Unknown error.".
     */
    private static String getErrorString(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "GeoFence not available";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Too many GeoFences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "Too many pending intents";
            default:
                return "Unknown error.";
        }
    }
}
