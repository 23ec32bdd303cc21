/*
 * Lists the current user's daily check-in records for the chosen month, using the user ID from the
 * local store.
 */
package com.brirador.wygljava.fragment.signIn;

import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.Calendar;
import java.util.Map;

/**
 * 我的考勤统计: 本人所选月份的每日打卡记录
 */
public class SignRecordMyFragment extends SignListFragment {
    @Override
    protected String[][] getColumns() {
        return new String[][]{{"CheckDate", "日期"}, {"InTime", "上班打卡"}, {"OutTime", "下班打卡"}, {"Result", "结果"}};
    }

    @Override
    protected Map<String, String> getRequest(B_SignIn signIn) {
        // Sends year and month as numbers rather than as getMonthText. The month is made one-based
        // here in the same way.
        return signIn.getCheckRecord(LocalStoreSingleton.getInstance().getUserId(), month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }
}
