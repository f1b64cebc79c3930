/*
 * Connects the tvYes and tvNO views of a CheckVideoDialog to its single onClick method, which
 * tells the two apart by view id. Each view gets a ButterKnife DebouncingOnClickListener, which
 * filters rapid repeat taps before forwarding. findRequiredView fails if either id is absent.
 * unbind has nothing to release because no view is stored on the target.
 */
package com.quasato.downloader.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasato.downloader.R;

public class CheckVideoDialog$$ViewBinder<T extends CheckVideoDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View yesView = finder.findRequiredView(source, R.id.tvYes, "method \'onClick\'");
        yesView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View noView = finder.findRequiredView(source, R.id.tvNO, "method \'onClick\'");
        noView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
