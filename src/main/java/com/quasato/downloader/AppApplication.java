package com.quasato.downloader;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import core.log.Logger;

import lib.common.ContextHolder;

/**
 * The application: holds the context for the helpers and the main-thread handler, known to the
 * code under three names.
 */
public class AppApplication extends Application {
    public static Handler handler;
    public static Handler d;
    public static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.getInstance().context = this;
        handler = d = mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void trace(String msg) {
        Logger.debug(msg);
    }

    /**
     * Leaves the app by finishing every screen of its task; the process is left to the system.
     */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }
}
