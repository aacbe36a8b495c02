/*
 * Tests Home's navigation: its dashboard tiles, the hospitals tile with location off, and the
 * drawer entries, including the ones that open a web page or a dialog instead of a screen. tapTile
 * and started are package-visible so other tests can reuse them to tap a tile and read the screen
 * it started. started consumes the queued intent it reads, so consecutive calls each see the next
 * start.
 */
package com.mibetec.hp_sbys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeActivityTest extends AppTest {

    /** Taps a dashboard tile as a finger would, through the grid's touch listener. */
    static void tapTile(HomeActivity home, int position) {
        RecyclerView tiles = home.findViewById(R.id.recyclerview);
        shadowOf(getMainLooper()).idle();
        View tile = tiles.findViewHolderForAdapterPosition(position).itemView;
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns. This gives the short class name, such
     * as ".Doctors", or null when nothing was started.
     */
    static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /**
     * Scrolls to each position before reading it so that position has a bound view holder. It
     * clicks the first row whose title matches exactly and returns; if no title matches, it throws
     * AssertionError.
     */
    private static void pickDrawerEntry(HomeActivity home, String title) {
        RecyclerView list = home.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    @Test
    public void tilesOpenTheirScreens() {
        HomeActivity home = ready(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // Positions 0, 2 and 3 open the URN check, packages and doctors screens; position 1 is the
        // hospitals tile, tested below and in EmpanelledHospitalsActivityTest.
        tapTile(home, 0);
        assertEquals(".CheckUrnActivity", started(home));
        tapTile(home, 2);
        assertEquals(".Packages", started(home));
        tapTile(home, 3);
        assertEquals(".Doctors", started(home));
    }

    @Test
    public void hospitalsTileWithGpsOffAsksToEnableGps() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and network providers are switched off before Home is built.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HomeActivity home = ready(Robolectric.buildActivity(HomeActivity.class).setup().get());
        tapTile(home, 1);
        // With location off, the hospitals tile must start no screen and must instead put an
        // "Enable GPS" prompt in Home's window.
        assertNull(started(home));
        assertTrue(texts(home.getWindow().getDecorView()).contains("Enable GPS"));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        HomeActivity home = ready(Robolectric.buildActivity(HomeActivity.class).setup().get());
        View menu = home.findViewById(R.id.list);
        assertFalse(menu.isShown());
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Clicking the toolbar's ImageButton children includes its navigation button, which must
        // open the hidden drawer list.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(menu.isShown());

        pickDrawerEntry(home, "Helpline");
        assertEquals(".HelpLine", started(home));
        pickDrawerEntry(home, "Website");
        assertEquals(".OfficialWebsite", started(home));
        pickDrawerEntry(home, "Facilitation");
        assertEquals(".FacilitationActivity", started(home));

        pickDrawerEntry(home, "Enroll");
        // Enroll must start its screen later rather than at once, hence the wait for a queued
        // start before next reads it.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        EnrollmentActivity enroll = next(home, EnrollmentActivity.class);
        assertEquals("https://scheme-portal.example/enrollment/new",
                ((WebView) enroll.findViewById(R.id.webviewLoad)).getUrl());

        // The earlier dialog is kept so the wait below ignores it and any ProgressDialog, stopping
        // only at the new message dialog Renew shows.
        Dialog before = ShadowDialog.getLatestDialog();
        pickDrawerEntry(home, "Renew");
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Renew\n") && shown.contains("Currently this process has been closed."));
        // Renew must show its closed message without starting any screen.
        assertNull(started(home));
    }
}
