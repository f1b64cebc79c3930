/*
 * Decides whether a link points at one of two hardcoded hosts. isValid trims and parses the link,
 * requires an http or https scheme and a non-null host, then passes the host to isInternalHost. A
 * static map, kept in insertion order, pairs app package names with component class names.
 */
package app.filter;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class UrlValidator {
    public static LinkedHashMap<String, String> editorByPackage = new LinkedHashMap<String, String>() {
        {
            put("com.dv.adm", "com.dv.adm.AEditor");
            put("com.dv.adm.pay", "com.dv.adm.pay.AEditor");
            put("idm.internet.download.manager", "idm.internet.download.manager.Downloader");
            put("idm.internet.download.manager.plus", "idm.internet.download.manager.Downloader");
        }
    };
    public static boolean isInternalHost(String text) {
        try {
            List<String> hosts=new ArrayList<>();
            hosts.add("starmakerstudios.com");

            hosts.add("tmx28.app");

            for (String host : hosts) {
                // This is a substring match, so any text that contains a listed host anywhere,
                // including a longer host name, returns true. A null text throws inside the try
                // and yields false.
                if (text.contains(host)) {
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True for an http(s) link whose host is one of the hosts isInternalHost knows.
     */
    public static boolean isValid(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("https".equals(scheme) || "http".equals(scheme)) && uri.getHost() != null
                && isInternalHost(uri.getHost());
    }
}
