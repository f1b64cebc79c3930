/*
 * Exercises the link check on the download page end to end: a typed link goes through the download
 * button, the button hides while the check runs, and a choice dialog fills with the recording's
 * details and artwork. Other cases cover a short link, empty and rejected input, a link already
 * kept in downloads.json, an unknown recording that times out into the report button, and a result
 * that arrives after the timeout. urlRules checks UrlValidator, VideoChecker.extractParam and the
 * fragment's extractUrl and isDownloadable directly, without taps.
 */
package com.quasato.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import app.filter.UrlValidator;
import app.webview.VideoChecker;

import com.quasato.downloader.activity.HomeActivity;
import com.quasato.downloader.activity.download.CheckResultTask;
import com.quasato.downloader.activity.download.DownloadFragment;
import com.quasato.downloader.activity.download.UrlCheckCallback;
import com.quasato.downloader.bean.DownloadItem;
import com.quasato.downloader.widget.dialog.CheckVideoDialog;
import com.sysazo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CheckLinkTest {
    /**
     * The from_sid parameter and the trailing & after recordingId are kept on purpose:
     * extractParam must stop at the first & and return 1001.
     */
    static final String LINK = "https://m.starmakerstudios.com/recording?recordingId=1001&from_sid=abc&";

    HomeActivity home;
    DownloadFragment fragment;

    /**
     * Storage is granted before the launch so any permission check the app makes on start sees it
     * granted; each call builds a fresh HomeActivity and rebinds both fields.
     */
    void start() throws Exception {
        AppRun.grantStorage();
        home = AppRun.launch().get();
        fragment = home.downloadFragment;
    }

    void tapDownload(String text) {
        AppRun.idle(); // the debounced button takes a click again after the looper ran
        fragment.et_facebook_url.setText(text);
        // performClick runs the handler synchronously, so the asserts that follow see the state it
        // left before any background result is posted.
        fragment.btn_download.performClick();
    }

    @Test
    public void recordingsLinkShowsSpinnerThenChoiceDialog() throws Exception {
        start();
        tapDownload(LINK);
        // Checked before any waiting, while the check is still running and the button is hidden.
        assertEquals(View.GONE, fragment.btn_download.getVisibility());
        CheckVideoDialog dialog = AppRun.waitForChoice(fragment);
        assertEquals("Mia Stone", dialog.nameView.getText().toString());
        assertEquals("Evening duet, live take", dialog.contentView.getText().toString());
        // The artwork loads after the text, so the dialog is polled until its ImageView holds a
        // bitmap.
        AppRun.waitFor(() -> dialog.imageView.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, fragment.btn_download.getVisibility());
        // the first success hides the guide for good
        assertEquals(View.GONE, fragment.ll_download_guide.getVisibility());
        // The default here is true, so this passes only if the key was actually written as false.
        assertFalse(SPUtils.getBoolean("download_guide", true));
    }

    @Test
    public void shortLinkIsResolvedFirst() throws Exception {
        start();
        // The short link carries no recordingId; getting the same name back shows it was resolved
        // to the full recording link before the check.
        tapDownload("https://tmx28.app/s1001");
        assertEquals("Mia Stone", AppRun.waitForChoice(fragment).nameView.getText().toString());
    }

    @Test
    public void emptyUnsupportedAndKeptLinksOnlyToast() throws Exception {
        // a finished download of LINK kept from an earlier run
        File list = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads.json");
        // Written before start() so the app reads the list while launching; status 200 and an
        // extra whose url equals LINK make LINK count as already downloaded.
        try (FileOutputStream out = new FileOutputStream(list)) {
            out.write(("[{\"id\":1,\"status\":200,\"url\":\"https://m.starmakerstudios.com/files/clip.mp4\","
                    + "\"extra\":\"{\\\"url\\\":\\\"" + LINK + "\\\"}\"}]").getBytes("UTF-8"));
        }
        start();
        tapDownload("");
        assertEquals(home.getString(R.string.input_url_empty), AppRun.toastText());
        tapDownload("https://example.com/watch?v=starmakerstudios.com");
        assertEquals(home.getString(R.string.not_valid_url), AppRun.toastText());
        tapDownload(LINK);
        // One more looper pass runs before the kept-link toast is read.
        AppRun.idle();
        assertEquals(home.getString(R.string.url_downloaded), AppRun.toastText());
        assertEquals("", fragment.et_facebook_url.getText().toString());
        assertEquals(View.VISIBLE, fragment.btn_download.getVisibility());
    }

    @Test
    public void unknownRecordingTimesOutAndOffersReport() throws Exception {
        start();
        tapDownload("https://m.starmakerstudios.com/recording?recordingId=999&from_sid=x&");
        // A real sleep lets the server's not-found answer arrive on its own thread before the
        // looper runs.
        Thread.sleep(1500);
        AppRun.idle();
        assertEquals(View.GONE, fragment.btn_download.getVisibility());
        // the service's not-found answer is dropped, not read as a recording
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.throwable instanceof NullPointerException));
        // idleMainLooper moves the looper clock forward: still hidden after 14 s, visible after
        // one more second, which puts the check timeout between 14 and 15 seconds of looper time.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertEquals(View.GONE, fragment.btn_download.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, fragment.btn_download.getVisibility());
        assertEquals(home.getString(R.string.check_timeout_failed), AppRun.toastText());
        View report = home.findViewById(R.id.btn_error);
        assertEquals(View.VISIBLE, report.getVisibility());
        assertNull(fragment.checkDialog);

        // the report: Yep logs the field's link, Nope only closes
        report.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        AppRun.idle();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(l -> l.msg.contains("error_url") && l.msg.contains("recordingId=999")));
        // getLatestDialog still returns the report dialog after it closes, so isShowing tells
        // whether the button closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Logs are cleared so the Nope check below cannot match the error_url line left by the Yep
        // click.
        ShadowLog.clear();
        report.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("error_url")));
    }

    @Test
    public void lateResultAfterTimeoutIsDropped() throws Exception {
        start();
        // Set by hand as if the timeout had fired; the result task run next must not open a choice
        // dialog, even with an empty DownloadItem.
        fragment.timedOut = true;
        new CheckResultTask(new UrlCheckCallback(fragment), new DownloadItem()).run();
        assertNull(fragment.checkDialog);
    }

    @Test
    public void urlRules() throws Exception {
        assertTrue(UrlValidator.isValid(LINK));
        assertTrue(UrlValidator.isValid("https://tmx28.app/s1001"));
        assertFalse(UrlValidator.isValid("https://example.com/?u=tmx28.app"));
        // A bare domain with no scheme is rejected.
        assertFalse(UrlValidator.isValid("starmakerstudios.com"));

        start();
        VideoChecker checker = new VideoChecker(home, fragment.fl_web_container);
        assertEquals("1001", checker.extractParam(LINK, "recordingId=", "&"));
        assertEquals("1001", checker.extractParam("https://m.starmakerstudios.com/r?recordingId=1001", "recordingId=", "&"));
        // With no recordingId the answer is an empty string, not null.
        assertEquals("", checker.extractParam("https://m.starmakerstudios.com/r?from_sid=a&x=1", "recordingId=", "&"));

        assertEquals(LINK, fragment.extractUrl("Listen to my song! " + LINK));
        assertEquals("", fragment.extractUrl("no link here"));
        assertTrue(fragment.isDownloadable("Listen " + LINK));
        assertFalse(fragment.isDownloadable("Listen https://example.com/a"));
        // isDownloadable also needs the button visible: once it is GONE, as while a check runs,
        // even LINK is refused.
        fragment.btn_download.setVisibility(View.GONE);
        assertFalse(fragment.isDownloadable(LINK));
    }
}
