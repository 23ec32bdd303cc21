/*
 * A visit record row: the customer and house, the visit's status and location, and the record's
 * OpName and OpDate.
 */
package com.brirador.delegate.bean.house_visit;

/**
 * 拜访记录: one visited customer of the visit list (6803) and of a started visit (6802).
 */
public class HouseVisitBean {
    public int SurveyObjectID;
    public String HouseName;
    public String SurveyStatus;
    public String CustomerName;
    public String CustomerType;
    public String MobilePhone;
    public String SurveyLocation;
    public String OpName;
    public String OpDate;
}
