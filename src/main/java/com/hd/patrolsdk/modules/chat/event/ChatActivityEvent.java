package com.hd.patrolsdk.modules.chat.event;

/**
 * Event class with no fields; the type alone is the signal.
 */
public class ChatActivityEvent {
}
