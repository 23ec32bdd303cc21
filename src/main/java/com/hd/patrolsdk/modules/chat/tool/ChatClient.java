package com.hd.patrolsdk.modules.chat.tool;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.service.TmpPmloginDataManager;
import com.hd.patrolsdk.message.core.ThreadManager;
import com.hd.patrolsdk.modules.chat.model.DataSource;
import com.hd.patrolsdk.modules.chat.model.HistoryConversationItem;
import com.hd.patrolsdk.modules.chat.view.activity.ChatActivity;
import com.hd.patrolsdk.modules.chat.view.activity.ChatListNewActivity;
import com.hd.patrolsdk.modules.chat.view.activity.ChatResultActivity;
import com.hd.patrolsdk.modules.chat.view.listener.ChatListConnectListener;
import com.hd.patrolsdk.modules.chat.view.listener.ChatListener;
import com.hd.patrolsdk.sdk.PushTokenHandler;
import com.hd.patrolsdk.utils.AppBackgroundMonitor;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.push.EMPushConfig;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide bridge to the EMClient SDK that fans connection events out to tagged listeners and
 * turns incoming messages into notifications.
 */
public final class ChatClient implements EMConnectionListener, EMMessageListener {
    private static volatile ChatClient mClient;
    private ChatListener mListener;
    private boolean isFirstTimeConnect = true;
    private Map<String, ChatListConnectListener> listeners = new HashMap<>();
    private Handler mHandler = ThreadManager.getInstance().getMainHandler();
    public static int errorCode;
    private volatile String mCurrentChatId;
    private SpHelper mSp;
    private ImUser mImUser;

    private ChatClient() {
    }

    /**
     * Lazy creation is unsynchronized, so the first call should happen on one thread, normally
     * from init.
     */
    public static ChatClient get() {
        if (mClient == null) {
            mClient = new ChatClient();
        }
        return mClient;
    }

    /**
     * 退出聊天服务器
     *
     * @param unbindDeviceToken 是否解绑推送服务
     */
    public void logout(boolean unbindDeviceToken) {
        // Without unbinding, logout is fire-and-forget; with unbinding, a failed unbind still logs
        // out locally.
        if (!unbindDeviceToken) {
            EMClient.getInstance().logout(false);
        } else {
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    EMClient.getInstance().logout(false);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        }
    }

