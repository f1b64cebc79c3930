/*
 * Covers the rating prompt, the feedback mail and the consent dialog shown under EU locales. Each
 * rating test raises the dialog by posting 9005 through EventUtil and then running the main looper
 * for 3 seconds, and ratingAfterSave returns it only when it is the star dialog. Star clicks, the
 * submit button's targets, the one-time scheduling and the preference flags are checked through
 * the shadows' started intents and dialog lists. The consent tests swap the default locale and
 * restore it in finally so later tests keep theirs.
 */
package com.quasato.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.downloader.activity.HomeActivity;
import com.quasato.downloader.activity.settings.FeedbackActivity;
import com.quasato.downloader.utils.EventUtil;
import com.quasato.downloader.widget.ClickColorSpan;
import com.sysazo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    /**
     * Star view ids from one star to five; index i is star i plus one.
     */
    static final int[] STARS = {R.id.first_image, R.id.second_image, R.id.third_image, R.id.fourth_image, R.id.five_image};
    /**
     * Expected emoji per star index; one and two stars share a drawable.
     */
    static final int[] EMOJI = {R.drawable.welp_loser_icon, R.drawable.welp_loser_icon, R.drawable.okay_icon,
            R.drawable.you_rock_icon, R.drawable.you_rule_icon};

    /**
     * Resource id the view's drawable was loaded from, so drawables can be compared by id.
     */
    static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    Dialog ratingAfterSave(HomeActivity home) {
        EventUtil.post(9005);
        // Three seconds of main-looper time are run so that a delayed prompt comes due.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the newest dialog is showing and has the five-star view, so another dialog,
        // such as consent, or no dialog at all gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.five_image) != null ? dialog : null;
    }

    @Test
    public void starsBelowFiveOpenFeedbackAndClosingEndsThePrompt() throws Exception {
        HomeActivity home = AppRun.launch().get();
        Dialog dialog = ratingAfterSave(home);
        Button submit = dialog.findViewById(R.id.button);
        assertFalse(submit.isEnabled());
        // each star lights the stars up to it and picks its emoji
        for (int i = STARS.length - 1; i >= 0; i--) {
            dialog.findViewById(STARS[i]).performClick();
            for (int j = 0; j < STARS.length; j++) {
                assertEquals(j <= i ? R.drawable.light_star : R.drawable.grey_bg, resId(dialog.findViewById(STARS[j])));
            }
            assertEquals(EMOJI[i], resId(dialog.findViewById(R.id.iv_emoji)));
        }
        // Three stars enable submit, and the feedback screen gets praise_dialog 2, the zero-based
        // index of the third star.
        dialog.findViewById(STARS[2]).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        AppRun.idle();
        Intent feedback = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(2, feedback.getIntExtra("praise_dialog", -1));
        assertFalse(dialog.isShowing());
        // has_5_star ends up true even for three stars, and a later 9005 no longer brings up a
        // rating dialog.
        assertTrue(SPUtils.getBoolean("has_5_star"));
        assertNull(ratingAfterSave(home));
    }

    @Test
    public void ratingIsScheduledOnceAndDroppedWithTheScreen() throws Exception {
        AppRun.launch();
        EventUtil.post(9005);
        // Two posts before the delay ends still give only one shown dialog.
        EventUtil.post(9005);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // a screen torn down without finishing, as on rotation, shows no dialog later
        ActivityController<HomeActivity> controller = AppRun.launch();
        EventUtil.post(9005);
        // This screen is destroyed before its 3 seconds pass; the shown count staying at 1 shows
        // its pending prompt was dropped.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fiveStarsOpenTheStorePage() throws Exception {
        HomeActivity home = AppRun.launch().get();
        Dialog dialog = ratingAfterSave(home);
        dialog.findViewById(R.id.five_image).performClick();
        // With five stars, submit starts an ACTION_VIEW for the app's store page instead of
        // feedback.
        dialog.findViewById(R.id.button).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.quasato.downloader"));
    }

    @Test
    public void feedbackIsMailedWithTheStars() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("praise_dialog", 2)).setup().get();
        feedback.et_feedback.setText("Downloads are slow");
        feedback.findViewById(R.id.btn_feedback_send).performClick();
        // The started intent wraps the mail in EXTRA_INTENT; its body is expected to hold the
        // typed text and 3, the star count for index 2.
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Downloads are slow") && text.contains("3"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void consentShowsOnceInTheEu() throws Exception {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            HomeActivity home = AppRun.launch().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog.findViewById(R.id.tv_message);
            ClickColorSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickColorSpan.class);
            // every occurrence of the policy words is a link
            assertEquals(2, links.length);
            // The second link is clicked to show that later occurrences open the policy page too,
            // not just the first.
            links[1].onClick(message);
            assertEquals("https://downloader.example/policy-en.html", shadowOf(home).getNextStartedActivity().getDataString());
            dialog.findViewById(R.id.dialog_positive).performClick();
            AppRun.idle();
            assertFalse(dialog.isShowing());
            // The consent result is read from log lines under the Analytics tag.
            assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("gdpr") && l.msg.contains("OK")));

            // the listener ran before the dismiss listener, which logged OK; then never again
            AppRun.launch();
            // A new launch leaves the latest dialog not showing, so consent is not asked twice.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void consentClosedLogsCancelAndNeverShowsOutsideEu() throws Exception {
        AppRun.launch();
        // Under the default locale no dialog appears at all.
        assertNull(ShadowDialog.getLatestDialog());
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            AppRun.launch();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).performClick();
            AppRun.idle();
            assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("gdpr") && l.msg.contains("CANCEL")));
            // Closing logs CANCEL and stores privacy_policy_dialog as false; reading with a
            // default of true makes a missing key fail the check.
            assertFalse(SPUtils.getBoolean("privacy_policy_dialog", true));
        } finally {
            Locale.setDefault(before);
        }
    }
}
