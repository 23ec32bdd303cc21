/*
 * Shows the installed version and what the server says about updates. initData asks the shared
 * MainActivity instance to run its version check through this activity's mHttpTask. The reply
 * comes back to onHttpSuccess or onHttpFailure under request tag 4010. The value from
 * MainActivity.compareVersion picks the text: zero shows the notes after the upgrade notice, and a
 * negative value shows the up-to-date message. A positive value leaves the text untouched here.
 */
package com.brirador.wygljava.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.agent.data.bean.my.BVersionInfo;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

public class UserVersionActivity extends BaseActivity{
	
	/** 版本信息 */
	private BVersionInfo vInfo;
	private TextView m_aTC_versionFeature;
	private MainActivity mainActivity;
	private TextView m_aTC_version;
	private ImageView imvInfo;
	private TextView tv_name,tv_name2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_version);
		initView();
		initData();
	}

	private void initData() {
		mainActivity = MainActivity.getInstance();
		runRunnable();
	}

	private void runRunnable() {
		// Without a MainActivity instance no request is sent from here, so the feature text stays
		// as the layout set it.
		if(mainActivity != null){
			mainActivity.checkVersionandTime(mHttpTask, false);
		}
	}

	private void initView() {
		mTitleBar = (HomeTitleBar) findViewById(R.id.a_user_version_title);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setCenterTitle("版本说明");

		imvInfo = (ImageView) findViewById(R.id.imvInfo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name2 = (TextView) findViewById(R.id.tv_name2);
		if (GlobalApplication.getInstance().isPackageYaZhuShou(this))
			tv_name.setText("示例企业甲");
		if(GlobalApplication.getInstance().isPackageHengDa(this)) {
			imvInfo.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.GONE);
			tv_name2.setVisibility(View.GONE);
		}
		if (GlobalApplication.getInstance().isPackageMD(this)) {
			tv_name.setText("示例企业乙");
			tv_name2.setText("版权所有©2004-2019");
		}
		m_aTC_version = (TextView) findViewById(R.id.version);
		m_aTC_versionFeature = (TextView) findViewById(R.id.version_feature);
		m_aTC_version.setText("版本号：" + Utils.getVersion(this));

	}
	@Override
	public void onHttpSuccess(BaseResponseData httpResult, String requestFrom) {
		super.onHttpSuccess(httpResult, requestFrom);
		if (requestFrom.equals("4010")) {
			vInfo = (BVersionInfo) httpResult.record;
			// Stays -1 when the record or MainActivity is null, which leads to the up-to-date
			// message below.
			int compareVersion = -1;
			if(vInfo != null && mainActivity != null){
				compareVersion = mainActivity.compareVersion(this, vInfo, new Runnable() {
					
					@Override
					public void run() {
						String s = vInfo.getVersionFeature();
						try {
							int startIndex = s.indexOf("存在新版本");
							// indexOf returns -1 when a marker is absent, and the +4 skips the
							// four characters of the closing marker; if a bad range makes
							// substring throw, the catch keeps s as the full feature text.
							int endIndex = s.indexOf("请升级！") + 4;
							s = s.substring(startIndex, endIndex);
						} catch (Exception e) {
							e.printStackTrace();
						}
						m_aTC_versionFeature.setText(s);
					}
				});
			}
			if(compareVersion == 0){
				String s = vInfo.getVersionFeature();
				try {
					int startIndex = s.indexOf("存在新版本");
					int endIndex = s.indexOf("请升级！") + 4;
					// validates that the upgrade notice is present
					s.substring(startIndex, endIndex);
					// Keeps only the trimmed text after the upgrade notice; if the notice is
					// missing, endIndex is 3 and startIndex is -1, so the substring above throws
					// and s stays as the whole text.
					s = s.substring(endIndex, s.length()).trim();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty remainder, such as when nothing follows the notice, falls back to the
				// up-to-date message.
				if(!TextUtils.isEmpty(s)){
					m_aTC_versionFeature.setText(s);
				}else{
					m_aTC_versionFeature.setText("当前已是最新版本");
				}
			}else if(compareVersion < 0){
				m_aTC_versionFeature.setText("当前已是最新版本");
			}
		}
	}
	@Override
	public void onHttpFailure(BaseResponseData error, String requestFrom) {
		super.onHttpFailure(error, requestFrom);
		if(requestFrom.equals("4010")){
			m_aTC_versionFeature.setText("获取版本信息失败，请重试！");
		}
	}
}
