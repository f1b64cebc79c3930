// Stand-in for the analytics SDK: each event is written to the log and to standard output.
package com.quasato.downloader.analyze;

import android.util.Log;

import java.util.Map;

/**
 * Records analytics events.
 */
public class AnalyticsUtil {

    public static void logEvent(String event) {
        write(event);
    }

    public static void logEvent(String event, String value) {
        write(event + " " + value);
    }

    public static void logEvent(String event, String key, String value) {
        write(event + " " + key + "=" + value);
    }

    public static void logEventMap(String event, Map<String, String> params) {
        write(event + " " + params);
    }

    private static void write(String line) {
        Log.i("Analytics", line);
        System.out.println("Analytics: " + line);
    }
}
