/*
 * Lets the user record a recheck result for an abnormal inspection item, with a remark and
 * attached media. onCreate creates the photo and task stores, binds the widgets, then runs
 * initData. initData starts a one-shot location request into locationE, shows the item details
 * from the launching intent, and loads stored abnormal photos (kind 10) and earlier recheck photos
 * (kind 11) into two grid adapters. The save listener, attached in onResume, checks the remark and
 * the recheck media count, writes them through SaveReCheck and hands the remark back to the
 * caller. Media captured by the recheck grid come back through onActivityResult.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equipBuild.CheckItemInspectE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import java.util.ArrayList;
import java.util.List;

public class EquipBuildInspectEquipReCheck extends BaseActivity {
    LinearLayout lnlTopBack;
    Button btnSave;

    TextView txvItemName;
    TextView txvEquipName;
    TextView txvOpUserName;
    TextView txvItemRemark;
    TextView txvOpDate;
    EditText txtReCheckRemark;
    MediaTakerGridView gvReCheckPhotos;
    GridView gvPhotos;

    GridImageAdapter adpAbnormal;
    GridImageAdapter adpReCheck;

    B_Photo_Sql bPhotoDB;

    String equipName, itemName, opDate, opUserName, itemRemark, recheckRemark;
    long inspectPlanID, id, clientID;

    B_InspectTask_Sql bllOff;

    /**
     * Shared with the recheck grid in initData and filled by the location callback in getLocation,
     * so both work on this same instance.
     */
    private LocationE locationE = new LocationE();


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_build_inspect_equip_recheck);

        bPhotoDB = new B_Photo_Sql(this);
        bllOff = new B_InspectTask_Sql(this);

        initView();
        initData();

    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        btnSave = (Button) findViewById(R.id.btnSave);

        txvItemName = (TextView) findViewById(R.id.txvItemName);
        txvEquipName = (TextView) findViewById(R.id.txvEquipName);
        txvOpUserName = (TextView) findViewById(R.id.txvOpUserName);
        txvItemRemark = (TextView) findViewById(R.id.txvItemRemark);
        txvOpDate = (TextView) findViewById(R.id.txvOpDate);
        txtReCheckRemark = (EditText) findViewById(R.id.txtReCheckRemark);
        gvPhotos = (GridView) findViewById(R.id.gvPhotos);
        gvReCheckPhotos = (MediaTakerGridView) findViewById(R.id.gvReCheckPhotos);
    }

    /**
     * Listeners are attached here rather than in initView, so they are set again on every resume.
     * The adapters they use already exist because initData runs earlier, in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lnlTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EquipBuildInspectEquipReCheck.this.finish();
            }
        });

        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position indexes the abnormal adapter's file-name list, which
                // initData fills from the kind-10 photo query.
                PhotoShowViewActivity.setPaperSource(adpAbnormal.getFileNames().get(position));
                Intent intent = new Intent(EquipBuildInspectEquipReCheck.this, PhotoShowViewActivity.class);
                startActivity(intent);
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckItemInspectE m = new CheckItemInspectE();
                m.ID = id;
                m.ClientID = clientID;
                m.InspectPlanID = inspectPlanID;
                // The status value 2 is sent unchanged on every save from this screen.
                m.RecheckStatus = 2;
                m.RecheckUserID = LocalStoreSingleton.getInstance().getUserId();
                // The remark is trimmed, so a remark of only spaces becomes empty and the check
                // below rejects it.
                m.RecheckRemark = txtReCheckRemark.getText().toString().trim();

                //检查
                if (m.RecheckRemark == null || m.RecheckRemark.isEmpty()) {
                    toastShow("请输入复检结果！", Toast.LENGTH_SHORT);
                    return;
                }


                //检查提交的复检图片数量
                if (adpReCheck.getCount() <= 1) {
                    toastShow("请上传附件！", Toast.LENGTH_SHORT);
                    return;
                }

                // Sends every file name held by the recheck adapter along with the record,
                // including any loaded from earlier kind-11 photos.
                ReturnCodeE re = bllOff.SaveReCheck(m, adpReCheck.getFileNames());

                //保存
                if (re.Code > 0) {
                    toastShow("操作成功！", Toast.LENGTH_SHORT);
                    Intent returnIntent = new Intent();
                    // The trimmed remark goes back to the caller together with RESULT_OK.
                    returnIntent.putExtra("RecheckRemark", m.RecheckRemark);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    toastShow("操作失败！原因：" + re.Summary, Toast.LENGTH_SHORT);
                }

            }
        });
    }

    private void initData() {
        // Starts the location request before the intent is read, so the address can arrive while
        // the screen is being filled.
        getLocation();
        Intent it = getIntent();

        equipName = it.getStringExtra("EquipName");
        itemName = it.getStringExtra("ItemName");
        opDate = it.getStringExtra("OpDate");
        opUserName = it.getStringExtra("OpUserName");
        itemRemark = it.getStringExtra("ItemRemark");
        recheckRemark = it.getStringExtra("RecheckRemark");
        // Missing ids default to 0. A clientID of 0 skips the photo queries below, and both grids
        // start empty.
        inspectPlanID = it.getLongExtra("InspectPlanID", 0);
        id = it.getLongExtra("ID", 0);
        clientID = it.getLongExtra("ClientID", 0);

        //显示数据
        txvItemName.setText(itemName);
        txvEquipName.setText(equipName);
        txvItemRemark.setText(itemRemark);
        txvOpUserName.setText(opUserName);
        // Drops the seconds for display: a value in the form yyyy-MM-dd HH:mm:ss is shown as
        // yyyy-MM-dd HH:mm.
        txvOpDate.setText(DataUtils.getDateStrFormat(opDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        // Pre-fills the editable field with any earlier recheck remark, so saving again overwrites
        // it.
        txtReCheckRemark.setText(recheckRemark);

        //展示复检异常图片，复检结果图片
        adpAbnormal = new GridImageAdapter(this, new ArrayList<Integer>(), 80, 80);
        adpReCheck = new GridImageAdapter(this);

        gvPhotos.setAdapter(adpAbnormal);


        //按应用设置（第43项）决定复检图片控件的配置
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(43) == 0) {
            gvReCheckPhotos.setMeidaAdapter(this, true, true, false, false, 3, adpReCheck, 1, locationE, false);
        } else {
            gvReCheckPhotos.setMeidaAdapter(this, true, false, false, false, 3, adpReCheck, 1, locationE, false);
        }


        List<String> lstPhotos = new ArrayList<String>();
        List<String> lstReCheckPhotos = new ArrayList<String>();
        if (clientID > 0){
            //获取异常照片
            lstPhotos = bPhotoDB.GetPhotoNameList(clientID, id, (short) 10);
            //获取复检结果照片
            lstReCheckPhotos = bPhotoDB.GetPhotoNameList(clientID, id, (short) 11);
        }

        for (String str : lstPhotos) {
            adpAbnormal.addOneItem(str);
        }
        for (String str : lstReCheckPhotos) {
            adpReCheck.addOneItem(str);
        }

        // Refreshes both grids once, after all items are added.
        adpAbnormal.notifyDataSetChanged();
        adpReCheck.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the recheck grid, whatever its request code, so media
        // it launched for are added to adpReCheck.
        gvReCheckPhotos.getMeidaPath(requestCode,resultCode,data);
    }

    /**
     * 获取当前定位信息
     */
    private void getLocation() {
        // These fields are set immediately. Addr is filled only later, by the callback.
        this.locationE.functionName = "设备巡检";
        this.locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        this.locationE.projectName = LocalStoreSingleton.getInstance().getDepartmentName();

        // 获得当前位置
        final LocationClient mLocationClient=mApplication.getLocationClient();
        // The callback is registered before start() so the first result reaches it.
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {

            @Override
            public void myLocationCallBack(BDLocation bdLocation, String info1, String info2, String errorMsg) {
                // The client is stopped on the first callback, so each screen gets one location
                // result.
                mLocationClient.stop();
                // Addr is the reported address only when there is no error message and the address
                // is non-empty. Otherwise it gets a fixed not-found text.
                if (TextUtils.isEmpty(errorMsg) && !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    locationE.Addr = bdLocation.getAddrStr();
                } else {
                    locationE.Addr = "未获取到当前定位信息";
                }
            }
        });

        mLocationClient.start();
    }
}
