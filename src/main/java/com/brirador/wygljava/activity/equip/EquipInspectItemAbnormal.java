/*
 * Edits the remark and attachments for one inspection item. It reads the item ids, equipment
 * labels, result and a four-character OperationType rule string from the intent, then configures a
 * media grid. On save it checks the remark and attachments against those rules, stores the
 * attachments in the local photo table as kind 10, and returns the remark and result to the
 * caller. A location lookup starts on create, and the address it finds goes into the same
 * locationE object the grid was given. Back returns RESULT_CANCELED with the position, so the
 * caller can tell which row was left unchanged.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目异常情况
 */
public class EquipInspectItemAbnormal extends BaseActivity {
	TextView txvTitle;
	LinearLayout lnlTopBack;
	/**
	 * 当前所在位置
	 */
	int position;
	/**
	 * 异常信息
	 */
	EditText txtRemark;
	/**
	 * 照片及附件
	 */
	MediaTakerGridView gvPhotos;
	/**
	 * 设备编号
	 */
	TextView txvEquipCode;
	/**
	 * 设备名称
	 */
	TextView txvEquipName;
	/**
	 * 巡检内容
	 */
	TextView txvItemContent;
	/**
	 * 巡检结果
	 */
	TextView txvItemResult;
	/**
	 * 保存按钮
	 */
	Button btnSave;

	private B_Photo_Sql bPhotoDB;
	/**
	 * 巡检结果，异常还是正常
	 */
	short itemResult;

	String equipCode, equipName, itemName;
	/**
	 * 巡检内容
	 */
	String itemContent;
	/**
	 * 第一次输入的type
	 */
	int FirtstInputType;
	/**
	 * 操作项
	 */
	String OperationType;
	/**
	 * Photo kind under which attachments are read and saved.
	 */
	private final short FILE_KIND = 10;
	CheckItemInspectE itemInspectE = new CheckItemInspectE();

