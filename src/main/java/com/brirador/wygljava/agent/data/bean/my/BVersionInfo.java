/*
 * Requests the latest version information. The fields hold the returned version name, change
 * notes, package URL, forced-update flag and server time.
 */
package com.brirador.wygljava.agent.data.bean.my;

import android.content.Context;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.util.Utils;

import java.util.HashMap;

/**
 * 版本信息: 最新版本号、更新说明、安装包与服务器时间
 */
public class BVersionInfo extends BBase {
    public String VersionName;
    public String VersionFeature;
    public String FileUrl;
    public long FileEncryptMaxID;
    public int NeedForcedUpdate;
    public String ServerDatetime;

    public HashMap<String, String> getReqData(Context context, String versionKey) {
        APICode = "4010";
        HashMap<String, String> map = super.getReqData();
        map.put("VersionKey", versionKey);
        // The installed version name comes from Utils.getVersion(context) and is sent alongside
        // the caller's versionKey.
        map.put("VersionName", Utils.getVersion(context));
        return map;
    }

    /** 更新说明, 没有时为"" */
    public String getVersionFeature() {
        // Callers can print the change notes directly without checking for null.
        return VersionFeature == null ? "" : VersionFeature;
    }
}
