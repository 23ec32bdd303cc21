/*
 * Binds patrol points into task rows showing the time, point name, NFC icon, optional distance
 * line, a state tip and whether the row can be swiped. Callers feed state through setTaskEndTime,
 * setCurrentPosition and setLocation, and convert reads those fields on every bind. The row at
 * currentPosition, counted without headers, gets a live distance from location unless the point
 * has a card number. The result type picks the colours, the tip through
 * PatrolStateManager.updateCurrentTaskItem, the delay tip and whether swiping is allowed. convert
 * also writes back into each item: its sign flag and, for unsigned points, a plan time capped at
 * the task end time.
 */
package com.hd.patrolsdk.modules.patrolTask.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.bdlocation.LatLng;
import com.hd.patrolsdk.base.bdlocation.LocationUtils;
import com.hd.patrolsdk.base.entity.LocationData;
import com.hd.patrolsdk.base.widget.SwipeItemLayout;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.modules.patrolTask.PatrolStateManager;
import com.hd.patrolsdk.modules.patrolTask.TaskDoingManager;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.util.List;

/**
 * 当前任务列表item  ----展示巡更点打卡状态结果
 */

public class CurrentTaskAdapter extends BaseQuickAdapter<PatrolPointDB, BaseViewHolder> {

    protected LocationData location;
    /**
     * Parsed with TimeUtils.string2Millis as the cap for unsigned points' plan times until
     * setTaskEndTime replaces it.
     */
    protected String taskEndTime = "1900-11-11";
    /**
     * -1 matches no row, so no row gets the distance line or the current-row swipe until
     * setCurrentPosition is called.
     */
    protected int currentPosition = -1;
    protected String distanceString = "";
    /**
     * Kept across rows and binds, so with no location the last computed value is reused; the
     * starting 1000 makes the first current row show the weak-signal text.
     */
    protected double distance = 1000;
    protected boolean check = false;
    protected boolean taskFinished;

