/*
 * Lists AssetsWarehouseInUseToDoAndBackBillE bills, and type 0 or 1 chooses between requisition
 * rows and return rows. getView inflates a new row whose root is a SwipeMenuLayout. From the type
 * and the bill's CheckStatus it decides whether the row may be swiped open to reveal a delete or
 * void action, then paints a status badge from CheckStatus. Taps on the revealed action and on the
 * row body both go to one optional OnSwipeItemClickListener, which receives the position and the
 * bill and is left to act on them.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAndBackBillE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.listener.OnSwipeItemClickListener;

import java.util.List;

public class AssetsWareHouseUseToDoListAdapter extends BaseAdapter {
    private OnSwipeItemClickListener<AssetsWarehouseInUseToDoAndBackBillE> onSwipeItemClickListener;
    private Context mContext;
    private List<AssetsWarehouseInUseToDoAndBackBillE> assetsWarehouseInUseToDoBillEs;
    private LayoutInflater mInflater;
    //0:领用单;
    //1:归还单;
    private int type = 0;

    /**
     * The caller's list is kept by reference. Values of type other than 0 or 1 enable no swipe and
     * keep the type-0 texts.
     */
    public AssetsWareHouseUseToDoListAdapter(Context context, List<AssetsWarehouseInUseToDoAndBackBillE> logisticsWorkerList, int type) {
        assetsWarehouseInUseToDoBillEs = logisticsWorkerList;
        mContext = context;
        this.type = type;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return assetsWarehouseInUseToDoBillEs.size();
    }

    @Override
    public Object getItem(int position) {
        return assetsWarehouseInUseToDoBillEs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // A new row is inflated on every call, so the swipe state and texts set below always start
        // from the layout's defaults.
        convertView = mInflater.inflate(R.layout.a_list_item_assetswarehouse_usetodo, null);
        viewHolder.llItem = (LinearLayout) convertView
                .findViewById(R.id.ll_item);
        viewHolder.iv_status = (ImageView) convertView
                .findViewById(R.id.iv_status);
        viewHolder.tv_Idx = (TextView) convertView
                .findViewById(R.id.tv_Idx);
        viewHolder.tv_left1 = (TextView) convertView
                .findViewById(R.id.tv_left1);
        viewHolder.tv_mid1 = (TextView) convertView
                .findViewById(R.id.tv_mid1);
        viewHolder.tv_right1 = (TextView) convertView
                .findViewById(R.id.tv_right1);
        viewHolder.tv_left2 = (TextView) convertView
                .findViewById(R.id.tv_left2);
        viewHolder.tv_right2 = (TextView) convertView
                .findViewById(R.id.tv_right2);
        viewHolder.tv_left3 = (TextView) convertView
                .findViewById(R.id.tv_left3);
        viewHolder.tv_right3 = (TextView) convertView
                .findViewById(R.id.tv_right3);
        viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
        convertView.setTag(viewHolder);

        final AssetsWarehouseInUseToDoAndBackBillE w = assetsWarehouseInUseToDoBillEs.get(position);
        // The cast requires the layout's root to be a SwipeMenuLayout. Swiping is switched off
        // first, so only the status cases below can turn it on.
        final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) convertView;
        swipeMenuLayout.setSwipeEnable(false);

        // Requisition bills become swipeable at CheckStatus 0, labelled 删除 (delete), or at 3,
        // labelled 作废 (void). Every other status keeps the row fixed.
        if (type == 0) {//领用
            switch (w.CheckStatus) {
                case 0:  //草稿可删除
                    viewHolder.tvDelete.setText("删除");
                    swipeMenuLayout.setSwipeEnable(true);
                    break;
                case 3: //已退回可作废
                    viewHolder.tvDelete.setText("作废");
                    swipeMenuLayout.setSwipeEnable(true);
                    break;
            }

        } else if (type == 1) {//归还
            // Return bills are swipeable only at CheckStatus 0, with the delete label.
            switch (w.CheckStatus) {
                case 0:  //草稿可删除
                    viewHolder.tvDelete.setText("删除");
                    swipeMenuLayout.setSwipeEnable(true);
                    break;
            }
        }

        //swipeMenuLayout  删除
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onSwipeItemClickListener) {
                    onSwipeItemClickListener.onSwipeItemClick(position, w);
                }
                swipeMenuLayout.smoothClose();
            }
        });

        //LlItem  点击
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onSwipeItemClickListener) {
                    onSwipeItemClickListener.onItemClick(position, w);
                }
            }
        });

        viewHolder.tv_Idx.setText(position + 1 + "");
        viewHolder.tv_left1.setText(w.BillNo);

        // These defaults cover any CheckStatus outside 0 to 4: grey text on a grey outline reading
        // 未审核 (not reviewed). Status 0 keeps that text but turns red. Status 1 is green 已审核
        // (reviewed). Statuses 2 and 3 are red 审核中 (under review) and 已退回 (sent back). Status 4
        // reads 已拒绝 (rejected) in light grey on the default grey outline.
        String text = "未审核";
        int colorId = R.color.text_common_common_color;
        int resId = R.drawable.bg_grey_hollow_rectangle;
        switch (w.CheckStatus) {
            case 0:
                colorId = R.color.red;
                resId = R.drawable.bg_red_hollow_rectangle_no_corner;
                break;
            case 1:
                text = "已审核";
                colorId = R.color.green;
                resId = R.drawable.bg_green_hollow_rectangle_no_corner;
                break;
            case 2:
                text = "审核中";
                colorId = R.color.red;
                resId = R.drawable.bg_red_hollow_rectangle_no_corner;
                break;
            case 3:
                text = "已退回";
                colorId = R.color.red;
                resId = R.drawable.bg_red_hollow_rectangle_no_corner;
                break;
            case 4:
                text = "已拒绝";
                colorId = R.color.light_gray_bg;
                break;
        }
        viewHolder.tv_mid1.setText(text);
        viewHolder.tv_mid1.setBackgroundResource(resId);
        viewHolder.tv_mid1.setTextColor(mContext.getResources().getColor(colorId));

        // SubmitDate is parsed with the pattern yyyy/MM/dd HH:mm:ss and rewritten as yyyy-MM-dd,
        // which drops the time. A null date shows empty text, and if the conversion throws, the
        // raw string is shown.
        try {
            if (w.SubmitDate == null)
                viewHolder.tv_right1.setText("");
            else
                viewHolder.tv_right1.setText(DataUtils.getDateStrFormat(
                        DataUtils.getDate(w.SubmitDate, "yyyy/MM/dd HH:mm:ss"),
                        "yyyy-MM-dd"));
        } catch (Exception e) {
            viewHolder.tv_right1.setText(w.SubmitDate);
        }

        // These texts suit requisition rows, and the block below overwrites some of them for
        // return rows.
        viewHolder.tv_left2.setText("工单号：" + w.RepairNo);
        viewHolder.tv_right2.setText("申请人：" + w.ApplyUserName);
        viewHolder.tv_left3.setText(w.HouseName);
        viewHolder.tv_right3.setText(w.StoreHouseName);

        // Return rows put HouseName where the work order number was and hide StoreHouseName.
        // tv_left3 then lists the returned assets' names after the 归还资产明细 (returned asset details)
        // prefix.
        if (type == 1) {
            viewHolder.tv_left2.setText(w.HouseName);
            viewHolder.tv_right3.setVisibility(View.GONE);
            viewHolder.tv_left3.setText("归还资产明细：" + w.DetailMaterialNames);
        }
        return convertView;
    }

    private static class ViewHolder {
        public LinearLayout llItem;
        public ImageView iv_status;
        public TextView tv_Idx;
        public TextView tv_left1;
        public TextView tv_right1;
        public TextView tv_mid1;
        public TextView tv_left2;
        public TextView tv_right2;
        public TextView tv_left3;
        public TextView tv_right3;
        public TextView tvDelete;
    }

    /**
     * Optional: while it is null, every tap is ignored apart from closing the swipe menu.
     */
    public void setOnSwipeItemClickListener(OnSwipeItemClickListener<AssetsWarehouseInUseToDoAndBackBillE> onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }
}
