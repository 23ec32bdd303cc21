/*
 * Records the result of one quality-check item as pass or fail, with a remark and photos, and
 * returns it to the caller. onCreate reads the item from the intent extras in initView, then
 * initData fills the screen and loads any photos already stored for the item. The save button,
 * wired in onResume, validates against the schedule rule, stores the photo file names, and
 * finishes with the item's ID, pass flag, list position and remark. Because onCreate runs before
 * onResume, adp and the views already exist when save can be clicked.
 */
package com.brirador.wygljava.activity.quality;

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
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.List;

public class QualityAbnormal extends BaseActivity {

	private LinearLayout lnlTopBack;
	private TextView txvItemName;
	private MediaTakerGridView gvPhotos;
	private TextView txvTitle;
	private EditText txtRemark;
	private Button btnSave;

	/**
	 * The same kind value is used to load existing photos and to save new ones, so a saved set is
	 * found again when the screen is reopened.
	 */
	private final short FILE_KIND = 60;

	private B_Photo_Sql bPhotoDB;
	private LocationClient mLocationClient;

	private GridImageAdapter adp;

	private LocationE locationE = new LocationE();

	private int position;

	private String pointName;

	private String addrStr;

	private QualityPlanDetailE detail = new QualityPlanDetailE();

	/**
	 * Four-character rule. Positions 0 and 1 apply to a pass, positions 2 and 3 to a fail. In each
	 * pair, a '1' in the first position requires a remark and a '1' in the second requires at
	 * least one photo.
	 */
	private String SchduleRule = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_quality_abnormal);

		bPhotoDB = new B_Photo_Sql(this);

		initView();
		initData();
	}

	private void initView() {
		txvTitle = (TextView) this.findViewById(R.id.txvTopTitle);
		btnSave = (Button) this.findViewById(R.id.btnSave);
		txtRemark = (EditText) this.findViewById(R.id.txtRemark);
		gvPhotos = (MediaTakerGridView) this.findViewById(R.id.gvPhotos);
		txvItemName = (TextView) this.findViewById(R.id.txvItemName);
		lnlTopBack = (LinearLayout) this.findViewById(R.id.lnlTopBack);

		Intent intent = this.getIntent();
		// A missing int extra becomes 0, so a missing IsPass is handled as a fail.
		detail.ID = intent.getIntExtra("ID", 0);
		position = intent.getIntExtra("Position", 0);
		pointName = intent.getStringExtra("PointName");
		addrStr = intent.getStringExtra("AddrStr");
		detail.ItemName = intent.getStringExtra("ItemName");
		detail.CheckRemark = intent.getStringExtra("CheckRemark");
		detail.IsPass = intent.getIntExtra("IsPass", 0);
		SchduleRule = intent.getStringExtra("SchduleRule");
		// Anything shorter than four characters becomes "0011": a pass then saves freely, and a
		// fail needs a remark and a photo. This also keeps every charAt in checkPhoto within
		// range.
		if (SchduleRule == null || SchduleRule.length() < 4) {
			SchduleRule = "0011";
		}
	}

	private void getLocation() {
		mLocationClient = mApplication.getLocationClient();
		mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {

			@Override
			public void myLocationCallBack(BDLocation location,
					String province, String city, String district) {
				mLocationClient.stop();
				if (district.equals("")) {
					locationE.Addr = location.getAddress().address;
				} else {
					locationE.Addr = null;
				}
			}
		});
		mLocationClient.start();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Assigned on every resume; each assignment replaces the previous listener, so one click
		// runs one handler.
		lnlTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkPhoto has already shown the reason, so nothing is stored when it fails.
				if (!checkPhoto()) {
					return;
				}
				PhotoE p = new PhotoE();
				// The photo record uses the item ID for both ID fields and starts with IsUpLoad
				// set to 0.
				p.ClientTableID = detail.ID;
				p.ServerTableID = detail.ID;
				p.IsUpLoad = 0;
				p.FileKind = FILE_KIND;

				ReturnCodeE result = bPhotoDB.Save(p, adp.getFileNames());
				// A Code of zero or less counts as failure; the Summary is shown and the screen
				// stays open.
				if (result.Code <= 0) {
					toastShow("操作失败！原因：" + result.Summary, Toast.LENGTH_SHORT);
					return;
				} else {
					Intent i = new Intent();
					i.putExtra("ID", detail.ID);
					i.putExtra("IsPass", detail.IsPass);
					i.putExtra("Position", position);
					// The caller receives the trimmed remark; the photos are passed back only
					// through what bPhotoDB stored.
					i.putExtra("CheckRemark", txtRemark.getText().toString()
							.trim());

					setResult(RESULT_OK, i);
					finish();
				}

			}
		});
	}

	/**
	 * Checks the remark and then the photos for the half of the rule that matches IsPass, and
	 * stops at the first missing item. For example, with "0110" and a pass, no remark is needed,
	 * but an empty photo grid gives the photo toast and false. A remark of only spaces counts as
	 * empty.
	 */
	protected boolean checkPhoto() {
		if (detail.IsPass == 1) { // 合格
			if (SchduleRule.charAt(0) == '1') {
				if (txtRemark.getText().toString().trim().isEmpty()) {
					toastShow("请输入问题描述", Toast.LENGTH_SHORT);
					return false;
				}
			}
			if (SchduleRule.charAt(1) == '1') {
				if (adp.getFileNames().size() <= 0) {
					toastShow("请上传照片", Toast.LENGTH_SHORT);
					return false;
				}
			}
		} else { // 不合格
			if (SchduleRule.charAt(2) == '1') {
				if (txtRemark.getText().toString().trim().isEmpty()) {
					toastShow("请输入问题描述", Toast.LENGTH_SHORT);
					return false;
				}
			}
			if (SchduleRule.charAt(3) == '1') {
				if (adp.getFileNames().size() <= 0) {
					toastShow("请上传照片", Toast.LENGTH_SHORT);
					return false;
				}
			}
		}
		return true;
	}

	private void initData() {
		txvTitle.setText(detail.IsPass == 1 ? "合格" : "不合格");
		txvItemName.setText(detail.ItemName);
		txtRemark.setText(detail.CheckRemark);

		locationE.projectName = LocalStoreSingleton.getInstance()
				.getPrecinctName();
		locationE.functionName = "品质检查";
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();
		locationE.Addr = TextUtils.isEmpty(addrStr) ? null : addrStr;

		/*
		 * 品质检查照片控制字符串，每位为1表示启用；为空或不足三位时默认全部启用
		 */
		String QualityPhotoControl = LocalStoreSingleton.getInstance()
				.getQualityPhotoControl();
		if (QualityPhotoControl == null || QualityPhotoControl.length() < 3)
			QualityPhotoControl = "111";
		// Index order differs from variable order: index 1 drives location, 0 drives album, and 2
		// drives photo. For example, "011" turns off album and keeps location and photo.
		char[] c = QualityPhotoControl.toCharArray();
		boolean location = String.valueOf(c[1]).equals("1") ? true : false;
		boolean album = String.valueOf(c[0]).equals("1") ? true : false;
		boolean photo = String.valueOf(c[2]).equals("1") ? true : false;

		// Photos already saved for this item and kind are loaded into adp, which is also where
		// save takes its file names.
		List<String> photoList = bPhotoDB.GetPhotoNameList(detail.ID,
				FILE_KIND);
		adp = new GridImageAdapter(this, photoList);
		gvPhotos.setMeidaAdapter(QualityAbnormal.this, location, album, false,
				photo, 6, adp, 1, locationE, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to the photo grid without checking requestCode.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}

}
