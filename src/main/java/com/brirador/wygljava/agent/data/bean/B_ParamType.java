/*
 * Request bean for parameter dictionary lookups by type code; returned rows fill the value fields.
 */
package com.brirador.wygljava.agent.data.bean;

import java.util.HashMap;

/**
 * 参数字典项: ParamValue 为值, ParamValueName 为显示名
 */
public class B_ParamType extends BBase {
    public String ParamValue;
    public String ParamValueName;
    /** 所属参数类型代码 */
    public String ParamTypeCode;

    /** 按参数类型代码取字典 */
    public HashMap<String, String> getReqData(String paramTypeCode) {
        // Set as a side effect, so this call must come before the request is sent.
        APICode = "14";
        HashMap<String, String> map = super.getReqData();
        map.put("ParamTypeCode", paramTypeCode);
        return map;
    }
}
