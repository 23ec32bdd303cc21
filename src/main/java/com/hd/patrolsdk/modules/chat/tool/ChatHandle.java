package com.hd.patrolsdk.modules.chat.tool;

import com.hd.patrolsdk.logger.BHLog;
import com.hd.patrolsdk.message.core.ThreadManager;
import com.hd.patrolsdk.modules.chat.view.listener.GenericCallback;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/**
 * 消息发送及发送状态回调处理
 */
public final class ChatHandle {
    private ChatHandle() {

    }

    /**
     * Installs a one-shot status callback before sending. On either outcome the callback clears
     * itself, sets the final status and posts a refresh to the main thread.
     */
    public static void sendMessage(EMMessage message, MessageRefreshListener listener) {
        message.setMessageStatusCallback(new GenericCallback() {
            @Override
            public void onSuccess() {
                BHLog.i("ChatHandle", "send msg success - timestamp = "
                        + message.getMsgTime() + ", local time = " + message.localTime() +
                        ", message = " + message.toString());
                message.setMessageStatusCallback(null);
                message.setStatus(EMMessage.Status.SUCCESS);
                refreshMessage(listener);
            }

            @Override
            public void onError(int code, String error) {
                message.setMessageStatusCallback(null);
                message.setStatus(EMMessage.Status.FAIL);
                refreshMessage(listener);
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Same one-shot callback as sendMessage, for a message that is already being sent elsewhere;
     * it does not send anything itself.
     */
    public static void setMessagetListener(EMMessage message, MessageRefreshListener listener) {
        message.setMessageStatusCallback(new GenericCallback() {
            @Override
            public void onSuccess() {
                message.setMessageStatusCallback(null);
                message.setStatus(EMMessage.Status.SUCCESS);
                refreshMessage(listener);
            }

            @Override
            public void onError(int code, String error) {
                message.setMessageStatusCallback(null);
                message.setStatus(EMMessage.Status.FAIL);
                refreshMessage(listener);
            }
        });
    }

    /**
     * A null listener is ignored; otherwise the refresh always runs on the main handler.
     */
    public static void refreshMessage(MessageRefreshListener listener) {
        if (listener != null) {
            ThreadManager.getInstance().getMainHandler().post(listener::onMessageRefresh);
        }
    }

    public interface MessageRefreshListener {
        void onMessageRefresh();
    }
}
