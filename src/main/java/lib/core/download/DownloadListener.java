package lib.core.download;

import com.sysazo.downloader.DownloadBean;
import com.sysazo.downloader.DownloadQuery;

import java.util.List;

/**
 * Download callbacks, all on the main thread; override the ones needed.
 */
public abstract class DownloadListener {
    public String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Every listener gets each query's answer, not only the one that asked.
     */
    public void onDownloadListLoaded(DownloadQuery query, List<DownloadBean> beans) {
    }

    /**
     * Receives the live bean, which the worker keeps changing; status changes receive a copy
     * instead.
     */
    public void onDownloadProgressChanged(DownloadBean bean) {
    }

    public void onDownloadStatusChanged(DownloadBean bean) {
    }
}
