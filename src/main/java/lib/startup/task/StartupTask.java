package lib.startup.task;

import com.quasato.downloader.AppApplication;

/**
 * Work that runs once the home screen is built.
 */
public class StartupTask {

    public static void start() {
        // Only records a "startup" trace; this method does nothing else.
        AppApplication.trace("startup");
    }
}
