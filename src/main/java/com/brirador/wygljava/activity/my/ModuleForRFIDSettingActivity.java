/*
 * Shows a toast saying this device does not support RFID or NFC tag setting, chosen by the ISRFID
 * extra, then closes at once.
 */
package com.brirador.wygljava.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 按模块(type: 1 车场, 2 设备, 3 品质)设置 RFID(ISRFID true)或 NFC 标签. Device stand-in: this
 * machine has no tag reader, so it tells the user and returns.
 */
public class ModuleForRFIDSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra counts as RFID.
		boolean isRfid = getIntent().getBooleanExtra("ISRFID", true);
		Toast.makeText(this, isRfid ? "本设备不支持RFID标签设置" : "本设备不支持NFC标签设置", Toast.LENGTH_SHORT).show();
		finish();
	}
}
