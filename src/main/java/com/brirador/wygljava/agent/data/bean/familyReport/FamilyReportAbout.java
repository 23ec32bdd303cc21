/*
 * Builds the family relationship report requests: a paged list of the user's own reports, one
 * report by ID, and submitting a whole report. Each method sets APICode first on this object.
 * SaveDataDetail only sets the code and returns the report it was given as the request body.
 */
package com.brirador.wygljava.agent.data.bean.familyReport;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 家庭关系申报接口BEAN
 */
public class FamilyReportAbout extends BBase implements Serializable {

    /**
     * 本人已提交的申报, 一页 PageSize 条
     */
    public HashMap<String, String> getDataList(int pageIndex) {
        APICode = "OA_getFamilyRelationByPageMobile";
        HashMap<String, String> data = super.getReqData();
        data.put("PageIndex", String.valueOf(pageIndex));
        // The page size is read from LocalStoreSingleton at call time.
        data.put("PageSize", String.valueOf(LocalStoreSingleton.Fetch_PageSize));
        return data;
    }

    public HashMap<String, String> getDataDetail(String id) {
        APICode = "OA_getFamilyRelationByID";
        HashMap<String, String> data = super.getReqData();
        data.put("ID", id);
        return data;
    }

    /**
     * The whole report is the body.
     */
    public FamilyDetailAll SaveDataDetail(FamilyDetailAll familyDetailAll) {
        APICode = "OA_addFamilyRelation";
        // The same object is returned, unchanged.
        return familyDetailAll;
    }
}
