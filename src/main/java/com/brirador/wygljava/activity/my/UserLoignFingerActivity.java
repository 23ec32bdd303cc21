/*
 * Lets the user switch fingerprint login on or off, and keeps the choice in LocalStoreSingleton.
 * Turning it off takes effect at once. Turning it on first checks for hardware and enrolled
 * fingerprints, then opens UserLoignVerifyFingerActivity for a result. Only a RESULT_OK reply
 * stores true and flips the toggle image.
 */
package com.brirador.wygljava.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.FingerprintUtil;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 指纹管理页面
 */
public class UserLoignFingerActivity extends BaseActivity {
	private HomeTitleBar titleBar;
	private Button btnOnOffNotify1;
	private TextView tip_text;
	private String tip="开启后可以使用Thouch ID验证指纹快速登录，设置仅对本机生效。如需修改指纹，请到系统设置里操作";
	/**
	 * Request code that onActivityResult matches to recognise the reply from the verify screen.
	 */
	private final int request=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_userloginfinger);
		initView();
	}

	void initView() {
		titleBar = (HomeTitleBar) findViewById(R.id.title_lay);
		titleBar.setCenterTitle("指纹登录");
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);
		btnOnOffNotify1=(Button) findViewById(R.id.btnOnOffNotify1);
		tip_text=(TextView) findViewById(R.id.tip_text);
		tip_text.setText(tip);
		//先检测系统是否支持
		PublicFunction.sethasEnrolledFingerprints(UserLoignFingerActivity.this);
		// The toggle image mirrors the stored flag each time the screen is created.
		if(LocalStoreSingleton.getInstance().getIsOpenFigner())
			btnOnOffNotify1.setBackgroundResource(R.drawable.toggle_line_on);
		else
			btnOnOffNotify1.setBackgroundResource(R.drawable.toggle_line_off);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set again on every resume, and each call replaces the previous one, so
		// only one stays active.
		btnOnOffNotify1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the stored flag at click time rather than the toggle image, so the store
				// decides which way the switch goes.
				if(LocalStoreSingleton.getInstance().getIsOpenFigner()){
					btnOnOffNotify1.setBackgroundResource(R.drawable.toggle_line_off);
					LocalStoreSingleton.getInstance().storefigner(false);
				}
				else
				{
					FingerprintManagerCompat manager=FingerprintManagerCompat.from(UserLoignFingerActivity.this);
					if (!manager.isHardwareDetected())
						toastShow("当前设备不支持指纹", Toast.LENGTH_SHORT);
					else if (!manager.hasEnrolledFingerprints()) {
						toastShow("当前设备无录入指纹,请到设置中设置指纹", Toast.LENGTH_SHORT);
					} else {
						Intent intent = new Intent();
						intent.setClass(UserLoignFingerActivity.this,
								UserLoignVerifyFingerActivity.class);
						startActivityForResult(intent, request);
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == request) {
			if (resultCode == RESULT_OK){
				btnOnOffNotify1.setBackgroundResource(R.drawable.toggle_line_on);
				LocalStoreSingleton.getInstance().storefigner(true);
			}
			else{
				// Any other result, including the user backing out, leaves the flag off and
				// cancels the fingerprint session.
				FingerprintUtil.cancel();
			}
		}
	}

}
