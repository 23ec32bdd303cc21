/*
 * Lists stock-count plans, numbering rows from 1 and styling each row's action button and status
 * sign by SchemeStatus. The adapter is built with a no-argument constructor, so
 * setWaitCountPlanAdapter must be called before the list reads it, since it supplies the inflater,
 * the Activity and the data. A click on a row's button with the "未开盘" status passes the position
 * to the registered OnStartCountListener. For any other status it starts
 * AssetsWarehouseCheckActivity for a result, passing the plan's id, name, store house and status.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCheckActivity;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseCheckDataE;

import java.util.List;

public class WaitCountPlanAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity context;
    private List<AssetsWarehouseCheckDataE> waitCountPlanData;
    private Fragment fragment;

    public WaitCountPlanAdapter() {
    }

    /**
     * Returns this so the call can be chained after construction. The list is kept as the same
     * reference, so later changes to it appear after notifyDataSetChanged.
     */
    public WaitCountPlanAdapter setWaitCountPlanAdapter(Fragment fragment, Activity context, List<AssetsWarehouseCheckDataE> waitCountPlanData) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.waitCountPlanData = waitCountPlanData;
        this.fragment = fragment;
        return this;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if setWaitCountPlanAdapter was never called, because the
        // list is still null.
        return waitCountPlanData.size();
    }

    @Override
    public Object getItem(int position) {
        return waitCountPlanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Views are looked up only when a row is inflated, and the holder travels in the view's
        // tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_wait_count_pan, parent, false);

            holder.tvNum = convertView.findViewById(R.id.tv_num);
            holder.tv_plan_name = convertView.findViewById(R.id.tv_plan_name);
            holder.tv_asset_type = convertView.findViewById(R.id.tv_asset_type);
            holder.tv_date = convertView.findViewById(R.id.tv_date);
            holder.tv_store_name = convertView.findViewById(R.id.tv_store_name);
            holder.tv_start_count = convertView.findViewById(R.id.tv_start_count);
            holder.tv_inventory_type = convertView.findViewById(R.id.tv_inventory_type);
            holder.tv_scheme_status = convertView.findViewById(R.id.tv_scheme_status);
            holder.tv_status_sign = convertView.findViewById(R.id.tv_status_sign);
            holder.tv_manage_name = convertView.findViewById(R.id.tv_manage_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AssetsWarehouseCheckDataE assetsWarehouseCheckDataE = waitCountPlanData.get(position);

        // The displayed number is one-based, so position 0 shows "1".
        holder.tvNum.setText((position + 1) + "");
        holder.tv_plan_name.setText(assetsWarehouseCheckDataE.PlanName);
        holder.tv_date.setText(assetsWarehouseCheckDataE.PlanBeginDate + " - " + assetsWarehouseCheckDataE.PlanEndDate);
        holder.tv_store_name.setText(assetsWarehouseCheckDataE.StoreHouseName);
        holder.tv_inventory_type.setText(assetsWarehouseCheckDataE.InventoryType);
        holder.tv_asset_type.setText(assetsWarehouseCheckDataE.InventoryAssetType);
        holder.tv_scheme_status.setText(assetsWarehouseCheckDataE.SchemeStatus);
        holder.tv_manage_name.setText(assetsWarehouseCheckDataE.SHManageUserName);

        // "未开盘" uses the start style. Every other status, "已开盘" included, uses the continue
        // style and shows its own status in the sign.
        if ("未开盘".equals(assetsWarehouseCheckDataE.SchemeStatus)) {
            holder.tv_start_count.setText("开始盘点");
            holder.tv_start_count.setBackgroundResource(R.drawable.hx_task_button_main_bg);

            holder.tv_status_sign.setText("未开盘");
            holder.tv_status_sign.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_status_sign.setBackgroundResource(R.drawable.bg_red_hollow_rectangle_no_corner);
        } else {
            holder.tv_start_count.setText("继续盘点");
            holder.tv_start_count.setBackgroundResource(R.drawable.assets_button_main_bg);

            holder.tv_status_sign.setText(assetsWarehouseCheckDataE.SchemeStatus);
            holder.tv_status_sign.setTextColor(context.getResources().getColor(R.color.text_needto_text_color));
            holder.tv_status_sign.setBackgroundResource(R.drawable.bg_orange_hollow_rectangle_no_corner);
        }


        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so the captured entity and position match the row on screen.
        holder.tv_start_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("未开盘".equals(assetsWarehouseCheckDataE.SchemeStatus)) {
                    // The listener is called with no null check, so setOnStartCountListener must
                    // be called before any "未开盘" button can be clicked.
                    listener.onClick(position);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, AssetsWarehouseCheckActivity.class);
                    intent.putExtra("PlanDetailID", assetsWarehouseCheckDataE.PlanDetailID);
                    intent.putExtra("PlanName", assetsWarehouseCheckDataE.PlanName);
                    intent.putExtra("StoreHouseName", assetsWarehouseCheckDataE.StoreHouseName);
                    intent.putExtra("SchemeStatus", assetsWarehouseCheckDataE.SchemeStatus);
                    // Only the "已结盘待提交" status adds extra_is_revers_check. For other statuses the
                    // extra is absent rather than false.
                    if ("已结盘待提交".equals(assetsWarehouseCheckDataE.SchemeStatus)) {
                        intent.putExtra("extra_is_revers_check", true);
                    }
                    // Started from the Activity passed to the setter, so the result for request
                    // code 110 arrives in that Activity's onActivityResult.
                    context.startActivityForResult(intent, 110);
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        public TextView tvNum;
        public TextView tv_plan_name;
        public TextView tv_asset_type;
        public TextView tv_date;
        public TextView tv_store_name;
        public TextView tv_start_count;
        public TextView tv_inventory_type;
        public TextView tv_scheme_status;
        public TextView tv_status_sign;
        public TextView tv_manage_name;
    }

    /**
     * Receives the position of a "未开盘" row whose button was clicked. It stays null until
     * setOnStartCountListener is called.
     */
    private OnStartCountListener listener;

    public void setOnStartCountListener(OnStartCountListener listener) {
        this.listener = listener;
    }

    public interface OnStartCountListener {
        void onClick(int position);
    }
}
