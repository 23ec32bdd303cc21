/*
 * Shows one abnormal inspection record passed in through intent extras, loads its photos from the
 * local photo table, and lets the user either open the linked service record or start a new repair
 * request. onCreate binds the views and fills them from the intent. The click listeners are
 * attached in onResume, so they read fields that initData has already set. When the repair form
 * comes back with RESULT_OK and a positive BusinessID, that id is handed back to this screen's
 * caller and the screen closes.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备维修
 * */
public class EquipInspectEquipRepair extends BaseActivity {
	/**
	 * 返回按钮，已维修时返回成功结果
	 */
	LinearLayout lnlTopBack;
	/**
	 * 标题
	 */
	TextView txvTitle;
	/**
	 * 提交按钮
	 */
	Button btnSave;
	/**
	 * 设备名称
	 */
	TextView txvEquipName;
	/**
	 * 操作人
	 */
	TextView txvOpUserName;
	/**
	 * 异常内容
	 */
	TextView txvItemName;

	/**
	 * 异常信息
	 */
	TextView txvItemRemark;
	/**
	 * 巡检时间
	 */
	TextView txvOpDate;

	/**
	 * 复检异常信息
	 */
	EditText txtReCheckRemark;
	/**
	 * 复检异常信息容器
	 */
	LinearLayout lnlReCheckRemark;
	/**
	 * 是否已报修
	 */
	TextView txvIsReport;
	/**
	 * 异常照片
	 */
	GridView gvPhotos;
	/**
	 * 照片数据库
	 */
	B_Photo_Sql bPhotoDB;
	/**
	 * 新增维修的请求码
	 */
	int WIN_MODEL_REQUEST_R = 565;
	/**
	 * Request code used when opening the photo viewer from the grid.
	 */
	int EDIT_PICTURE = 2;
	/**
	 * 是否维修了 =1 就是
	 */
	int ISREPAIR = 0;
	/**
	 * Values copied from the launching intent in initData; numeric extras fall back to 0 when
	 * missing.
	 */
	long equipID;
	String equipName;
	String equipCode;
	short isReport;
	/**
	 * A value above 0 means a service record already exists, so the save button opens it instead
	 * of creating a new one.
	 */
	long servicesID;

	String itemName;
	String opDate;
	String opUserName;
	String itemRemark;

	long id;
	long clientID;
	private final short FILE_KIND = 10;
	/**
	 * File names loaded for this record; addService also sends these, minus audio and video, as
	 * PhotoPaths.
	 */
	List<String> lstPhotos = new ArrayList<String>();
	long precinctID;
	String precinctName;
	/**
	 * Location and TASKDATE are used only in the ErrorInfo text built by addService.
	 */
	String Location;
	String TASKDATE;

	/*
	 * 复检照片
	 */
	List<String> lstPhotosReCheck = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView looks up views, and bPhotoDB must exist before
		// initData queries it.
		setContentView(R.layout.a_equip_inspect_equip_repair);

		bPhotoDB = new B_Photo_Sql(this);

