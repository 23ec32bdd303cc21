/*
 * Base for push-message handlers: onMessage is the entry point, shows a toast for cancel-task
 * events and then hands every event to dealMessage, which subclasses override. showNotifycation
 * posts a system notification only while the app is in the background, and notifyCommonCallBack
 * lets subclasses wake the query listeners of a given CommonQueryType.
 */
package com.hd.patrolsdk.message;

import android.os.Bundle;

import com.hd.patrolsdk.message.core.MessageDesc;
import com.hd.patrolsdk.message.core.MessageDispatcher;
import com.hd.patrolsdk.message.core.ThreadManager;
import com.hd.patrolsdk.modules.chat.tool.NotificationHelper;
import com.hd.patrolsdk.sdk.query.CommonQueryType;
import com.hd.patrolsdk.sdk.query.QueryHelper;
import com.hd.patrolsdk.utils.AppBackgroundMonitor;
import com.hd.patrolsdk.utils.app.ToastUtils;

abstract public class Dispatcher implements MessageDispatcher {
    @Override
    public void onMessage(String msg, int eventType, String content, String orderNo) {
        if (MessageDesc.EventTypeEnums.PAT_SEND_CANCEL_TASK.getCode() == eventType) {
            // The toast goes through the ThreadManager UI task queue, so it is shown the same way
            // whatever thread delivered the message.
            ThreadManager.getInstance().postFrontUITask(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong("预警已解除");
                }
            });
        }

        dealMessage(msg,eventType,content,orderNo);
    }

    /**
     * The default does nothing, so a subclass that does not override it gets only the cancel
     * toast.
     */
    public void dealMessage(String msg, int eventType, String content, String orderNo){}

    protected void showNotifycation(String id, String msg, String desc, Class<?> target, Bundle bundle) {
        if (AppBackgroundMonitor.getInstance().isForeground()) {
            return;
        }

        // With no activity alive, the notification is aimed at a launcher activity named by a
        // string and the bundle is dropped; otherwise it opens target with the bundle.
        if(AppBackgroundMonitor.getInstance().getTopActivity()==null){
            NotificationHelper.get().notify(msg, desc, "com.brirador.wygljava.activity.Launcher", false);
        }else{
            NotificationHelper.get().notify(msg, desc, target, false, bundle);
        }
    }

    protected void notifyCommonCallBack(CommonQueryType type){
        QueryHelper.getHelper(type).notifyCommonCallBack();
    }

}
