/*
 * Sends each HttpRequest on a thread of a shared cached pool: it builds the URL with the query
 * params, sets headers, writes the body for a post, reads the answer as UTF-8 text and calls the
 * request's callback on that worker thread. When a callback is set it is called exactly once per
 * request, with success false and a null body after any exception.
 */
package core.net;

import android.net.Uri;

import core.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HttpRequests with HttpURLConnection off the main thread and hands the answer to the
 * request's callback.
 */
public class HttpClient {
    public static final HttpClient instance = new HttpClient();

    /**
     * Cached pool: idle threads are reused and new ones made as needed, with no upper bound on
     * concurrent requests.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpClient getInstance() {
        return instance;
    }

    public void execute(final HttpRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(buildUrl(request)).openConnection();
                    // Ten seconds each for connecting and for waiting between reads.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (request.headers != null) {
                        for (Map.Entry<String, String> header : request.headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (request.post) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        OutputStream out = conn.getOutputStream();
                        // A post with a null body sends zero bytes.
                        out.write(request.body == null ? new byte[0] : request.body.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    // getResponseCode sends the request and waits for the status line.
                    int code = conn.getResponseCode();
                    success = code >= 200 && code < 300;
                    // Non-2xx answers read the error stream, which can be null, giving a null body
                    // with success false.
                    body = read(success ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                } catch (Exception e) {
                    Logger.logError(e);
                }
                if (request.callback != null) {
                    // A failing callback must not take the worker thread, and the app, down.
                    try {
                        request.callback.onResponse(success, body);
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
            }
        });
    }

    public static String buildUrl(HttpRequest request) {
        if (request.params == null || request.params.isEmpty()) {
            return request.url;
        }
        // Params are appended after any query already in the url, e.g. q = "a b" added to
        // "/find?x=1" gives "/find?x=1&q=a%20b".
        Uri.Builder builder = Uri.parse(request.url).buildUpon();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Returns null for a null stream; otherwise reads in 8 KB chunks to the end, closes the stream
     * and decodes all bytes as UTF-8.
     */
    public static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
