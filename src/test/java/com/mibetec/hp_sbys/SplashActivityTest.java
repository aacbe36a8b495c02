/*
 * Tests the splash screen's download of hospital locations. On first launch it stores fourteen of
 * them and opens the home screen. On a later launch, or after a first fetch that fails, it waits
 * with Skip and Sync showing. Sync refuses to run when there is no active network and otherwise
 * refills the table before opening home. Counts are read through a new DatabaseHandler, so they
 * see the rows the screens wrote.
 */
package com.mibetec.hp_sbys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mibetec.hp_sbys.sqLiteDBHandler.DatabaseHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;

public class SplashActivityTest extends AppTest {
    @Test
    public void firstLaunchFillsHospitalsAndOpensHome() {
        HomeActivity home = firstLaunch();
        // Fourteen rows are stored by the first fetch.
        assertEquals(14, new DatabaseHandler(home).getAllLatLngs().size());
        RecyclerView tiles = home.findViewById(R.id.recyclerview);
        assertEquals(4, tiles.getAdapter().getItemCount());
        String shown = texts(home.getWindow().getDecorView());
        // Passing the screen text as the message prints it if the assertion fails.
        assertTrue(shown, shown.contains("Check Card Balance"));
    }

    @Test
    public void laterLaunchOffersSkipAndSync() {
        DatabaseHandler db = new DatabaseHandler(firstLaunch());
        // Removing one row leaves thirteen, so the later checks can tell a fetch from none:
        // thirteen after Skip, fourteen after Sync.
        db.deleteLatLng(db.getAllLatLngs().get(0));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Even after two seconds of main-looper time nothing has been started, so a later launch
        // waits for the user.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.sync).getVisibility());
        splash.findViewById(R.id.skip).performClick();
        ready(next(splash, HomeActivity.class));
        assertEquals(13, db.getAllLatLngs().size());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) again.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network means there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        again.findViewById(R.id.sync).performClick();
        assertEquals("No iternet connection found! Please check your connectivity...", toast());
        // Without a network, Sync starts nothing.
        assertNull(shadowOf(again).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        again.findViewById(R.id.sync).performClick();
        // Sync finishes asynchronously. peek leaves the queued intent in place, so next can still
        // take it.
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, HomeActivity.class);
        assertEquals(14, db.getAllLatLngs().size());
    }

    @Test
    public void failedFirstFetchOffersSkipAndSync() throws IOException {
        // Port 0 lets the system pick a free port. Every path answers HTTP 200 with a body whose
        // status is 404 and whose hospital list is empty.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] answer = "[{\"status\":\"404\",\"error_msg\":\"No Records Found\",\"getHospitals\":[]}]".getBytes();
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        empty.start();
        SplashActivity splash = null;
        // a status other than 200, then a server that cannot be reached
        for (String host : new String[]{"http://127.0.0.1:" + empty.getAddress().getPort(), "http://127.0.0.1:1"}) {
            // The service address is switched through this system property before each splash
            // screen is built.
            System.setProperty("hp_sbys.service", host);
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle();
            // After a failed fetch the latest dialog has been dismissed rather than left open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.skip).getVisibility());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.sync).getVisibility());
        }
        // stop(0) closes the server without waiting for open exchanges.
        empty.stop(0);

        // Pointing back at the test service lets Sync succeed.
        System.setProperty("hp_sbys.service", service.url());
        // splash is reassigned in the loop, so it is not effectively final; the lambda below needs
        // this final copy.
        SplashActivity again = splash;
        again.findViewById(R.id.sync).performClick();
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        // ready(...) yields the home activity, which serves here as the Context for the handler.
        assertEquals(14, new DatabaseHandler(ready(next(again, HomeActivity.class))).getAllLatLngs().size());
    }
}
