/*
 * Builds a dialog from a layout. The Builder collects texts and click callbacks, keyed by view id,
 * plus window settings. build() inflates the layout, puts the texts on TextViews, and wraps clicks
 * so each callback also gets the dialog. It then gives the content a rounded background inside a
 * transparent window. Each build() inflates a fresh view and returns a new dialog that the caller
 * still has to show.
 */
package com.brirador.delegate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brirador.delegate.dialog.listener.OnDialogClickListener;

/**
 * 自定义布局的弹窗: Builder 给出布局、文字、点击回调与窗口外观(宽度比例、位置、圆角、底色、阴影)
 */
public class AlertDialog extends Dialog {
    private final View contentView;

    private AlertDialog(Context context, View contentView) {
        super(context);
        // The no-title feature has to be requested before any content is set, which is why it
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.contentView = contentView;
        setContentView(contentView);
    }

    /** 布局中的控件 */
    public View getView(int viewId) {
        // Searches the content view on each call and returns null when the id is not in the
        // layout.
        return contentView.findViewById(viewId);
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        /**
         * Keyed by view id; setting the same id again replaces the earlier text.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<CharSequence>();
        private final SparseArray<OnDialogClickListener> listeners = new SparseArray<OnDialogClickListener>();
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnDismissListener onDismissListener;
        private boolean animation;
        /**
         * Zero, the default, leaves the window width as it is.
         */
        private float widthPercent;
        private int gravity = Gravity.CENTER;
        private int corner;
        private int backgroundColor = Color.WHITE;
        /**
         * A negative value keeps the window's own dim; values from 0 upward are applied as given.
         */
        private float dimAmount = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public Builder setOnClickListener(int viewId, OnDialogClickListener listener) {
            listeners.put(viewId, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /** 由底部滑入 */
        public Builder addDefaultAnimation() {
            this.animation = true;
            return this;
        }

        /** 宽度占屏幕宽度的比例 */
        public Builder setWidthPercent(float widthPercent) {
            this.widthPercent = widthPercent;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** 圆角(dp) */
        public Builder setCorner(int corner) {
            this.corner = corner;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public AlertDialog build() {
            // setContentView must be called before build. The layout is inflated without a parent,
            // so its root layout_ attributes are ignored and the width comes from widthPercent
            // instead.
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            final AlertDialog dialog = new AlertDialog(context, view);
            for (int i = 0; i < texts.size(); i++) {
                View v = view.findViewById(texts.keyAt(i));
                // Ids that are missing or are not TextViews are skipped silently; Buttons count,
                // because they are TextViews.
                if (v instanceof TextView) {
                    ((TextView) v).setText(texts.valueAt(i));
                }
            }
            for (int i = 0; i < listeners.size(); i++) {
                View v = view.findViewById(listeners.keyAt(i));
                final OnDialogClickListener listener = listeners.valueAt(i);
                if (v != null && listener != null) {
                    // The wrapper passes the dialog to the callback, which decides whether to
                    // dismiss it; a click does not dismiss on its own.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                            listener.onClick(dialog, clicked);
                        }
                    });
                }
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setOnDismissListener(onDismissListener);

            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(backgroundColor);
            // The radius is given in dp and scaled to pixels, e.g. 8 dp at density 2.0 gives 16
            // px.
            bg.setCornerRadius(corner * density);
            view.setBackground(bg);

            Window window = dialog.getWindow();
            // Transparent so that only the content's rounded background is drawn, not the window's
            // square one.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            if (animation) {
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
            WindowManager.LayoutParams attr = window.getAttributes();
            if (widthPercent > 0) {
                // E.g. 0.8 on a screen 1080 px wide gives 864 px; the height is left as the window
                // had it.
                attr.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthPercent);
            }
            if (dimAmount >= 0) {
                attr.dimAmount = dimAmount;
            }
            // The attributes are written back explicitly so the new width and dim take effect.
            window.setAttributes(attr);
            return dialog;
        }
    }
}
