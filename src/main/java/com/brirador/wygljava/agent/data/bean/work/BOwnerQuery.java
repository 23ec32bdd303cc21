/*
 * Each call overwrites APICode, so the same object can serve search pages for several tabs in
 * turn. On the response side it is a flat owner-plus-house row with type, status and phone fields.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 业主查询: 按页签(API 2040 全部、2016、2017、2018、2020)分页查询业主, 9906 取当前项目;
 * 作为应答时为一条业主/房产记录
 */
public class BOwnerQuery extends BBase implements Serializable {
    public int CustomerID;
    public String CustomerName;
    public int CustomerType;
    public String CustomerTypeName;
    public int HouseID;
    public String HouseName;
    public int RoomStatus;
    public String RoomStatusName;
    public String WorkPhone;
    public String MobilePhone;
    public String LinkPhone;
    public String LinkMobilePhone;
    public String DisplayPhone;
    public int PrecinctID;
    public String PrecinctName;

    public HashMap<String, String> getPrecinctData() {
        APICode = "9906";
        return super.getReqData();
    }

    public HashMap<String, String> getReqData(int pageIndex, int pageSize, String searchContent, String api) {
        APICode = api;
        HashMap<String, String> data = super.getReqData();
        // Both paging values are passed through unchecked.
        data.put("PageIndex", "" + pageIndex);
        data.put("PageSize", "" + pageSize);
        // A null search becomes an empty string, so the SearchContent key is always present.
        data.put("SearchContent", searchContent == null ? "" : searchContent);
        return data;
    }
}
