/*
 * Checks the screens that wrap web pages. Each facilitation button opens the web screen with its
 * own title and address. The official website, the enrollment page (whose address comes from the
 * "url" extra) and the complaint form load their addresses. For three web screens, a redirect or a
 * failed load leaves no progress dialog showing and starts no reload. assertShows and
 * assertLoadsEnd hold the checks the tests share.
 */
package com.mibetec.hp_sbys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class WebPagesTest extends AppTest {
    @Test
    public void facilitationButtonsOpenTheirPages() {
        FacilitationActivity facilitation = Robolectric.buildActivity(FacilitationActivity.class).setup().get();
        // Each row holds the button label, the title the web screen should show and the address it
        // should load.
        String[][] pages = {
                {"Guideline", "Guideline", "https://scheme-portal.example/guideline"},
                {"RTI", "RTI", "https://scheme-portal.example/content/rti"},
                {"Latest News", "LatestNews", "https://scheme-portal.example/news"}};
        for (String[] page : pages) {
            ArrayList<View> found = new ArrayList<>();
            facilitation.getWindow().getDecorView().findViewsWithText(found, page[0], View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText matches views whose text contains the label, ignoring case, so
            // only buttons are kept and the first one is clicked.
            found.removeIf(view -> !(view instanceof Button));
            found.get(0).performClick();
            // The title can differ from the label: "Latest News" opens a screen titled LatestNews.
            assertShows(next(facilitation, FacilitationWebViewActivity.class), page[1], page[2]);
        }
    }

    @Test
    public void websiteEnrollmentAndComplaintFormLoadTheirPages() {
        assertShows(Robolectric.buildActivity(OfficialWebsite.class).setup().get(),
                "Official Website", "https://scheme-portal.example/");
        Intent enroll = new Intent().putExtra("url", "https://scheme-portal.example/enrollment/new");
        assertShows(Robolectric.buildActivity(EnrollmentActivity.class, enroll).setup().get(),
                "Online Enrollment", "https://scheme-portal.example/enrollment/new");
        Activity complaint = Robolectric.buildActivity(RegisterComplaintActivity.class).setup().get();
        // The complaint form's address is fixed rather than taken from an extra, and only the
        // loaded URL is checked.
        assertEquals("https://app.health-scheme.example/WebSite/registercomplaint.aspx",
                shadowOf((WebView) complaint.findViewById(R.id.webviewLoad)).getLastLoadedUrl());
    }

    @Test
    public void redirectsAndLoadErrorsLeaveNoDialogAndNoReload() {
        assertLoadsEnd(Robolectric.buildActivity(EnrollmentActivity.class,
                new Intent().putExtra("url", "https://scheme-portal.example/enrollment/new")).setup().get());
        assertLoadsEnd(Robolectric.buildActivity(RegisterComplaintActivity.class).setup().get());
        // The retweet screen is given the tweet id "7" through the tweet_ids extra.
        assertLoadsEnd(Robolectric.buildActivity(RetweetActivity.class, new Intent().putExtra("tweet_ids", "7")).setup().get());
    }

    /** A redirect starts a second load before the first finishes; then a load fails, as offline. */
    private static void assertLoadsEnd(Activity page) {
        WebView web = page.findViewById(R.id.webviewLoad);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        client.onPageStarted(web, url, null);
        client.onPageStarted(web, url + "?r=1", null);
        // One finish ends two starts. Any dialog opened by the first start has to be closed by
        // now, which the loop checks.
        client.onPageFinished(web, url + "?r=1");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        // From here each load the screen starts runs its page callbacks, so a reload shows a dialog.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        client.onPageStarted(web, url, null);
        // The dialog count is taken before the error, so a reload showing a new dialog would raise
        // it.
        int shown = ShadowDialog.getShownDialogs().size();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", url);
        // Idling runs the work posted by the error handler, including its toast.
        shadowOf(getMainLooper()).idle();
        assertEquals("The Requested Page Does Not Exist", toast());
        // An unchanged count means the error started no reload, and the last dialog shown has been
        // dismissed.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void assertShows(Activity page, String title, String url) {
        String shown = texts(page.getWindow().getDecorView());
        // The title has to be followed by a newline, so it matches a whole text rather than part
        // of a longer one.
        assertTrue(shown, shown.contains(title + "\n"));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webviewLoad)).getLastLoadedUrl());
    }
}
