/*
 * Main screen with two tabs: one for entering a download link and one listing saved files.
 * initView builds the pager and tab strip, shows a one-time consent dialog in the EU, styles the
 * logo and starts the exit ad and startup work. Shared text and clipboard text reach the download
 * tab through handleIntent, which is posted on every onStart and called from onNewIntent. An event
 * from the event bus schedules PraiseDialogTask on the application handler, and onDestroy cancels
 * it. The task then shows a star rating dialog that sends low ratings to feedback and five stars
 * to the store.
 */
package com.quasato.downloader.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import lib.ads.core.AdWrapper;
import common.ads.sdk.internal.shared.utils.AppUtil;
import lib.app.main.ad.ExitAdHolder;
import lib.app.main.config.RemoteConfig;
import lib.common.ContextHolder;
import lib.common.res.ResUtil;
import lib.startup.task.StartupTask;

import butterknife.Bind;
import butterknife.OnClick;

import com.sysazo.utils.SPUtils;
import com.quasato.downloader.AppApplication;
import com.quasato.downloader.R;
import com.quasato.downloader.activity.download.DownloadFragment;
import com.quasato.downloader.activity.myfile.MyFileListFragment;
import com.quasato.downloader.activity.settings.FeedbackActivity;
import com.quasato.downloader.activity.settings.SettingsActivity;
import com.quasato.downloader.analyze.AnalyticsUtil;
import com.quasato.downloader.base.BaseActivity;
import com.quasato.downloader.base.BaseFragment;
import com.quasato.downloader.bean.EventInfo;
import com.quasato.downloader.utils.ChannelUtil;
import com.quasato.downloader.utils.CommonUtil;
import com.quasato.downloader.widget.ClickColorSpan;
import com.quasato.downloader.widget.PagerSlidingTabStrip;
import com.quasato.downloader.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is also the page-change listener, so the status icon can follow the selected tab.
 */
