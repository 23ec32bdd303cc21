/*
 * Shows a full-width dialog pinned to the bottom of the screen with one WheelView. Each show
 * method refills the shared SimpleAdapter from strings or WheelEntity items, optionally sets the
 * start item and title, then shows the dialog. Confirm passes the wheel's current position to
 * IOnSelectListener only when it indexes a loaded item. Any handled click dismisses the dialog.
 * The constructor runs init first, so every view field is looked up before any setter or show
 * method uses it.
 */
package com.hd.patrolsdk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.ui.widget.wheel.WheelView;

import java.util.List;

/**
 * 选择器
 */
public class WheelSelectDialog extends Dialog implements View.OnClickListener {

    private WheelView mWheel;
    /**
     * One adapter is reused for the dialog's lifetime, and every show method clears it before
     * adding, so items never build up across calls.
     */
    private WheelView.SimpleAdapter mAdapter = new WheelView.SimpleAdapter(); //定义本控件使用的adapter
    private TextView mConfirmTv;
    private TextView mTitleTv;
    /**
     * No code here assigns it, so it stays null unless set from inside the package; while null,
     * the show methods skip the header.
     */
    TextView mHeaderView; //如果需要显示header，则设置此值
    //点击选择后的回调
    private IOnSelectListener mOnSelectListener;

    public WheelSelectDialog(Context context) {
        this(context, null);
    }

    public WheelSelectDialog(Context context, IOnSelectListener onSelectListener) {
        super(context, R.style.WheelSelectDialogStyle);
        mOnSelectListener = onSelectListener;
        init();
    }

    public void setOnSelectListener(IOnSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    public void setConfirmText(String text) {
        if (mConfirmTv != null) {
            mConfirmTv.setText(text);
        }
    }


    /**
     * 初始化本控件需要的View
     */
    private void init() {
        setContentView(R.layout.dialog_wheel_selector);
        // Views are found through the decor view, which holds the layout set on the line above.
        final View root = getWindow().getDecorView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Colour 0 is fully transparent, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.PopupAnimation;

        mWheel = (WheelView) root.findViewById(R.id.wheelview);
        mConfirmTv = (TextView) root.findViewById(R.id.tv_wheel_confirm);
        mTitleTv = (TextView) root.findViewById(R.id.tv_wheel_title);
        mConfirmTv.setOnClickListener(this);
        root.findViewById(R.id.img_wheel_close).setOnClickListener(this);
        mWheel.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wheel_confirm) {
            int position = mWheel.getCurrentItem();
            // The range check drops a position the adapter does not hold, for example index 3 when
            // only 2 items are loaded; with no listener, nothing is reported.
            if (position >= 0 && position < mAdapter.getItemCount() && mOnSelectListener != null) {
                mOnSelectListener.onSelect(position);
            }
        }
        // Confirm and the close image both end here, so the dialog always closes.
        dismiss();
    }

    public void showWeList(List<? extends WheelEntity> list) {
        // On a null list the previous items stay and the dialog is not shown.
        if (list == null) return;
        mAdapter.clear();
        for (WheelEntity entity : list) {
            // Only the getEntity string is kept, so the reported position is the caller's index
            // into the same list.
            mAdapter.add(entity.getEntity());
        }

        show();
    }

    /**
     * 显示一个方法，可以显示新的数据
     */
    public void showWeList(List<? extends WheelEntity> list, int start, String title) {
        // The header is updated before the null-list check, so it changes even when nothing is
        // shown.
        if (mHeaderView != null) {
            if (TextUtils.isEmpty(title)) {
                mHeaderView.setVisibility(View.GONE);
            } else {
                mHeaderView.setVisibility(View.VISIBLE);
                mHeaderView.setText(title);
            }
        }

        if (list == null) return;
        mAdapter.clear();
        for (WheelEntity entity : list) {
            mAdapter.add(entity.getEntity());
        }

        // An out-of-range start, such as 5 with 3 items, leaves the wheel where it was.
        if (start >= 0 && start < list.size())
            mWheel.setCurrentItem(start);

        setTitle(title);
        show();
    }

    public void showList(List<String> list) {
        if (list == null) return;
        mAdapter.clear();
        mAdapter.addAll(list);

        show();
    }

    /**
     * 显示一个方法，可以显示新的数据
     */
    public void showList(List<String> list, int start, String title) {
        if (mHeaderView != null) {
            if (TextUtils.isEmpty(title)) {
                mHeaderView.setVisibility(View.GONE);
            } else {
                mHeaderView.setVisibility(View.VISIBLE);
                mHeaderView.setText(title);
            }
        }
        if (list == null) return;
        mAdapter.clear();
        mAdapter.addAll(list);
        // Unlike the WheelEntity variant, start is passed to the wheel unchecked.
        mWheel.setCurrentItem(start);

        setTitle(title);
        show();
    }

    public void setTitle(String title) {
        // A null or empty title clears the text instead of leaving the previous one.
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        } else {
            mTitleTv.setText("");
        }
    }

    /**
     * 点击选择时触发的回调
     */
    public interface IOnSelectListener {
        /**
         * The position indexes the list most recently shown.
         */
        void onSelect(int position);
    }

    /**
     * 本控件的数据类型要实现的接口
     */
    public interface WheelEntity {
        String getEntity();
    }

}
