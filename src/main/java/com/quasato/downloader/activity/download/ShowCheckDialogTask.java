/*
 * Runs after CheckResultTask has shown the dialog. It stamps the item with the URL currently in
 * the input field, hands it to the dialog, then clears pending handler tasks and hides the loading
 * indicator.
 */
package com.quasato.downloader.activity.download;

import common.ads.sdk.internal.shared.utils.AppUtil;

public class ShowCheckDialogTask implements Runnable {

    public final CheckResultTask task;

    public ShowCheckDialogTask(CheckResultTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        final DownloadFragment fragment = task.callback.fragment;
        if (fragment.checkDialog != null) {
            task.item.url = fragment.et_facebook_url.getText().toString();
            fragment.checkDialog.updateVideo(task.item);
            fragment.cancelPendingTimeout();
            AppUtil.hideLoading();
        }
    }
}
