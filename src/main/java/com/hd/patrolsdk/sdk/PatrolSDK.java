/*
 * Static entry point for a host app: it initializes the patrol SDK, sets the account and job
 * permission, routes push and scan messages, registers chat listeners, launches SDK pages and runs
 * data queries. Almost every method logs its arguments and then forwards the call unchanged to
 * SdkProxy, and any return value comes straight from it. Pages are opened by building a LauchParam
 * with createLaucnParam, configuring it through its chained setters, and passing it to
 * lauchPatrolSDK.
 */
package com.hd.patrolsdk.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.util.Log;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.logger.BHLog;
import com.hd.patrolsdk.modules.chat.view.listener.ChatListener;
import com.hd.patrolsdk.modules.check.interfaces.PostMainDataChangeListner;
import com.hd.patrolsdk.sdk.permission.JobPermission;
import com.hd.patrolsdk.sdk.query.CommonCallback;
import com.hd.patrolsdk.sdk.query.CommonQueryResult;
import com.hd.patrolsdk.sdk.query.CommonQueryType;

public class PatrolSDK {
  public   final static String TAG = "PatrolSDK";

    public static boolean SUPPORT_PATROL = true;
    public static ApplicationProxy sApplicationProxy;
    /**
     * Tells isSdkMessage which kind of text it is checking: a push payload or a scanned code.
     */
    public enum  Sdk_Message_TYPE{
        push_message,
        scan_message;
    }

    /**
     * Phone vendor passed to sendPushToken; PushTokenHandler maps each of these five values to a
     * separate push channel.
     */
    public enum Phone_TYPE{
        huawei,
        xiaomi,
        oppo,
        vivo,
        meizu
    }
    /**
     * SDK初始化
     * @param application 宿主工程的application
     * @param callBack 处理SDK的部分回调
     * @return
     */
    public static final boolean initPatrolSDK(Application application, PatrolCallBack callBack){
            // No logging here; the boolean result is whatever SdkProxy returns.
            return SdkProxy.initPatrolSDK(application,callBack);
    }

    /**
     * 设置账户的信息
     * @param accountInfo 新的登录账户信息
     * @return
     */
    public static boolean setAccount(AccountInfo accountInfo) {

        BHLog.d(TAG,"setAcconnt sdk_2:"+accountInfo);
        // The log line prints the whole AccountInfo through string concatenation before it is
        // handed to SdkProxy.
        return SdkProxy.setAccount(accountInfo);
    }

    public static void setJobPermission(String userId, JobPermission jobPermission) {
        BHLog.d(TAG,"setJobPermission:"+userId+" userId,jobPermission:"+jobPermission);
        SdkProxy.setJobPermission(userId,jobPermission);

    }

    /**
     *  处理APP内部（如极光推送）发起相信息
     * @param context
     * @param messageType  内部消息类型
     * @param message   消息内容
     */
    public static void handleMessageFromApp(Context context, int messageType, String message){
        BHLog.d(TAG,"handleMessageFromApp context:"+context+" action"+messageType+",msg:"+message);
        SdkProxy.handleMessageFromApp(context,messageType,message);

    }

    /**
     * 发送厂商推送给环信服务器
     * @param phone_type 厂商
     * @param pushToken 厂商分配给的token
     */
    public static void sendPushToken(Phone_TYPE phone_type,String pushToken){
        BHLog.d(TAG,"sendPushToken phoneType:"+phone_type+" token"+pushToken);
        SdkProxy.sendPushToken(phone_type,pushToken);
    }

    /**
     * 用于自定义退出登录 / 提出用户 操作
     */
    public static void logoutSDK(){
        BHLog.d(TAG,"logoutSDK:");
        SdkProxy.logoutSDK();
    }

    /**
     * 跳转巡查SDK ，打开指定页面
     * @param context
     * @param lauchParam
     * @return  返回跳转页面是否存在
     */
      public static boolean lauchPatrolSDK(Context context, LauchParam lauchParam){
          BHLog.d(TAG,"lauchPatrolSDK context:"+context+" lauchParam"+lauchParam);
          // The boolean comes from SdkProxy and, per the method doc, says whether the requested
          // page exists.
          return SdkProxy.lauchPatrolSDK(context,lauchParam);
      }

      /**
       * Outside this package this is the only way to get a LauchParam, because its constructor is
       * package-private.
       */
      public static  LauchParam createLaucnParam(int pageType){
          return SdkProxy.createLaucnParam(pageType);
      }

    /**
     * 查询聊天未读总数
     */
    public static  void queryChatUnreadTotalCount(){
        BHLog.d(TAG,"queryChatUnreadTotalCount");

        SdkProxy.queryChatUnreadTotalCount();
    }
    /**
     * 注册聊天监听，场景为聊天界面打开，或登录之后
     * @param chatListener
     */
    public static void registerChatListener(ChatListener chatListener){
        BHLog.d(TAG,"registerChatListener listener:"+chatListener);
        SdkProxy.registerChatListener(chatListener);
    }

    public  static void unregisterChatListener(ChatListener chatListener){
        BHLog.d(TAG,"unregisterChatListener listener:"+chatListener);
        SdkProxy.unregisterChatListener(chatListener);
    }

    public static void queryCommunityMainData(PostMainDataChangeListner listener){
        BHLog.d(TAG,"queryCommunityMainData listener:"+listener);
        SdkProxy.queryCommunityMainData(listener);
    }

    /**
     *  同步查询接口数据
     * @param type
     * @return
     */
    public static CommonQueryResult commonQuerySync(CommonQueryType type){
        // type.name() dereferences type, so a null type throws NullPointerException here, before
        // SdkProxy is reached; this method and the three below log with android.util.Log instead
        // of BHLog.
        Log.d(TAG,"commonQuerySync:"+type.name());
        // Synchronous: the result is returned on the calling thread, unlike commonQueryAsync,
        // which delivers it through the callback.
        return SdkProxy.commonQuery(type);
    }

