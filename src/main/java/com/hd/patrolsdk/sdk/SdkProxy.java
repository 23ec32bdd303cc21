/*
 * Static entry points that a host app calls to drive the patrol SDK. initPatrolSDK is the step
 * that calls Utils.init, registers the host callback and creates PatrolSDK.sApplicationProxy;
 * setAccount depends on that, since it returns false while Utils.getApp() is null and sets up HTTP
 * only when the proxy exists. setAccount stores the user, sets the job permission and, depending
 * on that permission and the court type, starts push, instruction loading, GPS reporting and
 * location. setJobPermission later starts or stops that same work by comparing the new permission
 * with the stored one. lauchPatrolSDK maps page constants to screens, a service or web pages, and
 * the scan-message methods route scanned codes by prefix.
 */
package com.hd.patrolsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.bdlocation.LocationUtils;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.eventbus.LoginEventBus;
import com.hd.patrolsdk.message.GpsReport;
import com.hd.patrolsdk.message.core.SDKPushManager;
import com.hd.patrolsdk.message.report.MessageReportManager;
import com.hd.patrolsdk.modules.OwnerIdCard.OwnerIdCardActivity;
import com.hd.patrolsdk.modules.car.view.activity.ErpGroupTreeActivity;
import com.hd.patrolsdk.modules.chat.tool.ChatClient;
import com.hd.patrolsdk.modules.chat.view.activity.ChatListNewActivity;
import com.hd.patrolsdk.modules.chat.view.listener.ChatListener;
import com.hd.patrolsdk.modules.check.interfaces.PostMainDataChangeListner;
import com.hd.patrolsdk.modules.check.model.PostMainDataManager;
import com.hd.patrolsdk.modules.check.view.activity.PostMainActivity;
import com.hd.patrolsdk.modules.delivery.view.DeliveryOrderActivity;
import com.hd.patrolsdk.modules.h5service.H5Extra;
import com.hd.patrolsdk.modules.h5service.H5WebActivity;
import com.hd.patrolsdk.modules.instructions.InstructionManager;
import com.hd.patrolsdk.modules.instructions.task.tasklist.TaskActivity;
import com.hd.patrolsdk.modules.paidservice.activity.PaidServiceActivity;
import com.hd.patrolsdk.modules.passinfo.service.PassInfoService;
import com.hd.patrolsdk.modules.passinfo.view.activity.PassRecordActivity;
import com.hd.patrolsdk.modules.patrolTask.TaskDoingManager;
import com.hd.patrolsdk.modules.patrolTask.view.activity.PatrolTaskActivity;
import com.hd.patrolsdk.modules.permitthrough.view.activity.PermitThroughActivity;
import com.hd.patrolsdk.modules.rentplatform.activity.RentHouseMainActivity;
import com.hd.patrolsdk.sdk.permission.JobPermission;
import com.hd.patrolsdk.sdk.query.CommonCallback;
import com.hd.patrolsdk.sdk.query.CommonQueryResult;
import com.hd.patrolsdk.sdk.query.CommonQueryType;
import com.hd.patrolsdk.sdk.query.QueryHelper;
import com.hd.patrolsdk.utils.AppBackgroundMonitor;
import com.hd.patrolsdk.utils.app.PermissionUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.SPUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.app.Utils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.idcard.IdCardRequest;
import com.hd.restful.model.idcard.IdCardResp;
import com.hd.restful.model.visitorInfo.VisitorInfoRequest;
import com.hd.restful.model.visitorInfo.VisitorInfoResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * sdk接口代理类
 */
public class SdkProxy {

    /**
     * sdk 初始化
     *
     * @param application
     * @param patrolcallback
     * @return
     */
    public static final boolean initPatrolSDK(Application application, PatrolCallBack patrolcallback) {
        // A null application returns false before anything else runs, so neither the callback
        // sender nor the application proxy is set up.
        if (application == null) {
            return false;
        }

        //初始化回调sender
        Utils.init(application);
        // Utils.init runs before the sender and the proxy, so both are set up after the
        // application is stored.
        PatrolCallBackSender.initSender(patrolcallback);
        //ApplicationProxy
        PatrolSDK.sApplicationProxy = new ApplicationProxy();
        PatrolSDK.sApplicationProxy.onCreate(application);
        return true;
    }


