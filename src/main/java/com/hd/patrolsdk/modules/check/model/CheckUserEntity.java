/*
 * A selectable option with a numeric type, a text description and a selected flag. Each call to
 * getDefaultDatas builds a new list holding types 1 and 2, both unselected, so toggling one list
 * leaves other lists unaffected.
 */
package com.hd.patrolsdk.modules.check.model;

import java.util.ArrayList;
import java.util.List;

public class CheckUserEntity {

    //1  设置该人员不允许发帖
    //2  设置该人员不允许私聊
    public int type;
    public String desc;
    public boolean selected;

    public CheckUserEntity(int type, String desc, boolean selected) {
        this.type = type;
        this.desc = desc;
        this.selected = selected;
    }

    public static List<CheckUserEntity> getDefaultDatas() {
        List<CheckUserEntity> datas = new ArrayList<>(2);
        datas.add(new CheckUserEntity(1, "设置该人员不允许发帖", false));
        datas.add(new CheckUserEntity(2, "设置该人员不允许私聊", false));
        return datas;
    }
}
