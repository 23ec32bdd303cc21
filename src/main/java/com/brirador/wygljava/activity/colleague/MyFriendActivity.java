/*
 * Replaces the server lookup of SearchListActivity with the local common-contact table.
 * loadColleagues converts each stored map into a BColleagueInfo and hands the list to
 * showColleagues, so picking, the 50-person limit and viewing all run through the inherited code.
 */
package com.brirador.wygljava.activity.colleague;

import com.brirador.wygljava.agent.data.bean.colleague.BColleagueInfo;
import com.brirador.wygljava.agent.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的好友: 全部常用联系人, 选人与查看同 SearchListActivity
 */
public class MyFriendActivity extends SearchListActivity {
    @Override
    protected String getScreenTitle() {
        return "我的好友";
    }

    @Override
    protected void loadColleagues() {
        List<BColleagueInfo> list = new ArrayList<>();
        // Keys are read as they stand: phone, department name and photo come from txvPhone,
        // txvDescribe and imvUrl. The int casts unbox and throw if UserId or IsHidePhone is
        // missing.
        for (Map<String, Object> m : DatabaseHelper.getInstance(this).getCommonContact(false)) {
            BColleagueInfo info = new BColleagueInfo();
            info.UserId = (int) m.get("UserId");
            info.UserName = (String) m.get("UserName");
            info.Account = (String) m.get("Account");
            info.MobilePhone = (String) m.get("txvPhone");
            info.DepartmentID = (String) m.get("DepartmentID");
            info.DepartmentName = (String) m.get("txvDescribe");
            info.PhotoUrl = (String) m.get("imvUrl");
            info.IsHidePhone = (int) m.get("IsHidePhone");
            list.add(info);
        }
        showColleagues(list);
    }
}