public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.iv_status)
    public ImageView iv_status;
    @Bind(R.id.tv_logo)
    public TextView tv_logo;
    @Bind(R.id.sliding_tab)
    public PagerSlidingTabStrip sliding_tab;
    @Bind(R.id.viewpager)
    public ViewPager viewpager;
    /**
     * Stays null until initView runs, which is why handleIntent and getMyFileListFragment check it
     * first.
     */
    public HomePageAdapter homePageAdapter;
    /**
     * One shared instance, so removeCallbacks can find and cancel a pending post by identity.
     */
    public final PraiseDialogTask praiseDialogTask = new PraiseDialogTask();

    /**
     * Both fragment fields are filled inside initView's list initializer, at the same time the
     * adapter receives them.
     */
    public DownloadFragment downloadFragment;
    public MyFileListFragment myFileListFragment;

    @Override
    public int getBarColor() {
        return ResUtil.getColor(R.color.colorPrimary);
    }

    @Override
    public void initView(final View view) {
        setBackEnabled(false);
        // The double-brace list fixes the page order: the download page at index 0 and my files at
        // index 1. getMyFileListFragment, onBackPressed and onPageSelected rely on this order.
        homePageAdapter = new HomePageAdapter(getSupportFragmentManager(), new ArrayList<BaseFragment>() {{

            DownloadFragment downloadFragment = new DownloadFragment();
            HomeActivity.this.downloadFragment = downloadFragment;
            add(downloadFragment);
            MyFileListFragment myFileListFragment = new MyFileListFragment();
            HomeActivity.this.myFileListFragment = myFileListFragment;
            add(myFileListFragment);
        }});
        viewpager.setAdapter(homePageAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewpager.setOffscreenPageLimit(2);

        sliding_tab.setViewPager(viewpager);
        // Page changes reach this activity through the strip, which is what drives onPageSelected.
        sliding_tab.setOnPageChangeListener(this);

        // The flag defaults to true and is cleared only when the dialog is dismissed. Outside the
        // EU it is never cleared, so the check runs again on each initView.
        if (SPUtils.getBoolean("privacy_policy_dialog", true)) {
            if (CommonUtil.isEU()) {
                View gdprLayout = View.inflate(this, R.layout.gdpr_dialog_layout, null);
                TextView tv_message = gdprLayout.findViewById(R.id.tv_message);
                tv_message.setMovementMethod(LinkMovementMethod.getInstance());
                tv_message.setHighlightColor(ResUtil.getColor(android.R.color.transparent));
                String message = ResUtil.getString(R.string.gdpr_dialog_content);
                String linked = ResUtil.getString(R.string.gdpr_dialog_policy);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
                // Search starts at 0, so every occurrence of the policy phrase in the message
                // becomes a tappable link.
                linkifyText(message, linked, spannableStringBuilder, new ClickColorSpan.OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        CommonUtil.launchWebView(HomeActivity.this, "https://downloader.example/policy-en.html");
                    }
                }, 0);

                tv_message.setText(spannableStringBuilder);

                // One map records the whole dialog session. DISPLAY is logged now, then the value
                // is preset to CANCEL. It stays CANCEL unless the positive button changes it to
                // OK.
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("dialog_event_type", "DISPLAY");
                AnalyticsUtil.logEventMap("gdpr", map);
                map.put("dialog_event_type", "CANCEL");

                // This only records the choice. The outcome is logged once, from the dismiss
                // listener.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        map.put("dialog_event_type", "OK");
                    }
                };

                new CustomDialog.Builder(this)
                        .setView(gdprLayout)
                        .setCustomStyle(1)
                        .setCloseIcon()
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.gdpr_dialog_ok), listener)
                        .setDismissListener(new CustomDialog.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                AnalyticsUtil.logEventMap("gdpr", map);
                                // Clearing the flag after dismissal makes the dialog a one-time
                                // prompt.
                                SPUtils.put("privacy_policy_dialog", false);
                            }
                        })
                        .create().show();
            }
        }

        // The vertical gradient spans one line height with REPEAT tiling, so each line of the logo
        // shows the full blend between the two colors.
        LinearGradient logoGradient = new LinearGradient(0, 0, 0, tv_logo.getLineHeight(), Color.parseColor("#a024ff"), Color.parseColor("#ff9a57"), Shader.TileMode.REPEAT);
        tv_logo.getPaint().setShader(logoGradient);

        // The exit ad is created and loaded only when the remote switch is on; otherwise
        // ExitAdHolder.exitAd is left as it is. onDestroy destroys whatever the holder contains.
        if (RemoteConfig.getInstance().getBoolean("ad_exit_switch")) {
            ExitAdHolder.exitAd = new AdWrapper();
            ExitAdHolder.exitAd.size = AdWrapper.Size.LARGE;
            ExitAdHolder.exitAd.load("YOUR_EXIT_AD_UNIT_ID");
        }
        StartupTask.start();
    }

    /**
     * Index 1 holds MyFileListFragment because of the list order built in initView. Before
     * initView runs, the method returns null.
     */
    public MyFileListFragment getMyFileListFragment() {
        if (homePageAdapter != null) {
            return (MyFileListFragment) homePageAdapter.getFragment(1);
        }
        return null;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void onBackPressed() {
        // On the files tab, Back is passed to that fragment as a pause event and the activity
        // stays open. On the download tab it exits the app.
        if (viewpager.getCurrentItem() == 1) {
            homePageAdapter.getFragment(1).postPauseEvent();
        }
        else{
            AppApplication.exitApp(this);
        }
    }

    public static void dispatchIntent(HomeActivity activity, Intent intent) {
        activity.handleIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting to the decor view defers the clipboard check until the window has processed its
        // queue. The null intent makes handleIntent read the clipboard instead of an intent.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                dispatchIntent(HomeActivity.this, null);
            }
        });
    }

    /**
     * Text comes from the clipboard when intent is null, or from EXTRA_TEXT of an ACTION_SEND
     * intent; any other intent leaves it empty. For example, a shared link passes the checks,
     * switches the pager to page 0 and is filled into the download field and requested.
     */
    public final void handleIntent(Intent intent) {
        String text = "";
        if (intent == null) {
            text = AppUtil.getClipboardText();
        } else {
            String action = intent.getAction();
            if (action != null && action.equalsIgnoreCase(Intent.ACTION_SEND) && intent.hasExtra(Intent.EXTRA_TEXT)) {
                text = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
        }
        if (TextUtils.isEmpty(text)) {
            // This covers an empty clipboard, an intent that is not ACTION_SEND, and a missing or
            // empty extra.
            return;
        }
        // Before initView the fragments do not exist yet, so the text is ignored. The fragment
        // must accept the text and the permission check must pass before the tab switches.
        if (homePageAdapter != null) {
            if (downloadFragment.isDownloadable(text)) {
                if (AppUtil.checkPermission(this)) {
                    viewpager.setCurrentItem(0);
                    downloadFragment.fillUrlAndRequest(text);
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String action = intent.getAction();
        // The clipboard is cleared before the shared text is handled, so the clipboard check
        // posted from a later onStart has nothing left to load.
        if (action != null && action.equalsIgnoreCase(Intent.ACTION_SEND) && intent.hasExtra(Intent.EXTRA_TEXT)) {
            AppUtil.clearClipboard();
            handleIntent(intent);
        }
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        // Event 9005 schedules the rating dialog 3 seconds later unless the user already closed it
        // once; a later event replaces a pending one.
        if (eventInfo.getId() == 9005 && !SPUtils.getBoolean("has_5_star")) {
            AppApplication.handler.removeCallbacks(praiseDialogTask);
            AppApplication.handler.postDelayed(praiseDialogTask, 3000L);
        }
    }

    @OnClick({R.id.iv_feedback, R.id.iv_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_feedback:
                // On the download tab this icon opens one of two other apps, trying the first
                // package name and then the second. Any exception while resolving or starting the
                // launch intent is caught and printed, so the tap cannot crash the activity.
                if (viewpager.getCurrentItem() == 0) {
                    try {
                        String quasatoAppPackageName = null;
                        if (AppUtil.isAppInstalled("com.starmakerinteractive.quasato")) {
                            quasatoAppPackageName = "com.starmakerinteractive.quasato";
                        } else if (AppUtil.isAppInstalled("com.starmakerinteractive.thevoice")) {
                            quasatoAppPackageName = "com.starmakerinteractive.thevoice";
                        }
                        Intent intent = ContextHolder.getInstance().context.getPackageManager().getLaunchIntentForPackage(quasatoAppPackageName);
                        // NEW_TASK starts the other app in its own task, and RESET_TASK_IF_NEEDED
                        // brings it to its launch state.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On the files tab the same icon triggers that fragment's action button. The
                    // null check covers a tap made before initView.
                    if(myFileListFragment != null) myFileListFragment.onActionButtonClick();
                }
                break;
            case R.id.iv_setting:
                startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending task keeps the rating dialog from being built for a destroyed
        // activity up to 3 seconds later.
        AppApplication.handler.removeCallbacks(praiseDialogTask);
        AdWrapper exitAd = ExitAdHolder.exitAd;
        if (exitAd != null) {
            exitAd.destroy();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0, the download tab, gets one icon and every other page gets the other.
        if (position == 0) {
            iv_status.setImageResource(R.drawable.bound);
        } else {
            iv_status.setImageResource(R.drawable.download_star);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Marks each occurrence of linkText found at or after searchStartIndex and recurses once per
     * match, with a depth equal to the match count. Example: "a policy, policy" with "policy"
     * spans [2,8), searches again from 3 and spans [10,16), then searches from 11, finds nothing
     * and stops.
     */
    public final void linkifyText(String targetString, String linkText, SpannableStringBuilder spannableString, ClickColorSpan.OnClickListener onClickListener, int searchStartIndex) {
        int linkTextStartIndex = targetString.indexOf(linkText, searchStartIndex);

        if (linkTextStartIndex == -1) return;


        spannableString.setSpan(new ClickColorSpan(ResUtil.getColor(R.color.text_green_color), onClickListener), linkTextStartIndex,
                linkTextStartIndex + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Resuming one character past the match start, not past its end, means overlapping
        // occurrences also get spans.
        linkifyText(targetString, linkText, spannableString, onClickListener, linkTextStartIndex + 1);
    }


    /**
     * Runs on the application handler about 3 seconds after event 9005. Each run builds a new
     * dialog; the fields carry state between runs.
     */
    public class PraiseDialogTask implements Runnable {
        /**
         * Optional one-shot title override. It is applied only if non-empty and is reset to empty
         * after each run, including a run skipped because the activity is finishing.
         */
        public String dialogText = "";
        /**
         * Zero-based index of the last tapped star, so 0 means one star. It keeps its value across
         * runs.
         */
        public int selectedStar;

        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            // The delayed post can land after the user has started leaving the activity, so no
            // dialog is built then.
            if (isFinishing()) {
                dialogText = "";
                return;
            }

            SPUtils.put("5_star_version_v2", 19);
            AnalyticsUtil.logEvent("praise_dialog", "praise_pv");
            View topDownLayout = ResUtil.inflate(R.layout.top_down_dialog);
            final TextView tv_title = topDownLayout.findViewById(R.id.tv_title);
            final Button button = topDownLayout.findViewById(R.id.button);
            final ImageView iv_emoji = topDownLayout.findViewById(R.id.iv_emoji);
            // The submit button stays disabled until a star is tapped, so selectedStar always
            // reflects a choice made in this dialog.
            button.setEnabled(false);
            ImageView iv_star1 = topDownLayout.findViewById(R.id.first_image);
            ImageView iv_star2 = topDownLayout.findViewById(R.id.second_image);
            ImageView iv_star3 = topDownLayout.findViewById(R.id.third_image);
            ImageView iv_star4 = topDownLayout.findViewById(R.id.fourth_image);
            ImageView iv_star5 = topDownLayout.findViewById(R.id.five_image);
            final ArrayList<ImageView> rate_stars_images = new ArrayList<>();
            rate_stars_images.add(iv_star1);
            rate_stars_images.add(iv_star2);
            rate_stars_images.add(iv_star3);
            rate_stars_images.add(iv_star4);
            rate_stars_images.add(iv_star5);
            //弹跳动画
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.1f, 0.9f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.1f, 0.9f);
            // Only the fifth star pulses, scaling between 0.9 and 1.1 each second, until the dialog
            // closes.
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(iv_star5, scaleX, scaleY);
            anim.setRepeatMode(ValueAnimator.RESTART);
            anim.setDuration(1000);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.start();

            if (!TextUtils.isEmpty(dialogText)) {
                tv_title.setText(dialogText);
            }

            // The dialog has no built-in buttons and cannot be cancelled by Back or an outside
            // tap. The close icon and forceDismiss both end in the dismiss listener.
            final CustomDialog praiseDialog = new CustomDialog.Builder(HomeActivity.this)
                    .setView(topDownLayout)
                    .setCustomStyle(1)
                    .setButtonContainerVisible(View.GONE)
                    .setCloseIcon()
                    .setCancelable(false)
                    .setDismissListener(new CustomDialog.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            AnalyticsUtil.logEvent("praise_dialog", "praise_close");
                            anim.cancel();
                            // Setting this flag stops onEvent from scheduling the dialog again,
                            // whether the user rated or just closed it.
                            SPUtils.put("has_5_star", true);
                        }
                    })
                    .create();
            praiseDialog.show();
            // Each listener captures its own starIndex, because the loop variable i cannot be used
            // inside the anonymous class.
            for (int i = 0; i < rate_stars_images.size(); i++) {
                final int starIndex = i;
                rate_stars_images.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        button.setEnabled(true);
                        // Lights stars 0..starIndex and greys the rest. For example, tapping the
                        // third star (index 2) lights three stars, greys two, and shows the okay
                        // face.
                        for (int j = 0; j < rate_stars_images.size(); j++) {
                            if (j <= starIndex) {
                                rate_stars_images.get(j).setImageDrawable(ResUtil.getDrawable(R.drawable.light_star));
                            } else {
                                rate_stars_images.get(j).setImageDrawable(ResUtil.getDrawable(R.drawable.grey_bg));
                            }
                        }

                        // Indexes 0 and 1, meaning one or two stars, share the lowest face.
                        if (starIndex < 2) {
                            iv_emoji.setImageDrawable(ResUtil.getDrawable(R.drawable.welp_loser_icon));
                        } else if (starIndex == 2) {
                            iv_emoji.setImageDrawable(ResUtil.getDrawable(R.drawable.okay_icon));
                        } else if (starIndex == 3) {
                            iv_emoji.setImageDrawable(ResUtil.getDrawable(R.drawable.you_rock_icon));
                        } else if (starIndex == 4) {
                            iv_emoji.setImageDrawable(ResUtil.getDrawable(R.drawable.you_rule_icon));
                        }

                        selectedStar = starIndex;
                    }
                });
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indexes 0 through 3 (one to four stars) open the feedback screen with the
                    // index as an extra. Only index 4, five stars, goes to the store rating
                    // through ChannelUtil. Either way the dialog is then force-dismissed, which
                    // runs the dismiss listener.
                    if (selectedStar <= 3) {
                        Intent intent = new Intent(getHomeActivity(), FeedbackActivity.class);
                        intent.putExtra("praise_dialog", selectedStar);
                        HomeActivity.this.startActivity(intent);
                    } else {
                        ChannelUtil.rateUs(getHomeActivity());
                    }
                    praiseDialog.forceDismiss();
                }
            });
            // Clearing the override here means only the next run after it is set uses it.
            dialogText = "";
        }

        /**
         * Gives the click listeners the outer activity as a context for intents.
         */
        final HomeActivity getHomeActivity() {
            return HomeActivity.this;
        }
    }
}
