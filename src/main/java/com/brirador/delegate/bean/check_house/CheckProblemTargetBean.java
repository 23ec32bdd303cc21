/*
 * Serializable problem category with an id, a name and the check type it belongs to.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 问题大类目Bean
 */
public class CheckProblemTargetBean implements Serializable {

    public int id;
    public String checktargetName;
    public int checkType;
    public String checkTypeName;

    /**
     * Defaults to 0 and is left out of toString.
     */
    public int mItemCount; // 后台无值，作为类目时需要赋值

    @Override
    public String toString() {
        return "CheckProblemTargetBean{" +
                "id=" + id +
                ", checktargetName='" + checktargetName + '\'' +
                ", checkType=" + checkType +
                ", checkTypeName='" + checkTypeName + '\'' +
                '}';
    }
}
