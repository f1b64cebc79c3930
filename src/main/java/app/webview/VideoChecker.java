/*
 * Finds a downloadable recording for a shared link in two ways and reports it as a DownloadItem to
 * a CheckListener. Script in the embedded WebView can call OnVideoFound through the "phoenix"
 * bridge, which builds the item from JSON and reports it at most once until release. loadVideo
 * instead queries the detail API with the recording id and sid taken from the link, then posts the
 * item to the application handler. Short links are first resolved by a RedirectResolver, which
 * calls loadVideo again with the target.
 */
package app.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import core.log.Logger;
import core.net.HttpClient;
import core.net.HttpRequest;
import core.task.TaskExecutor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quasato.downloader.AppApplication;
import com.quasato.downloader.activity.download.CheckResultTask;
import com.quasato.downloader.activity.download.UrlCheckCallback;
import com.quasato.downloader.bean.DownloadItem;

public class VideoChecker {

    public WebView webView;
    public final Context context;
    public final ViewGroup container;
    public VideoChecker(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        // Clears the container first so only this WebView is shown, filling the container.
        container.removeAllViews();
        webView = new WebView(this.context);
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // JavaScript, DOM storage and the database are enabled so page script can run and reach
        // the bridge. Wide viewport with overview mode fits the page to the view width.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setNeedInitialFocus(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setEnableSmoothTransition(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setDisplayZoomControls(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Mixed content mode exists only from Lollipop on, so older releases keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // App cache and database files go into the app's private "cache" and "db" directories. The
        // cap of 5242880 bytes is 5 × 1024 × 1024, which is 5 MB.
        settings.setAppCachePath(webView.getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheMaxSize(5242880L);
        settings.setDatabasePath(webView.getContext().getDir("db", Context.MODE_PRIVATE).getPath());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        WebView.setWebContentsDebuggingEnabled(false);

        // Page script can call the methods marked @JavascriptInterface, here OnVideoFound, through
        // the global object named phoenix.
        this.webView.addJavascriptInterface(this, "phoenix");
    }

    /**
     * Set by the first accepted OnVideoFound report and cleared only by release, so later script
     * reports are dropped.
     */
    public boolean submitted = false;

    /**
     * Takes a JSON string from page script. Empty input and the literal "null" are ignored. Only
     * an item with a non-empty source reaches the listener. Any failure is printed and swallowed,
     * and submitted then stays true.
     */
    @JavascriptInterface
    public void OnVideoFound(String value) {
        Logger.debug("OnVideoFound == == " + value);
        try {
            if (TextUtils.isEmpty(value) || TextUtils.equals(value, "null")) {
                return;
            }
            JSONObject json = JSON.parseObject(value);
            if (json == null) return;

            DownloadItem downloadItem = new DownloadItem();
            downloadItem.avatar = json.getString("avatar");
            downloadItem.content = json.getString("content");
            downloadItem.name = json.getString("name");
            downloadItem.poster = json.getString("poster");
            downloadItem.source = json.getString("source");
            downloadItem.type = json.getString("type");
            // The item's link comes from currentUrl, not from the JSON.
            downloadItem.url = currentUrl;
            if (!TextUtils.isEmpty(downloadItem.source)) {
                if (!submitted){
                    submitted=true;
                    listener.onCheckResult(downloadItem);
                }
            }

            // The raw payload is written only when the logger level is 1 or lower.
            if (1 >= Logger.level) {
                Logger.write("value====" + value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CheckListener listener = null;

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    public interface CheckListener {
        void onCheckResult(DownloadItem item);
    }

    public String currentUrl = "";
    /**
     * Short links on the redirect host are first resolved off-thread and come back here with their
     * target. Other URLs must carry recordingId and from_sid, each read up to the next '&' or the
     * end of the link.
     */
    public void loadVideo(final String url) {
        // Links that contain the short-link host go to a background resolver and this call ends
        // there. The resolver re-enters loadVideo with the redirect target.
        if (url.contains("tmx28.app")) {
            TaskExecutor.getInstance().execute(new RedirectResolver(this, url));
            return;
        }
        // A missing parameter yields "", which goes into the detail URL as an empty value instead
        // of failing here.
        String from_sid = extractParam(url, "from_sid=","&");
        String recordingId = extractParam(url, "recordingId=","&");

        // Unix time in whole seconds, for example 12345678 ms gives 12345.
        long ts = System.currentTimeMillis() / 1000;
        String detailUrl = String.format("https://m.starmakerstudios.com/api/recordings/%s/share/detail?ts=%s&from_sid=%s", recordingId, ts, from_sid);
        HttpClient client = HttpClient.getInstance();
        HttpRequest.Callback callback = new HttpRequest.Callback() {
            @Override
            public void onResponse(boolean success, String body) {
                // A failed or unparsable answer delivers nothing; the check's timeout reports it.
                if (!success || !JSON.isValidObject(body)) return;
                // The name and avatar come from user, the media fields from recording. A missing
                // object ends the callback without a result.
                JSONObject json = JSON.parseObject(body);
                JSONObject user = json.getJSONObject("user");
                if (user == null) return;
                String profile_image = user.getString("profile_image");
                String name = user.getString("name");

                JSONObject recording = json.getJSONObject("recording");
                if (recording == null) return;
                String media_type = recording.getString("media_type");
                String media_url = recording.getString("media_url");
                String recording_desc = recording.getString("recording_desc");
                String cover_image = recording.getString("cover_image");
                DownloadItem item = new DownloadItem();
                item.source = media_url;
                item.poster = cover_image;
                item.content = recording_desc;
                item.name = name;
                item.avatar = profile_image;
                // The type is reduced to two values: any media_type that contains "video" gives
                // "video", and anything else, including null, gives "audio".
                item.type = media_type != null && media_type.contains("video") ? "video" : "audio";

                if (listener != null) {
                    // Delivery goes through the application handler, so the listener runs on that
                    // handler's thread. The cast requires the listener to also implement
                    // UrlCheckCallback, and unlike OnVideoFound this path neither reads nor sets
                    // submitted.
                    AppApplication.handler.post(new CheckResultTask((UrlCheckCallback) listener, item));
                }

            }
        };

        HttpRequest request = new HttpRequest();
        request.url = detailUrl;
        request.params = null;
        request.callback = callback;

        request.post = false;
        request.body = null;
        request.headers = null;
        request.tag = null;
        // Sent as a GET with no params, body, headers or tag, and the result reaches the callback
        // above.
        client.execute(request);
        Logger.debug("execute2 url==" + detailUrl);
    }

    /**
     * Returns the text between startTag and the next endTag after it, or the end of the url, e.g.
     * "?recordingId=42&x=1" and "?recordingId=42" give "42". Without startTag "" is returned.
     */
    public final String extractParam(String url, String startTag, String endTag) {
        try {
            int start = url.indexOf(startTag);
            if (start < 0) return "";
            // The search for the end starts at the start tag, which holds no '&', so the first '&'
            // after it ends the value.
            int end = url.indexOf(endTag, start);
            if (end < 0) end = url.length();
            return url.substring((start + startTag.length()), end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void release() {
        listener = null;
        // With listener cleared first, a late HTTP response finds it null and posts nothing.
        // Resetting submitted lets a later check report again.
        webView.destroy();
        submitted=false;
    }

}
