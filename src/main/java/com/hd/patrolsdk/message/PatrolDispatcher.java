/*
 * Handles patrol push events. A new-task event reloads task data, refreshes TYPE_PATROLTASK
 * listeners and shows a notification opening PatrolTaskActivity. A cancel event, after the base
 * class has already shown its toast, removes the task locally, stops the polling, dismisses any
 * open dialog, posts a CancelEventBus for subscribers and then refreshes listeners and notifies.
 */
package com.hd.patrolsdk.message;

import android.util.Log;

import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.eventbus.CancelEventBus;
import com.hd.patrolsdk.message.core.MessageDesc;
import com.hd.patrolsdk.message.entity.CancelMessage;
import com.hd.patrolsdk.modules.patrolTask.TaskDoingManager;
import com.hd.patrolsdk.modules.patrolTask.view.activity.PatrolTaskActivity;
import com.hd.patrolsdk.sdk.query.CommonQueryType;
import com.hd.patrolsdk.sdk.query.QueryHelper;
import com.hd.patrolsdk.ui.widget.dialog.CommonDialog;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.log.L;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PatrolDispatcher extends Dispatcher {

    /**
     * Dialog closed when a task is cancelled; it is dismissed only if one is held and still
     * showing.
     */
    private CommonDialog dialog;

    @Override
    public void dealMessage(String msg, int eventType, String content, String orderNo) {
        if (MessageDesc.EventTypeEnums.PAT_SEND_TASK.getCode() == eventType) {
            L.i("patrol task");
            //查询网络
            TaskDoingManager.getInstance().getTaskDatas();
            QueryHelper.getHelper(CommonQueryType.TYPE_PATROLTASK).notifyCommonCallBack();
            // A null id is passed here, unlike the cancel branch, which passes the message id.
            showNotifycation(null, content, orderNo, PatrolTaskActivity.class, null);


        } else if (MessageDesc.EventTypeEnums.PAT_SEND_CANCEL_TASK.getCode() == eventType) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSONObject serves only as a validity check: unparseable text skips the whole
            // cancel handling, and the parsed object itself is not used further.
            if (jsonObject != null) {
                // Gson reads the same text into the entity, whose payload taskId drives both the
                // local delete and the posted cancel event.
                CancelMessage.MsgContentEntity entity = GsonUtil.jsonToObject(msg, CancelMessage.MsgContentEntity.class);

                CancelEventBus cancelEventBus = new CancelEventBus(entity.getPayload().getTaskId(), entity.getMessageId());

                boolean deeteResult = PatrolTaskManager.get().deletePatroTask(entity.getPayload().getTaskId());

                //停止轮询
                TaskDoingManager.getInstance().stopThread();

                Log.d("xzw", "PatrolDispatcher:onMessage(" + msg + ","
                        + eventType + "):" + 55 + " :" + cancelEventBus + "  " + entity.getPayload().getTaskId() + " deeteResult:" + deeteResult);
                //关闭弹框
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                EventBus.getDefault().post(cancelEventBus);

                QueryHelper.getHelper(CommonQueryType.TYPE_PATROLTASK).notifyCommonCallBack();
                showNotifycation(entity.getMessageId(), content, orderNo, PatrolTaskActivity.class, null);
            }

        }
    }
}
