/*
 * Base bottom-sheet style dialog fragment. onCreateView inflates the subclass layout, binds
 * ButterKnife and calls initViews. onStart then pins the window to the bottom at full width with a
 * transparent background and a dim level derived from getDimAmount. show and dismiss add or remove
 * the fragment through transactions committed with commitAllowingStateLoss, so they do not throw
 * when called after the host has saved its state.
 */
package com.quasato.downloader.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import common.ads.sdk.internal.shared.utils.AppUtil;
import core.log.Logger;

import butterknife.ButterKnife;

import com.quasato.downloader.R;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Falls back to the host activity in onCreate when no context was assigned before the dialog
     * was created.
     */
    public Context context;
    public View rootView;

    /**
     * get layout id
     */
    public abstract int getLayoutId();

    /**
     * init view
     */
    public abstract void initViews(View view);

    /**
     * The value is inverted in onStart: the default 0.6 gives a window dimAmount of 0.4, 1.0 gives
     * no dimming and 0 gives full dimming.
     */
    public float getDimAmount() {
        return 0.6f;
    }

    public boolean hasWindowAnimation() {
        return true;
    }

    @Override
    public void dismiss() {
        // Does nothing when the dialog has no fragment manager or is not attached.
        if (getFragmentManager() != null && isAdded())
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.hasWindowAnimation()) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnim;
        }
        // requestFeature has to be called before the window's content is set, which is why it runs
        // here, before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The inflated view is kept in the rootView field so that subclasses can reach it after
        // creation.
        View rootView = this.rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.dimAmount = 1.0f - this.getDimAmount();

        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // If the add fails, a second transaction removes and re-adds the fragment. A second
            // failure is only printed.
            fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                fragmentManager.beginTransaction().remove(this).add(this, tag).commitAllowingStateLoss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void show(Context context, String tag) {
        // Invalid contexts are ignored. A context that is not a FragmentActivity fails the cast,
        // and the exception is caught and logged. This overload calls the framework's show, not
        // the transaction-based override above.
        if (AppUtil.isValidContext(context)) {
            try {
                FragmentActivity fa = (FragmentActivity) context;
                super.show(fa.getSupportFragmentManager(), tag);
            } catch (Exception e) {
                Logger.log("context is not a FragmentActivity's child class");
            }
        }
    }
}
