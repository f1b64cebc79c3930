package com.quasato.downloader;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import core.log.Logger;

import lib.common.ContextHolder;

/**
 * The application: holds the context for the helpers and the main-thread handler.
 */
public class AppApplication extends Application {
    /**
     * Null until onCreate has run.
     */
    public static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so helpers reading ContextHolder, such as CommonUtil.isEU, find a context.
        ContextHolder.getInstance().context = this;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void trace(String msg) {
        Logger.debug(msg);
    }

    /**
     * Leaves the app by finishing every screen of its task; the process is left to the system.
     */
    public static void exitApp(Activity activity) {
        // Finishes this activity and those below it in the task with the same affinity.
        activity.finishAffinity();
    }
}
