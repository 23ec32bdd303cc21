/*
 * Sets the text, colour and visibility of the state tip on a patrol point row from one of three
 * state codes; the caller passes in the row's TextView.
 */
package com.hd.patrolsdk.modules.patrolTask;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;

/**
 * 巡更点状态提示: fills the state tip of a point row.
 */
public class PatrolStateManager {

    public static final int STATE_NOT_SIGN = 1;//未打卡
    public static final int STATE_TIMEOUT_SIGN = 2;//超时打卡
    public static final int STATE_JUMP = 3;//跳点

    /**
     * @param state        1 未打卡, 2 超时打卡, 3 跳点
     * @param taskFinished the task has ended: a point not signed stays 未打卡 for good
     * @param show         false hides the tip
     */
    public static void updateCurrentTaskItem(TextView tipView, int state, boolean taskFinished, boolean show) {
        // A null view is ignored, so callers can pass a row without a tip.
        if (tipView == null) return;
        if (!show) {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the tip
            // shows.
            tipView.setVisibility(View.INVISIBLE);
            return;
        }
        tipView.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_NOT_SIGN:
                tipView.setText(R.string.not_sign);
                // After the task ends, a missed point turns the same #999999 as a jumped point;
                // while the task runs, it shows #F5222D.
                tipView.setTextColor(taskFinished ? Color.parseColor("#999999") : Color.parseColor("#F5222D"));
                break;
            case STATE_TIMEOUT_SIGN:
                tipView.setText(R.string.timeout_sign);
                tipView.setTextColor(Color.parseColor("#FA8C16"));
                break;
            case STATE_JUMP:
                tipView.setText(R.string.jump_position);
                tipView.setTextColor(Color.parseColor("#999999"));
                break;
            default:
                // Any other code, including 0, hides the tip just as show false would.
                tipView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
