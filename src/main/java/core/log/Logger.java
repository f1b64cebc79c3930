package core.log;

import android.util.Log;

/**
 * The app's log. Level 1 is verbose: callers write details only while level is 1 or lower.
 */
public class Logger {
    public static final String TAG = "Downloader";
    /**
     * The default of 2 keeps detail logging off. None of these methods checks level; callers do.
     */
    public static int level = 2;

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void write(String msg) {
        Log.v(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
