/*
 * Holds one sales-consultant group assignment. getReqData is overridden only to set the request's
 * APICode before the inherited map is built.
 */
package com.brirador.wygljava.agent.data.bean.customer;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 置业顾问分组(53)
 */
public class B_CustomerDistribution extends BBase {
    public int GroupID;
    public String GroupName;
    public int ConsultantID;
    public String ConsultantName;

    @Override
    public HashMap<String, String> getReqData() {
        APICode = "53";
        return super.getReqData();
    }
}
