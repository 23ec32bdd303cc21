/*
 * Collects a follow-up on a service item (progress text, contact name and phone, photos and a
 * follow-up type) and saves it through the upload flow inherited from BaseV4ActivityUpload.
 * initData seeds serviceFollow from the intent and the local user. The follow-up type list is
 * fetched from the server on first tap and picked in a dialog; type "2" also requires a response
 * unit and a time limit. The save button validates input and starts runRunnableUpload.
 * Upload_GetList fills in the type fields, Upload_Do sends the record and keeps the server's copy,
 * and Upload_GetFileList attaches the grid's photos to that server ID.
 */
package com.brirador.wygljava.activity.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.v4.BaseV4Activity;
import com.brirador.wygljava.activity.v4.BaseV4ActivityUpload;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.ResponseUnitBean;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceFollowE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 报事新增跟进
 *
 */
public class ServiceFollowAddActivityYGC extends BaseV4ActivityUpload {

    private EditText edtProcessInfo;
    private MediaTakerGridView gvPhotos;
    private ServiceFollowE serviceFollow;
    private B_Service bllOn;
    private HomeTitleBar titleBar;

    private GridImageAdapter adp;
    private final short FILE_KIND = 95;

    private EditText edtLinkCustomerName;
    private EditText edtLinkPhone;
    private TextView txvFollowUserName;
    private TextView txvFollowTime;
    private LinearLayout lnlSave;
    private LinearLayout follow_type_lylt;

    //继续派工：是否显示跟进类型
    private boolean IsNeedFollowType = false;
    private CustomRadioGroup cg_follow_type;

    private LocationClient mLocationClient;
    private LocationE locationE;
    TextView tvFollowType;
    TextView tvResponseUnit;
    TextView tvDealTimeLimit;
    TextView tvFollowTimeKey;
    LinearLayout llResponseUnit;
    LinearLayout llDealTimeLimit;

