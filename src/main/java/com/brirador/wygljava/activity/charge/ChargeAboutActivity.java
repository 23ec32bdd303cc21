/*
 * Shows the installed version, displays a notice when the locally stored version name is newer
 * than the installed one, and on request fetches the latest version info from the server. The
 * update button repeats that comparison and calls checkVersion only when the stored name is newer.
 * The 4010 reply goes to compareVersion, which shows the server's feature notes in a dialog.
 * Layout and setup come from overriding getContentView, initView, initData and initListener of
 * ChargeBaseActivity.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.my.BVersionInfo;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.math.BigInteger;

/**
 * 关于
 */
public class ChargeAboutActivity extends ChargeBaseActivity {

	private TextView txvVersion;

	private RelativeLayout tvAboutVersion;
	private RelativeLayout tvUpdateVersion;

	private HomeTitleBar titleBar;
	private TextView tvNotify;

	@Override
	protected void initView() {
		titleBar = findViewById(R.id.titleBar);
		titleBar.setCenterTitle("关于");
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);
		txvVersion = findViewById(R.id.txvVersion);
		tvNotify = findViewById(R.id.tv_notify);
		tvAboutVersion = findViewById(R.id.tv_about_version);
		tvUpdateVersion = findViewById(R.id.tv_update_version);
	}

	@Override
	protected void initData() {
		// 设置版本号
		txvVersion.setText("版本号：" + Utils.getVersion(ChargeAboutActivity.this));
		// Version names are compared part by part, numeric parts as numbers, so "1.10" sorts
		// after "1.9"; the notice shows when the stored name is greater.
		if (compareVersionNames(Utils.getVersion(mActivity),
				LocalStoreSingleton.getInstance().getVersionName())<0) {
			tvNotify.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListener() {
		tvAboutVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChargeAboutActivity.this,
						ChargeVersionActivity.class);
				startActivity(intent);
			}
		});

		tvUpdateVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same test as in initData: the request is sent only when the stored version name
				// is greater than the installed one; otherwise a toast reports that this is
				// already the latest version.
				if(compareVersionNames(Utils.getVersion(mActivity),
						LocalStoreSingleton.getInstance().getVersionName())<0){
					// false skips the loading message in checkVersion.
					checkVersion(false);
				}else {
					toastShow("已经是最新版本了", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	@Override
	protected int getContentView() {
		return R.layout.a_charge_about;
	}

	/**
	 * Compares dot-separated version names part by part, with a missing part counting as "0", so
	 * "1.2" equals "1.2.0". Parts made only of digits compare as BigInteger, so long numbers
	 * cannot overflow. Any other pair falls back to string order, for example "2a" against "2b"
	 * gives a negative result. The first non-zero difference is returned, so only its sign
	 * matters.
	 */
	private static int compareVersionNames(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c = (x.matches("\\d+") && y.matches("\\d+"))
					? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	// 获取最新版本

	public void checkVersion(boolean isClick) {
		// The only call shown passes false, so the loading message stays hidden.
		if (isClick) {
			showLoadingMessage();
		}

		BaseRequestBean baseRequestBean = new BaseRequestBean();
		BVersionInfo bVersionInfo = new BVersionInfo();
		baseRequestBean.t = bVersionInfo;
		baseRequestBean.Data = bVersionInfo.getReqData(mActivity, LocalStoreSingleton.ChargeEasyVersionKey);
		mHttpTask.doRequest(baseRequestBean, false);
	}

	/**
	 * 比较Apk版本
	 * 
	 * @param curContext
	 *            当前的context
	 * @param versionInfo
	 *            要比较的Apk
	 * @param runnable
	 *            当非最新版本时执行的Runnable
	 * @return 比较结果：>0，可升级；<=0不允许升级
	 */
	public int compareVersion(Context curContext, BVersionInfo versionInfo,
							  Runnable runnable) {
		// A positive result means the server version is newer than the installed one; the
		// runnable runs only then.
		int result = compareVersionNames(versionInfo.VersionName, Utils
				.getVersion(mActivity));
		// A positive result means the server's VersionName is newer than the installed one.
		if (result > 0) {
			if (runnable != null) {
				runnable.run();
			}
		}
		// The dialog appears whenever feature text is present, whatever the comparison result.
		if (!TextUtils.isEmpty(versionInfo.VersionFeature)) {
			// Skips the first CRLF-separated line and rejoins the rest. For example, "title\r\nFix
			// A\r\nFix B" becomes "Fix A\r\nFix B", and a single-line text gives an empty message.
			String[] lauguageDes = versionInfo.VersionFeature.split("\r\n");

			StringBuilder builder = new StringBuilder();
			String Ldes = "";
			for (int i = 1; i < lauguageDes.length; i++) {
				builder.append(lauguageDes[i]);
				if (i < lauguageDes.length - 1) {
					builder.append("\r\n");
				}
			}

			Ldes = builder.toString();

			DialogManager.getInstance().showUpdateVersionDialog(mActivity, versionInfo.VersionName, Ldes, "", "知道了", new OnDialogClickListener() {
				@Override
				public void onClick(AlertDialog alertDialog, View view) {
					alertDialog.dismiss();
				}
			});
		}
		return result;
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String method) {
		super.onHttpSuccess(responseData, method);

		// Only task 4010 is handled; with a null runnable, compareVersion only shows the notes
		// dialog.
		if (method.equals("4010")) {
			BVersionInfo versionInfo = (BVersionInfo) responseData.record;
			compareVersion(mActivity, versionInfo, null);
		}
	}
}
