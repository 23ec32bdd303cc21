package com.brirador.wygljava.agent.data.bean.familyReport;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 家庭关系申报接口BEAN
 */
public class FamilyReportAbout extends BBase implements Serializable {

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
        return familyDetailAll;
    }
}
