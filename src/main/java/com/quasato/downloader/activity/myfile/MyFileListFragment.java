/*
 * Shows the finished, non-hidden downloads in a list and opens a file when its row is tapped.
 * initViews registers a listener with the download manager and sends it a query; the manager
 * answers through onDownloadListLoaded, which rebuilds items and redraws the adapter. A 9004 event
 * repeats the query, and onDestroyView removes the listener.
 */
package com.quasato.downloader.activity.myfile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import lib.core.download.DownloadHelper;
import lib.core.download.DownloadListener;
import lib.core.download.DownloadTaskManager;

import com.alibaba.fastjson.JSON;
import com.quasato.downloader.AppApplication;
import com.quasato.downloader.R;
import com.quasato.downloader.activity.HomeActivity;
import com.quasato.downloader.base.BaseFragment;
import com.quasato.downloader.bean.DownloadItem;
import com.quasato.downloader.bean.EventInfo;
import com.quasato.downloader.utils.ImageUtil;
import com.sysazo.downloader.DownloadBean;
import com.sysazo.downloader.DownloadQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * My files page: the finished downloads, newest first; a row tap plays the file. Reloads when a
 * download finishes (event 9004).
 */
public class MyFileListFragment extends BaseFragment {

    /**
     * Read by the adapter and the row click handler; only onDownloadListLoaded changes it.
     */
    public final List<DownloadBean> items = new ArrayList<>();
    public final FileAdapter adapter = new FileAdapter();

    public final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadListLoaded(DownloadQuery query, List<DownloadBean> beans) {
            items.clear();
            for (DownloadBean bean : beans) {
                // Inserting at 0 reverses the manager's order: with beans a, b, c the list shows
                // c, b, a.
                if (isListed(bean)) items.add(0, bean);
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_file;
    }

    @Override
    public void initViews(View view) {
        ListView listView = view.findViewById(R.id.lv_my_file);
        listView.setEmptyView(view.findViewById(R.id.tv_my_file_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                DownloadHelper.open(getActivity(), items.get(position));
            }
        });
        // The tag is this fragment's hash code as text.
        downloadListener.setTag(String.valueOf(hashCode()));
        DownloadTaskManager.getInstance().addListener(downloadListener);
        // Loads the first list at once instead of waiting for a 9004 event.
        refreshData();
    }

    @Override
    public void refreshData() {
        DownloadTaskManager.getInstance().query(new DownloadQuery());
    }

    /**
     * Posting thread; query answers on the main thread.
     */
    @Override
    public void onEvent(EventInfo eventInfo) {
        // Any other event id is ignored.
        if (eventInfo.getId() == 9004) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        // Without this the manager keeps calling the listener after the view is gone.
        DownloadTaskManager.getInstance().removeListener(downloadListener);
        super.onDestroyView();
    }

    /**
     * True when a listed download was started from this link (read from the manager's kept list,
     * so it works before this page has loaded).
     */
    public boolean contains(String url) {
        for (DownloadBean bean : DownloadTaskManager.getInstance().getDownloads()) {
            // item(bean) never returns null, so an extra without a url gives a null url, and
            // url.equals(null) is false.
            if (isListed(bean) && url.equals(item(bean).url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page's star action: the rating dialog with this page's title.
     */
    public void onActionButtonClick() {
        // Assumes the host is HomeActivity; any other host fails the cast.
        HomeActivity activity = (HomeActivity) getActivity();
        activity.praiseDialogTask.dialogText = getString(R.string.my_file_praise_title);
        // Posted to the main-thread handler, so the dialog task runs after this click returns.
        AppApplication.handler.post(activity.praiseDialogTask);
    }

    static boolean isListed(DownloadBean bean) {
        // Only beans with status 200 that are not hidden pass.
        return bean.getStatus() == 200 && !bean.isHidden();
    }

    static DownloadItem item(DownloadBean bean) {
        DownloadItem item = JSON.parseObject(bean.getExtra(), DownloadItem.class);
        // When the parse gives null, an empty DownloadItem is returned so callers need no null
        // checks.
        return item != null ? item : new DownloadItem();
    }

    public class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Inflates only when the list has no recycled row to reuse.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_file, parent, false);
            }
            DownloadItem item = item(items.get(position));
            ((TextView) view.findViewById(R.id.tv_my_file_name)).setText(item.name);
            ((TextView) view.findViewById(R.id.tv_my_file_desc)).setText(item.content);
            ImageUtil.loadUrl(view.findViewById(R.id.iv_my_file_poster), item.poster);
            return view;
        }
    }
}
