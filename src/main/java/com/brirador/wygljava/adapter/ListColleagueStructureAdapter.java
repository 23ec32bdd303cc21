/*
 * Lists colleagues as CheckBox rows showing name and department. Types 1, 2 and 5 are pick modes,
 * where the box is drawn and ticked for people in listCheck or listSync. Other types hide the box.
 * People in listSync are always disabled, so their tick cannot be dropped. Membership is tested by
 * UserId, and the caller changes selection by passing new lists to update.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.colleague.BColleagueInfo;

import java.util.List;

/**
 * 同事列表: 选人模式(type 1、2、5)下每行带勾选框, 已选中的打勾, 已同步的打勾且不可改
 */
public class ListColleagueStructureAdapter extends BaseAdapter {
    private final Context context;
    private List<BColleagueInfo> listAll;
    private List<BColleagueInfo> listCheck;
    /**
     * Iterated in every getView, so it must not be null, though it may be empty.
     */
    private final List<BColleagueInfo> listSync;
    private final int type;

    public ListColleagueStructureAdapter(Context context, List<BColleagueInfo> listAll, List<BColleagueInfo> listCheck,
                                         List<BColleagueInfo> listSync, int type) {
        this.context = context;
        this.listAll = listAll;
        this.listCheck = listCheck;
        this.listSync = listSync;
        this.type = type;
    }

    public void update(List<BColleagueInfo> listAll, List<BColleagueInfo> listCheck) {
        this.listAll = listAll;
        this.listCheck = listCheck;
        notifyDataSetChanged();
    }

    private static boolean contains(List<BColleagueInfo> list, BColleagueInfo info) {
        for (BColleagueInfo e : list) {
            if (e.UserId == info.UserId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return listAll.size();
    }

    @Override
    public Object getItem(int position) {
        return listAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = (CheckBox) convertView;
        if (row == null) {
            row = new CheckBox(context);
            row.setId(R.id.checkbox);
            // The box takes neither clicks nor focus, so taps reach the list's item click handler,
            // which owns the selection.
            row.setClickable(false);
            row.setFocusable(false);
            row.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
            if (!(type == 1 || type == 2 || type == 5)) {
                // An empty drawable hides the box outside pick modes. Setting it once at creation
                // holds because type never changes.
                row.setButtonDrawable(new ColorDrawable(0));
            }
        }
        BColleagueInfo info = listAll.get(position);
        row.setText(info.UserName + (info.DepartmentName == null ? "" : "  " + info.DepartmentName));
        boolean pick = type == 1 || type == 2 || type == 5;
        boolean synced = contains(listSync, info);
        // Example: type 5 with UserId in listSync gives a ticked, disabled row. Type 3 is never
        // ticked, yet a synced row is still disabled.
        row.setChecked(pick && (synced || contains(listCheck, info)));
        row.setEnabled(!synced);
        return row;
    }
}
