/*
 * Checks the first screen after launch: both tab titles, the URL field, the download and paste
 * buttons, the guide shown on first use and the light status bar flag.
 */
package com.quasato.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.quasato.downloader.activity.HomeActivity;
import com.quasato.downloader.activity.download.DownloadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTabsFieldAndButtons() throws Exception {
        HomeActivity home = AppRun.launch().get();
        // Tabs are read as TextViews at positions 0 and 1 of sliding_tab.
        assertEquals("Download", ((TextView) home.sliding_tab.getChildAt(0)).getText().toString());
        assertEquals("My files", ((TextView) home.sliding_tab.getChildAt(1)).getText().toString());
        DownloadFragment download = home.downloadFragment;
        assertEquals(View.VISIBLE, download.et_facebook_url.getVisibility());
        assertEquals(View.VISIBLE, download.btn_download.getVisibility());
        assertNotNull(download.getView().findViewById(R.id.et_paste));
        // first use: the guide shows
        assertEquals(View.VISIBLE, download.ll_download_guide.getVisibility());
        // the light bar gets dark status icons
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                home.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
