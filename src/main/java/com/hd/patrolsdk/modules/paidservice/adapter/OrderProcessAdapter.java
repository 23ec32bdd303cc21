/*
 * RecyclerView adapter that draws a vertical timeline of order states. Each row shows the state
 * name from ServiceOrderDetail.getOrderStateName and the creation time. The first row gets the
 * selected checkbox icon, and the connecting divider is hidden on the last row. setData replaces
 * the rows and addData appends them with a range notification. The nested LayoutManager turns off
 * vertical scrolling, so the list does not scroll on its own.
 */
package com.hd.patrolsdk.modules.paidservice.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrebex.it.hdtoolkits.time.TimeConstant;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.paidservice.bean.OrderProcessBean;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderDetail;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderProcessAdapter extends RecyclerView.Adapter<OrderProcessAdapter.RentHouseViewHolder> {

    private List<OrderProcessBean> mOrderProcess = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * The context passed in is used to create the inflater for every row.
     */
    public OrderProcessAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RentHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_paid_service_process_item, parent, false);
        return new RentHouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RentHouseViewHolder holder, int position) {
        holder.bindView(getItem(position), position);
    }

    /**
     * Null or empty input does nothing; otherwise only the new range is announced, starting at the
     * old size.
     */
    public void addData(List<OrderProcessBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int insertStart = mOrderProcess.size();
        mOrderProcess.addAll(list);
        notifyItemRangeInserted(insertStart, list.size());
    }

    public void setData(List<OrderProcessBean> list) {
        // The old size is read before clearing so the removal notice covers exactly the rows that
        // were shown. A null list leaves the adapter empty, and the final full refresh redraws
        // everything.
        int oldSize = mOrderProcess.size();
        mOrderProcess.clear();
        notifyItemRangeRemoved(0, oldSize);

        //新数据加入
        if (list != null) {
            mOrderProcess.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions return null, and bindView then returns early.
     */
    public OrderProcessBean getItem(int position) {
        if (position >= 0 && position < getItemCount())
            return mOrderProcess.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        return mOrderProcess == null ? 0 : mOrderProcess.size();
    }

    public class RentHouseViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon;
        TextView tv_process;
        TextView tv_time;
        TextView tv_divider;

        public RentHouseViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_process = itemView.findViewById(R.id.tv_process);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_divider = itemView.findViewById(R.id.tv_divider);
        }

        public void bindView(OrderProcessBean paidServiceBean, int position) {
            if (paidServiceBean == null) {
                return;
            }
            // The state code is turned into a display name by ServiceOrderDetail's static lookup.
            tv_process.setText(ServiceOrderDetail.getOrderStateName(paidServiceBean.getOrderStatus()));
            tv_time.setText(TimeConstant.DEFAULT_SDF.format(paidServiceBean.getCreateTime()));
            tv_time.setText(TimeUtils.millis2String2(paidServiceBean.getCreateTime()));

            // Only position 0 gets the selected icon. The else branch resets recycled rows that
            // showed it before.
            if (position == 0) {
                iv_icon.setImageResource(R.drawable.ic_cbox_selected);
            } else {
                iv_icon.setImageResource(R.drawable.ic_cbox_normal);
            }

            // INVISIBLE keeps the divider's space in the layout. Example: with 3 rows, only
            // position 2 hides it; after addData, the old last row needs a rebind before its
            // divider shows.
            if (position == getItemCount() - 1) {
                tv_divider.setVisibility(View.INVISIBLE);
            } else {
                tv_divider.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Same non-scrolling layout manager as the payment adapter, meant for a list placed inside
     * another scrolling view.
     */
    public static class LayoutManager extends LinearLayoutManager {
        public LayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
