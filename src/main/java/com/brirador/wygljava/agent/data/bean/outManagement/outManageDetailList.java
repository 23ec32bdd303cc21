/*
 * Builds the three out-of-office requests as getReqData overloads told apart only by their
 * parameters. An entity means save, two ints mean list, and one int means delete. Each overload
 * sets its own code before building the base map.
 */
package com.brirador.wygljava.agent.data.bean.outManagement;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.outManagement.outManageListE;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 外出管理接口BEAN: 保存(254401)、列表(254402)、删除(254403)
 */
public class outManageDetailList extends BBase implements Serializable {

    public HashMap<String, String> getReqData(outManageListE e) {
        APICode = "254401";
        HashMap<String, String> data = super.getReqData();
        // The entity's ID goes out as text. Title and the two times are put exactly as the entity
        // holds them.
        data.put("ID", "" + e.ID);
        data.put("Title", e.Title);
        data.put("BeginTime", e.BeginTime);
        data.put("EndTime", e.EndTime);
        return data;
    }

    public HashMap<String, String> getReqData(int pageIndex, int tabIndex) {
        APICode = "254402";
        HashMap<String, String> data = super.getReqData();
        data.put("PageIndex", "" + pageIndex);
        data.put("TabIndex", "" + tabIndex);
        return data;
    }

    /**
     * Overload resolution decides the call: getReqData(5) deletes entry 5, while getReqData(1, 0)
     * asks for page 1 of tab 0.
     */
    public HashMap<String, String> getReqData(int id) {
        APICode = "254403";
        HashMap<String, String> data = super.getReqData();
        data.put("ID", "" + id);
        return data;
    }
}
