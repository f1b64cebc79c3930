// Stand-in for the ad SDK's InterstitialAd: every load reports no fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import lib.ads.core.InterstitialLoadCallback;

import com.google.android.gms.ads.AdRequest;

/**
 * A full-screen ad. This stand-in never loads one.
 */
public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialLoadCallback callback) {
        if (callback != null) {
            // Fails synchronously, unlike the SDK.
            callback.onAdFailedToLoad("no fill");
        }
    }

    public void show(Activity activity) {
    }
}
