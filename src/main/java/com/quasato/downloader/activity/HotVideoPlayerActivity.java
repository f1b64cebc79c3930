/*
 * Video player that loads an interstitial on create when none is held, and shows it when the
 * screen is closed. The real finish is delayed by half a second so the ad can appear first.
 */
package com.quasato.downloader.activity;

import android.os.Bundle;

import lib.ads.core.InterstitialHolder;
import lib.ads.core.InterstitialLoadCallback;
import common.ads.sdk.internal.shared.utils.AppUtil;
import lib.common.ContextHolder;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sysazo.videoplayer.activity.VideoPlayerActivity;

public class HotVideoPlayerActivity extends VideoPlayerActivity {

    @Override
    public void finish() {
        // The ad is shown only if InterstitialHolder already holds one. Otherwise finish just
        // waits out the delay.
        if (InterstitialHolder.interstitialAd != null) InterstitialHolder.interstitialAd.show(HotVideoPlayerActivity.this);
        // Every call posts its own delayed check. The first one to run finishes the activity, and
        // later ones see isFinishing and do nothing.
        getWindow().getDecorView().postDelayed(() -> {
            if (!isFinishing()) {
                super.finish();
            }
        }, 500L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (InterstitialHolder.interstitialAd == null)
            InterstitialAd.load(ContextHolder.getInstance().context, "YOUR_INTERSTITIAL_AD_UNIT_ID", AppUtil.buildAdRequest(), new InterstitialLoadCallback());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
