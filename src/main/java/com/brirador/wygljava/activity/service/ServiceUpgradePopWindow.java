/*
 * Shows a popup anchored to the bottom of the screen with three choices and a cancel row. A tap on
 * a choice closes the popup and passes that row's index to the callback as the type. Cancel only
 * closes the popup.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 升级弹窗: 回访/验收后选择是否升级流程; 选择结果以 UpgradeType(0不升级, 1升级, 2升级为计划内服务)交给 UpgradeImplements
 */
public class ServiceUpgradePopWindow extends PopupWindow {

    /**
     * The callback receives 0, 1 or 2, which is the index of the chosen label in LABELS.
     */
    public interface UpgradeImplements {
        void runRunnableUpgrade(int type);
    }

    /**
     * The order of LABELS sets the type codes, and the last entry must stay cancel because the
     * click handler treats the last index as cancel.
     */
    private static final String[] LABELS = {"不升级", "升级", "升级为计划内服务", "取消"};

    public ServiceUpgradePopWindow(Activity context, final UpgradeImplements upgradeImplements) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < LABELS.length; i++) {
            // Each listener keeps its own final copy of the loop index; for example, the third row
            // always reports 2.
            final int type = i;
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setTextSize(16);
            // Only the cancel row, the last one, is drawn in gray.
            item.setTextColor(i == LABELS.length - 1 ? Color.GRAY : Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 32, 0, 32);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // For the cancel row, type is 3, which is not below LABELS.length - 1, so the
                    // callback is skipped.
                    if (type < LABELS.length - 1) {
                        upgradeImplements.runRunnableUpgrade(type);
                    }
                }
            });
            root.addView(item);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable and touchable outside, with a transparent background drawable, so
        // a tap outside or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Calling this again while the popup is showing closes it, so one button can open and close
     * the popup.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }
}
