package lib.preference.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;

import com.sysazo.utils.SPUtils;

import java.util.Locale;

/**
 * User settings kept in SPUtils: the app language ("" follows the system), keep-screen-on and the
 * screen brightness.
 */
public class SettingsUtil {

    /** Languages offered by the language list: code, own name, English name. */
    public static final String[][] LANGUAGES = {
            {"en", "English", "English"},
            {"es", "Español", "Spanish"},
            {"pt", "Português", "Portuguese"},
            {"in", "Bahasa Indonesia", "Indonesian"},
            {"de", "Deutsch", "German"},
    };

    /**
     * "" means follow the system language.
     */
    public static String getLanguage() {
        return SPUtils.getString("language", "");
    }

    public static void setLanguage(String lang) {
        // null is stored as "", so a cleared choice also follows the system.
        SPUtils.put("language", lang == null ? "" : lang);
    }

    /**
     * Name of the stored language in that language; for "" the system language's name.
     */
    public static String getLanguageName() {
        String lang = getLanguage();
        for (String[] row : LANGUAGES) {
            // Listed codes return the name from the table; any other code falls through to the
            // locale's own name.
            if (row[0].equals(lang)) {
                return row[1];
            }
        }
        Locale locale = getLocale(lang);
        String name = locale.getDisplayLanguage(locale);
        // Capitalised by the language's own rules, so "français" becomes "Français". An empty name
        // is returned as is, because substring would throw on it.
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    /** The locale of a language code; the system locale for "". */
    public static Locale getLocale(String lang) {
        if (lang == null || lang.isEmpty()) {
            // Takes the system-wide configuration, not the app's, so a locale the app set earlier
            // is not read back here.
            return Resources.getSystem().getConfiguration().locale;
        }
        return new Locale(lang);
    }

    /**
     * Sets the language's locale on the context's resources and on the application's, so strings
     * read through either follow it.
     */
    public static void applySetting(Context context, String lang) {
        if (context == null) {
            return;
        }
        Locale locale = getLocale(lang);
        updateResources(context.getResources(), locale);
        Context app = context.getApplicationContext();
        // Compared by identity: when both contexts share one Resources, it is updated only once.
        if (app != null && app.getResources() != context.getResources()) {
            updateResources(app.getResources(), locale);
        }
    }

    private static void updateResources(Resources res, Locale locale) {
        // The configuration object is changed in place and then pushed back; without
        // updateConfiguration the resources keep their old strings.
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** A context whose configuration carries the stored locale; the context itself for "". */
    public static Context wrapContext(Context context) {
        String lang = getLanguage();
        if (lang.isEmpty()) {
            return context;
        }
        // Copied so the wrapped context's own configuration stays unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLocale(lang));
        return context.createConfigurationContext(config);
    }

    public static void updateLanguage(Context context) {
        applySetting(context, getLanguage());
    }

    public static boolean isKeepScreenOn() {
        return SPUtils.getBoolean("keep_screen_on", false);
    }

    public static void setKeepScreenOn(boolean on) {
        SPUtils.put("keep_screen_on", on);
    }

    /** Stored brightness 0..1, or -1 (system default) when none is stored. */
    public static float getBrightness() {
        // Stored as a whole percent: 75 gives 0.75. The -1 default leaves the window on the system
        // brightness.
        int percent = SPUtils.getInt("brightness", -1);
        return percent < 0 ? -1f : percent / 100f;
    }

    public static void applyBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        // Changing the attributes alone does nothing until they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }
}
