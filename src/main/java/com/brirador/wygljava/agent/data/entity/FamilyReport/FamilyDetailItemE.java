/*
 * One row of a declaration; InvestAmount and ShareRatio are kept as text, so no numeric parsing or
 * range check happens here.
 */
package com.brirador.wygljava.agent.data.entity.FamilyReport;

import java.io.Serializable;

/**
 * 家庭关系申报的一行: 本人或亲属(姓名、关系)在某单位的任职(职务)或投资(金额、持股比例);
 * DetailGUID 为所属申报的 GUID
 */
public class FamilyDetailItemE implements Serializable {
    public String GUID;
    public String DetailGUID;
    public String Name;
    public String Relation;
    public String CompanyName;
    public String Position;
    public String InvestAmount;
    public String ShareRatio;
}