    /**
     * sdk登录
     *
     * @param accountInfo
     * @return
     */
    public static boolean setAccount(AccountInfo accountInfo) {
        // Only the application, the account, the userId and the token are required; name, phone,
        // face picture and the other fields may be null. If any required value is missing, the
        // method returns false and nothing is written.
        if (Utils.getApp() != null
                && accountInfo != null && accountInfo.getUserId() != null
                && accountInfo.getUserToken() != null) {
            //缓存到数据库
            CurrentUserDB currentUserDB = new CurrentUserDB(null, accountInfo.getUserToken(),
                    accountInfo.getUserId(), accountInfo.getUserName(), accountInfo.getUuid(), accountInfo.getFacePic(),
                    accountInfo.getName(), accountInfo.getDeviceid(), accountInfo.getPhone(), accountInfo.getStatus(), 123454321L);
            // The database for this userId is opened before the insert, so the current-user row is
            // written only after that database is open.
            DatabaseManager.get().openUserDB(Utils.getApp(), accountInfo.getUserId());
            CurrentUserManager.get().insertCurrentUser(currentUserDB);

            //设置权限
            JobPermission.setCurrentJobPermission(accountInfo.getJobPermission());
            //设置sdk的http服务
            if (PatrolSDK.sApplicationProxy != null) {
                // HTTP setup is skipped without error if initPatrolSDK was never called.
                PatrolSDK.sApplicationProxy.initHttpService();
            }
            L.d("PatrolSDK:setAccount(" + accountInfo + "):82:" + currentUserDB);

            //初始化jpush
            String cid = null;
            // Push registration requires a non-null permission that supports patrol. In every
            // other case cid stays null, and that null is what obtainDefaultData receives.
            if (accountInfo.getJobPermission() != null && accountInfo.getJobPermission().supportPatrol()) {
                cid = SDKPushManager.getInstance().registerJPush(accountInfo.getUserId());
            }
            L.d("PatrolSDK:setAccount(" + accountInfo + "):96 ");
            //获取其他数据
            DefaultDataManager.getsInstance().obtainDefaultData(cid, accountInfo.getUserId());
            L.d("PatrolSDK:setAccount(" + accountInfo + "):81 cid:" + cid);

            // This test treats a null permission as patrol-capable, unlike the push test above.
            // Example: null permission gives no JPush registration, yet instructions and the order
            // count are still loaded, and GPS reporting starts when the court type is 0.
            if (accountInfo.getJobPermission() == null || accountInfo.getJobPermission().supportPatrol()) {
                //检查SD卡或者内部存储空，加载Instruction信息
                InstructionManager.getInstructionsData();
                //查询服务工单数目
                DefaultDataManager.getsInstance().queryServiceOrderAmount(null);
                //非小区用户开启消息上报
                if (DefaultDataManager.getsInstance().getCourtType() == 0) {
                    //开启上报服务
                    MessageReportManager.getInstance().report(new GpsReport());
                    //获取位置信息
                    PermissionUtils.requestPermissions(AppBackgroundMonitor.getInstance().getTopActivity(),
                            200, new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                    "android.permission.ACCESS_COARSE_LOCATION"},
                            new PermissionUtils.OnPermissionListener() {
                                // Location tracking is initialized only from this grant callback,
                                // so it never starts while the permissions are still pending or
                                // were refused.
                                @Override
                                public void onPermissionGranted() {
                                    LocationUtils.getInstance().initLocation();
                                }

                                @Override
                                public void onPermissionDenied(String[] deniedPermissions) {
                                    // A refusal shows only a toast. The GPS report started just
                                    // above is not stopped.
                                    ToastUtils.showShort("请在设置中允许位置信息权限");
                                }
                            });

                }
            }

            // True means the account was stored and the startup calls were made. Push, default
            // data and location may still be working asynchronously.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 动态更换岗位权限
     */
    public static void setJobPermission(String userId, JobPermission jobPermission) {
        // Changes apply only to the user currently stored by setAccount; with no stored user, or
        // one without a userId, the call does nothing.
        CurrentUserDB currentUser = CurrentUserManager.get().getCurrentUser();
        if (currentUser == null || currentUser.getUserId() == null) {
            return;
        }
        // A userId that differs from the stored user's is ignored without any error.
        if (!currentUser.getUserId().equals(userId)) {
            return;
        }
        // A null permission is ignored, so this method cannot clear the current permission.
        if (jobPermission == null) {
            return;
        }

        // Patrol-capable to not patrol-capable: reporting and the patrol thread are stopped. A
        // null current permission counts as patrol-capable here, as it does in setAccount, so null
        // followed by a non-patrol permission also stops them.
        if (!jobPermission.supportPatrol()) {
            if (JobPermission.getCurrentJobPermission() == null || JobPermission.getCurrentJobPermission().supportPatrol()) {
                //停止上报
                MessageReportManager.getInstance().stopReport();

                //停止巡逻
                TaskDoingManager.getInstance().stopThread();
            }
        }
        //非小区用户开启消息上报
        if (DefaultDataManager.getsInstance().getCourtType() == 0) {
            //之前没有巡逻权限，重新获取instruction等权限
            if (jobPermission.supportPatrol()) {
                // Not patrol-capable to patrol-capable, and only when the court type is 0. Here a
                // null current permission counts as not patrol-capable. Example: current null and
                // new patrol-capable means instructions are reloaded and reporting restarts, even
                // if setAccount already started them.
                if (JobPermission.getCurrentJobPermission() == null || !JobPermission.getCurrentJobPermission().supportPatrol()) {
                    //检查SD卡或者内部存储空，加载Instruction信息
                    InstructionManager.getInstructionsData();

                    //开启上报服务
                    MessageReportManager.getInstance().report(new GpsReport());
                    //获取位置信息
                    PermissionUtils.requestPermissions(AppBackgroundMonitor.getInstance().getTopActivity(),
                            200, new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                    "android.permission.ACCESS_COARSE_LOCATION"},
                            new PermissionUtils.OnPermissionListener() {
                                // As in setAccount, location starts only when the permissions are
                                // granted.
                                @Override
                                public void onPermissionGranted() {
                                    LocationUtils.getInstance().initLocation();
                                }

                                @Override
                                public void onPermissionDenied(String[] deniedPermissions) {
                                    // A refusal leaves the restarted reporting running and only
                                    // shows a toast.
                                    ToastUtils.showShort("请在设置中允许位置信息权限");
                                }
                            });
                }
            }
        }

        // The new permission is stored last, so both comparisons above see the previous value.
        JobPermission.setCurrentJobPermission(jobPermission);
    }

