/*
 * Tests the officer dashboard reached by signing in as the SNA user through
 * OfficerLoginActivityTest.dashboard. It covers the claim counters, the mobile reports screen,
 * logout, the scheme list dialog, the date filter's toast under two locales, and press-back-twice
 * to exit. pickDate, from the same login test class, drives the date picker.
 */
package com.mibetec.hp_sbys;

import static com.mibetec.hp_sbys.OfficerLoginActivityTest.dashboard;
import static com.mibetec.hp_sbys.OfficerLoginActivityTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.mibetec.hp_sbys.utils.CustomPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class OfficerDashboardActivityTest extends AppTest {
    @Test
    public void countsMobileReportsAndLogout() {
        OfficerDashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.totalclaims_raised).performClick();
        String shown = texts(dashboard.findViewById(R.id.countLayout));
        assertTrue(shown, shown.contains("Total Claims Raised\n31\n"));
        // The counters read 8 raised, 7 approved, 6 rejected, 10 settled and 31 transactions. The
        // first four add up to 31, the same as the transactions figure and the "Total Claims
        // Raised" value shown above.
        assertEquals("8 7 6 10 31", text(dashboard, R.id.claimraisedcount) + " " + text(dashboard, R.id.Claims_approved)
                + " " + text(dashboard, R.id.claimrejectedcount) + " " + text(dashboard, R.id.Claims_Settled_count)
                + " " + text(dashboard, R.id.transaction_count));

        dashboard.findViewById(R.id.mobilereport).performClick();
        String reports = texts(next(dashboard, MobileReports.class).getWindow().getDecorView());
        assertTrue(reports, reports.contains("App Downloads\n18452\nCard Balance Enquiries\n6230\nComplaints Registered\n16\n"));

        dashboard.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        next(dashboard, OfficerLoginActivity.class);
        assertTrue(CustomPreference.with(dashboard).getAll().isEmpty());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void schemeDialogDatePickerAndDoubleBack() {
        OfficerDashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.filter_scheme).performClick();
        Dialog schemes = ShadowDialog.getLatestDialog();
        // The dialog's list is read only after settling, so its scheme rows have had time to fill.
        settle();
        String shown = texts(schemes.findViewById(R.id.recyclerview));
        assertTrue(shown, shown.contains("RSBY\nState Health Care Scheme\nRSBY Critical Care\nSenior Citizen Health Scheme\n"));
        schemes.dismiss();

        // Month 2 is March, since the picker counts months from 0.
        pickDate(dashboard, dashboard.findViewById(R.id.filter_date), 2026, 2, 15);
        // Each dash-separated part is taken modulo 100 and compared as a set, so 2026 becomes 26.
        // The check holds for any part order, with or without leading zeros, and for a two- or
        // four-digit year.
        Set<Integer> parts = Arrays.stream(toast().split("-")).map(p -> Integer.parseInt(p) % 100).collect(Collectors.toSet());
        assertEquals(toast(), new HashSet<>(Arrays.asList(26, 3, 15)), parts);

        // The first back press must only warn with a toast and leave the dashboard running; the
        // second must finish it.
        dashboard.onBackPressed();
        assertEquals("Please click BACK again to exit", toast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void pickedDateReadsYearMonthDayInMonthFirstAndDottedLocales() {
        // The qualifiers are set before each dashboard is built. Under both the US and German
        // locales the toast must be exactly "2026-03-15", so the date format must not follow the
        // locale's order or separators.
        for (String locale : new String[]{"en-rUS", "de-rDE"}) {
            RuntimeEnvironment.setQualifiers(locale);
            OfficerDashboardActivity dashboard = dashboard();
            pickDate(dashboard, dashboard.findViewById(R.id.filter_date), 2026, 2, 15);
            assertEquals(locale, "2026-03-15", toast());
        }
    }

    private static String text(OfficerDashboardActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }
}
