// Stand-in for the publisher's cross-promotion banner: shows nothing.
package com.belbefen.adx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list of promoted apps. This stand-in stays empty.
 */
public class AdxListView extends LinearLayout {

    public AdxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }
}
