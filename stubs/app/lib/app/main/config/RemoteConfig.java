// Stand-in for the remote config service: answers from the in-app defaults in res/values/remote_config.xml.
package lib.app.main.config;

import android.content.Context;

import lib.common.ContextHolder;

/**
 * Feature switches. Each key is a bool resource of the same name; an unknown key is false.
 */
public class RemoteConfig {

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        Context context = ContextHolder.getInstance().context;
        if (context == null) return false;
        int id = context.getResources().getIdentifier(key, "bool", context.getPackageName());
        return id != 0 && context.getResources().getBoolean(id);
    }
}
