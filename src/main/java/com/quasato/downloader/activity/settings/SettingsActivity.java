/*
 * Settings screen: getLayoutId names the layout whose views are bound into the annotated fields,
 * then initView puts the version text on the about row and starts the banner ad. refreshData
 * recolours the title bar, and onResume reapplies the stored language and shows its name on the
 * language row. All row clicks reach onItemClick, which opens other screens, the share sheet, an
 * email chooser or the store, and logs several of these to analytics. Back, whether from the icon
 * or the system key, closes the screen.
 */
package com.quasato.downloader.activity.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.common.res.ResUtil;
import lib.preference.common.util.SettingsUtil;

import butterknife.Bind;
import butterknife.OnClick;

import com.sysazo.utils.SPUtils;
import com.belbefen.adx.AdxListView;
import com.quasato.downloader.R;
import com.quasato.downloader.analyze.AnalyticsUtil;
import com.quasato.downloader.base.BaseActivity;
import com.quasato.downloader.bean.EventInfo;
import com.quasato.downloader.utils.ChannelUtil;
import com.quasato.downloader.utils.CommonUtil;
import com.quasato.downloader.widget.settings.SettingsItemView;

public class SettingsActivity extends BaseActivity {
    @Bind(R.id.siv_exit)
    public SettingsItemView siv_exit;//退出
    @Bind(R.id.ll_settings)
    public LinearLayout ll_settings;
    @Bind(R.id.iv_back_settings)
    public ImageView iv_back_settings;

    @Bind(R.id.layout_title_bar)
    public LinearLayout layout_title_bar;

    @Bind(R.id.tv_title_settings)
    public TextView tv_title_settings;

    @Bind(R.id.ll_settings_item_child)
    public LinearLayout ll_settings_item_child;

    //设置语言
    @Bind(R.id.siv_set_language)
    public SettingsItemView siv_set_language;

    @Bind(R.id.siv_privacy_safety)
    public SettingsItemView siv_privacy_safety;

    @Bind(R.id.siv_about)
    public SettingsItemView siv_about;

    /**
     * Banner view that initView asks to load an ad once the screen is set up.
     */
    @Bind(R.id.adx_banner)
    public AdxListView adx_banner;



    @Override
    public int getLayoutId() {
        // The layout must hold every view bound below, or binding fails at startup.
        return R.layout.activity_settings;
    }


    @Override
    public void refreshData() {
        // The back icon and title-bar colours are reapplied here so the bar follows the current
        // resources.
        iv_back_settings.setImageResource(R.drawable.ic_back);
        tv_title_settings.setTextColor(ResUtil.getColor(R.color.settings_title_color));
        layout_title_bar.setBackgroundColor(ResUtil.getColor(R.color.colorPrimary));
        ll_settings.setBackgroundColor(ResUtil.getColor(R.color.colorPrimary));
    }

    @Override
    public void initView(View view) {
        // These are fallback values kept when the package lookup throws. On success the name and
        // code are joined, so versionName 2.3 and versionCode 15 give 2.3.15.
        String versionName = "1.0";
        int versionCode = 0;
        try {
            // Flags of 0 request the basic package info, which already carries versionName and
            // versionCode.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
            versionName = versionName+"."+versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        siv_about.setDescTxt(versionName);
        adx_banner.loadAd();
    }


    @Override
    public void onEvent(EventInfo eventInfo) {
    }



    /**
     * A clicked id that matches no case below is ignored.
     */
    @OnClick({R.id.siv_exit, R.id.siv_share_with_friends, R.id.siv_about,
            R.id.siv_download_config, R.id.siv_feedback, R.id.siv_rate_us, R.id.siv_set_language, R.id.siv_privacy_safety,
            R.id.siv_more_apps})
    public void onItemClick(View view) {
        // siv_exit and siv_privacy_safety reach default here and siv_about has an empty case, so
        // these three rows have no action of their own.
        switch (view.getId()) {
            case R.id.siv_share_with_friends:
                // Shares a store listing link built from this app's own package name.
                CommonUtil.shareText(this, "", "https://play.google.com/store/apps/details?id=" + getPackageName());
                break;
            case R.id.siv_download_config:
            {
                Intent intent = new Intent(this, DownloadConfigActivity.class);
                startActivity(intent);
                AnalyticsUtil.logEvent("settings_download");
                break;
            }
            case R.id.siv_feedback:
            {
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, and the
                // body carries the app name followed by a fixed version string.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " v1.1.9");
                startActivity(Intent.createChooser(intent, ""));
                AnalyticsUtil.logEvent("settings_feedback");
                break;
            }
            case R.id.siv_rate_us:

                ChannelUtil.rateUs(this);
                // Records under has_5_star that the rate row was tapped; nothing here checks what
                // happened in the store.
                SPUtils.put("has_5_star", true);
                AnalyticsUtil.logEvent("settings_rate_us");
                break;
            case R.id.siv_more_apps:
                // publisher's apps in the store
                try {
                    // The try keeps the screen running if no app handles the market: URI and
                    // startActivity throws.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:Sample Studio %26 Tools"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case R.id.siv_about:
                break;
            case R.id.siv_set_language://语言
            {
                Intent intent = new Intent(this, SelectListActivity.class);
                startActivity(intent);
                AnalyticsUtil.logEvent("settings_language");
                break;
            }
            default:
                break;
        }
    }


    @OnClick({R.id.iv_back_settings})
    public void onBack() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the saved language each time the screen returns to the foreground, before the
        // language row reads its display name.
        SettingsUtil.applySetting(this, SettingsUtil.getLanguage());
        if (siv_set_language != null) {
            siv_set_language.setDescTxt(SettingsUtil.getLanguageName());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly rather than running the inherited behaviour.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for request code 100 that came back RESULT_OK closes this screen; any
        // other result is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
