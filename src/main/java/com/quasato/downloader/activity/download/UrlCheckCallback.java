package com.quasato.downloader.activity.download;

import app.webview.VideoChecker;

import com.quasato.downloader.AppApplication;
import com.quasato.downloader.bean.DownloadItem;

/**
 * Forwards checker results onto AppApplication.handler so the UI work runs through CheckResultTask
 * there.
 */
public class UrlCheckCallback implements VideoChecker.CheckListener {
    public final DownloadFragment fragment;

    public UrlCheckCallback(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckResult(DownloadItem item) {
        AppApplication.handler.post(new CheckResultTask(this, item));
    }
}
