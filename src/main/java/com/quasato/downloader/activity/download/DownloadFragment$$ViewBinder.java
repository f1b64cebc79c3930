/*
 * Binds DownloadFragment's views for Butter Knife. bind looks up each required view in source,
 * casts it into the matching public field on the fragment, and routes clicks on btn_download and
 * et_paste to target.onClick. unbind nulls the same fields so the fragment no longer holds the
 * views.
 */
package com.quasato.downloader.activity.download;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasato.downloader.R;

public class DownloadFragment$$ViewBinder<T extends DownloadFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_download_button, "field 'll_download_button'");
        target.ll_download_button = finder.castView(view, R.id.ll_download_button, "field 'll_download_button'");
        // btn_download is both stored in a field and given the click listener, so its lookup
        // message mentions both uses.
        view = finder.findRequiredView(source, R.id.btn_download, "field 'btn_download' and method 'onClick'");
        target.btn_download = finder.castView(view, R.id.btn_download, "field 'btn_download'");
        // DebouncingOnClickListener drops a click that follows too closely on another, so a double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_download, "field 'll_download'");
        target.ll_download = finder.castView(view, R.id.ll_download, "field 'll_download'");
        view = finder.findRequiredView(source, R.id.spin_kit, "field 'spin_kit'");
        target.spin_kit = finder.castView(view, R.id.spin_kit, "field 'spin_kit'");
        view = finder.findRequiredView(source, R.id.et_facebook_url, "field 'et_facebook_url'");
        target.et_facebook_url = finder.castView(view, R.id.et_facebook_url, "field 'et_facebook_url'");
        view = finder.findRequiredView(source, R.id.download_task_view, "field 'download_task_view'");
        target.download_task_view = finder.castView(view, R.id.download_task_view, "field 'download_task_view'");
        view = finder.findRequiredView(source, R.id.ll_download_guide, "field 'll_download_guide'");
        target.ll_download_guide = finder.castView(view, R.id.ll_download_guide, "field 'll_download_guide'");
        view = finder.findRequiredView(source, R.id.fl_ad_container, "field 'fl_ad_container'");
        target.fl_ad_container = finder.castView(view, R.id.fl_ad_container, "field 'fl_ad_container'");
        view = finder.findRequiredView(source, R.id.fl_web_container, "field 'fl_web_container'");
        target.fl_web_container = finder.castView(view, R.id.fl_web_container, "field 'fl_web_container'");
        // et_paste only gets a click listener and has no field, which is why unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.et_paste, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // These are the nine fields assigned in bind. errorButton is not among them because
        // initViews sets it from the activity.
        target.ll_download_button = null;
        target.btn_download = null;
        target.ll_download = null;
        target.spin_kit = null;
        target.et_facebook_url = null;
        target.download_task_view = null;
        target.ll_download_guide = null;
        target.fl_ad_container = null;
        target.fl_web_container = null;
    }
}
