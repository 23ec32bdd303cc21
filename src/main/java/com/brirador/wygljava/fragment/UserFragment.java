/*
 * Shows the signed-in user's profile screen: name, department and account ID from the local store,
 * a head photo, and a grid of self-service menu entries. onCreateView finds the views, builds the
 * menu, draws the cached data, then requests fresh account info; pull-to-refresh repeats that
 * request. When the "9007" reply arrives, its fields are written back to the local store, the
 * labels are rebound, and the head photo is deleted or downloaded on a worker thread before
 * updateHeadImg redraws it. The grid adapter remembers the last tapped cell to highlight it, and
 * routes each tap by the entry's icon key.
 */
package com.brirador.wygljava.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.SettingOldActivity;
import com.brirador.wygljava.activity.my.UserSettingActivity;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountInfo;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.YunDuanXueXiHelper;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.brirador.wygljava.weex.Weex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment {
	private CircleImageView imvPhoto;
	private TextView txvPhoto;
	private TextView txvName;
	private TextView txvDepartment;
	private TextView txvId;
	private FullSizeGridView gvMenu;
	private ImageView imvSetting, iv_bg;
	private LinearLayout lnlFlower;//关于小花的点击
	
	private FrameLayout fmlPhoto;
	/**
	 * Request code for UserSettingActivity; onActivityResult redraws the head photo only when this
	 * code returns with RESULT_OK.
	 */
	private static final int USER_SETTING = 10;

	private ColorHeadPhotoUtils colorHeadPhotoUtils;
	private LocalStoreSingleton localUserInfo;
	/**
	 * Name of the cached head photo inside Constants.Head_PIC; the delete, the download and
	 * updateHeadImg all build the same path from it, so they must stay in step.
	 */
	private String headPicName;

	private WorkMenuAdapter adpMenu;

	private List<WorkMenuE> lstMenu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user, container, false);

		// FLAG_TRANSLUCENT_STATUS exists from API 19 on. Passing the flag as its own mask changes
		// only that bit, and it is set on the host activity's window, not just this fragment.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			getActivity().getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// Order matters: initData fills the views that initView looked up, and initListener needs
		// mRefreshLayout to be assigned.
		initView(view);
		initData();
		initListener();

		return view;
	}

	private void initView(View view) {
		// Assigns the inherited mRefreshLayout, which initListener later hooks up for
		// pull-to-refresh.
		mRefreshLayout = (PullToRefreshScrollView)view.findViewById(R.id.user_pull_refresh_scrollview);
		iv_bg = (ImageView)view.findViewById(R.id.iv_bg);
		fmlPhoto = (FrameLayout) view.findViewById(R.id.fmlPhoto);
		imvPhoto = (CircleImageView) view.findViewById(R.id.imvPhoto);
		txvPhoto = (TextView) view.findViewById(R.id.txvPhoto);
		txvName = (TextView) view.findViewById(R.id.txvName);
		txvDepartment = (TextView) view.findViewById(R.id.txvDepartment);
		txvId = (TextView) view.findViewById(R.id.txvId);

		imvSetting = (ImageView) view.findViewById(R.id.imvSetting);
		lnlFlower = (LinearLayout) view.findViewById(R.id.lnlFlower);

		gvMenu = (FullSizeGridView) view.findViewById(R.id.gvMenu);
		
		iv_bg.setImageResource(R.drawable.my_bg1);
	}

	private void initData() {
		localUserInfo = LocalStoreSingleton.getInstance();
		colorHeadPhotoUtils = new ColorHeadPhotoUtils();
		headPicName = "head.jpg";

		setMenu();

		// Draws from locally stored data first, so the screen is filled before runRunnable's reply
		// comes back.
		updateHeadImg();
		bindData();
		runRunnable();
	}

	private void initListener() {
		mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				runRunnable();
			}
		});
		
		fmlPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),UserSettingActivity.class);
				startActivityForResult(intent,USER_SETTING);
			}
		});
		
		imvSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingOldActivity.class);
				startActivity(intent);
			}
		});
		
		lnlFlower.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Weex.startActivity(getActivity(), Weex.getPath(-1), true);
			}
		});
	}

	/**
	 * Builds the account-info request from the stored user id and sends it through mHttpTask; the
	 * answer comes back through onHttpSuccess.
	 */
	private void runRunnable() {
		BaseRequestBean<BAccountInfo> reqData = new BaseRequestBean<BAccountInfo>();

		BAccountInfo reqBean = new BAccountInfo();

		reqData.t = reqBean;
		reqData.Data = reqBean.getReqData(localUserInfo.getUserId());

		mHttpTask.doRequest(reqData, false);
	}

	@Override
	public void onHttpSuccess(final BaseResponseData respData, String functionId) {
		super.onHttpSuccess(respData, functionId);
		
		// Only function id "9007" is handled here; other ids go to the base class alone. A null
		// record returns before anything in the store is overwritten.
		if (functionId.equals("9007")) {
			final BAccountInfo accountBack = (BAccountInfo) respData.record;
			
			if (accountBack == null) {
				return;
			}

			LocalStoreSingleton.getInstance().storeUserName(accountBack.UserName, accountBack.MobilePhone);
			LocalStoreSingleton.getInstance().storeBirthday(DataUtils.getDateNormalFormatShort(accountBack.Birthday));
			LocalStoreSingleton.getInstance().storeSex(accountBack.SexName);
			LocalStoreSingleton.getInstance().storeeMail(accountBack.Email);
			LocalStoreSingleton.getInstance().storeOfficeNum(accountBack.OfficePhone);
			LocalStoreSingleton.getInstance().storeSignature(accountBack.Asign);
			bindData();

			// Both image caches are cleared before the photo branch, so this happens whether the
			// logo is removed or replaced.
			mImageLoader.clearMemoryCache();
			mImageLoader.clearDiskCache();

			// An empty logo URL or the literal text "null" means there is no photo. The cached
			// file is deleted and the view redrawn; if no file exists, nothing changes.
			if(TextUtils.isEmpty(accountBack.getLogoUrl()) || accountBack.getLogoUrl().equals("null")) {
				File file = new File(Constants.Head_PIC + "/" + headPicName);
				if(file.exists()){
					file.delete();
					updateHeadImg();
				}
				return;
			}

			final String headUrl = MenuUtils.GetAccessUrl(accountBack.getLogoUrl());
			LocalStoreSingleton.getInstance().storeLoginHeadPicUrl(headUrl);
			// The fragment may have been detached by the time the reply arrives, and FileTask
			// needs an Activity, so the download is skipped then. The URL is still stored above.
			if(getActivity() == null) {
				return;
			}
			final FileTask task = new FileTask(getActivity(), mHttpTask);
			// The download runs off the main thread; updateHeadImg touches views, so it is posted
			// back through mHandler after the download call returns.
			new Thread(new Runnable() {

				@Override
				public void run() {
					task.download(headPicName, headUrl, Constants.Head_PIC);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							updateHeadImg();
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Null or empty values show "无" instead of a blank label; the ID line keeps its prefix either
	 * way.
	 */
	private void bindData() {
		String userName = localUserInfo.getUserName();
		String departmentName = localUserInfo.getDepartmentName();
		String accountId = localUserInfo.getUserAccount();

		txvName.setText(TextUtils.isEmpty(userName) ? "无" : userName);
		txvDepartment.setText(TextUtils.isEmpty(departmentName) ? "无" : departmentName);
		txvId.setText("ID："+(TextUtils.isEmpty(accountId) ? "无" : accountId));
	}
	
	void updateHeadImg() {
		String picPath = Constants.Head_PIC + "/" + headPicName;
		File file = new File(picPath);
		colorHeadPhotoUtils.setPhoto(localUserInfo.getUserId(), localUserInfo.getUserName(), file.exists() ? "file://" + picPath : null,
				 txvPhoto, imvPhoto, localUserInfo.getUserId()); 
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == USER_SETTING && resultCode == Activity.RESULT_OK) {
			updateHeadImg();
		}
	}
	
	//-------------------------------------------------------------------------
	//menu
	//-------------------------------------------------------------------------

	private void setMenu() {
		// The menu is built only while attached, because the adapter needs the activity as its
		// Context.
		if (getActivity() != null) {
			lstMenu = new ArrayList<WorkMenuE>();

			// The third argument is the index given to Weex.getPath. The two entries with -1
			// ("我的学习" and "EHR系统") are opened by their own cases in the adapter's click handler
			// instead of by that path.
			addMenu("个人信息", "staff_self_service_user_info", 1);
			addMenu("我的工资", "staff_self_service_my_salary", 2);
			addMenu("我的考勤", "staff_self_service_my_card_date", 3);
			addMenu("合伙收益", "staff_self_service_common_income", 4);
			addMenu("我要咨询", "staff_self_service_faq", 5);
			addMenu("我要办事", "staff_self_service_my_business", 6);
			addMenu("我的学习", "staff_self_service_my_study", -1);

			addMenu("我的福利", "staff_self_service_my_welfare", 8);
			addMenu("EHR系统", "staff_self_service_q4", -1);

			adpMenu = new WorkMenuAdapter(getActivity(), lstMenu);
			gvMenu.setAdapter(adpMenu);
		}
	}

	/**
	 * IconIndex doubles as the drawable name prefix: setImageDrawable appends "_1" and "_2", so
	 * every key needs both resources.
	 */
	private void addMenu(String menuName, String iconIndex, int weexIndex) {
		WorkMenuE work = new WorkMenuE();
		work.MenuName = menuName;
		work.IconIndex = iconIndex;
		work.URL = Weex.getPath(weexIndex);
		lstMenu.add(work);
	}

	//-------------------------------------------------------------------------
	//Adapter
	//-------------------------------------------------------------------------

	public class WorkMenuAdapter extends ArrayAdapter<WorkMenuE> {
		private LayoutInflater INFLATER;
		private Context context;
		private List<WorkMenuE> list;

		public WorkMenuAdapter(Context context, List<WorkMenuE> list) {
			super(context, 0, list);
			INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}

		private class ViewHolder {
			public ImageView workImg;
			public FrameLayout fmlImg;
			public TextView workTxt;
			public RelativeLayout rllBack;
		}

		/**
		 * Position of the last tapped cell, -1 until the first tap. One field per adapter means at
		 * most one cell is highlighted.
		 */
		private int lastClickPos = -1;						// 上次点击坐标

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			final WorkMenuE item = getItem(position);

			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_grid_item_user, parent, false);

				holder = new ViewHolder();
				// The holder is tagged under the layout id as key, and the else branch must read
				// it back with the same key.
				convertView.setTag(R.layout.basic_grid_item_user, holder);
				holder.fmlImg = (FrameLayout)convertView.findViewById(R.id.fmlImg);
				holder.workImg = (ImageView) convertView.findViewById(R.id.workImg);
				holder.workTxt = (TextView) convertView.findViewById(R.id.workTxt);
				holder.rllBack = (RelativeLayout) convertView.findViewById(R.id.rllBack);
			} 
			else {
				holder = (ViewHolder) convertView.getTag(R.layout.basic_grid_item_user);
			}

			holder.workTxt.setText(item.MenuName);
			// The click listener is set again on every bind, because a recycled view would
			// otherwise keep the item and position of the cell it last showed.
			setImageDrawable(holder, item, position);
	        
	        holder.fmlImg.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Storing the position and calling notifyDataSetChanged rebinds every cell.
	            	// For example, tapping cell 2 and then cell 5 turns cell 5 green with its
	            	// pressed icon and returns cell 2 to the normal press-sensitive look.
	            	lastClickPos = position;
	            	notifyDataSetChanged();
	            	switch (item.IconIndex) {
					case "staff_self_service_q4":	// 员工自助->EHR
						// The EHR address is built on the stored server root, and the extra from
						// MenuUtils.getParam is appended before it opens in WebViewActivity with
						// the menu name as title.
						String EHRTagUrl = LocalStoreSingleton.getInstance().getServer_ROOT() + "MainUI/MenuProxy.aspx?SystemFlag=cloudcustomer&reurl=http://ehr.customer.example:31054/HRAPP/LoginCenter.aspx?targetUrl=aHR0cDovL2Voci56amxjd2cuY29tOjMxMDU0L0hSQVBQL1BvcnRhbE1vYmlsZS9Qb3J0YWwuYXNweA==";
						String urlParam = MenuUtils.getParam(EHRTagUrl);
						Intent intentEHR = new Intent(context, WebViewActivity.class);
						intentEHR.putExtra("matterUrl", EHRTagUrl + urlParam);
						intentEHR.putExtra("matterTitle", item.MenuName);
						startActivity(intentEHR);
		            	break;
					case "staff_self_service_my_study":
						YunDuanXueXiHelper.open(context);
						break;
					default:
						Weex.startActivity(context, item.URL, true);
						break;
					}
	            }
	        });

			return convertView;
		}

		private void setImageDrawable(ViewHolder holder, WorkMenuE item, int position) {
			// Both icons are looked up by name on every bind; a key without matching "_1" and "_2"
			// resources cannot produce them.
			Drawable drawableNormal = context.getResources().getDrawable(Utils.getResIdByName(context, item.IconIndex + "_1"));
			Drawable drawableNoemalPress = context.getResources().getDrawable(Utils.getResIdByName(context, item.IconIndex + "_2"));

			// The last tapped cell shows the pressed icon as a fixed image on the green
			// background. Every other cell gets a StateListDrawable that shows the pressed icon
			// only while a finger is down.
			if(lastClickPos == position) {
				holder.workImg.setImageDrawable(drawableNoemalPress);
				holder.fmlImg.setBackgroundResource(R.drawable.staff_self_service_back_green);
			}
			else {
				StateListDrawable sd = new StateListDrawable();
				sd.addState(new int[] { -android.R.attr.state_pressed }, drawableNormal);
				sd.addState(new int[] { android.R.attr.state_pressed }, drawableNoemalPress);
				holder.workImg.setImageDrawable(sd);
				holder.fmlImg.setBackgroundResource(R.drawable.staff_self_service_grid_back);
			}
		}
	}
}
