/*
 * Lets the user record a remark and attach photos for one inspection check item, then stores the
 * photo file names locally and hands the remark and result back to the calling activity. onCreate
 * fills the views from the launching Intent and wires the photo grid to a GridImageAdapter. That
 * adapter's list comes either from saved state or from the local photo table. A location request
 * then writes its address into the LocationE shared with the grid. The save button checks the
 * four-character OperationType flags before writing photos, while back and the top-left button
 * return RESULT_CANCELED instead.
 */
package com.brirador.wygljava.activity.equipBuild;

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
import com.brirador.wygljava.agent.data.entity.equipBuild.CheckItemInspectE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

public class EquipBuildInspectItemAbnormal extends BaseActivity {

	TextView txvTitle, txvEquipName, txvEquipCode, txvItemContent, txvItemResult;
	LinearLayout lnlTopBack;
	Button btnSave;
	EditText txtRemark;
	MediaTakerGridView gvPhotos;
	
	/**
	 * Only ID, ClientID and ItemRemark are filled, from the Intent; ClientID and ID key the saved
	 * photos and are echoed back in the result.
	 */
	CheckItemInspectE itemInspectE = new CheckItemInspectE();
	int position;
	
	private GridImageAdapter adp;
	private B_Photo_Sql bPhotoDB;
	/**
	 * Photo kind used both when loading existing names and when saving, so saved photos reappear
	 * only while the two uses share this value.
	 */
	private final short FILE_KIND = 1001;
	
	private LocationClient mLocationClient;
	/**
	 * Handed to the photo grid in initData; the location callback later writes the address into
	 * this same instance.
	 */
	private LocationE locationE = new LocationE();
	
