/*
 * Binds one patrol point row of a task's history, reusing inherited state such as currentPosition,
 * location, distance, distanceString, taskEndTime and taskFinished. convert first decides whether
 * to show the distance row, then sets the signed flag and the time shown, then maps resultType to
 * a text colour, an exception tip (through PatrolStateManager) and an overtime tip, and finally
 * sets edge margins. It writes isSign, and sometimes planTime, back into the bound item.
 */
package com.hd.patrolsdk.modules.patrolTask.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.bdlocation.LatLng;
import com.hd.patrolsdk.base.bdlocation.LocationUtils;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.modules.patrolTask.PatrolStateManager;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.util.List;

public class HistoryItemTaskAdapter extends CurrentTaskAdapter {

    public HistoryItemTaskAdapter(int layoutResId, List<PatrolPointDB> data, boolean taskFinished) {
        super(layoutResId, data, taskFinished);
        // taskFinished is set again after the parent constructor; convert passes it to every
        // PatrolStateManager.updateCurrentTaskItem call.
        this.taskFinished = taskFinished;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolPointDB item) {
        // A null item returns early, so a recycled row keeps whatever it was last bound to.
        if (item == null) {
            return;
        }

        // Subtracting the header views gives a data index that can be compared with
        // currentPosition and getData().size().
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        TextView timeText = helper.getView(R.id.time_text);
        TextView exceptionTip = helper.getView(R.id.exception_tip);
        TextView overtimeTip = helper.getView(R.id.overtime_tip);
        TextView addressText = helper.getView(R.id.address);

        helper.setVisible(R.id.nfc_icon, !TextUtils.isEmpty(item.getCardNumber()));
        // Reset on every bind, so the far-distance branch and the catch block fall back to the
        // poor-signal text.
        distanceString = ApplicationProxy.getInstance().getString(R.string.task_gps_signal_not_good);
        try {
            // The distance row shows only for the point at currentPosition, and only if it has no
            // card number; every other row hides it.
            if (TextUtils.isEmpty(item.getCardNumber()) && position == currentPosition) {
                // With no location, distance keeps whatever value the inherited field already
                // holds.
                if (location != null) {
                    distance = LocationUtils.getDistance(new LatLng(item.getLatitude(), item.getLongitude()), new LatLng(location.getLatitude(), location.getLongitude())) * 1000;
                }
                helper.setVisible(R.id.distance_parent, true);
                // The getDistance result is scaled by 1000. A value of 1000 or more shows the
                // poor-signal text; anything lower is cut to an int, so 0.3456 becomes 345.
                if (distance >= 1000) {
                    helper.setText(R.id.distance_text, distanceString);
                } else {
                    distanceString = mContext.getString(R.string.task_gps_distance_info, (int) distance);
                    helper.setText(R.id.distance_text, distanceString);
                }
            } else {
                helper.setVisible(R.id.distance_parent, false);
            }
        } catch (Exception e) {
            helper.setText(R.id.distance_text, distanceString);
            e.printStackTrace();
        }

        // isSign is rewritten on every bind: a positive pointTime means signed.
        if (item.getPointTime() > 0) {
            item.setIsSign(true);
        } else {
            item.setIsSign(false);
        }

        // For an unsigned point the plan time is shown. A missing plan time, or one later than
        // taskEndTime parsed to millis, is replaced by that end time and stored in the item, so a
        // planTime of 0 becomes the task end.
        if (item.getPointTime() <= 0) {
            if (item.getPlanTime() <= 0 || item.getPlanTime() > TimeUtils.string2Millis(taskEndTime)) {
                item.setPlanTime(TimeUtils.string2Millis(taskEndTime));
            }
            timeText.setText(TimeUtils.millis2String(item.getPlanTime(), TimeUtils.DEFAULT_FORMAT3));
        } else {
            // A signed point shows its actual pointTime instead.
            timeText.setText(TimeUtils.millis2String(item.getPointTime(), TimeUtils.DEFAULT_FORMAT3));
        }

        addressText.setText(item.getPointName());
        addressText.requestLayout();

        // The divider is hidden under the last data row only.
        helper.setVisible(R.id.item_line, position == getData().size() - 1 ? false : true);

        // 将结果类型映射为显示状态，未列出的类型不改变显示
        int itemType = -1;
        switch (item.getResultType()) {
            case "0":
                itemType = 0;
                break;
            case "1":
                itemType = 1;
                break;
            case "2":
                itemType = 2;
                break;
            case "3":
                itemType = 3;
                break;
            case "5":
                itemType = 4;
                break;
        }

        // Each handled type sets the time colour, a state code of 1, 2 or 3 for the exception tip,
        // and the overtime tip's visibility. Only types 2 and 3 show the overtime tip.
        switch (itemType) {
            case 0:
                // Both branches differ only in the last flag, which is true for the row at
                // currentPosition.
                if (position == currentPosition) {
                    timeText.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    PatrolStateManager.updateCurrentTaskItem(exceptionTip, 1, taskFinished, true);
                    overtimeTip.setVisibility(View.INVISIBLE);
                } else {
                    timeText.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    PatrolStateManager.updateCurrentTaskItem(exceptionTip, 1, taskFinished, false);
                    overtimeTip.setVisibility(View.INVISIBLE);
                }

                break;
            case 1:
                timeText.setTextColor(mContext.getResources().getColor(R.color.textColor1));
                PatrolStateManager.updateCurrentTaskItem(exceptionTip, 2, taskFinished, false);
                overtimeTip.setVisibility(View.INVISIBLE);
                break;
            case 2:
                timeText.setTextColor(mContext.getResources().getColor(R.color.textColor));
                PatrolStateManager.updateCurrentTaskItem(exceptionTip, 1, taskFinished, true);
                overtimeTip.setVisibility(View.VISIBLE);
                break;
            case 3:
                timeText.setTextColor(mContext.getResources().getColor(R.color.textColor1));
                PatrolStateManager.updateCurrentTaskItem(exceptionTip, 2, taskFinished, true);
                overtimeTip.setVisibility(View.VISIBLE);
                break;
            // Result type "5" lands here, and it is the only type that passes state code 3.
            case 4:
                timeText.setTextColor(mContext.getResources().getColor(R.color.textColor));
                PatrolStateManager.updateCurrentTaskItem(exceptionTip, 3, taskFinished, true);
                overtimeTip.setVisibility(View.INVISIBLE);
                break;
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Because + binds tighter than ==, the top margin of 20 applies only to position 0 when
        // there are no headers. The bottom margin of 20 applies only to the last data row.
        params.setMargins(0,
                (getHeaderLayoutCount() + position == 0) ? 20 : 0,
                0,
                position == getData().size() - 1 ? 20 : 0);
        helper.itemView.setLayoutParams(params);
    }
}