    /**
     * Logs the call, then passes the context and the raw data string to the push manager, which
     * parses and dispatches the message.
     */
    public static void handleMessageFromApp(Context context, int msgType, String data) {
        Log.d("PatrolSDK", "PatrolSDK:onReceiveMessageData");
        SDKPushManager.getInstance().handleMessageFromApp(context, data);
    }

    public static void sendPushToken(PatrolSDK.Phone_TYPE phoneType, String token) {
        // A null or empty token is dropped before anything is stored or logged.
        if(TextUtils.isEmpty(token)) {
            return ;
        }
        // The token is kept together with its phone type by PushTokenHandler; nothing is sent from
        // here.
        PushTokenHandler.keepPushToken(phoneType, token);
        L.d("PatrolSDK:sendPushToken(" + phoneType + "," + token + "):147 ");

    }

    /**
     * 登出sdk
     */
    public static void logoutSDK() {
        //停止上报服务
        MessageReportManager.getInstance().stopReport();
        //停止巡逻
        TaskDoingManager.getInstance().stopThread();

        //清空dao sessionc
        DatabaseManager.get().clearUserDaoSession();

        //登出操作
        EventBus.getDefault().post(new LoginEventBus(null, 1));
        //删除User
        CurrentUserManager.get().deleteAll();
        //断开聊天客户端
        ChatClient.get().logout(true);

        //---------------------清空SP缓存数据-----------------------
        //清空聊天数据
        SPUtils.putObject(ApplicationProxy.getInstance(), null, "pm_im_data");
        //清空缓存数据
        SPUtils.putObject(ApplicationProxy.getInstance(), null, "default_data");
        //清空收费选项小区选择
        SPUtils.put(ApplicationProxy.getInstance(), "charge_choose_project", "");
    }

