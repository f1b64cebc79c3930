/*
 * Looks resources up through the application context in ContextHolder, so they resolve with the
 * application's theme and configuration rather than an activity's.
 */
package lib.common.res;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import lib.common.ContextHolder;

/**
 * Resource lookups through the application context.
 */
public class ResUtil {

    public static int getColor(int resId) {
        return ContextHolder.getInstance().context.getColor(resId);
    }

    public static String getString(int resId) {
        return ContextHolder.getInstance().context.getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextHolder.getInstance().context.getDrawable(resId);
    }

    public static float getDimension(int resId) {
        return ContextHolder.getInstance().context.getResources().getDimension(resId);
    }

    public static View inflate(int layoutId) {
        // With a null parent the layout root's LayoutParams are dropped; the caller supplies them
        // when adding the view.
        return LayoutInflater.from(ContextHolder.getInstance().context).inflate(layoutId, null);
    }
}
