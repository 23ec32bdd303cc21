package com.brirador.wygljava.fragment.Service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceChooseUser;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragmentUpload;

/**
 * 服务流程详情
 */
public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

    public ServiceDetailE sdE;

    private ServiceStepNowE ssnE;

    private long ServiceID;

    private int FILE_KIND;

    private ServiceDetail activity;

    private B_Photo_Sql bPhotoSql;

    private EditText edtAcceptanceRemark;
    private EditText edtCheckRemark;
    private EditText edtContactFeedBackDetail;
    private EditText edtContactUnitName;
    private EditText edtCustomerIdea;
    private EditText edtDispatchingRemark;
    private EditText edtMaterialsAmount;
    private EditText edtReviewRemark;
    private EditText edtSiteFeedBackDetail;
    private EditText edtSpotCircs1;
    private EditText edtThirdContactFeedBackDetail;
    private EditText edtThirdContactUnitName;
    private EditText edtWorkHour;

    private TextView txvOrderUserName, tvOrderType;

    private TextView tvReclassified;
    private TextView txvAccomplishTime;
    private TextView txvEquipID;
    private TextView txvFeedBackUserName;
    private TextView txvSiteReservationDateTime;

    private int isLeaf;

    private FileTask fileTask;

    private ReturnCodeE rc;

    private boolean isLvDiQuan, isYGCBackResult;

    private long mReclassifiedId;
    private String mReclassifiedName;

    RadioGroup rgOnTimeRepair, rgResponse, rgInDoor, rgCheckResult, rgClear;

    RadioGroup rgCheckStatus;
    EditText etCheckResult;

    /**
     * Changes only the RadioButton children, so other views in the group stay as they are. A null
     * group is ignored.
     */
    private void setCheckEnable(RadioGroup rgClear, boolean clear) {
        if (rgClear == null) {
            return;
        }
        for (int i = 0; i < rgClear.getChildCount(); i++) {
            View childAt = rgClear.getChildAt(i);
            if (childAt instanceof RadioButton) {
                childAt.setClickable(clear);
            }
        }
    }

    /**
     * 判断是否处于当前节点
     */
    private boolean isNowStep(String ids) {
        boolean isNow = false;
        // InterfaceID is a comma-separated list of node IDs. It matches only when one entry equals
        // ids exactly, so "1" does not match "18".
        String[] split = ssnE.InterfaceID.split(",");
        for (String s : split) {
            if (s.equals(ids)) {
                isNow = true;
                break;
            }
        }
        return isNow;
    }

    private void doUpload() {
        // force=true, so every required field for the current nodes must be filled before anything
        // is sent.
        if (!getDataFromView(true)) return;
        // Reset before each submit, so a flag left from an earlier action is never sent.
        sdE.ActionFlag = 0;

        // 无需选择处理人时直接提交
        if (ssnE.FixStepUserWay != 0 && (!isNowStep("18") || !(sdE.MaterialsAmount > 0))) {
            // Submit straight away when the step has a fixed handler (FixStepUserWay not 0). The
            // one exception is node 18 with a positive materials amount, which still goes to the
            // handler picker below.
            mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
            return;
        }

        Intent intent = new Intent(activity, ServiceChooseUser.class);
        intent.putExtra("title", ssnE.ActionName);
        intent.putExtra("FlowID", sdE.FlowID);
        intent.putExtra("CurrStepID", ssnE.StepID);
        intent.putExtra("PrecinctID", sdE.PrecinctID);
        intent.putExtra("HouseID", Long.valueOf(sdE.CustomerRoomID));
        intent.putExtra("IsGetCurrStepUser", 0);
        intent.putExtra("isNext", true);
        // The result comes back as request code 9. onActivityResult then stores the chosen users
        // and advice and starts the same upload.
        startActivityForResult(intent, 9);
    }

    // 本地存储
    private ReturnCodeE localStore() {
        // -100 tells the caller that reading the form failed and nothing was stored.
        if (!getDataFromView(false)) {
            rc.Code = -100;
            return rc;
        }
        // 照片处理
        savePhoto(bPhotoSql, fileTask, ServiceID, sdE, false, null);
        // 修改标志
        sdE.IsEdit = 1;
        // 本地存储
        rc = activity.bllOff.updateServiceDetail(sdE, rc);
        return rc;
    }

    private boolean getDataFromView(boolean force) {
        // Cleared on every pass and set again only when node "9" is in the current step.
        isYGCBackResult = false;
        // A step can carry several node IDs. Each is handled in list order, and the first failing
        // check ends the method with false.
        String[] split = ssnE.InterfaceID.split(",");
        for (String id : split) {
            switch (id) {
                case "18":
                    // 待派单，输入派单说明，选择维修工
                    if (isLeaf == -1 && sdE.IsRootServiceType == 1) {// 编辑报事分类，没有选择末级分类
                        toastShow("请选择末级报事分类", Toast.LENGTH_SHORT);
                        return false;
                    }

                    // At dispatch, the chosen handler becomes the users the next step is bound to.
                    sdE.BindUsers = sdE.OrderUserID;
                    sdE.DispatchingRemark = edtDispatchingRemark.getText().toString().trim();
                    String s = edtMaterialsAmount.getText().toString().trim();
                    try {
                        // An empty field becomes "0.00". Any text that does not parse falls to 0
                        // in the catch, so a bad entry such as "1.2.3" submits as 0.
                        sdE.MaterialsAmount = Float.parseFloat((s == null || s.isEmpty() ? "0.00" : s));
                    } catch (Exception e) {
                        sdE.MaterialsAmount = 0.00F;
                    }
                    // Required-field checks run only when force is true (submit). A local save
                    // (force false) still copies the field values into sdE.
                    if (force) {
                        // 处理人必须选
                        if (sdE.OrderUserID.isEmpty()) {
                            toastShow("请选择处理人", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case "25":
                    // 联系责任单位，输入反馈情况
                    sdE.ContactUnitName = edtContactUnitName.getText().toString().trim();
                    sdE.ContactFeedBackDetail = edtContactFeedBackDetail.getText().toString().trim();
                    sdE.ThirdContactUnitName = edtThirdContactUnitName.getText().toString().trim();
                    sdE.ThirdContactFeedBackDetail = edtThirdContactFeedBackDetail.getText().toString().trim();
                    if (force) {
                        // 必输项判断
                        if (sdE.ContactUnitName.isEmpty()) {
                            toastShow("请输入单位名称", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.ContactFeedBackDetail.isEmpty()) {
                            toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                            return false;
                        }

                        // The third-party unit fields, plus at least one recording or screenshot,
                        // are required only when ThirdUnit is 1.
                        if (sdE.ThirdUnit==1) {
                            if (sdE.ThirdContactUnitName.isEmpty()) {
                                toastShow("请输入单位名称", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (sdE.ThirdContactFeedBackDetail.isEmpty()) {
                                toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                                return false;
                            }
                            if (sdE.ThirdUnitPhotoList.size() <= 0) {
                                toastShow("请添加录音或截图", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                    }
                    break;
                case "26":
                    // 上门回访，输入反馈情况
                    sdE.SiteFeedBackDetail = edtSiteFeedBackDetail.getText().toString().trim();
                    if (force) {
                        // The visit time is read from the displayed text, so an unset picker
                        // leaves it empty and blocks submit.
                        String sr = txvSiteReservationDateTime.getText().toString().trim();
                        // 必输项判断
                        if (sr.isEmpty()) {
                            toastShow("请选择预约上门时间", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.SiteFeedBackDetail.isEmpty()) {
                            toastShow("请输入反馈情况", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case "21":
                    // 待审核，输入审核意见
                    if (sdE.MaterialsAmount > 500) {
                        // Over 500, BindUsers is left as it was and only the fixed-handler check
                        // runs. At 500 or below, the chosen handler is bound.
                        boolean err = isBindUsersErr();
                        if (err) return false;
                    } else {
                        sdE.BindUsers = sdE.OrderUserID;
                    }
                    sdE.CheckUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.CheckUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.CheckRemark = edtCheckRemark.getText().toString().trim();
                    if (force) {
                        if (sdE.CheckRemark.isEmpty()) {
                            toastShow("请输入审核意见", Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            sdE.CheckDate = DataUtils.getNowToFormatNormal();
                        }
                    }
                    break;
                case "23":
                    // 待复核，输入复核意见
                    sdE.BindUsers = sdE.OrderUserID;
                    sdE.ReviewUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.ReviewUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.ReviewRemark = edtReviewRemark.getText().toString().trim();
                    if (force) {
                        if (sdE.ReviewRemark.isEmpty()) {
                            toastShow("请输入复核意见", Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            sdE.ReviewDate = DataUtils.getNowToFormatNormal();
                        }
                    }
                    break;
                case "15":
                case "16":
                case "17":
                case "1":
                    boolean err = isBindUsersErr();
                    if (err) return false;
                    // 工时
                    String sWorkHour = edtWorkHour.getText().toString().trim();
                    // An empty field counts as 0.0 hours. Float.valueOf throws
                    // NumberFormatException on non-numeric text, and nothing here catches it.
                    sdE.WorkHour = Float.valueOf(sWorkHour.isEmpty() ? "0.0" : sWorkHour);
                    // 处理结果
                    sdE.SpotCircs = edtSpotCircs1.getText().toString().trim();
                    if (force) {
                        LocalStoreSingleton.getInstance().getAppSettingByIndex(31);
                        // A confirmation photo is required for the YangGuangCheng build, for
                        // LvDiQuan, or when app setting 27 equals 2.
                        if (
                                (GlobalApplication.getInstance().isYangGuangCheng(this.getContext()) || isLvDiQuan
                                        || LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) && sdE.ConfirmationFormList.size() <= 0) {
                            toastShow("请拍摄附件照片", Toast.LENGTH_SHORT);
                            return false;
                        }
                        // mReclassifiedId stays at -1 until a reclassification is picked under
                        // request 11111.
                        if (mReclassifiedId == -1) {
                            toastShow("请选择重分类类型", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (txvAccomplishTime.getText().toString().trim().isEmpty()) {
                            toastShow("请选择完成时间", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (sdE.SpotCircs.isEmpty()) {
                            toastShow("请输入处理结果", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }

                    break;
                case "22":
                    // 验收
                    sdE.AcceptanceUserID = LocalStoreSingleton.getInstance().getUserId();
                    sdE.AcceptanceUserName = LocalStoreSingleton.getInstance().getUserName();
                    sdE.AcceptanceRemark = edtAcceptanceRemark.getText().toString().trim();
                    if (force) {
                        if (sdE.AcceptanceRemark.isEmpty()) {
                            toastShow("请输入验收说明", Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            sdE.AcceptanceDate = DataUtils.getNowToFormatNormal();
                        }
                    }
                    break;
                case "20":
                    // 回访
                    sdE.BindUsers = sdE.FeedBackUserID;
                    if (force) {
                        if (sdE.FeedBackUserID.isEmpty()) {
                            toastShow("请选择回访人", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                    break;
                case "9":
                    //录入客户反馈意见
                    isYGCBackResult = true;
                    sdE.CustomerIdea = edtCustomerIdea.getText().toString().trim();
                    // With no visitor picked, the current user is recorded as the visitor.
                    if (TextUtils.isEmpty(sdE.FeedBackUserID)) {
                        sdE.FeedBackUserID = LocalStoreSingleton.getInstance().getUserId() + "";
                        sdE.FeedBackUserName = LocalStoreSingleton.getInstance().getUserName();
                    }
                    if (rgCheckStatus.getCheckedRadioButtonId() == -1) {
                        ToastUtil.show("请选择回访状态");
                        return false;
                    } else {
                        switch (rgCheckStatus.getCheckedRadioButtonId()) {
                            //回访失败
                            case R.id.rb_check_status_failed:
                            case R.id.rb_check_status_not:
                                // Returning here ends the whole loop over InterfaceID. Any node
                                // IDs after "9" are not read or checked when the visit failed or
                                // did not happen.
                                return true;
                            //回访成功
                            case R.id.rb_check_status_success:
                                // The four service-quality questions are asked only for StyleID
                                // "W". Satisfaction and the visit note are required for every
                                // style.
                                if (sdE.StyleID.equals("W")) {
                                    if (rgResponse.getCheckedRadioButtonId() == -1) {
                                        ToastUtil.show("请选择是否30分钟响应");
                                        return false;
                                    }
                                    if (rgInDoor.getCheckedRadioButtonId() == -1) {
                                        ToastUtil.show("请选择是否2小时上门");
                                        return false;
                                    }
                                    if (rgOnTimeRepair.getCheckedRadioButtonId() == -1) {
                                        ToastUtil.show("请选择是否按约定时间上门维修");
                                        return false;
                                    }
                                    if (rgClear.getCheckedRadioButtonId() == -1) {
                                        ToastUtil.show("请选择是否成品保护及完工清场");
                                        return false;
                                    }
                                }
                                if (rgCheckResult.getCheckedRadioButtonId() == -1) {
                                    ToastUtil.show("请选择客户满意度");
                                    return false;
                                }
                                if (TextUtils.isEmpty(etCheckResult.getText().toString().trim())) {
                                    ToastUtil.show("请输入回访说明");
                                    return false;
                                }
                                break;
                            default:
                                ToastUtil.show("请选择回访状态");
                                return false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private boolean isBindUsersErr() {
        // A FixStepUserWay of 1 here means the flow has no next handler. The user is told, and the
        // step is not submitted.
        if (ssnE.FixStepUserWay == 1) {
            // 流程设置错误，没有下一步处理人
            showConfirmDialog("提醒", "流程设置错误，没有下一步处理人！", "确定", null, true, null);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results are handed on for every request code before the codes below are checked.
        onPhotoResult(requestCode, resultCode, data);

        if (requestCode == 10001) {  // 报事分类
            if (resultCode == activity.RESULT_OK) {
                sdE.ServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
                sdE.ServiceTypeName = data.getStringExtra("ServiceTypeName");
                // With the extra absent, -1 is the default, which marks the type as not a leaf.
                isLeaf = data.getIntExtra("ServiceLeaf", -1);
                tvOrderType.setText(sdE.ServiceTypeName);
            }
        } else if (requestCode == 10) {   // 处理人
            if (resultCode == activity.RESULT_OK) {
                // The user ID arrives as an int and is kept as a string. A missing extra gives
                // "0", which is not empty, so it passes the "choose handler" check.
                sdE.OrderUserID = data.getIntExtra("UserID", 0) + "";
                sdE.OrderUserName = data.getStringExtra("UserName");
                txvOrderUserName.setText(sdE.OrderUserName);
            }
        } else if (requestCode == 11) {   // 回访人
            if (resultCode == activity.RESULT_OK) {
                sdE.FeedBackUserID = data.getStringExtra("Users");
                sdE.FeedBackUserName = data.getStringExtra("names");
                txvFeedBackUserName.setText(sdE.FeedBackUserName);
            }
        } else if (requestCode == 9) { // 选择下一步处理人后提交
            if (resultCode == activity.RESULT_OK) {
                sdE.BindUsers = data.getStringExtra("Users");
                sdE.Advice = data.getStringExtra("Advice");
                mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
            }
        } else if (requestCode == 14) {
            if (resultCode == activity.RESULT_OK) {
                // 删除缓存数据
                deleteServiceCache();
                // Once the cache is removed, RESULT_OK is returned so the caller can refresh, and
                // the screen closes.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else if (requestCode == 17) {  // 服务流程升级
            if (resultCode == activity.RESULT_OK) {
                sdE.UpgradeServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
                // The upgrade target type is stored first, then it goes through the normal submit
                // path with its checks.
                doUpload();
            }
        } else if (requestCode == 23) {  // 扫描二维码
            if (resultCode == activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                // The scanned text must split on "∝" into at least 4 fields. Field 0 must parse as
                // a long equipment ID, and field 3 is the label shown. For example, "123∝a∝b∝Pump"
                // gives ID 123 and shows "Pump".
                String[] split = result.split("∝");
                if (split.length >= 4) {
                    long id;
                    try {
                        // A non-numeric first field leaves EquipID unchanged and shows the raw
                        // scan text.
                        id = Long.valueOf(split[0]);
                    } catch (Exception e) {
                        toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
                        return;
                    }
                    sdE.EquipID = id;
                    txvEquipID.setText(split[3]);
                } else {
                    toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
                }
            }
        } else if (requestCode == 27) {  // 延期天数
            if (resultCode == activity.RESULT_OK) {
                sdE.DelayDays = data.getIntExtra("DelayDays", 0);
                bindDelayDays();
            }
        } else if (requestCode == 33) {  // 刷新详情
            if (resultCode == activity.RESULT_OK) {
                runRunnable_Detail();
            }
        } else if (requestCode == 11111) {  // 重分类
            if (resultCode == Activity.RESULT_OK) {
                // A result without "ServiceTypeID" stores 0, not -1, so it passes the check above.
                this.mReclassifiedId = data.getLongExtra("ServiceTypeID", 0);
                this.mReclassifiedName = data.getStringExtra("ServiceTypeName");
                this.tvReclassified.setText(mReclassifiedName);
            }
        }
    }
}