    /**
     * 启动sdk
     *
     * @param context
     * @param launchParam
     * @return
     */
    public static boolean lauchPatrolSDK(Context context, PatrolSDK.LauchParam launchParam) {
        // Launching requires a stored user with a non-empty token. Otherwise it returns false and
        // starts nothing.
        CurrentUserDB currentUser = CurrentUserManager.get().getCurrentUser();
        if (currentUser == null || TextUtils.isEmpty(currentUser.getToken())) {
            return false;
        }

        Intent intent = new Intent();
        // The page constant picks one branch. Branches that set a class fall through to the shared
        // extras-and-start code below, while the web-page branches start H5WebActivity and return
        // at once.
        if (launchParam.lauchPage == PatrolSDK.LauchParam.PAGE_INSTRUCTIONS) {
            intent.setClass(context, TaskActivity.class);
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.PAGE_PATROL) {
            //巡检检查：需要NFC或BLE支持
            boolean isSupport = context.getPackageManager().hasSystemFeature("android.hardware.nfc");
            if (!isSupport) {
                // Without NFC, Bluetooth LE is accepted instead, but only on API 19 or later.
                // Example: a device with no NFC on API 18 makes the call return false.
                isSupport = Build.VERSION.SDK_INT >= 19
                        && context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
            }
            if (!isSupport) {
                return false;
            }
            intent.setClass(context, PatrolTaskActivity.class);
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.PAGE_PERMIT_THROUGH) {
            intent.setClass(context, PermitThroughActivity.class);
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.PAGE_ONLINE_SERVICE) {
            intent.setClass(context, ChatListNewActivity.class);
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.PAGE_GOODS_RELEASE) {
            intent.setClass(context, PassRecordActivity.class);
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.PAGE_PASS_INFO) {
            // PAGE_PASS_INFO is the only target that is a Service. The start code below uses
            // startService for it in both paths.
            intent.setClass(context, PassInfoService.class);
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.PAGE_COMMUNITY) {
            intent.setClass(context, PostMainActivity.class);
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.PAGE_TRAINING) {
            //培训手册 进入h5页面
            H5Extra h5Extra = new H5Extra()
                    .setUrl("https://h5.patrol.example/smartapp/trainingManual.html")
                    .setTitle("培训手册");
            // Web pages return before the bundle is copied, so the caller's extras and the
            // startActivityForResult flag have no effect on them.
            H5WebActivity.start(context, h5Extra);

            return true;
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.PAGE_QUESTION_TRACK) {
            //问题反馈 进入h5页面
            H5Extra h5Extra = new H5Extra()
                    .setUrl("https://h5.patrol.example/smartapp/issueFeedback.html#/")
                    .setTitle("问题反馈");
            H5WebActivity.start(context, h5Extra);

            return true;
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.PAGE_DELIVERY_ORDER) {
            //上门取件
            intent.setClass(context, DeliveryOrderActivity.class);
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.RENT_PLATFORM) {
            //租房
            intent.setClass(context, RentHouseMainActivity.class);
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.PAID_SERVICE) {
            //缴费
            intent.setClass(context, PaidServiceActivity.class);
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.FINANCE_CHARGE) {
            //装修登记
            intent.setClass(context, ErpGroupTreeActivity.class);
            // This extra is set before the caller's bundle is merged, so a bundle with its own
            // "type" key replaces this value.
            intent.putExtra("type", 1);
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.DECORATION) {
            //装修申请
            H5Extra h5Extra = new H5Extra()
                    .setUrl("https://h5.patrol.example/smartapp/decorationApplication.html#/")
                    .setTitle("装修申请");
            H5WebActivity.start(context, h5Extra);
            return true;
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.VISITOR) {
            //临时访客，url通过bundle传入
            Bundle bundle = launchParam.bundle;
            // The page address comes from the caller's bundle. An empty or missing value falls
            // back to the fixed visitor page; otherwise every "tmpvisit," is removed, so
            // "tmpvisit,abc" becomes "abc".
            String url = bundle.getString("url");
            if (TextUtils.isEmpty(url)) {
                url = "https://h5.patrol.example/smartapp/temporaryVisitor.html";
            } else {
                url = url.replace("tmpvisit,", "");
            }
            H5Extra h5Extra = new H5Extra().setUrl(url)
                    .setTitle("临时访客");
            H5WebActivity.start(context, h5Extra);

            return true;
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.VISITOR_HISTORY) {
            //访客记录
            H5Extra h5Extra = new H5Extra()
                    .setUrl("https://h5.patrol.example/smartapp/temporaryVisitor.html")
                    .setTitle("访客记录");
            H5WebActivity.start(context, h5Extra);

            return true;
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.PAGE_CUSTOMER_VISIT) {
            //客户拜访
            H5Extra h5Extra = new H5Extra()
                    .setUrl("https://h5.patrol.example/smartapp/customerVisit.html")
                    .setTitle("客户拜访");
            H5WebActivity.start(context, h5Extra);

            return true;
        } else if (launchParam.lauchPage == PatrolSDK.LauchParam.STAFF_STYLE) {
            //员工风采
            H5Extra h5Extra = new H5Extra()
                    .setUrl("https://h5.patrol.example/smartapp/staffStyle.html")
                    .setTitle("员工风采");
            H5WebActivity.start(context, h5Extra);

            return true;
        } else {
            // An unknown page constant throws an AssertionError instead of returning false, so
            // callers must pass one of the LauchParam constants.
            throw new AssertionError("传入不合法的页面序号:" + launchParam.lauchPage);
        }

        if (launchParam.bundle != null) {
            // All caller extras are copied onto the intent just before it starts, for every target
            // that reaches this point.
            intent.putExtras(launchParam.bundle);
        }

        // A result is requested only when the caller asks for one and the context is an Activity.
        // Any other context falls through to a plain start.
        if (launchParam.startActivityForResult && (context instanceof Activity)) {
            if (launchParam.lauchPage != PatrolSDK.LauchParam.PAGE_PASS_INFO) {
                ((Activity) context).startActivityForResult(intent, launchParam.requestCode);
            } else {
                // Even when a result is requested, the pass-info service is only started, because
                // a service returns no activity result.
                context.startService(intent);
            }

        } else {
            if (launchParam.lauchPage != PatrolSDK.LauchParam.PAGE_PASS_INFO) {
                context.startActivity(intent);
            } else {
                context.startService(intent);
            }

        }

        // True means the intent was handed to the system, not that the target screen opened
        // successfully.
        return true;
    }

