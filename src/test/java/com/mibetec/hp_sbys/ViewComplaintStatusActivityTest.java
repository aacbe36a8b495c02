/*
 * Tests the officer complaint list. Its first page holds ten complaints, newest first; it opens a
 * filter screen, and a tapped row opens a detail screen. The tests also check the filter rules and
 * that a failed page load is asked for again on the next scroll. Login, dashboard and date-picking
 * helpers come from OfficerLoginActivityTest. complaintRows and items flatten a list or a spinner
 * into one string so it can be compared exactly.
 */
package com.mibetec.hp_sbys;

import static com.mibetec.hp_sbys.OfficerLoginActivityTest.dashboard;
import static com.mibetec.hp_sbys.OfficerLoginActivityTest.drawnText;
import static com.mibetec.hp_sbys.OfficerLoginActivityTest.login;
import static com.mibetec.hp_sbys.OfficerLoginActivityTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.mibetec.hp_sbys.widget.FiltrerActivity;

import org.junit.Test;

public class ViewComplaintStatusActivityTest extends AppTest {
    @Test
    public void complaintListOpensTicketDetail() {
        OfficerDashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.complain_status).performClick();
        ViewComplaintStatusActivity complaints = next(dashboard, ViewComplaintStatusActivity.class);
        settle();
        // The first page holds ids 1016 down to 1007, ten rows with their status labels.
        assertEquals("1016 Pending|1015 Pending|1014 Discard|1013 Pending|1012 Closed|1011 Pending|1010 Resolved|"
                + "1009 Pending|1008 Closed|1007 Resolved|", complaintRows(complaints));

        complaints.findViewById(R.id.filter).performClick();
        // From this entry, the extra named hidedistrict carries the value showdistrict.
        assertEquals("showdistrict", next(complaints, FiltrerActivity.class).getIntent().getStringExtra("hidedistrict"));

        RecyclerView list = complaints.findViewById(R.id.recycler_complaint_list);
        // Tapping the top row opens the detail screen for complaint 1016.
        rows(list).get(0).findViewById(R.id.cardview).performClick();
        settle();
        String detail = texts(next(complaints, ComplaintDetailActivity.class).getWindow().getDecorView());
        // Each fragment ends with a newline, so it has to match the end of a text rather than any
        // substring.
        assertTrue(detail, detail.contains("Complaint ID: 1016\n") && detail.contains("Beneficiary Complaint\n")
                && detail.contains("Follow-up visit charges taken after discharge.\n") && detail.contains("Mashobra\n"));
    }

    @Test
    public void filterRulesAndFilteredList() {
        // For this login, next takes a complaint list started straight after signing in, with no
        // dashboard step.
        ViewComplaintStatusActivity complaints = next(login("dgo.shimla", "Dgo@2026"), ViewComplaintStatusActivity.class);
        settle();
        complaints.findViewById(R.id.filter1).performClick();
        FiltrerActivity filter = next(complaints, FiltrerActivity.class);
        settle();
        // On this path the filter screen hides its district field.
        assertEquals(View.GONE, filter.findViewById(R.id.district).getVisibility());

        // Months are zero-based as in Android's date picker: (2026, 0, 1) becomes 1-Jan-2026,
        // which the extras check below confirms.
        pickDate(filter, filter.findViewById(R.id.fromdate), 2026, 0, 1);
        filter.findViewById(R.id.applyfilter).performClick();
        // A from-date without a to-date is refused with a toast, and no screen is started.
        assertEquals("Please enter to date for applying date filter", toast());
        assertNull(shadowOf(filter).getNextStartedActivity());

        Spinner type = filter.findViewById(R.id.complainant_type_spinner);
        Spinner scheme = filter.findViewById(R.id.complaint_type_spinner);
        // The false argument selects without animation. Position 0 is not one of the choices,
        // which is why items starts at 1.
        type.setSelection(1, false);
        settle();
        assertEquals("Citizen Complaint", type.getSelectedItem());
        assertEquals("|RSBY|State Health Care Scheme|Senior Citizen Health Scheme|", items(scheme));
        type.setSelection(2, false);
        settle();
        // Position 1 (Citizen Complaint) offers three schemes. Position 2 offers four, adding RSBY
        // Critical Care.
        assertEquals("|RSBY|State Health Care Scheme|RSBY Critical Care|Senior Citizen Health Scheme|", items(scheme));

        scheme.setSelection(1, false);
        pickDate(filter, filter.findViewById(R.id.todate), 2026, 5, 30);
        filter.findViewById(R.id.applyfilter).performClick();
        ViewComplaintStatusActivity filtered = next(filter, ViewComplaintStatusActivity.class);
        assertEquals("FilterActivity", filtered.getIntent().getStringExtra("from"));
        // The extras hold the chosen positions, 2 for the complainant type and 1 for RSBY, and
        // both dates as d-MMM-yyyy.
        assertEquals("2 1 1-Jan-2026 30-Jun-2026", filtered.getIntent().getStringExtra("complaintcategory") + " "
                + filtered.getIntent().getStringExtra("schemeid") + " " + filtered.getIntent().getStringExtra("fromdate")
                + " " + filtered.getIntent().getStringExtra("todate"));
        settle();
        // Only complaint 1002 passes this filter.
        assertEquals("1002 Resolved|", complaintRows(filtered));
    }

    @Test
    public void failedPageIsAskedForAgain() {
        OfficerDashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.complain_status).performClick();
        ViewComplaintStatusActivity complaints = next(dashboard, ViewComplaintStatusActivity.class);
        settle();
        RecyclerView list = complaints.findViewById(R.id.recycler_complaint_list);
        // An address with no listener makes the next page request fail.
        System.setProperty("hp_sbys.service", "http://127.0.0.1:1");
        scrollToEnd(list);
        // The failed page adds nothing, so the list keeps its ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        System.setProperty("hp_sbys.service", service.url());
        scrollToEnd(list);
        // The same page is fetched again on the next scroll and adds six rows: 10 + 6 = 16. The
        // failure did not mark the page as loaded.
        assertEquals(16, list.getAdapter().getItemCount());
    }

    /** Each complaint row's id and status label. */
    private static String complaintRows(ViewComplaintStatusActivity complaints) {
        RecyclerView list = complaints.findViewById(R.id.recycler_complaint_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rows(list).get(i);
            // Removing the prefix leaves the bare id. The status label is read through drawnText,
            // and each row adds "id status|", for example "1016 Pending|".
            out.append(((TextView) row.findViewById(R.id.complaint_id)).getText().toString().replace("Complaint ID: ", ""))
                    .append(' ').append(drawnText(row.findViewById(R.id.complaint_status))).append('|');
        }
        return out.toString();
    }

    private static String items(Spinner spinner) {
        StringBuilder out = new StringBuilder("|");
        // The output starts with "|" and skips position 0, so a spinner with one entry or none
        // gives just "|".
        for (int i = 1; i < spinner.getCount(); i++) {
            out.append(spinner.getItemAtPosition(i)).append('|');
        }
        return out.toString();
    }
}
