/*
 * Applies a finished URL check to DownloadFragment on AppApplication.handler. Unless the
 * fragment's timeout already fired or its activity is gone, it shows btn_download again, clears
 * pending handler tasks, opens CheckVideoDialog and posts ShowCheckDialogTask to fill it. It then
 * hides the guide and, on the first success only, clears the download_guide flag so showAdOrGuide
 * takes its ad branch.
 */
package com.quasato.downloader.activity.download;

import android.view.View;

import common.ads.sdk.internal.shared.utils.AppUtil;

import com.sysazo.utils.SPUtils;
import com.quasato.downloader.AppApplication;
import com.quasato.downloader.analyze.AnalyticsUtil;
import com.quasato.downloader.bean.DownloadItem;
import com.quasato.downloader.widget.dialog.CheckVideoDialog;

public class CheckResultTask implements Runnable {

    public final UrlCheckCallback callback;
    public final DownloadItem item;

    public CheckResultTask(UrlCheckCallback callback, DownloadItem item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void run() {
        // timedOut is set by the timeout runnable in checkUrl, so a result that arrives after the
        // 15 s limit is dropped instead of reopening the UI.
        if (callback.fragment.timedOut) {
            return;
        }
        if (AppUtil.isActivityValid(callback.fragment.getActivity())) {
            //6. show resume the button
            callback.fragment.btn_download.setVisibility(View.VISIBLE);
            //7. if callback success, then cancel timeout task;
            callback.fragment.cancelPendingTimeout();
            //8. show dialog to choose
            if (callback.fragment.download_task_view != null) {
                AnalyticsUtil.logEvent("download_check_success");
                callback.fragment.checkDialog = new CheckVideoDialog();
                callback.fragment.checkDialog.show(callback.fragment.getChildFragmentManager(), "CheckVideoDialog");
                callback.fragment.checkDialog.setDownloadTaskView(callback.fragment.download_task_view);
                // This is posted after cancelPendingTimeout, which empties the whole handler, so
                // this task is not removed by it; the dialog is filled on a later loop pass rather
                // than straight after show().
                AppApplication.handler.post(
                        new ShowCheckDialogTask(this)
                );
                //2. update ui
                callback.fragment.ll_download_guide.setVisibility(View.GONE);
                // The flag defaults to true, so the first success flips it to false and calls
                // showAdOrGuide. Later successes skip this block because the flag stays false.
                if (SPUtils.getBoolean("download_guide", true)) {
                    SPUtils.put("download_guide", false);
                    //3. update background
                    callback.fragment.showAdOrGuide();
                }
            }
        }
    }
}