    public CurrentTaskAdapter(int layoutResId, List<PatrolPointDB> data, boolean taskFinished) {
        super(layoutResId, data);
        this.check = false;
        this.taskFinished = taskFinished;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolPointDB item) {

        if (item == null) return;
        // Subtracting the header count turns the adapter position into an index into getData(),
        // which is what currentPosition and the last-row checks compare against.
        int itemPosition = helper.getAdapterPosition() - getHeaderLayoutCount();

        TextView stateTv = (TextView) helper.getView(R.id.time_text);
        TextView abnormalTv = (TextView) helper.getView(R.id.exception_tip);
        TextView delayTv = helper.getView(R.id.overtime_tip);
        TextView tvPatrolPoint = (TextView) helper.getView(R.id.address);
        Button jumpPointBtn = helper.getView(R.id.jump_apply);
        TextView tv = helper.getView(R.id.jump_desc_tv);
        SwipeItemLayout swipeItemLayout = helper.getView(R.id.swipe_layout);

        helper.setVisible(R.id.nfc_icon, !TextUtils.isEmpty(item.getCardNumber()));

        // Reset to the weak-signal string on every bind, so both the 1000-or-more branch and the
        // catch block show it.
        distanceString = ApplicationProxy.getInstance().getString(R.string.task_gps_signal_not_good);
        try {
            // Points with a card number never show the distance line.
            if (!TextUtils.isEmpty(item.getCardNumber())) {
                helper.setVisible(R.id.distance_parent, false);
            } else {
                if (itemPosition == currentPosition) {
                    //计算现在位置与巡更点的距离
                    if (location != null) {
                        // getDistance's result is multiplied by 1000 before the 1000 threshold
                        // check; with no location the previous distance stands.
                        distance = LocationUtils.getDistance(new LatLng(item.getLatitude(), item.getLongitude()),
                                new LatLng(location.getLatitude(), location.getLongitude())) * 1000;
                    }
                    helper.setVisible(R.id.distance_parent, true);
                    // At 1000 or more the weak-signal text is shown; otherwise, for example, 350.7
                    // is cut to 350 and formatted into the distance string.
                    if (distance >= 1000) {
                        helper.setText(R.id.distance_text, distanceString);
                    } else {
                        distanceString = mContext.getString(R.string.task_gps_distance_info, (int) distance);
                        helper.setText(R.id.distance_text, distanceString);
                    }
                } else {
                    helper.setVisible(R.id.distance_parent, false);
                }
            }
        } catch (Exception e) {
            // Any exception in the distance block falls back to the weak-signal string set before
            // the try.
            helper.setText(R.id.distance_text, distanceString);
            e.printStackTrace();
        }

        // 计划是否打卡
        item.setIsSign(item.getPointTime() > 0 ? true : false);
        //没有打卡时间时显示计划时间
        if (item.getPointTime() <= 0) {
            // A missing plan time, or one later than the task end, is overwritten with the end
            // time in the item. For example, a plan time of 0 becomes the parsed end time, and
            // that is what the row shows.
            if (item.getPlanTime() <= 0
                    || item.getPlanTime() > TimeUtils.string2Millis(taskEndTime)) {
                item.setPlanTime(TimeUtils.string2Millis(taskEndTime));
            }
            stateTv.setText(TimeUtils.millis2String(item.getPlanTime(), TimeUtils.DEFAULT_FORMAT3));
        } else {
            stateTv.setText(TimeUtils.millis2String(item.getPointTime(), TimeUtils.DEFAULT_FORMAT3));
        }

        tvPatrolPoint.setText(item.getPointName());
        tvPatrolPoint.requestLayout();

        helper.setVisible(R.id.item_line, itemPosition != getData().size() - 1);
        // The listener is replaced on each bind and calls appJumpPosition with no row data,
        // whichever row's button is pressed.
        jumpPointBtn.setOnClickListener((View v) -> {
            TaskDoingManager.getInstance().appJumpPosition();
        });
        Log.d("xzw", "CurrentTaskAdapter:convert(" + helper + "," + item + "):102 " + delayTv + "  getResultType:" + item.getResultType());
        // Switching on a null result type would throw NullPointerException, and values not listed
        // here skip all styling, leaving the recycled view's earlier colours and visibility.
        switch (item.getResultType()) {
            case "0": //未打卡

                // For unsigned points only the current row shows the jump text and can be dragged.
                if (itemPosition == currentPosition) {
                    PatrolStateManager.updateCurrentTaskItem(abnormalTv, 1, taskFinished, true);
                    tv.setVisibility(View.VISIBLE);
                    swipeItemLayout.setCanBeDraged(true);
                } else {
                    PatrolStateManager.updateCurrentTaskItem(abnormalTv, 1, taskFinished, false);
                    tv.setVisibility(View.INVISIBLE);
                    swipeItemLayout.setCanBeDraged(false);

                }
                stateTv.setTextColor(mContext.getResources().getColor(R.color.color_0A7AF8));
                tvPatrolPoint.setTextColor(mContext.getResources().getColor(R.color.textColor));
                delayTv.setVisibility(View.INVISIBLE);
                break;
            case "1":
                stateTv.setTextColor(mContext.getResources().getColor(R.color.color_FF999999));
                tvPatrolPoint.setTextColor(mContext.getResources().getColor(R.color.color_CDCDCD));
                PatrolStateManager.updateCurrentTaskItem(abnormalTv, 2, taskFinished, false);
                delayTv.setVisibility(View.INVISIBLE);
                tv.setVisibility(View.INVISIBLE);
                swipeItemLayout.setCanBeDraged(false);

                break;
            case "3":   //超时打卡
                stateTv.setTextColor(mContext.getResources().getColor(R.color.color_black3));
                tvPatrolPoint.setTextColor(mContext.getResources().getColor(R.color.text_color_gray_1));
                PatrolStateManager.updateCurrentTaskItem(abnormalTv, 2, taskFinished, true);
                delayTv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.INVISIBLE);
                swipeItemLayout.setCanBeDraged(false);

                break;
            case "2":
                stateTv.setTextColor(mContext.getResources().getColor(R.color.text_color_black_1));
                tvPatrolPoint.setTextColor(mContext.getResources().getColor(R.color.text_color_gray_1));
                // Only the first "2" row in the data list shows the delay tip, whatever order the
                // rows are bound in.
                if (isFirstOverdueRow(itemPosition)) {
                    check = true;
                    PatrolStateManager.updateCurrentTaskItem(abnormalTv, 1, taskFinished, true);
                    delayTv.setVisibility(View.VISIBLE);
                } else {
                    PatrolStateManager.updateCurrentTaskItem(abnormalTv, 1, taskFinished, true);
                    delayTv.setVisibility(View.INVISIBLE);
                }
                // Every "2" row shows the jump text and can be swiped, whatever its position.
                tv.setVisibility(View.VISIBLE);
                swipeItemLayout.setCanBeDraged(true);
                break;
            case "5":   //跳点
                stateTv.setTextColor(mContext.getResources().getColor(R.color.color_black3));
                tvPatrolPoint.setTextColor(mContext.getResources().getColor(R.color.text_color_gray_1));
                PatrolStateManager.updateCurrentTaskItem(abnormalTv, 3, taskFinished, true);
                delayTv.setVisibility(View.INVISIBLE);
                tv.setVisibility(View.INVISIBLE);
                swipeItemLayout.setCanBeDraged(false);

                break;
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Margins are in pixels: the top 20 applies only when there are no headers and this is the
        // first data row, and the bottom 20 only on the last data row. With one header,
        // itemPosition 0 gives 1, so there is no top margin.
        params.setMargins(0, (getHeaderLayoutCount() + itemPosition == 0 ? 20 : 0), 0, (itemPosition == getData().size() - 1 ? 20 : 0));
        helper.itemView.setLayoutParams(params);

        helper.setVisible(R.id.item_line, itemPosition != getData().size() - 1);
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    /**
     * None of the setters notify the adapter; callers must refresh the list for the change to
     * show.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setLocation(LocationData location) {
        this.location = location;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Scans the rows before itemPosition and returns false on the first with result type "2". For
     * types "0", "2", "2", position 1 gives true and position 2 gives false; null items are
     * skipped, and a position of 0 or less gives true.
     */
    private boolean isFirstOverdueRow(int itemPosition) {
        List<PatrolPointDB> data = getData();
        for (int i = 0; i < itemPosition && i < data.size(); i++) {
            PatrolPointDB p = data.get(i);
            if (p != null && "2".equals(p.getResultType())) return false;
        }
        return true;
    }
}
