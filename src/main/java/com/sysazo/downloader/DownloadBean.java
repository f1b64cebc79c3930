package com.sysazo.downloader;

import android.net.Uri;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;

/**
 * One download as the manager keeps it (and stores it as JSON). Status: 190 pending, 192 running,
 * 200 done, 400 failed. extra is the caller's JSON (a DownloadItem).
 */
public class DownloadBean {
    public long id;
    public String url;
    public String extra;
    public String path;
    /**
     * Stays 190 until the worker starts; load turns anything but 200 into 400.
     */
    public int status = 190;
    /**
     * This is -1 while unknown. It is set from the response length, then to the count actually
     * read once the download is done.
     */
    public long totalBytes = -1;
    public long currentBytes;
    public boolean hidden;

    public int getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * The saved file's Uri (not stored: it follows from path).
     */
    @JSONField(serialize = false)
    public Uri getUri() {
        // Throws while path is null, because File needs a path.
        return Uri.fromFile(new File(path));
    }

    public boolean isHidden() {
        return hidden;
    }
}
