/*
 * Shows one parking inspection item, received in the starting intent together with its result, so
 * the user can add a remark and photos, then returns the updated item to the caller. Photos are
 * kept in a local table keyed by the item ID and FILE_KIND. If the local count differs from the
 * item's FileCount, a download button fetches them again through fileTask. Saving checks abnormal
 * items, stores photo names and the file count, and returns the item with RESULT_OK; back returns
 * RESULT_CANCELED. A location lookup started during setup fills locationE, which is handed to the
 * photo grid.
 */
package com.brirador.wygljava.activity.parkingInspect;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.ParkingInspect.B_ParkingInspect_Sql;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectItemE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.List;

public class ParkingInspectAbnormal extends BaseActivity {
	private TextView txvTopTitle, txvTopOp, txvItemName, txvItemContent,
			txvItemResult;
	private EditText edtItemRemark;
	private LinearLayout lnlTopBack, lnlTopOp;
	private ParkingInspectItemE item;
	private B_ParkingInspect_Sql bllOff;

	private MediaTakerGridView gvPhotos;
	private B_Photo_Sql bPhotoDB;
	private GridImageAdapter adp;
	private ImageButton imgDown;
	/**
	 * Kind code that tags this screen's photos in the local photo table and in downloads; saving,
	 * deleting and lookups all pass it.
	 */
	private final short FILE_KIND = 40;
	private FileTask fileTask;
	/**
	 * 拍照相关
	 */
	private LocationClient mLocationClient;
	private LocationE locationE = new LocationE();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_parkinginspect_abnormal);
		bllOff = new B_ParkingInspect_Sql(this);
		bPhotoDB = new B_Photo_Sql(this);
		initView();
		initData();
	}

	private void initView() {
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
		txvTopOp = (TextView) findViewById(R.id.txvTopOp);
		txvTopOp.setText("保存");
		txvItemName = (TextView) findViewById(R.id.txvItemName);
		txvItemContent = (TextView) findViewById(R.id.txvItemContent);
		txvItemResult = (TextView) findViewById(R.id.txvItemResult);
		edtItemRemark = (EditText) findViewById(R.id.edtItemRemark);
		imgDown = (ImageButton) findViewById(R.id.imgDown);
		gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
	}

	private void initData() {
		item = (ParkingInspectItemE) getIntent().getSerializableExtra("Item");
		// The result comes from a separate extra that defaults to 0; values other than 1 or 2
		// leave the title and result text as the layout sets them.
		item.ItemResult = getIntent().getIntExtra("ItemResult", 0);
		lnlTopOp.setVisibility(getIntent().getBooleanExtra("IsCanSave", false) ? View.VISIBLE
				: View.INVISIBLE);
		if (item.ItemResult == 1) {
			txvTopTitle.setText("正常");
			txvItemResult.setText("正常");
			txvItemResult.setTextColor(Color.BLACK);
		} else if (item.ItemResult == 2) {
			txvTopTitle.setText("异常");
			txvItemResult.setText("异常");
			txvItemResult.setTextColor(Color.RED);
		}
		txvItemName.setText(item.ItemName);
		txvItemContent.setText(item.ItemContent);
		edtItemRemark
				.setText(item.ItemRemark == null ? "" : item.ItemRemark);
		// Places the cursor after any existing remark.
		edtItemRemark.setSelection(edtItemRemark.getText().toString().length());

		List<String> names = bPhotoDB.GetPhotoNameList(item.ID, FILE_KIND);
		adp = new GridImageAdapter(this, names);
		// User, function and project names are set on locationE before it is handed to the photo
		// grid.
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();
		locationE.functionName = "园区巡查";
		locationE.projectName = LocalStoreSingleton.getInstance()
				.getPrecinctName();
		gvPhotos.setMeidaAdapter(this, true, true, false, false, 9, adp, 1,
				locationE, false);
		getLocation();
		initFileView();
	}

	private void getLocation() {
		mLocationClient = mApplication.getLocationClient();
		mApplication
				.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
					@Override
					public void myLocationCallBack(BDLocation location,
							String Province, String City, String District) {
						// Stops the client as soon as the first result arrives, so only one
						// location is used.
						mLocationClient.stop();
						if (District.equals("")) {
							Log.e("TAG", "-->"
									+ location.getAddress().address);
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
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		lnlTopOp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only abnormal items (result 2) require a non-blank remark and at least one photo
				// before saving.
				if (item.ItemResult == 2) {
					if (edtItemRemark.getText().toString().trim().isEmpty()) {
						toastShow("请输入问题描述", Toast.LENGTH_SHORT);
						return;
					}
					if (adp.getFileNames().size() <= 0) {
						toastShow("请添加附件", Toast.LENGTH_SHORT);
						return;
					}
				}
				item.ItemRemark = edtItemRemark.getText().toString().trim();
				PhotoE report = new PhotoE();
				report.ClientTableID = item.ID;
				report.ServerTableID = item.ID;
				report.IsUpLoad = 0;
				report.FileKind = FILE_KIND;
				// Saves the current photo names under the item ID. On failure only a toast is
				// shown, and the item is still returned below with its old FileCount.
				ReturnCodeE code = bPhotoDB.Save(report, adp.getFileNames());
				if (code.Code < 0) {
					toastShow("附件保存失败", Toast.LENGTH_SHORT);
				} else {
					// FileCount is taken from the adapter so the count check in initFileView
					// matches what was saved.
					item.FileCount = adp.getFileNames().size();
					bllOff.updateParkingInspectItemFileCount(item.ID,
							item.FileCount, code);
				}

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("Item", item);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		imgDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears local photos for this item and empties the grid before downloading, so
				// the downloaded files replace the old set instead of adding to it.
				bPhotoDB.delete(item.ID, FILE_KIND, new ReturnCodeE());
				adp.RemoveAll();
				fileTask.downloadByFileID(item.ID, item.FileID, FILE_KIND);
			}
		});
	}

	/**
	 * 设置视频和照片内容
	 */
	private void initFileView() {
		// On a successful download the files are added to the grid, the grid is shown and the
		// download button is hidden.
		fileTask = new FileTask(ParkingInspectAbnormal.this, mHttpTask,
				new FileTask.OnSuccListener() {

					@Override
					public void onSucc(List<String> filePaths) {
						adp.addItems(filePaths);
						adp.notifyDataSetChanged();
						imgDown.setVisibility(View.GONE);
						gvPhotos.setVisibility(View.VISIBLE);
					}
				}, null);
		// Example: FileCount 3 with 1 local photo shows the download button; FileCount 3 with 3
		// local photos shows the grid directly.
		if (item.FileCount == 0) {
			gvPhotos.setVisibility(View.VISIBLE);
		} else {
			if (bPhotoDB.GetPhotoNameList(item.ID, FILE_KIND).size() != item.FileCount)
				imgDown.setVisibility(View.VISIBLE);
			else
				gvPhotos.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	private void onBack() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every activity result to the photo grid.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}
}
