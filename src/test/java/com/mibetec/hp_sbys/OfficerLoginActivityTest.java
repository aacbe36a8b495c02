/*
 * Tests how officer sign-in routes each account type, and supplies helpers other officer tests
 * reuse. login types credentials and taps the button, dashboard signs in as the SNA user, pickDate
 * sets a date through the bottom-sheet picker, and drawnText reads text a view only paints. The
 * SNA user must reach the dashboard and the DGO user the complaint status screen, each finishing
 * the login screen. A wrong password must toast and start nothing.
 */
package com.mibetec.hp_sbys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OfficerLoginActivityTest extends AppTest {
    /** Types the credentials on the officers' launcher, taps login and waits for the answer. */
    static OfficerLoginActivity login(String user, String password) {
        OfficerLoginActivity login = Robolectric.buildActivity(OfficerLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
        return login;
    }

    static OfficerDashboardActivity dashboard() {
        OfficerDashboardActivity dashboard = next(login("sna.admin", "Sna@2026"), OfficerDashboardActivity.class);
        settle();
        return dashboard;
    }

    /** Taps the view that opens the date picker, picks the date (month from 0) and confirms. */
    static void pickDate(AppCompatActivity activity, View opener, int year, int month, int day) {
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            picker = f instanceof DatePickerDialog ? (DatePickerDialog) f : picker;
        }
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) picker.getDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text a drawn-only view (the complaint status corner label) paints. */
    static String drawnText(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas).getTextHistoryCount() == 0 ? "" : shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    @Test
    public void loginRoutesByTypeOrRefuses() {
        OfficerLoginActivity sna = login("sna.admin", "Sna@2026");
        next(sna, OfficerDashboardActivity.class);
        // The SNA login must finish itself, so back from the dashboard does not return to it.
        assertTrue(sna.isFinishing());

        OfficerLoginActivity dgo = login("dgo.shimla", "Dgo@2026");
        ViewComplaintStatusActivity complaints = next(dgo, ViewComplaintStatusActivity.class);
        // A DGO login must start the complaint status screen with "from" set to "LoginActivity"
        // and its logout button visible.
        assertEquals("LoginActivity", complaints.getIntent().getStringExtra("from"));
        assertEquals(View.VISIBLE, complaints.findViewById(R.id.logout).getVisibility());
        assertTrue(dgo.isFinishing());

        OfficerLoginActivity refused = login("sna.admin", "wrong");
        assertEquals("Invalid user name or password", toast());
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertFalse(refused.isFinishing());
    }
}
