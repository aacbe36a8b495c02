package com.mibetec.hp_sbys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class WebPagesTest extends AppTest {
    @Test
    public void facilitationButtonsOpenTheirPages() {
        FacilitationActivity facilitation = Robolectric.buildActivity(FacilitationActivity.class).setup().get();
        String[][] pages = {
                {"Guideline", "Guideline", "https://scheme-portal.example/guideline"},
                {"RTI", "RTI", "https://scheme-portal.example/content/rti"},
                {"Latest News", "LatestNews", "https://scheme-portal.example/news"}};
        for (String[] page : pages) {
            ArrayList<View> found = new ArrayList<>();
            facilitation.getWindow().getDecorView().findViewsWithText(found, page[0], View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(view -> !(view instanceof Button));
            found.get(0).performClick();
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
        assertEquals("https://app.health-scheme.example/WebSite/registercomplaint.aspx",
                shadowOf((WebView) complaint.findViewById(R.id.webviewLoad)).getLastLoadedUrl());
    }

    private static void assertShows(Activity page, String title, String url) {
        String shown = texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains(title + "\n"));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webviewLoad)).getLastLoadedUrl());
    }
}
