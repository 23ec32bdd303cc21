/*
 * Holds what the server returns on login (user, token, department, precinct, settings and the
 * carer-account fields). It also builds the account requests: login, enterprise lookup, logout,
 * password change and push-ID update. Login and the enterprise lookup build their maps from
 * scratch, while the other requests extend the base request map.
 */
package com.brirador.wygljava.agent.data.bean.userInfo;

import android.content.Context;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 登录账号信息(登录返回)
 */
public class BAccountLogin extends BBase {
    public String Account;
    public int UserId;
    public String UserName;
    public String UserToken;
    public String MobilePhone;
    public String DepartmentID;
    public String DepartmentName;
    public String UnderLings;
    public String Certificatename;
    public String CompanyID;
    public String AppSetting;
    public String JavaApiURL;
    public String AccountForThirdSystem;
    public int IsShowStartTask;
    public int PrecinctID;
    public String PrecinctName;
    public String BackIsRemind;
    public String BackIsChangePassword;
    /** "True" 表示须先修改密码 */
    public String pass;
    // 陪护账号
    public String memberId;
    public String memberName;
    public String img;
    public String role;
    /**
     * The shops for the carer account, each carrying only a name.
     */
    public List<Shop> shops;

    public static class Shop {
        public String shopName;
    }

    /** 登录 */
    public HashMap<String, String> getReqData(Context context, String packageName, String account, String password,
                                              String versionName, String enterpriseId) {
        APICode = "1";
        // Starts from an empty map rather than the base request, so only the keys put here are
        // sent.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Account", account);
        map.put("Password", password);
        map.put("PackageName", packageName);
        map.put("VersionName", versionName);
        map.put("DeviceID", Utils.getDeviceId(context));
        map.put("PushClientID", LocalStoreSingleton.getInstance().getPushClientID());
        // The key is left out only when the value is null; an empty string is still sent.
        if (enterpriseId != null) {
            map.put("EnterpriseID", enterpriseId);
        }
        return map;
    }

    /** SAAS版: 按账号取所属企业 */
    public HashMap<String, String> getEnterpriseId(String account) {
        APICode = "3";
        // Also built from an empty map, so only the account is sent.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Account", account);
        return map;
    }

    public HashMap<String, String> getLogoutReqData() {
        APICode = "2";
        return super.getReqData();
    }

    /** 修改密码 */
    public HashMap<String, String> getChangePwdReqData(String oldPassword, String newPassword) {
        APICode = "6";
        // The base map is extended with both passwords exactly as they were passed in.
        HashMap<String, String> map = super.getReqData();
        map.put("OldPassword", oldPassword);
        map.put("NewPassword", newPassword);
        return map;
    }

    /**
     * Sends a new push client ID for the current session under API 5.
     */
    public HashMap<String, String> updatePushClientID(String clientId) {
        APICode = "5";
        HashMap<String, String> map = super.getReqData();
        map.put("PushClientID", clientId);
        return map;
    }
}