	int FirtstInputType;
	String OperationType, equipCode, equipName, itemName, itemContent;
	short itemResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_equip_build_inspect_item_abnormal);
		
		bPhotoDB = new B_Photo_Sql(this);
		
		// initView must run before initData, which writes into the views it looks up.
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
		mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {

			@Override
			public void myLocationCallBack(BDLocation location,
					String buildingName, String roomName, String Remark) {
				// The client is stopped inside the callback, so one fix is taken per start.
				mLocationClient.stop();
				
				// A non-empty Remark leaves the address unchanged; an empty address string is also
				// ignored, keeping any earlier value.
				if(!TextUtils.isEmpty(Remark))
					return;
				if(!TextUtils.isEmpty(location.getAddrStr()))
				locationE.Addr = location.getAddrStr();
			}
			
		});
		mLocationClient.start();
	}

	private void initData(Bundle savedInstanceState) {
		txvTitle.setText("设备名称");
		
		Intent intent = getIntent();		
		// Missing extras default to 0, and that ClientID is then used to look up photos.
		itemInspectE.ID = intent.getLongExtra("ID", 0);
		itemInspectE.ClientID = intent.getLongExtra("ClientID", 0);
		itemInspectE.ItemRemark = intent.getStringExtra("ItemRemark");
		position = intent.getIntExtra("Position", 0);
		FirtstInputType = intent.getIntExtra("FirtstInputType", 0);
		
		equipCode = intent.getStringExtra("EquipCode");
		equipName = intent.getStringExtra("EquipName");
		itemName = intent.getStringExtra("ItemName");
		itemContent = intent.getStringExtra("ItemContent");
		itemResult = intent.getShortExtra("ItemResult", (short) 0);
		
		OperationType = intent.getStringExtra("OperationType");
		// The save handler reads each of four characters as a flag, so anything shorter is
		// replaced; with the default, a normal result needs nothing and an abnormal one needs both
		// a remark and a photo.
		if(OperationType == null || OperationType.length() < 4)
			OperationType = "0011";
		
		txvTitle.setText(equipName);
		
		txvEquipName.setText(equipName);
		txvEquipCode.setText(equipCode);
		txvItemContent.setText(itemContent);
		txtRemark.setText(itemInspectE.ItemRemark);
		
		locationE.functionName = "设备巡检";
		locationE.projectName = equipName;
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();
		
		List<String> lstPhoto;
		
		// Saved state takes priority over the database, so photos added or removed before a
		// recreation are kept rather than reloaded.
		if(savedInstanceState != null && savedInstanceState.containsKey("lstPhoto")){
			lstPhoto = savedInstanceState.getStringArrayList("lstPhoto");
		}else{
			lstPhoto = bPhotoDB.GetPhotoNameList(itemInspectE.ClientID, FILE_KIND);
		}
		
		adp = new GridImageAdapter(this, lstPhoto);
		
		//1正常，2异常
		if(itemResult == 1){
			txvItemResult.setText("正常");
			// App setting 43 only switches the second flag passed to the grid: true when it is 0,
			// false otherwise, with the same calls for both results; a result other than 1 or 2
			// skips configuring the grid.
			if(LocalStoreSingleton.getInstance().getAppSettingByIndex(43) == 0)
				gvPhotos.setMeidaAdapter(this, true, true, true, true, 3, adp, Integer.valueOf(1), locationE, true);
			else
				gvPhotos.setMeidaAdapter(this, true, false, true, true, 3, adp, Integer.valueOf(1), locationE, true);
		}else if(itemResult == 2){
			txvItemResult.setText("异常");
			if(LocalStoreSingleton.getInstance().getAppSettingByIndex(43) == 0)
				gvPhotos.setMeidaAdapter(this, true, true, true, true, 3, adp, Integer.valueOf(1), locationE, true);
			else
				gvPhotos.setMeidaAdapter(this, true, false, true, true, 3, adp, Integer.valueOf(1), locationE, true);
		}
	}

	private void initListener() {
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a normal result, character 0 other than '0' requires a remark. Character 1
				// equal to '1' requires a photo only on the row whose position matches
				// FirtstInputType. A digit above 1 there requires a photo on every row, so "0200"
				// demands a photo on every normal item.
				if (itemResult == 1) {
					if (OperationType.charAt(0) != '0' && txtRemark.getText().toString().length() <= 0) {
						toastShow("请输入问题描述", Toast.LENGTH_SHORT);
						return;
					}
					if (OperationType.charAt(1) == '1' && position == FirtstInputType && adp.getFileNames().size() <= 0) {
						toastShow("请上传附件", Toast.LENGTH_SHORT);
						return;
					}
					Integer PhotoRequired = Integer.valueOf(String.valueOf(OperationType.charAt(1)));
					if (PhotoRequired.intValue() > 1 && adp.getFileNames().size() <= 0) {
						toastShow("请上传附件", Toast.LENGTH_SHORT);
						return;
					}
				} else if (itemResult == 2) {
					// For an abnormal result, characters 2 and 3 other than '0' require a remark
					// and a photo respectively.
					if (OperationType.charAt(2) != '0' && txtRemark.getText().toString().length() <= 0) {
						toastShow("请输入问题描述", Toast.LENGTH_SHORT);
						return;
					}
					if (OperationType.charAt(3) != '0' && adp.getFileNames().size() <= 0) {
						toastShow("请上传附件", Toast.LENGTH_SHORT);
						return;
					}
				}
				
				 PhotoE photo = new PhotoE();
				 photo.ClientTableID = itemInspectE.ClientID;
				 photo.ServerTableID = itemInspectE.ID;
				 photo.IsUpLoad = 0;
				 photo.FileKind = FILE_KIND;
				 // All current file names are saved under this item's client and server IDs,
				 // marked as not yet uploaded.
				 ReturnCodeE result = bPhotoDB.Save(photo, adp.getFileNames());

				 // A positive Code means success; the caller gets the IDs, Position and edited
				 // remark back to update its row.
				 if (result.Code > 0) {
					 Intent intent = new Intent();
					 intent.putExtra("ID", itemInspectE.ID);
					 intent.putExtra("ClientID", itemInspectE.ClientID);
					 intent.putExtra("Position", position);
					 intent.putExtra("ItemRemark", txtRemark.getText().toString());
					 intent.putExtra("ItemResult", itemResult);				
			
					 setResult(RESULT_OK, intent);
					 finish();
				 }
				 else{
					 toastShow("操作失败！原因：" + result.Summary, Toast.LENGTH_SHORT);	 
				 }				
					
					
			}
		});
	}
	
	private void onBack(){
		Intent intent = new Intent();
		// Position is still sent with RESULT_CANCELED, identifying the row this screen was opened
		// for.
		intent.putExtra("Position", position);				

		setResult(RESULT_CANCELED, intent);
		
		finish();
	}
	
	@Override
	public void onBackPressed() {
		onBack();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	if(adp != null){
    		// The names are copied into an ArrayList because putStringArrayList takes that type;
    		// initData reads this key back.
    		outState.putStringArrayList("lstPhoto", new ArrayList<String>(adp.getFileNames()));
    	}
    	
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every activity result is forwarded to the photo grid with its request and result codes
    	// unfiltered.
    	gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}
}
