package lib.common;

import android.content.Context;

/**
 * Holds the application context, set once in AppApplication.onCreate.
 */
public class ContextHolder {
    public static final ContextHolder instance = new ContextHolder();

    /**
     * Null until set, and every helper that reads it fails before then.
     */
    public Context context;

    public static ContextHolder getInstance() {
        return instance;
    }
}
