// Stand-in for Android-SpinKit's SpinKitView (not on Maven Central): a plain rotating-arc spinner.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate spinner: a quarter arc that turns while the view is shown.
 */
public class SpinKitView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    public float angle = 0;

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Always grey; unlike the library, this stub ignores style and color attributes.
        paint.setColor(0xFF888888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, angle, 90, false, paint);
        if (getVisibility() == VISIBLE) {
            // 30 degrees every 50 ms: one turn in 0.6 s.
            angle = (angle + 30) % 360;
            postInvalidateDelayed(50);
        }
    }
}
