package core.net;

import java.util.Map;

/**
 * One HTTP call for HttpClient; params go into the query string, body is sent on a post.
 */
public class HttpRequest {
    public String url;
    /**
     * Null or empty means no query string is added.
     */
    public Map<String, String> params;
    public Callback callback;
    /**
     * False keeps the connection's default GET, and body is not sent.
     */
    public boolean post;
    public String body;
    public Map<String, String> headers;
    public Object tag;

    public interface Callback {
        /**
         * Called on a worker thread; success is a 2xx answer, body is null when nothing came back.
         */
        void onResponse(boolean success, String body);
    }
}
