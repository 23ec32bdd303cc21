/*
 * One out-of-office row; times are text, with EndTime and ActualEndTime kept apart.
 */
package com.brirador.wygljava.agent.data.entity.outManagement;

import java.io.Serializable;

/**
 * 外出登记的一条: 外出人与部门、类型、事由、开始与实际结束时间
 */
public class outManageListE implements Serializable {
    /**
     * Int id, unlike the long ids elsewhere.
     */
    public int ID;
    public String UserName;
    public String AncestorName;
    public String OutTypeName;
    public String Title;
    public String BeginTime;
    public String EndTime;
    public String ActualEndTime;
}
