/*
 * Shows one custom toast at a time, centred near the bottom of the screen, with a title and an
 * optional tip line that can take a click listener. The static toast field remembers the last
 * toast so that the next call can cancel it first. Every overload resolves its string resources
 * and then passes to the three-argument showToast, which does all the work. That method builds a
 * new Toast, tries to change the private window parameters of the toast through reflection,
 * inflates R.layout.toast into its view and shows it.
 */
package com.quasato.downloader.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.quasato.downloader.R;

import lib.common.ContextHolder;
import lib.common.res.ResUtil;
import lib.app.util.ScreenUtil;

import java.lang.reflect.Field;

public class XToast {

    /**
     * Holds the most recent toast and is replaced on each successful showToast call, so only the
     * newest toast is ever cancelled.
     */
    public static Toast toast;

    public XToast() {
    }

    /**
     * Reads a field declared on the runtime class of obj itself, not on its superclasses, and
     * makes it accessible for this read; a missing name surfaces as NoSuchFieldException to the
     * caller.
     */
    public static Object getPrivateField(Object obj, String name)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = obj.getClass().getDeclaredField(name);
        if (field != null) {
            field.setAccessible(true);
            return field.get(obj);
        } else {
            return null;
        }
    }

    public static void showToast(int resId) {
        showToast(ResUtil.getString(resId));
    }

    public static void showToast(int textId, View.OnClickListener onClickListener) {
        String string = ResUtil.getString(textId);

        showToast(string, null, onClickListener);
    }

    public static void showToast(String text) {
        showToast(text, null, null);
    }

    @Deprecated
    public static void showToast(int textId, int tipId, View.OnClickListener onClickListener) {
        String string = ResUtil.getString(textId);
        String tip = ResUtil.getString(tipId);

        showToast(string, tip, onClickListener);
    }

    public static void showToast(String text, String tip, final View.OnClickListener onClickListener) {
        // Nothing is shown and the previous toast stays up when there is no context or when text
        // is null or empty.
        Context context = ContextHolder.getInstance().context;
        if (context != null && !TextUtils.isEmpty(text)) {
            // Cancelling first makes a new message replace the visible toast at once instead of
            // queueing behind it.
            if (toast != null) {
                toast.cancel();
            }
            toast = new Toast(context);

            // Anchors the toast at the bottom centre, lifted 84 dp converted to pixels.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0,
                    ScreenUtil.dp2px(84.0F));

            // Adjust the toast window's private layout params so it wraps its content
            try {
                // mTN and mParams are framework internals; any reflective failure is caught below,
                // and the toast is then shown with its default window parameters.
                Object mTN = getPrivateField(toast, "mTN");
                if (mTN != null) {
                    Object mParams = getPrivateField(mTN, "mParams");
                    if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                        // Assignment replaces every existing flag rather than adding to them, and
                        // both dimensions become WRAP_CONTENT.
                        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            View toastView = ResUtil.inflate(R.layout.toast);
            TextView tvTitle = toastView.findViewById(R.id.tvTitle);
            tvTitle.setText(text);
            final TextView tvTip = toastView.findViewById(R.id.tvTip);
            tvTip.setText(tip);
            // Only the tip line receives the listener; the title line is not clickable.
            tvTip.setOnClickListener(onClickListener);
            // GONE rather than INVISIBLE, so a null or empty tip takes no space and the toast
            // shrinks to the title.
            if (TextUtils.isEmpty(tip)) {
                tvTip.setVisibility(View.GONE);
            } else {
                tvTitle.setText(text);
                tvTip.setVisibility(View.VISIBLE);
            }

            toast.setView(toastView);

            toast.show();
        }
    }
}
