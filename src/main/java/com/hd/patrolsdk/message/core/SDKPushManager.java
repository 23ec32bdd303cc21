/*
 * Process-wide registry and entry point for push handling. Feature modules register a
 * MessageDispatcher under a string key, and handleMessageFromApp passes raw message text to the
 * single MessageReceiver. That receiver looks dispatchers up again through getInstance(). The
 * registration methods bind an account alias with a push library, then send the device push ID and
 * the current user's token to the server; the reply is only logged.
 */
package com.hd.patrolsdk.message.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.message.RegisterPushIDRequest;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息推送管理器
 *
 * 只需要注册一次Dispatcher
 *
 */
public class SDKPushManager {

    private MessageReceiver receiver;

    /**
     * Keyed by the module names MessageReceiver looks up; each key holds one dispatcher, and
     * registering the same key again replaces it.
     */
    private Map<String, MessageDispatcher> dispatchers;

    /**
     * Throws if the constructor runs after the holder already has an instance, for example through
     * reflection; the holder's own first initialisation sees null and passes.
     */
    private SDKPushManager() {
        // 防止反射获取多个instance
        if (Singleton.instance != null) {
            throw new RuntimeException(" instance is not null!");
        }
        dispatchers = new HashMap<>();
        receiver = new MessageReceiver();
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and exactly once under the class loader's initialisation lock.
     */
    private static class Singleton {
        private static SDKPushManager instance = new SDKPushManager();
    }

    public static SDKPushManager getInstance() {
        return Singleton.instance;
    }

    public void registerDispatcher(String key, MessageDispatcher dispatcher) {
        dispatchers.put(key, dispatcher);
    }

    public void unRegisterDispatcher(String key) {
        dispatchers.remove(key);
    }

    public MessageDispatcher getDispatcher(String key) {
        return dispatchers.get(key);
    }

    public void handleMessageFromApp(Context context, String msgData) {
        Log.d("xzw", "SDKPushManager:handleMessageFromApp(" + context + "," + msgData + "):51");
        if (receiver != null) {
            receiver.onReceiveMessageData(context, msgData);
        }
    }

    /**
     * 个推绑定别名并向服务端注册推送ID
     */
    public void registerPushID(String account, String pushId) {
        // The bindAlias result is only logged; the server request below is sent whether or not
        // binding succeeded.
        L.i("bindAlias ====>success="+ PushManager.getInstance().bindAlias(ApplicationProxy.getInstance(), account));
        RegisterPushIDRequest request = new RegisterPushIDRequest();
        request.account = account;
        request.pushId = pushId;
        // Requires a stored current user, whose token authorises the request.
        RestfulClient.api().registerPushID(CurrentUserManager.get().getCurrentUser().getToken(), request)
                .compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<String>() {
            @Override
            protected void onSuccess(String entity) {
                L.i("registerPushID onSuccess:" + entity);
            }

            @Override
            protected void onFailure(String message) {
                L.i("registerPushID onFailure:" + message);
            }
        });
    }

    /**
     * Returns "" with no side effects when the alias is null or no user is stored. Otherwise it
     * returns the registration ID that was sent.
     */
    public String registerJPush(String accountAlias) {
        if (accountAlias == null) {
            L.e("accountAlias can't be null");
            return "";
        }
        CurrentUserDB currentUser = CurrentUserManager.get().getCurrentUser();
        if (currentUser == null) {
            return "";
        }

        Application application = ApplicationProxy.getInstance();
        // 给用户设置别名
        JPushInterface.setAlias(application, accountAlias.hashCode(), accountAlias);

        // 给设备注册推送ID
        RegisterPushIDRequest request = new RegisterPushIDRequest();
        request.account = accountAlias;
        request.pushId = JPushInterface.getRegistrationID(application);
        RestfulClient.api().registerPushID(currentUser.getToken(), request).compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<String>() {
            @Override
            protected void onSuccess(String entity) {
                L.i("registerJPush onSuccess:" + entity);
            }

            @Override
            protected void onFailure(String message) {
                L.i("registerJPush onFailure:" + message);
            }
        });
        return request.pushId;
    }

    public String getRegistrationID() {
        Application application = ApplicationProxy.getInstance();
        return JPushInterface.getRegistrationID(application);
    }
}
