/*
 * Opens a door through LibDevModel.openDoor, using a device model built in initData from the
 * intent extras devSn, devMac, devType and eKey. The title's right text asks the presenter for the
 * door list again. loadBleDoorList then overwrites the model with the fetched entry whose serial
 * matches devSn. initData must run before a tap or a list load, because it creates the lists and
 * the model they use.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.hui_guan_jia.BleDoorBean;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.WaterWaveView;
import com.brirador.wygljava.R;

import java.util.ArrayList;
import java.util.List;

public class BleOpenDoorActivity extends BaseActivity implements BleDoorListContract.View {

	@InjectPresenter
	BleDoorListPresenter mPresenter;

	CommonTitleView titleView;
	WaterWaveView wvOpenDoor;
	ImageView ivOpenDoor;
	TextView tvOpenDoor;

	private LibDevModel model;

	private int convertId;

	private String devSn;
	private String devMac;
	private String devType;
	private String eKey;

	private List<BleDoorBean> mAllData;
	private List<BleDoorBean> mOnlyData;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ble_open_door;
	}

	@Override
	protected void initView() {
		titleView.setTitle("一键开门").setRightText("更新门禁").setRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mPresenter.getBleDoorList(convertId);
			}
		});
	}

	@Override
	protected void initData() {
		mAllData = new ArrayList<>();
		mOnlyData = new ArrayList<>();
		model = new LibDevModel();
		// If the extra is absent, convertId is -1, and that value is sent as is when the list is
		// refreshed.
		convertId = getIntent().getIntExtra("convertId", -1);
		devSn = getIntent().getStringExtra("devSn");
		devMac = getIntent().getStringExtra("devMac");
		devType = getIntent().getStringExtra("devType");
		eKey = getIntent().getStringExtra("eKey");
		model.devSn = devSn;
		model.devMac = devMac;
		// devType must be a decimal integer string; a null or non-numeric extra throws
		// NumberFormatException here.
		model.devType = Integer.valueOf(devType);
		model.eKey = eKey;
	}

	@Override
	public void loadBleDoorList(List<BleDoorBean> data) {
		mAllData.clear();
		mOnlyData.clear();
		mAllData.addAll(data);
		// If several entries share the serial, the last one wins. If none matches, the model keeps
		// its earlier values, yet the success toast below is still shown.
		for (BleDoorBean doorBean : mAllData){
			if (devSn.equals(doorBean.getProps().getSn())){
				model.devSn = doorBean.getProps().getSn();
				model.devMac = doorBean.getProps().getMac();
				model.devType = Integer.valueOf(doorBean.getProps().getType());
				model.eKey = doorBean.getProps().getEkey();
			}
		}
		ToastUtil.show("更新门禁成功，请重新进行开门操作");
	}

	/**
	 * Distance 5 and radius 90 start the wave animation while openDoor is running.
	 */
	public void onViewClicked() {
		wvOpenDoor.setDistance(5);
		wvOpenDoor.setMaxRadius(90);
		tvOpenDoor.setText("正在开门");
		// Whatever result code comes back, the callback stops the wave animation; only a success
		// code shows the opened state.
		LibDevModel.openDoor(mContext, model,new LibInterface.ManagerCallback() {
			@Override
			public void setResult(int i, Bundle bundle) {
				wvOpenDoor.setDistance(0);
				wvOpenDoor.setMaxRadius(0);
				if (i != 0) {
					tvOpenDoor.setText("开门失败");
					return;
				}
				ivOpenDoor.setImageResource(R.drawable.icon_open_door);
				tvOpenDoor.setText("欢迎回家");
			}
		});
	}

	@Override
	public void convertCommunityId(CommunityBean data) {

	}
}
