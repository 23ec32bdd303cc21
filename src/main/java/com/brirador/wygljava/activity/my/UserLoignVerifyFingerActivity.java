/*
 * Runs one fingerprint check through FingerprintUtil and reports the outcome to the caller. On
 * success it sets RESULT_OK, cancels the session and closes. Failures and help messages only show
 * toasts, so the user can try again.
 */
package com.brirador.wygljava.activity.my;

import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.util.FingerprintUtil;

/**
 * 指纹登录验证页面
 */
public class UserLoignVerifyFingerActivity extends BaseActivity {
	private TextView btn_cancel;
	private int count = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_userlogin_verify_finger);
		initView();

	}

	void initView() {
		btn_cancel = (TextView) findViewById(R.id.btn_exit);
		initfigner();
	}

	/**
	 * Callbacks come from FingerprintUtil, and each branch here that finishes the screen cancels
	 * the session first.
	 */
	void initfigner() {
		FingerprintUtil.callFingerPrint(new FingerprintUtil.OnCallBackListenr() {
			@Override
			public void onSupportFailed() {
				toastShow("当前设备不支持指纹", Toast.LENGTH_SHORT);
			}
			@Override
			public void onInsecurity() {
				toastShow("当前设备未处于安全保护中", Toast.LENGTH_SHORT);
			}
			@Override
			public void onEnrollFailed() {
				toastShow("当前设备无录入指纹,请到设置中设置指纹", Toast.LENGTH_SHORT);
			}
			@Override
			public void onAuthenticationStart() {

			}
			@Override
			public void onAuthenticationError(int errMsgId, CharSequence errString) {
				toastShow(errString.toString(), Toast.LENGTH_SHORT);
				Log.d("OMG123",errMsgId+"    "+errString);
				// Error code 7 is the only error that closes the screen; any other code leaves it
				// open after the toast.
				if(errMsgId==7){
					FingerprintUtil.cancel();
					finish();
				}
			}
			@Override
			public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
				// The result is set before finish so that the caller's onActivityResult receives
				// RESULT_OK.
				setResult(RESULT_OK);
				toastShow("解锁成功", Toast.LENGTH_SHORT);
				FingerprintUtil.cancel();
				finish();


			}
			@Override
			public void onAuthenticationFailed() {
				// A finger that does not match only shows a toast, and the screen stays open for
				// another try.
				Toast.makeText(UserLoignVerifyFingerActivity.this, "解锁失败,请重试", Toast.LENGTH_SHORT)
						.show();
			}
			@Override
			public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
				toastShow(helpString.toString(), Toast.LENGTH_SHORT);
			}
		},this);

	}

	protected void onResume() {
		super.onResume();
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving without a success gives the caller the default canceled result.
				FingerprintUtil.cancel();
				finish();
			}
		});
	}

}
