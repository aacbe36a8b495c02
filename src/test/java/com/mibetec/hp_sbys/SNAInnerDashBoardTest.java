/*
 * Tests the SNA inner dashboard reached from the officer dashboard's Transactions tile. Its
 * ViewPager holds one card per scheme with a claim count, and a card opens ComplaintListActivity.
 * The tests cover hospital search narrowing claims, district and date filters narrowing the
 * counts, asking again for a page that failed, and a destroyed list ignoring hospital broadcasts.
 * The list field holds the ComplaintListActivity the current test opened, so forgetList can
 * unregister its receiver after each test.
 */
package com.mibetec.hp_sbys;

import static com.mibetec.hp_sbys.OfficerLoginActivityTest.dashboard;
import static com.mibetec.hp_sbys.OfficerLoginActivityTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SNAInnerDashBoardTest extends AppTest {
    /**
     * Set when a test opens a claim list, either through openCard or directly; it stays null in a
     * test that opens none.
     */
    private ComplaintListActivity list;

    /** The list unregisters its receiver only when destroyed, and the support LocalBroadcastManager outlives the test. */
    @After
    public void forgetList() {
        if (list != null) {
            LocalBroadcastManager.getInstance(list).unregisterReceiver(list.mMessageReceiver);
        }
    }

    @Test
    public void schemeCardsOpenClaimListWithHospitalSearch() {
        SNAInnerDashBoard inner = transactions();
        // Card text is each scheme name and its count, with a "|" after every card, trailing one
        // included.
        assertEquals("RSBY 22|State Health Care Scheme 4|RSBY Critical Care 3|Senior Citizen Health Scheme 2|", cards(inner));

        openCard(inner, 0);
        RecyclerView claims = list.findViewById(R.id.countListRecyclerView);
        // The first scheme card's list starts with a page of 20 claims.
        assertEquals(20, claims.getAdapter().getItemCount());
        String first = texts(rows(claims).get(0));
        assertTrue(first, first.contains("1102334455667707\n") && first.contains("Tara Hall Civil Hospital\n"));

        list.findViewById(R.id.searchicon).performClick();
        RecyclerView hospitals = list.findViewById(R.id.recyclerview);
        assertEquals(14, hospitals.getAdapter().getItemCount());
        ((EditText) list.findViewById(R.id.searchdata)).setText("shimla");
        assertEquals(4, hospitals.getAdapter().getItemCount());
        tapHospital("Ridge View District Hospital");
        // Tapping a hospital must narrow the claims to that hospital's three, each row naming it.
        assertEquals(3, claims.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(texts(rows(claims).get(i)).contains("Ridge View District Hospital\n"));
        }
        assertEquals(View.VISIBLE, claims.getVisibility());
    }

    @Test
    public void districtAndDatesNarrowCountsAndList() {
        SNAInnerDashBoard inner = transactions();
        Spinner district = inner.findViewById(R.id.district_spinner);
        assertEquals("Shimla", district.getItemAtPosition(1));
        // setSelection with animate false picks Shimla at position 1. The Senior Citizen card must
        // then disappear and the other counts drop.
        district.setSelection(1, false);
        settle();
        assertEquals("RSBY 9|State Health Care Scheme 1|RSBY Critical Care 2|", cards(inner));

        // Picking a To date first must ask for a From date. A From date alone must ask for a To
        // date and leave the cards as they were. Months count from 0, so the range ends up 1
        // January to 31 March 2026, which leaves only RSBY with 3 claims.
        pickDate(inner, inner.findViewById(R.id.todate), 2026, 2, 31);
        assertEquals("Please Select From date", toast());
        pickDate(inner, inner.findViewById(R.id.fromdate), 2026, 0, 1);
        assertEquals("Please Select To date", toast());
        assertEquals("RSBY 9|State Health Care Scheme 1|RSBY Critical Care 2|", cards(inner));
        pickDate(inner, inner.findViewById(R.id.todate), 2026, 2, 31);
        settle();
        assertEquals("RSBY 3|", cards(inner));

        openCard(inner, 0);
        RecyclerView claims = list.findViewById(R.id.countListRecyclerView);
        assertEquals(3, claims.getAdapter().getItemCount());
        list.findViewById(R.id.searchicon).performClick();
        // Tara Hall has none of the three filtered claims, so the list must show its no-records
        // view, hide the claims and toast.
        tapHospital("Tara Hall Civil Hospital");
        assertEquals("No Records Found", toast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.norecords).getVisibility());
        assertEquals(View.GONE, claims.getVisibility());
    }

    @Test
    public void failedClaimPageIsAskedForAgainAndClosedListHearsNoHospital() {
        SNAInnerDashBoard inner = transactions();
        card(inner, 0).performClick();
        // The started intent is built into an ActivityController here, rather than through
        // openCard, so the test keeps the controller and can pause, stop and destroy the list
        // later.
        ActivityController<ComplaintListActivity> screen =
                Robolectric.buildActivity(ComplaintListActivity.class, shadowOf(inner).getNextStartedActivity()).setup();
        settle();
        list = screen.get();
        RecyclerView claims = list.findViewById(R.id.countListRecyclerView);
        // Pointing the hp_sbys.service property at local port 1 makes the end-of-list page request
        // unable to connect, so the count must stay at 20.
        System.setProperty("hp_sbys.service", "http://127.0.0.1:1");
        scrollToEnd(claims);
        assertEquals(20, claims.getAdapter().getItemCount());
        System.setProperty("hp_sbys.service", service.url());
        // Scrolling up 200 pixels and back to the end reaches the end again, which must ask for
        // the failed page once more: 20 plus 2 gives 22.
        claims.scrollBy(0, -200);
        scrollToEnd(claims);
        assertEquals(22, claims.getAdapter().getItemCount());

        screen.pause().stop().destroy();
        // After destroy, a hospital_code_found broadcast for H01 must leave the 22 claims
        // unchanged.
        LocalBroadcastManager.getInstance(inner).sendBroadcast(new Intent("hospital_code_found").putExtra("hospital_code", "H01"));
        settle();
        assertEquals(22, claims.getAdapter().getItemCount());
    }

    /** The dashboard's Transactions tile, after a first launch filled the district table. */
    private static SNAInnerDashBoard transactions() {
        firstLaunch();
        OfficerDashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.transaction).performClick();
        SNAInnerDashBoard inner = next(dashboard, SNAInnerDashBoard.class);
        settle();
        return inner;
    }

    /** Each card's name and count, as the pager shows them. */
    private static String cards(SNAInnerDashBoard inner) {
        PagerAdapter adapter = ((ViewPager) inner.findViewById(R.id.hicvp)).getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(texts(card(inner, i)).trim().replace('\n', ' ')).append('|');
        }
        return out.toString();
    }

    private void openCard(SNAInnerDashBoard inner, int pos) {
        card(inner, pos).performClick();
        list = next(inner, ComplaintListActivity.class);
        settle();
    }

    /**
     * instantiateItem builds the page view for the position into a throwaway FrameLayout. The card
     * is read from that fresh page, not from what the ViewPager has attached.
     */
    private static View card(SNAInnerDashBoard inner, int pos) {
        PagerAdapter adapter = ((ViewPager) inner.findViewById(R.id.hicvp)).getAdapter();
        View page = (View) adapter.instantiateItem(new FrameLayout(inner), pos);
        return page.findViewById(R.id.view_container);
    }

    /**
     * Lays the hospital list out 480 by 2000 pixels so its rows exist as children. Every row whose
     * text starts with the name followed by a newline is clicked, so the name must match a row's
     * whole first line, and a duplicate name would be clicked twice.
     */
    private void tapHospital(String name) {
        RecyclerView hospitals = list.findViewById(R.id.recyclerview);
        hospitals.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        hospitals.layout(0, 0, 480, 2000);
        for (int i = 0; i < hospitals.getChildCount(); i++) {
            if (texts(hospitals.getChildAt(i)).startsWith(name + "\n")) {
                hospitals.getChildAt(i).performClick();
            }
        }
        settle();
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void reusedClaimRowShowsWhatItsClaimHas() {
        openCard(transactions(), 0);
        RecyclerView claims = list.findViewById(R.id.countListRecyclerView);
        // The second row's text is captured before the first claim is changed, so it serves as the
        // reference for an unreused row.
        String second = texts(rows(claims).get(1));
        // The first claim lacks its head of household and approved amount; its row is then reused for the second.
        list.complaintCount_list_models.get(0).setHOHNAME("");
        list.complaintCount_list_models.get(0).setApprovedAmnt("");
        RecyclerView.Adapter adapter = claims.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(claims, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(second, texts(row.itemView));
    }
}
