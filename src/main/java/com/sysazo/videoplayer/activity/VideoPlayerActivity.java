package com.sysazo.videoplayer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the intent's data Uri (a saved file) full screen in a VideoView.
 */
public class VideoPlayerActivity extends Activity {

    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        // The intent must carry a data Uri; no extras are read.
        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }

    @Override
    public void onDestroy() {
        // Releases the player before the activity goes away.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
