/*
 * Base activity that ties each screen to app-wide language, brightness, event-bus and
 * activity-result handling. The final onCreate calls subclass hooks in a fixed order: preInit,
 * setContentView(getLayoutId()), ButterKnife binding, then initView on the decor root, and finally
 * styles the status and navigation bars from getBarColor. The activity registers on the EventBus
 * in onCreate and unregisters in onDestroy, and an event with id 5017 triggers refreshData.
 * onResume and onPause share the wakeLock field and the static resumeCount. Activity results are
 * forwarded to every fragment in the tree.
 */
package com.quasato.downloader.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import lib.common.ContextHolder;
import lib.common.res.ResUtil;
import lib.core.stats.Tracker;
import lib.core.manager.AppManager;
import lib.core.util.StatusBarUtil;
import lib.preference.common.util.SettingsUtil;

import butterknife.ButterKnife;

import app.eventbus.EventBus;

import com.sysazo.swipe.SwipeBackActivity;
import com.quasato.downloader.AppApplication;
import com.quasato.downloader.R;
import com.quasato.downloader.bean.EventInfo;
import com.quasato.downloader.utils.FileUploadUtil;

import java.util.List;

public abstract class BaseActivity extends SwipeBackActivity {

    /**
     * Static and shared by every subclass instance: onResume adds one and onPause subtracts one,
     * so it holds the net number of activities currently resumed.
     */
    public static int resumeCount = 0;
    /**
     * init view
     */
    public abstract void initView(View view);
    /**
     * get layout id
     */
    public abstract int getLayoutId();

    /**
     * refresh activity data afterSettingChanged
     */
    public abstract void refreshData();

    /**
     * Created lazily in the first onResume and made non-reference-counted there, so a single
     * release in onPause undoes any number of acquires.
     */
    public PowerManager.WakeLock wakeLock = null;

    /**
     * event callback
     */
    public abstract void onEvent(EventInfo eventInfo);

    /**
     * Delivers the result to the fragment first, then recurses depth-first into its child
     * fragments, skipping null entries. Every nested fragment therefore sees the result after its
     * parent.
     */
    public final void dispatchActivityResult(Fragment parentFragment, int requestCode, int resultCode, Intent data) {
        parentFragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragmentList = parentFragment.getChildFragmentManager().getFragments();
        if (null != fragmentList) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    dispatchActivityResult(fragment, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void attachBaseContext(Context mContext) {
        // On API 24 and later the activity is attached to the context returned by
        // SettingsUtil.wrapContext. Older versions update the language on the given context itself
        // before attaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            super.attachBaseContext(SettingsUtil.wrapContext(mContext));
        else {
            SettingsUtil.updateLanguage(mContext);
            super.attachBaseContext(mContext);
        }
    }

    /**
     * preInit, might be used to process intent
     */
    public void preInit() {
    }

    /**
     * get bar color
     */
    public int getBarColor() {
        return ResUtil.getColor(R.color.colorPrimary);
    }

    /**
     * apply status bar color
     */
    public void applyStatusBarColor() {
        // Subclasses that return false from isStatusBarEnabled leave the status bar color
        // untouched.
        if (isStatusBarEnabled()) {
            StatusBarUtil.setStatusBarColor(this, getBarColor(), 0);
        }
    }

    /**
     * check is this child need color status bar
     *
     * @return true: need status bar, false otherwise
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * avoid execute onSaveInstanceState() of the super class
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 2 go to FileUploadUtil first, but the fragments below still
        // receive them as well.
        if (requestCode == 2) {
            FileUploadUtil.onActivityResults(this, resultCode, data);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments() != null) {
            // Each top-level fragment is handed to dispatchActivityResult, which also reaches its
            // children.
            for (Fragment fragment : fragmentManager.getFragments()) {
                dispatchActivityResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored language, because the new configuration may carry a different
        // locale.
        SettingsUtil.applySetting(this, SettingsUtil.getLanguage());
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This trace and the matching "end" trace bracket the whole of onCreate.
        AppApplication.trace(getClass().getSimpleName() + " start");
        // With no application context held the process exits instead of building the screen; the
        // return keeps the rest of onCreate from running.
        if (ContextHolder.getInstance().context == null) {
            System.exit(0);
            return;
        }
        // Paired with unregister in onDestroy. The early exit above returns before this call, so
        // no registration happens in that case.
        EventBus.getDefault().register(this, false, 0);

        SettingsUtil.applySetting(this, SettingsUtil.getLanguage());

        // preInit runs before the layout is set so it can read the intent. initView runs after
        // ButterKnife has bound the fields, so bound views are usable inside it.
        preInit();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView(getWindow().getDecorView().getRootView());

        // init status bar
        applyStatusBarColor();

        //navigation bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ResUtil.getColor(R.color.colorPrimary));
        }

        // For a dark bar color, the icons are set to their non-dark style and only
        // LAYOUT_FULLSCREEN is set. For a light color such as white, dark icons are chosen and
        // LIGHT_STATUS_BAR is added on API 23 and later. setSystemUiVisibility replaces all the
        // flags it previously held.
        if (!StatusBarUtil.isLightColor(getBarColor())) {
            StatusBarUtil.setStatusBarDark(this, false);
            StatusBarUtil.setNavigationBarDark(this, false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            StatusBarUtil.setStatusBarDark(this, true);
            StatusBarUtil.setNavigationBarDark(this, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        AppApplication.trace(getClass().getSimpleName() + " end");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        if (Tracker.instance != null) {
            // Removes this activity's Tracker entry, which is keyed by the string form of its
            // hashCode.
            Tracker.get().remove(String.valueOf(hashCode()));
        }
        // clear activity callbacks
        AppManager.get().callbacks.clear();
    }

    /**
     * Only id 5017 is acted on here. Any other id is ignored by this method.
     */
    public void onEventMainThread(EventInfo eventInfo) {
        if (eventInfo.getId() == 5017) {
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // release wake lock
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Balances the increment in onResume.
        resumeCount--;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // dispatch permission result to app manager
        AppManager.get().onPermissionResult(permissions, grantResults);
        // AppManager receives the permission results before the framework's own handling runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The lock uses ACQUIRE_CAUSES_WAKEUP together with SCREEN_BRIGHT_WAKE_LOCK and is
            // built only once per activity instance.
            wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    "phoenix:brightness");
            wakeLock.setReferenceCounted(false);
        }
        // keep screen on, also update screen brightness
        if (SettingsUtil.isKeepScreenOn()) {
            // Acquired without a timeout, so it stays held until onPause releases it.
            wakeLock.acquire();
        } else {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        // Brightness is reapplied on every resume, so a value changed on another screen takes
        // effect here.
        SettingsUtil.applyBrightness(this, SettingsUtil.getBrightness());
        resumeCount++;
    }
}
