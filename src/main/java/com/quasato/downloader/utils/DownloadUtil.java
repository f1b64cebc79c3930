package com.quasato.downloader.utils;

import android.content.Context;

import lib.core.download.DownloadTaskManager;

/**
 * Starts downloads through the download manager (which uses the application context).
 */
public class DownloadUtil {

    /**
     * extraJson is passed to the manager unchanged, together with the link.
     */
    public static void startSimpleRequest(Context context, String url, String extraJson) {
        DownloadTaskManager.getInstance().start(url, extraJson);
    }
}
