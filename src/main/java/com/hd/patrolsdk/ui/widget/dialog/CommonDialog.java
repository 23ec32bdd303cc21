/*
 * Builds a fixed dialog layout entirely in code: a rounded white column holding an optional title,
 * a message, and a row of two equal buttons with cancel on the left and ensure on the right. The
 * setters change the text or visibility of those views and return the dialog, so they can be
 * chained before show(). Both buttons call the listener if one is set, then dismiss.
 * setDialogState only decides whether the cancel button is shown.
 */
package com.hd.patrolsdk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用对话框: a title, a message and an ensure and a cancel button. ALERT shows the ensure button
 * only; a click tells the listener, then closes the dialog.
 */
public class CommonDialog extends Dialog {

    public enum DIALOG_STATE {
        NORMAL,
        GUIDE,
        ALERT
    }

    public interface OnClickListener {
        void onEnsureClick(View view);

        void onCancelClick(View view);
    }

    private final TextView mTitle;
    private final TextView mMessage;
    private final TextView mEnsure;
    private final TextView mCancel;
    private OnClickListener mListener;

    public CommonDialog(Context context) {
        super(context);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(pad, pad, pad, 0);
        // Hidden until setDialogTitle receives a non-empty title, so a dialog without a title
        // leaves no empty gap above the message.
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle);

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.parseColor("#666666"));
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(pad, pad, pad, pad);
        root.addView(mMessage);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mCancel = button(context, "取消", Color.parseColor("#999999"));
        mEnsure = button(context, "确定", Color.parseColor("#0A7AF8"));
        // Zero width with weight 1 each splits the row into equal halves. When the cancel button
        // is GONE, the ensure button takes the whole row.
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        buttons.addView(mEnsure, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        root.addView(buttons);

        // The listener runs before dismiss. With no listener set, the button only closes the
        // dialog.
        mEnsure.setOnClickListener(v -> {
            if (mListener != null) mListener.onEnsureClick(v);
            dismiss();
        });
        mCancel.setOnClickListener(v -> {
            if (mListener != null) mListener.onCancelClick(v);
            dismiss();
        });
        // The width is fixed at 280dp whatever the screen size, and the height follows the
        // content.
        setContentView(root, new ViewGroup.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // Replaces the default window background with a drawable that has no color set, so
            // only the root's rounded white shape is visible.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    private static TextView button(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static int dp(Context context, float dp) {
        // Converts dp to pixels, rounding to the nearest pixel. For example, 20dp at density 2.625
        // is 52.5, plus 0.5 gives 53.0, which truncates to 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public CommonDialog setDialogTitle(String title) {
        mTitle.setText(title);
        // A null or empty title hides the row again, so a reused dialog can drop its title.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setDialogMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    public CommonDialog setDialogEnsure(String text) {
        mEnsure.setText(text);
        return this;
    }

    public CommonDialog setDialogCancel(String text) {
        mCancel.setText(text);
        return this;
    }

    public CommonDialog setDialogState(DIALOG_STATE state) {
        // Only ALERT hides cancel; NORMAL and GUIDE look the same here.
        mCancel.setVisibility(state == DIALOG_STATE.ALERT ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setDialogListener(OnClickListener listener) {
        mListener = listener;
        return this;
    }
}
