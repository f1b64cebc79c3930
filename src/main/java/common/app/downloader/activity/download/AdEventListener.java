/*
 * Places an ad view that finished loading into the download fragment's ad container, replacing
 * whatever the container held.
 */
package common.app.downloader.activity.download;

import android.view.ViewGroup;

import common.ads.nativead.AdLoader;

import com.quasato.downloader.activity.download.DownloadFragment;

/**
 * Puts a native ad that loaded later into the download page's ad container.
 */
public class AdEventListener {
    public final DownloadFragment fragment;

    public AdEventListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    public void onAdLoaded(AdLoader loader) {
        // Nothing happens when the fragment has no container or the loader has no ad view.
        if (fragment.fl_ad_container == null || loader.adView == null) {
            return;
        }
        // A view can have only one parent, so the ad view is detached first; addView would throw
        // otherwise.
        if (loader.adView.getParent() != null) {
            ((ViewGroup) loader.adView.getParent()).removeView(loader.adView);
        }
        fragment.fl_ad_container.removeAllViews();
        fragment.fl_ad_container.addView(loader.adView);
    }
}
