package com.brirador.wygljava.fragment.Service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceGetType;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceWXE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.fragment.BaseFragmentUpload;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

    private ServiceDetail activity;
    private long mReclassifiedId;
    private B_Service bllOn;        //网络HttpBLL
    private boolean isOnLine;        //是否在线

    public ServiceDetailE sdE;
    private ServiceStepNowE ssnE;
    private List<ServiceStepNowE> lstSsnE;
    private List<DataDicE> lstDdE;
    private int IsCanTransfer;
    private int IsCanBackTo;
    private int IsCanCancel;
    private B_Photo_Sql bPhotoSql;
    private FileTask fileTask;
    private boolean isJD;   //是否有接单动作

    private ImageView imvServiceState;
    public ServiceWXE serviceWXE;

    private ReturnCodeE rc;
    private ServiceE sE;
    private long ServiceID;

    private LinearLayout lnlToolBar;
    private LinearLayout lnlStep1_mode1;
    private LinearLayout lnlStep1_mode2;
    private LinearLayout lnlReceiveOrder;
    private LinearLayout lnlCancel;
    private TextView txvArriveDate;
    private boolean isYGCBackResult;

    //云管车
    RadioGroup rgCheckStatus;
    RadioGroup rgResponse;
    RadioGroup rgInDoor;
    RadioGroup rgOnTimeRepair;
    RadioGroup rgClear;
    RadioGroup rgCheckResult;
    EditText etCheckResult;


    //获取当前步骤
    public void runRunnableStepNow() {
        if (!isOnLine)
            return;

        showLoadingMessage();
        BaseRequestBean br = new BaseRequestBean();
        B_Service service = new B_Service();
        br.t = service;
        br.Data = service.getServiceStepNow(ServiceID);
        mHttpTask.doRequest(br);
    }

    //1--接单
    public void runRunnableAccept() {
        showLoadingMessage();
        BaseRequestBean br = new BaseRequestBean();
        B_Service service = new B_Service();
        br.t = service;
        br.Data = service.serviceAccept(ServiceID);
        mHttpTask.doRequest(br);
    }

    //1--升级
    @Override
    public void runRunnableUpgrade(int type) {
        sdE.UpgradeType = type;
        sdE.UpgradeServiceTypeID = 0L;
        //升级为计划内服务，跳转到选择服务类型
        if (!sdE.StyleID.equals("8") && sdE.UpgradeType == 2) {
            Intent intent = new Intent(activity, ServiceGetType.class);
            intent.putExtra("StyleID", "8");
            startActivityForResult(intent, 17);
        } else {
            doUpload();
        }
    }

    //根据ID获取当前报修详情
    private void runRunnableListItem(String ServicesID) {
        showLoadingMessage();
        ServiceE se = new ServiceE();
        ServiceE.GetServiceList gsl = se.new GetServiceList();
        gsl.PageSize = 1;
        gsl.PageIndex = 0;
        gsl.HouseID = LocalStoreSingleton.getInstance().getPrecinctID();
        gsl.QueryType = 1;
        gsl.ServicesID = ServicesID;
        BaseRequestBean br = bllOn.getServiceList(gsl);
        mHttpTask.doRequest(br);
    }

    //云管车--按消息设置已读
    private void runRunnableSetReaded(int messageID) {
        BaseRequestBean br = new BaseRequestBean();
        BMessageCenter center = new BMessageCenter();
        br.t = center;
        br.Data = center.setMessageReaded(activity, messageID);
        mHttpTask.doRequest(br);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String action) {
        super.onHttpSuccess(data, action);

        // Only "-999" and "0000" overwrite rc; any other response code leaves rc as the previous
        // call left it, so the check below can act on a stale result.
        if (data.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else  if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        }

        // Every branch below runs only when rc.Code is positive, so a failed call never reaches
        // the per-action handling.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
            return;
        }

        //获取详细信息
        if (action.equals("602014")) {
            //获取参数数据字典
            runRunnableParamType("3015");
            runRunnableParamType("60203010");

            List record = data.Record;

            if (record == null ||
                    null == data.records) {
                toastShow("详细信息为空", 0);
                return;
            }

            // Only the first record is read; the request asks for a single item, so more rows are
            // ignored.
            sdE = JSON.parseObject(((JSONObject) record.get(0)).toJSONString(), ServiceDetailE.class);
            // A distribute date later than the device clock is pulled back to now, so the step
            // view never shows a future date.
            if (DataUtils.getDate(sdE.DistributeDate).getTime() > new Date().getTime()) {
                sdE.DistributeDate = DataUtils.getFormatTimestamp(new Date().getTime());
            }

            // Every photo list is passed through initPhoto before bindDetail, so the binding code
            // sees the prepared lists.
            sdE.ReportPhotoList = initPhoto(sdE.ReportPhotoList);
            sdE.PhotoAnnexList = initPhoto(sdE.PhotoAnnexList);
            sdE.DealPhotoList = initPhoto(sdE.DealPhotoList);
            sdE.ConfirmationFormList = initPhoto(sdE.ConfirmationFormList);
            sdE.AcceptancePhotoList = initPhoto(sdE.AcceptancePhotoList);
            sdE.ThirdUnitPhotoList = initPhoto(sdE.ThirdUnitPhotoList);

            // json设置到界面
            bindDetail();

            //获取当前步骤
            runRunnableStepNow();
        }
        //获取参数数据字典
        else if (action.equals("9904")) {
            List record = data.Record;

            if (record == null || null == data.records)
                return;

            // Records are appended, never cleared, so a repeated dictionary request leaves
            // duplicates in lstDdE.
            for (int i = 0; i < record.size(); i++) {
                DataDicE dde = JSON.parseObject(((JSONObject) record.get(i)).toJSONString(), DataDicE.class);
                lstDdE.add(dde);
                // Parameter "60203010" with value "0" switches step 1 to the second layout and
                // enables the arrival date field.
                if (dde.ParamTypeID.equals("60203010") && dde.ParamValue.equals("0")) {
                    lnlStep1_mode1.setVisibility(View.GONE);
                    lnlStep1_mode2.setVisibility(View.VISIBLE);
                    txvArriveDate.setEnabled(true);

                }
            }
        }

        //获取可“转办”“退办”“取消”
        else if (action.equals("602016")) {
            List record = data.Record;

            if (record == null || null == data.records)
                return;

            // getIntValue gives 0 for a missing key, so an absent flag counts as not allowed.
            IsCanTransfer = ((JSONObject) record.get(0)).getIntValue("IsCanTransfer");
            IsCanBackTo = ((JSONObject) record.get(0)).getIntValue("IsCanBackTo");
            IsCanCancel = ((JSONObject) record.get(0)).getIntValue("IsCanCancel");

            if (IsCanCancel == 0) {
                lnlCancel.setVisibility(View.GONE);
            }
        }

        //获取当前步骤
        else if (action.equals("602005")) {
            List record = data.Record;

            if (record == null || null == data.records) {
                toastShow("获取当前步骤失败", 0);
                return;
            }

            // Steps are appended to lstSsnE without clearing it, so a repeated step request adds a
            // second set of entries.
            for (int i = 0; i < record.size(); i++) {
                ServiceStepNowE ssne = JSON.parseObject(((JSONObject) record.get(i)).toJSONString(), ServiceStepNowE.class);
                lstSsnE.add(ssne);
            }

            // The evaluation request goes out only for sources "8" or "9" under company "197", and
            // only when the first step's current or previous interface id contains "8" or "9".
            // contains is a substring test, so an id such as "19" also matches. Every other path
            // binds straight away.
            if ("9".equals(sdE.Sources) || "8".equals(sdE.Sources)) {
                if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                    if (lstSsnE.get(0).InterfaceID.contains("9") || lstSsnE.get(0).PreInterfaceID.contains("9")
                            || lstSsnE.get(0).InterfaceID.contains("8") || lstSsnE.get(0).PreInterfaceID.contains("8")) {
                        runRunnableGetWXEvaluate();
                    } else {
                        //统一绑定
                        bindStep();
                    }
                } else {
                    //统一绑定
                    bindStep();
                }


            } else {
                //统一绑定
                bindStep();
            }

        }
        //获取微信评价
        else if (action.equals("252003")) {
            List record = data.Record;

            // An empty evaluation result still binds the steps, so the page never stays unbound
            // waiting for it.
            if (record == null || null == data.records || record.size() == 0) {
                //统一绑定
                bindStep();
                return;
            }

            serviceWXE = JSON.parseObject(((JSONObject) record.get(0)).toJSONString(), ServiceWXE.class);
            sdE.CustomerIdeaWX = serviceWXE.CustomerIdea;
            sdE.SatisfactionWX = serviceWXE.Satisfaction;
            //统一绑定
            bindStep();
        }
        //调用接单成功
        else if (action.equals("602006")) {
            List record = data.Record;

            if (record == null || null == data.records) {
                toastShow("接单失败", 0);
                return;
            }

            // The cast to Integer throws when "Code" is missing or not an Integer. A code of zero
            // or more counts as accepted.
            if (((Integer) ((JSONObject) record.get(0)).get("Code")).intValue() >= 0) {
                for (ServiceStepNowE ssne : lstSsnE) {
                    // Every step is marked as already accepted, with reason -103, before it is
                    // written to local storage, so the accept action is not offered again.
                    ssne.IsCanAccept = 0;
                    ssne.CanNotAcceptReason = -103;
                }
                // 接单成功更新步骤状态
                activity.bllOff.updateServiceStepNow(lstSsnE, rc);
                // 绑定界面
                lnlReceiveOrder.setVisibility(View.GONE);
                lnlToolBar.setVisibility(View.VISIBLE);
                imvServiceState.setImageResource(R.drawable.service_statename_6);
                activity.refreshServiceProgress();
                setStepView(false);
                toastShow("接单成功", 0);
            } else
                toastShow((String) ((JSONObject) record.get(0)).get("Summary"), 0);

            // The result is set whether or not the accept succeeded, and isJD is set as well, so
            // the later save does not replace the result with -2.
            activity.setResult(-1);
            isJD = true;
        }
        //保存报修到本地
        else if (action.equals("2519")) {
            List record = data.Record;

            if (record == null || null == data.records)
                return;

            sE = JSON.parseObject(((JSONObject) record.get(0)).toJSONString(), ServiceE.class);
            activity.bllOff.saveService(sdE, lstSsnE, lstDdE, sE, null, rc);
            //存照片
            savePhoto(bPhotoSql, fileTask, ServiceID, sdE, true, null);

            // -2 is returned only when no accept happened on this page; after an accept the
            // earlier -1 is kept.
            if (!isJD) {
                activity.setResult(-2);

            }
        }
        //判断跟进是否完成
        else if (action.equals("9992")) {
            // The submit action runs only when the follow-up is reported done. The buttons are
            // enabled again either way.
            if (((B_Service) data.record).IsDone == 1)
            {
                doAction();
            } else {
                toastShow("跟进未完成,不能提交", 0);
            }
            setActionEnable(true);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String action) {
        super.onHttpFailure(data, action);
        // The loading dialog is closed and the buttons enabled again on failure, since the success
        // handler that normally does this is never called.
        dialogDismiss();
        setActionEnable(true);
    }

    @Override
    public void onHttpFinish() {
        // The dialog is closed after an 800 ms delay, which keeps it visible for requests that
        // chain into further requests.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        }, 800);
    }

    //上传成功
    @Override
    public void onUpload_Succ(String responseUpload) {
        dialogDismiss();
        // ActionFlag 0 removes the offline record. Any other value keeps it as a local copy marked
        // not edited.
        if (sdE.ActionFlag == 0) {
            deleteServiceCache();//删除离线报修记录
        } else {
            sdE.IsEdit = 0;
            rc = activity.bllOff.updateServiceDetail(sdE, rc);//更新本地详情
        }
        AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(activity);
        alertbBuilder.setTitle("提醒");
        alertbBuilder.setMessage(ssnE.ActionName + "成功");
        alertbBuilder.setCancelable(false);
        alertbBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For ActionFlag 1 the page stays open after the confirmation. Otherwise the list
                // is told to refresh and the page closes.
                if (sdE.ActionFlag == 1) return;
                //刷新工单列表
                activity.setResult(-1);
                //返回工单列表
                activity.finish();
            }
        });
        alertbBuilder.show();


    }

    //上传失败
    @Override
    public void onUpload_Err(String responseErr) {
        dialogDismiss();
        try {
            showConfirmDialog("提醒", responseErr, "确定", null, true, new BaseFragment.OnDialogListener() {

                @Override
                public void confirm() {
                    // Code "-201" drops the local cache and reopens this service in a new detail
                    // screen so it loads fresh data.
                    if (UploadTask.responseData != null) {
                        if (UploadTask.responseData.NWRespCode.equals("-201")) {
                            deleteServiceCache();
                            Intent intent = new Intent(activity, ServiceDetail.class);
                            intent.putExtra("ServiceID", ServiceID);
                            startActivity(intent);

                            //关闭详情
                            activity.finish();
                        }
                    }


                }

                @Override
                public void cancel() {
                }
            });
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List Upload_GetList(ReturnCodeE rc) {

        // A normal step upload sends the whole detail entity, filled with the current step and
        // action. The 云管车 callback mode sends a single map instead.
        if (!isYGCBackResult) {
            List listE = new ArrayList();
            sdE.ServiceID = ServiceID;
            sdE.CurrStepID = ssnE.StepID;
            sdE.ActionId = ssnE.ActionId;
            sdE.MultiServiceTypeID = mReclassifiedId;
            listE.add(sdE);
            return listE;
        } else {
            //云管车回访结果
            List listMap = new ArrayList();
            Map<String, Object> map = new HashMap<String, Object>();
            // A radio group with nothing selected matches no case and its key is left out of the
            // map.
            switch (rgCheckStatus.getCheckedRadioButtonId()) {
                case R.id.rb_check_status_success:
                    map.put("FeedBackStatus",1);
                    break;
                case R.id.rb_check_status_failed:
                    map.put("FeedBackStatus",2);
                    break;
                case R.id.rb_check_status_not:
                    map.put("FeedBackStatus",3);
                    break;
            }

            switch (rgResponse.getCheckedRadioButtonId()) {
                case R.id.rb_response_true:
                    map.put("IsResponsedIn30m",1);
                    break;
                case R.id.rb_response_false:
                    map.put("IsResponsedIn30m",0);
                    break;
            }


            switch (rgInDoor.getCheckedRadioButtonId()) {
                case R.id.rb_in_door_true:
                    map.put("IsVisitedIn2h",1);
                    break;
                case R.id.rb_in_door_false:
                    map.put("IsVisitedIn2h",0);
                    break;
            }


            switch (rgOnTimeRepair.getCheckedRadioButtonId()) {
                case R.id.rb_on_time_repair_true:
                    map.put("IsVisitedOnTime",1);
                    break;
                case R.id.rb_on_time_repair_false:
                    map.put("IsVisitedOnTime",0);
                    break;
            }


            switch (rgClear.getCheckedRadioButtonId()) {
                case R.id.rb_clear_true:
                    map.put("IsCleaned",1);
                    break;
                case R.id.rb_clear_false:
                    map.put("IsCleaned",0);
                    break;
            }

            map.put("IsAuto",0);
            // Satisfaction counts down from 5 (very satisfied) to 1 (very dissatisfied).
            switch (rgCheckResult.getCheckedRadioButtonId()) {
                case R.id.rb_check_result_very_satisfied:
                    map.put("Satisfaction",5);
                    break;
                case R.id.rb_check_result_satisfied:
                    map.put("Satisfaction",4);
                    break;
                case R.id.rb_check_result_general:
                    map.put("Satisfaction",3);
                    break;
                case R.id.rb_check_result_not_satisfied:
                    map.put("Satisfaction",2);
                    break;
                case R.id.rb_check_result_very_not_satisfied:
                    map.put("Satisfaction",1);
                    break;
            }

            map.put("CustomerIdea",etCheckResult.getText().toString().trim());
            // ServiceID is sent as a string, for example 123 becomes "123".
            map.put("ServiceID",ServiceID+"");

            listMap.add(map);
            return listMap;
        }


    }

    @Override
    public BaseResponseData Upload_Do(List listE) {
        //执行请求
        BaseRequestBean br = null;
        if (isYGCBackResult) {
            // In callback mode only the first map is sent, matching the single-element list built
            // by Upload_GetList.
            br = bllOn.addServiceYGC((Map) listE.get(0));
        } else {
            br = bllOn.addService(listE);
        }
        return mHttpTask.doSyncRequest(br);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List listE, int count, ReturnCodeE rc) {
        //按当前步骤的接口收集待上传照片
        List<PhotoE> listPhotoE = new ArrayList<PhotoE>();
        // InterfaceID is a comma-separated list. For example "1,22" gathers the annex, deal,
        // confirmation and acceptance photos. Ids with no branch add nothing.
        String[] interfaceID = ssnE.InterfaceID.split(",");
        for (String id : interfaceID) {
            if (id.equals("1")) {
                getPhotoUpload(listPhotoE, sdE.PhotoAnnexList);
                getPhotoUpload(listPhotoE, sdE.DealPhotoList);
                getPhotoUpload(listPhotoE, sdE.ConfirmationFormList);
            } else if (id.equals("22")) {
                getPhotoUpload(listPhotoE, sdE.AcceptancePhotoList);
            } else if (id.equals("25")) {
                // Third-party photos are included only when ThirdUnit is 1.
                if (sdE.ThirdUnit == 1) {
                    getPhotoUpload(listPhotoE, sdE.ThirdUnitPhotoList);
                }
            }
        }
        return listPhotoE;
    }
}
