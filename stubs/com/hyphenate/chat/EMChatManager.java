// Stand-in for the Hyphenate chat SDK's EMChatManager (not served by Maven Central): conversations kept in memory on this
// machine; a sent message is stored and reported sent, nothing leaves the device.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Does nothing here, while the SDK loads stored conversations from its local database; this
     * stub keeps conversations only in memory, so they are gone when the process ends.
     */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    /** Stores the message in its conversation and reports it sent. */
    public void sendMessage(EMMessage message) {
        // Unlike the Hyphenate SDK, which sends in the background and reports later from its own
        // thread, this stub stores the message and calls onSuccess at once on the caller's thread,
        // with no error path.
        message.setStatus(EMMessage.Status.INPROGRESS);
        saveMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void saveMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId(),
                EMConversation.msgType2ConversationType(message.getMsgId(), message.getChatType()), true);
        if (conversation != null) {
            conversation.insertMessage(message);
        }
    }

    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId());
        return conversation != null && conversation.updateMessage(message);
    }

    /** Takes the message back out of its conversation and tells the listeners. */
    public void aysncRecallMessage(EMMessage message, EMCallBack callback) {
        EMConversation conversation = getConversation(message.conversationId());
        if (conversation == null || conversation.getMessage(message.getMsgId(), false) == null) {
            callback.onError(EMClient.ERROR_MESSAGE_INVALID, "message not found");
            return;
        }
        conversation.removeMessage(message.getMsgId());
        callback.onSuccess();
        for (EMMessageListener listener : listeners) {
            listener.onMessageRecalled(Collections.singletonList(message));
        }
    }

    /** There is no server: the history is what this machine holds, up to pageSize messages before startMsgId. */
    public EMCursorResult<EMMessage> fetchHistoryMessages(String conversationId,
                                                          EMConversation.EMConversationType type,
                                                          int pageSize, String startMsgId) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(EMClient.ERROR_USER_NOT_LOGIN, "not logged in");
        }
        EMConversation conversation = getConversation(conversationId, type, false);
        List<EMMessage> page = conversation == null ? new ArrayList<EMMessage>()
                : conversation.loadMoreMsgFromDB(startMsgId, pageSize);
        return new EMCursorResult<>(page, page.isEmpty() ? "" : page.get(0).getMsgId());
    }
}
