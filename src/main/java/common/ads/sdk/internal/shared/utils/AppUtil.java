package common.ads.sdk.internal.shared.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.sysazo.utils.SPUtils;

import lib.common.ContextHolder;

import java.util.Locale;

/**
 * App-wide helpers: clipboard, permission and install checks, layout direction and the ad show
 * counters.
 */
public class AppUtil {

    public static ClipboardManager clipboard() {
        return (ClipboardManager) ContextHolder.getInstance().context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The text of the clipboard's first item, or "" when there is none.
     */
    public static String getClipboardText() {
        ClipData clip = clipboard().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns Uri and Intent items into text.
        CharSequence text = clip.getItemAt(0).coerceToText(ContextHolder.getInstance().context);
        return text == null ? "" : text.toString();
    }

    public static void clearClipboard() {
        clipboard().clearPrimaryClip();
    }

    /**
     * True when storage may be written.
     */
    public static boolean checkPermission(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            ContextHolder.getInstance().context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isValidContext(Context context) {
        // A context that is not an Activity counts as valid whenever it is not null.
        return context != null && (!(context instanceof Activity) || isActivityValid((Activity) context));
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * When the counter under key was last recorded, in millis; 0 if never.
     */
    public static long getLastTime(String key) {
        // Each key uses two entries, key + "_last" and key + "_count", e.g. "x_last" and "x_count"
        // for the key "x".
        return SPUtils.getLong(key + "_last", 0L);
    }

    public static void resetTime(String key) {
        // Only the count goes back to 0; the last time is kept.
        SPUtils.put(key + "_count", 0);
    }

    public static void recordTime(String key) {
        // Each call adds one to the count, e.g. after three calls with no reset,
        // isWithinLimit(key, 3) is false.
        SPUtils.put(key + "_count", SPUtils.getInt(key + "_count", 0) + 1);
        SPUtils.put(key + "_last", System.currentTimeMillis());
    }

    /**
     * True while the counter under key is below limit.
     */
    public static boolean isWithinLimit(String key, long limit) {
        // A key never recorded counts as 0, so any limit above 0 passes.
        return SPUtils.getInt(key + "_count", 0) < limit;
    }

    /**
     * The check's spinner is the download page's own spin_kit, shown while its button is gone,
     * so no other loading view is left to hide.
     */
    public static void hideLoading() {
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest();
    }
}
