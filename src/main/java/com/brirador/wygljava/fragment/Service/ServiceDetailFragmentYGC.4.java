package com.brirador.wygljava.fragment.Service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceChooseUser;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceGetType;
import com.brirador.wygljava.activity.service.ServicePayActivity;
import com.brirador.wygljava.activity.service.ServiceTurn;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceWXE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.soldatix.saoma.MipcaActivityCapture;
import java.util.Date;
import java.util.List;

public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {
    /**
     * The order of this array sets the codes saved to IsBuildReason (index + 1), so entries must
     * not be reordered or inserted.
     */
    public static final String[] arrBuildReason = new String[]{"物业", "第三方", "业主"};

    private long ServiceID;
    private int IsCanTransfer; // 是否可转单，0=否，1=是
    private boolean isOnLine;

    private TextView txvOrderUserName, txvFeedBackUserName, txvBaseFinishTime, tvOrderType;



    private TextView txvPay, txvArriveDate, txvAccomplishTime, txvDelayDays_mode1, txvDelayDays_mode2, txvBuildReason, txvEquipID;
    private EditText edtWorkHour, edtMaterialsAmount;
    private ImageView imvPhotoAnnex, imvDealPhoto, imvAcceptancePhoto, imvConfirmationForm, imvThirdUnitPhoto;
    private ToggleButton tgbThirdUnit, tgbSiteSurvey, tglAcceptanceResult, tglTimeliness;
    private TextView txvSiteDateTime, txvSiteReservationDateTime;
    private RadioGroup rg_satisfaction;
    private RadioButton rb_satisfaction, rb_common, rb_discontent;
    private RatingBar rtbAttitude, rtbSatisfaction;
    private LinearLayout lnlStep1_mode1, lnlStep1_mode2, lnlThird, lnlTakePhoto;
    public ServiceDetailE sdE;
    private ReturnCodeE rc;
    private ServiceStepNowE ssnE;
    private List<DataDicE> lstDdE;
    private List<ServiceStepNowE> lstSsnE;
    //微信派单处理
    public ServiceWXE serviceWXE;
    private ServiceDetail activity;
    private TextView txvNoDetail;

    /**
     * 转单
     */
    private void transReport() {
        // Zero means this user may not transfer the order. The check runs before building the
        // intent, so the transfer screen never opens without that permission.
        if (IsCanTransfer == 0) {
            showConfirmDialog("提醒", "您没有转单权限", "确定", null, true, null);
            return;
        }
        Intent intent = new Intent(activity, ServiceTurn.class);
        intent.putExtra("ServiceID", ServiceID);
        intent.putExtra("CurrStepID", ssnE.StepID);
        intent.putExtra("FlowID", sdE.FlowID);
        intent.putExtra("HouseID", sdE.CustomerRoomID);
        // Request code 14 identifies the transfer result when the result comes back.
        startActivityForResult(intent, 14);
    }

    private void listenerDoStep() {
        rg_satisfaction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The satisfaction codes are 1, 4 and 5, not consecutive. They sit on the same
                // 1-to-5 scale the rating bar produces, where 1 is the best.
                if (checkedId == R.id.rb_satisfaction) {
                    sdE.Satisfaction = 1;
                }
                if (checkedId == R.id.rb_common) {
                    sdE.Satisfaction = 4;
                }
                if (checkedId == R.id.rb_discontent) {
                    sdE.Satisfaction = 5;
                }
            }
        });
        tvOrderType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ServiceGetType.class);
                intent.putExtra("StyleID", sdE.StyleID);
                startActivityForResult(intent, 10001);
            }
        });
    //选择预约人

        txvOrderUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a person needs the server list, so the picker is blocked while offline.
                if (!isOnLine) {
                    toastShow("当前处于离线状态", 0);
                    return;
                }
                Intent intent = new Intent(getContext(), TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);

                startActivityForResult(intent, 10); // 取得选择结果
            }
        });

        //设置预约时间

        txvBaseFinishTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDateTime(sdE.BaseFinishTime, new Date().getTime(), 0, new OnDateSetListener() {

                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

                        String s = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                        txvBaseFinishTime.setText(s);

                        sdE.BaseFinishTime = DataUtils.getDateTimeStr(s);
                    }
                });
            }
        });

        // 材料金额
        TextWatcher tw_1 = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Text that is empty or unparsable leaves the amount at 0. That way, every
                // keystroke, including a lone "." or a cleared field, still updates sdE and reruns
                // setAction.
                float num = 0;
                try {
                    num = Float.parseFloat(edtMaterialsAmount.getText().toString().trim());
                } catch (Exception e) {
                }

                // The watcher can fire before the detail has loaded, so the null check keeps the
                // first edits from failing.
                if (sdE != null) {
                    sdE.MaterialsAmount = num;
                    setAction();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        };
        edtMaterialsAmount.addTextChangedListener(tw_1);
        edtMaterialsAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    float value = 0;
                    try {
                        value = Float.parseFloat(edtMaterialsAmount.getText()
                                .toString().trim());
                    } catch (Exception e) {
                        /* ignore */
                    }

                    // Leaving the field rewrites it rounded to two places, for example "12.345"
                    // becomes the getRound result for 12.345. This setText fires the watcher above
                    // again, so MaterialsAmount gets the rounded value.
                    edtMaterialsAmount.setText(Utils.getRound(value, 2));

                }
            }
        });

        // 选择回访人
        txvFeedBackUserName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!isOnLine) {

                    toastShow("当前处于离线状态", 0);

                    return;
                }

                Intent i = new Intent(activity, ServiceChooseUser.class);
                i.putExtra("title", "选择回访人");
                i.putExtra("FlowID", sdE.FlowID);
                i.putExtra("CurrStepID", ssnE.StepID);
                i.putExtra("PrecinctID", sdE.PrecinctID);
                // The room ID is boxed as a Long, so the receiver has to read it with
                // getLongExtra. The same applies to the pay screen below.
                i.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
                i.putExtra("IsGetCurrStepUser", 0);

                startActivityForResult(i, 11); // 取得选择结果
            }
        });
        tgbThirdUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sdE.ThirdUnit = isChecked ? 1 : 0;
                // Turning on the third-party unit shows its section and records 1. Turning it off
                // hides the section and records 0.
                stepOnClick(lnlThird, null, !isChecked);
            }
        });
        //现场调查
        tgbSiteSurvey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sdE.SiteSurvey = isChecked ? 1 : 0;
            }
        });
        //现场预约时间
        txvSiteReservationDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long startDate;
                // An empty visit time on screen opens the picker with no lower bound, 0. Otherwise
                // the reservation cannot be earlier than the recorded site visit.
                if (txvSiteDateTime.getText().toString().trim().isEmpty()) {
                    startDate = 0;
                } else {
                    startDate = DataUtils.getDate(sdE.SiteDateTime).getTime();
                }
                selectDateTime(sdE.SiteReservationDateTime, startDate, 0, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String s = DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd HH:mm");
                        txvSiteReservationDateTime.setText(s);
                        sdE.SiteReservationDateTime = DataUtils.getDateTimeStr(s);
                    }
                });
            }
        });

        // 到达时间
        txvArriveDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 是否可以编辑到达时间；1：可以；2：不可以
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {

                    return;
                }

                // Arrival may be chosen only between the dispatch time and now. This relies on
                // sdE.DistributeDate parsing, because getDate's result is dereferenced without a
                // check.
                selectDateTime(sdE.ArriveDate, DataUtils.getDate(
                        sdE.DistributeDate).getTime(), new Date().getTime(),
                        new OnDateSetListener() {

                            @Override
                            public void onDateSet(
                                    TimePickerDialog timePickerView,
                                    long millseconds) {

                                String s = DataUtils.getDateStrFormat(
                                        new Date(millseconds),
                                        "yyyy-MM-dd HH:mm");
                                txvArriveDate.setText(s);
                                sdE.ArriveDate = DataUtils.getDateTimeStr(s);
                                // 修复时工时
                                sdE.WorkHour = getWorkHour(txvArriveDate
                                        .getText().toString(), txvAccomplishTime
                                        .getText().toString());
                                edtWorkHour.setText(Utils.getRound(
                                        sdE.WorkHour, 1));
                            }
                        });
            }
        });


        /**
         * 完成时间
         */
        txvAccomplishTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("TAG", "----------------->");
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {
                    return;
                }

                long startDate; // 到达时间为空时从0开始选择
                if (txvArriveDate.getText().toString().trim().isEmpty()) {
                    startDate = 0;
                } else {
                    // Accomplish time cannot precede arrival. The check uses the displayed text
                    // only to decide, but reads the bound from sdE.ArriveDate.
                    startDate = DataUtils.getDate(sdE.ArriveDate).getTime();
                }
                selectDateTime(sdE.AccomplishTime, startDate, new Date()
                                .getTime(), new OnDateSetListener() {

                            @Override
                            public void onDateSet(
                                    TimePickerDialog timePickerView,
                                    long millseconds) {

                                String s = DataUtils.getDateStrFormat(
                                        new Date(millseconds),
                                        "yyyy-MM-dd HH:mm");
                                setAccomplishTime(s);
                            }
                        }
                );
            }
        });

        // 修复时工时
        edtWorkHour.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    float value = 0;
                    try {
                        value = Float.parseFloat(edtWorkHour.getText()
                                .toString().trim());
                    } catch (Exception e) {
                        /* ignore */
                    }

                    // This rounds to one decimal when the field loses focus. Only the text changes
                    // here: sdE.WorkHour is updated only from the arrival and accomplish time
                    // pickers.
                    edtWorkHour.setText(Utils.getRound(value, 1));
                }
            }
        });


        //设备码扫描

        txvEquipID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity,
                        MipcaActivityCapture.class);
                startActivityForResult(i, 23);
            }
        });

        //点击延误天数

        txvDelayDays_mode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDelayDaysDetail();
            }
        });



        txvDelayDays_mode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        //选择原因归属方
        txvBuildReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle("请选择");
                alert.setItems(arrBuildReason, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picker index is zero-based, but the stored code is one-based: "物业"
                        // is 1, "第三方" is 2 and "业主" is 3. Reordering arrBuildReason changes which
                        // code each label saves.
                        sdE.IsBuildReason = which + 1;
                        txvBuildReason.setText(arrBuildReason[which]);
                    }
                });
                alert.show();
            }
        });

        //缴费
        txvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ServicePayActivity.class);
                intent.putExtra("CustomerID", sdE.CustomerID);
                intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
                intent.putExtra("PrecinctID", sdE.PrecinctID);
                intent.putExtra("ServicesID", ServiceID);
                startActivity(intent);
            }
        });


        // This uses the same list as imvPhotoAnnex but different request codes (151/181 instead of
        // 15/18), so results from the two entry points can be told apart.
        lnlTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto(sdE.PhotoAnnexList, "1", "1", 151, 181, 0, 12, 0);
            }
        });

        //附件上传
        imvPhotoAnnex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto(sdE.PhotoAnnexList, "1", "1", 15, 18, 0, 12, 0);
            }
        });

        //处理照
        imvDealPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto(sdE.DealPhotoList, "1", "3", 16, 19, 0, 13, 0);
            }
        });
        //确认单
        imvConfirmationForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto(sdE.ConfirmationFormList,
                        "1", "5",
                        25,
                        26,
                        0, 24, 32);
            }
        });

        //验收照片
        imvAcceptancePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto(sdE.AcceptancePhotoList, "22", "4", 21, 21, 0, 20, 0);
            }
        });

        //外协单位照片
        imvThirdUnitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto(sdE.ThirdUnitPhotoList, "25", "6", 29, 30, 31, 28, 0);
            }
        });

        tglAcceptanceResult.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sdE.AcceptanceResult = 1;
                } else {
                    sdE.AcceptanceResult = 0;
                }
            }
        });

        // 及时性
        tglTimeliness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sdE.Timeliness = 1;
                } else {
                    // Unchecked stores 3, not 0. The other toggles in this method use 0 for off,
                    // so this field must not be treated as a boolean.
                    sdE.Timeliness = 3;
                }
            }
        });


        rtbAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The bar's star count is stored inverted: 5 stars gives 1 and 1 star gives 5, so
                // lower stored values mean better ratings. Fractional ratings are truncated by the
                // int cast before inverting, so 3.5 stars is stored as 3.
                sdE.Attitude = 6 - (int) rating;
            }
        });
        rtbSatisfaction.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // This writes the same field as the radio group above, using the same inverted
                // scale (5 stars gives 1). Whichever control fires last sets the stored
                // satisfaction.
                sdE.Satisfaction = 6 - (int) rating;
            }
        });

    }


    /**
     * This loads the order from local storage. With no local record it only shows the empty notice
     * and skips the steps and dictionary binding.
     */
    private void runRunnable_OffLine() {

        sdE = activity.bllOff.getServiceDetail(ServiceID, rc);


        if (sdE == null) {//无工单数据！
            txvNoDetail.setVisibility(View.VISIBLE);
            return;
        }
        bindDetail();

        lstDdE = activity.bllOff.getDataDicE(rc);
        for (DataDicE dataDicE : lstDdE) {
            // When dictionary entry 60203010 has the value "0", the first step switches to its
            // second layout and arrival time becomes editable. The loop checks every entry, so any
            // match applies.
            if (dataDicE.ParamTypeID.equals("60203010") && dataDicE.ParamValue.equals("0")) {

                lnlStep1_mode1.setVisibility(View.GONE);
                lnlStep1_mode2.setVisibility(View.VISIBLE);

                txvArriveDate.setEnabled(true);
            }
        }

        lstSsnE = activity.bllOff.getServiceStepNow(ServiceID, rc);

        // 微信派单，处理查询
        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            if ("9".equals(sdE.Sources) || "8".equals(sdE.Sources)) {
                serviceWXE.ServiceID = sdE.ServiceID;
                serviceWXE.Satisfaction = sdE.SatisfactionWX;
                serviceWXE.CustomerIdea = sdE.CustomerIdeaWX;

            }
        }
        bindStep();
    }


    /**
     * 获取服务
     */
    private void runRunnable_Detail() {
        // Locally edited orders are always read from local storage, even when online, so unsent
        // edits are not overwritten by the server copy.
        if (isOnLine && (!activity.bllOff.isEdit(ServiceID))) {

            showLoadingMessage();
            BaseRequestBean<B_Service> baseRequestBean = new BaseRequestBean<>();
            B_Service bll = new B_Service();
            baseRequestBean.t = bll;
            baseRequestBean.Data = bll.getServiceDetail(ServiceID);
            mHttpTask.doRequest(baseRequestBean);

        } else {

            runRunnable_OffLine();
        }
    }


    /**
     * 获取接口权限信息
     */
    private void runRunnableAuthority() {

        // Each online-only request returns silently when offline, with no loading indicator and no
        // message shown.
        if (!isOnLine) {
            return;
        }

        showLoadingMessage();
        BaseRequestBean<B_Service> baseRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getServiceAuthority();
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * 根据ParamType查询内容
     */
    public void runRunnableParamType(String  ParamTypeID) {

        if (!isOnLine) {
            return;
        }

        showLoadingMessage();
        BaseRequestBean<B_Service> baseRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getServiceParamType(ParamTypeID);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * 客户评分查询微信评分
     */
    public void runRunnableGetWXEvaluate() {

        if (!isOnLine) {
            return;
        }

        showLoadingMessage();
        BaseRequestBean<B_Service> baseRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        baseRequestBean.t = bll;
        baseRequestBean.Data = bll.getGetWXEvaluate(ServiceID);
        mHttpTask.doRequest(baseRequestBean);
    }


}
