/*
 * Drives the URN check screen, which has a scheme spinner, four URN boxes and a submit button. The
 * tests cover a successful lookup that opens the card screen with its values, and a check in
 * flight being cancelled when the screen is destroyed. They also cover the toasts for bad box
 * lengths and a missing scheme, a URN found under one scheme but not another, and the ordinal day
 * suffixes on card dates. open and check are the shared steps; check fills the boxes only after
 * the scheme selection has been handled.
 */
package com.mibetec.hp_sbys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CheckUrnActivityTest extends AppTest {

    /**
     * The scheme list is filled asynchronously, so the screen is usable only once the spinner has
     * an adapter.
     */
    private static CheckUrnActivity open() {
        CheckUrnActivity screen = Robolectric.buildActivity(CheckUrnActivity.class).setup().get();
        Spinner schemes = screen.findViewById(R.id.complaint_type_spinner);
        idleUntil(() -> schemes.getAdapter() != null);
        return screen;
    }

    /**
     * scheme is a spinner position, where 0 is the hint. boxes must hold at least four strings,
     * and only the first four are used, in box order.
     */
    private static void check(CheckUrnActivity screen, int scheme, String... boxes) {
        ((Spinner) screen.findViewById(R.id.complaint_type_spinner)).setSelection(scheme, false);
        // Idling lets the selection listener run before the boxes are filled and the button is
        // pressed.
        shadowOf(getMainLooper()).idle();
        int[] ids = {R.id.editUrnOne, R.id.editUrnTwo, R.id.editUrnThree, R.id.editUrnFour};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) screen.findViewById(ids[i])).setText(boxes[i]);
        }
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void cardBalanceOpensCardDetails() {
        CheckUrnActivity screen = open();
        check(screen, 1, "1102", "3344", "5566", "7701");
        // Waits for either outcome, so a failed lookup shows up as a toast assertion rather than a
        // timeout.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null || toast() != null);
        assertNull(toast());
        URNInfoActivity card = next(screen, URNInfoActivity.class);
        String shown = texts(card.getWindow().getDecorView());
        for (String expected : new String[]{"RSBY Scheme", "Asha Devi", "Ram Lal", "\u20B9 17500",
                "Deodar Multispeciality Hospital", "\u20B9 5000", "6th Oct, 2026", "31st Mar, 2027"}) {
            assertTrue(expected + " in\n" + shown, shown.contains(expected + "\n"));
        }
    }

    @Test
    public void leavingDuringTheCheckCancelsItAndItsDialog() {
        ActivityController<CheckUrnActivity> controller = Robolectric.buildActivity(CheckUrnActivity.class).setup();
        CheckUrnActivity screen = controller.get();
        Spinner schemes = screen.findViewById(R.id.complaint_type_spinner);
        idleUntil(() -> schemes.getAdapter() != null);
        check(screen, 1, "1102", "3344", "5566", "7701");
        // The progress dialog shown while the check is in flight.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Destroying the screen must dismiss the dialog, and once requests settle no activity may
        // have been started.
        controller.pause().stop().destroy();
        assertFalse(wait.isShowing());
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void urnBoxesAndSchemeAreChecked() {
        CheckUrnActivity screen = open();
        Spinner schemes = screen.findViewById(R.id.complaint_type_spinner);
        // Position 0 is the hint and positions 1 and 2 are schemes, which is why check is given 1
        // or 2, and 0 brings up the missing-scheme toast.
        assertEquals(screen.getString(R.string.complaint_spinner_hint), schemes.getItemAtPosition(0));
        assertEquals("State Health Care Scheme", schemes.getItemAtPosition(2));

        // Each case has one box of three digits. The third case still has sixteen digits in all
        // because its fourth box has five, and it is still refused.
        String[][] wrong = {{"110", "2334", "4556", "6770"}, {"1102", "3344", "5566", "770"}, {"1102", "3344", "556", "67701"}};
        for (String[] boxes : wrong) {
            check(screen, 1, boxes);
            assertEquals("Please enter valid URN No.", toast());
        }
        // Valid boxes with the hint still selected give the scheme toast.
        check(screen, 0, "1102", "3344", "5566", "7701");
        assertEquals("Select Scheme Type first...", toast());

        // The same URN is unknown under scheme 1 but found under scheme 2, so the lookup depends
        // on both the URN and the scheme.
        check(screen, 1, "2201", "3344", "5566", "77091");
        idleUntil(() -> "No card found for this URN under the selected scheme".equals(toast()));
        // peek leaves the started intent in place; nothing has been started at this point.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        check(screen, 2, "2201", "3344", "5566", "77091");
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Unlike peek, getNextStartedActivity consumes the intent. The name it carries is read as
        // an intent extra.
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals("Meena Verma", card.getStringExtra("beneficiary_name"));
    }

    @Test
    public void cardDatesTakeOrdinalSuffixes() {
        // Each row holds an expiry date, a last transaction date with a time that the card drops,
        // and the two expected texts. Days 1, 2, 3, 21, 22 and 23 take st, nd and rd, while 4, 11,
        // 12 and 13 take th.
        String[][] cases = {{"1/3/2027", "2/3/2027 9:00", "1st Mar, 2027", "2nd Mar, 2027"},
                {"3/3/2027", "4/3/2027 9:00", "3rd Mar, 2027", "4th Mar, 2027"},
                {"11/3/2027", "12/3/2027 9:00", "11th Mar, 2027", "12th Mar, 2027"},
                {"13/3/2027", "21/3/2027 9:00", "13th Mar, 2027", "21st Mar, 2027"},
                {"22/3/2027", "23/3/2027 9:00", "22nd Mar, 2027", "23rd Mar, 2027"}};
        for (String[] c : cases) {
            // The card screen is built straight from the two date extras, which tests the
            // formatting without any lookup.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), URNInfoActivity.class)
                    .putExtra("policy_expiry_date", c[0]).putExtra("last_hospital_trans_date", c[1]);
            URNInfoActivity card = Robolectric.buildActivity(URNInfoActivity.class, intent).setup().get();
            assertEquals(c[2], ((TextView) card.findViewById(R.id.benificiary_expiry_date)).getText().toString());
            assertEquals(c[3], ((TextView) card.findViewById(R.id.last_transaction_date)).getText().toString());
        }
    }
}
