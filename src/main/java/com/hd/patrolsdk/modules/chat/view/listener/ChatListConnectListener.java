/*
 * Callbacks for connection state: success, connecting, failure, kicked offline, and re-login
 * success or failure.
 */
package com.hd.patrolsdk.modules.chat.view.listener;

public interface ChatListConnectListener {

	public void onConnectSuccess();
	
	public void onConnecting();
	
	public void onConnectFailed();
	
	public void onConnectKickedOffLine();
	
	public void onReLoginSuccess();
	
	public void onReLoginFailed();
	
}
