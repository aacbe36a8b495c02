/*
 * Runs the social feeds screen under Robolectric and checks that it has two tabs and that each
 * tab's list fills with ten posts. In each tab, the "load more" control shows a web view on that
 * feed's page, and repeated load errors lead to only one further page load. Sharing a post goes
 * through ShareActivity to a plain-text chooser. A second test holds the feed requests until the
 * screen is destroyed.
 */
package com.mibetec.hp_sbys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibetec.hp_sbys.app_fragment.FacebookFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class SocialFeedsActivityTest extends AppTest {
    @Test
    public void bothTabsListFeedsAndLoadMoreOpensViewMore() {
        // setup() takes the activity through create, start and resume, so the tab layout and both
        // lists exist before they are looked up.
        SocialFeedsActivity feeds = Robolectric.buildActivity(SocialFeedsActivity.class).setup().get();
        TabLayout tabs = feeds.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Facebook\nTwitter\n", texts(tabs));

        RecyclerView facebook = feeds.findViewById(R.id.recycler_view_facebook_feeds);
        RecyclerView twitter = feeds.findViewById(R.id.recycler_view_twitter_feeds);
        // Counts are read only after this condition holds, so both adapters have been filled by
        // then and neither reads zero.
        idleUntil(() -> facebook.getAdapter().getItemCount() > 0 && twitter.getAdapter().getItemCount() > 0);
        assertEquals(10, facebook.getAdapter().getItemCount());
        assertEquals(10, twitter.getAdapter().getItemCount());
        // A row's text is the post followed by its time, each ended by a newline. The Facebook row
        // carries a clock time, while the Twitter row below shows only the date.
        assertEquals("Free health check-up camp at Ridge View District Hospital this Sunday\n6 Dec 2026 10:30 AM\n",
                texts(rows(facebook).get(0)));
        assertEquals("Health camp at Ridge View District Hospital on Sunday\n6 Dec 2026\n", texts(rows(twitter).get(0)));

        // The support manager holds exactly two fragments, one per tab, so the loop checks both
        // feeds.
        List<Fragment> pages = feeds.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        for (Fragment tab : pages) {
            tab.getView().findViewById(R.id.loadMore).performClick();
            WebView page = tab.getView().findViewById(R.id.webviewLoad);
            assertEquals(View.VISIBLE, page.getVisibility());
            // The expected address is chosen by fragment type: FacebookFragment expects the
            // Facebook page, and the other tab expects the Twitter page.
            assertEquals(tab instanceof FacebookFragment ? "https://facebook.example/StateHealthScheme"
                    : "https://twitter.example/StateHealthScheme", shadowOf(page).getLastLoadedUrl());

            // Offline, the link fails and then the fixed page it falls back to: that page is loaded once.
            int[] loads = {0};
            // The counter is a one-element array so that the anonymous client can change it. Each
            // title received adds one.
            page.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    loads[0]++;
                }
            });
            // From this call on, loads the fragment starts run their client callbacks, so a
            // fallback load started by the error handler reaches the counter.
            shadowOf(page).performSuccessfulPageLoadClientCallbacks();
            WebViewClient client = shadowOf(page).getWebViewClient();
            client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "offline", shadowOf(page).getLastLoadedUrl());
            // The same error is reported a second time. A count of one after settling shows that
            // the repeat did not start another load.
            client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "offline", shadowOf(page).getLastLoadedUrl());
            settle();
            assertEquals(1, loads[0]);
        }

        // Tapping the share icon on the first Facebook row starts ShareActivity.
        rows(facebook).get(0).findViewById(R.id.share_img).performClick();
        ShareActivity share = next(feeds, ShareActivity.class);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The chooser wraps the real SEND intent in EXTRA_INTENT, which is how
        // Intent.createChooser builds it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the fixed "HP SBYS" rather than the post's text.
        assertEquals("HP SBYS", send.getStringExtra(Intent.EXTRA_TEXT));
        // ShareActivity finishes itself once it has started the chooser.
        assertTrue(share.isFinishing());
    }

    @Test
    public void leavingBeforeTheFeedsArrive() {
        // The stopped queue holds the feed requests until the screen is gone, as a slow answer does.
        queue().stop();
        // The screen goes through its whole lifecycle to destroy while its requests are still
        // held.
        Robolectric.buildActivity(SocialFeedsActivity.class).setup().pause().stop().destroy();
        queue().start();
        // The held answers now arrive for a destroyed screen. The test has no assertion, so it
        // passes as long as nothing throws here.
        settle();
    }
}