    /**
     * 创建启动参数
     *
     * @param page
     * @return
     */
    public static PatrolSDK.LauchParam createLaucnParam(int page) {
        // Wraps the page constant. dealScanMessage chains setLauchBundle on the returned object to
        // add extras before launching.
        return new PatrolSDK.LauchParam(page);
    }

    /**
     * 查询聊天未读取描述数目
     */
    public static void queryChatUnreadTotalCount() {
        //通知出发
        ChatClient.get().notifyUnreadCountChanged();
    }

    /**
     * 注册聊天监听
     *
     * @param listener
     */
    public static void registerChatListener(ChatListener listener) {
        // Passes the listener to ChatClient, which stores it and notifies it of chat events such
        // as unread-count changes.
        ChatClient.get().registerChatListener(listener);
    }

    /**
     * 反注册聊天监听
     *
     * @param listener
     */
    public static void unregisterChatListener(ChatListener listener) {
        // Removes a listener registered through registerChatListener; ChatClient handles the
        // removal.
        ChatClient.get().unregisterChatListener(listener);
    }

    /**
     * 获取小区主页相关数据（异步）
     *
     * @param dataChangeListner
     */
    public static void queryCommunityMainData(PostMainDataChangeListner dataChangeListner) {
        //初始化小区数据
        PostMainDataManager.getInstance().updateData(dataChangeListner);
    }

    /**
     * 同步调用，通用的数据查询
     *
     * @param queryType
     * @return
     */
    public static CommonQueryResult commonQuery(CommonQueryType queryType) {
        // Blocks until the helper selected for this query type returns its result; each type is
        // handled by its own helper.
        return QueryHelper.getHelper(queryType).query();
    }

    /**
     * 异步调用，通用的数据查询
     * @param queryType       查询类型
     * @param commonCallback  查询回调
     */
    public static void commonQueryAsync(CommonQueryType queryType, CommonCallback commonCallback) {
        // Returns at once. The helper for this type keeps the callback and delivers the result
        // through it later.
        QueryHelper.getHelper(queryType).registerCallBack(commonCallback);
    }

    /**
     * 判断是不是sdk的消息
     *
     * @param messageType sdk消息类型
     * @param message     消息的字符串
     */
    public static boolean isSdkMessage(PatrolSDK.Sdk_Message_TYPE messageType, String message) {
        // Null or empty messages are never SDK messages.
        if (TextUtils.isEmpty(message)) {
            return false;
        }

        // Only scan messages are checked. The three prefixes match the branches in
        // dealScanMessage, so anything accepted here has a handler there.
        if (messageType == PatrolSDK.Sdk_Message_TYPE.scan_message) {
            if (message.startsWith("EGSC://IDCARD")) {
                //二维码扫描信息--住户二维码信息
                return true;
            } else if (message.startsWith("EGSmartCommunity")) {
                //二维码扫描信息--巡检信息
                return true;
            } else if (message.startsWith("visitor,")) {
                //二维码扫描信息--外部访客
                return true;
            }
        }

        return false;
    }

