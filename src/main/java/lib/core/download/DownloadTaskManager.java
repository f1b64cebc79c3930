/*
 * Keeps one in-memory list of DownloadBeans, loaded lazily from downloads.json and rewritten in
 * full after each change. start adds a bean, saves, and hands it to a new thread that streams the
 * body into a file under files/downloads, updating the bean's status and byte counts as it goes.
 * Status and progress reach listeners through posts to AppApplication.handler; status listeners
 * get a JSON copy of the bean, progress listeners the live bean. Access to the list and saving
 * synchronize on the manager.
 */
package lib.core.download;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.quasato.downloader.AppApplication;
import com.sysazo.downloader.DownloadBean;
import com.sysazo.downloader.DownloadQuery;

import lib.common.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads files over HTTP into files/downloads, one worker thread each, and keeps the list of
 * downloads in files/downloads.json (loaded on first use). Listeners hear of changes on the main
 * thread.
 */
public class DownloadTaskManager {
    public static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    /**
     * Copy-on-write list: each notification loop runs over a snapshot, so a callback may add or
     * remove listeners without disturbing the loop.
     */
    public final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first getDownloads; read and written only while holding the manager's lock.
     */
    public List<DownloadBean> downloads;

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public void addListener(DownloadListener listener) {
        // Adding the same listener twice keeps one entry, so it gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * A copy of all kept downloads, oldest first.
     */
    public synchronized List<DownloadBean> getDownloads() {
        if (downloads == null) {
            downloads = load();
        }
        // A new list each call: callers may change it freely, but the beans inside are the same
        // objects the worker threads update.
        return new ArrayList<>(downloads);
    }

    /**
     * Answers through every listener's onDownloadListLoaded, on the main thread.
     */
    public void query(final DownloadQuery query) {
        // The list is copied on the calling thread, so the answer shows the downloads as they were
        // at the call.
        final List<DownloadBean> list = getDownloads();
        AppApplication.handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onDownloadListLoaded(query, list);
                }
            }
        });
    }

    /**
     * Adds a pending download of url (extra: the caller's JSON) and fetches it on a worker thread.
     */
    public DownloadBean start(String url, String extra) {
        final DownloadBean bean = new DownloadBean();
        // The id is the current time in milliseconds and also names the file.
        bean.id = System.currentTimeMillis();
        bean.url = url;
        bean.extra = extra;
        // E.g. id 123 and a url ending in /v/clip.mp4 give downloads/123_clip.mp4; with no path
        // segment the file is just 123.
        String name = Uri.parse(url).getLastPathSegment();
        bean.path = new File(dir(), name == null ? String.valueOf(bean.id) : bean.id + "_" + name).getPath();
        // Loads the list if needed, then adds and saves under the same lock that download's final
        // save takes.
        synchronized (this) {
            getDownloads();
            downloads.add(bean);
            save();
        }
        // Listeners first see the bean as pending (190).
        notifyStatus(bean);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(bean);
            }
        }).start();
        return bean;
    }

    void download(DownloadBean bean) {
        File file = new File(bean.path);
        HttpURLConnection conn = null;
        try {
            // Status becomes running (192) before the connection opens.
            bean.status = 192;
            notifyStatus(bean);
            conn = (HttpURLConnection) new URL(bean.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // A 4xx or 5xx answer is thrown as an exception and handled like any other failure.
            if (conn.getResponseCode() >= 400) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length, so totalBytes may stay -1
            // until the end.
            bean.totalBytes = conn.getContentLength();
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[16384];
                long last = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    bean.currentBytes += n;
                    // At most five progress reports a second.
                    if (System.currentTimeMillis() - last >= 200) {
                        last = System.currentTimeMillis();
                        notifyProgress(bean);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // On completion totalBytes becomes the bytes actually read, so a missing length still
            // ends with current equal to total.
            bean.totalBytes = bean.currentBytes;
            notifyProgress(bean);
            bean.status = 200;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure removes the partial file and marks the bean failed (400); currentBytes
            // keeps what was read.
            file.delete();
            bean.status = 400;
        } finally {
            if (conn != null) conn.disconnect();
        }
        // The bean's final status is written to downloads.json under the lock.
        synchronized (this) {
            save();
        }
        notifyStatus(bean);
    }

    public void notifyStatus(DownloadBean bean) {
        // a copy, so each listener call sees the status of its own change
        final DownloadBean state = JSON.parseObject(JSON.toJSONString(bean), DownloadBean.class);
        AppApplication.handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onDownloadStatusChanged(state);
                }
            }
        });
    }

    public void notifyProgress(final DownloadBean bean) {
        // Posts the live bean, so listeners read its fields as they are when the post runs,
        // possibly further along than when it was posted.
        AppApplication.handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onDownloadProgressChanged(bean);
                }
            }
        });
    }

    public static File dir() {
        Context context = ContextHolder.getInstance().context;
        return new File(context.getFilesDir(), "downloads");
    }

    public static File listFile() {
        return new File(ContextHolder.getInstance().context.getFilesDir(), "downloads.json");
    }

    /**
     * Reads the kept list; a download that was still running when the app ended counts as failed.
     */
    public static List<DownloadBean> load() {
        List<DownloadBean> list = new ArrayList<>();
        File file = listFile();
        // No file yet means an empty list.
        if (!file.exists()) {
            return list;
        }
        try {
            // A read or parse error is printed and leaves the list empty.
            list.addAll(JSON.parseArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"), DownloadBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (DownloadBean bean : list) {
            // Only finished downloads keep their status: pending (190) and running (192) become
            // failed (400), since no worker thread outlives the process.
            if (bean.status != 200) bean.status = 400;
        }
        return list;
    }

    /**
     * Writes the whole list over the file; callers hold the lock. An error is only printed,
     * leaving the file as far as the write got.
     */
    public void save() {
        try {
            OutputStream out = new FileOutputStream(listFile());
            out.write(JSON.toJSONString(downloads).getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
