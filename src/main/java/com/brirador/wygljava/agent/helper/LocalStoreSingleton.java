/*
 * Keeps the app's login state and user settings for the whole process. A lazily created single
 * instance wraps one private SharedPreferences file, which perLoadInfo opens; static fields hold
 * the server addresses and a Properties table loaded from assets. perLoadInfo must run before any
 * instance getter or store method, because share stays null until then. Most members come in
 * pairs: a store method writes one or a few keys and commits synchronously, and a getter reads
 * them back with a default. Account, password and token are AES-encrypted with a key picked by
 * getServerKey from the current server URL. logout resets that state, clears WebView cookies and
 * renames the database directory aside.
 */
package com.brirador.wygljava.agent.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWareEMSAndGZDDataE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSettingE;
import com.brirador.wygljava.agent.data.entity.phpt.HospitalE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.util.BadgeUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.util.trace.TraceOperateUtil;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class LocalStoreSingleton {

    private final String TAG = "LocalStoreSingleton";
    /**
     * 当前应用版本名称
     */
    public static String VersionKey = "移动物业Android";
    public static String ChargeEasyVersionKey = "收费易POS";
    //是否需要去检查更新
    public static boolean IS_NEED_GETUPDATEINFO_TIP = false;
    public static final String SAAS_APP_ID = "YOUR_SAAS_APP_ID";
    public static final String SAAS_APP_CLIENT_TYPE = "mb";
    public static final String WeChat_App_ID = "YOUR_WECHAT_APP_ID";//微信APPID
    public static final boolean IS_DEBUG = true;
    //是否联网
    public static boolean IsOnline = true;
    public static int Fetch_PageSize = 20;//获取数据时每页20条

    /**
     * Default address, shared statically so it can be read without an instance. perLoadInfo
     * replaces it with the cached address when one exists. getServerUrl falls back to the
     * preferences file when it is null or empty.
     */
    public static String ServerUrl = "http://crm.server.example/newseeserver.aspx";

    /**
     * Replaced only together with ServerUrl. If no server address was cached, the root is never
     * loaded from the cache on its own, even if one was stored there.
     */
    public static String Server_ROOT = "http://crm.server.example/";

    /**
     * 新手引导版本
     */
    public static final String SYSTEM_SHOW_GUIDE_VERSION = "SYSTEM_SHOW_GUIDE_VERSION";

    /**
     * Created on the first getInstance call, but it has no context or preferences until
     * perLoadInfo is called on it.
     */
    private static LocalStoreSingleton instance;

    /**
     * Set by perLoadInfo. logout uses it for the badge and trace helper, and the DatabaseHelper
     * delegations use it too.
     */
    private Context context;
    /**
     * Null until perLoadInfo runs. Every getter and store method dereferences it, so calling one
     * earlier throws a NullPointerException.
     */
    private SharedPreferences share = null;

    /**
     * Loaded at most once per process by LoadProperties and shared by all static getProperties
     * calls.
     */
    private static Properties mProperties;

    /**
     * 当前应用版本名称
     */
    public String AppVersionName;

    public String FileUpdateTime;

    public static List<WorkMenuE> lstCustomMenu;//内网门户 定制工作菜单列表

    /**
     * In-memory cache. Zero doubles as "not loaded yet", which is why getUserId reads the
     * preference again whenever it is 0.
     */
    public int UserId;
    public String UnderLings;// 下属人员
    public String Account;    //登录帐号
    /**
     * Same caching rule as UserId: 0 means the value must be read again from the preferences file.
     */
    public int PrecinctID;    //小区id
    public String PrecinctName;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private LocalStoreSingleton() {

    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance. The object then
     * lives for the rest of the process.
     */
    public static synchronized LocalStoreSingleton getInstance() {

        if (instance == null) {
            instance = new LocalStoreSingleton();
        }

        return instance;
    }

    /**
     * 初始登录默认设置
     *
     * @param context
     */
    public void perLoadInfo(Context context) {
        this.context = context;
        // Every key in this class lives in this one file under this exact name. Changing the name
        // string would leave all existing stored data behind.
        this.share = context.getSharedPreferences("Acitivity", Context.MODE_PRIVATE);

        //缓存服务器地址加载并赋值给静态服务器地址变量
        String tempServerUrl = Utils.getData(context, "ServerUrl");
        // Both static addresses are overwritten only when an address was cached earlier. Otherwise
        // the compiled-in defaults stay in effect.
        if (!tempServerUrl.equals("")) {
            ServerUrl = tempServerUrl;
            Server_ROOT = Utils.getData(context, "Server_ROOT");
        }
        Log.d("LocalStoreSingleton", "perLoadInfo LocalStoreSingleton.ServerUrl=" + ServerUrl);
        Utils.getMacAddress(context);

        // Must follow the assignment of share, since getUserAccount reads and decrypts the stored
        // account from it.
        Account = getUserAccount();


        // 配置参数表
        LoadProperties(context);
    }


    // 加载属性文件
    public static void LoadProperties(Context context) {

        // Loads only once. mProperties is assigned before load is attempted, so a failed load
        // leaves an empty table rather than null, and later calls do not retry.
        if (mProperties == null) {
            Properties p = new Properties();
            try {
                mProperties = new Properties();
                mProperties.load(context.getAssets().open("system.properties"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 读取属性文件中的数据
    public static String getProperties(String key) {
        String property = "";
        if (mProperties != null) {
            // Properties.load(InputStream) reads the file as ISO 8859-1. Taking those chars back
            // as ISO 8859-1 bytes and decoding them as UTF-8 restores UTF-8 text from the file.
            // For example, a Chinese character stored as 3 UTF-8 bytes loads as 3 Latin-1 chars
            // and comes back as 1 char.
            property = mProperties.getProperty(key, "");
            try {
                return new String(property.getBytes("ISO8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Reached when nothing was loaded or the re-decoding failed. A missing key also yields ""
        // through the default on the line above.
        return "";
    }

    /**
     * 获取秘钥
     *
     * @return 秘钥
     */
    public static String getServerKey() {
        // This local shadows the static ServerUrl. Reading through getServerUrl means a null or
        // empty static field falls back to the stored address.
        String ServerUrl = getInstance().getServerUrl();
        // The key depends on the configured server URL. Values encrypted while one server was set
        // are decrypted with whichever key the current URL selects.
        if (!TextUtils.isEmpty(ServerUrl) && ServerUrl.contains("agilelife")) {
            //该服务器使用单独的秘钥
            return "PLACEHOLDER_KEY1";
        }
        return "PLACEHOLDER_KEY_PLACEHOLDER_KEY_";
    }

    /**
     * 获取服务器地址
     *
     * @return 获取服务器地址
     */
    public String getServerUrl() {
        // The fallback value is cached into the static field. If it is empty too, the preference
        // is read again on the next call.
        if (ServerUrl == null || ServerUrl.isEmpty()) {
            ServerUrl = this.share.getString("ServerUrl", "");
        }
        return ServerUrl;
    }

    /**
     * 获取服务器根目录
     *
     * @return 获取服务器地址
     */
    public String getServer_ROOT() {
        // Same lazy fallback as getServerUrl, but for the root address key.
        if (Server_ROOT == null || Server_ROOT.isEmpty()) {
            Server_ROOT = this.share.getString("Server_ROOT", "");
        }
        return Server_ROOT;
    }

    public void storeInstallInfo(int version) {
        SharedPreferences.Editor editor = share.edit();

        editor.putInt(SYSTEM_SHOW_GUIDE_VERSION, version);

        // commit writes synchronously, so the guide version is on disk before this returns.
        editor.commit();
    }

    // 根据缓存版本号判断是否显示安装指导
    public int getInstallInfo() {
        // Returns 0 when no guide version has ever been stored.
        return share.getInt(SYSTEM_SHOW_GUIDE_VERSION, 0);
    }

    // 判断是否登录
    public boolean isLogin() {
        // Login state depends only on the decrypted token. A stored token that decrypts to empty
        // text, or fails to decrypt (getUserToken then returns ""), counts as logged out.
        return this.getUserToken().length() > 0;
    }

    // 取用户帐号信息
    public String getUserAccount() {
        String account = "";
        // An empty stored value skips decryption entirely. Any exception from decryption, such as
        // a key mismatch after a server change, is logged and turned into "".
        if (this.share.getString("UserAccount", "").isEmpty()) {
            return "";
        }
        try {
            String key = getServerKey();
            account = this.share.getString("UserAccount", "");
            account = AESHelper.decrypt(account, key);

        } catch (Exception e) {
            Log.e("UserAccount", e.getMessage());
            return "";
        }
        return account;
    }

    // 取用户密码
    public String getUserPwd() {
        String password = "";
        // Same pattern as getUserAccount: empty means nothing stored, and a decryption failure is
        // logged and reported as "".
        if (this.share.getString("UserPassword", "").isEmpty()) {
            return "";
        }
        try {
            String key = getServerKey();
            password = this.share.getString("UserPassword", "");
            password = AESHelper.decrypt(password, key);

        } catch (Exception e) {
            Log.e("UserPassword", e.getMessage());
            return "";
        }
        return password;
    }

    // 取用户Token
    public String getUserToken() {
        String token = "";
        // Same pattern as getUserAccount. isLogin relies on this returning "" for a missing or
        // unreadable token.
        if (this.share.getString("UserToken", "").isEmpty()) {
            return "";
        }
        try {
            String key = getServerKey();
            token = this.share.getString("UserToken", "");
            token = AESHelper.decrypt(token, key);

        } catch (Exception e) {
            Log.e("UserToken", e.getMessage());
            return "";
        }
        return token;
    }
    //--------------------------数据处理--------------------------------

    //1-1 小区
    public int getPrecinctID() {
        // A stored ID of 0 is never cached in memory, so each call reads the preference again
        // until a non-zero ID is set.
        if (PrecinctID == 0)
            PrecinctID = this.share.getInt("PrecinctID", 0);

        return PrecinctID;
    }

    public String getPrecinctName() {
        // Cached after the first non-empty read. updatePrecinctID and updateUserInfo overwrite the
        // cache directly.
        if (PrecinctName == null || PrecinctName.isEmpty()) {
            PrecinctName = this.share.getString("PrecinctName", "");
        }
        return PrecinctName;
    }

    public String getResPrecinctIDs() {
        // Written together with ResNames and ResNamesDetail by updateResPrecinctIDs, and cleared
        // to "" by logout.
        return this.share.getString("ResIDs", "");
    }

    public String getResPrecinctNames() {
        return this.share.getString("ResNames", "");
    }

    public String getResPrecinctNamesDetail() {
        return this.share.getString("ResNamesDetail", "");
    }

    //1-2 用户Info
    public String getHeadPicUrl() {
        String headUrl = this.share.getString("HeadPicUrl", "");
        if (headUrl.isEmpty()) {
            return "";
        }
        return headUrl;
    }

    public int getUserId() {
        // Uses the same zero-means-unloaded rule as getPrecinctID. updateUserInfo and logout set
        // the field directly.
        if (UserId == 0)
            UserId = this.share.getInt("UserId", 0);

        return this.UserId;
    }

    public String getUserName() {
        String name = this.share.getString("UserName", "");
        if (name.isEmpty()) {
            return "";
        }
        return name;
    }

    public String getUnderLings() {
        String underLings = this.share.getString("UnderLings", "");
        if (underLings.isEmpty()) {
            return "";
        }
        return underLings;
    }

    public String getCertificateName() {
        String certificateName = this.share.getString("CertificateName", "");
        if (certificateName.isEmpty()) {
            return "";
        }
        return certificateName;
    }

    public String getDepartmentID() {
        return this.share.getString("DepartmentID", "");
    }

    public String getMobilePhone() {
        String mobilePhone = this.share.getString("MobilePhone", "");
        if (mobilePhone.isEmpty()) {
            // Returns display text instead of "" when no phone is stored. To detect absence,
            // callers must compare with this literal.
            return "未设置手机账号";
        }
        return mobilePhone;
    }

    public String getDepartmentName() {
        String departmentName = this.share.getString("DepartmentName", "");
        if (departmentName.isEmpty()) {
            // The same placeholder text is used by getCurrentRole and getCurrentBusiness for an
            // empty value.
            return "无";
        }
        return departmentName;
    }

    public String getCurrentRole() {
        String currentRole = this.share.getString("CurrentRole", "");
        if (currentRole.isEmpty()) {
            return "无";
        }
        return currentRole;
    }

    public String getCurrentBusiness() {
        String currentBusiness = this.share.getString("CurrentBusiness", "");
        if (currentBusiness.isEmpty()) {
            return "无";
        }
        return currentBusiness;
    }

    /**
     * 消息推送id
     *
     * @return
     */
    public String getPushClientID() {
        return this.share.getString("PushClientID", "");
    }

    /**
     * 手机设备Mac地址
     *
     * @return
     */
    public String getMacAddress() {
        String mac = this.share.getString("mac_address", "");
        if (mac.length() == 0) {
            // Returns display text when no MAC is stored, and getUserIDMac embeds it. For example,
            // UserId 12 with no MAC gives "12_" followed by that text.
            return "未取得该手机的设备号";
        }
        return mac;
    }

    /**
     * 用户ID MAC地址
     *
     * @return 用户ID MAC地址
     */
    public String getUserIDMac() {
        // Joins the user ID and MAC with an underscore. getUserId may read the preferences file if
        // the cached ID is 0.
        return getUserId() + "_" + getMacAddress();
    }

    /**
     * EXTID
     *
     * @return EXTID
     */
    public String getExtID() {
        // Falls back to a fixed default when updateExtID has never written the key.
        return this.share.getString("ExtID", "2015");
    }

    /**
     * 是否打开APP消息推送Service
     */
    public boolean getIsPushNotify() {
        // Push notification stays on until storeIsPushNotify writes the key.
        if (this.share.contains("IsPushNotify")) {
            return this.share.getBoolean("IsPushNotify", true);
        } else {
            return true;
        }
    }

    /**
     * 本地Logo版本
     *
     * @return
     */
    public String getLogoVersion() {
        if (this.share.contains("LogoVersion")) {
            return this.share.getString("LogoVersion", "");
        } else {
            return "";
        }
    }

    /**
     * 是否第一次运行(新的版本)
     *
     * @return
     */
    public boolean getIsFirstRun() {
        // Reports a first run until storeIsFirstRun writes the key. After that, the stored flag
        // decides.
        if (this.share.contains("IsFirstRun")) {
            return this.share.getBoolean("IsFirstRun", false);
        } else {
            return true;
        }
    }

    /**
     * 是否使用新的服务管理
     *
     * @return
     */
    public int getIsNewServiceManagement() {
        // Returns 0 both when the key is absent and when 0 was stored. Callers cannot tell these
        // apart.
        if (this.share.contains("IsNewServiceManagement")) {
            return this.share.getInt("IsNewServiceManagement", 0);
        } else {
            return 0;
        }
    }
    //--------------------------------------------------------------------


    // 保存用户帐号和密码
    public void storeLoginUserInfo(String account, String password) {

        SharedPreferences.Editor editor = share.edit();

        // The key comes from the current server URL, so account and password can only be read back
        // while a server selecting the same key is configured.
        String key = getServerKey();

        // Both encrypted values go into one editor and one commit, so account and password are
        // written together.
        editor.putString("UserAccount", AESHelper.encrypt(account, key));
        editor.putString("UserPassword", AESHelper.encrypt(password, key));
        editor.commit();
    }

    // 保持用户Token
    public void storeLoginUserToken(String Token) {

        SharedPreferences.Editor editor = share.edit();

        String key = getServerKey();

        // logout calls this with "", which stores the encrypted empty string rather than removing
        // the key.
        editor.putString("UserToken", AESHelper.encrypt(Token, key));
        editor.commit();

    }

    // 保存用户头像Url
    public void storeLoginHeadPicUrl(String headPicUrl) {

        SharedPreferences.Editor editor = share.edit();
        editor.putString("HeadPicUrl", headPicUrl);
        editor.commit();
    }

    // 保存用户信息
    public void storeUserId(int userId) {

        SharedPreferences.Editor editor = share.edit();
        editor.putInt("UserId", userId);
        editor.commit();
    }

    // 保存用户名，手机账号
    public void storeUserName(String userName, String mobilePhone) {

        // Name and phone share one commit. Passing a null phone writes null, and getString then
        // returns the default "".
        SharedPreferences.Editor editor = share.edit();
        editor.putString("UserName", userName);

        editor.putString("MobilePhone", mobilePhone);
        editor.commit();
    }

    // 保存手机账号
    public void storeMobilePhone(String mobilePhone) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("MobilePhone", mobilePhone);
        editor.commit();
    }

    // 保存部门名
    public void storeDepartmentName(String departmentName) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("DepartmentName", departmentName);
        editor.commit();
    }

    // 保存当前角色
    public void storeCurrentRole(String currentRole) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("CurrentRole", currentRole);
        editor.commit();
    }

    // 保存当前岗位
    public void storeCurrentBusiness(String currentBusiness) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("CurrentBusiness", currentBusiness);
        editor.commit();
    }

    // 保存部门Id
    public void storeDepartmentID(String departmentID) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("DepartmentID", departmentID);
        editor.commit();
    }

    // 保存下属人员
    public void storeUnderLings(String underLings) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("UnderLings", underLings);
        editor.commit();
    }

    // 保存证书名
    public void storeCertificateName(String certificateName) {
        SharedPreferences.Editor editor = share.edit();

        editor.putString("CertificateName", certificateName);
        editor.commit();
    }

    // 保存PushClientID
    public void storePushClientID(String pushClientID) {
        SharedPreferences.Editor editor = share.edit();

        editor.putString("PushClientID", pushClientID);
        editor.commit();
    }

    // 保存是否启用消息推送Service
    public void storeIsPushNotify(boolean isPushNotify) {
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("IsPushNotify", isPushNotify);
        editor.commit();
    }

    // 保存Logo版本
    public void storeLogoVersion(String logoVersion) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString("LogoVersion", logoVersion);
        editor.commit();
    }

    // 保存是否第一次运行
    public void storeIsFirstRun(boolean isFirstRun) {
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("IsFirstRun", isFirstRun);
        editor.commit();
    }

    // 保存是否使用新的服务管理
    public void storeIsNewServiceManagement(int isNew) {
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("IsNewServiceManagement", isNew);
        editor.commit();
    }

    // 保存生日
    public void storeBirthday(String birthday) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("Birthday", birthday);
        editor.commit();
    }

    // 取生日
    public String getBirthday() {
        String birthday = this.share.getString("Birthday", "");
        if (birthday.isEmpty()) {
            return "";
        }
        return birthday;
    }

    // 保存签名
    public void storeSignature(String signature) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("Signature", signature);
        editor.commit();
    }

    // 取签名
    public String getSignature() {
        String signature = this.share.getString("Signature", "");
        if (signature.isEmpty()) {
            return "";
        }
        return signature;
    }

    // 保存性别
    public void storeSex(String sex) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("Sex", sex);
        editor.commit();
    }

    // 取性别
    public String getSex() {
        String sex = this.share.getString("Sex", "");
        if (sex.isEmpty()) {
            return "";
        }
        return sex;
    }

    // 保存办公电话
    public void storeOfficeNum(String officeNum) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("OfficeNum", officeNum);
        editor.commit();
    }

    // 取办公电话
    public String getOfficeNum() {
        String officeNum = this.share.getString("OfficeNum", "");
        if (officeNum.isEmpty()) {
            return "";
        }
        return officeNum;
    }

    //保存邮箱
    public void storeeMail(String eMail) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("eMail", eMail);
        editor.commit();
    }

    //取邮箱
    public String geteMail() {
        String eMail = this.share.getString("eMail", "");
        if (eMail.isEmpty()) {
            return "";
        }
        return eMail;
    }

    // 保存徽章数量
    public void storeBadgeCount(int badgeCount) {

        SharedPreferences.Editor editor = share.edit();

        editor.putInt("BadgeCount", badgeCount);
        editor.commit();
    }

    // 取徽章数量
    public int getBadgeCount() {
        // Returns 0 when the key is absent. This is the same value as a stored 0.
        if (this.share.contains("BadgeCount")) {
            return this.share.getInt("BadgeCount", 0);
        } else {
            return 0;
        }
    }

    // 保存是否显示开工
    public void storeIsShowStartTask(int isShow) {

        SharedPreferences.Editor editor = share.edit();

        editor.putInt("IsShowStartTask", isShow);
        editor.commit();
    }

    // 取是否显示开工
    public int getIsShowStartTask() {
        if (this.share.contains("IsShowStartTask")) {
            return this.share.getInt("IsShowStartTask", 0);
        } else {
            return 0;
        }
    }

    // 保存App设置
    public void storeAppSetting(String AppSetting) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("AppSetting", AppSetting);
        editor.commit();
    }

    // 取App设置
    public String getAppSetting() {
        if (this.share.contains("AppSetting")) {
            return this.share.getString("AppSetting", "");
        } else {
            return "";
        }
    }

    // 取App设置中指定位置的数字
    public int getAppSettingByIndex(int index) {
        String appSetting = getAppSetting();
        int value = 0;

        // AppSetting is treated as a string of digits, one flag per position. For "0110", index 2
        // gives '1', so the result is 1. An empty setting or an index out of range gives 0.
        if (!TextUtils.isEmpty(appSetting) && index >= 0 && index < appSetting.length()) {

            // Converts the single character to a number. A non-digit character at that position
            // makes Integer.valueOf throw NumberFormatException.
            value = Integer.valueOf(appSetting.charAt(index) + "");
        }

        return value;
    }

    // 保存公司ID
    public void storeCompanyID(String CompanyID) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("CompanyID", CompanyID);
        editor.commit();
    }

    // 取公司ID
    public String getCompanyID() {
        if (this.share.contains("CompanyID")) {
            return this.share.getString("CompanyID", "");
        } else {
            return "";
        }
    }

    // 保存质保照片上传权限控制
    public void storeQualityPhotoControl(String QualityPhotoControl) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("QualityPhotoControl", QualityPhotoControl);
        editor.commit();
    }

    // 取质保照片上传权限控制
    public String getQualityPhotoControl() {
        if (this.share.contains("QualityPhotoControl")) {
            return this.share.getString("QualityPhotoControl", "");
        } else {
            return "";
        }
    }

    // 保存付款方式
    public void storePayTypeID(int PayTypeID) {

        SharedPreferences.Editor editor = share.edit();

        editor.putInt("PayTypeID", PayTypeID);
        editor.commit();
    }

    // 取付款方式
    public int getPayTypeID() {
        // 0 is returned both when nothing is stored and when 0 was stored.
        if (this.share.contains("PayTypeID")) {
            return this.share.getInt("PayTypeID", 0);
        } else {
            return 0;
        }
    }


    //1-1 登陆 更新用户信息
    public void updateUserInfo(BAccountLogin loginInfo) {

        // Account and UserId come from the login result. Only UserId is persisted here; the
        // encrypted account is written by storeLoginUserInfo.
        this.Account = loginInfo.Account;
        this.UserId = loginInfo.UserId;
        // The precinct is reloaded from preferences rather than taken from loginInfo, so a
        // previously selected precinct carries over into the new session.
        this.PrecinctID = this.share.getInt("PrecinctID", 0);
        this.PrecinctName = this.share.getString("PrecinctName", "");

        // Each store call commits on its own, so these are four separate synchronous writes rather
        // than one atomic update.
        this.storeUserId(loginInfo.UserId);
        this.storeUserName(loginInfo.UserName, loginInfo.MobilePhone);
        this.storeDepartmentName(loginInfo.DepartmentName);
        this.storeDepartmentID(loginInfo.DepartmentID);
    }

    //1-1-2 登陆/选择小区后 更新当前小区
    public void updatePrecinctID(int precinctID, String precinctName) {
        // Updates the in-memory cache and the preferences together, so getPrecinctID and
        // getPrecinctName agree with disk right after the call.
        this.PrecinctID = precinctID;
        this.PrecinctName = precinctName;

        SharedPreferences.Editor editor = share.edit();

        editor.putInt("PrecinctID", precinctID);
        editor.putString("PrecinctName", precinctName);

        editor.commit();

    }

    // 更新所属小区（工作管理专用）
    public void updatePrecinctForServices(int precinctID, String precinctName, int SubDBConfigID) {
        // Uses its own keys, separate from PrecinctID and PrecinctName. Selecting a precinct here
        // does not change the app-wide current precinct. All three values share one commit.
        SharedPreferences.Editor editor = share.edit();

        editor.putInt("PrecinctIDServices", precinctID);
        editor.putString("PrecinctNameServices", precinctName);
        editor.putInt("SubDBConfigIDServices", SubDBConfigID);

        editor.commit();
    }

    // 获取所属小区ID（工作管理专用）
    public int getPrecinctIDServices() {

        return this.share.getInt("PrecinctIDServices", 0);
    }

    // 获取所属小区Name（工作管理专用）
    public String getPrecinctNameServices() {
        return this.share.getString("PrecinctNameServices", "");
    }


    // 获取所属子数据库ID（工作管理专用）
    public int getSubDBConfigIDServices() {
        return this.share.getInt("SubDBConfigIDServices", 0);
    }

    //1-1-3 更新登录时加载的小区ID
    public void updateResPrecinctIDs(String resPrecinctIDs, String resPrecinctNames, String resPrecinctNamesDetail) {
        // The three strings are written in one commit, so IDs, names and detail stay in step.
        SharedPreferences.Editor editor = share.edit();

        editor.putString("ResIDs", resPrecinctIDs);
        editor.putString("ResNames", resPrecinctNames);
        editor.putString("ResNamesDetail", resPrecinctNamesDetail);

        editor.commit();

    }

    // 保存EXTID
    public void updateExtID(String extID) {

        SharedPreferences.Editor editor = share.edit();
        editor.putString("ExtID", extID);
        editor.commit();
    }


    //10-2-1 用户注销
    public void logout() {

        // The in-memory fields are reset first. The stored UserId, and the stored account and
        // password, are not cleared by logout.
        this.Account = "";
        this.UserId = 0;

        // After this, isLogin reports false, provided the empty token decrypts back to empty text
        // or fails to decrypt.
        this.storeLoginUserToken("");
        this.storeLoginHeadPicUrl("");

        // Writes precinct 0 to both memory and disk, so getPrecinctID keeps reading 0 until a new
        // precinct is chosen.
        this.updatePrecinctID(0, "");
        this.updateResPrecinctIDs("", "", "");
        // 清空WebView Cookie
        clearWebViewCache(GlobalApplication.getInstance());
        // 清空缓存
        clearCache();
        // Relies on the context stored by perLoadInfo; a context is needed to reset the launcher
        // icon count to 0.
        BadgeUtils.setAppIconCount(this.context, 0);
        //退出解绑
        TraceOperateUtil.getInstance(this.context).exit();
    }


    /**
     * 清空WebView Cookie
     *
     * @param context 上下文
     */
    @SuppressWarnings("deprecation")
    private void clearWebViewCache(Context context) {
        // CookieSyncManager.createInstance must exist before CookieManager is used on older
        // Android releases. Both calls are deprecated, hence the warning suppression.
        CookieSyncManager.createInstance(context);
        // 移除COOKITS
        CookieManager.getInstance().removeAllCookie();
    }


    /**
     * 清空Cache
     */
    private void clearCache() {
        // 清空首页TitlePicURL
        LocalStoreSingleton.getInstance().storeLogoVersion("");

        // The database directory is renamed aside rather than deleted.
        String dbName = Constants.getDB_PATH();

        File db = new File(dbName);

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String time = df.format(new Date(System.currentTimeMillis()));

        // 将数据库目录重命名为带时间戳的备份
        db.renameTo(new File(Constants.getDB_PATH().substring(0, dbName.length() - 1) + "_" + time));

    }

    // 保存B_ParamType列表到数据库
    public void storeParamTypeToNative(List<B_ParamType> list) {
        // Delegates to the DatabaseHelper singleton, using the context stored by perLoadInfo.
        DatabaseHelper.getInstance(this.context).storeParamTypeToNative(list);
    }

    // 从数据库中取B_ParamType列表
    public List<B_ParamType> getParamTypeFromNative(String parentCode, String code, boolean isOrderByDesc) {
        return DatabaseHelper.getInstance(this.context).getParamTypeFromNative(parentCode, code, isOrderByDesc);
    }

    /**
     * 保存开屏页图片信息
     *
     * @param StartDate
     * @param EndDate
     * @param PicURL
     */
    public void storeGuidePicInfo(String StartDate, String EndDate, String PicURL) {
        // The start date, end date and picture URL are written in one commit, so a reader never
        // sees a mix of old and new values.
        SharedPreferences.Editor editor = share.edit();

        editor.putString("Start_HomePage_StartDate", StartDate);
        editor.putString("Start_HomePage_EndDate", EndDate);
        editor.putString("Start_HomePage_PicURL", PicURL);

        editor.commit();
    }

    public String getStart_HomePage_StartDate() {
        String Start_HomePage_StartDate = this.share.getString("Start_HomePage_StartDate", "");
        if (Start_HomePage_StartDate.isEmpty()) {
            return "";
        }
        return Start_HomePage_StartDate;
    }

    public String getStart_HomePage_EndDate() {
        String Start_HomePage_EndDate = this.share.getString("Start_HomePage_EndDate", "");
        if (Start_HomePage_EndDate.isEmpty()) {
            return "";
        }
        return Start_HomePage_EndDate;
    }

    public String getStart_HomePage_PicURL() {
        String Start_HomePage_PicURL = this.share.getString("Start_HomePage_PicURL", "");
        if (Start_HomePage_PicURL.isEmpty()) {
            return "";
        }
        return Start_HomePage_PicURL;
    }

    /**
     * 保存打印机名称和地址
     *
     * @param Print_Name
     * @param Print_Address
     */
    public void storePrintInfo(String Print_Name, String Print_Address) {
        // Name and address share one commit so they always describe the same printer.
        SharedPreferences.Editor editor = share.edit();

        editor.putString("Print_Name", Print_Name);
        editor.putString("Print_Address", Print_Address);
        editor.commit();
    }

    public String getPrint_Name() {
        String Print_Name = this.share.getString("Print_Name", "");
        if (Print_Name.isEmpty()) {
            return "";
        }
        return Print_Name;
    }

    public String getPrint_Address() {
        String Print_Address = this.share.getString("Print_Address", "");
        if (Print_Address.isEmpty()) {
            return "";
        }
        return Print_Address;
    }

    // 保存指纹验证开关
    public void storefigner(boolean isOpen_Figner) {
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("isOpen_Figner", isOpen_Figner);
        editor.commit();

    }

    // 取指纹验证是否开启
    public boolean getIsOpenFigner() {
        // Returns false until storefigner writes the key, so fingerprint verification starts
        // switched off.
        return this.share.getBoolean("isOpen_Figner", false);
    }

    // 是否需要显示设置开屏手势密码弹窗
    public void storeNeeddoCheck_Date(long Gesture_Data) {
        SharedPreferences.Editor editor = share.edit();
        // Stores a long. The getter below returns it boxed as a Long, with 0 when nothing is
        // stored.
        editor.putLong("NeeddoCheck_Date", Gesture_Data);
        editor.commit();
    }

    // 是否需要显示设置开屏手势密码弹窗
    public Long getStart_NeeddoCheck_Date() {

        return this.share.getLong("NeeddoCheck_Date", 0);

    }

    // 保存手势密码
    public void storeGestureNum(String Gesture_num) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString("Gesture_num", Gesture_num);
        editor.commit();

    }

    // 取手势密码
    public String getGestureNum() {
        // The default is null, not "". Null therefore means no gesture password has ever been
        // stored, which differs from a stored empty string.
        String Gesture_num = this.share.getString("Gesture_num", null);
        if (Gesture_num == null) {
            return null;
        }
        return Gesture_num;
    }

    // 保存服务器时间
    public void storeServerDatetime(String ServerDatetime) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString("ServerDatetime", ServerDatetime);
        editor.commit();

    }

    // 取服务器时间
    public String getServerDatetime() {
        // Same as getGestureNum: null means never stored.
        String ServerDatetime = this.share.getString("ServerDatetime", null);
        if (ServerDatetime == null) {
            return null;
        }
        return ServerDatetime;
    }

    // 保存闪光灯开启状态
    public void storeCameraFlashMode(int FlashMode) {
        SharedPreferences.Editor editor = share.edit();

        editor.putInt("CameraFlashMode", FlashMode);
        editor.commit();
    }

    // 取闪光灯开启状态
    public int getCameraFlashMode() {
        if (this.share.contains("CameraFlashMode")) {
            return this.share.getInt("CameraFlashMode", 0);
        } else {
            return 0;
        }
    }

    //保存待办流程屏幕模式为横屏与否
    public void storeIsWebViewFlowTodoOrientationHorizontal(boolean horizontal) {
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("IsWebViewFlowTodoOrientationHorizontal", horizontal);
        editor.commit();
    }

    // 查询待办流程屏幕模式为横屏与否
    public boolean getIsWebViewFlowTodoOrientationHorizontal() {
        if (this.share.contains("IsWebViewFlowTodoOrientationHorizontal")) {
            return this.share.getBoolean("IsWebViewFlowTodoOrientationHorizontal", false);
        } else {
            return false;
        }
    }

    /**
     * This key is distinct from SubDBConfigIDServices, which updatePrecinctForServices writes.
     */
    public void storeSubDBConfigID(int subDBConfigID) {
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("SubDBConfigID", subDBConfigID);
        editor.commit();
    }

    public int getSubDBConfigID() {
        return this.share.getInt("SubDBConfigID", 0);
    }

    //设置所在城市名称
    public void storeCityName(String cityName) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString("CityName", cityName);
        editor.commit();
    }

    public String getCityName() {
        return this.share.getString("CityName", "");
    }


    //JavaApiURL
    public void storeJavaApiURL(String JavaApiURL) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString("JavaApiURL", JavaApiURL);
        editor.commit();
    }


    public String getJavaApiURL() {
        return this.share.getString("JavaApiURL", "");
    }

    // 保存第三方系统账号
    public void storeAccountForThirdSystem(String value) {
        SharedPreferences.Editor editor = share.edit();
        // Null input is stored as "", so the getter never sees a missing value once this has run.
        editor.putString("AccountForThirdSystem", value == null ? "" : value);
        editor.commit();
    }

    public String getAccountForThirdSystem() {
        return this.share.getString("AccountForThirdSystem", "");
    }

    // 保存YaZhuShou AccessToken
    public void storeYaZhuShouAccessToken(YaZhuShouHelper.YaZhuShouE value) {
        // A null argument becomes an empty object, so all four keys are overwritten with "". This
        // is how the stored values are cleared.
        if (value == null) {
            value = new YaZhuShouHelper.YaZhuShouE();
        }
        SharedPreferences.Editor editor = share.edit();
        // Each null field is written as "". All four entries share one commit.
        editor.putString("YaZhuShouAccessToken", value.accessToken == null ? "" : value.accessToken);
        editor.putString("YaZhuShouSessionKey", value.session_key == null ? "" : value.session_key);
        editor.putString("YaZhuShouSessionSecret", value.session_secret == null ? "" : value.session_secret);
        editor.putString("YaZhuShouApiUrl", value.apiUrl == null ? "" : value.apiUrl);
        editor.commit();
    }

    public YaZhuShouHelper.YaZhuShouE getYaZhuShouAccessToken() {
        // Always returns a new object, never null, with "" in any field that was never stored.
        YaZhuShouHelper.YaZhuShouE value = new YaZhuShouHelper.YaZhuShouE();
        value.accessToken = this.share.getString("YaZhuShouAccessToken", "");
        value.session_key = this.share.getString("YaZhuShouSessionKey", "");
        value.session_secret = this.share.getString("YaZhuShouSessionSecret", "");
        value.apiUrl = this.share.getString("YaZhuShouApiUrl", "");
        return value;
    }

    //仓库ID
    public int getWarehouseID() {
        return this.share.getInt("WarehouseID", 0);
    }

    //仓库ID
    public void storeWarehouseID(int WarehouseID) {
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("WarehouseID", WarehouseID);
        editor.commit();
    }

    //仓库名称
    public void storeWarehouseName(String warehouseName) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString("WarehouseName", warehouseName);
        editor.commit();
    }


    public String getWarehouseName() {
        return this.share.getString("WarehouseName", "");
    }


    // 清空审核设置
    public void clearAuditSetting() {

        // Resets the six audit values through six separate commits: names and department ID to "",
        // user IDs to 0. The reset is therefore not one atomic write.
        storeAuditObjectDepartmentID("");
        storeAuditObjectDepartmentName("");
        storeAuditCorrectionUserID(0);
        storeAuditCorrectionUserName("");
        storeAuditLeaderUserID(0);
        storeAuditLeaderUserName("");


    }

    //审核操作 -- 被审核部门ID
    public void storeAuditObjectDepartmentID(String ObjectDepartmentID) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("AuditObjectDepartmentID", ObjectDepartmentID);
        editor.commit();
    }

    //审核操作 -- 被审核部门ID
    public String getAuditObjectDepartmentID() {
        return this.share.getString("AuditObjectDepartmentID", "");
    }

    //审核操作 -- 被审核部门名称
    public void storeAuditObjectDepartmentName(String ObjectDepartmentName) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("AuditObjectDepartmentName", ObjectDepartmentName);
        editor.commit();
    }

    //审核操作 -- 被审核部门名称
    public String getAuditObjectDepartmentName() {
        return this.share.getString("AuditObjectDepartmentName", "");
    }

    //审核操作 -- 校正人ID
    public void storeAuditCorrectionUserID(long CorrectionUserID) {

        SharedPreferences.Editor editor = share.edit();

        // Key name "CorrectionUserID" has no Audit prefix. getAuditCorrectionUserID must use the
        // same key, so both must change together.
        editor.putLong("CorrectionUserID", CorrectionUserID);
        editor.commit();
    }

    //审核操作 -- 校正人ID
    public long getAuditCorrectionUserID() {
        return this.share.getLong("CorrectionUserID", 0);
    }

    //审核操作 -- 校正人姓名
    public void storeAuditCorrectionUserName(String CorrectionUserName) {

        SharedPreferences.Editor editor = share.edit();

        editor.putString("CorrectionUserName", CorrectionUserName);
        editor.commit();
    }

    //审核操作 -- 校正人姓名
    public String getAuditCorrectionUserName() {
        return this.share.getString("CorrectionUserName", "");
    }

    //审核操作 -- 组长ID
    public void storeAuditLeaderUserID(long AuditLeaderUserID) {

        SharedPreferences.Editor editor = share.edit();

        editor.putLong("AuditLeaderUserID", AuditLeaderUserID);
        editor.commit();
    }

    //审核操作 -- 组长ID
    public long getAuditLeaderUserID() {
        return this.share.getLong("AuditLeaderUserID", 0);
    }

    //审核操作 -- 组长名字
    public void storeAuditLeaderUserName(String AuditLeaderUserName) {


        SharedPreferences.Editor editor = share.edit();

        editor.putString("AuditLeaderUserName", AuditLeaderUserName);
        editor.commit();
    }

    //审核操作 -- 组长姓名
    public String getAuditLeaderUserName() {
        return this.share.getString("AuditLeaderUserName", "");
    }

    /**
     * 已显示消息弹窗ID
     *
     * @param ID 已显示消息弹窗ID
     */
    public void storeSpecialMessageHasShown(String ID) {
        SharedPreferences.Editor editor = share.edit();
        // Holds a single ID. Each call replaces the previous one rather than adding to a list.
        editor.putString("SpecialMessageHasShown", ID);
        editor.commit();
    }

    /**
     * 已显示消息弹窗ID
     *
     * @return 已显示消息弹窗ID
     */
    public String getSpecialMessageHasShown() {
        return this.share.getString("SpecialMessageHasShown", "");
    }

    /**
     * 是否更新过商店地址坐标
     *
     * @return 是否更新过商店地址坐标
     */
    public boolean getIsUpdatedLCAddress() {
        // Reads the key "IsUpdateLCAddress", which storeIsUpdateLCAddress writes. The getter's own
        // name differs by one letter.
        if (this.share.contains("IsUpdateLCAddress")) {
            return this.share.getBoolean("IsUpdateLCAddress", false);
        } else {
            return false;
        }
    }


    /**
     * 是否更新过商店地址坐标
     *
     * @param isUpdated 是否更新过商店地址坐标
     */
    public void storeIsUpdateLCAddress(boolean isUpdated) {
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("IsUpdateLCAddress", isUpdated);
        editor.commit();
    }

    /**
     * 取当前位置信息
     *
     * @return 始终为null
     */
    public String getLocation() {
        return null;
    }


    /**
     * 缓存收费设置
     */
    public ChargeSettingE getChargeSetting() {
        // With nothing stored, the parse yields null and a fresh ChargeSettingE is returned, so
        // callers always get an object. Malformed stored text makes fastjson throw instead.
        ChargeSettingE mData = JSON.parseObject(this.share.getString("ChargeSetting", null), ChargeSettingE.class);
        if (mData == null) {
            mData = new ChargeSettingE();
        }
        return mData;
    }

    /**
     * 保存收费设置
     */
    public void storeChargeSetting(ChargeSettingE mData) {
        SharedPreferences.Editor editor = share.edit();
        // The object is stored as fastjson text under ChargeSetting and read back by
        // getChargeSetting.
        editor.putString("ChargeSetting", JSON.toJSONString(mData));
        editor.commit();
    }

    /**
     * 缓存互联网医院用户信息
     */
    public BAccountLogin getPHLogin() {
        // Same rule as getChargeSetting: an empty BAccountLogin is returned when nothing is
        // stored.
        BAccountLogin mData = JSON.parseObject(this.share.getString("PHLogin", null), BAccountLogin.class);
        if (mData == null) {
            mData = new BAccountLogin();
        }
        return mData;
    }

    /**
     * 保存互联网医院用户信息
     */
    public void storePHLogin(BAccountLogin mData) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString("PHLogin", JSON.toJSONString(mData));
        editor.commit();
    }

    /**
     * 保存互联网医院设备ID
     */
    public void storePHUUID(String uuid) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString("PHUUID", uuid);
        editor.commit();
    }

    /**
     * 取互联网医院设备ID
     */
    public String getPHUUID() {
        // Returns null, not "", when no device ID has been stored.
        return this.share.getString("PHUUID", null);
    }

    /**
     * 缓存互联网医院医院信息
     */
    public HospitalE getPHHospital() {
        // Unlike the charge-setting and login getters, this returns null when nothing is stored,
        // so callers must check for null.
        HospitalE mData = JSON.parseObject(this.share.getString("Hospital", null), HospitalE.class);
        if (mData == null) {
            return null;
        }
        return mData;
    }

    /**
     * 保存互联网医院医院信息
     */
    public void storePHHospital(HospitalE mData) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString("Hospital", JSON.toJSONString(mData));
        editor.commit();
    }

    /**
     * 缓存首页模块类型
     */
    public void storeHomePID(int PID) {
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("HOMEPID", PID);
        editor.commit();
    }

    public int getHomePID() {
        // Defaults to -1, so "never stored" can be told apart from a stored module ID of 0.
        return this.share.getInt("HOMEPID", -1);
    }

    public void storeIsFirstLogin(boolean isFirstLogin) {
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("isFirstLogin", isFirstLogin);
        editor.commit();
    }

    public boolean getIsFirstLogin() {
        // Reports a first login until storeIsFirstLogin writes the key.
        return this.share.getBoolean("isFirstLogin", true);
    }

    /*
     *保存文件更新时间
     * */
    public void saveFileUpdateTime(String time) {

        SharedPreferences.Editor edit = share.edit();
        edit.putString("FileUpdateTime", time);
        edit.commit();
    }

    /*
     *获取文件更新时间
     * */
    public String getFileUpdateTime() {
        // Reads from disk on every call and also caches the value in the public field.
        FileUpdateTime = this.share.getString("FileUpdateTime", "");
        return FileUpdateTime;
    }

    /**
     * 存储VERSIONNAME
     */
    public void storeVersionName(String versionName) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString("versionName", versionName);
        editor.commit();
    }

    /**
     * 取VERSIONNAME
     */
    public String getVersionName() {
        return this.share.getString("versionName", "");
    }

    /**
     * 取EMS库存设置默认仓库
     */
    public List<AssetsWareEMSAndGZDDataE> getEMS() {
        // With nothing stored, the parse yields null and an empty list is returned.
        List<AssetsWareEMSAndGZDDataE> mData = JSON.parseArray(this.share.getString("AssetsWareEMSAndGZDDataE", null), AssetsWareEMSAndGZDDataE.class);
        if (mData == null) {
            return new ArrayList<>();
        } else {
            // The list is reversed on every read. A stored [A, B, C] comes back as [C, B, A], so
            // passing the result straight to storeEMS flips the stored order.
            Collections.reverse(mData);
            return mData;
        }
    }


    /**
     * 存储EMS库存设置默认仓库
     */
    public void storeEMS(List<AssetsWareEMSAndGZDDataE> mData) {
        SharedPreferences.Editor editor = share.edit();
        // Stored as fastjson array text. getEMS parses this same key back.
        editor.putString("AssetsWareEMSAndGZDDataE", JSON.toJSONString(mData));
        editor.commit();
    }

    //获取权限管控的标识
    public String getAuthorityControlID() {
        // Returns "1" when storeAuthorityControlID has never written the TYPE_VALUE key.
        return this.share.getString("TYPE_VALUE", "1");
    }

    //缓存权限管控的标识
    public void storeAuthorityControlID(String id) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString("TYPE_VALUE", id);
        editor.commit();
    }
}