    public void init(Application application) {
        EMLog.debugMode = true;
        EMOptions options = new EMOptions();
        // Auto-login is off, so a session only starts through reLoginIm.
        options.setAcceptInvitationAlways(false);
        options.setRequireAck(true);
        options.setAutoLogin(false);
        options.setRequireDeliveryAck(false);

        // 配置推送
        EMPushConfig.Builder builder = new EMPushConfig.Builder(application);
        builder.enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
                .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                .enableMeiZuPush("YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
                .enableHWPush()
                .enableVivoPush();
        options.setPushConfig(builder.build());

        // The SDK must be initialized before any EMClient listener is added below, since those
        // calls go through the initialized instance.
        EMClient.getInstance().init(application, options);
        EMClient.getInstance().setDebugMode(true);

        // 初始化文件路径
        PathUtil.getInstance().initDirs("Ease", "Chat", application);

        // 添加连接监听
        EMClient.getInstance().addConnectionListener(this);

        // 添加消息监听
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    public ImUser getImUser() {
        return DefaultDataManager.getsInstance().getImUser();
    }

    /**
     * 注册一个聊天监听器
     */
    public void registerChatListener(ChatListener listener) {
        this.mListener = listener;
    }

    /**
     * Clears the listener only when it is still the registered one, so a late unregister from an
     * old screen cannot drop a newer listener.
     */
    public void unregisterChatListener(Object obj) {
        if (obj == mListener) {
            mListener = null;
        }
    }

    public void setOnConnectListener(String tag, ChatListConnectListener connectListener) {
        listeners.put(tag, connectListener);
    }

    /**
     * Removes the first entry whose key equals the tag; a null tag throws a NullPointerException.
     */
    public void unRegisterConnectListener(String tag) {
        for (Iterator<Map.Entry<String, ChatListConnectListener>> iterator = listeners.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, ChatListConnectListener> entry = iterator.next();
            if (tag.equals(entry.getKey())) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * 检测与环信的网络连接是否正常
     */
    public void checkNetworkConnect() {
        // Runs on the UI thread and reports state from the last disconnect code: 217 or 206 means
        // kicked off, otherwise connecting before the first success and failed after it.
        ThreadManager.getInstance().postFrontUITask(() -> {
            if (!EMClient.getInstance().isConnected()) {
                if ((errorCode == 217) || (errorCode == 206)) {
                    // 被踢下线
                    for (Map.Entry<String, ChatListConnectListener> entry : listeners.entrySet()) {
                        entry.getValue().onConnectKickedOffLine();
                    }
                } else {
                    if (isFirstTimeConnect) {
                        // 正在连接...
                        for (Map.Entry<String, ChatListConnectListener> entry : listeners.entrySet()) {
                            entry.getValue().onConnecting();
                        }
                    } else {
                        for (Map.Entry<String, ChatListConnectListener> entry : listeners.entrySet()) {
                            entry.getValue().onConnectFailed();
                        }
                    }
                }
            } else {
                // When already connected, listeners are told onConnectSuccess.
                for (Map.Entry<String, ChatListConnectListener> entry : listeners.entrySet()) {
                    entry.getValue().onConnectSuccess();
                }
            }
        });
    }

    /**
     * 设置当前正在聊天的ID
     */
    public void setCurrentChatId(String chatId) {
        this.mCurrentChatId = chatId;
    }

    /**
     * 获取消息总未读数量
     */
    private int getUnreadTotalCount() {
        return DataSource.getUnreadMsgTotalCount();
    }

    /**
     * 通知未读取消息总数变更
     */
    public void notifyUnreadCountChanged() {
        ChatListener listener = mListener;
        if (listener != null) {
            listener.onUnreadTotalCount(getUnreadTotalCount());
        }
    }

    /**
     * Arrives on an SDK thread; listener work is posted to the main handler, and mSp is keyed by
     * the logged-in user and first set here.
     */
    @Override
    public void onConnected() {
        isFirstTimeConnect = false;
        errorCode = 0;
        // 加载所有对话
        EMClient.getInstance().chatManager().loadAllConversations();
        //获取群组
        EMClient.getInstance().groupManager().loadAllGroups();

        // 通知未读消息总数变更
        mHandler.post(this::notifyUnreadCountChanged);

        // mSp stays null until the first connection, and message handlers read it without a check.
        mSp = SpHelper.get(EMClient.getInstance().getCurrentUser());

        // 通知listener连接成功
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, ChatListConnectListener> entry : listeners.entrySet()) {
                    entry.getValue().onConnectSuccess();
                }
            }
        });
    }

    @Override
    public void onDisconnected(int i) {
        // errorCode is stored before posting so that checkNetworkConnect sees the latest
        // disconnect reason.
        errorCode = i;
        mHandler.post(() -> {
            Activity activity = AppBackgroundMonitor.getInstance().getTopActivity();
            // On 217 or 206 the kick time is saved and push unbinding is attempted; only chat
            // screens get onConnectKickedOffLine, and other screens get onConnectFailed.
            if ((i == 217) || (i == 206)) {
                // 被踢下线

                // 保存被踢下线的时间戳
                SpHelper.get("IM_USER_KICKED_OFF_TIME").putLong("IM_USER_KICKED_OFF_TIME",
                        System.currentTimeMillis());

                logout(true);
                if ((activity instanceof ChatListNewActivity) || (activity instanceof ChatActivity)
                        || (activity instanceof ChatResultActivity)) {
                    for (Map.Entry<String, ChatListConnectListener> entry : listeners.entrySet()) {
                        entry.getValue().onConnectKickedOffLine();
                    }
                } else {
                    for (Map.Entry<String, ChatListConnectListener> entry : listeners.entrySet()) {
                        entry.getValue().onConnectFailed();
                    }
                }
            } else {
                for (Map.Entry<String, ChatListConnectListener> entry : listeners.entrySet()) {
                    entry.getValue().onConnectFailed();
                }
            }
        });
    }

