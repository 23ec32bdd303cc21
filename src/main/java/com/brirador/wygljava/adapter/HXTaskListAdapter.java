/*
 * Lists tasks in rows built in code. Each row is a vertical LinearLayout of three TextViews: name
 * with status, content, and creator with creation time. Taps go to an optional OnItemClickListener
 * as the row's position.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

/**
 * 任务列表: 每行任务名称、状态, 内容与发起人、时间; 点击行交给 OnItemClickListener
 */
public class HXTaskListAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private final Context context;
    private final List<HXTaskDetailE> lst;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener listener;

    public HXTaskListAdapter(Context context, List<HXTaskDetailE> lst) {
        this.context = context;
        this.lst = lst;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return lst.size();
    }

    @Override
    public HXTaskDetailE getItem(int position) {
        return lst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Assumes any recycled view is a row built below, so child indexes 0 to 2 always exist.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // Padding is in raw pixels, not dp, so rows look tighter on dense screens.
            row.setPadding(24, 16, 24, 16);
            for (int i = 0; i < 3; i++) {
                TextView txv = new TextView(context);
                txv.setTextColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
                txv.setTextSize(i == 0 ? 16 : 13);
                row.addView(txv);
            }
        }
        HXTaskDetailE task = lst.get(position);
        ((TextView) row.getChildAt(0)).setText(task.TaskName + "  " + (task.TaskStatusName == null ? "" : task.TaskStatusName));
        ((TextView) row.getChildAt(1)).setText(task.TaskContent);
        ((TextView) row.getChildAt(2)).setText(task.CreateUserName + "  " + DataUtils.getDateTimeFormatNormal(task.CreateDate));
        // Rebound on each call because a recycled row must report its new position, not the one it
        // was created for.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        return row;
    }
}
