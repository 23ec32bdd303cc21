package com.hd.patrolsdk.modules.chat.model;

import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

public class Message {

    public EMConversation conversation;
    public ImUser imUser;
    public EMMessage message;

    /**
     * imUser starts as EMPTY_USER until user details are filled in.
     */
    public Message(EMConversation conversation, EMMessage message) {
        this.conversation = conversation;
        this.imUser = ImUser.EMPTY_USER;

        this.message = message;
    }
}
