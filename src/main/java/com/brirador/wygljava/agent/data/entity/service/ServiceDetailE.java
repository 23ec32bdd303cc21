/*
 * Holds the full detail of one service order: identifiers, customer and contact, reception,
 * dispatch, feedback, acceptance, review, delay, third-party unit and payment data. Photo sets
 * come in pairs of a long ID and an ArrayList<PhotoE>: PhotoAnnexID, ReportPhoto, AcceptancePhoto,
 * DealPhoto, FeedbackFileID, ThirdUnitPhoto and ConfirmationForm, each with its list. Every list
 * is null until it is assigned. The class has no methods, so no field is checked or kept in step
 * with another, and fields marked @NoSqlField sit among fields without the marker.
 */
package com.brirador.wygljava.agent.data.entity.service;

import com.brirador.wygljava.agent.annotation.NoSqlField;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;

import java.util.ArrayList;

public class ServiceDetailE {
    public long ServiceID;
    public String ServicesID;
    public long CustomerID;
    public String CustomerName;
    public long BusinessID;
    public String ContactName;
    public String ContactPhone;
    public String ContactAddress;
    /**
     * CustomerRoomID is a String here but a long in ServiceCommitE, so moving the value between
     * the two classes needs parsing or formatting.
     */
    public String CustomerRoomID;
    public String CustomerRoomName;
    public long ServiceTypeID;
    public String ServiceTypeName;
    public long PrecinctID;
    public int PaidWay;
    public String PaidDateTime;
    public String Location;
    public String DoupCompanyName;

    /**
     * Both feedback texts start as empty strings, while the other String fields start as null.
     * These two are the only ones that can be read without a null check.
     */
    public String CustomerIdea = ""; //用户意见反馈内容
    public String CustomerIdeaWX = ""; //用户意见反馈内容

    public int SatisfactionWX;

    public String EquipNo;

    public int ThirdUnit;

    public long ThirdUnitPhoto;

    public ArrayList<PhotoE> ThirdUnitPhotoList;

    public String ArriveDate;

    public String AccomplishTime;

    public String ThirdContactUnitName;

    public String ThirdContactFeedBackDetail;

    public long EquipID;
    public String EquipName;
    public String ReceptionDate;
    public long ReceptionUserID;
    public String ReceptionUserName;
    public String DistributeDate;
    public int ReceptionUseTime;
    public int ProcessUseTime;

    public String FeedBackArrangeDateTime;
    public long FeedBackArrangeUserID;
    public String FeedBackArrangeUserName;
    public int SiteSurvey;
    public int IsToUpgrade;
    public long LastID;
    public long LastFeedBackID;

    public String SubUserName;
    public long SubUserID;
    public long PhotoAnnexID;
    public ArrayList<PhotoE> PhotoAnnexList;

    public long ReportPhoto;
    public ArrayList<PhotoE> ReportPhotoList;

    public String LevelName;
    public String ContactDateTime;
    public String ContactFeedBackDetail;

    public String SiteDateTime;
    public String SiteFeedBackDetail;
    public String FeedBackUserName;
    /**
     * FeedBackUserID is a String, like BackOrderUserID and OrderUserID. The other user IDs here,
     * such as ReceptionUserID, SubUserID, AcceptanceUserID and CheckUserID, are long.
     */
    public String FeedBackUserID;
    public int Attitude;
    public int Timeliness;
    public int Satisfaction;
    public String Solution;
    public long AcceptanceUserID;
    public String AcceptanceUserName;
    public String AcceptanceDate;
    public String AcceptanceRemark;
    public int AcceptanceResult;

    public long AcceptancePhoto;

    public long DealPhoto;

    public String BackOrderUserID;
    public String BackOrderUserName;
    public String ReviewDate;

    public String DispatchingRemark;
    public int BackResult;
    public int CurrStepID;
    public String CustomerClass;
    public String CustomerClassName;
    public int ServiceLevel;
    public String SpotCircs;
    public String Sources;
    public int IsBuildReason;
    @NoSqlField
    public String IsBuildReasonName;
    public int IsDelay;
    public int UpgradeTimes;

    @NoSqlField
    public int FeedBackStatus;

    public int FeedBackCount;

    public int ActionFlag;

    public String CustomerTypeID;

    public int Site;


    public String AppointDate; //初步预约时间
    public String ExpectedDate; //最后预约时间
    public int ServiceKind;
    public int ActionId;

    public String BindUsers; //NotifyUser
    public String Advice;

    public String Title; // 标题
    public String StyleID; // 报事类型
    public String Content; // 流程原因及优化建议，从serviceList过来

    public long FlowID; //服务工单流水 BusinessID

    public int IsHouseHolder;  // 用户业主?


    public String ServiceState;
    public String ServiceStateName;

    public int IsEdit;

    /**
     * A float, so a fractional value such as 1.5 hours is kept. MaterialsAmount is a float for the
     * same reason.
     */
    public float WorkHour; //工时

    //投诉完成质量  9=已完成 16=已反馈客户
    public String QualityDate;

    public String ReviewRemark;
    public int DelayDays;
    public float MaterialsAmount;
    //是否根升级
    @NoSqlField
    public int IsRootServiceType;
    public String OrderUserID;
    public String OrderUserName;
    public String ProblemReason;

    public String ProgressStatus;

    public String ProgressStatusValue;

    public long ProgressID;

    @NoSqlField
    public int IsCleaned;

    @NoSqlField
    public int IsResponsedIn30m;

    @NoSqlField
    public int IsVisitedOnTime;

    @NoSqlField
    public int IsVisitedIn2h;

    // 该服务需要产生三方服务单时的回填内容
    public String SiteReservationDateTime;
    public long ConfirmationForm;

    // 照片列表
    public ArrayList<PhotoE> AcceptancePhotoList;
    public ArrayList<PhotoE> DealPhotoList;
    @NoSqlField
    public long FeedbackFileID;
    @NoSqlField
    public ArrayList<PhotoE> FeedbackPhotoList;
    public ArrayList<PhotoE> ConfirmationFormList;

    public String BaseFinishTime;
    public int CancelReason;
    public String CheckDate;
    public long CheckDepartment;
    public String CheckDepartmentName;
    public String CheckRemark;
    public long CheckUserID;
    public String CheckUserName;
    public String ContactUnitName;
    public long DispatchingUserID;
    public String DispatchingUserName;
    public int IsChargePay;
    public int IsDirectReply;
    public int IsNightService;
    public String MobilePhone;
    public String ReceptionUserPhone;
    public long ReviewDepartment;
    public String ReviewDepartmentName;
    public long ReviewUserID;
    public String ReviewUserName;
    public String TypeName;
    public long UpgradeServiceTypeID;
    public int UpgradeType;
    public long WyglEquipID;

    // 多业务类型支持
    @NoSqlField
    public long MultiServiceTypeID;
    @NoSqlField
    public String MultiServiceTypeName;
    @NoSqlField
    public String PaymentType;
}
