/*
 * Popup offering two checkable time-order options. Tapping an option selects it and closes the
 * popup, while tapping the surrounding area only closes it. setItemSelected records the previous
 * and new index, updates the check state and trailing tick icon on both options, and then reports
 * the new index through the listener interface declared in ServiceCategoryWindow.
 */
package com.hd.patrolsdk.modules.paidservice.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.utils.camera.ScreenUtils;

public class ServiceTimeOrderWindow extends PopupWindow {
    private CheckedTextView mFirst;
    private CheckedTextView mSecond;
    /**
     * Index of the chosen option, 0 for the first and 1 for the second. The views' initial checked
     * look comes from the layout, not from this value.
     */
    public int selectItem = 0;
    public int lastSelectItem = 0;
    public ServiceCategoryWindow.IServiceCategorySelectListener mIServiceCategorySelectListener;

    public ServiceTimeOrderWindow(Context context) {
        super(context);
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ScreenUtils.getScreenHeight(context) - ScreenUtils.dipConvertPx(context, 140));
        // A non-null background, together with outside-touchable, lets touches outside dismiss the
        // popup on older Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View msgView = LayoutInflater.from(context).inflate(R.layout.view_service_time_order_window, null);
        // A click on the root view closes the popup and leaves the selection unchanged.
        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mFirst = (CheckedTextView) msgView.findViewById(R.id.first_item);
        mFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(0);
                dismiss();
            }
        });
        mSecond = (CheckedTextView) msgView.findViewById(R.id.second_item);
        mSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(1);
                dismiss();
            }
        });
        setContentView(msgView);
    }

    private void resetDrawable(TextView view, boolean select){
        if (select){
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.flow_done, 0);
        }else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
    public void setItemSelected(int item){
        // Re-selecting the current item returns early, so the listener is not called and
        // lastSelectItem stays the same. For example, choosing 1 while 0 is selected sets
        // lastSelectItem to 0 and selectItem to 1, checks the second option, and notifies with 1.
        if( item == selectItem){
            return;
        }
        lastSelectItem = selectItem;
        selectItem = item;
        mFirst.setChecked(selectItem == 0);
        resetDrawable(mFirst, selectItem == 0);

        mSecond.setChecked(selectItem == 1);
        resetDrawable(mSecond, selectItem == 1);

        // The listener is optional and is called only after both views reflect the new selection.
        if (mIServiceCategorySelectListener != null){
            mIServiceCategorySelectListener.onItemSelect(item);
        }
    }
}
