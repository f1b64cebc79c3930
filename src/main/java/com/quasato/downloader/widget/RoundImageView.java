/*
 * Draws the image clipped to a rectangle with rounded corners: each onDraw rebuilds a rounded-rect
 * path at the view's current size and clips the canvas to it before the normal image drawing.
 */
package com.quasato.downloader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A poster image with rounded corners (8 dp), clipped when drawn.
 */
public class RoundImageView extends ImageView {
    public Path path = new Path();
    public RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 8 dp in pixels, e.g. 16 px at density 2.
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to the image drawing, so later drawing on the same
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
