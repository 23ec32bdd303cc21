/*
 * Lets the user hand a service order over to another handler. On creation it reads the order's
 * identifiers from the launching intent and requests a list of preset transfer reasons, which fill
 * a pick-list dialog. Once a reason is entered, the confirm button opens ServiceChooseUser for a
 * result, and the chosen users come back through onActivityResult, which sends the transfer
 * request. Both server replies arrive in onHttpSuccess and are told apart by their action code.
 * The shared field rc holds the status of the most recent reply.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 转单界面
 */
public class ServiceTurn extends BaseActivity {

    /** 返回图标 */
    private LinearLayout lnlTopBack;
    /** 确定图标 */
    private TextView btnTopMore;
    /** 转单原因 */
    private TextView txvExplain;
    /** 输入转单原因 */
    private EditText edtExplain;

    /**
     * FlowID, HouseID, ServiceID and StepID come from the launching intent; ToUserID and Explain
     * are filled later by user actions, and runRunnableTurn needs both.
     */
    private long FlowID;
    private String HouseID;
    private long ServiceID;
    private int StepID;
    private String ToUserID;
    private String Explain;
    /**
     * Request code that onActivityResult matches to recognise the reply from ServiceChooseUser.
     */
    private final int CHOOSE_NEXTUSER = 10;
    /**
     * Only the two response codes checked in onHttpSuccess update rc; any other code leaves the
     * status of the previous reply in place.
     */
    private ReturnCodeE rc = new ReturnCodeE();


