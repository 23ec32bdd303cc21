/*
 * Builds the request parameter map for the visitor-URL call and holds the UUID, Code, Data and
 * Message fields of its result.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

public class VisitorBean  extends BBase {
    public String UUID;
    public String Code;
    public String Data;
    public String Message;
    public HashMap<String, String> getVisitorUrl(String getVisitorUrl){
        // The inherited APICode field is set before getReqData is called.
        APICode = "603010";
        HashMap<String, String> data = super.getReqData();
        // The argument is stored under the "uuid" key.
        data.put("uuid", getVisitorUrl);
        return data;
    }

    @Override
    public String toString() {
        return "VisitorBean{" +
                "UUID='" + UUID + '\'' +
                ", Code='" + Code + '\'' +
                ", Data='" + Data + '\'' +
                ", Message='" + Message + '\'' +
                '}';
    }
}
