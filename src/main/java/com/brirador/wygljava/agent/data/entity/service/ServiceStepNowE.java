/*
 * Describes the step a service currently sits at: the step and action, the user and how that user
 * is fixed, the start and deal dates, the current, previous and jump interface IDs, and int
 * acceptance and operator flags.
 */
package com.brirador.wygljava.agent.data.entity.service;

public class ServiceStepNowE {
    public long ServiceID;
    public int StepID;
    public String StepName;
    public String ActionName;
    public long UserID;
    public int FixStepUserWay;
    public String StartDate;
    public String DealDate;
    public String PrevDealDate;
    public String InterfaceID;
    public String PreInterfaceID;
    public String JumpInterfaceID;
    public int ActionId;
    public int CanNotAcceptReason;
    public int IsAcceptance;
    public int IsCanAccept;
    public int OperatorStatus;
    public String StartDealDate;


}
