package com.quasato.downloader.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import lib.core.manager.AppManager;

/**
 * Asks for runtime permissions; the answer comes back through AppManager.onPermissionResult.
 */
public class PermissionUtil {
    public static final String[] PERMISSION_STORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Already granted permissions answer at once; otherwise the listener waits for the dialog.
     */
    public static void requestPermission(Activity activity, String[] permissions, PermissionListener listener) {
        boolean granted = true;
        for (String permission : permissions) {
            // Checks every permission. An empty array counts as granted, and onGranted runs at
            // once.
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onGranted();
            return;
        }
        // Added before asking so the answer finds the listener. Request code 1.
        AppManager.get().callbacks.add(listener);
        // Asks for all of them again, including those already granted.
        activity.requestPermissions(permissions, 1);
    }

    public interface PermissionListener {
        void onGranted();

        void onDenied();
    }
}
