/*
 * Holds one user's account profile and builds its request under API 9007, either for the logged-in
 * user or, with QueryUserID added, for another user.
 */
package com.brirador.wygljava.agent.data.bean.userInfo;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 账号资料(9007)
 */
public class BAccountInfo extends BBase {
    public String UserName;
    public String MobilePhone;
    public String Birthday;
    public String SexName;
    public String Email;
    public String OfficePhone;
    public int UserId;
    public String PhotoUrl;
    public String LastLoginTime;
    public String MobileCutty;
    public String CompanyPhone;
    public String BusinessName;
    public String AncestorName;
    public String Account;
    public String CertificateName;
    public String ParamValue;
    public String BusinessLevelName;
    public String Asign;
    public String RoleNames;
    public String LogoUrl;

    /** 头像地址: LogoUrl, 没有时为 PhotoUrl */
    public String getLogoUrl() {
        // An empty string counts as missing, so an empty LogoUrl falls back to PhotoUrl, which may
        // itself be null.
        return LogoUrl == null || LogoUrl.length() == 0 ? PhotoUrl : LogoUrl;
    }

    /** 当前用户 */
    @Override
    public HashMap<String, String> getReqData() {
        APICode = "9007";
        return super.getReqData();
    }

    /** 指定用户 */
    public HashMap<String, String> getReqData(int userId) {
        // Calls the overridden getReqData, so APICode is already 9007 before QueryUserID is added.
        HashMap<String, String> map = getReqData();
        map.put("QueryUserID", String.valueOf(userId));
        return map;
    }
}
