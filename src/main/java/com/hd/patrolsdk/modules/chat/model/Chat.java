package com.hd.patrolsdk.modules.chat.model;

import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMConversation;

public class Chat {

    public EMConversation conversation;
    public ImUser imUser;

    /**
     * Stays 0 unless someone sets it.
     */
    public long stickTime;

    /**
     * Starts with ImUser.EMPTY_USER so imUser is never null before the real user is loaded.
     */
    public Chat(EMConversation conversation) {
        this.conversation = conversation;
        this.imUser = ImUser.EMPTY_USER;
    }
}