	/**
	 * Shared with the media grid; initData fills the function, project and user names, and the
	 * location callback adds the address.
	 */
	private LocationE locationE = new LocationE();
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_equip_inspect_item_abnormal);

		bPhotoDB = new B_Photo_Sql(this);

		// initData needs the bound views, and getLocation runs after initData has set up
		// locationE.
		initView();
		initData(savedInstanceState);
		initListener();
		getLocation();
	}

	private void initView() {
		txvTitle = (TextView) findViewById(R.id.txvTopTitle);
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvEquipName = (TextView) findViewById(R.id.txvEquipName);
		txvEquipCode = (TextView) findViewById(R.id.txvEquipCode);
		txvItemContent = (TextView) findViewById(R.id.txvItemContent);
		txvItemResult = (TextView) findViewById(R.id.txvItemResult);
		btnSave = (Button) findViewById(R.id.btnSave);
		txtRemark = (EditText) findViewById(R.id.txtRemark);
		gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
	}

	private void getLocation() {
		mLocationClient = mApplication.getLocationClient();

		mApplication
				.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {

					@Override
					public void myLocationCallBack(BDLocation location,
							String province, String city, String locTypeDesc) {
						// The client is stopped on the first callback, so each opening takes a
						// single fix; the address is kept only when locTypeDesc is empty and the
						// address is non-empty.
						mLocationClient.stop();
						if (TextUtils.isEmpty(locTypeDesc)) {
							if (!TextUtils.isEmpty(location.getAddrStr())) {
								locationE.Addr = location.getAddrStr();
							}
						}

					}
				});
		// Started only after the callback is registered, so the first fix is not missed.
		mLocationClient.start();
	}

	private void initData(Bundle savedInstanceState) {
		txvTitle.setText("设备名称");
		Intent intent = getIntent();

		itemInspectE.ID = intent.getLongExtra("ID", 0);
		itemInspectE.ClientID = intent.getLongExtra("ClientID", 0);
		itemInspectE.ItemRemark = intent.getStringExtra("ItemRemark");

		position = intent.getIntExtra("Position", 0);
		FirtstInputType = intent
				.getIntExtra("FirtstInputType", 0);

		equipCode = intent.getStringExtra("EquipCode");

		equipName = intent.getStringExtra("EquipName");

		itemName = intent.getStringExtra("ItemName");

		itemContent = intent.getStringExtra("ItemContent");

		itemResult = intent.getShortExtra("ItemResult", (short) 0);
		OperationType = intent.getStringExtra("OperationType");// 对应单据选项里面的type类型数组
		// Save reads characters 0 to 3, so a missing or short string is replaced; with "0011" a
		// normal result needs neither remark nor attachment, and an abnormal one needs both.
		if (OperationType == null || OperationType.length() < 4) {
			OperationType = "0011";
		}

		txvTitle.setText(equipName);
		txvEquipName.setText(equipName);
		txvEquipCode.setText(equipCode);

		txvItemContent.setText(itemContent);
		txtRemark.setText(itemInspectE.ItemRemark);

		locationE.functionName = "设备巡检";
		locationE.projectName = equipName;
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();

		List<String> _photoPaths;
		// A list restored from saved state wins over the database, so files picked but not yet
		// saved survive recreation.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("lstPhoto"))
			_photoPaths = savedInstanceState.getStringArrayList("lstPhoto");
		else
			// 获取图片文件名列表
			_photoPaths = bPhotoDB.GetPhotoNameList(itemInspectE.ClientID,
					FILE_KIND);

		adp = new GridImageAdapter(EquipInspectItemAbnormal.this, _photoPaths);
		// Results 1 and 2 set up the grid the same way and differ only in the label; setting 43
		// changes the second flag and isYangGuangCheng the third and fourth. Any other result
		// leaves the grid unconfigured, though adp still exists for save.
		if (itemResult == 1) {
			txvItemResult.setText("正常");
			if (LocalStoreSingleton.getInstance().getAppSettingByIndex(43) == 0) {

				if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
					gvPhotos.setMeidaAdapter(this, true, true, false, false, 3,
							adp, Integer.valueOf(1), locationE, true);
				} else {
					gvPhotos.setMeidaAdapter(this, true, true, true, true, 3,
							adp, Integer.valueOf(1), locationE, true);
				}
			} else {
				if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
					gvPhotos.setMeidaAdapter(this, true, false, false, false, 3,
							adp, Integer.valueOf(1), locationE, true);
				} else {
					gvPhotos.setMeidaAdapter(this, true, false, true, true, 3,
							adp, Integer.valueOf(1), locationE, true);
				}

			}
		} else if (itemResult == 2) {
			txvItemResult.setText("异常");
			if (LocalStoreSingleton.getInstance().getAppSettingByIndex(43) == 0) {

				if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
					gvPhotos.setMeidaAdapter(this, true, true, false, false, 3,
							adp, Integer.valueOf(1), locationE, true);
				} else {
					gvPhotos.setMeidaAdapter(this, true, true, true, true, 3,
							adp, Integer.valueOf(1), locationE, true);
				}
			} else {
				if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
					gvPhotos.setMeidaAdapter(this, true, false, false, false, 3,
							adp, Integer.valueOf(1), locationE, true);
				} else {
					gvPhotos.setMeidaAdapter(this, true, false, true, true, 3,
							adp, Integer.valueOf(1), locationE, true);
				}
			}
		}
	}

	private void initListener() {
		lnlTopBack.setOnClickListener(new View.OnClickListener() // 顶部标题工具条点击事件
				{
					@Override
					public void onClick(View v) {
						onBack();
					}
				});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemResult == 1) {
					// For a normal result, a character other than '0' at index 0 makes the remark
					// required.
					if (OperationType.charAt(0) != '0') {
						if (txtRemark.getText().toString().length() <= 0) {
							toastShow("请输入问题描述", Toast.LENGTH_SHORT);
							return;
						}
					}
					// A '1' at index 1 requires an attachment only for the item whose position
					// equals FirtstInputType.
					if (OperationType.charAt(1) == '1') {
						if (position == FirtstInputType) {
							if (adp.getFileNames().size() <= 0) {
								toastShow("请上传附件", Toast.LENGTH_SHORT);
								return;
							}
						}
					}
					// A digit above 1 at index 1 requires an attachment for every item, e.g.
					// "0211"; a non-digit here throws NumberFormatException.
					if (Integer.valueOf(String.valueOf(OperationType
							.charAt(1))) > 1) {
						if (adp.getFileNames().size() <= 0) {
							toastShow("请上传附件", Toast.LENGTH_SHORT);
							return;
						}
					}
				} else if (itemResult == 2) {
					// For an abnormal result, indexes 2 and 3 make the remark and the attachment
					// required. Any other result skips all checks.
					if (OperationType.charAt(2) != '0') {
						if (txtRemark.getText().toString().length() <= 0) {
							toastShow("请输入问题描述", Toast.LENGTH_SHORT);
							return;
						}
					}
					if (OperationType.charAt(3) != '0') {
						if (adp.getFileNames().size() <= 0) {
							toastShow("请上传附件", Toast.LENGTH_SHORT);
							return;
						}
					}
				}
				// 保存图片到数据库中
				PhotoE photoE = new PhotoE();
				// Links the grid's current file names to this item through both its client and
				// server ids, with IsUpLoad set to 0.
				photoE.ClientTableID = itemInspectE.ClientID;
				photoE.ServerTableID = itemInspectE.ID;
				photoE.IsUpLoad = 0;
				photoE.FileKind = FILE_KIND;
				// 图片
				ReturnCodeE returnCodeE = bPhotoDB.Save(photoE,
						adp.getFileNames());

				// A positive Code means the save worked, and the result carries the position,
				// remark and result; otherwise the reason is shown and the screen stays open.
				if (returnCodeE.Code > 0) {
					Intent intent = new Intent();
					intent.putExtra("ID", itemInspectE.ID);
					intent.putExtra("ClientID", itemInspectE.ClientID);
					intent.putExtra("Position", position);
					intent.putExtra("ItemRemark", txtRemark.getText()
							.toString());
					intent.putExtra("ItemResult", itemResult);
					setResult(RESULT_OK, intent);
					EquipInspectItemAbnormal.this.finish();
				} else {
					toastShow("操作失败！原因：" + returnCodeE.Summary, Toast.LENGTH_SHORT);
				}

			}
		});
	}

	/**
	 * Reports only the position and cancels, so the caller can leave that row unchanged.
	 */
	private void onBack() {
		Intent intent = new Intent();
		intent.putExtra("Position", position);
		setResult(RESULT_CANCELED, intent);
		EquipInspectItemAbnormal.this.finish();
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	private GridImageAdapter adp;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The list is copied into an ArrayList because putStringArrayList takes that type.
		if (adp != null)
			outState.putStringArrayList("lstPhoto", new ArrayList<String>(adp
					.getFileNames()));

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to the grid, which handles its own camera and picker requests;
		// super is not called.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}
}
