package lib.core.manager;

import android.content.pm.PackageManager;

import com.quasato.downloader.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the listeners waiting for a permission answer; BaseActivity hands the answers here.
 */
public class AppManager {
    /**
     * Created eagerly with the class, so get() never returns null and needs no lock.
     */
    public static final AppManager instance = new AppManager();

    /**
     * Listeners waiting for the next permission answer; each is answered once and then dropped.
     */
    public final List<PermissionUtil.PermissionListener> callbacks = new ArrayList<>();

    public static AppManager get() {
        return instance;
    }

    /**
     * Every waiting listener is answered once: granted only when each permission was granted.
     */
    public void onPermissionResult(String[] permissions, int[] grantResults) {
        // An empty result array (an interrupted request) counts as denied, never as granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Copied and cleared before any listener runs: a listener that asks again lands in the
        // next round, and the loop never sees the list change.
        List<PermissionUtil.PermissionListener> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        for (PermissionUtil.PermissionListener listener : waiting) {
            if (granted) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        }
    }
}
