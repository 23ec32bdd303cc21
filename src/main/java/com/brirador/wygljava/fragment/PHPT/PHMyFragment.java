/*
 * Shows the signed-in account's "my" page: name, first shop with role, avatar, and menu rows.
 * onCreateView binds the views, reads the stored login record into bAccountLogin, wires the
 * listeners, then loads the avatar from that record, so initData must run before updateHeadImg.
 * Pulling the scroll view sends an account request through mHttpTask, and a "4010" reply is
 * handled as a version check. Confirming logout clears the stored session, keeps a per-member copy
 * of the head image, and replaces the current screens with the login screen.
 */
package com.brirador.wygljava.fragment.PHPT;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaeger.library.StatusBarUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.my.BVersionInfo;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountInfo;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.CircleImageView;

import java.io.File;

public class PHMyFragment extends BaseFragment {

	private final String TAG = "MyFragment";// log TAG
	private TextView user_name;
	private TextView user_department;
	private String headPicName;
	private BVersionInfo vInfo;

	private RelativeLayout user_my_menu_change_psd;
	private RelativeLayout user_my_menu_logout;
	private RelativeLayout user_my_menu_complaint;
	private CircleImageView imvPhoto;
	private ColorHeadPhotoUtils colorHeadPhotoUtils;

	public PHMyFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated unattached (false) so the fragment can return it and let the
		// container attach it.
		View view = inflater.inflate(R.layout.fragment_phmy, container, false);
		StatusBarUtil.setTransparentForImageViewInFragment(getActivity(),null);
		initView(view);
		initData();
		initListener();
		updateHeadImg();
		return view;
	}

	private void initView(View v) {
		// mRefreshLayout is not declared here; it must be assigned before initListener registers
		// the refresh callback on it.
		mRefreshLayout = (PullToRefreshScrollView) v.findViewById(R.id.my_pull_refresh_scrollview);
		user_my_menu_change_psd = (RelativeLayout) v.findViewById(R.id.user_my_menu_change_psd);
		user_my_menu_logout = (RelativeLayout) v.findViewById(R.id.user_my_menu_logout);
		user_my_menu_complaint = (RelativeLayout) v.findViewById(R.id.user_my_menu_complaint);
		user_name = (TextView) v.findViewById(R.id.name);
		user_department = (TextView) v.findViewById(R.id.department);
		imvPhoto = (CircleImageView) v.findViewById(R.id.imvPhoto);
		colorHeadPhotoUtils = new ColorHeadPhotoUtils();
	}

	/**
	 * The placeholder instance is replaced in initData by the stored login record, which later
	 * steps read.
	 */
	private BAccountLogin bAccountLogin = new BAccountLogin();

	private void initData() {
		bAccountLogin = LocalStoreSingleton.getInstance().getPHLogin();

		user_name.setText(bAccountLogin.memberName + "");
		// With at least one shop, the first shop's name is joined to the role with two spaces;
		// with none, only the role is shown.
		if(bAccountLogin.shops.size() > 0) {
			user_department.setText(bAccountLogin.shops.get(0).shopName+"  "+bAccountLogin.role);
		}else{
			user_department.setText(bAccountLogin.role);
		}

	}

	private void initListener() {
		mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull only sends the request; nothing in this class ends the refresh animation.
				runRunnable();
			}
		});
		
		user_my_menu_change_psd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both the change-password and complaint rows only show a short toast.
				toastShow("开发中,敬请期待",Toast.LENGTH_SHORT);
			}
			
		});
		
		user_my_menu_complaint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toastShow("开发中,敬请期待",Toast.LENGTH_SHORT);
			}
		});

		user_my_menu_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// The negative button has no listener, so it just closes the dialog; only the
				// positive button logs out.
				builder.setTitle("提示").setMessage("退出当前账号").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						gotoLogin();
					}

				}).show();
			}
		});

		imvPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

	}

	void updateHeadImg() {
		// Reads img from the record loaded in initData, so calling this earlier would use the
		// empty placeholder.
		Glide.with(getActivity()).load(bAccountLogin.img).into(imvPhoto);
	}

	private void runRunnable() {
		BaseRequestBean bean = new BaseRequestBean();
		BAccountInfo t = new BAccountInfo();
		bean.t = t;
		// The request body is built from the stored user id, and t carries the bean type used to
		// build it.
		bean.Data = t.getReqData(LocalStoreSingleton.getInstance().getUserId());
		mHttpTask.doRequest(bean, false);
	}

	@Override
	public void onMainAction() {
	}

	@Override
	public void onHttpSuccess(BaseResponseData data, String action) {
		super.onHttpSuccess(data, action);

		if (action.equals("4010")) {// 拿到服务器的返回数据
			vInfo = (BVersionInfo) data.record;
			// A missing record yields -1, so the up-to-date toast still shows; otherwise the host
			// MainActivity compares versions.
			int splitValue = vInfo != null ? ((MainActivity) getActivity()).compareVersion(getActivity(), vInfo, null) : -1;

			// Zero or below counts as current, e.g. -1 from a null record.
			if (splitValue <= 0) {
				toastShow("当前为最新版本:V" + Utils.getVersion(getActivity()), Toast.LENGTH_SHORT);
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void gotoLogin() {
		// The session is cleared before the login screen opens, so it starts with no stored user.
		LocalStoreSingleton.getInstance().logout();
		/** 退出以后要清除那个验证时间 */
		LocalStoreSingleton.getInstance().storeNeeddoCheck_Date(0L);

		File f = new File(Constants.Head_PIC + "" + "/head.jpg");
		try {
			// Copies head.jpg to head_<memberId>.jpg; a failed copy is only printed and logout
			// continues.
			Utils.copyFile(Constants.Head_PIC + "" + "/head.jpg", Constants.Head_PIC + "" + "/head_" + bAccountLogin.memberId + ".jpg");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Other screens are finished before LoginActivity starts, and the host activity is
		// finished last, so back does not return to this page.
		GlobalApplication.getInstance().finish();
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		startActivity(intent);
		getActivity().finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
