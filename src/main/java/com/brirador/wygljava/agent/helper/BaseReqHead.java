/*
 * Builds the common header each request carries: a fixed company code, the target site ID, a
 * sub-database ID, the interface code passed in, version "1" and a new random string per instance.
 */
package com.brirador.wygljava.agent.helper;

import android.text.TextUtils;

import com.brirador.delegate.globle.SubDbManager;
import com.brirador.wygljava.agent.util.Utils;

/**
 * 请求公共参数
 */
public class BaseReqHead {
    /// <summary>
    /// 公司ID，对应后台NW_Company表中的CompanyCode
    /// </summary>
    public String NWGUID = "201109090001";
    /// <summary>
    /// 请求的目标站点ID
    /// </summary>
    public String NWExID = LocalStoreSingleton.getInstance().getExtID();

    /**
     * 从数据库回复时返回的子库ID
     */
    public String SubDBConfigID;

    /// <summary>
    /// 接口代码
    /// </summary>
    public String NWCode;
    /// <summary>
    /// 接口版本，默认为1
    /// </summary>
    public String NWVersion;
    /// <summary>
    /// 随机字符串，使用UUID生成
    /// </summary>
    public String NWRandom;

    public String ModuleID;

    public BaseReqHead(String NWCode) {
       // The sub-database last recorded by SubDbManager wins; only when it is null or empty does
       // the stored config ID from LocalStoreSingleton apply, turned into a String by
       // concatenation.
       String tempSubdb= SubDbManager.getInstance().getLastSubDb();
        if (TextUtils.isEmpty(tempSubdb)){
            this.SubDBConfigID = "" + LocalStoreSingleton.getInstance().getSubDBConfigID();
        }else{
            SubDBConfigID=tempSubdb;
        }


        this.NWCode = NWCode;
        this.NWVersion = "1";
        this.NWRandom = Utils.getUUID();
    }
}
