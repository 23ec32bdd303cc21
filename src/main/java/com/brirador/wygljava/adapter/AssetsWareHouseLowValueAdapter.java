/*
 * Shows the materials of an asset inventory plan as list rows and lets the user open a per-item
 * dialog from a check or a recheck button. setLowValueAdapter supplies the data and settings and
 * must run before the list asks for rows. getView reuses recycled rows, and on each bind it uses
 * the item's InventoryState to choose which detail sections show, the badge text and colors, and
 * which button is enabled. A later pass disables both buttons in money-count mode or for unscanned
 * items of MaterialType 3. Both buttons open the same dialog for the bound item, with the plan
 * detail id this adapter holds.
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

import java.util.List;

public class AssetsWareHouseLowValueAdapter extends BaseAdapter {
    /**
     * An Activity is kept because getView resolves colors and dimensions through it and passes it
     * to the dialog.
     */
    private Activity context;
    private LayoutInflater inflater;
    private List<AssetsWarehousePlanDetailwithMaterial> lowValueData;
    /**
     * When true, both buttons in every row end up disabled and grey, whatever the item's state.
     */
    private Boolean isMoneyCount;
    /**
     * Passed unchanged to every dialog opened from a row.
     */
    private String PlanDetailID;

    /**
     * Works as the initializer in place of a constructor. Until it runs, lowValueData and inflater
     * are null, so getCount and getView would throw a NullPointerException. It returns this so it
     * can be chained onto construction, and calling it again swaps in new data and settings.
     */
    public AssetsWareHouseLowValueAdapter setLowValueAdapter(Activity context, List<AssetsWarehousePlanDetailwithMaterial> goodsList, String PlanDetailID,Boolean isMoneyCount) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        lowValueData = goodsList;
        this.PlanDetailID = PlanDetailID;
        this.isMoneyCount = isMoneyCount;
        return this;
    }

    @Override
    public int getCount() {
        return lowValueData.size();
    }

    @Override
    public Object getItem(int i) {
        return lowValueData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Binds row i in four steps: detail-section visibility, text fields, then badge and button
     * states, then fresh click listeners. Because rows are recycled, any property one state sets
     * must be set again by every other state, or it carries over into the next item shown in that
     * view.
     */
    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        View v;
        ViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false applies the layout's own layout params
            // while leaving it to the list to add the view.
            v = inflater.inflate(R.layout.item_low_value, viewGroup, false);

            viewHolder.lnl_over_price = (LinearLayout) v.findViewById(R.id.lnl_over_price);
            viewHolder.lnl_error_amount = (LinearLayout) v.findViewById(R.id.lnl_error_amount);
            viewHolder.lnl_error_reason = (LinearLayout) v.findViewById(R.id.lnl_error_reason);
            viewHolder.lnl_use_location = (LinearLayout) v.findViewById(R.id.lnl_use_location);
            // These visibilities are read right after inflation, before any item is bound. They
            // therefore record the layout's declared defaults, which state 5 restores later.
            viewHolder.def_over_price = viewHolder.lnl_over_price.getVisibility();
            viewHolder.def_error_amount = viewHolder.lnl_error_amount.getVisibility();
            viewHolder.def_error_reason = viewHolder.lnl_error_reason.getVisibility();
            viewHolder.def_use_location = viewHolder.lnl_use_location.getVisibility();

            viewHolder.iv_status = (ImageView) v.findViewById(R.id.iv_status);

            viewHolder.tv_material_name = (TextView) v.findViewById(R.id.tv_material_name);
            viewHolder.tv_status = (TextView) v.findViewById(R.id.tv_status);
            viewHolder.tv_material_code = (TextView) v.findViewById(R.id.tv_material_code);
            viewHolder.tv_asset_code = (TextView) v.findViewById(R.id.tv_asset_code);
            viewHolder.tv_price = (TextView) v.findViewById(R.id.tv_price);
            viewHolder.tv_brand = (TextView) v.findViewById(R.id.tv_brand);
            viewHolder.tv_spec = (TextView) v.findViewById(R.id.tv_spec);
            viewHolder.tv_model = (TextView) v.findViewById(R.id.tv_model);
            viewHolder.tv_account_unit = (TextView) v.findViewById(R.id.tv_account_unit);
            viewHolder.tv_user = (TextView) v.findViewById(R.id.tv_user);
            viewHolder.tv_use_location = (TextView) v.findViewById(R.id.tv_use_location);
            viewHolder.tv_use_inventory_date = (TextView) v.findViewById(R.id.tv_use_inventory_date);
            viewHolder.tv_use_inventory_name = (TextView) v.findViewById(R.id.tv_use_inventory_name);
            viewHolder.btn_check = (Button) v.findViewById(R.id.btn_check);
            viewHolder.btn_recheck = (Button) v.findViewById(R.id.btn_recheck);
            viewHolder.tv_over_price = (TextView) v.findViewById(R.id.tv_over_price);
            viewHolder.tv_error_amount = (TextView) v.findViewById(R.id.tv_error_amount);
            viewHolder.tv_error_reason = (TextView) v.findViewById(R.id.tv_error_reason);
            viewHolder.lnl_item = (LinearLayout) v.findViewById(R.id.lnl_item);
            // The holder travels with the view as its tag, so a recycled view skips all the
            // findViewById lookups.
            v.setTag(viewHolder);
        } else {
            v = contentView;
            viewHolder = (ViewHolder) v.getTag();
        }
        final AssetsWarehousePlanDetailwithMaterial data = lowValueData.get(i);
        // InventoryState 2, 3 and 4 set the detail sections and state 5 restores the layout's own
        // visibility; any other value keeps whatever visibility the recycled view last had, and
        // lnl_use_location is never touched for state 3.
        if ("3".equals(data.InventoryState)) {
            viewHolder.lnl_over_price.setVisibility(View.VISIBLE);
            viewHolder.lnl_error_amount.setVisibility(View.VISIBLE);
            viewHolder.lnl_error_reason.setVisibility(View.VISIBLE);
        } else if ("2".equals(data.InventoryState)) {
            viewHolder.lnl_use_location.setVisibility(View.GONE);
            viewHolder.lnl_over_price.setVisibility(View.GONE);
            viewHolder.lnl_error_amount.setVisibility(View.GONE);
            viewHolder.lnl_error_reason.setVisibility(View.VISIBLE);
        } else if ("4".equals(data.InventoryState)) {
            viewHolder.lnl_over_price.setVisibility(View.GONE);
            viewHolder.lnl_error_amount.setVisibility(View.GONE);
            viewHolder.lnl_error_reason.setVisibility(View.GONE);
            viewHolder.lnl_use_location.setVisibility(View.VISIBLE);
        } else if ("5".equals(data.InventoryState)) {
            viewHolder.lnl_over_price.setVisibility(viewHolder.def_over_price);
            viewHolder.lnl_error_amount.setVisibility(viewHolder.def_error_amount);
            viewHolder.lnl_error_reason.setVisibility(viewHolder.def_error_reason);
            viewHolder.lnl_use_location.setVisibility(viewHolder.def_use_location);
        }

        if (data != null) {
            viewHolder.tv_material_name.setText(data.MaterialName);
            viewHolder.tv_material_code.setText(data.AssetCode);
            viewHolder.tv_use_inventory_date.setText(data.InventoryDate);
            viewHolder.tv_use_inventory_name.setText(data.UpdateUserName);
            viewHolder.tv_brand.setText(data.Brand);
            viewHolder.tv_spec.setText(data.Spec);
            viewHolder.tv_model.setText(data.Model);
            viewHolder.tv_user.setText(data.OBApplyUserName);
            viewHolder.tv_use_location.setText(data.ODUsePlace);
            // AccountPrice is joined to the prefix as is, with no rounding or fixed decimals.
            viewHolder.tv_over_price.setText("¥ " + data.AccountPrice);
            // An uncounted item has no counted amount yet, so both cells show "待盘" instead of a
            // computed value.
            if ("5".equals(data.InventoryState)) {
                viewHolder.tv_error_amount.setText("待盘");
                viewHolder.tv_error_reason.setText("待盘");
            } else {
                // ActualAmount minus AccountAmount minus UseAmount. For example, 10, 8 and 1 give
                // "1", and a negative result prints with its minus sign.
                viewHolder.tv_error_amount.setText((data.ActualAmount - data.AccountAmount - data.UseAmount) + "");
                viewHolder.tv_error_reason.setText(data.DiffReason);
            }
            // Each known state sets the badge text, the text color and the border color, and
            // enables exactly one button. State 5 enables only btn_check, and states 2, 3 and 4
            // enable only btn_recheck. Any other value leaves the badge and buttons as the
            // recycled view last had them.
            switch (data.InventoryState) {
                case "5":
                    viewHolder.tv_status.setText("未盘物资");
                    viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    // mutate() gives this view its own drawable state, so changing the stroke does
                    // not recolor other badges that share the same background resource.
                    GradientDrawable gradientDrawableStatus5 = (GradientDrawable) viewHolder.tv_status.getBackground().mutate();
                    gradientDrawableStatus5.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));
                    viewHolder.btn_check.setBackgroundResource(R.drawable.equip_btn_save);
                    viewHolder.btn_recheck.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    viewHolder.btn_recheck.setEnabled(false);
                    viewHolder.btn_check.setEnabled(true);
                    break;
                case "2":
                    viewHolder.tv_status.setText("盘实");
                    viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.state_green2));
                    GradientDrawable gradientDrawableStatus2 = (GradientDrawable) viewHolder.tv_status.getBackground().mutate();
                    gradientDrawableStatus2.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.state_green2));
                    viewHolder.btn_recheck.setBackgroundResource(R.drawable.assets_button_main_bg);
                    viewHolder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    viewHolder.btn_check.setEnabled(false);
                    viewHolder.btn_recheck.setEnabled(true);
                    break;
                case "3":
                    viewHolder.tv_status.setText("盘盈");
                    viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    GradientDrawable gradientDrawableStatus3 = (GradientDrawable) viewHolder.tv_status.getBackground().mutate();
                    gradientDrawableStatus3.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));
                    viewHolder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    viewHolder.btn_recheck.setBackgroundResource(R.drawable.assets_button_main_bg);
                    viewHolder.btn_check.setEnabled(false);
                    viewHolder.btn_recheck.setEnabled(true);
                    break;
                case "4":
                    viewHolder.tv_status.setText("盘亏");
                    viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    GradientDrawable gradientDrawableStatus4 = (GradientDrawable) viewHolder.tv_status.getBackground().mutate();
                    gradientDrawableStatus4.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));
                    viewHolder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    viewHolder.btn_recheck.setBackgroundResource(R.drawable.assets_button_main_bg);
                    viewHolder.btn_check.setEnabled(false);
                    viewHolder.btn_recheck.setEnabled(true);
                    break;
            }
            // Runs after the switch, so it overrides whatever button state the switch set. In
            // money-count mode, or for a MaterialType 3 item with isQrScan false, both buttons are
            // disabled and grey, and lnl_item stops its children from taking focus.
            if (isMoneyCount || (!data.isQrScan && data.MaterialType == 3)) {
                viewHolder.btn_check.setEnabled(false);
                viewHolder.btn_recheck.setEnabled(false);
                viewHolder.lnl_item.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                viewHolder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                viewHolder.btn_recheck.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
            }

            // A scanned item lets its children take focus again. A row that is neither scanned nor
            // caught by the check above keeps whatever focusability its recycled view last had.
            if (data.isQrScan) {
                viewHolder.lnl_item.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        }

        // Listeners are replaced on every bind so that each one captures this row's data. Both
        // buttons open the same dialog, and a disabled button delivers no clicks.
        viewHolder.btn_check.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new AssetsWarehouseMaterialDialog(context, data, PlanDetailID).show();
            }
        });
        viewHolder.btn_recheck.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new AssetsWarehouseMaterialDialog(context, data, PlanDetailID).show();
            }
        });

        return v;
    }

    /**
     * Returns the same list object given to setLowValueAdapter, not a copy, so changes made
     * through it change what the adapter shows.
     */
    public List<AssetsWarehousePlanDetailwithMaterial> getPlanDetailwithMaterialEs() {
        return lowValueData;
    }

    public void setOnChooseStatusListener(OnChooseStatusListener listener) {
        this.listener = listener;
    }

    private OnChooseStatusListener listener;

    /**
     * Callback that receives a single row's item.
     */
    public interface OnChooseStatusListener {
        void onChoose(AssetsWarehousePlanDetailwithMaterial data);
    }

    /**
     * Caches a row's child views together with the four default section visibilities captured at
     * inflation.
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
        public TextView tv_user;
        public TextView tv_use_location;
        public TextView tv_use_inventory_date;
        public TextView tv_use_inventory_name;
        public Button btn_check;
        public Button btn_recheck;
        public TextView tv_over_price;
        public TextView tv_error_amount;
        public TextView tv_error_reason;
        public LinearLayout lnl_over_price;
        public LinearLayout lnl_error_amount;
        public LinearLayout lnl_error_reason;
        public LinearLayout lnl_use_location;
        public LinearLayout lnl_item;
        /**
         * The def_ fields hold the View visibility constants the layout declared for the matching
         * sections.
         */
        public int def_over_price;
        public int def_error_amount;
        public int def_error_reason;
        public int def_use_location;
    }

}
