/*
 * Binds each patrol point to a single address line describing its abnormal result. Signed points
 * show either the jump label, for result type "5", or the task_time_out string formatted with the
 * point name. Unsigned points show the name, a colon and a label chosen by result type "0", "2" or
 * "3". Exceptions raised while binding are printed and the row text is left as it was.
 */
package com.hd.patrolsdk.modules.patrolTask.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.database.model.PatrolPointDB;

import java.util.List;

/**
 * description: 异常打卡 适配器
 */
public class ExceptionSignAdapter extends BaseQuickAdapter<PatrolPointDB, BaseViewHolder> {

    public ExceptionSignAdapter(int layoutResId, List<PatrolPointDB> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolPointDB item) {
        try {
            if (item.getIsSign()) {
                if ("5".equals(item.getResultType())) { //如果打点为跳点，则不计算超时
                    helper.setText(R.id.address, item.getPointName() + ":" +
                            ApplicationProxy.getInstance().getResources().getString(R.string.jump_position));
                } else {
                    long diff = item.getPointTime() - item.getPlanTime();
                    long s = diff / 1000;
                    long min = s / 60;
                    int timeout = 1;
                    if (min < 0) {
                        timeout = -1;
                    } else if (min == 0) {
                        timeout = 0;
                    }
                    helper.setText(R.id.address, ApplicationProxy.getInstance().getResources()
                            .getString(R.string.task_time_out, item.getPointName()));
                }
            } else {
                // Result types outside the three cases leave this empty, so the row reads as the
                // point name followed by a bare colon.
                String resultTypeText = "";
                switch (item.getResultType()) {
                    //0：未打卡，2：未完成打卡，3：超时打卡
                    case "0":
                        resultTypeText = mContext.getString(R.string.not_sign);
                        break;
                    case "2":
                        resultTypeText = mContext.getString(R.string.task_point_overTime_noFinish);
                        break;
                    case "3":
                        resultTypeText = mContext.getString(R.string.timeout_sign);
                        break;
                }
                helper.setText(R.id.address, item.getPointName() + ":" + resultTypeText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
