/*
 * Renders one row per AssetsWarehouseMaterialE, and an integer type fixed at construction decides
 * which labels, amounts and extra fields each row shows. getView builds a fresh row on every call,
 * reads the entity at that position, and fills text and visibility from the type, the entity's
 * fields and the showWarehouse flag. Tapping a row's status area only reports the position through
 * OnAssetsWareHouseUseCheckListener. The checkbox image follows each entity's isSelect, so the
 * callback's handler changes that flag and refreshes the adapter, through updateGoodslistActivity
 * or notifyDataSetChanged, before the row redraws.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;

import java.util.ArrayList;
import java.util.List;

public class AssetsWareHouseUseToDoGoodsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The only constructor overwrites this initial empty list with its argument.
     */
    private List<AssetsWarehouseMaterialE> assetsWarehouseGoodsEs = new ArrayList<>();
    /**
     * Types 1 to 4 each have branches in getView. Any other value gets no title or amount text,
     * hides the checkbox, and shows the relation code block and tv_right5.
     */
    private int type = 1;
    private boolean showWarehouse = true;
    private OnAssetsWareHouseUseCheckListener mOnAssetsWareHouseUseCheckListener;

    /**
     * The list is kept by reference and not copied, so the caller's edits appear once the adapter
     * is notified. A null list makes getCount throw.
     */
    public AssetsWareHouseUseToDoGoodsListAdapter(Context context, List<AssetsWarehouseMaterialE> assetsWarehouseGoodsEs, int type) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
        this.assetsWarehouseGoodsEs = assetsWarehouseGoodsEs;
    }

    /**
     * getView reads the flag, but this setter does not notify the list, so a change shows only
     * when rows are next redrawn.
     */
    public void showWarehouse(boolean showWarehouse) {
        this.showWarehouse = showWarehouse;
    }

    @Override
    public int getCount() {
        return assetsWarehouseGoodsEs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the entity, so row data has to be
        // read from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 每次都重新创建条目视图
        ViewHolder holder = new ViewHolder();
        // Each call inflates a new row and ignores convertView, so no text or visibility from an
        // earlier item can carry over. The cost is one inflation and a set of findViewById calls
        // for every displayed row.
        convertView = inflater.inflate(R.layout.a_list_item_assetswarehouse_selectgoods, null);
        holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
        holder.rlStatus = (RelativeLayout) convertView.findViewById(R.id.rl_status);
        holder.tv_Idx = (TextView) convertView.findViewById(R.id.tv_Idx);
        holder.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);
        holder.tv_right1_title = (TextView) convertView.findViewById(R.id.tv_right1_title);
        holder.tv_right1 = (TextView) convertView.findViewById(R.id.tv_right1);
        holder.tv_left3 = (TextView) convertView.findViewById(R.id.tv_left3);
        holder.tv_right3 = (TextView) convertView.findViewById(R.id.tv_right3);
        holder.tv_left4 = (TextView) convertView.findViewById(R.id.tv_left4);
        holder.tv_right4 = (TextView) convertView.findViewById(R.id.tv_right4);
        holder.tv_left5 = (TextView) convertView.findViewById(R.id.tv_left5);
        holder.tv_right5 = (TextView) convertView.findViewById(R.id.tv_right5);
        holder.tv_right6 = (TextView) convertView.findViewById(R.id.tv_right6);
        holder.tv_right7 = (TextView) convertView.findViewById(R.id.tv_right7);
        holder.llRelateCode = (LinearLayout) convertView.findViewById(R.id.ll_relate_code);
        holder.llWarehouse = (LinearLayout) convertView.findViewById(R.id.ll_warehouse);
        convertView.setTag(holder);

        final AssetsWarehouseMaterialE w = assetsWarehouseGoodsEs.get(position);
        // The checkbox shows only for types 3 and 4.
        if (type == 4 || type == 3) {
            holder.iv_status.setVisibility(View.VISIBLE);
        } else {
            holder.iv_status.setVisibility(View.GONE);
        }

        // The relation code block and tv_right5 show for every type except 1 and 4, which here
        // means types 2 and 3.
        if (type != 1 && type != 4) {
            holder.llRelateCode.setVisibility(View.VISIBLE);
            holder.tv_right5.setVisibility(View.VISIBLE);
        } else {
            holder.llRelateCode.setVisibility(View.GONE);
            holder.tv_right5.setVisibility(View.GONE);
        }
        if (this.type == 1) {
            holder.tv_right1_title.setText("数量:");
        }
        if (this.type == 2) {
            holder.tv_right1_title.setText("归还数量:");
        }
        // Type 3 shows the quantity still to be returned. With MinUnitAmount 5 and BackAmount 1.5
        // the text is "3.50" followed by MinUnitName. If formatting throws, the unrounded
        // difference is appended instead.
        if (this.type == 3) {
            holder.tv_right1_title.setText("待归还数量:");
            StringBuffer showAmount = new StringBuffer();
            try {
                String amount = String.format("%.2f", w.MinUnitAmount - w.BackAmount);
                showAmount.append(amount);
            } catch (Exception e) {
                showAmount.append(w.MinUnitAmount - w.BackAmount);
            }
            showAmount.append(w.MinUnitName);
            holder.tv_right1.setText(showAmount.toString());
        }
        // The one-based index is written but hidden right after, so it never appears.
        holder.tv_Idx.setText(position + 1 + "");
        holder.tv_Idx.setVisibility(View.GONE);

        if (w.isSelect) {
            holder.iv_status.setImageResource(R.drawable.service_chooseuser_checkbox_on);
        } else {
            holder.iv_status.setImageResource(R.drawable.service_chooseuser_checkbox_off);
        }
        holder.tv_left1.setText(w.MaterialName);
        // The position is captured per row. The listener field is read at click time, so a
        // listener set after the rows were drawn is still called.
        holder.rlStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnAssetsWareHouseUseCheckListener != null)
                    mOnAssetsWareHouseUseCheckListener.onCheck(position);
            }
        });


        // Type 4 shows Amount to two decimals plus MinUnitName and sets no title text. If Amount
        // is null, floatValue throws, the exception is swallowed, and tv_right1 keeps the layout's
        // text.
        if (type == 4) {
            try {
                String amount = String.format("%.2f", w.Amount.floatValue());
                holder.tv_right1.setText(amount + w.MinUnitName);
            } catch (Exception e) {
            }
        }


        // Types 1 and 2 show MinUnitAmount: a value of 2 becomes "2.00" followed by the unit name.
        // If formatting throws, the raw value is appended.
        if (type == 1 || type == 2) {
            StringBuffer showAmount = new StringBuffer();
            try {
                String amount = String.format("%.2f", w.MinUnitAmount);
                showAmount.append(amount + "");
            } catch (Exception e) {
                showAmount.append(w.MinUnitAmount);
            }
            showAmount.append(w.MinUnitName);
            holder.tv_right1.setText(showAmount.toString());
        }
        // Types 2 and 3 both put RepairNo in tv_left5 but differ in tv_right5: type 2 uses
        // StoreHouseName and type 3 uses StoreHouseTypeName.
        if (type == 2) {
            holder.tv_left5.setText(w.RepairNo);
            holder.tv_right5.setText(w.StoreHouseName);
        }
        if (type == 3) {
            holder.tv_left5.setText(w.RepairNo);
            holder.tv_right5.setText(w.StoreHouseTypeName);
        }
        // These fields are filled for every type.
        holder.tv_left3.setText(w.AssetCode);
        holder.tv_right3.setText(w.Brand);
        holder.tv_left4.setText(w.Spec);
        holder.tv_right4.setText(w.Model);
        holder.tv_right6.setText(w.ApplyDate);
        holder.tv_right7.setText(w.Price);

        holder.llWarehouse.setVisibility(showWarehouse ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Swaps in the new list reference and asks attached views to redraw, after which the old list
     * is no longer read.
     */
    public void updateGoodslistActivity(List<AssetsWarehouseMaterialE> assetsWarehouseGoodsEs) {
        this.assetsWarehouseGoodsEs = assetsWarehouseGoodsEs;
        notifyDataSetChanged();
    }


    public void setOnAssetsWareHouseUseCheckListener(OnAssetsWareHouseUseCheckListener mOnAssetsWareHouseUseCheckListener) {
        this.mOnAssetsWareHouseUseCheckListener = mOnAssetsWareHouseUseCheckListener;
    }

    /**
     * Receives the zero-based position of the row whose status area was tapped.
     */
    public interface OnAssetsWareHouseUseCheckListener {
        void onCheck(int position);
    }

    private static class ViewHolder {
        public ImageView iv_status;
        public RelativeLayout rlStatus;
        public TextView tv_Idx;
        public TextView tv_left1;
        public TextView tv_right1_title;
        public TextView tv_right1;
        public TextView tv_left2;
        public TextView tv_right2;
        public LinearLayout llRelateCode;
        public TextView tv_left3;
        public TextView tv_right3;
        public TextView tv_left4;
        public TextView tv_right4;
        public TextView tv_left5;
        public TextView tv_right5;
        public TextView tv_right6;
        public TextView tv_right7;
        public LinearLayout llWarehouse;

    }
}
