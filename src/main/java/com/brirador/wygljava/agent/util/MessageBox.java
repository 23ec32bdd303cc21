/*
 * Shows an alert with a fixed title, the given message and one button whose null listener only
 * closes the dialog.
 */
package com.brirador.wygljava.agent.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框
 */
public class MessageBox {

	public static void AlertMessage(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
	}
}
