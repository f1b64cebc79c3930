/*
 * Exercises the event bus and its three posters, then two UI pieces, under Robolectric. A shared
 * Subscriber records each delivery as method, event and thread, and the tests read those records
 * back to check which thread ran which handler, how many deliveries happened and in what order.
 * The poster tests enqueue straight onto HandlerPoster, BackgroundPoster and AsyncPoster with a
 * hand-built SubscriberMethod, and use the shadow clock to control timing. The last two tests
 * drive DownloadFragment's page check through VideoChecker.OnVideoFound, then the AMenuDialog
 * popup's placement and item clicks.
 */
package com.quasato.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.eventbus.AsyncPoster;
import app.eventbus.BackgroundPoster;
import app.eventbus.EventBus;
import app.eventbus.HandlerPoster;
import app.eventbus.SubscriberMethod;
import app.webview.VideoChecker;

import com.quasato.downloader.activity.HomeActivity;
import com.quasato.downloader.activity.download.DownloadFragment;
import com.quasato.downloader.widget.dialog.AMenuDialog;

import lib.common.helper.math.MathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    /**
     * Handler object with one String method per delivery mode, each of which the tests expect to
     * run on its own thread. calls is a CopyOnWriteArrayList because entries are added from the
     * poster, main and worker threads while the test thread reads and clears it.
     */
    public static class Subscriber {
        public final List<String> calls = new CopyOnWriteArrayList<>();
        /**
         * Milliseconds that each onEvent moves the shadow clock forward. It is volatile because
         * the test thread sets it and poster threads read it; zero leaves the clock alone.
         */
        public volatile long sleepOnEvent;

        void record(String method, String event) {
            // Entries look like posting:a:poster. The last part is main whenever the caller runs
            // on the main looper, otherwise the Java thread name, so tests can compare it with the
            // poster thread's name.
            calls.add(method + ":" + event + ":" + (Looper.myLooper() == Looper.getMainLooper() ? "main" : Thread.currentThread().getName()));
        }

        public void onEvent(String event) {
            // boom throws before the clock moves or anything is recorded, so a failed delivery
            // leaves no entry and costs no time; the poster tests count on both.
            if (event.equals("boom")) {
                throw new IllegalStateException("subscriber failed");
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(sleepOnEvent));
            record("posting", event);
        }

        public void onEventMainThread(String event) {
            record("main", event);
        }

        public void onEventBackgroundThread(String event) {
            record("background", event);
        }

        public void onEventAsync(String event) {
            record("async", event);
        }
    }

    /**
     * Returns the text after the last colon of the first entry that starts with method, or null
     * when none does; for posting:a:poster it yields poster. No two of the four method prefixes
     * start alike, so each lookup only hits its own entries.
     */
    static String threadOf(List<String> calls, String method) {
        for (String call : calls) {
            if (call.startsWith(method)) return call.substring(call.lastIndexOf(':') + 1);
        }
        return null;
    }

    @Test
    public void eachMethodGetsTheEventOnItsThreadUntilUnregistered() throws Exception {
        EventBus bus = new EventBus();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber, false, 0);
        // Posting from a named non-main thread lets the checks tell the caller apart from main:
        // posting and background are expected on poster itself, main on the main looper and async
        // on some other thread.
        Thread poster = new Thread(() -> bus.post("a"), "poster");
        poster.start();
        poster.join();
        // One entry per handler gives four, the condition handed to AppRun.waitFor before any
        // thread is checked.
        AppRun.waitFor(() -> subscriber.calls.size() == 4);
        assertEquals("poster", threadOf(subscriber.calls, "posting"));
        assertEquals("main", threadOf(subscriber.calls, "main"));
        assertEquals("poster", threadOf(subscriber.calls, "background"));
        assertNotEquals("main", threadOf(subscriber.calls, "async"));

        // posted on the main thread, the background method moves off it
        subscriber.calls.clear();
        // This post comes from the test thread, which under Robolectric is the main looper thread,
        // so the background handler is expected on a worker instead of the caller.
        bus.post("b");
        AppRun.waitFor(() -> subscriber.calls.size() == 4);
        assertNotEquals("main", threadOf(subscriber.calls, "background"));

        bus.unregister(subscriber);
        subscriber.calls.clear();
        // A String and an Integer are posted after unregister, and the Integer has no matching
        // handler at all. The 200 ms sleep and the idle give any stray worker or main-looper
        // delivery time to appear before the empty check.
        bus.post("c");
        bus.post(1);
        Thread.sleep(200);
        AppRun.idle();
        assertTrue(subscriber.calls.isEmpty());
    }

    @Test
    public void handlerPosterYieldsAfterMaxMillisInLoop() throws Exception {
        EventBus bus = new EventBus();
        Subscriber subscriber = new Subscriber();
        subscriber.sleepOnEvent = 10;
        // The last argument, 10, is the time budget named in the test: one onEvent with
        // sleepOnEvent 10 moves the shadow clock exactly 10 ms, which uses up the whole budget.
        HandlerPoster poster = new HandlerPoster(bus, Looper.getMainLooper(), 10);
        SubscriberMethod method = new SubscriberMethod(subscriber, Subscriber.class.getMethod("onEvent", String.class), 1, 0);
        poster.enqueue(method, "1");
        poster.enqueue(method, "boom");
        poster.enqueue(method, "2");
        poster.enqueue(method, "3");
        // runOneTask runs a single main-looper message, so only the first batch runs: event 1
        // takes 10 ms and the other three stay queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // one 10 ms delivery filled the batch: the rest waits for the next message
        assertEquals(1, subscriber.calls.size());
        // handlerActive is expected to stay true while events remain queued after the yield, and
        // false once AppRun.idle has drained them.
        assertTrue(poster.handlerActive);
        AppRun.idle();
        // a failing subscriber does not stop the queue
        assertEquals(3, subscriber.calls.size());
        assertFalse(poster.handlerActive);
    }

    @Test
    public void backgroundPosterRunsABurstInOneLoopAndAsyncOneRunAPost() throws Exception {
        EventBus bus = new EventBus();
        Subscriber subscriber = new Subscriber();
        SubscriberMethod method = new SubscriberMethod(subscriber, Subscriber.class.getMethod("onEvent", String.class), 2, 0);
        BackgroundPoster background = new BackgroundPoster(bus);
        // The burst includes boom, which throws, so three entries are expected rather than four.
        for (String event : Arrays.asList("1", "boom", "2", "3")) {
            background.enqueue(method, event);
        }
        AppRun.waitFor(() -> subscriber.calls.size() == 3);
        List<String> threads = new ArrayList<>();
        for (String call : subscriber.calls) threads.add(call.substring(call.lastIndexOf(':') + 1));
        // Thread names collapse into a set of size one, showing that one worker thread handled the
        // whole burst.
        assertEquals(1, new java.util.HashSet<>(threads).size());
        // With the thread part stripped the list is posting:1, posting:2, posting:3, so order
        // holds and the failure between 1 and 2 does not stop later events.
        assertEquals(Arrays.asList("posting:1", "posting:2", "posting:3"),
                Arrays.asList(subscriber.calls.stream().map(c -> c.substring(0, c.lastIndexOf(':'))).toArray()));

        subscriber.calls.clear();
        AsyncPoster async = new AsyncPoster(bus);
        async.enqueue(method, "x");
        async.enqueue(method, "y");
        AppRun.waitFor(() -> subscriber.calls.size() == 2);
        try {
            // Calling run directly, with both posts already consumed, is expected to throw
            // IllegalStateException. The AssertionError raised in the try is not caught by that
            // catch, so the test fails if run returns normally.
            async.run();
            throw new AssertionError("a run without a post must fail");
        } catch (IllegalStateException expected) {
            // one run takes one post
        }
    }

    @Test
    public void pageScriptReportShowsTheChoiceOnceUntilRelease() throws Exception {
        AppRun.grantStorage();
        HomeActivity home = AppRun.launch().get();
        DownloadFragment fragment = home.downloadFragment;
        fragment.et_facebook_url.setText("https://m.starmakerstudios.com/recording?recordingId=999&from_sid=x&");
        fragment.btn_download.performClick();
        // urlChecker is read only after the download click.
        VideoChecker checker = fragment.urlChecker;
        // the checker's page runs no plain-HTTP content beside its script bridge
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, checker.webView.getSettings().getMixedContentMode());
        // Each of these reports has no usable result: empty text, the literal null, JSON without a
        // source field, and text that is not JSON. None may open the choice dialog, which the null
        // check on checkDialog confirms after idling.
        for (String ignored : Arrays.asList("", "null", "{\"name\":\"No source\"}", "{bad json")) {
            checker.OnVideoFound(ignored);
        }
        AppRun.idle();
        assertNull(fragment.checkDialog);
        // A report with name, content and source is the first usable one, and the dialog it opens
        // shows its name.
        checker.OnVideoFound("{\"name\":\"Page singer\",\"content\":\"From the page\",\"source\":\"https://m.starmakerstudios.com/files/song.wav\"}");
        AppRun.waitForChoice(fragment);
        assertEquals("Page singer", fragment.checkDialog.nameView.getText().toString());
        // Clearing the field lets the next check see whether a second usable report opens a new
        // dialog; it is expected not to.
        fragment.checkDialog = null;
        checker.OnVideoFound("{\"name\":\"Again\",\"source\":\"https://m.starmakerstudios.com/files/song.wav\"}");
        AppRun.idle();
        assertNull(fragment.checkDialog);
        checker.release();
        assertFalse(checker.submitted);
    }

    @Test
    public void popupMenuShowsItemsForwardsThePickAndCloses() throws Exception {
        HomeActivity home = AppRun.launch().get();
        View anchor = home.findViewById(R.id.iv_setting);
        final List<Integer> picks = new ArrayList<>();
        AdapterView.OnItemClickListener listener = (parent, view, position, id) -> picks.add(position);

        AMenuDialog menu = new AMenuDialog(home);
        // Three short items are expected to open downward, with ScaleFromRightTop.
        menu.showAsDropDown(anchor, Arrays.asList("Open", "Share", "Delete"), listener);
        assertTrue(menu.isShowing());
        assertEquals(AMenuDialog.PopupAnimation.ScaleFromRightTop, menu.animator.popupAnimation);
        ListView list = menu.listView;
        // getView builds row 1 straight from the adapter so its text can be read without layout;
        // clicking position 1 then reaches the listener and closes the menu.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Share", ((TextView) row.findViewById(R.id.a_dialog_text)).getText().toString());
        list.performItemClick(row, 1, 1);
        AppRun.idle();
        assertEquals(Collections.singletonList(1), picks);
        assertFalse(menu.isShowing());

        // a list taller than the screen below the anchor opens upward
        AMenuDialog tall = new AMenuDialog(home);
        tall.showAsDropDown(anchor, Collections.nCopies(60, "Item"), listener);
        assertEquals(AMenuDialog.PopupAnimation.ScaleFromRightBottom, tall.animator.popupAnimation);
        tall.dismiss();

        AMenuDialog at = new AMenuDialog(home);
        // Two more entry points: showAsDropDown with offsets 10 and 10, and showItems with 0 and
        // 100. Both must end up showing.
        at.showAsDropDown(anchor, 10, 10, Arrays.asList("A", "B"), listener);
        assertTrue(at.isShowing());
        AMenuDialog located = new AMenuDialog(home);
        located.showItems(anchor, 0, 100, Arrays.asList("A", "B"), listener);
        assertTrue(located.isShowing());
        // A null row view is passed; the pick still reaches the listener, so picks grows from [1]
        // to [1, 0], and this menu closes too.
        located.listView.performItemClick(null, 0, 0);
        AppRun.idle();
        assertEquals(Arrays.asList(1, 0), picks);
        assertFalse(located.isShowing());

        assertEquals(530, MathUtil.fit(40, 3, 4, 500));
    }
}