    /**
     * 处理扫一扫的消息
     *
     * @param context 上下文
     * @param message 扫一扫消息
     */
    public static void dealScanMessage(final Context context, final String message) {
        // The toast is posted to the main looper, so this works when the scan result arrives on a
        // background thread. A non-null message that matches no prefix falls through and does
        // nothing.
        if (message == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort("二维码信息为空");
                }
            });
            return;
        }

        if (message.startsWith("EGSC://IDCARD")) {
            //业主二维码
            CurrentUserDB mCurrentUser = CurrentUserManager.get().getCurrentUser();
            // With no stored user or token, the code is only logged and no request is sent; the
            // user sees no message.
            if (mCurrentUser == null || mCurrentUser.getToken() == null) {
                L.e("currentUser == null");
                return;
            }

            IdCardRequest idCardRequest = new IdCardRequest(message);
            // The whole scanned string is sent as the request. The composed schedulers control
            // which threads the request and the callbacks run on.
            RestfulClient.api().getIdCardData(mCurrentUser.getToken(), idCardRequest)
                    .compose(RxJavaUtils.<IdCardResp>observableSchedulers())
                    .subscribe(new RestfulObserver<IdCardResp>() {
                        @Override
                        protected void onSuccess(IdCardResp data) {
                            // The response object is passed to the owner ID-card screen under the
                            // key "IdCardResp".
                            Intent intent = new Intent(context, OwnerIdCardActivity.class);
                            intent.putExtra("IdCardResp", data);
                            context.startActivity(intent);
                        }

                        @Override
                        protected void onFailure(String message) {
                            // Failure text containing ConnectException or SocketTimeoutException
                            // shows the app's no-network string; any other text is shown as
                            // received.
                            if (!TextUtils.isEmpty(message) && (message.contains("ConnectException") || message.contains("SocketTimeoutException"))) {
                                ToastUtils.showShort(ApplicationProxy.getInstance().getString(R.string.page_no_network));
                            } else {
                                ToastUtils.showShort(message);
                            }
                        }
                    });
        } else if (message.startsWith("EGSmartCommunity")) {
            //巡检二维码
            Bundle bundle = new Bundle();
            // The raw code goes into the bundle under "mQrCode". Because the launch goes through
            // lauchPatrolSDK, it still needs a stored token, and its return value is ignored.
            bundle.putString("mQrCode", message);
            lauchPatrolSDK(context, createLaucnParam(PatrolSDK.LauchParam.PAGE_PASS_INFO).setLauchBundle(bundle));

        } else if (message.startsWith("visitor,")) {
            //访客二维码
            VisitorInfoRequest visitorInfoRequest = new VisitorInfoRequest(message);
            // The user check runs after the request object is built, so a missing user still stops
            // the code before any network call.
            CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
            if (currentUserDB == null || currentUserDB.getToken() == null) {
                L.e("currentUser == null");
                return;
            }
            RestfulClient.api().getVisitorInfoData(currentUserDB.getToken(), visitorInfoRequest)
                    .compose(RxJavaUtils.<VisitorInfoResponse>observableSchedulers())
                    .subscribe(new RestfulObserver<VisitorInfoResponse>() {
                        @Override
                        protected void onSuccess(VisitorInfoResponse data) {
                            // Success opens the web page only when the response carries a
                            // non-empty address; otherwise a toast reports the failure.
                            if (data != null && !TextUtils.isEmpty(data.url)) {
                                String url = data.url;
                                H5Extra h5Extra = new H5Extra().setUrl(url)
                                        .setTitle("访客邀请");
                                H5WebActivity.start(context, h5Extra);
                            } else {
                                ToastUtils.showShort("获取访客信息失败");
                            }
                        }

                        @Override
                        protected void onFailure(String message) {
                            // Same failure mapping as the ID-card request: connection or timeout
                            // text shows the no-network string, and anything else is shown as
                            // received.
                            if (!TextUtils.isEmpty(message) && (message.contains("ConnectException") || message.contains("SocketTimeoutException"))) {
                                ToastUtils.showShort(ApplicationProxy.getInstance().getString(R.string.page_no_network));
                            } else {
                                ToastUtils.showShort(message);
                            }
                        }
                    });
        }
    }
}
