/*
 * Builds the whole sheet in code inside a Dialog: a white column of items, then a separately
 * spaced cancel button, with the window pinned to the bottom at full width. Items are added with
 * addItems, each remembering its index for onItemClick; the listener is optional and checked on
 * every call. The cancel button reports onCancel and then dismisses, and every dismissal of the
 * dialog, by any route, reports onDismiss.
 */
package com.hd.patrolsdk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单: a list of items over a cancel button at the bottom of the screen.
 */
public class ActionSheet {

    public interface MenuItemClickListener {
        void onItemClick(int position);

        void onCancel();

        void onDismiss();
    }

    private final Context mContext;
    private final Dialog mDialog;
    private final LinearLayout mItemsLayout;
    private final TextView mCancelView;
    /**
     * Items in the order added; an item's index here is the position passed to onItemClick.
     */
    private final List<TextView> mItems = new ArrayList<>();
    private MenuItemClickListener mListener;

    public ActionSheet(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        // Must run before setContentView, which Android requires for window features.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp(8);
        // 8dp on left, right and bottom, none on top, so the sheet sits just above the screen's
        // lower edge.
        root.setPadding(margin, 0, margin, margin);

        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mItemsLayout.setBackgroundColor(Color.WHITE);
        root.addView(mItemsLayout);

        mCancelView = itemView("取消");
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = margin;
        root.addView(mCancelView, cancelParams);
        mCancelView.setOnClickListener(v -> {
            MenuItemClickListener listener = mListener;
            if (listener != null) listener.onCancel();
            // Dismissing here also fires the dismiss listener, so a tap on cancel gives onCancel
            // followed by onDismiss; the back key or an outside touch gives only onDismiss.
            dismissMenu();
        });

        mDialog.setContentView(root);
        mDialog.setOnDismissListener(d -> {
            if (mListener != null) mListener.onDismiss();
        });
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window lets the 8dp gap between the items and the cancel button show
            // the screen below.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: at density 2.75, 8dp gives 22.0 + 0.5 = 22.5, truncated to
        // 22, and 50dp gives 138.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView itemView(String title) {
        TextView tv = new TextView(mContext);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(Color.parseColor("#0A7AF8"));
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    public void setCancelButtonTitle(String title) {
        mCancelView.setText(title);
    }

    public void addItems(String... titles) {
        for (String title : titles) {
            // Taken before adding, so positions continue across calls: addItems("A", "B") then
            // addItems("C") gives C position 2.
            final int position = mItems.size();
            TextView tv = itemView(title);
            tv.setOnClickListener(v -> {
                if (mListener != null) mListener.onItemClick(position);
            });
            mItems.add(tv);
            mItemsLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
    }

    /** Size (sp) and colour of the item, or of the cancel button, with that title. */
    public void setTextSizeAndColor(String title, int color, int sizeSp, boolean bold) {
        // Searches the items and the cancel button; every view with that exact title changes, and
        // an unknown title changes nothing.
        List<TextView> all = new ArrayList<>(mItems);
        all.add(mCancelView);
        for (TextView tv : all) {
            if (tv.getText().toString().equals(title)) {
                tv.setTextColor(color);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
                tv.getPaint().setFakeBoldText(bold);
            }
        }
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        mListener = listener;
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void showMenu() {
        mDialog.show();
    }

    public void dismissMenu() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
