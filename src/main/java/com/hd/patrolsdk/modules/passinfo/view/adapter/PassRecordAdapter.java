/*
 * Binds one pass record row: name, number of pass records, house address, apply date and last pass
 * time. A tap on the row is forwarded to the optional listener with the row's passInfoUuid.
 */
package com.hd.patrolsdk.modules.passinfo.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.restful.model.releasepass.GetPassInfoListResponse;

import java.text.SimpleDateFormat;
import java.util.List;

public class PassRecordAdapter extends SingleAdapter<GetPassInfoListResponse.Row> {
    private Context mContext;

    public PassRecordAdapter(Context context, int layoutResId, List<GetPassInfoListResponse.Row> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    public void convert(final int position, final GetPassInfoListResponse.Row row, BaseViewHolder viewHolder) {
        TextView tvName = viewHolder.getView(R.id.tv_name);
        TextView tvAmount = viewHolder.getView(R.id.tv_amount);
        TextView tvHouseNum = viewHolder.getView(R.id.tv_houseNum);
        TextView tvApplyTime = viewHolder.getView(R.id.tv_applyTime);
        TextView tvRealPassTime = viewHolder.getView(R.id.tv_realPassTime);
        tvName.setText(row.passName);
        tvAmount.setText(row.passRecords + "条放行记录");
        // The three address parts are joined with no separator.
        tvHouseNum.setText(row.courtName + row.unitName + row.houseNum);
        // The apply time in milliseconds is formatted as a year-month-day date.
        tvApplyTime.setText(TimeUtils.millis2String(row.applyTime, new SimpleDateFormat("yyyy年MM月dd日")));
        // With zero records realPassTime is not formatted; a fixed not-passed text is shown
        // instead.
        if (row.passRecords == 0) {
            tvRealPassTime.setText("未放行");
        } else {
            tvRealPassTime.setText(TimeUtils.millis2String2(row.realPassTime));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listen != null) {
                    listen.onClick(row.passInfoUuid);
                }
            }
        });
    }

    private onItemClickInterface listen;

    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }

    public interface onItemClickInterface {
        void onClick(String uuid);
    }
}
