/*
 * Lets the user paste a video URL, validates it, checks it in a web container through
 * VideoChecker, and guards the check with a 15-second timeout on AppApplication.handler. The
 * result comes back through UrlCheckCallback, CheckResultTask and ShowCheckDialogTask, which read
 * and write this fragment's public fields (timedOut, checkDialog, btn_download and the views).
 * btn_download being GONE is what marks a check as running, both for the timeout runnable and for
 * isDownloading. The download_guide preference decides whether the guide or a native ad fills the
 * top area. cancelPendingTimeout clears every pending task on the shared handler, not just the
 * timeout.
 */
package com.quasato.downloader.activity.download;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import common.ads.nativead.AdLoader;
import common.ads.sdk.internal.shared.utils.AppUtil;
import common.app.downloader.activity.download.AdEventListener;
import common.app.downloader.activity.download.PermissionCheckCallback;
import lib.app.main.config.RemoteConfig;

import app.filter.UrlValidator;
import app.webview.VideoChecker;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.sysazo.utils.SPUtils;
import com.quasato.downloader.AppApplication;
import com.quasato.downloader.R;
import com.quasato.downloader.activity.HomeActivity;
import com.quasato.downloader.activity.view.DownloadTaskView;
import com.quasato.downloader.analyze.AnalyticsUtil;
import com.quasato.downloader.base.BaseFragment;
import com.quasato.downloader.bean.EventInfo;
import com.quasato.downloader.utils.EventUtil;
import com.quasato.downloader.utils.PermissionUtil;
import com.quasato.downloader.widget.XToast;
import com.quasato.downloader.widget.dialog.CheckVideoDialog;
import com.quasato.downloader.widget.dialog.CustomDialog;

public class DownloadFragment extends BaseFragment {

    ///////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////
    private static final long WEB_PAGE_TIMEOUT = 15000L;
    /**
     * Ad unit id handed to AdLoader.load in showAdOrGuide.
     */
    private static final String AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    ///////////////////////////////////////////////////////////////////////////
    // WIDGETS
    ///////////////////////////////////////////////////////////////////////////
    @Bind(R.id.download_task_view)
    public DownloadTaskView download_task_view;
    @Bind(R.id.btn_download)
    public Button btn_download;
    @Bind(R.id.spin_kit)
    public SpinKitView spin_kit;
    @Bind(R.id.ll_download)
    public LinearLayout ll_download;
    @Bind(R.id.et_facebook_url)
    public EditText et_facebook_url;
    @Bind(R.id.ll_download_button)
    public LinearLayout ll_download_button;
    @Bind(R.id.ll_download_guide)
    public LinearLayout ll_download_guide;
    @Bind(R.id.fl_ad_container)
    public FrameLayout fl_ad_container;
    @Bind(R.id.fl_web_container)
    public FrameLayout fl_web_container;
    /**
     * Found in the host activity's view tree in initViews, not in this fragment's layout;
     * animateErrorButton returns early while it is null.
     */
    public View errorButton;
    ///////////////////////////////////////////////////////////////////////////
    // DATA
    ///////////////////////////////////////////////////////////////////////////
    public VideoChecker urlChecker = null;
    /**
     * Reset to false at the start of each check and set to true by the timeout runnable;
     * CheckResultTask returns early while it is true.
     */
    public boolean timedOut = false;
    public AdLoader adLoader = null;
    /**
     * Created by CheckResultTask; ShowCheckDialogTask only updates it when it is non-null.
     */
    public CheckVideoDialog checkDialog = null;

