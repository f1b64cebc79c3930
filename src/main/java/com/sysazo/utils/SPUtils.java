/*
 * Reads and writes app settings in the private SharedPreferences file named by NAME, through the
 * application context in ContextHolder, which must be set before any call. put picks the typed
 * setter from the value's runtime type and saves with apply.
 */
package com.sysazo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import lib.common.ContextHolder;

/**
 * The app's key-value settings in one SharedPreferences file.
 */
public class SPUtils {
    public static final String NAME = "settings";

    public static SharedPreferences prefs() {
        return ContextHolder.getInstance().context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives false.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * Stores a Boolean, Integer, Long or String; other types are stored as their text.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, null included, is stored as String.valueOf text, so put(key, null)
            // stores "null" and, for example, a Float comes back only through getString.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get already sees the new value.
        editor.apply();
    }
}
