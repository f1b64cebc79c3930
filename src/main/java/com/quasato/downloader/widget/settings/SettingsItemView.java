/*
 * Builds one horizontal row in code: a title read from the android:text attribute on the left,
 * taking the spare width, and a smaller description on the right, filled through setDescTxt.
 */
package com.quasato.downloader.widget.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: the title from the layout's android:text on the left, a description on the right.
 */
public class SettingsItemView extends LinearLayout {
    public TextView titleView;
    public TextView descView;

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Reads only android:text; a missing attribute gives a null title, shown as empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        // recycle hands the TypedArray back to the framework; it must not be read after this.
        a.recycle();

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 lets the title fill what the description leaves, pushing the
        // description to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(descView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDescTxt(String text) {
        descView.setText(text);
    }
}
