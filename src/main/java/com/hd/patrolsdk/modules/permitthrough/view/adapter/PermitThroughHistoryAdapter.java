/*
 * Groups permit-through records by calendar day and shows one row per day. Each row has a date
 * header above a nested list of that day's records. classifyData builds the day-to-records map
 * that getItemCount and onBindViewHolder read, and it runs from both the constructor and
 * setNewData. Tapping a nested record opens its detail screen.
 */
package com.hd.patrolsdk.modules.permitthrough.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.database.model.PermitThroughDB;
import com.hd.patrolsdk.modules.permitthrough.view.activity.PermitThroughDetailActivity;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.app.Utils;
import com.hd.patrolsdk.utils.log.L;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermitThroughHistoryAdapter extends RecyclerView.Adapter<PermitThroughHistoryAdapter.HistoryViewHolder> {

    private int layoutId;
    private Context mContext;

    /**
     * The LinkedHashMap keeps day groups in the order their first record appears in the input, and
     * that is the row order shown.
     */
    private Map<String, List<PermitThroughDB>> mDataMap = new LinkedHashMap<>();

    public PermitThroughHistoryAdapter(Context context, int layoutResId, List<PermitThroughDB> data) {
        layoutId = layoutResId;
        classifyData(data);
        mContext = context;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * A null list leaves the current groups unchanged. This method does not notify the adapter
     * itself, so the caller must trigger a redraw.
     */
    public void setNewData(List<PermitThroughDB> data) {
        classifyData(data);
        L.e("mDataMap = " + mDataMap.toString());
    }

    @Override
    public int getItemCount() {
        // There is one row per distinct day, not per record: five records spread over two days
        // give two rows.
        return mDataMap.keySet().size();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // The key at this position is found by copying the key set, in insertion order, to an
        // array on every bind.
        Object obj = mDataMap.keySet().toArray()[position];
        if (obj instanceof String) {
            String key_date = (String) obj;
            List<PermitThroughDB> dataList = mDataMap.get(key_date);
            holder.dateView.setText(key_date);
            // A fresh layout manager and nested adapter are created on each bind, so a recycled
            // row never keeps another day's list.
            holder.subItemView.setLayoutManager(new LinearLayoutManager(mContext));
            SingleAdapter singleAdapter = new SingleAdapter<PermitThroughDB>(R.layout.permit_through_history_item_sub_layout, dataList) {
                @Override
                public void convert(int position, PermitThroughDB item, BaseViewHolder holder) {
                    // 未上传的记录没有创建时间和uuid，此时显示未上传标记
                    boolean uploaded = !TextUtils.isEmpty(item.getCreate_time()) || !TextUtils.isEmpty(item.getUuid()) || item.getIsUpload();
                    // The badge is hidden if any one of create time, uuid or the upload flag is
                    // present. It shows only when all three are missing.
                    holder.setVisibility(com.hd.patrolsdk.R.id.is_upload, uploaded ? View.GONE : View.VISIBLE);
                    String addrText = PermitThroughHistoryAdapter.this.mContext.getString(R.string.visit_address, item.getHouseAddr());
                    holder.setText(com.hd.patrolsdk.R.id.visit_address, addrText);
                    holder.setText(com.hd.patrolsdk.R.id.visit_time, TimeUtils.millis2String5(TimeUtils.dateToStamp(item.getCreate_time())));
                    // For visitor type "0", the phone number goes through Utils.showPhoneNumber
                    // before display. Other types show the raw number.
                    if ("0".equals(item.getVisitorType())) {
                        holder.setText(com.hd.patrolsdk.R.id.visitor_phone, Utils.showPhoneNumber(item.getVisitorPhone()));
                    } else {
                        holder.setText(com.hd.patrolsdk.R.id.visitor_phone, item.getVisitorPhone());
                    }
                    // A divider is drawn under every record except the day's last. For example, a
                    // day with 3 records shows lines under positions 0 and 1.
                    boolean hasLine = position != dataList.size() - 1;
                    holder.setVisibility(R.id.line, hasLine ? View.VISIBLE : View.GONE);
                    holder.itemView.setOnClickListener((View view) -> {
                        PermitThroughDetailActivity.startPermitThroughDetailActivity(PermitThroughHistoryAdapter.this.mContext, item);
                    });
                }
            };
            holder.subItemView.setAdapter(singleAdapter);
        }
    }

    /**
     * 根据记录时间创建时间分类map
     * key——日期
     * value——key日期的所有记录集合
     */
    private void classifyData(List<PermitThroughDB> dataList) {
        if (dataList == null) {
            return;
        }
        // Records are bucketed by the date string that millis2String4 formats from their creation
        // time. A record without a creation time goes under the current day's key.
        Map<String, List<PermitThroughDB>> dataByDateMap = new LinkedHashMap<>();
        for (PermitThroughDB data : dataList) {
            String key_date;
            if (!TextUtils.isEmpty(data.getCreate_time())) {
                key_date = TimeUtils.millis2String4(TimeUtils.dateToStamp(data.getCreate_time()));
            } else {
                key_date = TimeUtils.millis2String4(System.currentTimeMillis());
            }
            // The first record of a day creates its list, and later ones append to it, keeping
            // input order within the day.
            if (dataByDateMap.get(key_date) == null) {
                List<PermitThroughDB> temp = new ArrayList<>();
                temp.add(data);
                dataByDateMap.put(key_date, temp);
            } else {
                dataByDateMap.get(key_date).add(data);
            }
        }
        mDataMap = dataByDateMap;
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder{

        TextView dateView;
        RecyclerView subItemView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.item_date);
            subItemView = (RecyclerView) itemView.findViewById(R.id.item_recycler_view);
        }
    }
}
