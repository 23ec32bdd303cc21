package com.hd.patrolsdk.modules.chat.model;

import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageList {

    public List<EMMessage> list = new ArrayList<>();

    public EMConversation conversation;
    public ImUser imUser;

    public MessageList(EMConversation conversation, List<EMMessage> list) {
        this.conversation = conversation;
        this.imUser = ImUser.EMPTY_USER;

        // Copies the given messages, so later changes to the caller's list are not reflected here;
        // a null list throws.
        this.list.addAll(list);
    }
}