    /**
     * Preset transfer reasons, appended by onHttpSuccess and read by the reason pick-list.
     */
    private List<DataDicE> lstDdE = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_turn);
        //初始化UI控件
        initView();
        //初始化数据
        initData();
    }

    /**
     * 初始化UI对象
     */
    private void initView(){
        lnlTopBack = (LinearLayout) this.findViewById(R.id.lnlTopBack);
        btnTopMore = (TextView) this.findViewById(R.id.btnTopMore);
        txvExplain = (TextView) this.findViewById(R.id.txvExplain);
        edtExplain = (EditText) this.findViewById(R.id.edtExplain);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        Intent intent = getIntent();
        // Missing numeric extras fall back to 0 and a missing HouseID stays null.
        FlowID = intent.getLongExtra("FlowID",0);
        HouseID = intent.getStringExtra("HouseID");
        ServiceID = intent.getLongExtra("ServiceID", 0);
        StepID = intent.getIntExtra("CurrStepID", 0);

        //获取字段参数值
        runRunnableParamType("60203005");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //返回
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built from whatever has loaded so far, so an empty list gives a
                // dialog with no choices and the reason must be typed.
                final String[] items = new String[lstDdE.size()];
                for(int i=0;i<lstDdE.size();i++){
                    DataDicE ddE = lstDdE.get(i);
                    items[i] = ddE.ParamValueName;
                }

                AlertDialog.Builder listDialog = new AlertDialog.Builder(ServiceTurn.this);
                listDialog.setTitle("请选择");
                listDialog.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which 下标从0开始
                        // 获取listitems中指定的字符串
                        txvExplain.setText(items[which]);
                        edtExplain.setText(items[which]);
                        // Puts the cursor at the end so the user can add to the chosen reason.
                        edtExplain.setSelection(edtExplain.getText().length());
                    }
                });
                listDialog.show();
            }
        });

        //转单原因点击下一步
        btnTopMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a reason of only spaces counts as empty and is rejected.
                Explain = edtExplain.getText().toString().trim();
                if (Explain == null || Explain.isEmpty()) {
                    toastShow("请输入原因说明", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(ServiceTurn.this, ServiceChooseUser.class);
                    intent.putExtra("title", "选择" + "处理人");
                    intent.putExtra("FlowID", FlowID);
                    intent.putExtra("CurrStepID", StepID );
                    intent.putExtra("HouseID", HouseID);
                    intent.putExtra("IsGetCurrStepUser", 1);
                    intent.putExtra("isNext", false); // 是否需要传递下一环节信息
                    intent.putExtra("isTurn", true); // 是否为转单
                    startActivityForResult(intent, CHOOSE_NEXTUSER);
                }
            }
        });
    }

    /**
     * 字段参数
     */
    public void runRunnableParamType(String code) {
        showLoadingMessage();
        BaseRequestBean<B_Service> param = new BaseRequestBean<>();
        B_Service taskEntity = new B_Service();
        param.t = taskEntity;
        param.Data = taskEntity.getServiceParamType(code);
        mHttpTask.doRequest(param);
    }



    /**
     * 服务转单
     */
    public void runRunnableTurn() {
        showLoadingMessage();
        BaseRequestBean<B_Service> param = new BaseRequestBean<>();
        B_Service taskEntity = new B_Service();
        param.t = taskEntity;
        // Sends the Explain and ToUserID values set earlier by the confirm button and
        // onActivityResult.
        param.Data = taskEntity.serviceTurn(ServiceID, StepID, Explain, ToUserID);
        mHttpTask.doRequest(param);
    }

    /**
     * 请求成功回调
     * @param response
     * @param action
     */
    @Override
    public void onHttpSuccess(BaseResponseData response, String action) {
        super.onHttpSuccess(response, action);
        // Only "-999" (error) and "0000" (success) change rc; a code of 0 or below stops
        // processing with the server message.
        if (response.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = response.NWErrMsg;
        } else if (response.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = response.NWErrMsg;
        }
        //1.判断请求是否成功
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }
        if ((action.equals("9904"))) {
            List<Object> lstData = response.Record;
            // Both Record and records must be present; otherwise the user is told to type a reason
            // by hand.
            if(lstData==null||response.records==null){
                toastShow("转单原因获取失败，请手动输入",Toast.LENGTH_SHORT);
            }else{
                // Each record must be a JSONObject; it is turned into a DataDicE through its JSON
                // text. The list is added to and never cleared.
                for (int i = 0; i < lstData.size(); i++) {
                    JSONObject json = (JSONObject) lstData.get(i);
                    DataDicE ddE = JSON.parseObject(json.toJSONString(), DataDicE.class);
                    lstDdE.add(ddE);
                }
            }
        } else if ((action.equals("602009"))) {
            //转单结果
            List<Object> lstData = response.Record;
            if(lstData==null||response.records==null){
                toastShow("转单失败",Toast.LENGTH_SHORT);
            }else{
                // Only the first record is read, and a Code of 0 or more counts as success.
                int Code = (int)((JSONObject)lstData.get(0)).get("Code");
                String message = "转单失败";
                if(Code>=0){
                    // On success the server Summary is shown when it exists and isYangGuangCheng
                    // is false; otherwise a fixed success text is used.
                    if(((JSONObject)lstData.get(0)).get("Summary")!=null&&!GlobalApplication.getInstance().isYangGuangCheng(mContext)){
                        message = ((JSONObject)lstData.get(0)).get("Summary").toString();
                    }else{
                        message = "转单成功";
                    }
                }
                showConfirmDialog("提醒", message, "确定", null, true, new OnDialogListener() {
                    public void confirm() {
                        // The screen closes with RESULT_OK only after a successful transfer; after
                        // a failure the dialog just closes and the user stays here.
                        if(Code>=0){
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                    public void cancel() {
                    }
                });
            }
        }
    }

    /**
     * 回显数据给list
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_NEXTUSER && resultCode == RESULT_OK) {
            //处理人以逗号分隔
            ToUserID = data.getStringExtra("Users");
            // Users arrives as a comma-separated list, for example "a,b" splits into two entries.
            String[] arr = ToUserID.split(",");
            // 公司197可选择多个处理人
            if(! "197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && arr.length > 1){
                showConfirmDialog("提醒", "转单只能选择一个处理人！", "确定", null, false, null);
            } else{
                runRunnableTurn();
            }
        }
    }
}
