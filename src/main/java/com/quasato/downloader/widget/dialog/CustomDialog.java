/*
 * Builds a dialog from the dialog_custom layout: the Builder's setters only store values, and
 * create inflates the layout, applies them, and wires the buttons and close icon to the dialog it
 * returns. The caller's dismiss listener is wrapped in a framework OnDismissListener guarded by a
 * flag, so it runs at most once per dialog. Each create call makes a new dialog with a new view
 * tree.
 */
package com.quasato.downloader.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasato.downloader.R;

/**
 * A dialog with an optional title, custom content, close icon and two buttons, made by its Builder.
 * The positive button runs its listener and then dismisses; the negative one only runs its listener.
 * Dismissing in any way calls the dismiss listener once.
 */
public class CustomDialog extends Dialog {
    /**
     * Caller's listener, copied from the Builder by create and called from the framework dismiss
     * listener.
     */
    public OnDismissListener dismissListener;
    /**
     * Set on the first dismiss notification; once true, later dismiss events are ignored, so the
     * listener is never called twice.
     */
    public boolean dismissNotified;

    public CustomDialog(Context context) {
        super(context);
    }

    /** Dismisses even a dialog that is not cancelable (same as dismiss). */
    public void forceDismiss() {
        dismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnDialogClickListener {
        void onClick(CustomDialog dialog);
    }

    /**
     * Only collects options; nothing is built until create, so setters may be called in any order.
     */
    public static class Builder {
        public Context context;
        public View view;
        public int customStyle;
        public boolean closeIcon;
        /**
         * Passed to Dialog.setCancelable in create.
         */
        public boolean cancelable = true;
        public CharSequence title;
        public CharSequence positiveText;
        public View.OnClickListener positiveViewListener;
        public OnDialogClickListener positiveListener;
        public CharSequence negativeText;
        public OnDialogClickListener negativeListener;
        /**
         * Visibility constant applied to the whole button row, so View.GONE hides both buttons
         * even when their texts are set.
         */
        public int buttonContainerVisibility = View.VISIBLE;
        public OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Style 1: the window has no frame of its own, only the dialog's card shows. */
        public Builder setCustomStyle(int style) {
            this.customStyle = style;
            return this;
        }

        /** Shows a close icon in the top corner that dismisses the dialog. */
        public Builder setCloseIcon() {
            this.closeIcon = true;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.title = context.getString(titleRes);
            return this;
        }

        /**
         * Each positive setter sets the text, so the later call's text wins, but a listener stored
         * by the other setter stays and also runs.
         */
        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveViewListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, OnDialogClickListener listener) {
            this.positiveText = context.getString(textRes);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, OnDialogClickListener listener) {
            this.negativeText = context.getString(textRes);
            this.negativeListener = listener;
            return this;
        }

        public Builder setButtonContainerVisible(int visibility) {
            this.buttonContainerVisibility = visibility;
            return this;
        }

        public Builder setDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView; Android rejects window feature requests once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View root = View.inflate(context, R.layout.dialog_custom, null);
            dialog.setContentView(root);
            // Style 1 swaps the window background for a transparent one; any other value keeps the
            // theme's background.
            if (customStyle == 1 && dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(cancelable);
            dialog.dismissListener = dismissListener;
            // Runs on every dismiss, whatever caused it: close icon, positive button, cancel or a
            // direct dismiss call.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (!dialog.dismissNotified && dialog.dismissListener != null) {
                        dialog.dismissNotified = true;
                        dialog.dismissListener.onDismiss();
                    }
                }
            });

            TextView titleView = root.findViewById(R.id.dialog_title);
            // The title view is shown only for a non-empty title; otherwise it keeps the layout's
            // own visibility.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            // The view goes into the dialog_content frame; a view that already has a parent makes
            // addView throw, so each create needs a view without one.
            if (view != null) {
                ((FrameLayout) root.findViewById(R.id.dialog_content)).addView(view);
            }
            View close = root.findViewById(R.id.dialog_close);
            // Without setCloseIcon the close view keeps its layout visibility and gets no
            // listener.
            if (closeIcon) {
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            root.findViewById(R.id.dialog_buttons).setVisibility(buttonContainerVisibility);
            Button positive = root.findViewById(R.id.dialog_positive);
            // An empty or unset text hides the button, so a button appears only when a setter gave
            // it text.
            if (TextUtils.isEmpty(positiveText)) {
                positive.setVisibility(View.GONE);
            } else {
                positive.setText(positiveText);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With both listener kinds set, the View listener runs first, then the
                        // dialog listener, then the dialog dismisses.
                        if (positiveViewListener != null) positiveViewListener.onClick(v);
                        if (positiveListener != null) positiveListener.onClick(dialog);
                        dialog.dismiss();
                    }
                });
            }
            Button negative = root.findViewById(R.id.dialog_negative);
            if (TextUtils.isEmpty(negativeText)) {
                negative.setVisibility(View.GONE);
            } else {
                negative.setText(negativeText);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing is left to the listener, e.g. by calling dialog.dismiss inside
                        // onClick.
                        if (negativeListener != null) negativeListener.onClick(dialog);
                    }
                });
            }
            return dialog;
        }
    }
}
