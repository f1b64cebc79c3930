/*
 * Collects free-text feedback after a star rating and hands it to a mail app. initView reads the
 * star count from the intent and shows it, and the send button calls send, which builds the mail
 * and closes the screen.
 */
package com.quasato.downloader.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasato.downloader.R;
import com.quasato.downloader.base.BaseActivity;
import com.quasato.downloader.bean.EventInfo;

/**
 * Feedback after a 1-4 star rating: the text and the stars (extra "praise_dialog", a zero-based
 * star index) are sent as a mail.
 */
public class FeedbackActivity extends BaseActivity {

    public EditText et_feedback;
    public int stars;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView(View view) {
        // The extra is zero-based, so index 2 becomes 3 stars; without the extra the default -1
        // gives 0.
        stars = getIntent().getIntExtra("praise_dialog", -1) + 1;
        et_feedback = findViewById(R.id.et_feedback);
        ((TextView) findViewById(R.id.tv_feedback_stars)).setText(getString(R.string.feedback_stars, stars));
        findViewById(R.id.iv_feedback_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /** Opens the mail chooser with the text and the stars, then closes. */
    public void send() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with bare mailto: data limits the chooser to apps that handle mail.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_mail_text, et_feedback.getText().toString(), stars));
        startActivity(Intent.createChooser(intent, ""));
        // Closed right after the chooser starts, so coming back from the mail app does not show
        // this screen again.
        finish();
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
    }
}