    ///////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void refreshData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download;
    }

    /**
     * The checks run in order: empty input, then a URL already in the file list (which also clears
     * the field), then validity. Only a valid URL starts the checker and the timeout.
     */
    public final void checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            XToast.showToast(R.string.input_url_empty);
            return;
        }

        if (isUrlInHistory(url)) {
            XToast.showToast(R.string.url_downloaded);
            et_facebook_url.setText("");
            return;
        }

        if (UrlValidator.isValid(url)) {
            // Cleared here so that a timeout from an earlier check does not make CheckResultTask
            // drop this check's result.
            timedOut = false;
            //1. show spinKit
            btn_download.setVisibility(View.GONE);
            // Hiding btn_download marks the check as running; the timeout runnable and
            // isDownloading both read that visibility.
            ll_download.setEnabled(false);
            //2. check url
            //检测开始
            AnalyticsUtil.logEvent("download_checking");
            // One checker is reused across checks and released in onDestroy.
            if (urlChecker == null) {
                urlChecker = new VideoChecker(getActivity(), fl_web_container);
            }
            urlChecker.loadVideo(url);
            urlChecker.setListener(new UrlCheckCallback(this));
            //2. check timeout
            AppApplication.handler.postDelayed(
                    new Runnable() {
                        // Runs 15 s after the check starts. If a result came first,
                        // CheckResultTask has already made the button visible and emptied the
                        // handler, so nothing happens here. If no result came, the button is still
                        // GONE and this branch ends the check as failed.
                        @Override
                        public void run() {
                            // the host activity is still alive and the check is still running
                            if (btn_download != null && btn_download.getContext() != null
                                    && !((Activity) btn_download.getContext()).isFinishing()
                                    && btn_download.getVisibility() == View.GONE) {
                                timedOut = true;
                                //1. restore button
                                btn_download.setVisibility(View.VISIBLE);
                                //2. show toast
                                XToast.showToast(R.string.check_timeout_failed);
                                // Clears any other work still queued on the handler, such as a
                                // result task posted just before the timeout.
                                cancelPendingTimeout();
                                //3. restore spinKit
                                AppUtil.hideLoading();
                                //4. 是否需要反馈
                                animateErrorButton();
                            }
                        }
                    },
                    WEB_PAGE_TIMEOUT
            );
        } else {
            XToast.showToast(R.string.not_valid_url);
        }
    }

    public String extractUrl(String str) {
        try {
            return str.substring(str.indexOf("https://"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * False while a check is running or a task is shown, when no valid https URL can be pulled
     * from the text, or when the URL is already in the file list.
     */
    public boolean isDownloadable(String clipboardText) {
        if (isDownloading()) {
            return false;
        }
        String url = extractUrl(clipboardText);
        if (TextUtils.isEmpty(url) || !UrlValidator.isValid(url)) {
            return false;
        }

        return !isUrlInHistory(url);
    }

    /**
     * Assumes the host is HomeActivity. Any failure, such as a failed cast or a missing list
     * fragment, returns false, so the URL is treated as new.
     */
    public boolean isUrlInHistory(String url) {
        try {
            return ((HomeActivity) getActivity()).getMyFileListFragment().contains(url);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void cancelPendingTimeout() {
        // Passing null removes all callbacks and messages on AppApplication.handler, including posted
        // result tasks from other code using that handler.
        AppApplication.handler.removeCallbacksAndMessages(null);
    }

    public boolean isDownloading() {
        // A check is running when the button is hidden; a download is in progress when the task
        // view shows content.
        return (btn_download != null && View.GONE == btn_download.getVisibility()) ||
                (download_task_view != null && download_task_view.isContentVisible());
    }

    ///////////////////////////////////////////////////////////////////////////
    // UI related
    ///////////////////////////////////////////////////////////////////////////
    public final void showAdOrGuide() {
        // The flag defaults to true, so the guide shows until CheckResultTask sets it to false
        // after the first successful check.
        if (SPUtils.getBoolean("download_guide", true)) {
            //1. show tips
            ll_download_guide.setVisibility(View.VISIBLE);
        } else {
            //2. no more tips
            ll_download_guide.setVisibility(View.GONE);
            //3. show ad if feasible
            if (RemoteConfig.getInstance().getBoolean("home_ad_switch")) {
                AnalyticsUtil.logEvent("download_ad", "ad_request");
                //reset the show counter after five minutes
                if (System.currentTimeMillis() - AppUtil.getLastTime("ad_home_show_time") > 5 * 60 * 1000) {
                    AppUtil.resetTime("ad_home_show_time");
                }
                if (AppUtil.isWithinLimit("ad_home_show_time", 2L)) {
                    //record show time
                    AppUtil.recordTime("ad_home_show_time");
                    adLoader = new AdLoader();
                    adLoader.load(AD_ID);
                    // The container is set after load. If a native ad is already present at this
                    // point it is attached here; otherwise the listener set below is given the
                    // fragment.
                    adLoader.container = fl_ad_container;
                    //attach an already loaded ad to the container
                    if (adLoader.nativeAd != null) {
                        // A View can have only one parent, and addView throws if the ad view is
                        // still attached elsewhere, so its old parent is emptied first.
                        if (adLoader.adView.getParent() != null) {
                            ((ViewGroup) adLoader.adView.getParent()).removeAllViews();
                        }
                        fl_ad_container.removeAllViews();
                        fl_ad_container.addView(adLoader.adView);
                    }
                    adLoader.listener = new AdEventListener(this);
                } else {
                    AnalyticsUtil.logEvent("download_ad", "ad_request_none");
                }
            }
        }
    }

    public void animateErrorButton() {
        // Shown only when the remote report_error_switch is on.
        if (!RemoteConfig.getInstance().getBoolean("report_error_switch")) {
            return;
        }
        if (errorButton == null) {
            return;
        }
        errorButton.clearAnimation();
        errorButton.setVisibility(View.VISIBLE);
        // The rotation runs from 0 to 10 degrees about the view's centre. CycleInterpolator(2f)
        // turns progress into a sine with two cycles, so the button swings between -10 and +10
        // degrees twice per 300 ms run. With repeatCount 2 there are three runs, about 900 ms in
        // total.
        Animation shakeAnimation =
                new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnimation.setInterpolator(new CycleInterpolator(2f));
        shakeAnimation.setRepeatCount(2);
        shakeAnimation.setDuration(300);
        errorButton.setAnimation(shakeAnimation);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Click Handler
    ///////////////////////////////////////////////////////////////////////////
    @OnClick({R.id.btn_download, R.id.et_paste})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_paste:
                if (TextUtils.isEmpty(this.et_facebook_url.getText().toString())) {
                    if (!TextUtils.isEmpty(AppUtil.getClipboardText())) {
                        this.et_facebook_url.setText(extractUrl(AppUtil.getClipboardText()));
                    }
                }
                break;
            case R.id.btn_download:
                final String input = et_facebook_url.getText().toString();
                // The click does not call checkUrl itself; the raw field text goes to
                // PermissionCheckCallback with the storage permission request.
                PermissionUtil.requestPermission(getActivity(), PermissionUtil.PERMISSION_STORAGE, new PermissionCheckCallback(this, input));
                break;
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // OTHER
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the task view, checker and ad, then empties the handler so the timeout runnable
        // cannot touch views after destroy.
        if (download_task_view != null) {
            download_task_view.unregister();
        }
        if (urlChecker != null) {
            urlChecker.release();
        }
        if (adLoader != null) {
            if (adLoader.nativeAd != null) {
                adLoader.nativeAd.destroy();
            }
            // Dropping the listener keeps a late ad event from reaching this fragment through it.
            adLoader.listener = null;
        }
        cancelPendingTimeout();
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        // For event id 9004 the fragment shows save_succeed, clears the field for the next URL,
        // posts 9005, hides loading and logs download_success.
        if (eventInfo.getId() == 9004) {
            XToast.showToast(R.string.save_succeed);
            et_facebook_url.setText("");
            EventUtil.post(9005);
            AppUtil.hideLoading();
            AnalyticsUtil.logEvent("download_success");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page view is logged only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            AnalyticsUtil.logEvent("download_pv");
        }
    }

    @Override
    public void initViews(View view) {
        showAdOrGuide();
        // errorButton comes from the activity layout. Its Yes button logs the current field text
        // under error_url; No only dismisses the dialog.
        errorButton = getActivity().findViewById(R.id.btn_error);
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog.Builder(getActivity())
                        .setTitle(R.string.report_error)
                        .setPositiveButton(R.string.yep, new CustomDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                AnalyticsUtil.logEvent("error_url", "error_url", et_facebook_url.getText().toString());
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.nope, new CustomDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    public void fillUrlAndRequest(String input) {
        final String url = extractUrl(input);
        // When the views are not bound the field is null and nothing happens; otherwise the
        // extracted URL goes through the same permission path as btn_download.
        if (et_facebook_url != null) {
            et_facebook_url.setText(url);
            PermissionUtil.requestPermission(getActivity(), PermissionUtil.PERMISSION_STORAGE, new PermissionCheckCallback(this, url));
        }
    }
}
