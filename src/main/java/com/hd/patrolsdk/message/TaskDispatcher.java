/*
 * Handles dispatch-order push messages. dealMessage parses the raw JSON into a WMessage, and for
 * PAT_SEND_MESSAGE events posts a UI task that, when the payload says the task was force-cancelled
 * or finished by someone else, shows a toast, notifies registered OnTaskStateChangedListeners and
 * posts a CancelEventBus. A notification opening TaskActivity is shown for every such event.
 * showTaskDialog can open DialogActivity with the payload from the current top activity.
 */
package com.hd.patrolsdk.message;

import android.app.Activity;
import android.content.Intent;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.eventbus.CancelEventBus;
import com.hd.patrolsdk.logger.BHLog;
import com.hd.patrolsdk.message.core.MessageDesc;
import com.hd.patrolsdk.message.core.ThreadManager;
import com.hd.patrolsdk.message.entity.WMessage;
import com.hd.patrolsdk.modules.instructions.listall.view.DialogActivity;
import com.hd.patrolsdk.modules.instructions.task.tasklist.TaskActivity;
import com.hd.patrolsdk.utils.AppBackgroundMonitor;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 派单类型消息处理器
 */
public class TaskDispatcher extends Dispatcher {
    /**
     * Registered state listeners, called in order by notifyAllListener; duplicates are kept and
     * each copy is called.
     */
    private List<OnTaskStateChangedListener> listeners = new ArrayList<>();
    private volatile int count = 0;
    @Override
    public void dealMessage(String msg, int eventType, String content, String orderNo) {
        BHLog.i("TaskDispatcher",
                "dealMessage - json = " + msg + ", event type = " + eventType + ", title = " + content + ", subTitle = " + orderNo);
        // Starts as an empty object, so on a parse failure Gson is handed the text of an empty
        // object rather than null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            L.e("err", e);
        }
        final WMessage message = GsonUtil.jsonToObject(jsonObject.toString(), WMessage.class);
        if (message == null) {
            L.e("push message parse error!");
            return;
        }

        // The branch uses the eventTypeID parsed from the JSON, not the eventType argument, which
        // is only logged.
        if (MessageDesc.EventTypeEnums.PAT_SEND_MESSAGE.getCode() == message.eventTypeID) {
            //派单消息
            BHLog.i("TaskDispatcher", "dealMessage start");
            ThreadManager.getInstance().postFrontUITask(new Runnable() {
                @Override
                public void run() {
                    // msgType 5 or msgStatus 5 is the force-cancelled case, and msgType 4 with
                    // msgStatus 3 is the done-by-someone-else case; any other combination does
                    // nothing inside this task.
                    if (message.payload.msgType == 5 || message.payload.msgStatus ==5) {
                        //任务已被强制取消
                        ToastUtils.showLong(R.string.task_force_cancel);
                        notifyAllListener();
                        CancelEventBus cancelEventBus = new CancelEventBus(message.payload.eventId, message.messageId);
                        EventBus.getDefault().post(cancelEventBus);
                    }else if (message.payload.msgType == 4 && message.payload.msgStatus == 3) {
                        ToastUtils.showLong("任务已被他人完成");
                        notifyAllListener();
                        CancelEventBus cancelEventBus = new CancelEventBus(message.payload.eventId, message.messageId);
                        EventBus.getDefault().post(cancelEventBus);
                    }
                }
            });
            // Runs right after the task is posted, without waiting for it, and for every
            // PAT_SEND_MESSAGE regardless of its status.
            showNotifycation(message.messageId, content, orderNo, TaskActivity.class, null);
            BHLog.i("TaskDispatcher", "dealMessage end");
        } else {
            L.d("TaskDispatcher:dealMessage(" + msg + ","
                    + eventType + "):" + 48);
        }
    }

    private void showTaskDialog(WMessage message) {
        Activity topActivity = AppBackgroundMonitor.getInstance().getTopActivity();
        if (topActivity == null) {
            L.e("currentAct is null");
            return;
        }
        WMessage.Payload payload = message.payload;
        if (payload == null) {
            L.e("payload is null");
            return;
        }

        // The single payload is wrapped in a one-element ArrayList under the newTask extra.
        ArrayList<WMessage.Payload> payloads = new ArrayList<>();
        payloads.add(payload);
        Intent intent = new Intent(topActivity, DialogActivity.class);
        intent.putExtra("newTask", payloads);
        topActivity.startActivity(intent);
    }

    public void addOnTaskStateListener(OnTaskStateChangedListener listener) {
        listeners.add(listener);
    }

    public void removeOnTaskStateListener(OnTaskStateChangedListener listener) {
        listeners.remove(listener);
    }

    private void notifyAllListener() {
        // A listener that adds or removes listeners from inside onChanged makes this for-each over
        // an ArrayList throw ConcurrentModificationException.
        for (OnTaskStateChangedListener listener : listeners) {
            listener.onChanged();
        }
    }

    public interface OnTaskStateChangedListener {
        void onChanged();
    }
}
