/*
 * Confirmation dialog that previews a DownloadItem (poster, name and content text) and, on a yes
 * press, asks for storage permission before binding that item to a DownloadTaskView. initViews
 * must run before updateVideo, because updateVideo writes into the views that initViews looks up.
 * setDownloadTaskView supplies the view that receives the item. Both buttons close the dialog
 * first, and the no button does nothing more.
 */
package com.quasato.downloader.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.quasato.downloader.R;
import com.quasato.downloader.activity.view.DownloadTaskView;
import com.quasato.downloader.base.BaseDialog;
import com.quasato.downloader.bean.DownloadItem;
import com.quasato.downloader.utils.ImageUtil;
import com.quasato.downloader.utils.PermissionUtil;

public class CheckVideoDialog extends BaseDialog {

    public ImageView imageView;
    public TextView nameView;
    public TextView contentView;

    /**
     * Set only by a non-null updateVideo call; while it is null, the yes button only dismisses the
     * dialog.
     */
    public DownloadItem downloadItem;
    public DownloadTaskView downloadTaskView;

    public CheckVideoDialog() {
    }

    @Override
    public void initViews(View contentView) {
        imageView = contentView.findViewById(R.id.ivVideo);
        nameView = contentView.findViewById(R.id.tvName);
        this.contentView = contentView.findViewById(R.id.tvContent);
    }

    @OnClick({R.id.tvYes, R.id.tvNO})
    public void onClick(View view) {
        this.dismiss();
        if (view.getId() == R.id.tvYes && downloadItem != null) {
            // The final local copy makes the permission callback bind the item that was shown at
            // the time of the press, even if updateVideo replaces the field before the user
            // answers.
            final DownloadItem item = this.downloadItem;
            // The cast requires getContext() to return an Activity.
            PermissionUtil.requestPermission((Activity) this.getContext(), PermissionUtil
                    .PERMISSION_STORAGE,
                            new PermissionUtil.PermissionListener() {
                @Override
                public void onGranted() {
                    // If no task view was set, a granted permission has no effect; the true
                    // argument is passed through to bind unchanged.
                    if (downloadTaskView != null) {
                        downloadTaskView.bind(item, true);
                    }
                }

                @Override
                public void onDenied() {
                }
            });
        }

    }

    public void setDownloadTaskView(DownloadTaskView downloadTaskView) {
        this.downloadTaskView = downloadTaskView;
    }

    public void updateVideo(DownloadItem downloadItem) {
        // A null item is ignored, keeping the previous item and the text already shown.
        if (downloadItem != null) {
            this.downloadItem = downloadItem;
            // Loads the poster URL into the image view, with R.color.image_placeholder passed to
            // ImageUtil as the placeholder.
            ImageUtil.loadUrl(imageView, downloadItem.poster, R.color.image_placeholder);
            nameView.setText(downloadItem.name);
            contentView.setText(downloadItem.content);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_video;
    }
}
