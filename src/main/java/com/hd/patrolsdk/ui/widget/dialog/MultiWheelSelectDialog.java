/*
 * Shows three independent string wheels in a full-width dialog pinned to the bottom of the window,
 * and reports the chosen positions. Callers fill the wheels through showList and may preselect
 * positions with setCurrentItem. When confirm is pressed, the three indices go to
 * IOnSelectListener, and either button dismisses the dialog. The wheels do not affect each other,
 * so any cascading between columns is up to the caller.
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

public class MultiWheelSelectDialog extends Dialog implements View.OnClickListener {

    private WheelView mWheel1;
    private WheelView mWheel2;
    private WheelView mWheel3;

    private WheelView.SimpleAdapter mAdapter1 = new WheelView.SimpleAdapter();
    private WheelView.SimpleAdapter mAdapter2 = new WheelView.SimpleAdapter();
    private WheelView.SimpleAdapter mAdapter3 = new WheelView.SimpleAdapter();

    private IOnSelectListener mOnSelectListener;

    private TextView mTitleTv;

    public MultiWheelSelectDialog(Context context) {
        super(context, R.style.WheelSelectDialogStyle);
        setContentView(R.layout.dialog_multi_wheel_selector);

        // The window attributes are edited in place so the dialog spans the full width, sizes to
        // its content and sits at the bottom, with a transparent background and the popup
        // animation.
        View rootView = getWindow().getDecorView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.PopupAnimation;

        mTitleTv = (TextView) rootView.findViewById(R.id.tv_wheel_title);
        mWheel1 = (WheelView) rootView.findViewById(R.id.wheelview_one);
        mWheel2 = (WheelView) rootView.findViewById(R.id.wheelview_two);
        mWheel3 = (WheelView) rootView.findViewById(R.id.wheelview_three);

        rootView.findViewById(R.id.tv_wheel_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.img_wheel_close).setOnClickListener(this);

        // Each wheel keeps the same adapter for the dialog's whole life; showList only replaces
        // the adapter contents.
        mWheel1.setAdapter(mAdapter1);
        mWheel2.setAdapter(mAdapter2);
        mWheel3.setAdapter(mAdapter3);
    }

    /**
     * 设置选择监听
     *
     * @param onSelectListener
     */
    public void setSelectListener(IOnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // A null or empty title clears the text rather than keeping the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        } else {
            mTitleTv.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Both the confirm and the close control arrive here; only confirm can fire the callback,
        // and both dismiss the dialog.
        if (v.getId() == R.id.tv_wheel_confirm) {
            boolean isValid1 = false, isValid2 = false, isValid3 = false;
            int index1 = mWheel1.getCurrentItem();
            if (index1 >= 0 && index1 < mAdapter1.getItemCount()) {
                isValid1 = true;
            }
            int index2 = mWheel2.getCurrentItem();
            if (index2 >= 0 && index2 < mAdapter2.getItemCount()) {
                isValid2 = true;
            }
            int index3 = mWheel3.getCurrentItem();
            if (index3 >= 0 && index3 < mAdapter3.getItemCount()) {
                isValid3 = true;
            }

            // The callback fires only when all three current positions fall inside their adapters,
            // so a wheel with an empty list (item count 0) suppresses the callback while the
            // dialog still closes.
            if (isValid1 && isValid2 && isValid3) {
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(mWheel1.getCurrentItem(), mWheel2.getCurrentItem(), mWheel3.getCurrentItem());
                }
            }
        }
        dismiss();
    }

    /**
     * 设置三列的数据
     *
     * @param list1
     * @param list2
     * @param list3
     */
    public void showList(List<String> list1, List<String> list2, List<String> list3) {
        // Each adapter is cleared before it is refilled, so repeated calls replace rather than
        // append. Only the first wheel is reset to position 0; the second and third keep whatever
        // position they had.
        mAdapter1.clear();
        mAdapter1.addAll(list1);
        mAdapter2.clear();
        mAdapter2.addAll(list2);
        mAdapter3.clear();
        mAdapter3.addAll(list3);
        mWheel1.setCurrentItem(0); //默认设置第一个元素
    }


    /**
     * 设置当前的选择项
     *
     * @param index1
     * @param index2
     * @param index3
     */
    public void setCurrentItem(int index1, int index2, int index3) {
        // Each index is checked against its own adapter, so an out-of-range value leaves just that
        // wheel unchanged; e.g. (1, 5, 0) with a four-item second list moves only wheels one and
        // three. Call this after showList, since the checks use the current item counts.
        if (index1 >= 0 && index1 < mAdapter1.getItemCount()) {
            mWheel1.setCurrentItem(index1);
        }
        if (index2 >= 0 && index2 < mAdapter2.getItemCount()) {
            mWheel2.setCurrentItem(index2);
        }
        if (index3 >= 0 && index3 < mAdapter3.getItemCount()) {
            mWheel3.setCurrentItem(index3);
        }
    }

    /**
     * The indices are zero-based positions in the lists passed to showList.
     */
    public interface IOnSelectListener {
        /**
         * 选择回调函数
         */
        void onSelect(int index1, int index2, int index3);
    }

}
