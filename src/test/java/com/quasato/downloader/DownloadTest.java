/*
 * Covers what happens after a link check: Yes in the choice dialog downloads the recording into
 * the task view, lists it under My files, and opens the player from either place. Other cases show
 * the kept list surviving a relaunch, a missing file ending in status 400 with no done mark, the
 * progress bar's arithmetic, and the back button and praise dialog on the My files page.
 * download() is the shared driver: it types CheckLinkTest.LINK, waits for the filled choice
 * dialog, taps Yes and polls the status view. Every case begins with start(), which resets app
 * singletons through AppRun.launch.
 */
package com.quasato.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quasato.downloader.activity.HomeActivity;
import com.quasato.downloader.activity.HotVideoPlayerActivity;
import com.quasato.downloader.activity.download.DownloadFragment;
import com.quasato.downloader.activity.view.DownloadTaskView;
import com.quasato.downloader.bean.DownloadItem;
import com.quasato.downloader.bean.EventInfo;
import com.sysazo.downloader.DownloadBean;
import com.sysazo.utils.SPUtils;

import app.eventbus.EventBus;

import lib.core.download.DownloadTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    HomeActivity home;
    DownloadFragment fragment;

    void start() throws Exception {
        AppRun.grantStorage();
        home = AppRun.launch().get();
        fragment = home.downloadFragment;
    }

    /** A link check, then Yes in the choice dialog, until the task view shows the done mark. */
    void download() throws Exception {
        fragment.et_facebook_url.setText(CheckLinkTest.LINK);
        fragment.btn_download.performClick();
        AppRun.waitForChoice(fragment);
        // The Yes button is found through the dialog's own rootView, not through the activity.
        fragment.checkDialog.rootView.findViewById(R.id.tvYes).performClick();
        // The status view becoming visible is the done mark, so this wait ends when the download
        // finishes, not when it starts.
        AppRun.waitFor(() -> fragment.download_task_view.statusView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void yesDownloadsTheRecordingAndListsIt() throws Exception {
        start();
        download();
        DownloadTaskView task = fragment.download_task_view;
        assertEquals("Mia Stone", task.nameView.getText().toString());
        assertEquals("Evening duet, live take", task.contentView.getText().toString());
        assertEquals(100, task.progressBar.getProgress());
        DownloadBean bean = (DownloadBean) task.getTag();
        // A byte-for-byte compare between clip.mp4 under the stub.data property and the file at
        // the bean's URI shows the saved copy is complete; with stub.data unset, new File(null,
        // ...) would look for clip.mp4 in the working directory.
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("stub.data"), "clip.mp4").toPath()),
                Files.readAllBytes(new File(bean.getUri().getPath()).toPath()));
        assertEquals(home.getString(R.string.save_succeed), AppRun.toastText());
        assertEquals("", fragment.et_facebook_url.getText().toString());
        AppRun.waitFor(() -> myFilesList().getAdapter().getCount() == 1);
        assertTrue(home.myFileListFragment.contains(CheckLinkTest.LINK));

        // 3 s later the rating dialog
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The rating dialog is recognised by its five_image view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.five_image));

        // the finished task view opens the player with the saved file
        task.performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // intent sent by the My files row.
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(HotVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(bean.getUri(), play.getData());
        // a My files row does the same
        ListView list = myFilesList();
        // The row view for position 0 is built from the adapter and clicked with id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(bean.getUri(), shadowOf(home).getNextStartedActivity().getData());

        // The player is built from the same intent the task view sent, so its video URI can be
        // checked against the bean.
        ActivityController<HotVideoPlayerActivity> player = Robolectric.buildActivity(HotVideoPlayerActivity.class, play).setup();
        assertEquals(bean.getUri().toString(), shadowOf(player.get().videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player.get().videoView).getCurrentVideoState());
        player.get().finish();
        // The finish is deferred: isFinishing stays false until up to 500 ms of looper time has
        // passed.
        assertFalse(player.get().isFinishing());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(player.get().isFinishing());
    }

    ListView myFilesList() {
        // Looked up on each call, because the fragment's view exists only once the fragment has
        // been created.
        return home.myFileListFragment.getView().findViewById(R.id.lv_my_file);
    }

    @Test
    public void keptListSurvivesRestart() throws Exception {
        start();
        download();
        SPUtils.put("has_5_star", true);
        // A second start() relaunches HomeActivity with singletons reset, so the entry can only
        // come back from what the first run saved.
        start();
        assertTrue(home.myFileListFragment.contains(CheckLinkTest.LINK));
        AppRun.waitFor(() -> myFilesList().getAdapter().getCount() == 1);
        // a new check of the link now says it is downloaded already
        fragment.et_facebook_url.setText(CheckLinkTest.LINK);
        fragment.btn_download.performClick();
        // No waiting is needed: the kept-link toast comes straight from the click.
        assertEquals(home.getString(R.string.url_downloaded), AppRun.toastText());
    }

    @Test
    public void failedMediaEndsInStatus400WithoutDoneMark() throws Exception {
        start();
        final List<Integer> statuses = new ArrayList<>();
        // Registered before bind so the first status change is caught; statuses are stored in the
        // order they arrive.
        lib.core.download.DownloadTaskManager.getInstance().addListener(new lib.core.download.DownloadListener() {
            @Override
            public void onDownloadStatusChanged(DownloadBean bean) {
                statuses.add(bean.getStatus());
            }
        });
        DownloadItem item = new DownloadItem();
        item.name = "x";
        item.source = "https://m.starmakerstudios.com/files/missing.mp4";
        fragment.download_task_view.bind(item, true);
        assertTrue(fragment.download_task_view.isContentVisible());
        AppRun.waitFor(() -> statuses.contains(400));
        // The first status is 190, and 192 must appear before the final 400; after that failure
        // there is no done mark and no kept entry.
        assertEquals(190, (int) statuses.get(0));
        assertTrue(statuses.contains(192));
        assertEquals(View.GONE, fragment.download_task_view.statusView.getVisibility());
        assertTrue(fragment.download_task_view.isContentVisible());
        // contains(null) staying false means the failed item left no entry in My files.
        assertFalse(home.myFileListFragment.contains(null));
    }

    @Test
    public void progressRules() throws Exception {
        start();
        DownloadTaskView task = fragment.download_task_view;
        // a hidden download moves neither the bar nor a gone view
        DownloadBean hidden = new DownloadBean();
        hidden.hidden = true;
        hidden.status = 192;
        hidden.currentBytes = 1;
        hidden.totalBytes = 2;
        hidden.extra = "{\"name\":\"Hidden\"}";
        // Sent through the manager as a real update would be; the hidden flag keeps it away from
        // the task view's bar and visibility.
        DownloadTaskManager.getInstance().notifyProgress(hidden);
        AppRun.idle();
        assertEquals(View.GONE, task.getVisibility());
        assertEquals(0, task.progressBar.getProgress());
        DownloadBean bean = new DownloadBean();
        bean.status = 192;
        bean.currentBytes = 512;
        bean.totalBytes = 2048;
        task.setVisibility(View.VISIBLE);
        task.updateProgress(bean);
        // 512 of 2048 bytes is 512 * 100 / 2048 = 25.
        assertEquals(25, task.progressBar.getProgress());
        bean.totalBytes = 0;
        task.updateProgress(bean);
        // A total of zero gives 0 rather than dividing by zero.
        assertEquals(0, task.progressBar.getProgress());
        assertTrue(task.isContentVisible());
        task.markFinished();
        // markFinished hides the content, unlike the failed download, where the content stays
        // visible.
        assertFalse(task.isContentVisible());
    }

    @Test
    public void myFilesPageStarBackAndReload() throws Exception {
        start();
        // Page 1 is the My files page.
        home.viewpager.setCurrentItem(1);
        Events events = new Events();
        // Registered before back is pressed, so the event it posts is caught.
        EventBus.getDefault().register(events, false, 0);
        home.onBackPressed();
        // Back on page 1 posts event 6002 and leaves the activity open; on page 0 the same key
        // finishes it.
        assertEquals(6002, (int) events.ids.get(0));
        assertFalse(home.isFinishing());

        home.findViewById(R.id.iv_feedback).performClick();
        AppRun.idle();
        // The dialog's title text shows the praise dialog is the one that opened.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals(home.getString(R.string.my_file_praise_title), title.getText().toString());

        home.viewpager.setCurrentItem(0);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * EventBus subscriber: onEvent stores the id of each EventInfo in the order it arrives.
     */
    public static class Events {
        public final List<Integer> ids = new ArrayList<>();

        public void onEvent(EventInfo info) {
            ids.add(info.getId());
        }
    }
}
