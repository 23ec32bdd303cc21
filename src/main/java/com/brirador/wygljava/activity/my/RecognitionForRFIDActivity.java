/*
 * Stands in for RFID recognition on a device with no reader. It shows a short toast, sets
 * RESULT_CANCELED and closes at once, without ever setting a layout.
 */
package com.brirador.wygljava.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * RFID 识别: 本机没有 RFID 读卡设备, 提示后以 RESULT_CANCELED 返回, 调用方按未识别处理
 */
public class RecognitionForRFIDActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "本设备不支持RFID识别", Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
