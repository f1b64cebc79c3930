/*
 * Shows one switch bound to the keep-screen-on setting, plus a back button that closes the screen;
 * it has no data to refresh and ignores every event.
 */
package com.quasato.downloader.activity.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import lib.preference.common.util.SettingsUtil;

import com.quasato.downloader.R;
import com.quasato.downloader.base.BaseActivity;
import com.quasato.downloader.bean.EventInfo;

/**
 * Download settings: the keep-screen-on switch.
 */
public class DownloadConfigActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_config;
    }

    @Override
    public void initView(View view) {
        findViewById(R.id.iv_download_config_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Switch keepScreenOn = findViewById(R.id.sw_keep_screen_on);
        // Set before the listener is attached, so showing the stored value does not write it back.
        keepScreenOn.setChecked(SettingsUtil.isKeepScreenOn());
        keepScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is stored at once; there is no save step.
                SettingsUtil.setKeepScreenOn(isChecked);
            }
        });
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
    }
}
