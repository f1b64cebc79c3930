package com.quasato.downloader.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Store links for this app.
 */
public class ChannelUtil {

    /**
     * Opens this app's store page: the market app when one handles it, else the web page.
     */
    public static void rateUs(Activity activity) {
        String pkg = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // Null when no installed app handles market links. The https page then opens in a browser.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        }
        activity.startActivity(intent);
    }
}
