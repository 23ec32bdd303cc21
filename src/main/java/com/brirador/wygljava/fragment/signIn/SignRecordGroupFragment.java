package com.brirador.wygljava.fragment.signIn;

import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.Map;

/**
 * 团队考勤统计: 本部门所选月份的迟到、早退、缺卡等人数统计(组长可见)
 */
public class SignRecordGroupFragment extends SignListFragment {
    @Override
    protected Map<String, String> getRequest(B_SignIn signIn) {
        String departmentID = LocalStoreSingleton.getInstance().getDepartmentID();
        return signIn.getCheckRecordCountList(departmentID == null || departmentID.isEmpty() ? 0 : Long.parseLong(departmentID), getMonthText());
    }
}
