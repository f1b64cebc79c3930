/*
 * Fetches an image over HTTP and shows it in an ImageView, with an optional colour placeholder.
 * The two-argument loadUrl passes 0, meaning no placeholder; the task decodes the response into a
 * bitmap, and onPostExecute sets it only when decoding produced one.
 */
package com.quasato.downloader.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import core.task.TaskExecutor;

/**
 * Loads an image from a URL into an ImageView: fetched and decoded off the main thread, set on it.
 */
public class ImageUtil {

    public static void loadUrl(ImageView view, String url) {
        loadUrl(view, url, 0);
    }

    /** Shows the placeholder colour (when not 0) until the image arrives; a failure keeps it. */
    public static void loadUrl(final ImageView view, final String url, int placeholderColorRes) {
        if (placeholderColorRes != 0) {
            view.setImageDrawable(new ColorDrawable(view.getContext().getResources().getColor(placeholderColorRes)));
        }
        // The placeholder is already set, so an empty URL leaves it showing and starts no task.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TaskExecutor.getInstance().execute(new TaskExecutor.Task() {
            @Override
            public Object doInBackground() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // 15 seconds each for connecting and for reading.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    try (InputStream in = conn.getInputStream()) {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        // Runs after try-with-resources has closed the stream.
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // Any failure, such as a bad URL or an HTTP error, comes back as null.
                    return null;
                }
            }

            @Override
            public void onPostExecute(Object result) {
                // A null result, from a failed fetch or undecodable data, leaves the view as it
                // was.
                if (result instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) result);
                }
            }
        });
    }
}
