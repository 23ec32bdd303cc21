package com.brirador.wygljava.fragment.signIn;

import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;

import java.util.Map;

/**
 * 考勤设置: 本人所在的考勤规则(上下班时间、考勤地点与 WIFI)
 */
public class SignSettingFragment extends SignListFragment {
    @Override
    protected boolean isMonthly() {
        return false;
    }

    @Override
    protected Map<String, String> getRequest(B_SignIn signIn) {
        return signIn.getCheckAppList();
    }
}
