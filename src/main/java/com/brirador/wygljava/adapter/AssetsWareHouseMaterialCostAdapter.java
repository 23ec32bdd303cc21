/*
 * Binds a list of plan-detail material entries into list rows, reusing row views through a
 * ViewHolder kept in each view's tag. setMaterialCostAdapter must run before the adapter is
 * attached, because it sets the inflater, list, plan id and flag that getCount and getView read.
 * Each row shows the material's fields and a status label whose text, colour and outline follow
 * InventoryState. Two buttons follow that state too, unless isMoneyCount greys out both. Either
 * enabled button opens an AssetsWarehouseMaterialDialog for that row's entry and the plan id.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.assetsWarehouse.AssetsWarehouseMaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetsWareHouseMaterialCostAdapter  extends BaseAdapter {


    private List<AssetsWarehousePlanDetailwithMaterial> materialCostData;

    private LayoutInflater inflater;

    private Activity context;

    private Boolean isMoneyCount;

    private Map<Long, String> mLocalPhotoMap;

    private String PlanDetailID;



    /**
     * Works as the initializer and returns this, so it can be chained after construction. Calling
     * it again replaces the list, plan id and flag, and starts a new empty photo map.
     */
    public AssetsWareHouseMaterialCostAdapter setMaterialCostAdapter(Activity context, List<AssetsWarehousePlanDetailwithMaterial> materialcostdata, String PlanDetail, Boolean IsMoneyCount) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.materialCostData = materialcostdata;
        this.PlanDetailID=PlanDetail;
        this.isMoneyCount=IsMoneyCount;
        this.mLocalPhotoMap = new HashMap<Long, String>();

        return this;
    }

    @Override
    public int getCount() {
        return materialCostData.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the entry itself. getItemId below returns only the position, so ids are not
        // stable when the list changes.
        return materialCostData.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when the ListView has no recycled view to offer. Passing false
        // attaches nothing here, since the ListView adds the row itself.
        if (convertView == null) {

            holder = new ViewHolder();


            convertView = inflater.inflate(R.layout.item_material_cost, parent, false);

            holder.lnl_over_price = convertView.findViewById(R.id.lnl_over_price);
            holder.iv_status = convertView.findViewById(R.id.iv_status);
            holder.tv_material_name =  convertView.findViewById(R.id.tv_material_name);
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            holder.tv_material_code = convertView.findViewById(R.id.tv_material_code);
            holder.tv_asset_code =  convertView.findViewById(R.id.tv_asset_code);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tv_brand = convertView.findViewById(R.id.tv_brand);
            holder.tv_spec = convertView.findViewById(R.id.tv_spec);
            holder.tv_model = convertView.findViewById(R.id.tv_model);
            holder.tv_account_unit = convertView.findViewById(R.id.tv_account_unit);
            holder.btn_check = convertView.findViewById(R.id.btn_check);
            holder.btn_recheck = convertView.findViewById(R.id.btn_recheck);
            holder.tv_over_price = convertView.findViewById(R.id.tv_over_price);
            holder.tv_error_amount = convertView.findViewById(R.id.tv_error_amount);
            holder.tv_error_reason = convertView.findViewById(R.id.tv_error_reason);


            // Storing the holder in the tag lets recycled rows skip the findViewById lookups on
            // later binds.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AssetsWarehousePlanDetailwithMaterial data = materialCostData.get(position);



        // The over-price block shows only for state "3" and hides for "2", "4" and "5". For any
        // other code it keeps whatever visibility the recycled row last had.
        if ("3".equals(data.InventoryState)) {

            holder.lnl_over_price.setVisibility(View.VISIBLE);
        }else if ("2".equals(data.InventoryState)) {

            holder.lnl_over_price.setVisibility(View.GONE);
        }else if ("4".equals(data.InventoryState) || "5".equals(data.InventoryState)){

            holder.lnl_over_price.setVisibility(View.GONE);
        }

        if (data != null) {

            holder.tv_material_name.setText(data.MaterialName);
            // ActualAmount and MinUnitName are concatenated with no separator between them.
            holder.tv_material_code.setText(data.ActualAmount + data.MinUnitName);
            holder.tv_brand.setText(data.Brand);
            holder.tv_spec.setText(data.Spec);
            holder.tv_model.setText(data.Model);
            holder.tv_over_price.setText("¥ " + data.AccountPrice);
            // State "5" puts the same fixed text in both error fields in place of AdjustAmount and
            // DiffReason.
            if ("5".equals(data.InventoryState)) {
                holder.tv_error_amount.setText("待盘");
                holder.tv_error_reason.setText("待盘");
            } else {
                holder.tv_error_amount.setText(data.AdjustAmount+"");
                holder.tv_error_reason.setText(data.DiffReason);
            }

            // For a code other than "2" to "5", no case matches, so the label, colours and buttons
            // keep what the recycled row last showed.
            switch (data.InventoryState) {
                case "2":
                    holder.tv_status.setText("盘实");
                    // mutate() gives this row's background drawable its own state. Without it,
                    // changing the stroke colour could also change other views that share the same
                    // drawable resource.
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.state_green2));
                    ((GradientDrawable) holder.tv_status.getBackground().mutate()).setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.state_green2));

                    holder.btn_recheck.setBackgroundResource(R.drawable.assets_button_main_bg);
                    holder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);

                    // In states "2", "3" and "4" only the recheck button is enabled and
                    // highlighted; state "5" reverses this.
                    holder.btn_check.setEnabled(false);
                    holder.btn_recheck.setEnabled(true);
                    break;
                case "3":
                    holder.tv_status.setText("盘盈");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    ((GradientDrawable) holder.tv_status.getBackground().mutate()).setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));

                    holder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    holder.btn_recheck.setBackgroundResource(R.drawable.assets_button_main_bg);

                    holder.btn_check.setEnabled(false);
                    holder.btn_recheck.setEnabled(true);
                    break;

                case "4":
                    holder.tv_status.setText("盘亏");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    ((GradientDrawable) holder.tv_status.getBackground().mutate()).setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));

                    holder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    holder.btn_recheck.setBackgroundResource(R.drawable.assets_button_main_bg);

                    holder.btn_check.setEnabled(false);
                    holder.btn_recheck.setEnabled(true);
                    break;
                case "5":

                    holder.tv_status.setText("未盘物资");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    ((GradientDrawable) holder.tv_status.getBackground().mutate()).setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));

                    holder.btn_check.setBackgroundResource(R.drawable.equip_btn_save);
                    holder.btn_recheck.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);

                    holder.btn_recheck.setEnabled(false);
                    holder.btn_check.setEnabled(true);
                    break;
            }

            // This check runs after the switch, so when the flag is true it overrides every
            // per-state setting and leaves both buttons disabled and grey.
            if(isMoneyCount){
                holder.btn_check.setEnabled(false);
                holder.btn_recheck.setEnabled(false);
                holder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                holder.btn_recheck.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
            }

        }

        // Both listeners are set again on every bind, so a recycled row opens the dialog for the
        // entry it now shows. Both buttons open the same dialog with the captured entry and
        // PlanDetailID.
        holder.btn_check.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                new AssetsWarehouseMaterialDialog(AssetsWareHouseMaterialCostAdapter.this.context,data,PlanDetailID).show();
            }
        });

        holder.btn_recheck.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                new AssetsWarehouseMaterialDialog(AssetsWareHouseMaterialCostAdapter.this.context,data,PlanDetailID).show();
            }
        });
        return convertView;
    }


    /**
     * Holds the views looked up once per inflated row so that rebinding only sets values on them.
     */
    private static class ViewHolder {


        public ImageView iv_status;
        public TextView tv_material_name;
        public TextView tv_status;

        public TextView tv_material_code;
        public TextView tv_asset_code;
        public TextView tv_price;
        public TextView tv_brand;
        public TextView tv_spec;
        public TextView tv_model;
        public TextView tv_account_unit;
        public TextView tv_error_amount;
        public TextView tv_error_reason;
        public TextView tv_use_location;
        public TextView tv_user;
        public TextView tv_over_price;

        public LinearLayout lnl_over_price;

        public Button btn_check;
        public Button btn_recheck;

    }
}
