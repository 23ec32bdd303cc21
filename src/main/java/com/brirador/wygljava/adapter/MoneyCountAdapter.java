/*
 * Lists asset warehouse counting plans, one row per AssetsWarehouseCheckDataE, with dates,
 * warehouse, inventory and asset types, manager and a status badge. getView maps the SchemeStatus
 * text to a badge color and an action button label, and the button's click handler later
 * dispatches on that label: submit, resubmit and withdraw go to the OnAssetsItemClick callback,
 * while the view label opens AssetsWarehouseCheckActivity for the plan. A void action, shown for
 * withdrawn plans, also goes to the callback. The adapter uses the default constructor, so
 * setMoneyCountAdapter must supply inflater, context and data before getView runs.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCheckActivity;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseCheckDataE;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;

import java.util.ArrayList;
import java.util.List;

public class MoneyCountAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity context;
    /**
     * Starts empty so getCount returns 0 if the list is attached before any data is set.
     */
    private List<AssetsWarehouseCheckDataE> moneyCountData = new ArrayList<>();
    private OnAssetsItemClick onAssetsItemClick;


    /**
     * Returns this so construction and setup can be chained in one expression.
     */
    public MoneyCountAdapter setMoneyCountAdapter(Activity context, List<AssetsWarehouseCheckDataE> moneyCountData, OnAssetsItemClick onAssetsItemClick) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.moneyCountData = moneyCountData;
        this.onAssetsItemClick = onAssetsItemClick;
        return this;
    }

    @Override
    public int getCount() {
        return moneyCountData.size();
    }

    @Override
    public Object getItem(int position) {
        return moneyCountData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_money_count, parent, false);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_store_housename = (TextView) convertView.findViewById(R.id.tv_store_housename);
            viewHolder.tv_inventory_type = (TextView) convertView.findViewById(R.id.tv_inventory_type);
            viewHolder.tv_asset_type = (TextView) convertView.findViewById(R.id.tv_asset_type);
            viewHolder.tv_plan_name = (TextView) convertView.findViewById(R.id.tv_plan_name);
            viewHolder.tv_start_count = (TextView) convertView.findViewById(R.id.tv_start_count);
            viewHolder.tv_status_sign = (TextView) convertView.findViewById(R.id.tv_status_sign);
            viewHolder.tv_manage_name = (TextView) convertView.findViewById(R.id.tv_manage_name);
            viewHolder.tv_zuofei = (TextView) convertView.findViewById(R.id.tv_zuofei);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AssetsWarehouseCheckDataE dataE = moneyCountData.get(position);
        viewHolder.tv_num.setText(position + 1 + "");
        viewHolder.tv_plan_name.setText(dataE.PlanName);
        // Begin and end values are joined as given, with no date reformatting.
        viewHolder.tv_date.setText(dataE.PlanBeginDate + " - " + dataE.PlanEndDate);
        viewHolder.tv_store_housename.setText(dataE.StoreHouseName);
        viewHolder.tv_inventory_type.setText(dataE.InventoryType);
        viewHolder.tv_asset_type.setText(dataE.InventoryAssetType);
        viewHolder.tv_manage_name.setText(dataE.SHManageUserName);
        // Hidden on every bind so a recycled row from a withdrawn plan does not keep showing the
        // void action; only the withdrawn branch shows it again.
        viewHolder.tv_zuofei.setVisibility(View.GONE);

        // Each recognised status sets the button label, button background, badge text and badge
        // color together; the label chosen here is what the click handler below reads back.
        if ("已结盘待提交".equals(dataE.SchemeStatus)) {
            viewHolder.tv_start_count.setText("提交审批");
            viewHolder.tv_start_count.setBackgroundResource(R.drawable.hx_task_button_main_bg);
            viewHolder.tv_status_sign.setText("已结盘待提交");
            viewHolder.tv_status_sign.setTextColor(context.getResources().getColor(R.color.state_green2));
            // mutate gives this view its own drawable, so recoloring the 1 dp stroke does not
            // recolor the badges of other rows sharing the same background resource.
            GradientDrawable myGrad = (GradientDrawable) viewHolder.tv_status_sign.getBackground().mutate();
            myGrad.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.state_green2));
        } else if ("已提交".equals(dataE.SchemeStatus)) {
            viewHolder.tv_start_count.setText("撤回修改");
            viewHolder.tv_start_count.setBackgroundResource(R.drawable.assets_button_main_bg);
            viewHolder.tv_status_sign.setText("已提交");
            viewHolder.tv_status_sign.setTextColor(context.getResources().getColor(R.color.gray));
            GradientDrawable myGrad = (GradientDrawable) viewHolder.tv_status_sign.getBackground().mutate();
            myGrad.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.gray));
        } else if ("已审批".equals(dataE.SchemeStatus)) {
            viewHolder.tv_start_count.setText("查看");
            viewHolder.tv_start_count.setBackgroundResource(R.drawable.assets_button_grey_bg);
            viewHolder.tv_status_sign.setText("已审批");
            viewHolder.tv_status_sign.setTextColor(context.getResources().getColor(R.color.red));
            GradientDrawable myGrad = (GradientDrawable) viewHolder.tv_status_sign.getBackground().mutate();
            myGrad.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));
        } else if ("已撤回".equals(dataE.SchemeStatus)) {
            // Withdrawn is the only status that shows the void action, next to a resubmit button.
            viewHolder.tv_zuofei.setVisibility(View.VISIBLE);
            viewHolder.tv_start_count.setText("重新提交");
            viewHolder.tv_start_count.setBackgroundResource(R.drawable.hx_task_button_main_bg);
            viewHolder.tv_status_sign.setText("已撤回");
            viewHolder.tv_status_sign.setTextColor(context.getResources().getColor(R.color.text_needto_text_color));
            GradientDrawable myGrad = (GradientDrawable) viewHolder.tv_status_sign.getBackground().mutate();
            myGrad.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.text_needto_text_color));
        } else if ("已作废".equals(dataE.SchemeStatus)) {
            viewHolder.tv_start_count.setText("查看");
            viewHolder.tv_start_count.setBackgroundResource(R.drawable.assets_button_grey_bg);
            viewHolder.tv_status_sign.setText("已作废");
            viewHolder.tv_status_sign.setTextColor(context.getResources().getColor(R.color.gray));
            GradientDrawable myGrad = (GradientDrawable) viewHolder.tv_status_sign.getBackground().mutate();
            myGrad.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.gray));
        }

        // Sends the fixed void action name with this row's data; listeners are replaced on every
        // bind, so the captured dataE matches the row currently shown.
        viewHolder.tv_zuofei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onAssetsItemClick.OnItemClick("作废", dataE);
            }
        });

        viewHolder.tv_start_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen from the button's label, not from SchemeStatus, so it
                // follows whatever getView last wrote.
                String packStatus = viewHolder.tv_start_count.getText().toString().trim();
                MenuUtils.GetOAMenuUrl(24);

                if (("提交审批".equals(packStatus))
                        || "重新提交".equals(packStatus)
                        || "撤回修改".equals(packStatus)) {
                    // Submit, resubmit and withdraw are not handled here; the callback receives
                    // the label as action name together with the plan data.
                    onAssetsItemClick.OnItemClick(packStatus, dataE);
                } else if (viewHolder.tv_start_count.getText().toString().trim().equals("查看")) {
                    //点击跳转到资产盘点明细页
                    Intent intent = new Intent();
                    // Approved and voided plans both carry the view label and open the detail
                    // screen with the plan id, name, warehouse and status, plus IsMoneyCount set
                    // to true.
                    intent.setClass(context, AssetsWarehouseCheckActivity.class);
                    intent.putExtra("PlanDetailID", dataE.PlanDetailID);
                    intent.putExtra("PlanName", dataE.PlanName);
                    intent.putExtra("StoreHouseName", dataE.StoreHouseName);
                    intent.putExtra("SchemeStatus", dataE.SchemeStatus);
                    intent.putExtra("IsMoneyCount", true);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces the data reference and redraws all rows; context and callback from
     * setMoneyCountAdapter are kept.
     */
    public void updateInventorylist(List<AssetsWarehouseCheckDataE> moneyCountData) {
        this.moneyCountData = moneyCountData;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        public TextView tv_num;
        public TextView tv_date;
        public TextView tv_store_housename;
        public TextView tv_inventory_type;
        public TextView tv_asset_type;
        public TextView tv_plan_name;
        public TextView tv_start_count;
        public TextView tv_status_sign;
        public TextView tv_scheme_status;
        public TextView tv_manage_name;
        public TextView tv_zuofei;
    }

    /**
     * Receives either the button label or the fixed void name, plus the plan row; acting on it is
     * left to the implementer.
     */
    public interface OnAssetsItemClick {
        void OnItemClick(String btnName, AssetsWarehouseCheckDataE dataE);
    }

}
