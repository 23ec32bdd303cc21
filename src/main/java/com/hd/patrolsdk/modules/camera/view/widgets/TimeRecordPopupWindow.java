/*
 * Shows the given TextView as a popup that takes no focus and wraps its content, to display a time
 * string. setTimeTV changes the text. getHeightOffset adds 12 pixels to the text size.
 */
package com.hd.patrolsdk.modules.camera.view.widgets;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hd.patrolsdk.R;

public class TimeRecordPopupWindow extends PopupWindow {
    private TextView timeTV;
    private final float textSize;

    public TimeRecordPopupWindow(TextView timeTV) {
        super(timeTV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        textSize = timeTV.getContext().getResources().getDimensionPixelSize(R.dimen.edit_video_tip);
        // The pixel unit is needed because getDimensionPixelSize already returns pixels. Any other
        // unit would scale the size a second time.
        timeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        this.timeTV = timeTV;
    }

    public void setTimeTV(String timeStart){
        if (timeTV != null){
            timeTV.setText(timeStart);

        }
    }

    /**
     * 高度偏移量
     */
    public int getHeightOffset() {
        // A text size of 30 px gives an offset of 42.
        return (int)(textSize + 12);
    }
}
