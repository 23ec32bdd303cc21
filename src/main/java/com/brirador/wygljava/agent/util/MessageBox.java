package com.brirador.wygljava.agent.util;

import android.content.Context;
/**
 * MessageBox
 */
public class MessageBox {

	public static void AlertMessage(Context p0, String p1) {
	}
}
