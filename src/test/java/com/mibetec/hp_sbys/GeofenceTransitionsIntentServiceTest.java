/*
 * Feeds hand-built geofencing intents to GeofenceTransitionsIntentService and checks which
 * notifications it posts. The extras use GeofencingEvent's own keys, so the service reads them as
 * a real geofencing event. An event carrying an error code must post nothing. A plain enter event
 * must post one notification titled from its geofence ids, whose content intent stacks Home
 * beneath the hospitals screen.
 */
package com.mibetec.hp_sbys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.mibetec.hp_sbys.utils.GeofenceTransitionsIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class GeofenceTransitionsIntentServiceTest extends AppTest {

    /**
     * Creates the service with the intent, sends one start command (flags 0, start id 1), and
     * waits until the service has stopped itself. Returning only then means any notification it
     * posts is already visible to the caller.
     */
    private static GeofenceTransitionsIntentService deliver(Intent event) {
        ServiceController<GeofenceTransitionsIntentService> service =
                Robolectric.buildService(GeofenceTransitionsIntentService.class, event).create().startCommand(0, 1);
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        return service.get();
    }

    @Test
    public void transitionPostsNotificationAndErrorPostsNone() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // This intent carries both an enter transition and GEOFENCE_NOT_AVAILABLE; the error must
        // win, so no notification appears.
        deliver(new Intent(app, GeofenceTransitionsIntentService.class)
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra(GeofencingEvent.EXTRA_ERROR_CODE, GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)
                .putExtra(GeofencingEvent.EXTRA_IDS, new String[]{"My Geofence"}));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        deliver(new Intent(app, GeofenceTransitionsIntentService.class)
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra(GeofencingEvent.EXTRA_IDS, new String[]{"My Geofence", "Second"}));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The title is "Entering" followed by the ids joined with ", ", so two ids give "My
        // Geofence, Second".
        assertEquals("Entering My Geofence, Second", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntents returns the PendingIntent's intent array. Home must come first and the
        // hospitals screen last, so going back from the hospitals screen lands on Home.
        Intent[] stack = shadowOf(posted.contentIntent).getSavedIntents();
        assertEquals(HomeActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(EmpanelledHospitalsActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
    }
}
