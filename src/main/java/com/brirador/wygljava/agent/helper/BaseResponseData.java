/*
 * Wraps a server reply: a response code, an error message, an optional total count, a list of
 * records and a single record. Methods sort the code into success, expired login or logout, and
 * constructors let local code build success or error replies directly.
 */
package com.brirador.wygljava.agent.helper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 响应结果BEAN
 *
 * @param <T>
 */
public class BaseResponseData<T> {

    /*正常响应的CODE*/
    private static final String SUCCESS = "100";
    private static final String SUCCESS_ = "0000";
    private static final String SUCCESS_01 = "00000";
    private static final String SUCCESS_02 = "000";
    private static final String SUCCESS_03 = "0";

    /// <summary>
    /// 响应状态
    /// </summary>
    public String NWRespCode;
    /// <summary>
    /// 失败原因描述
    /// </summary>
    public String NWErrMsg;
    /**
     * 在线查询时返回的总记录数
     */
    public Integer RecordCount;

    public Integer UnRecordCount;


    public String tempParams;

    public List<T> records;

    /**
     * 用于单条记录返回使用
     */
    @JSONField(name = "_record")
    public T record;

    /**
     * 响应状态为空或为正常响应CODE时视为成功
     */
    public boolean isSuccess() {
        // A null code counts as success, so a reply from the single-record constructor, which
        // leaves the code unset, passes; "-1000" from the error constructor does not.
        return NWRespCode == null
                || NWRespCode.equalsIgnoreCase(BaseResponseData.SUCCESS)
                || NWRespCode.equalsIgnoreCase(BaseResponseData.SUCCESS_)
                || NWRespCode.equalsIgnoreCase(BaseResponseData.SUCCESS_01)
                || NWRespCode.equalsIgnoreCase(BaseResponseData.SUCCESS_02)
                || NWRespCode.equalsIgnoreCase(BaseResponseData.SUCCESS_03);
    }

    /**
     * 登录失效
     */
    public boolean isInvalid() {
        // Unlike isSuccess, this calls equalsIgnoreCase on the field itself, so the code must be
        // non-null here.
        return NWRespCode.equalsIgnoreCase("-999");
    }

    /**
     * 登录失效
     */
    public static boolean isInvalid(String respCode) {
        return respCode.equalsIgnoreCase("-999");
    }

    /**
     * 系统管理登陆失效
     */
    public boolean isLogout() {
        return NWRespCode.equalsIgnoreCase("-998");
    }


    public List<JSONObject> Record;


    public BaseResponseData(List<T> records) {
        this.NWRespCode = "0000";
        this.NWErrMsg = "";
        this.records = records;
        // The first element is copied into record so single-record callers work too; an empty list
        // leaves record null.
        if (records.size() > 0) {
            record = records.get(0);
        }
    }

    public BaseResponseData(T Record) {
        this.NWErrMsg = null;
        this.records = null;
        this.record = Record;
    }

    public BaseResponseData(String errMsg) {
        this.NWRespCode = "-1000";
        this.NWErrMsg = errMsg;
        this.records = null;
    }

    public BaseResponseData() {
        this.NWRespCode = "0000";
    }


    public String getTempParams() {
        // Null is replaced by an empty string and stored, so later reads get the same value.
        if (tempParams == null) {
            tempParams = "";
        }
        return tempParams;
    }

}
