/*
 * Checks the ways a link reaches the download field: the paste button, a shared text intent and
 * the clipboard at launch. SHARED puts prose before CheckLinkTest.LINK, so each test also shows
 * that only the link is extracted into the field. The last test covers the top action button,
 * which opens another installed app once its launcher entry resolves.
 */
package com.quasato.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.quasato.downloader.activity.HomeActivity;
import com.quasato.downloader.activity.download.DownloadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PasteShareTest {
    static final String SHARED = "Listen to my song! " + CheckLinkTest.LINK;

    ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void pasteFillsOnlyAnEmptyField() throws Exception {
        DownloadFragment fragment = AppRun.launch().get().downloadFragment;
        // The clipboard holds prose plus the link, and the empty field receives just the link.
        clipboard().setPrimaryClip(ClipData.newPlainText("", SHARED));
        fragment.getView().findViewById(R.id.et_paste).performClick();
        assertEquals(CheckLinkTest.LINK, fragment.et_facebook_url.getText().toString());
        AppRun.idle();
        // With text already typed, a second paste leaves the field unchanged.
        fragment.et_facebook_url.setText("typed");
        fragment.getView().findViewById(R.id.et_paste).performClick();
        assertEquals("typed", fragment.et_facebook_url.getText().toString());
    }

    @Test
    public void sharedLinkIsCheckedOnTheDownloadPage() throws Exception {
        AppRun.grantStorage();
        ActivityController<HomeActivity> controller = AppRun.launch();
        HomeActivity home = controller.get();
        DownloadFragment fragment = home.downloadFragment;
        // Starting on page 1 with old on the clipboard gives two baselines: a switch to page 0 and
        // a cleared clipboard show that a share was taken.
        home.viewpager.setCurrentItem(1);
        clipboard().setPrimaryClip(ClipData.newPlainText("", "old"));

        // another action, or no text: nothing happens
        controller.newIntent(new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_TEXT, SHARED));
        controller.newIntent(new Intent(Intent.ACTION_SEND));
        assertEquals(1, home.viewpager.getCurrentItem());
        assertEquals("old", clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        // Only ACTION_SEND with text/plain and EXTRA_TEXT is acted on: the clipboard is cleared,
        // the pager goes to page 0, the field gets the link and the download button hides before
        // AppRun.waitForChoice is called.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, SHARED));
        assertNull(clipboard().getPrimaryClip());
        assertEquals(0, home.viewpager.getCurrentItem());
        assertEquals(CheckLinkTest.LINK, fragment.et_facebook_url.getText().toString());
        assertEquals(View.GONE, fragment.btn_download.getVisibility());
        AppRun.waitForChoice(fragment);
    }

    @Test
    public void clipboardLinkIsCheckedOnStart() throws Exception {
        AppRun.grantStorage();
        // Clipboard text without a link leaves the field empty at launch; a second launch with
        // SHARED on the clipboard fills it with the link.
        clipboard().setPrimaryClip(ClipData.newPlainText("", "nothing to download here"));
        assertEquals("", AppRun.launch().get().downloadFragment.et_facebook_url.getText().toString());

        clipboard().setPrimaryClip(ClipData.newPlainText("", SHARED));
        DownloadFragment fragment = AppRun.launch().get().downloadFragment;
        assertEquals(CheckLinkTest.LINK, fragment.et_facebook_url.getText().toString());
        AppRun.waitForChoice(fragment);
    }

    @Test
    public void actionButtonOpensTheInstalledSingingApp() throws Exception {
        HomeActivity home = AppRun.launch().get();
        home.findViewById(R.id.iv_feedback).performClick();
        // With no matching package installed, the button starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        String pkg = "com.starmakerinteractive.thevoice";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Installing the package and registering a resolve for its launcher intent makes the next
        // click start an activity in that package.
        shadowOf(home.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), resolve);
        AppRun.idle();
        home.findViewById(R.id.iv_feedback).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(pkg, started.getComponent().getPackageName());

        // on the My files page the icon and the action change
        home.viewpager.setCurrentItem(1);
        // The icon is compared by the resource id it was created from, and the page change must
        // not finish the activity.
        assertEquals(R.drawable.download_star, shadowOf(home.iv_status.getDrawable()).getCreatedFromResId());
        assertFalse(home.isFinishing());
    }
}
