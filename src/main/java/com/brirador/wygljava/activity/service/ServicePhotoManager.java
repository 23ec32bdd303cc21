/*
 * Activity that shows a service record's attachments in two grids and lets the user add or delete
 * them, then hands the edited list back to the caller. initData splits the incoming PhotoE list
 * into local files, listed by path, and server files, listed by ID. New media from camera, picker,
 * recorder or drawing pad is appended through addFile, and deletions go through removeFile, so lst
 * stays in step with both adapters. onBack returns lst, the last camera time and a read-only flag
 * as the activity result.
 */
package com.brirador.wygljava.activity.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.Service.ServiceDetailFragment;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;

public class ServicePhotoManager extends BaseActivity {
	/**
	 * Holds every attachment, local and uploaded, and is the list returned by onBack; initData
	 * replaces it with the caller's PhotoList extra, which must be present because the loop
	 * iterates it directly.
	 */
	private ArrayList<PhotoE> lst = new ArrayList<PhotoE>();
	
	/*views*/
	private TextView txvTopTitle;
	private Button btnSave;
    private LinearLayout lnlTopBack;
    
    /*vars*/
    private GridImageAdapter adp;                    //本地数据库数据
    private GridHttpImgAdapter adpUrl;               //服务器数据
    private MediaTakerGridView gvPhotos;
    private FullSizeGridView gvPhotosUrl;
    private ArrayList<String> lstName = new ArrayList<String>();
    private ArrayList<Long> lstId = new ArrayList<Long>();
	private B_Service_Sql bllOff;
	private boolean isOnLine;
	private long ServiceID;
	private String PhotoType; 
	private Date takePhotoTime;
    private boolean IsNow;
    
