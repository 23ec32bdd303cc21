/*
 * Holds one row of a service list: identifiers, creation and reception info, customer and contact,
 * state and progress, report photos, and day-count strings marked @NoSqlField. All three inner
 * classes are non-static, so building one needs an existing ServiceE, as in outer.new
 * GetServiceList().
 */
package com.brirador.wygljava.agent.data.entity.service;

import com.brirador.wygljava.agent.annotation.NoSqlField;

import java.util.ArrayList;

public class ServiceE {
    public String ServicesID;  // 报事 id
    public String CreateDate; //报事提交时间
    public String CreateUserName;
    public long BusinessID;
    public long FlowID;

    public int IsDelay;

    public String SubUserName; //接单人工号
    public String ReceptionDate;

    public String LevelName;

    public String Title;
    public long PrecinctID;
    /**
     * An int here, but a long in ServiceDetailE and ServiceCommitE.
     */
    public int ServiceTypeID;

    public int Site;//报事渠道
    public long CustomerID;
    public String CustomerName;
    public String CustomerRoomID;
    public String CustomerRoomName;
    public String CustomerTypeID;
    public String CustomerClassName;
    public String ContactPhone;
    public String ContactAddress;

    public long ReceptionUserID;  // ? 好像 0

    public long PhotoAnnexID;


    // 前端 sql table 定义
    public String ServiceTypeName;

    public String ServiceStateName; //服务状态（报事）
    public String CustomerClass;

    public int ServiceLevel;
    public String Sources;
    public String AppointDate;
    public String Content;
    public int IsBuildReason;
    public String IsBuildReasonName;
    public int UpgradeTimes;
    public String ProgressStatus;
    public int LastFollowID; // 上次流程处理人
    public long ProgressID;  // 上次处理的 stepID
    public long ReportPhoto;
    /**
     * Null until it is assigned. Each element is a ReportPhotoE carrying an ID, a file name and a
     * URL.
     */
    public ArrayList<ReportPhotoE> ReportPhotoList;

    public class ReportPhotoE {
        public long ID;
        public String FileName;
        public String Url;
    }

    @NoSqlField
    public String TotalDays;

    @NoSqlField
    public String updateDays;

    @NoSqlField
    public String LastUpdateDay;

    @NoSqlField
    public String CreateDateTime;

    public class GetServiceList {
        public int QueryType;  // 0=我的报事 1 =全部报事
        public String KeyWord;
        public int PageIndex;
        public int PageSize;
        public String ServicesID;
        /**
         * StateType and handleUserID are Integer and start as null, so they can stay unset. In
         * GetServiceListForMy, StateType is an int that always holds a value, 0 by default.
         */
        public Integer StateType;
        public String FlowStyleID;//流程类型 UserID   -1
        public String ServiceTypeID;


        public Integer handleUserID;//处理人Id   UserName
        public String handledepartmentId;
        public String ServiceLevel;
        public long HouseID;
        public int MyClientReport = 0; //筛选我的客户报修传：1 否则 不传
    }

    /**
     * Differs from GetServiceList in its defaults: QueryType and MyClientReport both start at 1.
     * It also has no service type, handler, department or level filters.
     */
    public class GetServiceListForMy {
        public int QueryType = 1;  // 0=我的报事 1 =全部报事
        public String KeyWord;
        public int PageIndex;
        public int PageSize;
        public String ServicesID;
        public int StateType;
        public String FlowStyleID;//流程类型 UserID   -1
        public long HouseID;
        //筛选我的客户报修传：1 否则 不传
        public int MyClientReport = 1;
    }
}
