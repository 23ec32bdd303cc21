/*
 * Records one item's spot-check outcome. Reads the item's fields from the launching intent, shows
 * them, and preselects the stored non-conformance cause. Lets the user attach photos kept in a
 * local photo store under the item ID and FILE_KIND. When a check file ID is given, it fetches the
 * earlier check images from the server and lists them in a second grid. Tapping the top action
 * validates non-conforming items, saves the photo records, and returns the item's values to the
 * caller with RESULT_OK.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.B_QualityReCheck;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

public class QualityReCheckAbnormal extends BaseActivity {
    TextView txvTitle,txvTopOp,txvItemName;
    LinearLayout lnlTopOp,lnlTopBack;
    EditText txtReCheckRemark;
    MediaTakerGridView gvPhotos;
    GridView gvCheckPhotos;
    GridHttpImgAdapter gridImageAdapter;
    TextView txvIsPass,txvCheckRemark;
    RadioGroup rdgConformCause;

    /**
     * Used both to load saved photos in initData and to save them in the top action handler, so
     * both sides must use the same value.
     */
    short FILE_KIND = 85;
    /**
     * Filled from the intent in initData, and the source of the ID and IsConform values sent back
     * on completion.
     */
    QualityReCheckDetailE detail = new QualityReCheckDetailE();
    /**
     * Shared by the photo save in the click handler and by onHttpSuccess; each overwrites it.
     */
    ReturnCodeE rc = new ReturnCodeE();
    B_QualityReCheck BQ = new B_QualityReCheck();
    /**
     * Server file IDs of the earlier check images, filled by onHttpSuccess and passed to
     * ImageActivity as a comma-joined string.
     */
    List<Long> arrPhoto = new ArrayList<Long>();
    /**照片数据库操作对象*/
    private B_Photo_Sql bPhotoDB;
    private GridImageAdapter adp;

    String departmentName;

    /**
     * The same object goes to the photo grid in initData, and the location callback later sets
     * Addr on it.
     */
    private LocationE locationE = new LocationE();
    /**定位客户*/
    private LocationClient mLocationClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecheck_abnormal);
        bPhotoDB = new B_Photo_Sql(this);
        initView();
        initData();
        // Starts after initData, so locationE's name and project fields are set before any address
        // arrives.
        getLocation();
    }

    private void initView(){
        txvTitle = (TextView)findViewById(R.id.txvTopTitle);
        txvTopOp = (TextView)findViewById(R.id.txvTopOp);
        lnlTopOp = (LinearLayout)findViewById(R.id.lnlTopOp);
        lnlTopBack = (LinearLayout)findViewById(R.id.lnlTopBack);
        txvItemName = (TextView)findViewById(R.id.txvItemName);
        txtReCheckRemark = (EditText)findViewById(R.id.txtReCheckRemark);

        gvPhotos = (MediaTakerGridView)findViewById(R.id.gvPhotos);
        gvCheckPhotos = (GridView)findViewById(R.id.gvCheckPhotos);
        txvIsPass = (TextView)findViewById(R.id.txvIsPass);
        txvCheckRemark = (TextView)findViewById(R.id.txvCheckRemark);
        rdgConformCause = (RadioGroup)findViewById(R.id.rdgConformCause);
    }

    private void getLocation(){
        //移动位置
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation location, String provinceName, String cityName ,String countyName) {
                // Stops after the first callback, so the location is taken only once.
                mLocationClient.stop();
                // Addr is set only when countyName is empty and an address string exists;
                // otherwise it stays unchanged.
                if(TextUtils.isEmpty(countyName) && !TextUtils.isEmpty(location.getAddrStr())){
                    locationE.Addr = location.getAddrStr();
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
                finish();
            }
        });

        // 点击图片
        gvCheckPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Joins the IDs with commas, e.g. 12 and 34 give "12,34"; the tapped position is
                // passed along with them.
                String ImgIDs = "";
                for(int i=0;i<arrPhoto.size();i++){
                    if(i == 0)
                        ImgIDs = String.valueOf(arrPhoto.get(i));
                    else
                        ImgIDs = ImgIDs + "," + String.valueOf(arrPhoto.get(i));
                }
                Intent intent = new Intent(QualityReCheckAbnormal.this,ImageActivity.class);
                intent.putExtra("Position", position);
                intent.putExtra("ImgUrls", ImgIDs);
                startActivity(intent);
            }
        });

        lnlTopOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays 0 for conforming items, so they return a cause of 0.
                int ConformCause = 0;
                // Only non-conforming items are checked, in this order: cause, remark, at least
                // one photo. The first missing one shows a toast and stops the save.
                if(detail.IsConform == 0){
                    ConformCause = GetConformCause();
                    if(ConformCause <= 0){
                        toastShow("请选择不符合原因",Toast.LENGTH_SHORT);
                        return;
                    }

                    if(txtReCheckRemark.getText().toString().trim().isEmpty()){
                        toastShow("请输入描述",Toast.LENGTH_SHORT);
                        return;
                    }

                    if(adp.getFileNames().size()<=0){
                        toastShow("请上传照片",Toast.LENGTH_SHORT);
                        return ;
                    }

                }

                // The photo record uses detail.ID as both the client and server table ID, and it
                // is saved for conforming items as well.
                PhotoE photoE = new PhotoE();
                photoE.ClientTableID = detail.ID;
                photoE.ServerTableID = detail.ID;
                photoE.IsUpLoad = 0;
                photoE.FileKind = FILE_KIND;
                rc = bPhotoDB.Save(photoE, adp.getFileNames());

                // Only a positive Code counts as success; the result marks the item rechecked (1)
                // and carries the user's cause and trimmed remark.
                if(rc.Code > 0){
                    Intent intent = new Intent();
                    intent.putExtra("ID",detail.ID);
                    intent.putExtra("IsReChecked",(short)1);
                    intent.putExtra("IsConform",detail.IsConform);
                    // Sent as a short, the same type this screen reads for ConformCause in
                    // initData.
                    intent.putExtra("ConformCause",(short)ConformCause);
                    intent.putExtra("ReCheckRemark",txtReCheckRemark.getText().toString().trim());

                    setResult(Activity.RESULT_OK, intent);

                    finish();
                }
                else{
                    toastShow("操作失败！原因："+rc.Summary, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initData(){
        txvTopOp.setText("完成");

        Intent intent = getIntent();

        // Missing extras fall back to 0; a CheckFileID of 0 skips the server image fetch below.
        detail.ID = intent.getLongExtra("ID", 0L);
        detail.ItemName = intent.getStringExtra("ItemName");
        detail.IsPass = intent.getShortExtra("IsPass",(short)0);
        detail.CheckRemark = intent.getStringExtra("CheckRemark");
        detail.IsReChecked = intent.getShortExtra("IsReChecked",(short)0);
        detail.ReCheckRemark = intent.getStringExtra("ReCheckRemark");
        detail.IsConform = intent.getShortExtra("IsConform",(short)0);
        detail.ConformCause = intent.getShortExtra("ConformCause",(short)0);
        detail.CheckFileID = intent.getLongExtra("CheckFileID", 0L);

        departmentName = intent.getStringExtra("DepartmentName");

        txvItemName.setText(detail.ItemName);
        txtReCheckRemark.setText(detail.ReCheckRemark);

        txvIsPass.setText(detail.IsPass == 1 ?"合格":"不合格");
        txvCheckRemark.setText(detail.CheckRemark);

        // Causes 1 to 6 map to rb1 to rb6, and any other value leaves nothing checked.
        // GetConformCause reads the cause back from the button's tag, so the tags must hold these
        // same numbers.
        if(detail.ConformCause == 1){
            rdgConformCause.check(R.id.rb1);
        }else if(detail.ConformCause == 2){
            rdgConformCause.check(R.id.rb2);
        }else if(detail.ConformCause == 3){
            rdgConformCause.check(R.id.rb3);
        }else if(detail.ConformCause == 4){
            rdgConformCause.check(R.id.rb4);
        }else if(detail.ConformCause == 5){
            rdgConformCause.check(R.id.rb5);
        }else if(detail.ConformCause == 6){
            rdgConformCause.check(R.id.rb6);
        }

        // Only IsConform 1 counts as conforming and hides the cause group; any other value,
        // including the default 0, shows it.
        if(detail.IsConform == 1){
            txvTitle.setText("抽查符合");
            rdgConformCause.setVisibility(View.GONE);
        }else{
            txvTitle.setText("抽查不符合");
            rdgConformCause.setVisibility(View.VISIBLE);
        }

        locationE.functionName = "品质抽查";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        locationE.projectName = departmentName;

        //照片
        List<String> photoNameList = bPhotoDB.GetPhotoNameList(detail.ID, FILE_KIND);
        adp = new GridImageAdapter(QualityReCheckAbnormal.this, photoNameList);
        gvPhotos.setMeidaAdapter(QualityReCheckAbnormal.this,true,false,false,false,3,adp,1,locationE,true);

        // Fetches the earlier check images only for a positive file ID.
        if(detail.CheckFileID > 0)
            runRunnable();
    }

    private void runRunnable() {
        BaseRequestBean requestbean = new BaseRequestBean();
        requestbean.t = BQ;
        requestbean.Data = BQ.getStepImage(detail.CheckFileID);
        // The answer arrives asynchronously in onHttpSuccess, matched by its code.
        mHttpTask.doRequest(requestbean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String code) {
        super.onHttpSuccess(data, code);
        // Only this response code is handled here; other codes go to the base class alone.
        if (code.equals("9902")) {
            // The response code sets rc: "-999" gives -999, "0000" gives 1, and a null records
            // field gives -998. Any other case leaves rc as it was.
            if (data.NWRespCode.equals("-999")) {
                rc.Code = -999;
                rc.Summary = data.NWErrMsg;
            } else if (data.NWRespCode.equals("0000")) {
                rc.Code = 1;
                rc.Summary = data.NWErrMsg;
            } else if (data.records == null) {
                rc.Code = -998;
                rc.Summary = "数据为空";
            }
            if (rc.Code > 0) {
                List<?> record = data.Record;
                // Cleared first so that a repeated response does not duplicate IDs.
                arrPhoto.clear();
                for (int i = 0; i < record.size(); i++) {
                    // Each record is turned back into JSON text and parsed into SystemFileE just
                    // to take its ID.
                    String jsonStr = ((JSONObject) (record.get(i)))
                            .toJSONString();
                    SystemFileE fileE = JSON.parseObject(jsonStr,
                            SystemFileE.class);
                    arrPhoto.add(fileE.ID);
                }
                gridImageAdapter = new GridHttpImgAdapter(this,
                        arrPhoto);
                gvCheckPhotos.setAdapter(gridImageAdapter);
            } else {
                toastShow(rc.Summary, Toast.LENGTH_SHORT);
                return;
            }
        }
    }

    /**
     * Returns the checked button's tag as a number, or 0 when none is checked.
     */
    private int GetConformCause(){
        int radioButtonId = rdgConformCause.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked, which this test turns into
        // 0.
        if(radioButtonId > 0){
            // The tag must be a numeric string; anything else makes Integer.valueOf throw
            // NumberFormatException.
            int i = Integer.valueOf(findViewById(radioButtonId).getTag().toString());
            return i;
        }
        else{
            return 0;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the photo grid so it can pick up captured or chosen media.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
    }
}
