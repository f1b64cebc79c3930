/*
 * Connects SettingsActivity to its inflated layout. bind looks up each view id in the source,
 * stores the views that have fields on the target, and attaches click listeners that forward to
 * the target's onItemClick or onBack. Every lookup uses findRequiredView, so a layout missing any
 * of these ids makes binding fail rather than leaving a field null. unbind clears only the stored
 * fields, so it belongs after bind, once the target no longer needs the views.
 */
package com.quasato.downloader.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasato.downloader.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each found view in turn, and every lookup overwrites it before its cast
        // or listener uses it.
        View view;
        // The description names both the field and the method, so the error for a missing id
        // points at what needed it.
        view = finder.findRequiredView(source, R.id.siv_exit, "field 'siv_exit' and method 'onItemClick'");
        target.siv_exit = finder.castView(view, R.id.siv_exit, "field 'siv_exit'");
        // Every settings row forwards to the single onItemClick, which branches on the clicked
        // view's id. The debouncing wrapper drops a click that arrives before the main thread has
        // reset it after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_settings, "field 'll_settings'");
        target.ll_settings = finder.castView(view, R.id.ll_settings, "field 'll_settings'");
        view = finder.findRequiredView(source, R.id.iv_back_settings, "field 'iv_back_settings' and method 'onBack'");
        target.iv_back_settings = finder.castView(view, R.id.iv_back_settings, "field 'iv_back_settings'");
        // The back icon routes to onBack, which takes no argument, so the clicked view is not
        // passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_title_bar, "field 'layout_title_bar'");
        target.layout_title_bar = finder.castView(view, R.id.layout_title_bar, "field 'layout_title_bar'");
        view = finder.findRequiredView(source, R.id.tv_title_settings, "field 'tv_title_settings'");
        target.tv_title_settings = finder.castView(view, R.id.tv_title_settings, "field 'tv_title_settings'");
        view = finder.findRequiredView(source, R.id.ll_settings_item_child, "field 'll_settings_item_child'");
        target.ll_settings_item_child = finder.castView(view, R.id.ll_settings_item_child, "field 'll_settings_item_child'");
        view = finder.findRequiredView(source, R.id.siv_set_language, "field 'siv_set_language' and method 'onItemClick'");
        target.siv_set_language = finder.castView(view, R.id.siv_set_language, "field 'siv_set_language'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_privacy_safety, "field 'siv_privacy_safety' and method 'onItemClick'");
        target.siv_privacy_safety = finder.castView(view, R.id.siv_privacy_safety, "field 'siv_privacy_safety'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_about, "field 'siv_about' and method 'onItemClick'");
        target.siv_about = finder.castView(view, R.id.siv_about, "field 'siv_about'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        // The ad banner is stored but gets no listener here, because the activity starts loading
        // it itself.
        view = finder.findRequiredView(source, R.id.adx_banner, "field 'adx_banner'");
        target.adx_banner = finder.castView(view, R.id.adx_banner, "field 'adx_banner'");
        // From here on, rows are bound for clicks only: no target field receives them, so unbind
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.siv_share_with_friends, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_download_config, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_feedback, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_rate_us, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_more_apps, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
    }

    /**
     * Sets the ten view fields back to null so the target keeps no reference to the layout, while
     * the click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.siv_exit = null;
        target.ll_settings = null;
        target.iv_back_settings = null;
        target.layout_title_bar = null;
        target.tv_title_settings = null;
        target.ll_settings_item_child = null;
        target.siv_set_language = null;
        target.siv_privacy_safety = null;
        target.siv_about = null;
        target.adx_banner = null;
    }
}
