/*
 * Binds line items into editable list rows and writes user edits back into the same item objects,
 * which getBillDataWithMaterialEs returns to the caller. Type 1 rows are requisitions and type 2
 * rows are returns. getView inflates a fresh row on every call, so each TextWatcher belongs to one
 * row and its position. The quantity field keeps at most two decimals and parses into
 * MinUnitAmount, then recomputes TotalMoney from StockPrice, and for type 1 caps the value at
 * Amount. The minus and plus buttons change that field through addordelforPrice, so the same
 * watcher handles them. Tapping the status icon removes the item, and update swaps in a whole new
 * list.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseUseAndReturnWithMaterialE;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.ImageEditActivity;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.List;

public class AssetsWareHouseUseToDoAddAndBackAdapter extends BaseAdapter {
    private List<AssetsWarehouseUseAndReturnWithMaterialE> billDataWithMaterialEs = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private int type = 1;//1代表领用 2代表归还

    public AssetsWareHouseUseToDoAddAndBackAdapter(Context context, List<AssetsWarehouseUseAndReturnWithMaterialE> billDataWithMaterialEs, int type) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
        // Only the list reference is stored, so edits made through the rows change the caller's
        // item objects directly.
        this.billDataWithMaterialEs = billDataWithMaterialEs;
    }

    @Override
    public int getCount() {
        return billDataWithMaterialEs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        holder = new ViewHolder();
        // convertView is ignored and a new row is inflated each time. This keeps watchers from
        // earlier binds from piling up on the same EditText, at the cost of reusing no views.
        convertView = inflater.inflate(R.layout.a_list_item_assetswarehouse_usetodo_goods, null);

        holder.lylt_pos = convertView.findViewById(R.id.lylt_pos);
        holder.iv_status = convertView.findViewById(R.id.iv_status);
        holder.iv_photo = convertView.findViewById(R.id.iv_photo);
        holder.tv_left4 = convertView.findViewById(R.id.tv_left4);
        holder.tv_left5 = convertView.findViewById(R.id.tv_left5);
        holder.tv_left6 = convertView.findViewById(R.id.tv_left6);
        holder.tv_house = convertView.findViewById(R.id.tv_house);
        holder.tv_name = convertView.findViewById(R.id.tv_name);
        holder.tv_code = convertView.findViewById(R.id.tv_code);
        holder.tv_spec = convertView.findViewById(R.id.tv_spec);
        holder.tv_model = convertView.findViewById(R.id.tv_model);
        holder.tv_unit = convertView.findViewById(R.id.tv_unit);
        holder.tv_asset_type = convertView.findViewById(R.id.tv_asset_type);
        holder.del2 = convertView.findViewById(R.id.del2);
        holder.add2 = convertView.findViewById(R.id.add2);
        holder.tv_brand = convertView.findViewById(R.id.tv_brand);
        holder.edt_usepos = convertView.findViewById(R.id.edt_usepos);
        holder.edt_price2 = convertView.findViewById(R.id.edt_price2);
        holder.edt_remark = convertView.findViewById(R.id.edt_remark);

        final AssetsWarehouseUseAndReturnWithMaterialE materialE = billDataWithMaterialEs.get(pos);

        holder.tv_name.setText(materialE.MaterialName);
        holder.tv_code.setText(materialE.MaterialCode);
        holder.tv_spec.setText(materialE.Spec);
        holder.tv_model.setText(materialE.Model);
        holder.tv_unit.setText(materialE.MinUnitName);
        holder.tv_asset_type.setText(materialE.AssetClassName);
        holder.tv_brand.setText(materialE.Brand);
        holder.edt_price2.setText(materialE.MinUnitAmount + "");
        // For returns, the row is relabelled: tv_unit shows RepairNo, tv_asset_type shows BillNo,
        // and the quantity label is built around the unit name. The use-place block is hidden and
        // tv_house is cleared.
        if (type == 2) {
            holder.lylt_pos.setVisibility(View.GONE);
            holder.tv_left4.setText("关联工单");
            holder.tv_unit.setText(materialE.RepairNo + "");
            holder.tv_left5.setText("关联领用单");
            holder.tv_asset_type.setText(materialE.BillNo);
            StringBuffer buffer = new StringBuffer().append("归还数量(").append(materialE.MinUnitName).append(")");
            holder.tv_left6.setText(buffer.toString());
            holder.tv_house.setText("");
        }

        //资产类别不为3时不展示该区域
        if (materialE.AssetClass != 3) {
            holder.lylt_pos.setVisibility(View.GONE);
        }

        // A FileID of -1 is mapped to 0 before the URL is built. Memory and disk caching are both
        // off, so the image is fetched again on every bind.
        Glide
            .with(context)
            .load(MenuUtils.GetImageUrlByFileID(materialE.FileID == -1 ? 0 : materialE.FileID))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.service_load_img)
            .error(R.drawable.service_load_img).into(holder.iv_photo);

        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer gets the raw FileID, without the -1 mapping, and opens with editing,
                // picking and capture turned off.
                Intent startWorkOrderDetail = new Intent(context, ImageEditActivity.class);
                startWorkOrderDetail.putExtra("Title", " 照片");
                startWorkOrderDetail.putExtra("ImgUrl", MenuUtils.GetImageUrlByFileID(materialE.FileID));
                startWorkOrderDetail.putExtra("IsCanEdit", false);
                startWorkOrderDetail.putExtra("IsCrop", true);
                startWorkOrderDetail.putExtra("Pick", false);
                startWorkOrderDetail.putExtra("Capture", false);
                context.startActivity(startWorkOrderDetail);
            }
        });

        // The text is set before the watcher is attached, so filling the field does not write back
        // into the item. The same order holds for the quantity field and the remark field.
        holder.edt_usepos.setText(billDataWithMaterialEs.get(pos).UsePlace);
        holder.edt_usepos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                billDataWithMaterialEs.get(pos).UsePlace = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        holder.edt_price2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // split takes a regular expression, so the dot is escaped. For example, "12.345"
                // splits into "12" and "345" and is rewritten as "12.34" with the cursor at the
                // end. That setText calls this watcher again with "12.34", and the return stops
                // the longer value from being stored.
                if (s.toString().trim().contains(".")) {
                    String[] ss = s.toString().split("\\.");
                    if (ss.length > 1 && ss[1].length() > 2) {
                        StringBuffer buffer1 = new StringBuffer();
                        buffer1.append(ss[0]).append(".").append(ss[1].substring(0, 2));
                        holder.edt_price2.setText(buffer1.toString());
                        holder.edt_price2.setSelection(buffer1.length());
                        return;
                    }

                }
                // While the field is empty or holds no number (a lone "."), the item keeps its last
                // quantity.
                if (s.toString().trim().isEmpty()) {
                    return;
                }
                try {
                    // A lone "." or any other text that is not a number throws here, and the item
                    // keeps its previous quantity.
                    billDataWithMaterialEs.get(pos).MinUnitAmount = Float.parseFloat(s.toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // For example, a quantity of 2.5 at a StockPrice of 4 gives a TotalMoney of 10.
                billDataWithMaterialEs.get(pos).TotalMoney = billDataWithMaterialEs.get(pos).MinUnitAmount * billDataWithMaterialEs.get(pos).StockPrice;

                // For a requisition, for example with Amount 5 and a typed value of 8, a toast
                // appears and the field is reset to Amount. That reset runs this watcher again,
                // which stores 5 and recomputes TotalMoney in place of the value based on 8.
                if (type == 1 && billDataWithMaterialEs.get(pos).Amount < billDataWithMaterialEs.get(pos).MinUnitAmount) {
                    Toast.makeText(context, "领用数量不能大于" + billDataWithMaterialEs.get(pos).Amount, Toast.LENGTH_SHORT).show();

                    holder.edt_price2.setText(billDataWithMaterialEs.get(pos).Amount + "");


                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        holder.edt_remark.setText(billDataWithMaterialEs.get(pos).Remark);
        holder.edt_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remark is stored trimmed, while the field itself keeps any surrounding
                // spaces.
                billDataWithMaterialEs.get(pos).Remark = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        holder.del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the quantity down by one. The resulting setText runs the quantity watcher,
                // so the item is updated there.
                addordelforPrice(holder.edt_price2, -1);


            }
        });
        holder.add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the quantity up by one. For type 1, the watcher's cap at Amount still
                // applies.
                addordelforPrice(holder.edt_price2, 1);


            }
        });

        holder.iv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is rebuilt right after the removal, so the positions captured by every
                // row's listeners match the shortened list again.
                billDataWithMaterialEs.remove(pos);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        public ImageView iv_status;
        public ImageView iv_photo;
        public TextView tv_name;
        public TextView tv_code;
        public TextView tv_spec;
        public TextView tv_model;
        public TextView tv_unit;
        public TextView tv_asset_type;
        public TextView tv_brand;
        public TextView tv_house;
        public PreImeEditText edt_usepos;
        public PreImeEditText edt_price2;
        public PreImeEditText edt_remark;
        public TextView del2;
        public TextView add2;
        public TextView tv_left4;
        public TextView tv_left5;
        public TextView tv_left6;

        public LinearLayout lylt_pos;


    }

    /**
     * Replaces the list reference instead of copying it, then redraws all rows from the new list.
     */
    public void update(List<AssetsWarehouseUseAndReturnWithMaterialE> billDataWithMaterialEs) {
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        notifyDataSetChanged();


    }

    public List<AssetsWarehouseUseAndReturnWithMaterialE> getBillDataWithMaterialEs() {
        return billDataWithMaterialEs;
    }


    /**
     * Adds adddel to the field's current number and never goes below zero. For example, 0.5 − 1
     * gives "0", and 2 + 1 gives "3.0" because a Float is turned into text. Setting the text sends
     * the new value through the quantity watcher.
     */
    private void addordelforPrice(View nountView, int adddel) {

        PreImeEditText change = (PreImeEditText) nountView;


        // A field without a number (empty, or a lone ".") leaves the quantity as it is.
        Float changeP;
        try {
            changeP = Float.valueOf(change.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }

        if (changeP + adddel >= 0) {

            change.setText("" + (changeP + adddel));


        } else {
            change.setText("0");

        }


    }

    public interface OnNumcChanged {
        void Changed(float f);
    }


}
