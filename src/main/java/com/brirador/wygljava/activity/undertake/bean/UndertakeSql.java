/*
 * Stores undertaking inspection data in the quality record database by wrapping
 * B_QualityRecord_Sql. Save converts server records into QualityRecordE rows. Every other method
 * forwards its arguments and result unchanged. Records, parent items and details therefore share
 * the quality record tables and behavior.
 */
package com.brirador.wygljava.activity.undertake.bean;

import android.content.Context;

import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;

import java.util.ArrayList;
import java.util.List;

/**
 * 承接查验的本地库: 与品质检查同一结构(记录、上级检查项、检查内容), 存于品质检查本地库;
 * 记录以承接查验记录保存
 */
public class UndertakeSql {
    /**
     * One helper per UndertakeSql instance, created from the given context; all calls go through
     * it.
     */
    private final B_QualityRecord_Sql sql;

    public UndertakeSql(Context context) {
        sql = new B_QualityRecord_Sql(context);
    }

    /** 保存承接查验记录 */
    public ReturnCodeE Save(List<UndertakeListBean> list) {
        // The fields are copied one by one. CheckStandardName becomes QualityCheckStandardName,
        // and the fields not set here stay at their defaults.
        List<QualityRecordE> records = new ArrayList<>();
        for (UndertakeListBean b : list) {
            QualityRecordE e = new QualityRecordE();
            e.ID = b.ID;
            e.DepartmentName = b.DepartmentName;
            e.QualityCheckStandardName = b.CheckStandardName;
            e.SchduleRule = b.SchduleRule;
            e.CycErrBeginDate = b.CycErrBeginDate;
            e.CycErrEndDate = b.CycErrEndDate;
            e.SubmitStatus = b.SubmitStatus;
            e.CheckUserName = b.CheckUserName;
            e.CheckDate = b.CheckDate;
            // The user ids are narrowed from long to int when copied.
            e.ReviseUserID = (int) b.ReviseUserID;
            e.ReviseUserName = b.ReviseUserName;
            e.ReCheckUserID = (int) b.ReCheckUserID;
            e.ReCheckUserName = b.ReCheckUserName;
            records.add(e);
        }
        // The whole converted list is handed to the quality record Save in one call, and its
        // return code is passed back.
        return sql.Save(records);
    }

    public ReturnCodeE Update_SubmitStatus(QualityRecordE e) {
        return sql.Update_SubmitStatus(e);
    }

    /**
     * Forwards to the quality record store to remove the downloaded parent items of one record.
     */
    public ReturnCodeE Parent_DownDelete(long recordID) {
        return sql.Parent_DownDelete(recordID);
    }

    public ReturnCodeE Parent_DownSave(List<QualityRecordDetailParentE> list) {
        return sql.Parent_DownSave(list);
    }

    public ReturnCodeE Parent_Update(List<QualityRecordDetailParentE> list) {
        return sql.Parent_Update(list);
    }

    public List<QualityRecordDetailParentE> Parent_GetByQuery(GetListByQueryE q, ReturnCodeE rc) {
        return sql.Parent_GetByQuery(q, rc);
    }

    public int Parent_GetCountByQuery(GetListByQueryE q, ReturnCodeE rc) {
        return sql.Parent_GetCountByQuery(q, rc);
    }

    public List<QualityRecordDetailParentE> Parent_GetByRecordID(long recordID, int isChecked, ReturnCodeE rc) {
        return sql.Parent_GetByRecordID(recordID, isChecked, rc);
    }

    public List<QualityRecordDetailE> Detail_GetByParentID(QualityRecordDetailE.QualityRecordDetailE_GetParentByID p, ReturnCodeE rc) {
        return sql.Detail_GetByParentID(p, rc);
    }

    public List<QualityRecordDetailE> Detail_GetByQuery_Save(GetListByQueryE q, ReturnCodeE rc) {
        return sql.Detail_GetByQuery_Save(q, rc);
    }

    /**
     * Forwards the record id and the parent ids string unchanged to the quality record upload
     * callback.
     */
    public ReturnCodeE Parent_UploadCallback(long recordID, String parentIDs) {
        return sql.Parent_UploadCallback(recordID, parentIDs);
    }
}
