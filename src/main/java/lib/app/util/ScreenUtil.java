/*
 * Reads display metrics from the application context on each call and converts dp to whole pixels.
 */
package lib.app.util;

import android.util.DisplayMetrics;

import lib.common.ContextHolder;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtil {

    public static DisplayMetrics metrics() {
        return ContextHolder.getInstance().context.getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5
        // = 5 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }
}
