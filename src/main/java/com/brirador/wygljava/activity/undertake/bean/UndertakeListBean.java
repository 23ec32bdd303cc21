/*
 * One undertaking inspection record as returned by the server, plus two nested parameter types
 * used when downloading parent check items for a record.
 */
package com.brirador.wygljava.activity.undertake.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 承接查验记录
 */
public class UndertakeListBean implements Serializable {
    public String CheckDate;
    public String CheckStandardName;
    public String CheckUserName;
    public String CycErrBeginDate;
    public String CycErrEndDate;
    public String DepartmentName;
    public long ID;
    public long ReCheckUserID;
    public String ReCheckUserName;
    public long ReviseUserID;
    public String ReviseUserName;
    public String SchduleRule;
    /**
     * Copied unchanged into the local record by UndertakeSql.Save.
     */
    public int SubmitStatus;

    /**
     * 下载: 按承接查验记录取一个上级检查项
     */
    public static class GetParentByID implements Serializable {
        /**
         * Both ids are carried. The subclass type is used with UnderTakeRecordID only, per its own
         * comment.
         */
        public long ParentID;
        public long UnderTakeRecordID;
    }

    /**
     * 下载: 取承接查验记录的全部上级检查项ID(只用 UnderTakeRecordID)
     */
    public static class GetParentIDsByRecordID extends GetParentByID {
    }
}
