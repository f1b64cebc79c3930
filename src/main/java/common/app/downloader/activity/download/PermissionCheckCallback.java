/*
 * Waits for the storage permission result and, on grant, runs the fragment's link check on the
 * input text captured at construction.
 */
package common.app.downloader.activity.download;

import com.quasato.downloader.activity.download.DownloadFragment;
import com.quasato.downloader.utils.PermissionUtil;

/**
 * Starts the link check once storage permission is granted.
 */
public class PermissionCheckCallback implements PermissionUtil.PermissionListener {
    public final DownloadFragment fragment;
    public final String input;

    public PermissionCheckCallback(DownloadFragment fragment, String input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onGranted() {
        fragment.checkUrl(input);
    }

    @Override
    public void onDenied() {
    }
}
