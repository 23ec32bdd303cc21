/*
 * Receives Getui push events for this app. For a transmitted message it logs the ids, sends a
 * receipt back to Getui, decodes the payload and passes it to BriradorNotify. When the SDK reports
 * a client id that differs from the stored one, it sends the id to the server with an HttpTask.
 * The stored id is updated only in the success callback. The remaining callbacks are left empty.
 */
package com.brirador.wygljava.activity;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.BriradorNotify;

public class GetuiIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * 接收个推消息
     * @param context 上下文对象
     * @param msg     个推消息体
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The message identifiers are read only for logging and for the receipt below.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);
        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        // A message without a payload is logged as an error and nothing is passed to
        // BriradorNotify.
        if (payload == null)
            Log.e("GTIntentService", "receiver payload = null");
        else {
            // This decodes with the platform default charset, which is UTF-8 on Android. The whole
            // text is passed to BriradorNotify.
            String data = new String(payload);
            BriradorNotify.DoNotify(context,data);
            Log.d("GTIntentService", "receiver payload = " + data);
        }
    }

    /**
     * 个推初始化反馈
     * @param context  上下文对象
     * @param clientid 个推clientid
     */
    @Override
    public void onReceiveClientId(Context context, final String clientid) {
        // Only an id that differs from the locally stored one causes a server request, so repeated
        // callbacks with the already stored id send nothing.
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);

        // 更新存储的Push ClientID
        if (!LocalStoreSingleton.getInstance().getPushClientID().equals(clientid)) {
            // The new id is stored locally only after the server confirms it. If the request fails, a
            // later callback with the same id sends it again.
            BaseRequestBean bean = new BaseRequestBean<>();
            // The request bean is filled from BAccountLogin.updatePushClientID with the new id.
            BAccountLogin bAccountLogin = new BAccountLogin();
            bean.t = bAccountLogin;
            bean.Data = bAccountLogin.updatePushClientID(clientid);

            // 请求服务器更新Push ClientID
            new HttpTask(context, new HttpTask.HttpTaskImplements() {
                @Override
                public void onHttpSuccess(BaseResponseData pResonseData, String URL) {
                    // Runs on server success, the only place where this service writes the new id
                    // to local storage.
                    Log.d("GTIntentService", "onReceiveClientId -> update success");
                    // 更新本地保存的Push ClientID
                    LocalStoreSingleton.getInstance().storePushClientID(clientid);
                }

                // On failure nothing is stored, so the stored id stays the old one.
                @Override
                public void onHttpFailure(BaseResponseData pResonseData, String URL) {
                    // TODO 该失败可能会导致服务器存储的clientid不正确
                    Log.e("GTIntentService", "onReceiveClientId -> update failed");
                }

                @Override
                public void onHttpFinish() {
                }
            }).doRequest(bean, false);

            // Logged as soon as the request is started, before its result is known.
            Log.d("GTIntentService", "onReceiveClientId -> update clientid");
        }
    }

    /**
     * Online state, command results and notification arrival and click events are received but not
     * handled.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
