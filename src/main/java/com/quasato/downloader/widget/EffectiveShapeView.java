/*
 * Draws its image clipped to a circle: each onDraw rebuilds the path, clips the canvas to it, lets
 * ImageView draw and then restores the canvas.
 */
package com.quasato.downloader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round avatar: an ImageView whose image is clipped to the largest centred circle.
 */
public class EffectiveShapeView extends ImageView {
    public Path path = new Path();

    public EffectiveShapeView(Context context) {
        super(context);
    }

    public EffectiveShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // A 200 by 100 view gives a circle of radius 50 centred at (100, 50).
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        // Restoring removes the clip, so later drawing on this canvas is not cut to the circle.
        canvas.restore();
    }
}
