/*
 * Holds one processed step of a service: dates, step ID and name, the handling user, advice and a
 * photo URL. Only Description and historyRemark carry @NoSqlField.
 */
package com.brirador.wygljava.agent.data.entity.service;

import com.brirador.wygljava.agent.annotation.NoSqlField;

public class ServiceProcessE {
    public long ID;
    public long ServiceID;
    public String StartDate;
    public String DealDate;
    public long StepID;  // action id or stepindex
    public String StepName;
    public long UserID;
    public String UserName;
    public String Advice;
    public String PhotoUrl;

    // 流程
    @NoSqlField
    public String Description;
    @NoSqlField
    public String historyRemark;
}