		initView();
		initData();

	}

	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTitle = (TextView) findViewById(R.id.txvTopTitle);
		btnSave = (Button) findViewById(R.id.btnSave);
		txvItemName = (TextView) findViewById(R.id.txvItemName);
		txvEquipName = (TextView) findViewById(R.id.txvEquipName);
		txvOpUserName = (TextView) findViewById(R.id.txvOpUserName);
		txvItemRemark = (TextView) findViewById(R.id.txvItemRemark);
		txvOpDate = (TextView) findViewById(R.id.txvOpDate);
		txtReCheckRemark = (EditText) findViewById(R.id.txtReCheckRemark);
		lnlReCheckRemark = (LinearLayout) findViewById(R.id.lnlReCheckRemark);
		txvIsReport = (TextView) findViewById(R.id.txvIsReport);
		gvPhotos = (GridView) findViewById(R.id.gvPhotos);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Listeners are reassigned on every resume; each call replaces the previous listener on
		// the same view.
		lnlTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only after a repair was created is the caller told RESULT_OK; otherwise the
				// result stays at its default.
				if(ISREPAIR==1)
				{
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long rowId) {
				// The viewer takes its file through a static setter, so it must be set before the
				// activity starts; position indexes the adapter's own file list.
				PhotoShowViewActivity.setPaperSource(((GridImageAdapter) gvPhotos
						.getAdapter()).getFileNames().get(position));

				Intent intent1 = new Intent(EquipInspectEquipRepair.this,
						PhotoShowViewActivity.class);
				startActivityForResult(intent1, EDIT_PICTURE);

			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an existing service the detail screen opens without waiting for a result;
				// without one, a new repair request is started.
				if (servicesID > 0) {
					Intent intent = new Intent(EquipInspectEquipRepair.this,
							ServiceDetail.class);

					intent.putExtra("ServiceID", servicesID);
					startActivity(intent);
				}
				else
				{
					addService();
				}
			}
		});
	}

	private void initData() {
		txvTitle.setText("巡检有问题");
		Intent intent = getIntent();
		equipID = intent.getLongExtra("EquipID", 0);

		equipName = intent.getStringExtra("EquipName");
		equipCode = intent.getStringExtra("EquipCode");
		Location = intent.getStringExtra("Location");

		itemName = intent.getStringExtra("ItemName");
		opDate = intent.getStringExtra("OpDate");
		TASKDATE = intent.getStringExtra("TASKDATE");

		opUserName = intent.getStringExtra("OpUserName");
		itemRemark = intent.getStringExtra("ItemRemark");

		id = intent.getLongExtra("ID", 0);
		clientID = intent.getLongExtra("ClientID", 0);

		// A missing IsReport extra counts as not reported (0).
		isReport = intent.getShortExtra("IsReport", (short) 0);
		servicesID = intent.getLongExtra("ServicesID", 0);
		precinctName = intent.getStringExtra("PrecinctName");
		precinctID = intent.getLongExtra("PrecinctID", 0);

		txvItemName.setText(itemName);
		txvOpUserName.setText(opUserName);
		txvEquipName.setText(equipName);
		txvItemRemark.setText(itemRemark);
		// Reformats the stored time without its seconds for display.
		txvOpDate.setText(DataUtils.getDateStrFormat(opDate,
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
		// Once reported, the button becomes a view link; with no service id there is nothing to
		// open, so the button is hidden.
		if (isReport == 1) {
			txvIsReport.setText("已报修");
			txvIsReport.setTextColor(Color.BLACK);
			btnSave.setText("查看维修");
			if(servicesID<=0)
			{
				btnSave.setVisibility(View.GONE);
			}
		}

		GridImageAdapter gridImageAdapter = new GridImageAdapter(
				EquipInspectEquipRepair.this, new ArrayList<Integer>(), 80, 80);
		GridImageAdapter gridReCheckImageAdapter = new GridImageAdapter(
				EquipInspectEquipRepair.this);

		gvPhotos.setAdapter(gridImageAdapter);

		lstPhotos.clear();
		lstPhotosReCheck.clear();
		// Photos are queried only for a positive clientID, kinds 10 and 11; otherwise both lists
		// stay empty and the grid is hidden below.
		if (clientID > 0) {
			lstPhotos = bPhotoDB.GetPhotoNameList(
					clientID, id, (short) 10);
			lstPhotosReCheck = bPhotoDB
					.GetPhotoNameList(clientID, id, (short) 11);
		}

		for (String fileName : lstPhotos) {
			gridImageAdapter.addOneItem(fileName);
		}
		gridImageAdapter.notifyDataSetChanged();

		for (String fileName : lstPhotosReCheck) {
			gridReCheckImageAdapter.addOneItem(fileName);
		}
		gridReCheckImageAdapter.notifyDataSetChanged();

		// An empty grid is hidden so no blank photo area shows.
		if (lstPhotos.size() <= 0) {
			gvPhotos.setVisibility(View.GONE);
		}
	}

	/**
	 * 跳转至维修页面，带信息过去
	 */
	private void addService() {
		Intent serviceAddIntent = new Intent(EquipInspectEquipRepair.this,
				ServiceAddFlowstyleW.getCls());

		Bundle bundle = new Bundle();
		bundle.putString("EquipName", equipName);
		bundle.putString("EquipCode", equipCode);
		// The substring drops the last three characters of opDate, e.g. "12:30:45" becomes
		// "12:30"; a null opDate throws here, and one shorter than three characters throws too.
		String errorStr = "设备编号:"+equipCode+"\n设备名称:"+equipName+"\n设备安装位置:"+Location+"" +
				"\n巡检项目:"+itemName+"\n计划巡检日期:"+TASKDATE+"\n巡检时间:"+opDate.substring(0,opDate.length()-3)+"\n异常信息:"+itemRemark;
		bundle.putString("ErrorInfo", errorStr);


		ArrayList<String> lstURL = new ArrayList<String>();
		for (String string : lstPhotos) {
			// Audio and video files are left out by extension; lastIndexOf > 0 needs the extension
			// after the first character, so "a.mp4" is skipped and "b.jpg" is kept.
			if ((string.lastIndexOf(".amr") > 0)
					|| (string.lastIndexOf(".mp3") > 0)
					|| (string.lastIndexOf(".3gp") > 0)
					|| (string.lastIndexOf(".mp4") > 0)) {

			} else {
				lstURL.add(string);
			}
		}
		bundle.putStringArrayList("PhotoPaths", lstURL);

		bundle.putLong("EquipID", equipID);
		bundle.putString("FlowStyleID", "w");
		bundle.putInt("ServiceKind", 3);

		bundle.putString("PrecinctName", precinctName);
		bundle.putLong("PrecinctID", precinctID);
		serviceAddIntent.putExtras(bundle);

		// Started for a result so onActivityResult can learn whether a service was created.
		startActivityForResult(serviceAddIntent, WIN_MODEL_REQUEST_R);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from the repair form is handled; data is read without a null
		// check.
		if (requestCode == WIN_MODEL_REQUEST_R && resultCode == RESULT_OK) {
			long serviceID = 0;
			serviceID = data.getLongExtra("BusinessID", 0);
			if (serviceID > 0) {
				// Hides the button and marks the record repaired, then returns the new id under
				// the same BusinessID key and closes this screen.
				btnSave.setVisibility(View.GONE);
				ISREPAIR = 1;
				Intent iReturn = new Intent();
				iReturn.putExtra("BusinessID", serviceID);
				setResult(RESULT_OK, iReturn);
				finish();
			}
		}
	}

}
