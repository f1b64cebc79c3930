/*
 * Starts the player activity with the download's file Uri as the intent data.
 */
package lib.core.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quasato.downloader.activity.HotVideoPlayerActivity;
import com.sysazo.downloader.DownloadBean;

/**
 * Opens a finished download in the player screen.
 */
public class DownloadHelper {

    public static void open(Context context, DownloadBean bean) {
        Intent intent = new Intent(context, HotVideoPlayerActivity.class);
        intent.setData(bean.getUri());
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
