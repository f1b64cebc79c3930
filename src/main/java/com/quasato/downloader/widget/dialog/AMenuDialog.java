/*
 * Shows a list of strings as a popup menu that is as wide as its widest row, placed beside an
 * anchor view or at window coordinates, and scales it in from a chosen corner. Each show method
 * loads the items into the shared MenuAdapter and wraps the caller's click listener so that
 * picking a row also dismisses the menu. It then measures the list and picks both an offset and a
 * corner for the animation. A ScrollScaleAnimator is stored in animator and created on show only
 * when that field is null. dismiss plays its shrink animation, which clears the field and closes
 * the window at the end, so the next show builds a fresh animator.
 */
package com.quasato.downloader.widget.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.quasato.downloader.R;

import lib.common.helper.math.MathUtil;
import common.ads.sdk.internal.shared.utils.AppUtil;
import lib.common.ContextHolder;
import lib.common.res.ResUtil;
import lib.app.util.ScreenUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AMenuDialog extends PopupWindow {

    /**
     * Shared by all show methods; each call replaces its contents via setData.
     */
    public final MenuAdapter adapter;
    public final ListView listView;
    /**
     * Non-null from the first animated show until the shrink animation of dismiss reaches zero.
     */
    public ScrollScaleAnimator animator = null;

    public AMenuDialog(Context context) {
        // The content view is always a MenuListView, which makes the cast below valid.
        super(new MenuListView(context), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.MenuPopupAnim);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable());
        // The content view passed to super is always a MenuListView, so this cast holds.
        this.listView = (ListView) this.getContentView();
        // With zero divider height, getListViewHeight can sum row heights alone and still match
        // the drawn list.
        this.listView.setDividerHeight(0);
        this.listView.setBackgroundResource(R.drawable.bg_a_menu_dialog);
        this.adapter = new MenuAdapter();
        this.listView.setAdapter(this.adapter);
    }

    public AMenuDialog setTargetView(View view) {
        return this;
    }

    @Override
    public void dismiss() {
        if (this.animator != null) {
            this.animator.animateDismiss();
        } else {
            super.dismiss();
        }

    }

    /**
     * Inflates every row afresh with no recycled view and measures it with unspecified specs (0,
     * 0), then returns the sum of the row heights; padding is not included, and a missing adapter
     * gives 0.
     */
    public int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        } else {
            int totalHeight = 0;

            for(int i = 0; i < adapter.getCount(); ++i) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            return totalHeight;
        }
    }

    /**
     * Drops the menu under the anchor, or opens it upward when it would not fit, after a
     * long-press haptic that ignores the global haptic setting.
     */
    public void showAsDropDown(final View anchor, List<String> items, final AdapterView.OnItemClickListener itemClickListener) {
        anchor.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        this.adapter.setData(items);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickListener.onItemClick(parent, view, position, id);
                AMenuDialog.this.dismiss();
            }
        });
        // location[1] is the anchor's top within its window, so listBottom is where the list would
        // end if it were drawn from that top.
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        this.getContentView().measure(0, 0);
        int listViewHeight = this.getListViewHeight(this.listView);
        int screenHeight = ScreenUtil.getScreenHeight();
        int anchorHeight = anchor.getHeight();
        int listBottom = location[1] + listViewHeight;
        int maxVisibleHeight = MathUtil.fit(anchorHeight, 3, 4, listBottom);
        // When the screen height is greater than the value from MathUtil.fit, the menu opens
        // downward; otherwise it is raised above the anchor.
        if (screenHeight > maxVisibleHeight) {
            // Raises the menu by a quarter of the anchor height, for example by 10 px for a 40 px
            // anchor, so that it overlaps the anchor's lower edge; the gravity is START in LTR
            // layouts and END in RTL layouts.
            this.showAsDropDown(anchor, 0, -(anchorHeight / 4), !AppUtil.isRtl() ? Gravity.START : Gravity.END);
            // An animator still shrinking from a previous dismiss prevents a second scale-in from
            // starting.
            if (this.animator == null) {
                this.animator = new ScrollScaleAnimator(this.getContentView());
                this.animator.setPopupAnimation(!AppUtil.isRtl() ? PopupAnimation.ScaleFromRightTop : PopupAnimation.ScaleFromLeftTop);
                this.animator.animateShow();
            }
        } else {
            // The drop-down origin is the anchor's bottom, so an offset of -(list + anchor) puts
            // the menu's bottom on the anchor's top; for a 300 px list and a 40 px anchor the
            // offset is -340.
            this.showAsDropDown(anchor, 0, -listViewHeight - anchorHeight, !AppUtil.isRtl() ? Gravity.START : Gravity.END);
            if (this.animator == null) {
                this.animator = new ScrollScaleAnimator(this.getContentView());
                this.animator.setPopupAnimation(!AppUtil.isRtl() ? PopupAnimation.ScaleFromRightBottom : PopupAnimation.ScaleFromLeftBottom);
                this.animator.animateShow();
            }
        }

    }

    /**
     * Places the menu at absolute window coordinates without haptic feedback, and estimates its
     * height from dimension resources instead of measuring rows.
     */
    public void showItems(View parentView, int x, int y, List<String> items, final AdapterView.OnItemClickListener itemClickListener) {
        this.adapter.setData(items);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickListener.onItemClick(parent, view, position, id);
                AMenuDialog.this.dismiss();
            }
        });
        int itemCount = items.size();
        int itemHeight = (int) ResUtil.getDimension(R.dimen.a_menu_item_height);
        // Example: three items of 48 px plus 16 px of vertical padding give contentHeight = 160.
        int contentHeight = itemHeight * itemCount + (int) ResUtil.getDimension(R.dimen.a_menu_padding_vertical);
        int contentBottom = y + contentHeight;
        Context context = ContextHolder.getInstance().context;
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int screenHeight = 0;

        try {
            // getRealMetrics reports the full display size, including system bars, and is called
            // through reflection.
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keep the menu above the bottom edge of the screen
        if (contentBottom >= screenHeight) {
            // Example: with a screen 2000 px tall, y = 1900 and contentHeight = 160, the bottom
            // 2060 is at or past the edge, so y becomes 1840.
            y = screenHeight - contentHeight;
        }

        this.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
    }

    // Shows the menu at an offset from the anchor, flipping it so it stays on screen
    public void showAsDropDown(final View anchor, int x, int y, List<String> items, final AdapterView.OnItemClickListener itemClickListener) {
        // Long-press haptic that ignores the global haptic setting, as in the other anchored
        // overload.
        anchor.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        this.adapter.setData(items);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickListener.onItemClick(parent, view, position, id);
                AMenuDialog.this.dismiss();
            }
        });
        this.getContentView().measure(0, 0);
        int listViewHeight = this.getListViewHeight(this.listView);
        int screenHeight = ScreenUtil.getScreenHeight();
        int screenWidth = ScreenUtil.getScreenWidth();
        int contentWidth = this.getContentView().getMeasuredWidth();
        PopupAnimation animation;
        // Opens downward only if at least 200 px are still free below the list; for a screen 2000
        // px tall with a 600 px list and y = 1300, the sum is 2100, so the else branch shows the
        // menu at y - 600 = 700.
        if (screenHeight > listViewHeight + y + 200.0F) {
            int right = x + contentWidth;
            // Example: with x = 900, a 300 px content width and a 1080 px screen, right = 1200
            // overflows, so the menu shifts to 600 and scales from its top-right corner.
            animation = right > screenWidth ? PopupAnimation.ScaleFromRightTop : PopupAnimation.ScaleFromLeftTop;
            this.showAsDropDown(anchor, right > screenWidth ? x - contentWidth : x, y, !AppUtil.isRtl() ? Gravity.START : Gravity.END);
        } else {
            // When opening upward, the corner follows which half of the screen x falls in, while
            // the horizontal shift uses the same overflow test as above.
            animation = x > screenWidth / 2 ? PopupAnimation.ScaleFromRightBottom : PopupAnimation.ScaleFromLeftBottom;
            this.showAsDropDown(anchor, x + contentWidth > screenWidth ? x - contentWidth : x, y - listViewHeight,
                    !AppUtil.isRtl() ? Gravity.START : Gravity.END);
        }
        if (this.animator == null) {
            this.animator = new ScrollScaleAnimator(this.getContentView());
            this.animator.setPopupAnimation(animation);
            this.animator.animateShow();
        }
    }

    /**
     * Fixes its width to the widest row plus horizontal padding, so the WRAP_CONTENT popup is
     * sized to its longest label.
     */
    public static class MenuListView extends ListView {

        public MenuListView(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int measureWidth = this.measureWidthByChild() + this.getPaddingLeft();
            // The width is passed as EXACTLY and the parent's height spec is kept.
            super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth + this.getPaddingRight(),
                    MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        /**
         * Passes the previous row back in as convertView, so a single row view is rebound and
         * measured for each position; it returns 0 for an empty adapter.
         */
        public int measureWidthByChild() {
            int maxWidth = 0;
            View view = null;
            for(int i = 0; i < this.getAdapter().getCount(); ++i) {
                view = this.getAdapter().getView(i, view, this);
                view.measure(0, 0);
                if (view.getMeasuredWidth() > maxWidth) {
                    maxWidth = view.getMeasuredWidth();
                }
            }

            return maxWidth;
        }
    }

    /**
     * Plain text adapter over its own list of labels, with row ids equal to positions.
     */
    public static class MenuAdapter extends BaseAdapter {

        public final List<String> items = new ArrayList<>();

        public long getItemId(int position) {
            return position;
        }

        public Object getItem(int position) {
            return position;
        }

        public int getCount() {
            return this.items.size();
        }

        /**
         * Inflates R.layout.a_dialog_item only when no view is recycled and keeps its TextView in
         * a ViewHolder tag, so reused rows skip findViewById.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.a_dialog_item, null);
                holder = new ViewHolder();
                holder.textView = convertView.findViewById(R.id.a_dialog_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            String text = this.items.get(position);
            holder.textView.setText(text);
            return convertView;
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not reach the menu, then tells the list to redraw.
         */
        public void setData(List<String> items) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        public static class ViewHolder {
            public TextView textView;
        }
    }

    /**
     * Names the corner that ScrollScaleAnimator uses as its scale pivot.
     */
    public enum PopupAnimation {
        ScaleFromLeftTop,
        ScaleFromRightTop,
        ScaleFromLeftBottom,
        ScaleFromRightBottom
    }

    /**
     * Inner class, so it can clear the outer animator field and call PopupWindow's own dismiss
     * when the shrink ends.
     */
    public class ScrollScaleAnimator {

        public View targetView;
        public PopupAnimation popupAnimation = null;

        public ScrollScaleAnimator(View targetView) {
            this.targetView = targetView;
        }

        public void animateShow() {
            // Posting defers the pivot and scale work until after the popup has been shown, so the
            // sizes used for the pivot are set.
            this.targetView.post(new Runnable() {
                public void run() {
                    // A null popupAnimation leaves the pivot unchanged, and the view scales around
                    // its default pivot.
                    if (ScrollScaleAnimator.this.popupAnimation == PopupAnimation.ScaleFromRightBottom) {
                        targetView.setPivotX(targetView.getMeasuredWidth());
                        targetView.setPivotY(targetView.getHeight());
                    } else if (ScrollScaleAnimator.this.popupAnimation == PopupAnimation.ScaleFromRightTop) {
                        targetView.setPivotX(targetView.getMeasuredWidth());
                        targetView.setPivotY(0.0F);
                    } else if (ScrollScaleAnimator.this.popupAnimation == PopupAnimation.ScaleFromLeftTop) {
                        targetView.setPivotX(0.0F);
                        targetView.setPivotY(0.0F);
                    } else if (ScrollScaleAnimator.this.popupAnimation == PopupAnimation.ScaleFromLeftBottom) {
                        targetView.setPivotX(0.0F);
                        targetView.setPivotY(targetView.getHeight());
                    }

                    // Scales both axes from 0 to 1 over 250 ms with a fast-out, slow-in curve,
                    // using the animated fraction as the scale.
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = animation.getAnimatedFraction();
                            targetView.setScaleX(value);
                            targetView.setScaleY(value);
                        }
                    });
                    animator.setDuration(250L).setInterpolator(new FastOutSlowInInterpolator());
                    animator.start();
                }
            });
        }

        /**
         * Reverse of animateShow, from 1 down to 0 over 250 ms around the pivot already set.
         */
        public void animateDismiss() {
            ValueAnimator animator = ValueAnimator.ofFloat(
                    1.0F, 0.0F);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    targetView.setScaleX(value);
                    targetView.setScaleY(value);
                    // The final frame reaches 0, and the field is cleared first so the next show
                    // builds a new animator. The outer super.dismiss then closes the window
                    // directly, because the overridden dismiss would only start another shrink.
                    if (value <= 0.0F) {
                        AMenuDialog.this.animator = null;
                        AMenuDialog.super.dismiss();
                    }
                }
            });
            animator.setDuration(250L).setInterpolator(new FastOutSlowInInterpolator());
            animator.start();
        }

        public void setPopupAnimation(PopupAnimation animation) {
            this.popupAnimation = animation;
        }

    }
}
