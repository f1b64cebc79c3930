/*
 * Butter Knife binder for HomeActivity. bind runs once per binding: it looks up the tab strip,
 * logo text, status icon and pager by id, casts them into the activity's public fields, and hooks
 * the feedback and settings icons to the activity's single onClick handler. unbind clears only the
 * four view fields; the click listeners stay on their views.
 */
package com.quasato.downloader.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasato.downloader.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.sliding_tab = finder.castView(view = finder.findRequiredView(source, R.id.sliding_tab, "field 'sliding_tab'"), R.id.sliding_tab, "field 'sliding_tab'");
        target.tv_logo = finder.castView(view = finder.findRequiredView(source, R.id.tv_logo, "field 'tv_logo'"), R.id.tv_logo, "field 'tv_logo'");
        target.iv_status = finder.castView(view = finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'"), R.id.iv_status, "field 'iv_status'");
        target.viewpager = finder.castView(view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
        // Butter Knife raises an error naming this method if the view is absent. The debouncing
        // listener drops repeated taps that land together before handing off to onClick.
        view = finder.findRequiredView(source, R.id.iv_feedback, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override public void unbind(T target) {
        target.sliding_tab = null;
        target.tv_logo = null;
        target.iv_status = null;
        target.viewpager = null;
    }
}
