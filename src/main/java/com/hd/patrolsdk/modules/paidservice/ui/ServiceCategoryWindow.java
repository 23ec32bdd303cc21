/*
 * Popup that lists every service category held in the shared DefaultDataManager list as a wrapping
 * grid of checkable chips, built once when the window is constructed. Each chip's tag is its index
 * in that list, and the same index is what setItemSelected takes and what the listener receives.
 * selectItem holds the checked chip, or -1 for none, and lastSelectItem holds the one before it. A
 * tap updates both, calls the listener only when a different chip is chosen, and closes the
 * window. Setting the selection from code checks the chip but calls no listener.
 */
package com.hd.patrolsdk.modules.paidservice.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCategoryInfo;
import com.hd.patrolsdk.utils.camera.ScreenUtils;

import java.util.List;

public class ServiceCategoryWindow extends PopupWindow {
    /**
     * Receives the tapped chip's index. When it is null, taps only update the chips.
     */
    public IServiceCategorySelectListener mIServiceCategorySelectListener;
    private FlexboxLayout mFlexBoxLayout;
    /**
     * -1 means no chip is checked; any other value is a child index of the flex box.
     */
    public int selectItem = -1;
    public int lastSelectItem = -1;

    public ServiceCategoryWindow(Context context) {
        super(context);
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // Height is the screen height minus 140dp.
        setHeight(ScreenUtils.getScreenHeight(context) - ScreenUtils.dipConvertPx(context, 140));
        // A transparent background drawable is given because PopupWindow needs one for outside
        // touches to dismiss it on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        FrameLayout mRootLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_service_category_window, null);
        // A tap on the root layout, outside the chips, closes the window without changing the
        // selection.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mFlexBoxLayout = (FlexboxLayout) mRootLayout.findViewById(R.id.flex_box);
        mFlexBoxLayout.setFlexWrap(FlexWrap.WRAP);

        List<ServiceCategoryInfo> list = DefaultDataManager.getsInstance().mServiceCategoryInfoList;
        // A null or empty list leaves the grid empty.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                mFlexBoxLayout.addView(buildItem(i, context));
            }
        }

        setContentView(mRootLayout);
    }

    /**
     * The index must be -1 or below the chip count, because getChildAt gives null past the end.
     * For example, from 2, setItemSelected(5) unchecks chip 2, checks chip 5 and sets
     * lastSelectItem to 2.
     */
    public void setItemSelected(int selectItem) {
        if (selectItem == this.selectItem) {
            return;
        }

        this.lastSelectItem = this.selectItem;
        // 回退上次选中的
        if (this.selectItem != -1) {
            CheckedTextView checkedTextView = (CheckedTextView) mFlexBoxLayout.getChildAt(this.selectItem);
            checkedTextView.setChecked(false);
        }

        // 选中当前
        if (selectItem != -1) {
            CheckedTextView checkedTextView = (CheckedTextView) mFlexBoxLayout.getChildAt(selectItem);
            checkedTextView.setChecked(true);
        }

        this.selectItem = selectItem;
    }

    /**
     * 生成每一项选项卡
     */
    private CheckedTextView buildItem(int i, Context context) {
        final CheckedTextView checkedTextView = new CheckedTextView(context);
        // Three chips fit a row: (screen width − 64dp) / 3 each, about 98dp on a 360dp screen,
        // with 6dp margins on every side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (ScreenUtils.getScreenWidth(context) - ScreenUtils.dipConvertPx(context, 64)) / 3,
                ScreenUtils.dipConvertPx(context, 28)
        );
        params.setMargins(
                ScreenUtils.dipConvertPx(context, 6),
                ScreenUtils.dipConvertPx(context, 6),
                ScreenUtils.dipConvertPx(context, 6),
                ScreenUtils.dipConvertPx(context, 6)
        );
        checkedTextView.setLayoutParams(params);
        checkedTextView.setTag(i);
        checkedTextView.setMaxLines(1);
        checkedTextView.setPadding(ScreenUtils.dipConvertPx(context, 7), ScreenUtils.dipConvertPx(context, 5), ScreenUtils.dipConvertPx(context, 7), ScreenUtils.dipConvertPx(context, 5));
        checkedTextView.setGravity(Gravity.CENTER);
        checkedTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        checkedTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        checkedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Reads the shared list again by index, so it must still hold index i while the chips are
        // built.
        checkedTextView.setText(DefaultDataManager.getsInstance().mServiceCategoryInfoList.get(i).getCategoryName());
        checkedTextView.setBackgroundResource(R.drawable.bg_service_item_selector);
        checkedTextView.setTextColor(ContextCompat.getColor(context, R.color.item_color_selector));

        checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the tag set above, not from the chip's current place in the
                // layout.
                int index = (Integer) v.getTag();

                // Tapping the selected item deselects it without notifying the listener.
                if (index == selectItem) {
                    CheckedTextView newCheckedTextView = (CheckedTextView) mFlexBoxLayout.getChildAt(selectItem);
                    newCheckedTextView.setChecked(false);

                    selectItem = -1;
                } else {

                    // Before the new chip is checked, the chip recorded in lastSelectItem is
                    // unchecked.
                    if (lastSelectItem != -1) {
                        CheckedTextView newCheckedTextView = (CheckedTextView) mFlexBoxLayout.getChildAt(lastSelectItem);
                        newCheckedTextView.setChecked(false);
                    }

                    CheckedTextView newCheckedTextView = (CheckedTextView) mFlexBoxLayout.getChildAt(index);
                    newCheckedTextView.setChecked(true);
                    selectItem = index;

                    if (mIServiceCategorySelectListener != null) {
                        mIServiceCategorySelectListener.onItemSelect(index);
                    }
                }

                // Set to the tapped index in both branches, even after a deselect, so the next tap
                // on another chip unchecks this one.
                lastSelectItem = index;
                dismiss();
            }
        });

        return checkedTextView;
    }

    public interface IServiceCategorySelectListener {
        void onItemSelect(int position);
    }

}
