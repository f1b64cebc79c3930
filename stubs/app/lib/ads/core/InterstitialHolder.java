// Stand-in for the ad SDK's interstitial holder: the ad stays null (no fill).
package lib.ads.core;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Keeps the loaded interstitial between screens.
 */
public class InterstitialHolder {

    public static InterstitialAd interstitialAd = null;
}
