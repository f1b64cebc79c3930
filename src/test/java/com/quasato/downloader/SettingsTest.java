/*
 * Drives the settings screen and its child screens from the home screen. openSettings and tap turn
 * a click into the intent it started, which the tests inspect or, for settings itself, build into
 * a real activity. Other tests synthesize an edge swipe with drag, pick a language in
 * SelectListActivity and watch open screens refresh, and toggle the keep-screen-on switch while
 * tracking the home screen's wake lock.
 */
package com.quasato.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.quasato.downloader.activity.HomeActivity;
import com.quasato.downloader.activity.settings.DownloadConfigActivity;
import com.quasato.downloader.activity.settings.SelectListActivity;
import com.quasato.downloader.activity.settings.SettingsActivity;
import com.quasato.downloader.base.BaseActivity;
import com.sysazo.utils.SPUtils;

import lib.preference.common.util.SettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    SettingsActivity openSettings(HomeActivity home) {
        home.findViewById(R.id.iv_setting).performClick();
        // Settings is built from the very intent the click started, so any extras home put on it
        // reach the new activity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    Intent tap(SettingsActivity settings, int id) {
        // Pending main-looper work runs before the click; the result is null when the click
        // started nothing.
        AppRun.idle();
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsRows() throws Exception {
        SettingsActivity settings = openSettings(AppRun.launch().get());
        // The about row shows the version name.
        assertEquals("1.1.9.119", settings.siv_about.descView.getText().toString());

        // Share and feedback start a wrapping intent, and the real share or mail intent is read
        // from its EXTRA_INTENT.
        Intent share = tap(settings, R.id.siv_share_with_friends).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.quasato.downloader"));
        assertEquals(DownloadConfigActivity.class.getName(), tap(settings, R.id.siv_download_config).getComponent().getClassName());
        Intent mail = tap(settings, R.id.siv_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Downloader v1.1.9", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(tap(settings, R.id.siv_rate_us).getDataString().endsWith("details?id=com.quasato.downloader"));
        // Rate us sets has_5_star, the same flag the rating dialog sets.
        assertTrue(SPUtils.getBoolean("has_5_star"));
        assertTrue(tap(settings, R.id.siv_more_apps).getDataString().startsWith("market://search?q=pub:"));
        assertEquals(SelectListActivity.class.getName(), tap(settings, R.id.siv_set_language).getComponent().getClassName());
        // Exit and privacy start no activity.
        assertNull(tap(settings, R.id.siv_exit));
        assertNull(tap(settings, R.id.siv_privacy_safety));
        tap(settings, R.id.iv_back_settings);
        assertTrue(settings.isFinishing());
    }

    /**
     * Sends down, move and up at y 300, 50 ms apart and all with down time t, so they read as one
     * 100 ms horizontal drag from fromX to toX.
     */
    static void drag(BaseActivity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void dragFromTheLeftEdgeClosesSettingsButNotHome() throws Exception {
        HomeActivity home = AppRun.launch().get();
        SettingsActivity settings = openSettings(home);
        // A drag starting at x 200 is not from the edge and leaves settings open, while one from x
        // 2 closes it; the same edge drag on home does nothing.
        drag(settings, 200, 400);
        assertFalse(settings.isFinishing());
        drag(settings, 2, 300);
        assertTrue(settings.isFinishing());
        drag(home, 2, 300);
        assertFalse(home.isFinishing());
    }

    @Test
    public void choosingALanguageRefreshesOpenScreens() throws Exception {
        HomeActivity home = AppRun.launch().get();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Clearing the back icon first makes its return to ic_back the sign that settings
        // refreshed after the pick.
        settings.get().iv_back_settings.setImageDrawable(null);
        SelectListActivity list = Robolectric.buildActivity(SelectListActivity.class).setup().get();
        // Item 0 has an empty language code.
        assertEquals("", list.items.get(0).lang);
        ListView languages = list.findViewById(R.id.lv_language);
        // Item 5 selects de, and the list closes after the pick.
        languages.performItemClick(null, 5, 5);
        AppRun.idle();
        assertEquals("de", SettingsUtil.getLanguage());
        assertTrue(list.isFinishing());
        // 5017 reached the settings screen (refreshData) and the home fragments (language applied)
        assertEquals(R.drawable.ic_back, shadowOf(((ImageView) settings.get().iv_back_settings).getDrawable()).getCreatedFromResId());
        assertEquals("de", home.downloadFragment.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The language row's text is checked after a pause and resume.
        settings.pause().resume();
        assertEquals("Deutsch", settings.get().siv_set_language.descView.getText().toString());
    }

    @Test
    public void keepScreenOnHoldsTheWakeLockWhileResumed() throws Exception {
        ActivityController<HomeActivity> home = AppRun.launch();
        DownloadConfigActivity config = Robolectric.buildActivity(DownloadConfigActivity.class).setup().get();
        Switch keep = config.findViewById(R.id.sw_keep_screen_on);
        keep.performClick();
        assertTrue(SettingsUtil.isKeepScreenOn());
        // The wake lock is read after a resume with the setting on; it is expected held while
        // resumed and released on pause, and once the setting is off again, a resume leaves it
        // released.
        home.pause().resume();
        PowerManager.WakeLock lock = home.get().wakeLock;
        assertTrue(lock.isHeld());
        home.pause();
        assertFalse(lock.isHeld());
        keep.performClick();
        home.resume();
        assertFalse(lock.isHeld());
    }
}
