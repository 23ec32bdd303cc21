/*
 * Single callback that receives an integer total of unread items.
 */
package com.hd.patrolsdk.modules.chat.view.listener;

public interface ChatListener {
	
	public void onUnreadTotalCount(int total);
	
}
