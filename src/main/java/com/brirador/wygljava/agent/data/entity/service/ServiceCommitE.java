/*
 * Collects what is needed to submit a service order: the service kind, the current step and
 * action, contact and customer details, appointment and expected dates, customer-defined
 * classification fields, complaint and suggestion fields, and equipment and building sources. Most
 * fields are plain public values left at their Java defaults. The dispatching user name and ID are
 * instead filled from LocalStoreSingleton each time an instance is created. toString lists every
 * field except PhotoPaths.
 */
package com.brirador.wygljava.agent.data.entity.service;

import com.brirador.wygljava.agent.annotation.NoSqlField;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.Date;

public class ServiceCommitE {
    public int ServiceID;  // 报事   0 预约 1 报修 2 投诉 3 建议
    public int CurrStepID; // 指定当前步骤 01
    public int ActionId;   // 指定是哪个动作，转 转到第101步

    public String ContactAddress;
    public String ContactPhone;
    public String Content;
    public String ContactName;
    public String CustomerName;
    public long CustomerID;
    /**
     * Field initializers run on every construction, so getInstance is called for each new object.
     * The name and ID capture what the singleton holds at that moment, and a later change of user
     * does not update an instance that already exists.
     */
    public String DispatchingUserName = LocalStoreSingleton.getInstance().getUserName();
    public long DispatchingUserID = LocalStoreSingleton.getInstance().getUserId();
    public long CustomerRoomID;
    public long PrecinctID;
    public String PrecinctName;
    /**
     * Unlike the other date fields here, which are strings, this is a java.util.Date, so toString
     * prints it through Date.toString.
     */
    public Date ReceptionDate;
    public long ReceptionUserID;
    public int Site;
    public String SiteName;
    public String AppointDate;
    public String AppointBeginTime;
    public String AppointEndTime;
    public String ExpectedDate;
    public String StyleID; // 固定，后台决定
    public long FlowID; // 固定，后台决定?

    // 客户定义的字段
    public int ServiceKind; //客户类型 0 普通 1 VIP
    /**
     * Several code fields are paired with a ...Name string (IsNightService, CustomerClass,
     * ServiceTypeID, ServiceLevel, Sources). Nothing in this class keeps a code and its name in
     * step, so both must be set together.
     */
    public int IsNightService;
    public String IsNightServiceName;
    public String CustomerClass;
    public String CustomerClassName;
    public long ServiceTypeID;
    public String ServiceTypeName;
    public int ServiceLevel;
    public String ServiceLevelName;
    public String Sources;
    public String SourcesName;
    public int IsChargePay;
    public String FileName;  //fileIdStr
    public String BindUsers; //NotifyUser
    public String Advice;

    // 投诉/建议参数
    public int IsDirectReply;
    public String SpotCircs;
    public long WyglEquipID;
    public String Title;

    public String SaveDate;
    public long CustomerUserID;
    public String CustomerDepartmentID; // --部门
    public String CustomerDepartmentName; // --部门
    @NoSqlField
    public long MaintainEquipID; // --来源   装置   id
    @NoSqlField
    public String MaintainEquipName; // --来源 装置   name
    @NoSqlField
    public long MaintainBuildID;//--大楼  id
    @NoSqlField
    public String MaintainBuildName; //--大楼   name
    /** 报修照片的本地路径, 随暂存的草稿保存; 工单提交后按返回的 ID 上传, 不随工单发送 */
    public java.util.ArrayList<String> PhotoPaths;

    /**
     * Builds a one-line text of every field except PhotoPaths and wraps string values in single
     * quotes, so a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "ServiceCommitE{" +
                "ServiceID=" + ServiceID +
                ", CurrStepID=" + CurrStepID +
                ", ActionId=" + ActionId +
                ", ContactAddress='" + ContactAddress + '\'' +
                ", ContactPhone='" + ContactPhone + '\'' +
                ", Content='" + Content + '\'' +
                ", ContactName='" + ContactName + '\'' +
                ", CustomerName='" + CustomerName + '\'' +
                ", DispatchingUserName='" + DispatchingUserName + '\'' +
                ", CustomerID=" + CustomerID +
                ", DispatchingUserID=" + DispatchingUserID +
                ", CustomerRoomID=" + CustomerRoomID +
                ", PrecinctID=" + PrecinctID +
                ", PrecinctName='" + PrecinctName + '\'' +
                ", ReceptionDate=" + ReceptionDate +
                ", ReceptionUserID=" + ReceptionUserID +
                ", Site=" + Site +
                ", SiteName='" + SiteName + '\'' +
                ", AppointDate='" + AppointDate + '\'' +
                ", AppointBeginTime='" + AppointBeginTime + '\'' +
                ", AppointEndTime='" + AppointEndTime + '\'' +
                ", ExpectedDate='" + ExpectedDate + '\'' +
                ", StyleID='" + StyleID + '\'' +
                ", FlowID=" + FlowID +
                ", ServiceKind=" + ServiceKind +
                ", IsNightService=" + IsNightService +
                ", IsNightServiceName='" + IsNightServiceName + '\'' +
                ", CustomerClass='" + CustomerClass + '\'' +
                ", CustomerClassName='" + CustomerClassName + '\'' +
                ", ServiceTypeID=" + ServiceTypeID +
                ", ServiceTypeName='" + ServiceTypeName + '\'' +
                ", ServiceLevel=" + ServiceLevel +
                ", ServiceLevelName='" + ServiceLevelName + '\'' +
                ", Sources='" + Sources + '\'' +
                ", SourcesName='" + SourcesName + '\'' +
                ", IsChargePay=" + IsChargePay +
                ", FileName='" + FileName + '\'' +
                ", BindUsers='" + BindUsers + '\'' +
                ", Advice='" + Advice + '\'' +
                ", IsDirectReply=" + IsDirectReply +
                ", SpotCircs='" + SpotCircs + '\'' +
                ", WyglEquipID=" + WyglEquipID +
                ", Title='" + Title + '\'' +
                ", SaveDate='" + SaveDate + '\'' +
                ", CustomerUserID=" + CustomerUserID +
                ", CustomerDepartmentID='" + CustomerDepartmentID + '\'' +
                ", CustomerDepartmentName='" + CustomerDepartmentName + '\'' +
                ", MaintainEquipID=" + MaintainEquipID +
                ", MaintainEquipName='" + MaintainEquipName + '\'' +
                ", MaintainBuildID=" + MaintainBuildID +
                ", MaintainBuildName='" + MaintainBuildName + '\'' +
                '}';
    }
}
