/*
 * Offers six buttons that open ModuleForRFIDSettingActivity for one of three modules, each in RFID
 * or NFC mode. Each button first checks the stored precinct id. When it is zero or below,
 * SettingPrecinctActivity is opened for a result under a request code unique to that button, and
 * onActivityResult opens the same module and mode once that screen returns result code 1. When a
 * precinct is already set, the module screen opens at once.
 */
package com.brirador.wygljava.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

public class RFIDSettingActivity extends BaseActivity implements View.OnClickListener {
private HomeTitleBar titleBar;
/**
 * Request codes for the precinct detour, one per button, so onActivityResult can tell which module
 * and mode to open afterwards. 11 and 12 lead to type 1, 22 and 23 to type 2, and 33 and 34 to
 * type 3, with RFID first in each pair.
 */
private final int ACTIVITY_PARKINGRFIDSETTING_RFID=11,ACTIVITY_PARKINGRFIDSETTING_NFC=12,ACTIVITY_EQUIPSETTING_RFID=22,
		ACTIVITY_EQUIPSETTING_NFC=23,ACTIVITY_QUALITYSETTING_RFID=33,ACTIVITY_QUALITYSETTING_NFC=34;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_rfid_setting);
		initView();
	}
	private int typeID=1;
	private void initView(){
		titleBar = (HomeTitleBar) findViewById(R.id.title);
		titleBar.setCenterTitle("RFID标签设置");
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);
		findViewById(R.id.tv_parking_rfid).setOnClickListener(this);
		findViewById(R.id.tv_parking_nfc).setOnClickListener(this);
		findViewById(R.id.tv_equit_rfid).setOnClickListener(this);
		findViewById(R.id.tv_equit_nfc).setOnClickListener(this);
		findViewById(R.id.tv_quality_rfid).setOnClickListener(this);
		findViewById(R.id.tv_quality_nfc).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_parking_rfid:
			// A precinct id of 0 or below sends the user to choose one first; the module screen
			// then opens only if that screen returns result code 1.
			if(LocalStoreSingleton.getInstance().getPrecinctID()<=0){
				gotoSetPrecent(ACTIVITY_PARKINGRFIDSETTING_RFID);
			}else{
			gotoMoudleRFIDSetting(1,true);
			}
			break;
		case R.id.tv_parking_nfc:
			if(LocalStoreSingleton.getInstance().getPrecinctID()<=0){
				gotoSetPrecent(ACTIVITY_PARKINGRFIDSETTING_NFC);
			}else{
			gotoMoudleRFIDSetting(1,false);
			}
			break;
		case R.id.tv_equit_rfid:
			if(LocalStoreSingleton.getInstance().getPrecinctID()<=0){
				gotoSetPrecent(ACTIVITY_EQUIPSETTING_RFID);
			}else{
			gotoMoudleRFIDSetting(2,true);
			}
			break;
		case R.id.tv_equit_nfc:
			if(LocalStoreSingleton.getInstance().getPrecinctID()<=0){
				gotoSetPrecent(ACTIVITY_EQUIPSETTING_NFC);
			}else{
			gotoMoudleRFIDSetting(2,false);
			}
			break;
		case R.id.tv_quality_rfid:
			if(LocalStoreSingleton.getInstance().getPrecinctID()<=0){
				gotoSetPrecent(ACTIVITY_QUALITYSETTING_RFID);
			}else{
			gotoMoudleRFIDSetting(3,true);
			}
			break;
		case R.id.tv_quality_nfc:
			if(LocalStoreSingleton.getInstance().getPrecinctID()<=0){
				gotoSetPrecent(ACTIVITY_QUALITYSETTING_NFC);
			}else{
			gotoMoudleRFIDSetting(3,false);
			}
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than 1, such as RESULT_CANCELED (0) after a back press, leaves the
		// user on this screen. For example, request code 23 with result 1 opens type 2 in NFC
		// mode.
		if(resultCode==1){
			if(requestCode==ACTIVITY_PARKINGRFIDSETTING_NFC){
				gotoMoudleRFIDSetting(1,false);
			}
			if(requestCode==ACTIVITY_EQUIPSETTING_NFC){
				gotoMoudleRFIDSetting(2,false);
			}
			if(requestCode==ACTIVITY_QUALITYSETTING_NFC){
				gotoMoudleRFIDSetting(3,false);
			}
			if(requestCode==ACTIVITY_PARKINGRFIDSETTING_RFID){
				gotoMoudleRFIDSetting(1,true);
			}
			if(requestCode==ACTIVITY_EQUIPSETTING_RFID){
				gotoMoudleRFIDSetting(2,true);
			}
			if(requestCode==ACTIVITY_QUALITYSETTING_RFID){
				gotoMoudleRFIDSetting(3,true);
			}
		}
	}
	/**
	 * 跳转到设置位置界面
	 * 
	 * @param requestCode
	 */
	private void gotoSetPrecent(int requestCode) {
		Intent intent = new Intent();
		intent.setClass(RFIDSettingActivity.this, SettingPrecinctActivity.class);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转功能模块设置界面
	 * 
	 * @param type
	 * 1.paringrfidSetting   2.equip  3.quality
	 * @param ISRfid
	 * true rfid   fale nfc
	 */
	private void gotoMoudleRFIDSetting(int type,boolean ISRfid){
		// "type" and "ISRFID" are the only extras passed, and this screen starts the module screen
		// without waiting for a result.
		Intent intent = new Intent(RFIDSettingActivity.this, ModuleForRFIDSettingActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("ISRFID", ISRfid);
		startActivity(intent);
	}
}
