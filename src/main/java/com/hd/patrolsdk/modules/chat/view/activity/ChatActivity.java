package com.hd.patrolsdk.modules.chat.view.activity;

/**
 * 聊天页: a conversation opened from the chat list or the address book, starting at its latest
 * message (extras "toChatUser", "chatType", "imUser"); the screen is {@link ChatResultActivity}
 * without a message to scroll to.
 */
public class ChatActivity extends ChatResultActivity {
}
