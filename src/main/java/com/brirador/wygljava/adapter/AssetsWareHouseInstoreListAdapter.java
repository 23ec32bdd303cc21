/*
 * Fills each row of a list of warehouse in/out-store bills: row number, bill number, a
 * check-status badge, the stock date, the business-type label, the total amount, the warehouse
 * name and the creator. The adapter reads the caller's list directly, and getView builds every row
 * from one item at the given position. Status and type codes are mapped to fixed display labels,
 * and unknown codes fall back to the first label of each mapping.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

public class AssetsWareHouseInstoreListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and never copied, so it must not be null, and changes to it appear only
     * once the list view binds its rows again.
     */
    private List<AssetsWarehouseInOutStoreBillE> warehouseInOutStoreBillEs;
    private LayoutInflater inflater;
    private int type = 0;

    public AssetsWareHouseInstoreListAdapter(Context context, List<AssetsWarehouseInOutStoreBillE> warehouseInOutStoreBillEs) {
        this.warehouseInOutStoreBillEs = warehouseInOutStoreBillEs;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return warehouseInOutStoreBillEs.size();
    }

    @Override
    public Object getItem(int i) {
        return warehouseInOutStoreBillEs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an item when items are inserted
        // or removed.
        return i;
    }

    /**
     * Each call inflates a fresh row and fills it from the bill at position i, so nothing set for
     * an earlier row carries over into this one.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        View v = inflater.inflate(R.layout.a_list_item_assetswarehouse_instore, null);
        viewHolder.iv_status = (ImageView) v.findViewById(R.id.iv_status);
        viewHolder.tv_Idx = (TextView) v.findViewById(R.id.tv_Idx);
        viewHolder.tv_left1 = (TextView) v.findViewById(R.id.tv_left1);
        viewHolder.tv_mid1 = (TextView) v.findViewById(R.id.tv_mid1);
        viewHolder.tv_right1 = (TextView) v.findViewById(R.id.tv_right1);
        viewHolder.tv_left2 = (TextView) v.findViewById(R.id.tv_left2);
        viewHolder.tv_right2 = (TextView) v.findViewById(R.id.tv_right2);
        viewHolder.tv_left3 = (TextView) v.findViewById(R.id.tv_left3);
        viewHolder.tv_right3 = (TextView) v.findViewById(R.id.tv_right3);
        v.setTag(viewHolder);
        AssetsWarehouseInOutStoreBillE assetsWarehouseInOutStoreBillE = warehouseInOutStoreBillEs.get(i);
        // Positions are zero-based, so the first row shows "1".
        viewHolder.tv_Idx.setText((i + 1) + "");
        viewHolder.tv_left1.setText(assetsWarehouseInOutStoreBillE.BillNo);
        // These defaults cover any CheckStatus outside 0 to 4, which shows "未审核" with grey
        // styling. Only status 2 changes the background and the text color.
        String message = "未审核";
        int backGround = R.drawable.bg_grey_hollow_rectangle;
        int textColor = R.color.text_common_common_color;
//        1,已审核0，未审核2，审核中3，已退回4，已拒绝
        switch (assetsWarehouseInOutStoreBillE.CheckStatus) {
            case 0:
                message = "未审核";
                break;
            case 1:
                message = "已审核";
                break;
            case 2:
                backGround = R.drawable.bg_orange_hollow_rectangle;
                textColor = R.color.text_needto_text_color;
                message = "审核中";
                break;
            case 3:
                message = "已退回";
                break;
            case 4:
                message = "已拒绝";
                break;
        }
        viewHolder.tv_mid1.setText(message);
        viewHolder.tv_mid1.setBackgroundResource(backGround);
        // textColor holds a resource id, so it is resolved through the context's resources before
        // it is applied.
        viewHolder.tv_mid1.setTextColor(context.getResources().getColor(textColor));
        try {
            // The stock date is parsed with the "yyyy/MM/dd HH:mm:ss" pattern and written out with
            // the date-only "yyyy-MM-dd" pattern. Any exception along the way, such as a string in
            // another shape, leaves the date cell blank instead of breaking the row.
            String createTime = DataUtils.getDateStrFormat(DataUtils.getDate(assetsWarehouseInOutStoreBillE.InOutStockDate, "yyyy/MM/dd HH:mm:ss"), "yyyy-MM-dd");
            viewHolder.tv_right1.setText(createTime);
        } catch (Exception e) {
            viewHolder.tv_right1.setText("");

        }

        // message is reset here because it still holds the check-status text. BusType codes other
        // than the five below fall back to "购置入库", the same label as "9001".
        message = "购置入库";
        switch (assetsWarehouseInOutStoreBillE.BusType) {
            case "9001":
                message = "购置入库";
                break;
            case "9101":
                message = "赠品礼品入库";
                break;
            case "9102":
                message = "盘盈入库";
                break;
            case "9103":
                message = "自有资产入库";
                break;
            case "9104":
                message = "跨系统调拨入库";
                break;
        }
        viewHolder.tv_left2.setText(message);
        // Formatted with two decimals, e.g. a TotalBalance of 1234.5 shows as "￥1234.50".
        viewHolder.tv_right2.setText("￥" + String.format("%.2f", assetsWarehouseInOutStoreBillE.TotalBalance));
        viewHolder.tv_left3.setText(assetsWarehouseInOutStoreBillE.HouseName);
        viewHolder.tv_right3.setText(assetsWarehouseInOutStoreBillE.CreateUserName);
        return v;
    }

    /**
     * Holds the looked-up child views and is attached to the row as its tag.
     */
    private static class ViewHolder {
        public ImageView iv_status;
        public TextView tv_Idx;
        public TextView tv_left1;
        public TextView tv_right1;
        public TextView tv_mid1;
        public TextView tv_left2;
        public TextView tv_right2;
        public TextView tv_left3;
        public TextView tv_right3;
    }

}
