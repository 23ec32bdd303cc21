/*
 * Popup that shows one task's details as plain text in a single TextView, opened as a drop-down
 * under an anchor view.
 */
package com.brirador.wygljava.activity.task;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.util.DataUtils;

/**
 * 任务详情弹窗: 任务名称、状态、标签、发起人与时间、部门、房产、跟进人
 */
public class HXTaskDetailPopWindow extends PopupWindow {
    /**
     * The only content view; its text is rebuilt on every show.
     */
    private final TextView txvDetail;

    public HXTaskDetailPopWindow(Activity context) {
        super(context);
        txvDetail = new TextView(context);
        txvDetail.setBackgroundColor(Color.WHITE);
        txvDetail.setTextColor(Color.parseColor("#333333"));
        txvDetail.setPadding(32, 32, 32, 32);
        setContentView(txvDetail);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * If the popup is already showing, this call only closes it and ignores task.
     */
    public void showPopupWindow(View anchor, HXTaskDetailE task) {
        if (isShowing()) {
            dismiss();
            return;
        }
        // Name, status, tag and creator are joined as they are, so a null in those fields prints
        // as "null". Department, house and follower print as empty text when null. The create date
        // is formatted by DataUtils.
        txvDetail.setText("任务：" + task.TaskName
                + "\n状态：" + task.TaskStatusName
                + "\n标签：" + task.TaskTag
                + "\n发起人：" + task.CreateUserName + "  " + DataUtils.getDateTimeFormatNormal(task.CreateDate)
                + "\n部门：" + (task.DepartmentName == null ? "" : task.DepartmentName)
                + "\n房产：" + (task.HouseName == null ? "" : task.HouseName)
                + "\n跟进人：" + (task.FollowUserName == null ? "" : task.FollowUserName));
        showAsDropDown(anchor);
    }
}