    public static final String EXTRA_IS_READ_ONLY = "extra_is_read_only";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_service_manager_photo);
		bllOff = new B_Service_Sql(this);
		InitView();
		initData();
	}
	
	private void InitView() {
		txvTopTitle = (TextView)findViewById(R.id.txvTopTitle);
		txvTopTitle.setText("图片管理");
		lnlTopBack = (LinearLayout)findViewById(R.id.lnlTopBack);
		btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setVisibility(View.GONE);
		
		gvPhotos = (MediaTakerGridView)findViewById(R.id.gvPhotos);
		gvPhotosUrl = (FullSizeGridView) findViewById(R.id.gvPhotosUrl);
	} 
	
	private void initData() {
		ServiceID = getIntent().getLongExtra("ServiceID", 0);
		isOnLine = getIntent().getBooleanExtra("isOnLine", true);
		PhotoType = getIntent().getStringExtra("PhotoType");
		lst = (ArrayList<PhotoE>) getIntent().getSerializableExtra("PhotoList");
        IsNow = getIntent().getBooleanExtra("IsNow", false);

		/*判断在线状态是否变化，表单是否可编辑，最终得到在服务器上的图片中 filedName 和 fileID 的集合  */
		for (PhotoE photoE : lst) {
			// Online with isEdit false, files with IsUpLoad 0 go to the path grid and uploaded
			// ones to the ID grid; otherwise every entry is shown by file name, e.g. [uploaded A,
			// local B] gives lstId=[A.ID], lstName=[B.FileName] online but lstName=[A, B] offline.
			if (isOnLine && !bllOff.isEdit(ServiceID)) {
				if (photoE.IsUpLoad == 0) {
					lstName.add(photoE.FileName);
				} else {
					lstId.add(photoE.ID);
				}	
			} else {
				lstName.add(photoE.FileName);
			}
		}
		
		/*初始化本地数据库提出需要展示 步骤标签&填报人&位置信息 的图片集合 */
		adp=new GridImageAdapter(this,lstName);
        // When not IsNow the add tile is removed, so the path grid only displays existing files.
        if (!IsNow) {
            adp.RemoveAddPhoto();
            btnSave.setVisibility(View.GONE);
        }

        locationE = new LocationE();
        locationE.functionName = "报事报修";
        locationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();

        // The location request is asynchronous: the callback later fills Addr into this same
        // locationE object, so labels made before a fix arrives carry no address.
        if (ServiceDetail.getIsNeedPhotoLabel()){
            //获取位置信息
            getLocation();

            gvPhotos.setOption(1, locationE, true);
        }
		// The final flag passes !IsNow so the grid's read-only mode matches the removed add tile.
		gvPhotos.setMeidaAdapter(this,
				ServiceDetailFragment.getAddPhotoMethod("take", PhotoType),
				ServiceDetailFragment.getAddPhotoMethod("pick", PhotoType),
				ServiceDetailFragment.getAddPhotoMethod("audio", PhotoType), 
				false,
				ServiceDetailFragment.getAddPhotoMethod("draw", PhotoType),
				9, adp,!IsNow);
		
		/*初始化服务器请求的图片集合  */
		adpUrl = new GridHttpImgAdapter(this, lstId);
        adpUrl.setOnItemClickCommonListener(gvPhotosUrl);
        gvPhotosUrl.setAdapter(adpUrl);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are attached on each resume, replacing the previous ones.
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		
		gvPhotos.setOnMediaTakeListener(new MediaTaker.OnMediaTakeListener() {
			@Override
			public void takeImageResult(String path) {										//相机拍照
				addFile(path);
				adp.addOneItem(path);
				// Only camera shots update takePhotoTime, which onBack reports to the caller.
				takePhotoTime = new Date();
			}
			@Override
			public void pickImageResult(ArrayList<ImageEntry> imageList) {	   				//图片选择器
				// This local list shadows the field; addFile still appends to the field lst.
				List<String> lst = new ArrayList<>();
				for (ImageEntry imageE : imageList) {
					lst.add(imageE.path);
					addFile(imageE.path);
				}
				adp.addItems(lst);
			}
			@Override
			public void audioRecordResult(String path) {									//录音
				addFile(path);
				adp.addOneItem(path);
			}
			@Override
			public void drawResult(String path) {											//手绘板图片
				addFile(path);
				adp.addOneItem(path);
			}
			@Override
			public void videoRecordResult(String path) {									//录像
				addFile(path);
				adp.addOneItem(path);
			}

			@Override
			public void onTakeFinish() {
				adp.notifyDataSetChanged();
			}
		});

		gvPhotos.setOnMediaRemoveListener(new MediaTakerGridView.OnRemoveListener() {
			@Override
			public void remove(int position) {
				// lst is trimmed before the adapter, using the same grid position, since
				// removeFile counts only local entries to find it.
				removeFile(position, true);
                adp.RemoveOneItem(adp.getFileName(position));
				adp.notifyDataSetChanged();
			}
		});
		
		gvPhotosUrl.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
				new AlertDialog.Builder(ServicePhotoManager.this)
				.setTitle("提醒")
				.setMessage("确认删除此附件")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// isLocal false makes removeFile count only uploaded entries, matching
						// positions in the ID grid.
						removeFile(position, false);
						adpUrl.RemoveOneItem(position);
						adpUrl.notifyDataSetChanged();
					}
				}).show();
				return true;
			}
		});
	}
	
	/*照相过程中获取位置信息*/
    private LocationE locationE;
    private LocationClient mLocationClient;
	private void getLocation(){
		mLocationClient = mApplication.getLocationClient();
		mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
			@Override
			public void myLocationCallBack(BDLocation location, String city, String cityCode, String errMsg) {
				//定位成功且有地址时记录地址
				mLocationClient.stop();
				if (TextUtils.isEmpty(errMsg) && !TextUtils.isEmpty(location.getAddrStr())) {
					locationE.Addr = location.getAddrStr();
				}
			}
		});
		mLocationClient.start();
	}

	private void addFile(String path) {
		PhotoE photoE = new PhotoE();
		photoE.FileName = path;
		photoE.PhotoType = PhotoType;
		lst.add(photoE);
	}
	
	/**
	 * Maps a grid position to an index in lst by counting entries of the matching kind: with lst =
	 * [uploaded A, local B, local C], removing local position 1 counts B as 1 and C as 2, so index
	 * 2 is removed; if no entry matches, nothing is removed.
	 */
	private void removeFile(int index, boolean isLocal) {
		if (isOnLine && !bllOff.isEdit(ServiceID)) {
			int k = 0;
			for (int i = 0; i < lst.size(); i++) {
				if ((lst.get(i).IsUpLoad == 0) == isLocal) {
					k++;
					if (k == (index + 1)) {
						lst.remove(i);
						return;
					}
				}
			}
		} else {
			// With a single grid its positions follow lst order, so the index is used directly.
			lst.remove(index);
		}
	}
	
	private void onBack() {
		/* 传值的Intent器 */
		Intent intent = new Intent();
		intent.putExtra("PhotoList", lst);
		// TakePhotoTime is added only when a camera photo was taken during this visit.
		if (takePhotoTime != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("TakePhotoTime", takePhotoTime);
			intent.putExtras(bundle);
		}
        // Tells the caller whether the screen was opened read-only.
        intent.putExtra(EXTRA_IS_READ_ONLY, !IsNow);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		onBack();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from camera, picker and the other media screens are routed to the grid, which
		// calls back through the OnMediaTakeListener set in onResume.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}
}
