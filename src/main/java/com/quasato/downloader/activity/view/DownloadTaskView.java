/*
 * Shows a single download task. The constructor inflates the layout, caches the child views,
 * registers downloadListener with the shared DownloadTaskManager and issues a query. bind fills in
 * the name, text and images and can start the download; progress callbacks then move the bar. A
 * status of 200 stores the bean as this view's tag and marks the task finished, so a later click
 * opens it through DownloadHelper. unregister is the only call here that removes the listener.
 */
package com.quasato.downloader.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import core.log.Logger;

import lib.core.download.DownloadHelper;
import lib.core.download.DownloadListener;
import lib.core.download.DownloadTaskManager;

import com.alibaba.fastjson.JSON;
import com.sysazo.downloader.DownloadBean;
import com.sysazo.downloader.DownloadQuery;
import com.quasato.downloader.R;
import com.quasato.downloader.analyze.AnalyticsUtil;
import com.quasato.downloader.bean.DownloadItem;
import com.quasato.downloader.utils.DownloadUtil;
import com.quasato.downloader.utils.EventUtil;
import com.quasato.downloader.utils.ImageUtil;
import com.quasato.downloader.widget.EffectiveShapeView;
import com.quasato.downloader.widget.RoundImageView;

import java.util.List;

public class DownloadTaskView extends FrameLayout implements View.OnClickListener {

    public RoundImageView posterView;
    public EffectiveShapeView avatarView;
    public TextView nameView;
    public TextView contentView;
    public ProgressBar progressBar;
    public TextView statusView;

    /**
     * The listener never compares a bean with the item this view was bound to, so any non-hidden
     * download the manager reports drives this one view.
     */
    public final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadListLoaded(DownloadQuery query, List<DownloadBean> bean) {
            super.onDownloadListLoaded(query, bean);
        }

        @Override
        public void onDownloadProgressChanged(DownloadBean bean) {
            super.onDownloadProgressChanged(bean);
            // Hidden downloads are skipped here as in onDownloadStatusChanged.
            if (!bean.isHidden()) {
                updateProgress(bean);
            }
        }

        @Override
        public void onDownloadStatusChanged(DownloadBean bean) {
            super.onDownloadStatusChanged(bean);
            if(!bean.isHidden()) {
                // 200: download finished
                if (bean.getStatus() == 200) {
                    Logger.debug("bean.getUri()===" + bean.getUri());
                    // onClick reads this tag, so the finished bean is set before markFinished
                    // makes the view clickable.
                    DownloadTaskView.this.setTag(bean);
                    DownloadTaskView.this.markFinished();
                    EventUtil.post(9004);
                }
            }
        }
    };

    public DownloadTaskView(Context context) {
        this(context, null);
    }

    public DownloadTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_download_task, this);

        posterView = findViewById(R.id.iv_poster);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_task_name);
        contentView = findViewById(R.id.tv_task_content);
        progressBar = findViewById(R.id.pb_task_progress);
        statusView = findViewById(R.id.tv_task_status);

        setOnClickListener(this);
        register();
    }

    public void register() {
        downloadListener.setTag(String.valueOf(getContext().hashCode()));
        DownloadTaskManager.getInstance().addListener(downloadListener);

        DownloadTaskManager.getInstance().query(new DownloadQuery());
    }

    public void unregister() {
        DownloadTaskManager.getInstance().removeListener(downloadListener);
    }


    @Override
    public void onClick(View v) {
        // The click listener is set on this view itself, so v is this view. Its tag is a
        // DownloadBean only after status 200 arrives; before that the click does nothing.
        Object tag = v.getTag();
        if (v.getTag() instanceof  DownloadBean) {
            DownloadHelper.open(v.getContext(), (DownloadBean) tag);
            AnalyticsUtil.logEvent("download_task_click");
        }
    }

    public final void updateProgress(DownloadBean bean) {
        long total = bean.getTotalBytes();
        long progress = 0;
        if (total > 0) {
            // Turns bytes into a percentage: 512 of 2048 gives 512*100/2048 = 25. The float is
            // truncated back to long before multiplying, and a total of 0 or less leaves the bar
            // at 0.
            progress = (long) (bean.getCurrentBytes() * 1f) * 100 / total;
        }
        progressBar.setProgress((int) progress);

        switch(bean.getStatus()) {
            case 190:
            case 192:
            case 194:
                // For statuses 190, 192 and 194, a hidden view is shown again by parsing the
                // bean's extra as DownloadItem JSON and binding it without starting a new request.
                if (getVisibility() == View.GONE) {
                    DownloadItem downloadItem = JSON.parseObject(bean.getExtra(), DownloadItem.class);
                    bind(downloadItem, false);
                }
                break;
            case 191:
            case 193:
            case 195:
            case 196:
                break;
            case 200:
                statusView.setVisibility(View.VISIBLE);
                break;
            case 400:
                break;
            default:
                Logger.debug("unknown type");
        }
    }

    public void markFinished() {
        // Sets the bar to 100 and makes the view clickable, so onClick can open the stored bean.
        progressBar.setProgress(10 * 10);
        statusView.setVisibility(View.VISIBLE);
        setClickable(true);

    }

    public void bind(DownloadItem downloadItem, boolean needStart) {
        if (downloadItem == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        // A freshly bound task starts unclickable, with the bar at 10 and the status view hidden;
        // markFinished reverses all three.
        setClickable(false);
        progressBar.setProgress(10);
        statusView.setVisibility(View.GONE);
        setClickable(false);

        nameView.setText(downloadItem.name);
        contentView.setText(downloadItem.content);

        ImageUtil.loadUrl(avatarView, downloadItem.avatar);
        ImageUtil.loadUrl(posterView, downloadItem.poster, R.color.image_placeholder);
        if (needStart) {
            // Clearing the tag drops any bean from an earlier finished task, so clicks do nothing
            // until the new download reports 200.
            setTag(null);
            String downloadData = JSON.toJSONString(downloadItem);
            DownloadUtil.startSimpleRequest(getContext(), downloadItem.source, downloadData);
        }
    }

    public boolean isContentVisible() {
        // True while the task is shown but not yet finished, since markFinished and status 200
        // make the status view visible.
        return getVisibility() == View.VISIBLE && statusView.getVisibility() == GONE;
    }
}
