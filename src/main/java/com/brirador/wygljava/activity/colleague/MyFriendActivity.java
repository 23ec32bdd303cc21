package com.brirador.wygljava.activity.colleague;

/**
 * 我的好友: 全部常用联系人, 选人与查看同 SearchListActivity(不带 searchKey)
 */
public class MyFriendActivity extends SearchListActivity {
    @Override
    protected String getScreenTitle() {
        return "我的好友";
    }
}
