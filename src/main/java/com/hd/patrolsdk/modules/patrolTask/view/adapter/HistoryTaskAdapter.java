/*
 * Binds one history group per row: a time title above a nested vertical list of that group's
 * PatrolTaskDB entries. Each inner row looks up its exception points through PatrolPointManager
 * and shows their count and the task's start-end time. Tapping an inner row opens
 * HistoryItemActivity for that task.
 */
package com.hd.patrolsdk.modules.patrolTask.view.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.database.manager.PatrolPointManager;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.modules.patrolTask.model.HistoryTaskBean;
import com.hd.patrolsdk.modules.patrolTask.view.activity.HistoryItemActivity;
import com.hd.patrolsdk.utils.app.OtherUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.util.List;

public class HistoryTaskAdapter extends BaseQuickAdapter<HistoryTaskBean, BaseViewHolder> {


    public HistoryTaskAdapter(int layoutResId, List<HistoryTaskBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryTaskBean item) {
        helper.setText(R.id.time, item.getTimeTitle());
        RecyclerView recyclerView = helper.getView(R.id.upload_item_ryview);
        // A new LinearLayoutManager and SingleAdapter are built on every bind, so a recycled row
        // never keeps the previous group's inner list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new SingleAdapter<PatrolTaskDB>(R.layout.activity_search_item_item, item.getPatrolTaskDBList()) {
            @Override
            public void convert(int position, PatrolTaskDB item, com.hd.patrolsdk.base.adapter.BaseViewHolder helper) {
                helper.setText(R.id.item_address, OtherUtils.trimTaskName(item.getTaskName()));
                // Queried on each inner bind. An empty list gives blank gray text; otherwise three
                // points show as "3异常" in orange.
                List patrolPointDBList = PatrolPointManager.get().getExceptionPatrolPointListNoPlanTime(item.getTaskId());
                helper.setText(R.id.task_progress_text, patrolPointDBList.size() == 0 ? "" : patrolPointDBList.size() + "异常");
                helper.setTextColor(R.id.task_progress_text, HistoryTaskAdapter.this.mContext.getResources().getColor(patrolPointDBList.size() == 0 ? R.color.colorGray : R.color.button_bg_orange));
                helper.setText(R.id.item_time, TimeUtils.millis2String(item.getStartTime(), TimeUtils.DEFAULT_FORMAT3) + "-"
                        + TimeUtils.millis2String(item.getEndTime(), TimeUtils.DEFAULT_FORMAT3));
                // 4 and 0 are View.INVISIBLE and View.VISIBLE, so the last inner row hides its
                // bottom line but keeps its space.
                helper.setVisibility(R.id.bottom_line, position == getDataSize() - 1 ? 4 : 0);
            }

            @Override
            public void onItemClick(View view, int position, PatrolTaskDB item) {
                // The parent's click handling runs first, then the detail screen opens with the
                // clicked task's id.
                super.onItemClick(view, position, item);
                HistoryItemActivity.startActivity(view.getContext(), item.getTaskId());
            }
        });
    }


}
