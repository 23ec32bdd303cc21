/*
 * Fills one list row per AssetsWarehouseBillDataWithMaterialE with that line's name, codes, brand,
 * spec, model, class, unit, price, quantity, total and remark, plus a thumbnail image. The
 * activity hands over the list in the constructor and can later swap it through update. update
 * also sets a mode flag that decides whether the invoice and NC code rows are shown, and then
 * triggers a redraw. Tapping a thumbnail opens ImageEditActivity as a read-only view of the same
 * picture.
 */
package com.brirador.wygljava.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInStoreDetailActivity;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithMaterialE;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.ImageEditActivity;

import java.util.ArrayList;
import java.util.List;

public class AssetsWareHouseGoodsInStoreDetailAdapter extends BaseAdapter {
    /**
     * The constructor and update replace this list with the caller's list, which the adapter then
     * reads directly. getBillDataWithMaterialEs hands back that same reference.
     */
    private List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();
    private LayoutInflater inflater;
    private AssetsWarehouseInStoreDetailActivity context;

    public AssetsWareHouseGoodsInStoreDetailAdapter(
            AssetsWarehouseInStoreDetailActivity context,
            List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.billDataWithMaterialEs = billDataWithMaterialEs;
    }

    @Override
    public int getCount() {
        return billDataWithMaterialEs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index rather than the entity. Code that needs the row's data reads
        // it from getBillDataWithMaterialEs() by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private float num = 0;
    /**
     * In mode 0 the invoice and NC code rows are shown; any other value hides them. The value
     * stays 0 until update sets it.
     */
    private int type = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and the incoming convertView is not reused, so
        // each holder only lives for this one call.
        ViewHolder holder = new ViewHolder();
        convertView = inflater
                .inflate(
                        R.layout.a_list_item_assetswarehouse_instoredetail_goods,
                        null);
        holder.tv_Idx = (TextView) convertView
                .findViewById(R.id.tv_Idx);
        holder.tv_left1 = (TextView) convertView
                .findViewById(R.id.tv_left1);
        holder.tv_right1 = (TextView) convertView
                .findViewById(R.id.tv_right1);
        holder.tv_left2 = (TextView) convertView
                .findViewById(R.id.tv_left2);
        holder.tv_brand = (TextView) convertView
                .findViewById(R.id.tv_brand);
        holder.tv_Spec = (TextView) convertView
                .findViewById(R.id.tv_Spec);
        holder.tv_Model = (TextView) convertView
                .findViewById(R.id.tv_Model);
        holder.tv_type = (TextView) convertView
                .findViewById(R.id.tv_type);
        holder.tv_unit = (TextView) convertView
                .findViewById(R.id.tv_unit);
        holder.tv_UnitConvertRate = (TextView) convertView.findViewById(R.id.tv_UnitConvertRate);
        holder.tv_Price = (TextView) convertView
                .findViewById(R.id.tv_Price);
        holder.tv_Amount = (TextView) convertView
                .findViewById(R.id.tv_Amount);
        holder.tv_Remark = (TextView) convertView
                .findViewById(R.id.tv_Remark);
        holder.tv_Invoice = (TextView) convertView
                .findViewById(R.id.tv_Invoice);
        holder.tv_AssetCode = (TextView) convertView
                .findViewById(R.id.tv_AssetCode);
        holder.ltylt_Invoice = (LinearLayout) convertView
                .findViewById(R.id.ltylt_Invoice);
        holder.lylt_assets_code = (LinearLayout) convertView
                .findViewById(R.id.lylt_assets_code);
        holder.tv_NCCode = (TextView) convertView
                .findViewById(R.id.tv_NCCode);
        holder.ltylt_NCCode = (LinearLayout) convertView
                .findViewById(R.id.ltylt_NCCode);
        holder.iv_assets = (ImageView) convertView
                .findViewById(R.id.iv_assets);

        final AssetsWarehouseBillDataWithMaterialE assets = billDataWithMaterialEs.get(position);

        if (position == 0) {
            num = 0;
        }

        // Row numbers start at 1, so position 0 shows "1".
        holder.tv_Idx.setText((position + 1) + "");
        holder.tv_left1.setText(assets.MaterialName);
        // The total is shown as the raw TotalMoney value with a yuan sign in front.
        holder.tv_right1.setText("￥" + assets.TotalMoney);
        holder.tv_left2.setText(assets.MaterialCode);
        holder.tv_brand.setText(assets.Brand);
        holder.tv_Spec.setText(assets.Spec);
        holder.tv_Model.setText(assets.Model);
        holder.tv_type.setText(assets.AssetClassName);
        holder.tv_unit.setText(assets.Unit);
        holder.tv_UnitConvertRate.setText(assets.UnitConvertRate);

        // The asset code row is visible only for AssetClass 2 or 3, but its text is filled in for
        // every class.
        if (assets.AssetClass == 2 || assets.AssetClass == 3) {
            holder.lylt_assets_code.setVisibility(View.VISIBLE);
        } else {
            holder.lylt_assets_code.setVisibility(View.GONE);
        }

        holder.tv_AssetCode.setText(assets.AssetCode);

        holder.tv_Amount.setText(assets.Amount + "");
        holder.tv_Price.setText(assets.Price + "");
        holder.tv_Remark.setText(assets.Remark);

        // In mode 0 the invoice and NC code texts are filled in; otherwise their rows are hidden
        // and their texts are left as inflated.
        if (type == 0) {
            holder.ltylt_Invoice.setVisibility(View.VISIBLE);
            holder.ltylt_NCCode.setVisibility(View.VISIBLE);
            holder.tv_Invoice.setText(assets.Invoice);
            holder.tv_NCCode.setText(assets.NCCode);
        } else {
            holder.ltylt_Invoice.setVisibility(View.GONE);
            holder.ltylt_NCCode.setVisibility(View.GONE);
        }

        // A null or empty PicFileID maps to file id 0; otherwise the string is parsed as a long
        // (for example "42" becomes 42) before MenuUtils builds the URL. Memory and disk caching
        // are both turned off, so the image is fetched again on every bind. The same placeholder
        // is shown while loading and on failure.
        Glide.with(context)
                .load(MenuUtils.GetImageUrlByFileID(assets.PicFileID !=
                        null && !assets.PicFileID.equals("") ? Long.parseLong(assets.PicFileID) : 0))
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.service_load_img)
                .error(R.drawable.service_load_img).into(holder.iv_assets);