    /**
     * 异步查询接口数据
     * @param type
     * @param commonCallback
     */
    public static void commonQueryAsync(CommonQueryType type,CommonCallback commonCallback){
        // As in commonQuerySync, a null type fails at type.name() before SdkProxy is called.
        Log.d(TAG,"commonQueryAsync:"+type.name());
        SdkProxy.commonQueryAsync(type,commonCallback);
    }



    /**
     * 打开精灵，用于处理scan，和push类消息
     * @param type    消息类型
     * @param message  消息内容
     * @return
     */
    public static boolean isSdkMessage(Sdk_Message_TYPE type, String message) {
        Log.d(TAG,"isSdkMessage sdk_message_type:"+type+"  message:"+message);

        // Returns SdkProxy's verdict on whether the text belongs to the SDK, so the host can
        // decide whether to pass it on or handle it itself.
        return SdkProxy.isSdkMessage(type,message);
    }

    /**
     * 处理SDK可以处理的消息，所有scan init的类型的消息都放到这处理
     * @param context
     * @param message  消息内容
     */
    public static void dealScanMessage(Context context,String message) {
        Log.d(TAG,"dealScanMessage context:"+context+"  message:"+message);

        SdkProxy.dealScanMessage(context,message);
    }


    /**
     * Mutable builder holding the target page and the activity start options that lauchPatrolSDK
     * receives.
     */
    public static class LauchParam{
        /**
         * Each page constant is the previous one plus 1, so the values run from 0
         * (PAGE_INSTRUCTIONS) to 17 (STAFF_STYLE); inserting a constant in the middle shifts every
         * value after it.
         */
        final public static int PAGE_INSTRUCTIONS =  0;        //SDK操作说明页面
        final public static int PAGE_PATROL =  PAGE_INSTRUCTIONS+1;        //巡查主页
        final public static int PAGE_PERMIT_THROUGH = PAGE_PATROL+1;        //放行卡页面
        final public static int PAGE_ONLINE_SERVICE =  PAGE_PERMIT_THROUGH+1;        //在线客服页面
        final public static int PAGE_GOODS_RELEASE = PAGE_ONLINE_SERVICE+1;        //商品发布页面
        final public static int PAGE_PASS_INFO = PAGE_GOODS_RELEASE+1;        //通行数据页面
        final public static int PAGE_COMMUNITY = PAGE_PASS_INFO+1;        //社区首页
        final public static int PAGE_TRAINING = PAGE_COMMUNITY+1;        // 培训
        final public static int PAGE_DELIVERY_ORDER = PAGE_TRAINING+1;        // 生成配送订单
        final public static int PAGE_QUESTION_TRACK = PAGE_DELIVERY_ORDER+1;        // 问题追踪
        final public static int RENT_PLATFORM = PAGE_QUESTION_TRACK+1;        // 租赁平台
        final public static int PAID_SERVICE = RENT_PLATFORM+1;        // 有偿服务
        final public static int FINANCE_CHARGE = PAID_SERVICE+1;        // 财务收费
        final public static int DECORATION = FINANCE_CHARGE+1;        // 装修管理
        final public static int VISITOR = DECORATION+1;        // 邀约访客
        final public static int VISITOR_HISTORY = VISITOR+1;        // 访客历史记录
        final public static int PAGE_CUSTOMER_VISIT = VISITOR_HISTORY + 1;   //客户拜访
        final public static int STAFF_STYLE = PAGE_CUSTOMER_VISIT + 1;   //员工风采
        @IntDef(value = {
                PAGE_INSTRUCTIONS, PAGE_PATROL,  PAGE_PERMIT_THROUGH,  PAGE_ONLINE_SERVICE,
                PAGE_GOODS_RELEASE,PAGE_PASS_INFO,PAGE_COMMUNITY,PAGE_TRAINING,PAGE_DELIVERY_ORDER,
                PAGE_QUESTION_TRACK,RENT_PLATFORM,PAID_SERVICE,FINANCE_CHARGE,DECORATION,VISITOR,VISITOR_HISTORY,
                PAGE_CUSTOMER_VISIT,STAFF_STYLE})
        public @interface PageType{}

        /**
         * Package-private fields, readable by code in this package; if no setter is called, bundle
         * is null, requestCode is 0 and startActivityForResult is false.
         */
        Bundle bundle;
         int requestCode;
         boolean startActivityForResult;
         int intentFlags;
         /**
          * Default permission request code, kept unless setPermissionRequestCode replaces it.
          */
         int permissionRequestCode = 0x321;
        @PageType  int lauchPage;
        /**
         * Package-private, so outside callers must go through createLaucnParam.
         */
        LauchParam(@PageType int pageType){
            lauchPage = pageType;
         }

        public LauchParam setLauchPage(int lauchPage) {
            this.lauchPage = lauchPage;
            return this;
        }

        public LauchParam setLauchBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public LauchParam startForResult(boolean forResult) {
            startActivityForResult = forResult;
            return this;
        }

        public LauchParam setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot sit in a setter chain and must be
         * called as a separate statement.
         */
        public void setPermissionRequestCode(int requestCode){
            permissionRequestCode = requestCode;
        }

        public LauchParam addIntentFlags(int intentFlags) {
            // Flags accumulate by bitwise OR: adding 0x10000000 and then 0x04000000 leaves
            // 0x14000000, and no method here clears a flag once it is set.
            this.intentFlags = this.intentFlags | intentFlags;
            return this;
        }
    }

}
