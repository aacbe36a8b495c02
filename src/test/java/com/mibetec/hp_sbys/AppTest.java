package com.mibetec.hp_sbys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import webservice.SchemeWebService;

/** Runs the app under Robolectric against the web-service stand-in, as the README's setting points it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Started by the first test that needs it and reused by every later test in the same run.
     */
    static SchemeWebService service;
    private static final Set<Request<?>> open = ConcurrentHashMap.newKeySet();

    @Before
    public void pointAppAtService() {
        if (service == null) {
            service = SchemeWebService.start(0);
        }
        System.setProperty("hp_sbys.service", service.url());
        // Without this, requests left over from the previous test would keep settle waiting.
        open.clear();
        // Records each request from queueing to finish, so settle can tell when the app has no
        // answer pending.
        queue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                open.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                open.remove(request);
            }
        });
    }

    /** Nothing a test left in flight reaches the next test's screens. */
    @After
    public void cancelOpenRequests() {
        // The filter accepts every request in the shared queue.
        queue().cancelAll(request -> true);
    }

    static RequestQueue queue() {
        return AppVolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
    }

    /** Runs the main looper until every request the app sent has been answered. */
    static void settle() {
        // Runs tasks already posted first, so any request they send is recorded before emptiness
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(open::isEmpty);
    }

    /** Runs the main looper until done holds, for Volley's answers from the other threads. */
    static void idleUntil(BooleanSupplier done) {
        // The 20 000 ms limit turns a hang into an assertion failure.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            // Advances the paused main looper by 50 ms so delayed tasks that fall due run. The
            // sleep gives Volley's threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the given one started last, built and shown as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the one
        // started after it.
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !started.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + started);
        }
        return Robolectric.buildActivity(type, started).setup().get();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** First launch: Splash loads the hospital table and opens Home. */
    static HomeActivity firstLaunch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent in place for next() to take.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return ready(next(splash, HomeActivity.class));
    }

    /** Home with its start-up permission request answered, so only tapped screens are left to read. */
    static HomeActivity ready(HomeActivity home) {
        // Each call removes one started intent. The loop ends when none remain, so the body is
        // empty.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        return home;
    }

    /** Selects the spinner entry with the given text, as a tap in its list does (one selection event). */
    static void pick(Spinner spinner, String item) {
        // Items are compared with equals, so only String entries can match, and the first match
        // wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i, false);
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    /** Scrolls the list, laid out at a phone's size, to its end as a finger does until no more rows load. */
    static void scrollToEnd(RecyclerView list) {
        int before;
        do {
            before = list.getAdapter().getItemCount();
            // 480 by 800 px. Without a measured and laid-out size, the scroll would not reach the
            // end and would not trigger further loading.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            // 100 000 px is more than any list here, so one call reaches the bottom.
            list.scrollBy(0, 100_000);
            // One second of looper time for work the scroll posted, such as loading the next page.
            // settle then waits for its answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        } while (list.getAdapter().getItemCount() > before);
    }

    /** Every row of the list, bound by its adapter and laid out as the list shows it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Fresh holders, separate from the list's recycled ones, so off-screen rows are bound
            // too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // The width is exact and the height unspecified, so each row takes its natural height.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            holder.itemView.layout(0, 0, 480, holder.itemView.getMeasuredHeight());
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** All text shown under a view, one line per text view. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Invisible and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Buttons and edit texts are TextViews, so their text is included. Every text ends
            // with a newline.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
