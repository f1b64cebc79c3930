/*
 * Marks a stretch of text as tappable: the text is drawn in the given colour with no underline,
 * and a tap goes to the listener when one is set.
 */
package com.quasato.downloader.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span drawn in one colour, without underline, that forwards taps to a listener.
 */
public class ClickColorSpan extends ClickableSpan {
    public int color;
    public OnClickListener listener;

    public ClickColorSpan(int color, OnClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener the span is coloured but does nothing when tapped.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    public interface OnClickListener {
        void onClick(View widget);
    }
}
