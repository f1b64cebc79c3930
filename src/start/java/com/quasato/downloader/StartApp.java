/*
 * Boots the app under Robolectric with native graphics, drives it the way a person would, and
 * reports the outcome as console text and a PNG. start() resolves the launcher activity from the
 * manifest, builds it through an ActivityController, and calls settle() after each step so
 * main-looper posts and background threads can finish. When the link property is set, storage
 * permission is granted before the SEND intent reaches the same controller. printTexts then walks
 * the activity, each dialog still showing and the latest toast, and the decor view is drawn into a
 * bitmap.
 */
package com.quasato.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.RecordingsServer;

/**
 * The app's start in its host (not a test): launches the real app through the manifest's launcher
 * intent, optionally shares the link given as -Dlink=..., lets the work settle, prints what the
 * screen shows and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs before the activity is built, so the recordings server is already up when
        // launch-time work starts.
        RecordingsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity is found through the package manager rather than named in code; if
        // the manifest declares none, home is null and the next line throws.
        ResolveInfo home = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, home.activityInfo.name);
        // setup() drives the activity through create, start, resume and visible, so its window
        // exists before settle() runs.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(home.activityInfo.name).asSubclass(Activity.class), launch).setup();
        settle();
        String link = System.getProperty("link");
        if (link != null && !link.isEmpty()) {
            // the person taps Allow on the storage request, then shares the link into the app
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // newIntent delivers the share to the activity already running, as when a link is
            // shared into an open app, instead of starting a second one.
            controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link));
            settle();
        }
        Activity activity = controller.get();
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView(), "");
        // getShownDialogs also returns dialogs that were later dismissed, so only those still
        // showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView(), "");
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            System.out.println("== toast");
            printTexts(toast.getView(), "");
        }
        View decor = activity.getWindow().getDecorView();
        // Math.max(1, ...) stops createBitmap from throwing when the decor was never laid out and
        // reports a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if a target
        // directory is not there.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    /** Runs the main looper and gives the background work time, for at most about ten seconds. */
    static void settle() throws InterruptedException {
        // Each round runs whatever is due on the main looper, then sleeps so background threads
        // can post their results; the final idle runs posts that arrived during the last sleep.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void printTexts(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts under a
        // GONE or INVISIBLE parent are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The same indent is passed down, so the output is a flat depth-first list even
                // though the method takes an indent.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
