/*
 * Shows one empty-house inspection item marked normal or abnormal and lets the user edit its
 * remark and attach photos. Photos are read from and saved to the local photo database under file
 * kind 30. The item count is updated through the inspection database, and the edited item is
 * passed back to the caller as the "Item" result. On create, a location request fills the shared
 * LocationE that the photo grid receives. The intent's item fills the views, and the photo adapter
 * is built before FileTask is set up, because FileTask's success callback writes into that
 * adapter. Click listeners are attached in onResume. Download replaces local photos with server
 * copies, and save validates input, stores photos and finishes with RESULT_OK.
 */
package com.brirador.wygljava.activity.emptyHouseInspect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.emptyHouseInspect.B_EmptyHouseInspect_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.emptyHouseInspect.EmptyHouseInspectItemE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.List;

public class EmptyHouseInspectAbnormal extends BaseActivity {

    private TextView txvTopTitle;
    private LinearLayout lnlTopBack;
    private LinearLayout lnlTopOp;
    private TextView txvTopOp;
    private ImageButton imgDown;
    private MediaTakerGridView gvPhotos;
    private EmptyHouseInspectItemE item;//功能项目:正常或异常的项目
    private TextView txvItemName;//项目名称
    private TextView txvItemContent;//项目内容
    private TextView txvItemResult;//巡检结果
    private EditText edtItemRemark;//问题描述
    private B_EmptyHouseInspect_Sql bllOff;//数据库
    private B_Photo_Sql bPhotoDB;//图片数据库
    private GridImageAdapter adp;
    private FileTask fileTask;// 文件下载
    /**
     * Used as the kind key for every photo query, delete, save and download here, so files of
     * other kinds stay apart even when they share the item ID.
     */
    private final short FILE_KIND = 30;//文件类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_emptyhouseinspect_abnormal);
        bllOff = new B_EmptyHouseInspect_Sql(this);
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
        //异常
        txvItemName = (TextView) findViewById(R.id.txvItemName);
        txvItemContent = (TextView) findViewById(R.id.txvItemContent);
        txvItemResult = (TextView) findViewById(R.id.txvItemResult);
        edtItemRemark = (EditText) findViewById(R.id.edtItemRemark);
        imgDown = (ImageButton) findViewById(R.id.imgDown);
        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
    }

    /**
     * Handed to the media grid in initData before the location callback arrives, so Addr is filled
     * in on the same object later, after the grid already holds it.
     */
    private LocationE locationE = new LocationE();//描述对象
    private void initData() {
        /*************************************定位******************************************/
        getLocation();
        item = (EmptyHouseInspectItemE) getIntent().getSerializableExtra("Item");
        // The ItemResult extra replaces whatever the serialized item carried, defaulting to 0.
        // Only 1 (black text) and 2 (red text) change the title and result views; other values
        // leave them as laid out.
        item.ItemResult=getIntent().getIntExtra("ItemResult",0);
        if (item.ItemResult == 1){
            txvTopTitle.setText("正常");
            txvItemResult.setText("正常");
            txvItemResult.setTextColor(0xff000000);
        }
        else if (item.ItemResult == 2){
            txvTopTitle.setText("异常");
            txvItemResult.setText("异常");
            txvItemResult.setTextColor(0xffff0000);
        }
        txvItemName.setText(item.ItemName);
        txvItemContent.setText(item.ItemContent);
        edtItemRemark.setText(item.ItemRemark == null ? "" : item.ItemRemark);
        // Moves the cursor to the end of any remark already loaded, so typing appends to it.
        edtItemRemark.setSelection(edtItemRemark.getText().toString().length());
        List<String> listFileName = bPhotoDB.GetPhotoNameList(item.ID, FILE_KIND);
        adp = new GridImageAdapter(EmptyHouseInspectAbnormal.this, listFileName);
        // The grid is configured with a limit of 9 and receives locationE, whose address may still
        // be unset at this point.
        gvPhotos.setMeidaAdapter(EmptyHouseInspectAbnormal.this, true, true, false, false, 9, adp,1,locationE,false);
        initFileView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are reattached on every resume; each call replaces the previous listener.
        lnlTopBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBack();
            }
        });
        lnlTopOp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only an abnormal result (2) must have a non-blank remark and at least one
                // attached file. A normal result can be saved with neither.
                if (item.ItemResult == 2)
                {
                    if(edtItemRemark.getText().toString().trim().isEmpty())
                    {
                        toastShow("请输入问题描述", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (adp.getFileNames().size() <= 0)
                    {
                        toastShow("请添加附件", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                item.ItemRemark = edtItemRemark.getText().toString().trim();
                PhotoE photoE = new PhotoE();
                photoE.ClientTableID = item.ID;
                photoE.ServerTableID = item.ID;
                photoE.IsUpLoad = 0;
                photoE.FileKind = FILE_KIND;
                // The PhotoE carries the item ID as both client and server table ID, marked not
                // uploaded, with kind 30. It acts as the template for saving every file name in
                // the adapter.
                ReturnCodeE re = bPhotoDB.Save(photoE, adp.getFileNames());
                /*************** 保存图片****************/
                if(re.Code<0){
                    toastShow("附件保存失败", Toast.LENGTH_SHORT);
                }
                else{
                    // FileCount is set to the number of adapter file names and written to the
                    // inspection table, so initFileView can later compare it against the local
                    // photo count.
                    item.FileCount = adp.getFileNames().size();
                    bllOff.updateEmptyHouseInspectItemFileCount(item.ID, item.FileCount, re);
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
                // Local photos of this kind are deleted and the adapter cleared before
                // downloading, so the success callback's list becomes the full set rather than
                // being appended to stale entries.
                bPhotoDB.delete(item.ID, FILE_KIND, new ReturnCodeE());
                adp.RemoveAll();
                fileTask.downloadByFileID(item.ID, item.FileID, FILE_KIND);
            }
        });
    }

    // 文件下载相关
    private void initFileView() {
        // On success the downloaded names are added to the adapter. The download button is hidden
        // and the grid shown, which reverses the state chosen below.
        fileTask = new FileTask(EmptyHouseInspectAbnormal.this, mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> listFileName) {
                adp.addItems(listFileName);
                adp.notifyDataSetChanged();
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }, null);
        // Picks which view to show. With no files expected, or with a matching local count, the
        // grid is shown. For example, FileCount 3 with only 1 local photo shows the download
        // button instead, and the grid keeps its layout visibility.
        if (item.FileCount == 0) {
            gvPhotos.setVisibility(View.VISIBLE);
        } else if (bPhotoDB.GetPhotoNameList(item.ID, FILE_KIND).size() != item.FileCount) {
            imgDown.setVisibility(View.VISIBLE);
        } else {
            gvPhotos.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // The back arrow and the system back key both end here with RESULT_CANCELED, so the caller
        // receives no item and any unsaved edits are dropped.
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Forwards every activity result, whatever its request code, to the media grid so it can
        // pick up newly taken or chosen media.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
    }

    /*************************************定位******************************************/
    private void getLocation() {
        locationE.functionName = "空关巡查";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        locationE.projectName = LocalStoreSingleton.getInstance().getDepartmentName();
        // The client is stopped inside the callback after the first result, so only one location
        // fix sets Addr.
        LocationClient mLocationClient = mApplication.getLocationClient();
        //定位
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation bdLocation, String city,
                                           String district, String errorString) {
                mLocationClient.stop();
                // Falls back to a fixed placeholder address when the callback reports an error
                // string or the fix has no address string.
                if (!TextUtils.isEmpty(errorString) || TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    locationE.Addr = "未获取到当前定位信息";
                } else {
                    locationE.Addr = bdLocation.getAddrStr();
                }
            }
        });
        mLocationClient.start();
    }

}