    /**
     * Only the last message in the batch drives the notification, and none is shown while
     * ChatActivity is on top.
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        if (!(AppBackgroundMonitor.getInstance().getTopActivity() instanceof ChatActivity)) {
            EMMessage message = list.get(list.size() - 1);
            String fromName = message.getStringAttribute("fromName", "业主");
            String content = "[xxx]";
            switch (message.getType()) {
                case TXT: {
                    content = ((EMTextMessageBody) message.getBody()).getMessage();
                    try {
                        JSONObject jsonObject = message.getJSONObjectAttribute("em_apns_ext");
                        if (jsonObject != null) {
                            // A non-empty em_push_content in em_apns_ext replaces the body text as
                            // the notification content.
                            if (!TextUtils.isEmpty(jsonObject.getString("em_push_content"))) {
                                content = jsonObject.getString("em_push_content");
                                Log.e("TAG", "onMessageReceived: " + content);
                            }
                        }

                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case IMAGE: {
                    content = "[xxx]";
                    content = content.replace("xxx", "图片");
                }
                break;
                case VOICE: {
                    content = "[xxx]";
                    content = content.replace("xxx", "语音");
                }
                break;
                case VIDEO: {
                    content = "[xxx]";
                    content = content.replace("xxx", "视频");
                }
                break;
            }
            // 收到消息时发送渠道通知
            if (AppBackgroundMonitor.getInstance().getTopActivity() == null) {
                NotificationHelper.get().notify(fromName, content, "com.brirador.wygljava.activity.Launcher",
                        mSp.getLong("duty_status_notification") == 2);
            } else {
                NotificationHelper.get().notify(fromName, content, ChatListNewActivity.class,
                        mSp.getLong("duty_status_notification") == 2, null);
            }
        }

        for (EMMessage message : list) {
            EMConversation.EMConversationType conversationType
                    = EMConversation.msgType2ConversationType("", EMMessage.ChatType.Chat);
            // With the create flag set to true, getConversation returns a conversation even for a
            // new chat id.
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(
                    message.conversationId(), conversationType, true);
            // 判断是否超过五天时间，超过五天上传一次
            if (message.getMsgTime() - conversation.getLastMessage().getMsgTime() > 5 * 24 * 60 * 60 * 1000L) {
                uploadConversations();
            }
            // Messages for the open chat are marked read at once, so they do not count as unread.
            if (message.conversationId().equals(mCurrentChatId)) {
                message.setUnread(false);
                EMClient.getInstance().chatManager().updateMessage(message);
            }
        }
        // 收到消息时通知会话列表刷新
        mHandler.post(this::notifyUnreadCountChanged);
    }

    /**
     * Commands for the open chat are skipped here because the UI layer handles them.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        // 非当前正在聊天会话消息
        for (EMMessage message : list) {
            if (message.conversationId().equals(mCurrentChatId)) {
                // 当前会话，由UI层监听
                continue;
            }
            // 收到评价通知，插入本地消息提示
            if (TextUtils.equals(((EMCmdMessageBody) message.getBody()).action(), "evalution_complete")) {
                // Adds a local, already-read tip saying the owner has rated, stamped with the
                // current time.
                EMMessage tipsMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                tipsMessage.setMsgTime(System.currentTimeMillis());
                tipsMessage.setUnread(false);
                tipsMessage.addBody(new EMTextMessageBody("业主已评价"));
                tipsMessage.setAttribute("action_type", "evalution_complete");
                tipsMessage.setFrom(message.getFrom());
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.conversationId());
                if (conversation != null) {
                    conversation.insertMessage(tipsMessage);
                }
            }

            // 收到消息撤回通知
            if (TextUtils.equals(((EMCmdMessageBody) message.getBody()).action(), "delete.message")) {
                String recallStr = NotificationHelper.get().getApp().getString(R.string.recall_a_message);
                // Only the current command is handled here, so one recall command produces one
                // notification.
                for (EMMessage msg : list) {
                    if (msg != message) {
                        continue;
                    }
                    String fromName = msg.getStringAttribute("fromName", "业主");
                    if (AppBackgroundMonitor.getInstance().getTopActivity() instanceof ChatActivity ||
                            AppBackgroundMonitor.getInstance().getTopActivity() instanceof ChatListNewActivity) {
                        // 不发通知
                    } else {
                        // 收到消息时发送渠道通知
                        if (AppBackgroundMonitor.getInstance().getTopActivity() == null) {
                            NotificationHelper.get().notify(fromName, recallStr.replace("您", ""), "com.brirador.wygljava.activity.Launcher",
                                    mSp.getLong("duty_status_notification") == 2);
                        } else {
                            NotificationHelper.get().notify(fromName, recallStr.replace("您", ""), ChatListNewActivity.class,
                                    mSp.getLong("duty_status_notification") == 2, null);
                        }
                    }

                    if (msg.conversationId().equals(mCurrentChatId)) {
                        // 当前会话，由UI层监听
                        continue;
                    }
                    try {
                        // The recall tip takes its time from the command's msg_time attribute, so
                        // it sits where the recalled message was. A missing attribute throws and
                        // skips this tip.
                        long msgTime = message.getLongAttribute("msg_time");
                        EMMessage tips = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                        tips.addBody(new EMTextMessageBody(recallStr.replace("您", "对方")));
                        tips.setFrom(msg.getFrom());
                        tips.setUnread(false);
                        tips.setMsgTime(msgTime);
                        tips.setLocalTime(msgTime);
                        tips.setAttribute("message_recall", true);
                        tips.setStatus(EMMessage.Status.SUCCESS);
                        // 保存一条tips消息
                        EMClient.getInstance().chatManager().saveMessage(tips);
                        String msgId = message.getStringAttribute("msg_id");
                        // 删除被撤回的消息
                        EMClient.getInstance().chatManager()
                                .getConversation(message.conversationId()).removeMessage(msgId);
                        // 更新会话列表，提示有消息撤回
                        mHandler.post(this::notifyUnreadCountChanged);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    /**
     * ping一下"223.5.5.5"，用以检测网络是否可以连接外网
     */
    private boolean isNetworkAvailable() {
        Runtime runtime = Runtime.getRuntime();
        Process ipProcess = null;
        try {
            String ip = "223.5.5.5";
            ipProcess = runtime.exec("ping -c 1 -w 3 " + ip);
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (ipProcess != null) {
                ipProcess.destroy();
            }
            runtime.gc();
        }
        return false;
    }

