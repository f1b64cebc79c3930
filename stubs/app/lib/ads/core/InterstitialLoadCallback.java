// Stand-in for the ad SDK's interstitial load callback.
package lib.ads.core;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Stores a loaded interstitial in InterstitialHolder; a failed load leaves it as it was.
 */
public class InterstitialLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
        InterstitialHolder.interstitialAd = ad;
    }

    public void onAdFailedToLoad(String error) {
    }
}
