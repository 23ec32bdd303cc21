/*
 * Persists session data, community selections and flags in key-value storage through SPUtil, using
 * the application context that init captures. init must run before any store or get call, because
 * every accessor passes mContext to SPUtil; ApplicationHelper.init makes that call. Community and
 * phase values are kept per account slot by appending the account number to the key. Tokens,
 * check-house user data and flags use single fixed keys. When nothing is stored, getters fall back
 * to fixed defaults: INVALID_ID for community and phase ids, an empty string for text, 0 for the
 * check-house user id, false for the flags, and true for the first-install flag.
 */
package com.brirador.delegate.globle;

import android.content.Context;

import com.brirador.core.utils.SPUtil;

public class LocalManager {

    /**
     * Returned by the community and phase id getters when no id is stored, and written for each
     * slot by clearCommunityId.
     */
    public static final int INVALID_ID = -1;

    /**
     * volatile makes sure the fully constructed instance is visible to threads that skip the lock
     * after the first null check.
     */
    private static volatile LocalManager mInstance = null;

    private static final String SP_SSO_TOKEN = "sp_sso_token";
    private static final String SP_COMMUNITY_ID = "sp_community_id";
    private static final String SP_COMMUNITY_NAME = "sp_community_name";
    /**
     * These keys are stored under their uppercase names, unlike the lowercase ones above. Renaming
     * any key constant leaves data already saved under the old name unreachable.
     */
    private static final String SP_COMMUNITY_PHASE_ID = "SP_COMMUNITY_PHASE_ID";
    private static final String SP_COMMUNITY_PHASE_NAME = "SP_COMMUNITY_PHASE_NAME";
    private static final String SP_IS_RANDOM_CHECK = "SP_IS_RANDOM_CHECK";

    private static final String SP_CHECK_HOUSE_USER_ACCOUNT = "SP_CHECK_HOUSE_USER_ACCOUNT";
    private static final String SP_CHECK_HOUSE_USER_ID = "SP_CHECK_HOUSE_USER_ID";
    private static final String SP_CHECK_HOUSE_IS_NEED_DEAL = "SP_CHECK_HOUSE_IS_NEED_DEAL";

    private static final String SUB_DB = "sub_db";

    // 黄工家登录 Token
    private static final String SP_HGJ_TOKEN = "sp_hgj_token";

    // 是否第一次打开应用
    private final static String SP_YGC_FIRST_INSTALL = "sp_ygc_first_install";

    // 用于保存巡更初始化的状态
    private static final String SP_PATROL_SDK_INIT = "sp_patrol_sdk_init";

    /**
     * Null until init runs. Any store or get call made before that passes null to SPUtil.
     */
    public Context mContext;

    private LocalManager() {

    }

