package com.quasato.downloader.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Hands a file picked for a web page's upload field (request code 2) back to the page.
 */
public class FileUploadUtil {
    /**
     * Holds one pending upload request at a time.
     */
    public static ValueCallback<Uri[]> filePathCallback;

    public static void onActivityResults(Activity activity, int resultCode, Intent data) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared after answering, so the page gets exactly one answer. Cancelling gives null.
            filePathCallback = null;
        }
    }
}
