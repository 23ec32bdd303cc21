/*
 * Holds one follow-up entry of a service order: who followed up and when, the progress text, the
 * contact, the finish time or the reason it is unfinished, a file ID and a supplier company.
 * Serializable; TreatmentLink starts as an empty string.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

public class ServiceFollowE implements Serializable {
    public long ID;
    public long BusinessID;
    public String FollowTypeName;
    public int FollowType;
    public long FollowUserID;
    public String FollowUserName;
    public String FollowTime;
    public String ProcessInfo;
    public String LinkPhone;
    public String FinishiTime;
    public String UnFinishiReason;
    public long FileID;
    public String TreatmentLink = "";
    public String LinkCustomerName;

    public int PurveyCompanyID;
    public String PurveyCompanyName;
}
