/*
 * A form for adding a follow-up record to a service item. The record is prefilled from intent
 * extras and the stored user; the user then edits the process info, the contact name and phone, an
 * optional follow type, and photos. Tapping save checks that process info is not empty, then
 * starts an upload through mHttpUpload with FILE_KIND. The overridden Upload_ hooks supply the
 * record, send it, and build the photo list. Upload_GetFileList reads serviceFollow.ID, which only
 * Upload_Do sets from the server reply, so photos are listed only after a successful send. On
 * success a dialog confirms, then the screen finishes with RESULT_OK.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceFollowE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

public class ServiceFollowAddActivity extends BaseActivityUpload {
    /**
     * Passed to runRunnableUpload and received back as the FileKind parameter of
     * Upload_GetFileList, which stamps it on every PhotoE.
     */
    private final short FILE_KIND = 95;

    private HomeTitleBar titleBar;
    private EditText edtProcessInfo;
    private MediaTakerGridView gvPhotos;
    private EditText edtLinkCustomerName;
    private EditText edtLinkPhone;
    private TextView txvFollowUserName;
    private TextView txvFollowTime;
    private LinearLayout lnlSave;
    private LinearLayout follow_type_lylt;
    private CustomRadioGroup cg_follow_type;

    private GridImageAdapter adp;

    private B_Service bllOn;
    /**
     * The record being submitted; Upload_Do replaces this whole object with the server's parsed
     * reply.
     */
    private ServiceFollowE serviceFollow;

    private LocationClient mLocationClient = null;
    /**
     * Text data for photo labels; Addr is filled in later by the location callback, not at
     * creation.
     */
    private LocationE locationE;

    /**
     * Read from the intent; it controls whether the follow-type row is shown and whether
     * TreatmentLink gets a default.
     */
    private boolean IsNeedFollowType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_follow_add);

        bllOn = new B_Service();

        initView();
        initData();
    }

    private void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("新增跟进");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        edtProcessInfo = findViewById(R.id.edtProcessInfo);
        gvPhotos = findViewById(R.id.gvPhotos);
        edtLinkCustomerName = findViewById(R.id.edtLinkCustomerName);
        edtLinkPhone = findViewById(R.id.edtLinkPhone);
        txvFollowUserName = findViewById(R.id.txvFollowUserName);
        txvFollowTime = findViewById(R.id.txvFollowTime);
        lnlSave = findViewById(R.id.lnlSave);
        follow_type_lylt = findViewById(R.id.follow_type_lylt);
        cg_follow_type = findViewById(R.id.cg_follow_type);
    }

    private void initData() {
        IsNeedFollowType = getIntent().getBooleanExtra("IsNeedFollowType", false);

        serviceFollow = new ServiceFollowE();

        // Without a "ServiceID" extra, BusinessID becomes 0.
        serviceFollow.BusinessID = getIntent().getLongExtra("ServiceID", 0);
        serviceFollow.LinkCustomerName = getIntent().getStringExtra("LinkCustomerName");
        serviceFollow.LinkPhone = getIntent().getStringExtra("LinkPhone");
        serviceFollow.FollowUserID = LocalStoreSingleton.getInstance().getUserId();
        serviceFollow.FollowUserName = LocalStoreSingleton.getInstance().getUserName();
        serviceFollow.FollowTime = DataUtils.getNowToFormatNormal();
        serviceFollow.FinishiTime = "1900-01-01";//占位值

        edtLinkCustomerName.setText(serviceFollow.LinkCustomerName);
        edtLinkPhone.setText(serviceFollow.LinkPhone);
        txvFollowUserName.setText(serviceFollow.FollowUserName);
        txvFollowTime.setText(serviceFollow.FollowTime);

        locationE = new LocationE();
        locationE.functionName = "报事报修";
        locationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        // The location lookup starts before locationE is handed to the grid; its callback later
        // writes Addr into this same object.
        if (ServiceDetail.getIsNeedPhotoLabel()) {
            getLocation();//初始化位置信息
            gvPhotos.setOption(1, locationE, false);
        }
        // The adapter's file names are what Upload_GetFileList turns into PhotoE entries.
        adp = new GridImageAdapter(this, new ArrayList<>());
        gvPhotos.setMeidaAdapter(this, true, true, false, false, 9, adp);

        cg_follow_type.addButton(new String[]{" 联系施工单位 ", "处理1"}, 13, Color.parseColor("#333333"), -1, R.drawable.hx_task_radio_button_bg);
        cg_follow_type.setButtonLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50, 2 * 4);
        // The first button is checked before the listener is attached, so this call does not set
        // TreatmentLink.
        cg_follow_type.setChecked(0);
        cg_follow_type.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int postion) {
                // Positions map to 1-based strings: position 0 gives "1", position 1 gives "2".
                serviceFollow.TreatmentLink = "" + (postion + 1);
            }
        });
        // When the row is hidden, TreatmentLink keeps whatever value ServiceFollowE starts with,
        // because nothing here assigns it.
        if(IsNeedFollowType) {
            serviceFollow.TreatmentLink = "1";//默认 联系施工单位
            follow_type_lylt.setVisibility(View.VISIBLE);
        }
        else {
            follow_type_lylt.setVisibility(View.GONE);
        }
    }

    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation location, String latitude, String longtitude, String errorCode) {
                // The client stops on the first callback, whether or not there is an error, so
                // only one fix is taken.
                mLocationClient.stop();
                // Addr is written only when there is no error code and the address is non-empty;
                // otherwise the earlier value stays.
                if (TextUtils.isEmpty(errorCode)) {
                    if (!TextUtils.isEmpty(location.getAddrStr())) {
                        locationE.Addr = location.getAddrStr();
                    }
                }
            }
        });
        mLocationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is set again on every resume, and each new one replaces the old.
        lnlSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed, so input of only spaces counts as empty and fails the check
                // below.
                serviceFollow.ProcessInfo = edtProcessInfo.getText().toString().trim();
                serviceFollow.LinkCustomerName = edtLinkCustomerName.getText().toString().trim();
                serviceFollow.LinkPhone = edtLinkPhone.getText().toString().trim();

                if (serviceFollow.ProcessInfo.isEmpty()) {
                    toastShow("请输入处理进展！", Toast.LENGTH_SHORT);
                    return;
                }
                mHttpUpload.runRunnableUpload("正在新增跟进", 1, FILE_KIND);
            }
        });
    }

    @Override
    public List Upload_GetList(ReturnCodeE returnCode) {
        List listResult = new ArrayList();
        listResult.add(serviceFollow);

        return listResult;
    }

    @Override
    public BaseResponseData Upload_Do(List list) {
        BaseRequestBean baseRequest = bllOn.addFollow((ServiceFollowE) list.get(0));
        BaseResponseData response = mHttpTask.doSyncRequest(baseRequest);

        // If Record is null or empty, serviceFollow is left unchanged and its ID stays as it was.
        if (response.Record != null && !response.Record.isEmpty()) {
            int code = ((JSONObject) response.Record.get(0)).getIntValue("Code");
            String Summary = ((JSONObject) response.Record.get(0)).getString("Summary");
            // The first record replaces serviceFollow even when Code is zero or negative; that
            // case only adds a toast of Summary. The response is returned either way.
            serviceFollow = JSON.parseObject(((JSONObject) response.Record.get(0)).toJSONString(), ServiceFollowE.class);
            if (code <= 0) {
                toastShow(Summary, Toast.LENGTH_SHORT);
            }
        }
        return response;
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List list, int FileKind, ReturnCodeE returnCode) {
        List<PhotoE> listPhoto = new ArrayList<PhotoE>();
        //获取跟进记录ID
        long ID = serviceFollow.ID;
        // With no positive ID from the server, an empty list is returned and no photos are
        // attached. Example: ID 57 with three chosen files gives three PhotoE entries, each with
        // both table IDs set to 57 and FileIndex 0, 1 and 2.
        if (ID > 0) {
            for (int i = 0; i < adp.getFileNames().size(); i++) {
                PhotoE photoE = new PhotoE();

                photoE.ClientTableID = ID;
                photoE.ServerTableID = ID;
                photoE.IsUpLoad = 0;
                photoE.FileIndex = i;
                photoE.FileKind = (short) FileKind;
                // FileIndex follows the adapter's order of file names.
                photoE.FileName = adp.getFileNames().get(i);//文件路径

                listPhoto.add(photoE);
            }
        }
        return listPhoto;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List list) {
        return super.Upload_CallBack(list);
    }

    @Override
    public void onUpload_Succ(String Summary) {

        // Only confirm acts: it reports RESULT_OK to the caller and closes the screen. Cancel does
        // nothing.
        showConfirmDialog("提醒", Summary, "确定", null, true, new BaseActivity.OnDialogListener() {

            @Override
            public void confirm() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from the camera or picker are handed to the photo grid.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
    }
}