        holder.iv_assets.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageEditActivity.class);
                intent.putExtra("Title", " 照片");
                // This passes PicFileID to GetImageUrlByFileID as the raw string, without the null
                // or empty fallback to 0 used for the thumbnail.
                intent.putExtra("ImgUrl", MenuUtils.GetImageUrlByFileID(assets.PicFileID));
                // These flags open the viewer without editing, picking or capturing.
                intent.putExtra("IsCanEdit", false);
                intent.putExtra("IsCrop", true);
                intent.putExtra("Pick", false);
                intent.putExtra("Capture", false);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Replaces both the data list and the display mode, then asks the list to redraw every visible
     * row with the new values.
     */
    public void update(List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs
            , int type) {
        this.type = type;
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        notifyDataSetChanged();
    }

    public List<AssetsWarehouseBillDataWithMaterialE> getBillDataWithMaterialEs() {
        return billDataWithMaterialEs;
    }

    /**
     * Holds the view references looked up for one row during a single getView call.
     */
    private static class ViewHolder {
        public ImageView iv_assets;
        public TextView tv_left1; // 材料名称/(或 资产名称（资产固定码））
        public TextView tv_right1; // /(总计)
        public TextView tv_left2; // 编号
        public TextView tv_brand;
        public TextView tv_Spec;
        public TextView tv_Model;
        public TextView tv_type; // 类型
        public TextView tv_unit; // 单位
        public TextView tv_UnitConvertRate;
        public TextView tv_Price; // 单价
        public TextView tv_Amount; // 数量
        public TextView tv_Remark;
        public TextView tv_Idx; // 序号
        public TextView tv_Invoice; // 发票号
        public TextView tv_NCCode; // 核算码
        public LinearLayout lylt_assets_code; // 资产固定编码布局
        public LinearLayout ltylt_Invoice; // 发票布局
        public LinearLayout ltylt_NCCode; // 核算码布局
        public TextView tv_AssetCode; // 资产编码
    }

}
