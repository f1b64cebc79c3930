// Stand-in for the ad SDK's native ad loader: loads no ad (no fill).
package common.ads.nativead;

import android.view.View;
import android.view.ViewGroup;

import common.app.downloader.activity.download.AdEventListener;

/**
 * Loads one native ad into container and tells listener. This stand-in never fills, so nativeAd
 * and adView stay null.
 */
public class AdLoader {

    /** A loaded native ad. */
    public static class NativeAd {
        public void destroy() {
        }
    }

    public ViewGroup container;
    public NativeAd nativeAd = null;
    public View adView = null;
    public AdEventListener listener;

    public void load(String adUnitId) {
    }
}
