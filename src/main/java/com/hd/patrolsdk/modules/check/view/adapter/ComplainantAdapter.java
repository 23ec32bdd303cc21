/*
 * Binds complaint records to rows showing complainName, the complaint time formatted by
 * TimeUtils.millis2String7, and complainTypeName. Tapping a row's item_container opens
 * ComplainantDetailActivity for that record, passing it under the "detail_data" extra. The
 * activity is started for a result with request code 1, so the hosting activity gets a callback
 * when the detail screen finishes.
 */
package com.hd.patrolsdk.modules.check.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.check.view.activity.ComplainantDetailActivity;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.restful.model.check.list.ComplaiantResponse;

import java.util.List;

public class ComplainantAdapter extends SingleAdapter<ComplaiantResponse.Data> {
    public ComplainantAdapter(int layoutId, List<ComplaiantResponse.Data> datas) {
        super(layoutId, datas);
    }

    @Override
    public void convert(int position, final ComplaiantResponse.Data data, BaseViewHolder holder) {
        TextView name = holder.getView(R.id.tv_name);
        TextView time = holder.getView(R.id.tv_complaint_date);
        TextView reason = holder.getView(R.id.tv_complaint_reason);
        name.setText(data.complainName);
        time.setText(TimeUtils.millis2String7(data.complainTime));


        reason.setText(data.complainTypeName);

        // The clicked view's context is cast to Activity, so the list must be inflated with an
        // Activity context or the cast throws.
        holder.setOnClickListener(R.id.item_container, v -> {
            startDetailActivity((Activity) v.getContext(), data);
        });
    }

    private void startDetailActivity(Activity activity, ComplaiantResponse.Data data) {
        Intent intent = new Intent();
        intent.setClass(activity, ComplainantDetailActivity.class);
        intent.putExtra("detail_data", data);
        activity.startActivityForResult(intent, 1);
    }


}