    public static LocalManager getInstance() {
        if (mInstance == null) {
            synchronized (LocalManager.class) {
                if (mInstance == null) {
                    mInstance = new LocalManager();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        // Holds the application context rather than the passed-in one, so an activity passed here
        // is not kept alive by this long-lived singleton.
        mContext = context.getApplicationContext();
    }

    //保存交房APP登陆后的SSOToken
    public void storeSSOToken(String token) {
        SPUtil.saveData(mContext, SP_SSO_TOKEN, token);
    }
    //交房APP登陆后的SSOToken
    public String getSSOToken() {
        return (String) SPUtil.getData(mContext, SP_SSO_TOKEN, "");
    }

    //清空 社区信息（账号 跟切换）
    public void clearCommunityId() {
        // Resets account slots 1, 2 and 3 only; ids stored under any other account number stay as
        // they were. Phase ids and names are not touched.
        storeCommunityId(1, INVALID_ID);
        storeCommunityId(2, INVALID_ID);
        storeCommunityId(3, INVALID_ID);
    }

    //保存 社区ID
    public void storeCommunityId(int account, int id) {
        // The key is the prefix plus the account number. For example, account 2 with id 15 stores
        // 15 under sp_community_id2, so each account keeps its own community.
        SPUtil.saveData(mContext, SP_COMMUNITY_ID + account, id);
    }
    //社区ID
    public int getCommunityId(int account) {
        // An unset slot and a slot reset by clearCommunityId both read as INVALID_ID (-1), so
        // callers cannot tell the two apart.
        return (int) SPUtil.getData(mContext, SP_COMMUNITY_ID + account, INVALID_ID);
    }

    //保存 社区名字
    public void storeCommunityName(int account, String name) {
        SPUtil.saveData(mContext, SP_COMMUNITY_NAME + account, name);
    }
    //社区名字
    public String getCommunityName(int account) {
        return (String) SPUtil.getData(mContext, SP_COMMUNITY_NAME + account, "");
    }

    //保存 楼栋ID
    public void storeCommunityPhaseId(int account, int id) {
        // Uses the uppercase prefix, so account 1 writes under SP_COMMUNITY_PHASE_ID1.
        SPUtil.saveData(mContext, SP_COMMUNITY_PHASE_ID + account, id);
    }
    //楼栋ID
    public int getCommunityPhaseId(int account) {
        return (int) SPUtil.getData(mContext, SP_COMMUNITY_PHASE_ID + account, INVALID_ID);
    }

    //保存 楼栋名字
    public void storeCommunityPhaseName(int account, String name) {
        SPUtil.saveData(mContext, SP_COMMUNITY_PHASE_NAME + account, name);
    }
    //楼栋名字
    public String getCommunityPhaseName(int account) {
        return (String) SPUtil.getData(mContext, SP_COMMUNITY_PHASE_NAME + account, "");
    }

    //保存 是否进行随机检查
    public void storeRandomCheck(boolean check) {
        SPUtil.saveData(mContext, SP_IS_RANDOM_CHECK, check);
    }
    //是否进行随机检查
    public boolean getIsRandomCheck() {
        // The false default is a Boolean, matching the type storeRandomCheck writes, so the cast
        // holds whether or not a value was stored.
        return (boolean) SPUtil.getData(mContext, SP_IS_RANDOM_CHECK, false);
    }

    //保存 房屋验收用户账号
    public void storeCheckHouseUserAccount(String accout) {
        SPUtil.saveData(mContext, SP_CHECK_HOUSE_USER_ACCOUNT, accout);
    }
    //房屋验收用户账号
    public String getCheckHouseUserAccount() {
        return (String) SPUtil.getData(mContext, SP_CHECK_HOUSE_USER_ACCOUNT, "");
    }

    //保存 房屋验收用户ID
    public void storeCheckHouseUserId(long userId) {
        // Saved as a long, so the getter must read it back with a long default to keep the types
        // consistent.
        SPUtil.saveData(mContext, SP_CHECK_HOUSE_USER_ID, userId);
    }
    //房屋验收用户ID
    public long getCheckHouseUserId() {
        // The default is 0L rather than 0, so if SPUtil hands back the default it is a Long and
        // the (long) cast unboxes it; an Integer there would throw ClassCastException.
        return (long) SPUtil.getData(mContext, SP_CHECK_HOUSE_USER_ID, 0L);
    }

    //保存 房屋验收后续工作是否还在进行
    public void storeCheckHouseIsNeedDeal(boolean isNeedDeal) {
        SPUtil.saveData(mContext, SP_CHECK_HOUSE_IS_NEED_DEAL, isNeedDeal);
    }
    //房屋验收后续工作是否还在进行
    public boolean getCheckHouseIsNeedDeal() {
        return (boolean) SPUtil.getData(mContext, SP_CHECK_HOUSE_IS_NEED_DEAL, false);
    }

    public void storeSubDb(String session_db) {
        // Stores the string as given under a single key. Each call replaces the previous value.
        SPUtil.saveData(mContext, SUB_DB, session_db);
    }

    public String getSubDb() {
        return (String) SPUtil.getData(mContext, SUB_DB, "");
    }

    /**
     * 存入黄工家登录的token
     */
    public void storeHGJToken(String token) {
        SPUtil.saveData(mContext, SP_HGJ_TOKEN, token);
    }

    /**
     * 获取黄工家登录的token
     */
    public String getHGJToken() {
        return (String) SPUtil.getData(mContext, SP_HGJ_TOKEN, "");
    }

    /**
     * 更新是首次开启应用的标记
     */
    public void updateYGCFirstInstall() {
        // Only ever writes false, and nothing here sets the flag back to true. After one call,
        // isYGCFirstInstall reports false until the stored data is cleared.
        SPUtil.saveData(mContext, SP_YGC_FIRST_INSTALL, false);
    }

    /**
     * 获取是否第一次打开应用
     */
    public boolean isYGCFirstInstall() {
        // The true default means a fresh install, with nothing stored yet, counts as the first
        // launch.
        return (boolean) SPUtil.getData(mContext, SP_YGC_FIRST_INSTALL, true);
    }

    /**
     * 存储巡更初始化结果
     *
     * @param result 初始化的状态
     */
    public void storePatrolSDKInitResult(boolean result) {
        SPUtil.saveData(mContext, SP_PATROL_SDK_INIT, result);
    }

    /**
     * 获取巡更初始化结果
     */
    public boolean getPatrolSDKInitResult() {
        // Reads false until storePatrolSDKInitResult has stored a result.
        return (boolean) SPUtil.getData(mContext, SP_PATROL_SDK_INIT, false);
    }
}
