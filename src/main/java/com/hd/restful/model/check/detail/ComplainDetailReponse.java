package com.hd.restful.model.check.detail;

/**
 * Detail of a post complaint. postImages stays as a raw string here.
 */
public class ComplainDetailReponse {

    public String postImages;

    public long complainTime; //投诉记录时间

    public String accName; //申请人账号

    public String postContent;   //贴子内容

    public short auditResult;   //审核结果

    public String complainName;      //申请人名字

    public String complainReason;      //贴子审核失败原因
    public String complainTypeName;       //投诉类型
    public String courtName;           //项目名称
    public long postTime;         //发贴时间
    public String auditorName;          //审核员
    public short isVisible;                 //屏蔽类型
}
