package com.sysazo.swipe;

import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

/**
 * A screen that finishes when a drag starting at the left edge moves right more than a third of
 * the screen width (no sliding animation).
 */
public class SwipeBackActivity extends FragmentActivity {

    public boolean backEnabled = true;
    /** Raw x where an edge drag started, or -1 when no edge drag is under way. */
    public float downX = -1;

    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (backEnabled) {
            float density = getResources().getDisplayMetrics().density;
            int width = getResources().getDisplayMetrics().widthPixels;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a down within 24 dp of the screen's left edge arms the gesture. Raw x
                    // ignores any view offsets.
                    downX = ev.getRawX() <= 24 * density ? ev.getRawX() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // E.g. on a 1080 px wide screen the finger must travel more than 360 px to the
                    // right. The check runs on every move, so the screen can finish mid-drag.
                    if (downX >= 0 && ev.getRawX() - downX > width / 3f) {
                        downX = -1;
                        finish();
                        // The event is consumed, so no view receives it.
                        return true;
                    }
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        downX = -1;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    downX = -1;
                    break;
                default:
                    break;
            }
        }
        // Every other event, including the down that arms the gesture, still reaches the views.
        return super.dispatchTouchEvent(ev);
    }
}
