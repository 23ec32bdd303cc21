/*
 * Customer and house details shown before a visit starts, with the plan's id and name; customer
 * type and house status come as numeric codes.
 */
package com.brirador.delegate.bean.house_visit;

/**
 * 拜访客户信息 (6801): a customer of a house and the visit plan that the new visit belongs to.
 */
public class HouseVisitGetInfoBean {
    public int SurveyPlanID;
    public String SurveyPlanName;
    public String HouseName;
    public String CustomerName;
    public int CustomerType;
    public String MobilePhone;
    public int HouseStatus;
}