    /**
     * Stays null until a successful "9904" response arrives, and onViewClicked uses null to decide
     * whether to fetch again.
     */
    private List<DataDicE> mFollowTypeList;
    private static final int RESULT_SELECT_RESPONSE_UNIT = 100;
    private ResponseUnitBean mResponseUnit;   //跟进为派工时，需要传递
    /**
     * Empty until a type is picked, which blocks saving; the value "2" adds the response-unit and
     * time-limit rows and their checks.
     */
    public String mParamValue = "";
    public String mParamValueName;
    /**
     * Time limit for type "2"; it defaults to the moment the activity is created and is changed by
     * selectTime.
     */
    public Date mCurrDate = new Date();


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a_service_follow_add_ygc);
        // Fills tvFollowType, tvResponseUnit, tvDealTimeLimit, tvFollowTimeKey and the two row
        // layouts, and wires their clicks to onViewClicked through the generated
        // ServiceFollowAddActivityYGC_ViewBinding.
        ButterKnife.bind(this);

        bllOn = new B_Service();

        initView();
        initData();
    }

    private void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("新增跟进");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        edtProcessInfo = (EditText) findViewById(R.id.edtProcessInfo);
        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
        
        edtLinkCustomerName = (EditText) findViewById(R.id.edtLinkCustomerName);
        edtLinkPhone = (EditText) findViewById(R.id.edtLinkPhone);
        txvFollowUserName = (TextView) findViewById(R.id.txvFollowUserName);
        txvFollowTime = (TextView) findViewById(R.id.txvFollowTime);
        lnlSave = (LinearLayout) findViewById(R.id.lnlSave);

        follow_type_lylt = (LinearLayout) findViewById(R.id.follow_type_lylt);
        cg_follow_type = (CustomRadioGroup) findViewById(R.id.cg_follow_type);
    }

    private void initData() {
        IsNeedFollowType = this.getIntent().getBooleanExtra("IsNeedFollowType", false);

        serviceFollow = new ServiceFollowE();
        serviceFollow.BusinessID = this.getIntent().getLongExtra("ServiceID", 0);
        serviceFollow.LinkCustomerName = this.getIntent().getStringExtra("LinkCustomerName");
        serviceFollow.LinkPhone = this.getIntent().getStringExtra("LinkPhone");
        serviceFollow.FollowUserID = LocalStoreSingleton.getInstance().getUserId();
        serviceFollow.FollowUserName = LocalStoreSingleton.getInstance().getUserName();
        serviceFollow.FollowTime = DataUtils.getNowToFormatNormal();
        // Placeholder finish time that Upload_GetList replaces only for type "2".
        serviceFollow.FinishiTime = "1900-01-01";

        this.edtLinkCustomerName.setText(serviceFollow.LinkCustomerName);
        this.edtLinkPhone.setText(serviceFollow.LinkPhone);
        txvFollowUserName.setText(serviceFollow.FollowUserName);
        this.txvFollowTime.setText(serviceFollow.FollowTime);

        locationE = new LocationE();
        locationE.functionName = "报事报修";
        locationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();

        // The location lookup starts only when photo labels are on, so locationE.Addr stays unset
        // otherwise.
        if (ServiceDetail.getIsNeedPhotoLabel()) {
            getLocation();
            gvPhotos.setOption(1, locationE, false);
        }
        adp = new GridImageAdapter(this, new ArrayList<String>());
        gvPhotos.setMeidaAdapter(this, true, true, false, false, 9, adp);
        cg_follow_type.addButton(new String[]{" 联系施工单位 ", "处理1"}, 13,
                Color.parseColor("#333333"), Color.WHITE,
                R.drawable.hx_task_radio_button_bg);
        cg_follow_type.setButtonLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50, 8);
        cg_follow_type.setChecked(0);
        cg_follow_type.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index) {
                // Stores the 1-based position, so the first button (index 0) gives "1" and the
                // second gives "2".
                serviceFollow.TreatmentLink = "" + (index + 1);
            }
        });

        if (IsNeedFollowType) {
            serviceFollow.TreatmentLink = "1";//默认是联系施工单位
            follow_type_lylt.setVisibility(View.VISIBLE);
        } else {
            follow_type_lylt.setVisibility(View.GONE);
        }
    }

    // 获取当前位置
    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {

            @Override
            public void myLocationCallBack(BDLocation location, String sRunTime,
                                           String sNetWorkType, String sErrorMessage) {
                // Stops after the first callback, so only one fix is taken; Addr is kept only when
                // there is no error and the address is non-empty.
                mLocationClient.stop();
                if (TextUtils.isEmpty(sErrorMessage) && !TextUtils.isEmpty(location.getAddrStr())) {
                    locationE.Addr = location.getAddrStr();// 获取详细地址信息
                }
            }
        });
        mLocationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached on every resume, and each call replaces the previous listener. Checks run in
        // order: progress text, then type, then a response unit for type "2". The first failing
        // check shows a toast and nothing is uploaded.
        lnlSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceFollow.ProcessInfo = edtProcessInfo.getText().toString().trim();
                serviceFollow.LinkCustomerName = edtLinkCustomerName.getText().toString().trim();
                serviceFollow.LinkPhone = edtLinkPhone.getText().toString().trim();

                if (serviceFollow.ProcessInfo.isEmpty()) {
                    toastShow("请输入处理进展！", Toast.LENGTH_SHORT);
                    return;
                }

                if (TextUtils.isEmpty(mParamValue)) {
                    toastShow("请选择跟进类型", Toast.LENGTH_SHORT);
                    return;
                }
                if (mParamValue.equals("2") && mResponseUnit == null) {
                    toastShow("请选择责任单位", Toast.LENGTH_SHORT);
                    return;
                }

                mHttpUpload.runRunnableUpload("正在新增跟进", 1, FILE_KIND);
            }
        });
    }

    @Override
    public List Upload_GetList(ReturnCodeE eCode) {
        List<ServiceFollowE> result = new ArrayList<>();
        // A type value such as "2" is parsed to the integer 2. For type "2", the chosen unit's ID
        // and mCurrDate (to the minute, seconds dropped) are also copied in.
        serviceFollow.FollowType = Integer.parseInt(mParamValue);
        if (mParamValue.equals("2")) {
            serviceFollow.PurveyCompanyID = mResponseUnit.PurveyCompanyID;
            serviceFollow.FinishiTime = DataUtils.getDateStrFormat(mCurrDate, "yyyy-MM-dd HH:mm");
        }
        result.add(serviceFollow);
        return result;
    }

    @Override
    public BaseResponseData Upload_Do(final List lstModuleData) {
        // Only the first element is sent, which is the single record built by Upload_GetList.
        BaseRequestBean requestSave = bllOn.addFollow((ServiceFollowE) lstModuleData.get(0));
        BaseResponseData dataSave = mHttpTask.doSyncRequest(requestSave);
        List listSave = dataSave.Record;
        if (listSave != null && !listSave.isEmpty()) {
            int code = ((JSONObject) (listSave.get(0))).getIntValue("Code");
            String summary = ((JSONObject) (listSave.get(0))).getString("Summary");
            // On success serviceFollow is replaced with the server's echo, so its ID is the server
            // ID that Upload_GetFileList uses for the photos.
            // A Code of zero or below shows the server's Summary, but dataSave is still returned.
            if (code <= 0) {
                toastShow(summary, Toast.LENGTH_SHORT);
            } else {
                serviceFollow = JSON.parseObject(((JSONObject) (listSave.get(0))).toJSONString(), ServiceFollowE.class);
            }
        }
        return dataSave;
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List dataBack, int num, ReturnCodeE eCode) {
        List<PhotoE> result = new ArrayList<>();
        // ID is above zero only when Upload_Do replaced serviceFollow with a positive-code reply.
        // Otherwise the list stays empty and no photos are attached.
        long ID = serviceFollow.ID;
        if (ID > 0) {
            // Each photo gets its grid position as FileIndex (0, 1, 2, ...), and the same record
            // ID on both the client and server side.
            for (int i = 0; i < adp.getFileNames().size(); i++) {
                PhotoE f = new PhotoE();
                f.ClientTableID = ID;
                f.ServerTableID = ID;
                f.IsUpLoad = 0;
                f.FileIndex = i;
                f.FileKind = (short) num;
                f.FileName = adp.getFileNames().get(i);
                result.add(f);
            }
        }
        return result;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List lstModuleData) {
        return super.Upload_CallBack(lstModuleData);
    }

    @Override
    public void onUpload_Succ(String msg) {
        // Confirming sets RESULT_OK before finishing, so the launching screen receives that
        // result; cancel does nothing.
        showConfirmDialog("提醒", msg, "确定", null, true, new BaseV4Activity.OnDialogListener() {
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
        // Every result goes to the photo grid first; only the response-unit request code with
        // RESULT_OK is handled here as well.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
        if (requestCode == RESULT_SELECT_RESPONSE_UNIT && resultCode == RESULT_OK) {
            mResponseUnit = (ResponseUnitBean) data.getSerializableExtra("extra_response_unit");
            updatePage();
        }
    }

    private void runGetFollowType() {
        // Any open dialog is dismissed and a loading message is shown before the request, which
        // returns asynchronously through the HTTP callbacks.
        dialogDismiss();
        showLoadingMessage();
        BaseRequestBean<B_Service> baseRequestPark = new BaseRequestBean<>();
        B_Service b_service = new B_Service();
        baseRequestPark.t = b_service;
        baseRequestPark.Data = b_service.getServiceParamType("620088");
        mHttpTask.doRequest(baseRequestPark);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data_back, String flag) {
        super.onHttpSuccess(data_back, flag);
        // A null Record leaves mFollowTypeList null, so the next tap fetches again. An empty
        // Record leaves an empty list, and later taps only show the "no options" toast.
        if (flag.equals("9904")) {
            List list = data_back.Record;
            if (null == list)
                return;
            mFollowTypeList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                DataDicE dataDicE = JSON.parseObject(((JSONObject) list.get(i)).toJSONString(), DataDicE.class);
                mFollowTypeList.add(dataDicE);
            }
            selectFollowType();
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData data_back, String flag) {
        super.onHttpFailure(data_back, flag);

    }

    /**
     * 选择跟进类型
     */
    private void selectFollowType() {
        if (mFollowTypeList == null || mFollowTypeList.isEmpty()) {
            toastShow("没有可选项", Toast.LENGTH_SHORT);
            return;
        }
        List<String> listStr = new ArrayList<>();
        for (DataDicE dataDic : mFollowTypeList) {
            listStr.add(dataDic.ParamValueName);
        }
        // Dialog positions match mFollowTypeList order, so which indexes straight back into the
        // list in the click handler.
        String[] strings = listStr.toArray(new String[listStr.size()]);
        new AlertDialog.Builder(this).setTitle("请选择").setItems(strings,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mParamValue = mFollowTypeList.get(which).ParamValue;
                        mParamValueName = mFollowTypeList.get(which).ParamValueName;
                        updatePage();
                    }
                }).show();
    }

    private void updatePage() {
        // Type "2" shows the time-limit and unit rows and relabels the time as the dispatch time.
        // Any other type hides them and restores the follow-up time label; the unit name appears
        // only once one is chosen.
        if (mParamValue.equals("2")) {
            llDealTimeLimit.setVisibility(View.VISIBLE);
            llResponseUnit.setVisibility(View.VISIBLE);
            tvFollowTimeKey.setText("派工时间");
            tvFollowType.setText(mParamValueName);
            tvDealTimeLimit.setText(DataUtils.getDateStrFormat(mCurrDate, "yyyy-MM-dd HH:mm"));
            if (mResponseUnit != null) {
                tvResponseUnit.setText(mResponseUnit.PurveyCompanyName);
            }
        } else {
            llDealTimeLimit.setVisibility(View.GONE);
            llResponseUnit.setVisibility(View.GONE);
            tvFollowType.setText(mParamValueName);
            tvFollowTimeKey.setText("跟进时间");
        }
    }

    private void selectTime() {
        // The picker opens at the current mCurrDate; a picked time replaces it and updatePage
        // refreshes the time-limit text.
        DateTimerWheelPicker.showDateTimePicker(this, "处理时限", mCurrDate.getTime(), 0, 0, new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                try {
                    Date date = new Date(millseconds);
                    mCurrDate = date;
                    updatePage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_follow_type:
                // The type list is fetched only on the first tap; after that the cached list is
                // shown directly.
                if (mFollowTypeList == null) {
                    runGetFollowType();
                } else {
                    selectFollowType();
                }
                break;
            case R.id.tv_response_unit:
                Intent intent = new Intent(mContext, SelectResponseUnitActivity.class);
                startActivityForResult(intent, RESULT_SELECT_RESPONSE_UNIT);
                break;
            case R.id.tv_deal_time_limit:
                selectTime();
                break;
        }
    }
}
