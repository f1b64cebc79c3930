package com.quasato.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.widget.TextView;
import android.widget.Toast;

import app.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import com.quasato.downloader.activity.HomeActivity;
import com.quasato.downloader.activity.download.DownloadFragment;
import com.quasato.downloader.widget.dialog.CheckVideoDialog;

import lib.core.download.DownloadTaskManager;
import lib.core.manager.AppManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.server.RecordingsServer;

/**
 * Test helper: starts the app as a person does and runs its main looper while background work
 * finishes.
 */
public class AppRun {

    /** HomeActivity through the manifest's launcher intent, with the recordings stand-in up. */
    public static ActivityController<HomeActivity> launch() throws Exception {
        RecordingsServer.start();
        // app singletons outlive a test in Robolectric's sandbox: start each test afresh
        EventBus.defaultInstance = null;
        // Cleared so no download list from an earlier test carries over into this launch.
        DownloadTaskManager.INSTANCE.downloads = null;
        DownloadTaskManager.INSTANCE.listeners.clear();
        AppManager.get().callbacks.clear();
        // a click's debounce is lifted by a post that a finished test's looper never ran
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // asSubclass below throws ClassCastException if the manifest's launcher is not a
        // HomeActivity.
        String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        launch.setClassName(app, name);
        @SuppressWarnings("unchecked")
        ActivityController<HomeActivity> controller = (ActivityController<HomeActivity>)
                Robolectric.buildActivity(Class.forName(name).asSubclass(HomeActivity.class), launch).setup();
        // Runs the posts that the launch queued before the caller looks at the screen.
        idle();
        return controller;
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The text of the last toast that XToast showed, or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Expects a toast built with a view that holds R.id.tvTitle. A plain text toast would
        // throw here.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tvTitle)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked after every idle, and at least once, before the ten-second
        // limit can fail the call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep lets background threads finish and post to the looper.
            Thread.sleep(50);
        }
    }

    /** Waits until the check's choice dialog is filled, then returns it. */
    public static CheckVideoDialog waitForChoice(DownloadFragment fragment) throws Exception {
        // The dialog exists before its item is filled in, so checking it alone would return too
        // early.
        waitFor(() -> fragment.checkDialog != null && fragment.checkDialog.downloadItem != null);
        return fragment.checkDialog;
    }
}
