/*
 * Builds the major-event report requests: a filtered, paged list, one event's details, its
 * tracking records, and the workflow form for a new report or a follow-up. Each method sets
 * APICode on this object before building the map, so the object carries the code of its last
 * request. As a response it holds the form's path, bpmName and businessName.
 */
package com.brirador.wygljava.agent.data.bean.importantInfoReport;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 重大事项上报接口BEAN; 作为应答时为上报流程的表单地址(path、bpmName)与名称
 */
public class BImportantInfoAbout extends BBase implements Serializable {
    public String path;
    public String bpmName;
    public String businessName;

    // 重大事项列表
    public HashMap<String, String> getInfoListData(int houseProjectID, int pageIndex, String reportStartDate, String reportEndDate,
                                                   String happenStartDate, String happenEndDate, int orderNum, int informationType, int eventStatus) {
        APICode = "OA_getImportantMessageByPageMobile";
        HashMap<String, String> data = super.getReqData();
        // Numbers are sent as decimal text; 0 is sent as "0", not left out.
        data.put("HouseProjectID", "" + houseProjectID);
        data.put("PageIndex", "" + pageIndex);
        // Null dates become empty text, so every date key is present in the map.
        data.put("ReportStartDate", reportStartDate == null ? "" : reportStartDate);
        data.put("ReportEndDate", reportEndDate == null ? "" : reportEndDate);
        data.put("HappenStartDate", happenStartDate == null ? "" : happenStartDate);
        data.put("HappenEndDate", happenEndDate == null ? "" : happenEndDate);
        data.put("OrderNum", "" + orderNum);
        data.put("InformationType", "" + informationType);
        data.put("EventStatus", "" + eventStatus);
        return data;
    }

    // 重大事项详情
    public HashMap<String, String> getInfoDetailData(long id) {
        APICode = "OA_getImportantMessageByID";
        HashMap<String, String> data = super.getReqData();
        data.put("ID", "" + id);
        return data;
    }

    // 重大事项跟踪记录
    public HashMap<String, String> getInfoDetailDataList(long id) {
        // Tracking records are requested by the event ID only; no page index is sent.
        APICode = "OA_getImportantMessageTrackByPage";
        HashMap<String, String> data = super.getReqData();
        data.put("ID", "" + id);
        return data;
    }

    // 跟踪上报的流程表单
    public HashMap<String, String> GetFollowData() {
        // Follow-up and new reports differ only in the BusinessCode passed to the same lookup.
        return getBusiness("ImportantMessageTrack");
    }

    // 新增上报的流程表单
    public HashMap<String, String> GetFollowDataAddNew() {
        return getBusiness("ImportantMessage");
    }

    private HashMap<String, String> getBusiness(String businessCode) {
        APICode = "OA_getWfBusinessBpmByBusinessCode";
        HashMap<String, String> data = super.getReqData();
        data.put("BusinessCode", businessCode);
        return data;
    }
}
