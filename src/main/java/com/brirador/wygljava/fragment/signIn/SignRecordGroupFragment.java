/*
 * Lists per-department attendance counts for the chosen month. It asks for the department stored
 * locally and passes the month as yyyy-MM text.
 */
package com.brirador.wygljava.fragment.signIn;

import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.Map;

/**
 * 团队考勤统计: 本部门所选月份的迟到、早退、缺卡等人数统计(组长可见)
 */
public class SignRecordGroupFragment extends SignListFragment {
    @Override
    protected String[][] getColumns() {
        return new String[][]{{"DepartmentName", "部门"}, {"LateCount", "迟到"}, {"EarlyCount", "早退"}, {"MissCount", "缺卡"}};
    }

    @Override
    protected Map<String, String> getRequest(B_SignIn signIn) {
        // A null or empty ID sends 0. Any other value must parse as a long, or parseLong throws.
        String departmentID = LocalStoreSingleton.getInstance().getDepartmentID();
        return signIn.getCheckRecordCountList(departmentID == null || departmentID.isEmpty() ? 0 : Long.parseLong(departmentID), getMonthText());
    }
}
