/*
 * Holds complaint details. The two privilege fields and auditResult are shorts, not ints.
 */
package com.hd.restful.model.check.detail;

public class ComplaiantDetailResponse {

    public short postPrivilege;      //贴子权限

    public short chatPrivilege;    //聊天室权限

    public String imgUrl;

    public long complainTime; //投诉记录时间

    public String accName; //申请人账号

    public String postContent;   //贴子内容

    public short auditResult;   //审核结果

    public String complainReason;      //贴子审核失败原因
    public String complainTypeName;       //投诉类型
}
