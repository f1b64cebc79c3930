package lib.core.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-screen tracking entries, keyed by the screen's hash code; created on first use.
 */
public class Tracker {
    /**
     * Set on the first get(); null until then.
     */
    public static Tracker instance;

    public final Map<String, Object> entries = new HashMap<>();

    /**
     * Synchronized, so threads racing on the first call still share one instance.
     */
    public static synchronized Tracker get() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public void remove(String key) {
        entries.remove(key);
    }
}
