/*
 * Holds small helpers used across the app: a country check against a fixed list of EU codes, and
 * intents that open a URL or share plain text through a chooser.
 */
package com.quasato.downloader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import lib.common.ContextHolder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Small app helpers: the EU check, opening a page and sharing text.
 */
public class CommonUtil {

    /**
     * Upper-case ISO two-letter codes, 27 entries; isEU upper-cases the country before comparing.
     */
    public static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL",
            "PT", "RO", "SK", "SI", "ES", "SE");

    /**
     * True when the device's country (the network's, else the SIM's, else the locale's) is an EU
     * member.
     */
    public static boolean isEU() {
        String country = "";
        Context context = ContextHolder.getInstance().context;
        // With no stored context the telephony step is skipped and the locale decides.
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getNetworkCountryIso();
            if (country == null || country.isEmpty()) {
                country = tm.getSimCountryIso();
            }
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        // Telephony codes come in lower case, so "de" becomes "DE"; Locale.US keeps the mapping
        // independent of the device language. An empty country matches nothing and gives false.
        return EU_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }

    public static void launchWebView(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareText(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The subject also serves as the chooser title.
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
