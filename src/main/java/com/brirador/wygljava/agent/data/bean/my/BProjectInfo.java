/*
 * Requests management offices or projects and also serves as the row shape of the result. The API
 * code depends on where the caller came from.
 */
package com.brirador.wygljava.agent.data.bean.my;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 管理处/项目(2011, 从检查或服务进入时 52)
 */
public class BProjectInfo extends BBase {
    public String ResName;
    public int ID;
    public String HouseName;
    public int SubDBConfigID;
    public int PrecinctID;
    public String PrecinctName;
    public String CityName;
    public int ResKind;

    /** remark 为附加条件(以 "and" 开头); isJustPrecinct 1 只取管理处 */
    public HashMap<String, String> getReqData(String keyWord, int pageIndex, int pageSize, String remark, int isJustPrecinct,
                                              boolean isComeFromCheck, boolean isComeFromService) {
        // Either flag switches the code. For example, (false, true) gives "52", and only (false,
        // false) gives "2011".
        APICode = isComeFromCheck || isComeFromService ? "52" : "2011";
        HashMap<String, String> map = super.getReqData();
        // KeyWord and Remark are put as given, without the null-to-empty guard that the matter
        // requests use.
        map.put("KeyWord", keyWord);
        map.put("PageIndex", String.valueOf(pageIndex));
        map.put("PageSize", String.valueOf(pageSize));
        map.put("Remark", remark);
        map.put("IsJustPrecinct", String.valueOf(isJustPrecinct));
        return map;
    }
}