    public boolean isConnected() {
        return EMClient.getInstance().isConnected();
    }

    /**
     * 重新登录IM服务器
     */
    public void reLoginIm() {
        mImUser = TmpPmloginDataManager.getImUser();
        if (mImUser != null) {
            try {
                EMClient.getInstance().login(mImUser.imUuid, mImUser.password,
                        new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                L.i("login chat server success: ");
                                PushTokenHandler.sendPushToken();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                EMClient.getInstance().groupManager().loadAllGroups();

                                // The nickname is cached per current user, and only when both the
                                // user and the nickname are non-empty.
                                if (!TextUtils.isEmpty(EMClient.getInstance().getCurrentUser())) {
                                    if (!TextUtils.isEmpty(mImUser.nickName)) {
                                        SpHelper.get(EMClient.getInstance().getCurrentUser()).putText(
                                                "mImUser_Name", mImUser.nickName);
                                    }
                                }
                                // Like the other listener dispatches, this is posted to the main
                                // handler.
                                mHandler.post(() -> {
                                    for (Map.Entry<String, ChatListConnectListener> entry : listeners.entrySet()) {
                                        entry.getValue().onReLoginSuccess();
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String message) {
                                L.i("login chat server error: " + message);
                                mHandler.post(() -> {
                                    // A failed login while the connection is still up is reported
                                    // to listeners as a success.
                                    if (EMClient.getInstance().isConnected()) {
                                        for (Map.Entry<String, ChatListConnectListener> entry : listeners.entrySet()) {
                                            entry.getValue().onConnectSuccess();
                                        }
                                    } else {
                                        for (Map.Entry<String, ChatListConnectListener> entry : listeners.entrySet()) {
                                            entry.getValue().onReLoginFailed();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                                // Any progress report resets the first-connect state, so
                                // checkNetworkConnect shows connecting again.
                                isFirstTimeConnect = true;
                            }
                        });
            } catch (Exception ex) {
                L.e("login chat server Exception", ex);
            }
        }
    }


    /**
     * 上传会话数据到业务服务器
     */
    public void uploadConversations() {
        if (mSp != null) {
            String chatListRefreshId = String.valueOf(mSp.getLong("chat_list_refresh_id"));
            List<EMConversation> chatList = DataSource.queryChatListInFiveDays();
            List<HistoryConversationItem> conversationItems = parseToHistoryConversationItems(chatList);
            if (chatList.size() > 0) {
                DataSource.uploadConversationList(DefaultDataManager.getsInstance().getImUser().imUuid,
                        chatListRefreshId, conversationItems,
                        new RestfulObserver<String>() {

                            @Override
                            protected void onSuccess(String response) {
                            }

                            @Override
                            protected void onFailure(String message) {
                            }
                        });
            }
        }
    }

    /**
     * 将会话列表解析为数组的成员信息
     */
    private List<HistoryConversationItem> parseToHistoryConversationItems(List<EMConversation> chatList) {
        List<HistoryConversationItem> conversationItems = new ArrayList<>();
        for (int i = 0; i < chatList.size(); i++) {
            HistoryConversationItem conversationItem = new HistoryConversationItem();
            conversationItem.setImUuid(chatList.get(i).conversationId());
            // queryChatListInFiveDays hands on only conversations that have a last message.
            conversationItem.setLastTimestamp(chatList.get(i).getLastMessage().getMsgTime());
            conversationItems.add(conversationItem);
        }
        return conversationItems;
    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }
}
