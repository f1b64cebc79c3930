package lib.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Colours the system bars and picks their icon shade.
 */
public class StatusBarUtil {

    /**
     * alpha 0 keeps the colour as it is; 255 makes it black.
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        // Darkening factor: alpha 51 gives 0.8, so a red of 200 becomes 160. alpha is expected in
        // 0..255. The result is always opaque.
        float a = 1 - alpha / 255f;
        activity.getWindow().setStatusBarColor(Color.rgb((int) (Color.red(color) * a),
                (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
    }

    public static boolean isLightColor(int color) {
        // Weighted brightness over 0..1 with 0.5 as the cut. White gives 1.0 (light), pure red
        // 0.299 (dark), pure green 0.587 (light).
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 > 0.5;
    }

    /**
     * dark = true asks for dark icons on the status bar.
     */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        setFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, dark);
    }

    public static void setNavigationBarDark(Activity activity, boolean dark) {
        setFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, dark);
    }

    /**
     * Read, change one bit, write back, so flags set elsewhere on the decor view are kept.
     */
    public static void setFlag(Activity activity, int flag, boolean on) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
