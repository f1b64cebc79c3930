/*
 * Background task that reads the Location header of a single request to a URL without following
 * redirects. When it finishes, it hands a target that contains the recording host back to the
 * owner's loadVideo.
 */
package app.webview;

import android.text.TextUtils;

import core.task.TaskExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class RedirectResolver extends TaskExecutor.Task {

    public final String url;
    public final VideoChecker owner;

    public RedirectResolver(VideoChecker owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public Object doInBackground() {
        String urlFound = "";
        try {
            HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
            // Turning off redirect following keeps the first response, so its Location header can
            // be read. An IOException leaves the result as "", and a missing header gives null,
            // and both are ignored after execution.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            urlFound = conn.getHeaderField("Location");
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return urlFound;
    }

    @Override
    public void onPostExecute(Object s) {
        String redirectAfter = (String) s;
        super.onPostExecute(redirectAfter);
        if (!TextUtils.isEmpty(redirectAfter) && redirectAfter.contains("starmakerstudios.com")) {
            owner.loadVideo(redirectAfter);
        }
    }
}
