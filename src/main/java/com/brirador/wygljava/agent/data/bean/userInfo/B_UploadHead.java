/*
 * Requests avatar upload details under API 900901; the response fills Url and FileID, and getUrl
 * returns Url unchanged.
 */
package com.brirador.wygljava.agent.data.bean.userInfo;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 上传头像(900901): 返回上传地址 Url 与文件 FileID
 */
public class B_UploadHead extends BBase {
    public long FileID;
    public String Url;

    public String getUrl() {
        return Url;
    }

    public HashMap<String, String> getUploadReqData() {
        APICode = "900901";
        return super.getReqData();
    }
}
