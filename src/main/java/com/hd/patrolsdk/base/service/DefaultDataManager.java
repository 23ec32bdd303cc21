/*
 * Holds one shared instance of per-login default data: the venue's court UUID, organisation name,
 * centre coordinates, court type, pending-task count, event labels and post columns, plus IM user,
 * property and court details. obtainDefaultData is the entry point. It reuses the response cached
 * under "default_data" when that response belongs to the same account and is at most 24 hours old,
 * and otherwise fetches it over REST. Whenever a token exists it then calls getPmLoginInitData,
 * which follows the same cache-or-fetch rule with "pm_im_data" and ends with a chat-server login.
 * Results go into fields under the lock and are also written through SPUtils, so getters fall back
 * to stored values while a field still holds its unset marker.
 */
package com.hd.patrolsdk.base.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.service.authority.AuthorityManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.logger.BHLog;
import com.hd.patrolsdk.modules.chat.tool.ChatClient;
import com.hd.patrolsdk.modules.chat.tool.SpHelper;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskNumberBean;
import com.hd.patrolsdk.modules.paidservice.activity.PaidServiceActivity;
import com.hd.patrolsdk.modules.paidservice.bean.DealAmountBean;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCategoryInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCommonRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderTypeCommonRequest;
import com.hd.patrolsdk.sdk.PushTokenHandler;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.SPUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.HttpExceptionResponse;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.Property;
import com.hd.restful.model.Request;
import com.hd.restful.model.app.DefaultDataRequest;
import com.hd.restful.model.app.DefaultDataResponse;
import com.hd.restful.model.app.PmImUserResponse;
import com.hd.restful.model.bean.Court;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultDataManager {
    /**
     * Created lazily by getsInstance. There is no explicit constructor, so callers must go through
     * getsInstance to share this state.
     */
    private static DefaultDataManager sDefaultDataManager;
    /**
     * Null means not loaded yet, and getCourtUuid then reads SPUtils. An empty string counts as
     * loaded.
     */
    private String courtUuid;
    private String orgName;
    /**
     * 场馆中心经度
     */
    private double centerLon;
    /**
     * 场馆中心纬度
     */
    private double centerLat;
    /**
     * 待处理任务数量
     */
    private static final int DEFAULT_UNFINISHED_INSTRUCTIONS_COUNT = -969;
    /**
     * Starts at the -969 marker, which getUnFinishedInstructionsCount reads as "no server value
     * yet". obtainDefaultData resets it to the marker before every reload.
     */
    private int unFinishedInstructionsCount = -969;
    /**
     * -1 means unset: getCourtType returns the field only when it is zero or more, and otherwise
     * returns the stored value.
     */
    private int courtType = -1;
    private static final String DEFAULTDATA_KEY_UNFINISHED_INS_COUNT = "DEFAULTDATA_KEY_UNFINISHED_INS_COUNT";
    private static final String DEFAULTDATA_COURT_TYPE = "DEFAULTDATA_COURT_TYPE";

    /**
     * Synchronized on the class, so two threads calling at the same moment cannot create two
     * instances.
     */
    public static synchronized DefaultDataManager getsInstance() {
        if (sDefaultDataManager == null) {
            sDefaultDataManager = new DefaultDataManager();
        }
        return sDefaultDataManager;
    }

    private static final String DEFAULTDATA_KEY_ORGNAME = "DEFAULTDATA_KEY_ORGNAME";
    private static final String DEFAULTDATA_KEY_CENTERLAT = "DEFAULTDATA_KEY_CENTERLAT";
    private static final String DEFAULTDATA_KEY_CENTERLON = "DEFAULTDATA_KEY_CENTERLON";
    private static final String DEFAULTDATA_KEY_COURTUUID = "DEFAULTDATA_KEY_COURTUUID";

    /**
     * 事件标签
     */
    private static final String DEFAULTDATA_KEY_EVENT_LABEL_KEY_ENTITIES = "DEFAULTDATA_KEY_EVENT_LABEL_KEY_ENTITIES";

    private List<DefaultDataResponse.EventLabelKeyEntity> eventLableKeyEntities;//事件标签
    /**
     * 发帖栏目列表
     */
    private static final String DEFAULTDATA_KEY_POST_KEY_LIST = "DEFAULTDATA_KEY_POST_KEY_LIST";
    private List<DefaultDataResponse.PostListKeyEntity> postListKey;//发帖栏目

    /**
     * A zero-length array used only as a monitor guarding the venue fields, court type, count and
     * lists. toString prints it as [].
     */
    private final byte[] lock = new byte[0];

    /**
     * 一次进入app，DefaultDataManager实例存在期间是否查询过待办个数了
     */
    private boolean instructionAlreadQueried = false;

    /**
     * IM用户信息
     */
    private ImUser mImUser = ImUser.EMPTY_USER;

    /**
     * 物业信息
     */
    private Property mProperty;

    /**
     * 社区信息
     */
    private Court mCourt;

    /**
     * Set by obtainDefaultData only after a token check passes. The same value is the owner tag
     * stamped on the cached default data.
     */
    public String accountId = "";
    /**
     * 收费的分类
     */
    public List<ServiceCategoryInfo> mServiceCategoryInfoList = new ArrayList<>();

    /**
     * Only a holder: it is set and read through updateTaskNumberBean and getTaskNumberBean, and no
     * request in this class fills it.
     */
    private TaskNumberBean mTaskNumberBean;

    /**
     * Order matters. The count is reset first so getters fall back to storage until fresh data
     * arrives. With no logged-in user or an empty token, nothing else runs, including the PM data
     * load. The method is synchronized, but on the REST path it returns before the callback fires.
     */
    public synchronized void obtainDefaultData(String registrationId, final String accountId) {
        unFinishedInstructionsCount = DEFAULT_UNFINISHED_INSTRUCTIONS_COUNT;//每次重新请求数据时，恢复默认值
        final CurrentUserDB loginResponse = CurrentUserManager.get().getCurrentUser();
        if (loginResponse == null || TextUtils.isEmpty(loginResponse.getToken())) {
            return;
        }

        this.accountId = accountId;
        //缓存机制
        DefaultDataResponse cateModule = restoreDefaultData(accountId);
        // A cache hit skips the network, for example for the same account saved 10 hours earlier.
        // A different account, or data older than 24 hours, goes to the request branch.
        if (cateModule != null) {
            BHLog.i("DefaultDataManager", "userCacheDefaultData:"+cateModule.accountID);
            dealDefaultData(cateModule, loginResponse.getUserName());
        } else {
            DefaultDataRequest request = new DefaultDataRequest();
            request.setPushId(registrationId);
            request.setAccount(accountId);
            // retry(3) resubscribes up to three more times on error before onFailure or
            // onHttpException is reached. The RxJavaUtils transformer sets the threads the
            // callbacks run on.
            RestfulClient.api().queryDefaultData(
                    loginResponse.getToken(),
                    request
            ).compose(RxJavaUtils.<DefaultDataResponse>observableSchedulers()).retry(3).subscribe(new RestfulObserver<DefaultDataResponse>() {
                @Override
                protected void onSuccess(DefaultDataResponse response) {
                    if(response!=null){
                        BHLog.i("DefaultDataManager", "userNewDefaultData:"+response.accountID);
                        // Stamps the owner account and save time before caching, because
                        // restoreDefaultData checks exactly these two fields. The accountID sent
                        // by the server is overwritten.
                        response.accountID = accountId;
                        response.updateCacheDate = System.currentTimeMillis();
                        // There is only one "default_data" slot, so only the most recent account's
                        // response stays cached.
                        SPUtils.putObject(ApplicationProxy.getInstance(), response,"default_data");
                        dealDefaultData(response, loginResponse.getUserName());
                    }
                }

                @Override
                protected void onFailure(String message) {
                    // Failure only logs. The fields keep their earlier values and the count stays
                    // at the marker, so getters serve values stored in an earlier session.
                    BHLog.d("null:onFailure(" + message + "):99:trace: " + Log.getStackTraceString(new Throwable()));
                }

                @Override
                protected void onHttpException(HttpExceptionResponse httpExceptionResponse) {
                    super.onHttpException(httpExceptionResponse);
                    BHLog.i("null:onHttpException(" + httpExceptionResponse + "):104:trace: " + Log.getStackTraceString(new Throwable()));
                }
            });
        }
        // Runs on both branches immediately, without waiting for the default-data request, so the
        // two loads can finish in either order. Both write courtUuid and orgName, and the later
        // one wins.
        getPmLoginInitData(loginResponse.getToken(),loginResponse.getUserId());
    }

    /**
     * Returns the cached response only when it belongs to userId and is no older than 86,400,000
     * ms (24 hours). The cast assumes the "default_data" slot holds a DefaultDataResponse.
     */
    private DefaultDataResponse restoreDefaultData(String userId) {
        Object object = SPUtils.getObject(ApplicationProxy.getInstance(),"default_data");
        if (object != null) {
            DefaultDataResponse cateModule = (DefaultDataResponse) object;
            if (TextUtils.equals(userId, cateModule.accountID)
                    && (System.currentTimeMillis() - cateModule.updateCacheDate) <= 1000 * 60 * 60 * 24) {
                return (DefaultDataResponse) object;
            }
        }
        return null;
    }

    /**
     * Same rule as restoreDefaultData, applied to the "pm_im_data" slot. getPmLoginInitData passes
     * the login user id here, not the account id.
     */
    private PmImUserResponse restorePmData(String userId) {
        Object object = SPUtils.getObject(ApplicationProxy.getInstance(),"pm_im_data");
        if (object != null) {
            PmImUserResponse cateModule = (PmImUserResponse) object;
            if (TextUtils.equals(userId, cateModule.accountID)
                    && (System.currentTimeMillis() - cateModule.updateCacheDate) <= 1000 * 60 * 60 * 24) {
                return (PmImUserResponse) object;
            }
        }
        return null;
    }

    /**
     * Copies the response into fields under the lock and gathers the scalar values into one map
     * for a single SPUtils write. The two lists are stored separately after the lock is released.
     * Ends by asking AuthorityManager to initialise permissions.
     */
    private void dealDefaultData(DefaultDataResponse defaultDataResponse,String userName) {
        DefaultDataResponse.GpsKeyEntity gpsKeyEntity = defaultDataResponse.getGpsKey();
        Map<String, Object> map = new HashMap<>();
        synchronized (lock) {
            // Without a GPS entry, the venue fields keep their previous values and are not written
            // to storage. Court type, count and lists are still replaced.
            if (gpsKeyEntity != null) {
                String gpsKeyEntityCourtUuid = gpsKeyEntity.getCourtUuid();
                String gpsKeyEntityOrgName = gpsKeyEntity.getOrgName();

                BHLog.w("0_courtUuid = " + gpsKeyEntityCourtUuid + " ,orgName = " + gpsKeyEntityOrgName);

                // Turns null into an empty string, so getCourtUuid stops falling back to storage
                // from this point on.
                if (!TextUtils.isEmpty(gpsKeyEntityCourtUuid)) {
                    courtUuid = gpsKeyEntityCourtUuid;
                } else {
                    courtUuid = "";
                }

                if (!TextUtils.isEmpty(gpsKeyEntityOrgName)) {
                    orgName = gpsKeyEntityOrgName;
                } else {
                    orgName = "";
                }

                BHLog.w("1_courtUuid = " + courtUuid + " ,orgName = " + orgName);
                centerLat = gpsKeyEntity.getCenterLat();
                centerLon = gpsKeyEntity.getCenterLon();

                map.put(DEFAULTDATA_KEY_COURTUUID, courtUuid);
                map.put(DEFAULTDATA_KEY_ORGNAME, orgName);
                map.put(DEFAULTDATA_KEY_CENTERLAT, centerLat);
                map.put(DEFAULTDATA_KEY_CENTERLON, centerLon);
            }
            courtType = defaultDataResponse.getCourtType();
            map.put(DEFAULTDATA_COURT_TYPE, defaultDataResponse.getCourtType());

            // Any server value, including 0, replaces the marker. It is stored under a per-user
            // key, for example "user01-DEFAULTDATA_KEY_UNFINISHED_INS_COUNT".
            unFinishedInstructionsCount = defaultDataResponse.getNoTaskCountKey();
            map.put(createUnFinishedTaskKey(userName), unFinishedInstructionsCount);

            // These may be null when the response lacks them. The getters then fall back to the
            // stored lists.
            eventLableKeyEntities = defaultDataResponse.getEventLableKey();
            postListKey = defaultDataResponse.getPostListKey();
        }
        SPUtils.put(ApplicationProxy.getInstance(), map);
        SPUtils.putDataList(ApplicationProxy.getInstance(), DEFAULTDATA_KEY_EVENT_LABEL_KEY_ENTITIES,
                eventLableKeyEntities);
        SPUtils.putDataList(ApplicationProxy.getInstance(), DEFAULTDATA_KEY_POST_KEY_LIST, postListKey);
        AuthorityManager.getInstaince().initAuthority(null);
    }

    /**
     * The flag changes only through the setter; nothing in this class reads or resets it.
     */
    public boolean isInstructionAlreadQueried() {
        return instructionAlreadQueried;
    }

    public void setInstructionAlreadQueried(boolean instructionAlreadQueried) {
        this.instructionAlreadQueried = instructionAlreadQueried;
    }

    @Override
    public String toString() {
        return "DefaultDataManager{" +
                "courtUuid='" + courtUuid + '\'' +
                ", orgName='" + orgName + '\'' +
                ", centerLon=" + centerLon +
                ", centerLat=" + centerLat +
                ", unFinishedInstructionsCount=" + unFinishedInstructionsCount +
                ", eventLableKeyEntities=" + eventLableKeyEntities +
                ", postListKey=" + postListKey +
                ", lock=" + Arrays.toString(lock) +
                ", instructionAlreadQueried=" + instructionAlreadQueried +
                '}';
    }

    /**
     * Field first, storage second. The stored value is used only while courtUuid is null, that is,
     * before dealDefaultData (with a GPS entry) or saveCourtUuidData has run in this process.
     */
    public String getCourtUuid() {
        synchronized (lock) {
            if (courtUuid != null) {
                return courtUuid;
            }
        }
        return (String) SPUtils.get(ApplicationProxy.getInstance(), DEFAULTDATA_KEY_COURTUUID, "");
    }

    /**
     * Same null-means-unloaded rule as getCourtUuid. An empty organisation name is returned as is.
     */
    public String getOrgName() {
        synchronized (lock) {
            if (orgName != null) {
                return orgName;
            }
        }
        return (String) SPUtils.get(ApplicationProxy.getInstance(), DEFAULTDATA_KEY_ORGNAME, "");
    }

    /**
     * Only a positive field value is returned directly. Zero or negative reads the stored entry,
     * converts it with Double.longBitsToDouble, and passes 999D as the default.
     */
    public double getCenterLat() {
        synchronized (lock) {
            if (centerLat > 0) {
                return centerLat;
            }
        }
        return Double.longBitsToDouble((Long) SPUtils.get(ApplicationProxy.getInstance(), DEFAULTDATA_KEY_CENTERLAT, 999D));
    }

    /**
     * Zero or more counts as loaded. Below that, the stored value is used, with a default of 0.
     */
    public int getCourtType() {
        synchronized (lock) {
            if (courtType >= 0) {
                return courtType;
            }
        }
        return (int) SPUtils.get(ApplicationProxy.getInstance(), DEFAULTDATA_COURT_TYPE, 0);
    }

    /**
     * Same positive-only rule and stored-entry conversion as getCenterLat, applied to longitude.
     */
    public double getCenterLon() {
        synchronized (lock) {
            if (centerLon > 0) {
                return centerLon;
            }
        }
        return Double.longBitsToDouble((Long) SPUtils.get(ApplicationProxy.getInstance(), DEFAULTDATA_KEY_CENTERLON, 999D));
    }

    /**
     * 获取当前用户的待处理事件未读指令数；用户名不同，未读指令数不同；故Tag要拼接上用户名加以区分
     */
    public int getUnFinishedInstructionsCount(String userName) {
        // The field is not keyed by user, so once loaded it is returned for any userName. Only the
        // fallback reads the key built from userName, with a default of 0.
        synchronized (lock) {
            if (unFinishedInstructionsCount != DEFAULT_UNFINISHED_INSTRUCTIONS_COUNT) {
                return unFinishedInstructionsCount;
            }
        }
        return (int) SPUtils.get(ApplicationProxy.getInstance(),
                createUnFinishedTaskKey(userName), 0);
    }

    /**
     * Writes only storage, not the field. getUnFinishedInstructionsCount returns this stored value
     * only while the field still holds the marker.
     */
    public void setUnFinishedInstructionsCount(String userName, int count) {
        synchronized (lock) {
            SPUtils.put(ApplicationProxy.getInstance(),
                    createUnFinishedTaskKey(userName), count);
        }
    }

    /**
     * A non-null field is returned even when it is empty. A missing or empty stored list yields a
     * new ArrayList, so callers never receive null.
     */
    public List<DefaultDataResponse.EventLabelKeyEntity> getEventLableKeyEntities() {
        synchronized (lock) {
            if (eventLableKeyEntities != null) return eventLableKeyEntities;
        }

        List<DefaultDataResponse.EventLabelKeyEntity> localEventLabel = SPUtils.getDataList(ApplicationProxy.getInstance(), DEFAULTDATA_KEY_EVENT_LABEL_KEY_ENTITIES, new TypeToken<List<DefaultDataResponse.EventLabelKeyEntity>>() {
        }.getType());
        if (localEventLabel != null && !localEventLabel.isEmpty()) return localEventLabel;
        return new ArrayList<>();
    }

    /**
     * Same lookup order as getEventLableKeyEntities: the field, then a non-empty stored list, then
     * a new empty list.
     */
    public List<DefaultDataResponse.PostListKeyEntity> getPostListKey() {
        synchronized (lock) {
            if (postListKey != null) return postListKey;
        }

        List<DefaultDataResponse.PostListKeyEntity> list = SPUtils.getDataList(ApplicationProxy.getInstance(), DEFAULTDATA_KEY_POST_KEY_LIST, new TypeToken<List<DefaultDataResponse.PostListKeyEntity>>() {
        }.getType());
        if (list != null && !list.isEmpty()) return list;
        return new ArrayList<>();
    }

    /**
     * Null or empty input is ignored, leaving both storage and field unchanged. Otherwise storage
     * is written first and the field assigned afterwards, outside the lock.
     */
    public void updateEventLableKeyEntities(List<DefaultDataResponse.EventLabelKeyEntity> eventLables) {
        if (eventLables == null || eventLables.isEmpty()) return;
        SPUtils.putDataList(ApplicationProxy.getInstance(), DEFAULTDATA_KEY_EVENT_LABEL_KEY_ENTITIES,
                eventLables);
        eventLableKeyEntities = eventLables;
    }


    /**
     * The user-name prefix keeps a separate count per user. A null name produces
     * "null-DEFAULTDATA_KEY_UNFINISHED_INS_COUNT".
     */
    private String createUnFinishedTaskKey(String userName) {
        return userName + "-" + DEFAULTDATA_KEY_UNFINISHED_INS_COUNT;
    }

    /**
     * Starts as ImUser.EMPTY_USER and is replaced by dealPmUserResponse or by the onFailure
     * fallback.
     */
    public ImUser getImUser() {
        return mImUser;
    }

    public Property getProperty() {
        return mProperty;
    }

    public Court getCourt() {
        return mCourt;
    }

    public void setCourt(Court court) {
        this.mCourt = court;
    }

    /**
     * On a cache hit, hands the data straight to dealPmUserResponse and returns. Otherwise it
     * posts userId and, on success, caches the response stamped with userId and the current time
     * before handling it.
     */
    private void getPmLoginInitData(String token, final String userId) {
        PmImUserResponse cachedata = restorePmData(userId);
        if (cachedata != null) {
            BHLog.i("DefaultDataManager", "userCachePMData:"+cachedata.accountID);
            dealPmUserResponse(cachedata);
            return;
        }
        Request request = Request.create();
        request.putParam("userId", userId);
        RestfulClient.api().pmLoginInitData(
                token, request.param()
        ).compose(RxJavaUtils.<PmImUserResponse>observableSchedulers()).retry(3).subscribe(new RestfulObserver<PmImUserResponse>() {
            @Override
            protected void onSuccess(PmImUserResponse response) {
                if(response!=null){
                    BHLog.i("DefaultDataManager", "userNewPMData:"+response.accountID);
                    response.accountID = userId;
                    response.updateCacheDate = System.currentTimeMillis();

                    SPUtils.putObject(ApplicationProxy.getInstance(), response,"pm_im_data");
                }
                // Called even when response is null; in that case dealPmUserResponse only logs.
                dealPmUserResponse(response);
            }

            @Override
            protected void onFailure(String message) {
                BHLog.i("getPmLoginInitData fail : " + message);
                // Restores fields from TmpPmloginDataManager, which dealPmUserResponse fills on
                // each handled load. Each value is taken only if non-null, so an earlier in-memory
                // value survives. No chat login happens on this path.
                if (TmpPmloginDataManager.getImUser() != null) {
                    DefaultDataManager.this.mImUser = TmpPmloginDataManager.getImUser();
                }
                if (TmpPmloginDataManager.getProperty() != null) {
                    DefaultDataManager.this.mProperty = TmpPmloginDataManager.getProperty();
                }
                if (TmpPmloginDataManager.getCourt() != null) {
                    DefaultDataManager.this.mCourt = TmpPmloginDataManager.getCourt();
                }
                // Venue fields are rewritten only when both property and court are available.
                if (DefaultDataManager.this.mProperty != null && DefaultDataManager.this.mCourt != null) {
                    saveCourtUuidData(DefaultDataManager.this.mProperty, DefaultDataManager.this.mCourt);
                }
            }
        });
    }

    /**
     * saveCourtUuidData runs before the IM fields change. The previous chat session is logged out
     * before the new login. A null pmImUser is saved to TmpPmloginDataManager as null but then
     * becomes EMPTY_USER, so reading imUuid and password does not dereference null.
     */
    private void dealPmUserResponse(PmImUserResponse response) {
        if (response != null) {
            saveCourtUuidData(response.property, response.court);

            mImUser = response.pmImUser;
            mProperty = response.property;
            mCourt = response.court;
            TmpPmloginDataManager.savePmLoginInitData(mImUser, mProperty, mCourt);

            ChatClient.get().logout(false);
            if (mImUser == null) {
                mImUser = ImUser.EMPTY_USER;
            }
            loginChatServer(mImUser.imUuid, mImUser.password);
        } else {
            BHLog.i("getPmLoginInitData response is null");
        }
    }

    /**
     * property.project becomes orgName. Null values are normalised to empty before storage, so
     * afterwards getCourtUuid and getOrgName return the fields instead of reading storage. A null
     * property changes nothing, and court is not read here.
     */
    private void saveCourtUuidData(Property property, Court court) {
        if (property != null) {
            this.courtUuid = property.courtUuid;
            this.orgName = property.project;

            L.w("2_courtUuid = " + courtUuid + " ,orgName = " + orgName);

            Map<String, Object> map = new HashMap<>();
            if (TextUtils.isEmpty(courtUuid)) {
                courtUuid = "";
            }

            if (TextUtils.isEmpty(orgName)) {
                orgName = "";
            }

            map.put(DEFAULTDATA_KEY_COURTUUID, courtUuid);
            map.put(DEFAULTDATA_KEY_ORGNAME, orgName);

            SPUtils.put(ApplicationProxy.getInstance(), map);
        }
    }

    /**
     * The login result arrives through the callback. The try only catches exceptions thrown while
     * starting the call. That case and any onError code other than 200 both trigger a network
     * check.
     */
    private void loginChatServer(final String username, final String password) {
        try {
            EMClient.getInstance().login(username, password, new EMCallBack() {

                @Override
                public void onSuccess() {
                    //IM登录成功后发送推送token
                    PushTokenHandler.sendPushToken();

                    // Loads conversations and groups after login. The nickname is saved in the
                    // SpHelper store of the logged-in user only when both the current user and
                    // nickName are non-empty.
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();
                    if (!TextUtils.isEmpty(EMClient.getInstance().getCurrentUser())) {
                        if (!TextUtils.isEmpty(mImUser.nickName)) {
                            SpHelper.get(EMClient.getInstance().getCurrentUser()).putText("mImUser_Name", mImUser.nickName);
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    BHLog.i("login chat server error: " + message);
                    if (code != 200) {
                        toast();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        } catch (Exception e) {
            BHLog.e("login chat server Exception" , e );
            toast();
        }
        BHLog.d("DefaultDataManager.loginChatServer(" + username + ")");
    }

    /**
     * Shows nothing itself; it delegates to ChatClient.checkNetworkConnect.
     */
    private void toast() {
        ChatClient.get().checkNetworkConnect();
    }

    /**
     * Total of the order counts the current user may act on. It stays 0 until
     * updateServiceOrderDealAmount runs.
     */
    private int mServiceOrderDealAmount = 0;

    public int getServiceOrderDealAmount() {
        return mServiceOrderDealAmount;
    }

    /**
     * Adds one count for each permission flag set in AuthorityManager. For example, with accept
     * and charge rights, 3 orders to handle and 2 to pay give 5. A null bean resets the total to
     * 0. Any of the three feedback flags adds the feedback count once.
     */
    public void updateServiceOrderDealAmount(DealAmountBean dealAmountBean) {
        int allCount = 0;
        if (dealAmountBean != null) {
            if (AuthorityManager.getInstaince().paidOrderAccept) {
                allCount += dealAmountBean.getToHandleCount();
            }
            if (AuthorityManager.getInstaince().paidOrderTaking) {
                allCount += dealAmountBean.getToAcceptCount();
            }
            if (AuthorityManager.getInstaince().paidOrderCharge) {
                allCount += dealAmountBean.getToPayCount();
            }
            if (AuthorityManager.getInstaince().paidOrderFinish) {
                allCount += dealAmountBean.getToConfirmCount();
            }
            if (AuthorityManager.getInstaince().paidOrderFeedback
                    || AuthorityManager.getInstaince().paidOrderFeedbackFirst
                    || AuthorityManager.getInstaince().paidOrderFeedbackSecond) {
                allCount += dealAmountBean.getToFeedbackCount();
            }
        }
        mServiceOrderDealAmount = allCount;
    }

    /**
     * Uses the current user's token and court UUID with type 0. On success it updates the total
     * before notifying callback, so the callback can already read getServiceOrderDealAmount.
     * Failures are ignored and the old total stays.
     */
    public void queryServiceOrderAmount(final PaidServiceActivity.IServiceOrderAmount callback) {

        RestfulClient.api().queryOrderAmount(
                CurrentUserManager.get().getCurrentUser().getToken(),
                new ServiceOrderTypeCommonRequest(getsInstance().getCourtUuid(), 0))
                .compose(RxJavaUtils.<DealAmountBean>observableSchedulers())
                .subscribe(new RestfulObserver<DealAmountBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(DealAmountBean data) {
                        updateServiceOrderDealAmount(data);
                        if (callback != null) {
                            callback.queryOrderAmountSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                    }
                });
    }

    public TaskNumberBean getTaskNumberBean() {
        return mTaskNumberBean;
    }

    /**
     * Plain holder setter; nothing here derives or stores the bean elsewhere.
     */
    public void updateTaskNumberBean(TaskNumberBean taskNumberBean) {
        mTaskNumberBean = taskNumberBean;
    }

    /**
     * On a non-null result the list contents are replaced in place, so any references held
     * elsewhere to mServiceCategoryInfoList see the new items. Failures and null results leave the
     * old items.
     */
    public void queryServiceCategoryList() {
        RestfulClient.api().queryServiceCategoryList(
                CurrentUserManager.get().getCurrentUser().getToken(),
                new ServiceCommonRequest(getsInstance().getCourtUuid()))
                .compose(RxJavaUtils.<List<ServiceCategoryInfo>>observableSchedulers())
                .subscribe(new RestfulObserver<List<ServiceCategoryInfo>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(List<ServiceCategoryInfo> data) {
                        if (data != null) {
                            mServiceCategoryInfoList.clear();
                            mServiceCategoryInfoList.addAll(data);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }
}
