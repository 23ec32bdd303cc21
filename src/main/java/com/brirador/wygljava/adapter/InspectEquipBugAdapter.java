/*
 * Fills each row of an equipment defect list from a CheckItemInspectE: a one-based index,
 * equipment and item text, a repair-report state, the location and a shortened operation time.
 * getView inflates a row layout only when no recycled view is offered, caches its child views in a
 * ViewHolder stored as a keyed tag, and rebinds that holder on every reuse. The constructor flag
 * decides whether the first row is pushed down by a top margin.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * Description:设备缺陷list列表adapter
 */
public class InspectEquipBugAdapter extends ArrayAdapter<CheckItemInspectE> {

    /**
     * Context kept for the dp-to-pixel conversion of the top margin in getView.
     */
    Context act;
    private LayoutInflater INFLATER;
    List<CheckItemInspectE> lst;
    /**
     * When true, getView rewrites the top margin of viewTop on every row it binds.
     */
    private boolean isShowTopDivider;

    public InspectEquipBugAdapter(Context activity, List<CheckItemInspectE> lst,
                                  boolean isShowTopDivider) {
        // Resource id 0 is passed because getView always inflates its own layout instead of using
        // ArrayAdapter's default text view.
        super(activity, 0, lst);
        this.lst = lst;
        INFLATER = LayoutInflater.from(activity);
        this.act = activity;
        this.isShowTopDivider = isShowTopDivider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckItemInspectE checkItemInspectE = this.getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = INFLATER.inflate(R.layout.basic_list_item_equip_bug, parent, false);
            // 将holder赋值到tag中
            holder = new ViewHolder();
            // The holder is stored under the layout id as key, so the reuse branch must read it
            // back with that same key.
            convertView.setTag(R.layout.basic_list_item_equip_bug, holder);
            // 初始化view
            holder.txvIdx = (TextView) convertView.findViewById(R.id.txvIdx);
            holder.txvEquipName = (TextView) convertView.findViewById(R.id.txvEquipName);
            holder.txvIsReport = (TextView) convertView.findViewById(R.id.txvIsReport);
            holder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
            holder.txvEquipCode = (TextView) convertView.findViewById(R.id.txvEquipCode);
            holder.txvItemRemark = (TextView) convertView.findViewById(R.id.txvItemRemark);
            holder.txvLocation = (TextView) convertView.findViewById(R.id.txvLocation);
            holder.txvOpDate = (TextView) convertView.findViewById(R.id.txvOpDate);
            holder.viewTop = convertView.findViewById(R.id.viewTop);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_equip_bug);
        }
        // Position is zero-based, so the third row shows "3".
        holder.txvIdx.setText("" + (position + 1));
        holder.txvEquipName.setText(checkItemInspectE.EquipName);
        // Only IsReport equal to 1 counts as reported and is shown in grey; every other value gets
        // the unreported label in orange.
        if (checkItemInspectE.IsReport == 1) {
            holder.txvIsReport.setText("已报修");
            holder.txvIsReport.setTextColor(Color.parseColor("#666666"));
        } else {
            holder.txvIsReport.setText("未报修");
            holder.txvIsReport.setTextColor(Color.parseColor("#ff6600"));
        }
        holder.txvItemName.setText(checkItemInspectE.ItemName);
        holder.txvEquipCode.setText(checkItemInspectE.EquipCode);
        holder.txvItemRemark.setText(checkItemInspectE.ItemRemark);
        holder.txvLocation.setText(checkItemInspectE.Location);
        // Reparses the timestamp from the pattern with seconds and writes it back without them.
        holder.txvOpDate.setText(DataUtils.getDateStrFormat(checkItemInspectE.OpDate,
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));

        if (isShowTopDivider) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.viewTop.getLayoutParams();
            // Row 0 gets a 10 dp top margin and every other row 0; the explicit 0 matters because
            // a recycled first-row view would otherwise keep its 10 dp when reused further down.
            layoutParams.setMargins(layoutParams.leftMargin, Utils.dp2px(act, position == 0 ? 10 : 0),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.viewTop.setLayoutParams(layoutParams);
        }
        // Return the completed view to render on screen
        return convertView;
    }

    private class ViewHolder {
        public TextView txvIdx;
        public TextView txvEquipName;
        public TextView txvIsReport;
        public TextView txvItemName;
        public TextView txvEquipCode;
        public TextView txvItemRemark;
        public TextView txvLocation;
        public TextView txvOpDate;
        public View viewTop;
    }

}
