/*
 * Popup with three mutually exclusive options, each shown as a CheckedTextView with a check mark
 * drawn at its end. Tapping an option records it through setItemSelected and closes the popup, and
 * tapping anywhere else on the content also closes it. Callers read selectItem and lastSelectItem
 * afterwards to see what changed.
 */
package com.hd.patrolsdk.modules.instructions.task.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.utils.camera.ScreenUtils;

public class TaskTimeOrderWindow extends PopupWindow {

    public int selectItem = 0;
    public int lastSelectItem = 0;

    private CheckedTextView mFirst;
    private CheckedTextView mSecond;
    private CheckedTextView mThird;

    public TaskTimeOrderWindow(Context context) {
        super(context);

        setOutsideTouchable(true);
        setFocusable(true);
        // -1 is MATCH_PARENT. The height leaves 140 dp of the screen uncovered.
        setWidth(-1);
        setHeight(ScreenUtils.getScreenHeight(context) - ScreenUtils.dipConvertPx(context, 140));
        // A fully transparent background drawable lets the popup handle outside touches and
        // dismiss itself without painting over the content behind it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_task_time_window, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        mFirst = view.findViewById(R.id.first_item);
        mFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(0);
                dismiss();
            }
        });

        mSecond = view.findViewById(R.id.second_item);
        mSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(1);
                dismiss();
            }
        });

        mThird = view.findViewById(R.id.third_item);
        mThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(2);
                dismiss();
            }
        });

        setContentView(view);
    }

    private void resetDrawable(TextView textView, boolean isSelected){
        if (isSelected){
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.flow_done, 0);
        }else{
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Selecting the current item returns at once, so lastSelectItem keeps the last value that
     * differed. For example, going from 0 to 2 sets lastSelectItem to 0 and selectItem to 2, and
     * choosing 2 again changes nothing. Otherwise exactly the matching item is checked and given
     * the mark, and an index outside 0 to 2 unchecks all three.
     */
    public void setItemSelected(int selectItem){
        if (selectItem == this.selectItem){
            return;
        }else{
            lastSelectItem = this.selectItem;
            this.selectItem = selectItem;
        }
        mFirst.setChecked(selectItem == 0);
        resetDrawable(mFirst, selectItem == 0);
        mSecond.setChecked(selectItem == 1);
        resetDrawable(mSecond, selectItem == 1);
        mThird.setChecked(selectItem == 2);
        resetDrawable(mThird, selectItem == 2);
    }
}
