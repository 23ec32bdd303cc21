package com.brirador.wygljava.fragment.Service;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceWXE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragmentUpload;

/**
 * 报修单
 */
public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

    public static final String[] arrBuildReason = {"物业", "第三方", "业主"};
    private long ServiceID;
    private ServiceDetail activity;
    public ServiceDetailE sdE;
    private ServiceStepNowE ssnE;
    public ServiceWXE serviceWXE;
    private boolean isDisableFeedback;

    private ToggleButton tgbThirdUnit;
    private TextView txvPhotoAnnex, txvConfirmationForm, txvAcceptancePhoto;
    private ImageView imvPhotoAnnex, imvConfirmationForm, imvAcceptancePhoto;
    private ToggleButton tgbSiteSurvey, tglAcceptanceResult, tglTimeliness;
    private LinearLayout lnlThird, lnlMaterials, lnlFeedBackArrange;
    private ViewGroup lnlStep1, lnlStep18, lnlStep20, lnlStep21, lnlStep22, lnlStep23, lnlStep25, lnlStep26, lnlStep9, lnlStep10;
    private TextView txvBaseFinishTime, txvSiteDateTime, txvSiteReservationDateTime, txvContactDateTime, txvBuildReason;

    private EditText edtContactUnitName, edtContactFeedBackDetail, edtThirdContactUnitName, edtThirdContactFeedBackDetail;
    private ImageView imvThirdUnitPhoto;
    private TextView txvThirdUnitPhoto, txvArriveDate, txvAccomplishTime;
    private TextView txvFeedBackUserName, txvOrderUserName;
    private EditText edtWorkHour, edtSpotCircs1, edtMaterialsAmount, edtDispatchingRemark, edtCheckRemark, edtReviewRemark, edtAcceptanceRemark, edtCustomerIdea;
    private EditText edtSiteFeedBackDetail;
    //回访
    private RadioGroup rg_satisfaction;
    private RadioButton rb_satisfaction, rb_common, rb_discontent;
    private RatingBar rtbAttitude, rtbSatisfaction;
    private RadioButton rb_satisfaction_wx, rb_common_wx, rb_discontent_wx;
    private EditText edtCustomerIdea_wx;
    private TextView tvEvaluationTime;
    private View rlEvaluationTime;
    private RelativeLayout rylt_result;
    private RelativeLayout rylt_isintime;
    private LinearLayout lnlStep1_mode1, lnlStep1_mode2;
    private TextView tvOrderType, tvxDealPhoto;
    private ImageView imvDealPhoto;
    private TextView txvStep1, txvStep9, txvStep10, txvStep18, txvStep20, txvStep21, txvStep22, txvStep23, txvStep25, txvStep26;
    private TextView txvFeedBackArrangeUserName, txvFeedBackArrangeDateTime;
    private TextView txvBackResult, txvEquipID;
    EditText etCheckResult;
    RadioGroup rgClear, rgInDoor, rgOnTimeRepair, rgResponse, rgCheckResult, rgCheckStatus;
    LinearLayout llBackResultInput, llBackResultCheck, llBackResultYgc;
    private boolean isHd = false;

    private boolean isDisplayStep18;
    private boolean isDisplayStep25;
    private boolean isDisplayStep26;
    private boolean isDisplayStep21;
    private boolean isDisplayStep23;
    private boolean isDisplayStep1;
    private boolean isDisplayStep22;
    private boolean isDisplayStep20;
    private boolean isDisplayStep9;
    private boolean isDisplayStep10;

    /**
     * Fills the step panels from the ids listed in the step entity: PreInterfaceID when isPre is
     * true (completed steps, shown read-only), otherwise InterfaceID (the current step, editable).
     * The ids form a comma-separated list, and each one is handled independently in list order.
     */
    private void setStepView(boolean isPre) {
        // A null id list becomes "" so the split below cannot throw. Splitting "" yields a single
        // empty token, which matches no case, so no panel is shown.
        if (ssnE.PreInterfaceID == null) {
            ssnE.PreInterfaceID = "";
        }
        if (ssnE.InterfaceID == null) {
            ssnE.InterfaceID = "";
        }

        String dispatchInterfaceID = isPre ? ssnE.PreInterfaceID : ssnE.InterfaceID;
        String[] strInterface = dispatchInterfaceID.split(",");
        for (String str : strInterface) {
            switch (str) {
                case "18":
                    if (isPre) {
                        preStep(txvStep18, lnlStep18);
                        txvBaseFinishTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvOrderUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep18, lnlStep18);
                        isDisplayStep18 = true;
                    }
                    txvOrderUserName.setText(sdE.OrderUserName);
                    // Only the last segment of the "->" path is shown. For example, "A->B->C"
                    // shows "C". split never returns an empty array for a non-empty string, but
                    // ServiceTypeName must not be null.
                    String[] arrTypeNames = sdE.ServiceTypeName.split("->");
                    String serviceType = arrTypeNames.length > 0 ? arrTypeNames[arrTypeNames.length - 1] : "";
                    tvOrderType.setText(serviceType);
                    bindNormalDateTime(txvBaseFinishTime, sdE.BaseFinishTime);
                    edtMaterialsAmount.setText(Utils.getRound(sdE.MaterialsAmount, 2));
                    // trim() throws if the field is null. This line, and the same calls in the
                    // other cases, rely on the entity never holding null text for these fields.
                    edtDispatchingRemark.setText(sdE.DispatchingRemark.trim());
                    // The materials row is shown only for ServiceKind 3 or 4.
                    if (sdE.ServiceKind != 3 && sdE.ServiceKind != 4)
                        lnlMaterials.setVisibility(View.GONE);
                    break;
                case "15":
                // The ids 15, 16, 17 and 1 all bind the same panel, so a list containing more than
                // one of them binds that panel repeatedly.
                case "16":
                case "17":
                case "1":
                    if (isPre) {
                        preStep(txvStep1, lnlStep1);
                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);
                        txvArriveDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvAccomplishTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvEquipID.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        txvBuildReason.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep1, lnlStep1);
                        // When app setting 27 equals 2, the arrive time, accomplish time and work
                        // hours are made read-only on the current step.
                        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(27) == 2) {
                            doView(txvArriveDate, false);
                            doView(txvAccomplishTime, false);
                            doView(edtWorkHour, false);
                        }

                        isDisplayStep1 = true;
                        //维修单
                        if (sdE.ServiceKind == 3 || sdE.ServiceKind == 4) {
                            txvEquipID.setEnabled(false);
                            txvEquipID.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        //系统默认
                        if (sdE.IsBuildReason == 0)
                            sdE.IsBuildReason = 0;
                    }
                    bindNormalDateTime(txvArriveDate, sdE.ArriveDate);
                    bindNormalDateTime(txvAccomplishTime, sdE.AccomplishTime);
                    edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 1));
                    // An EquipID of 0 or less shows an empty label, whatever EquipName holds.
                    txvEquipID.setText(sdE.EquipID > 0 ? sdE.EquipName : "");
                    bindDelayDays();
                    // IsBuildReason is 1-based into arrBuildReason. For example, 2 shows
                    // arrBuildReason[1]. A value of 0, or one outside 1 to 3, shows the
                    // placeholder instead.
                    if (sdE.IsBuildReason > 0 && sdE.IsBuildReason <= arrBuildReason.length) {
                        txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                    } else {
                        txvBuildReason.setText("请选择");
                        // In the HengDa package, an unset reason defaults to 1, which writes
                        // arrBuildReason[0] back into the entity.
                        if (GlobalApplication.getInstance().isPackageHengDa(getActivity())) {
                            sdE.IsBuildReason = 1;
                            txvBuildReason.setText(arrBuildReason[sdE.IsBuildReason - 1]);
                        }
                    }
                    edtSpotCircs1.setText(sdE.SpotCircs.trim());

                    // If photos already exist on the current step, the second layout is used, the
                    // same one the completed view uses.
                    if (sdE.PhotoAnnexList != null && sdE.PhotoAnnexList.size() > 0 && !isPre) {
                        lnlStep1_mode1.setVisibility(View.GONE);
                        lnlStep1_mode2.setVisibility(View.VISIBLE);
                    }

                    showPhoto(sdE.PhotoAnnexList, imvPhotoAnnex, txvPhotoAnnex, "附件", isPre, true);
                    showPhoto(sdE.DealPhotoList, imvDealPhoto, tvxDealPhoto, "附件", isPre, true);
                    showPhoto(sdE.ConfirmationFormList, imvConfirmationForm, txvConfirmationForm, "附件", isPre, true);
                    break;
                case "25":
                    if (isPre) {
                        preStep(txvStep25, lnlStep25);
                    } else {
                        nowStep(txvStep25, lnlStep25);
                        isDisplayStep25 = true;
                        // The current time is applied only when the record has no local edit, so a
                        // saved offline value is not overwritten. The same rule applies to the
                        // other bllOff.isEdit checks below.
                        if (!activity.bllOff.isEdit(ServiceID))
                            sdE.ContactDateTime = DataUtils.getNowToFormatMilliseconds();
                    }
                    edtContactUnitName.setText(sdE.ContactUnitName);
                    bindNormalDateTime(txvContactDateTime, sdE.ContactDateTime);
                    edtContactFeedBackDetail.setText(sdE.ContactFeedBackDetail);
                    tgbThirdUnit.setChecked(sdE.ThirdUnit == 1);
                    // The third-party section is driven by the toggle state that was just set from
                    // ThirdUnit.
                    stepOnClick(lnlThird, null, !tgbThirdUnit.isChecked());
                    edtThirdContactUnitName.setText(sdE.ThirdContactUnitName);
                    edtThirdContactFeedBackDetail.setText(sdE.ThirdContactFeedBackDetail);
                    showPhoto(sdE.ThirdUnitPhotoList, imvThirdUnitPhoto, txvThirdUnitPhoto, "上传（录音、截图）", isPre, true);
                    break;
                case "26":
                    if (isPre) {
                        preStep(txvStep26, lnlStep26);
                        txvSiteReservationDateTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep26, lnlStep26);
                        isDisplayStep26 = true;
                        if (!activity.bllOff.isEdit(ServiceID))
                            sdE.SiteDateTime = DataUtils.getNowToFormatMilliseconds();
                    }
                    tgbSiteSurvey.setChecked(sdE.SiteSurvey == 1);
                    bindNormalDateTime(txvSiteDateTime, sdE.SiteDateTime);
                    bindNormalDateTime(txvSiteReservationDateTime, sdE.SiteReservationDateTime);
                    edtSiteFeedBackDetail.setText(sdE.SiteFeedBackDetail);
                    break;
                case "21":
                    if (isPre) {
                        preStep(txvStep21, lnlStep21);
                    } else {
                        nowStep(txvStep21, lnlStep21);
                        isDisplayStep21 = true;
                    }
                    edtCheckRemark.setText(sdE.CheckRemark.trim());
                    break;
                case "23":
                    if (isPre) {
                        preStep(txvStep23, lnlStep23);
                    } else {
                        nowStep(txvStep23, lnlStep23);
                        isDisplayStep23 = true;
                    }
                    edtReviewRemark.setText(sdE.ReviewRemark.trim());
                    break;
                case "22":
                    if (isPre) {
                        preStep(txvStep22, lnlStep22);
                    } else {
                        nowStep(txvStep22, lnlStep22);
                        isDisplayStep22 = true;
                        // A fresh acceptance defaults to passed (1) unless a local edit exists.
                        if (!activity.bllOff.isEdit(ServiceID))
                            sdE.AcceptanceResult = 1;
                    }
                    tglAcceptanceResult.setChecked(sdE.AcceptanceResult == 1);
                    edtAcceptanceRemark.setText(sdE.AcceptanceRemark.trim());
                    showPhoto(sdE.AcceptancePhotoList, imvAcceptancePhoto, txvAcceptancePhoto, "验收", isPre, true);
                    break;
                case "20":
                    if (isPre) {
                        preStep(txvStep20, lnlStep20);
                        txvFeedBackUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        lnlFeedBackArrange.setVisibility(View.VISIBLE);
                        txvFeedBackArrangeUserName.setText(sdE.FeedBackArrangeUserName);
                        bindNormalDateTime(txvFeedBackArrangeDateTime, sdE.FeedBackArrangeDateTime);
                    } else {
                        nowStep(txvStep20, lnlStep20);
                        isDisplayStep20 = true;
                    }
                    txvFeedBackUserName.setText(sdE.FeedBackUserName);
                    break;
                case "9":
                    if (isPre) {
                        // Here the pre branch also uses nowStep and sets isDisplayStep9, unlike
                        // the other ids.
                        nowStep(txvStep9, lnlStep9);
                        isDisplayStep9 = true;
                        // For company "197", when Sources is "9" (WeChat) or "8" (app), the step
                        // 10 panel is also shown.
                        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && ("9".equals(sdE.Sources) || "8".equals(sdE.Sources))) {
                            preStep(txvStep10, lnlStep10);
                        }
                        txvBackResult.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        nowStep(txvStep9, lnlStep9);
                        isDisplayStep9 = true;
                        // A fresh visit defaults to a valid result and a timely response unless a
                        // local edit exists.
                        if (!activity.bllOff.isEdit(ServiceID)) {
                            sdE.BackResult = 1;
                            sdE.Timeliness = 1;
                        }
                        // When feedback is disabled, the step 9 inputs are locked and the step is
                        // marked as not acceptable with reason -104.
                        if (isDisableFeedback) {
                            traversalView(lnlStep9, false);
                            ssnE.IsCanAccept = 0;
                            ssnE.CanNotAcceptReason = -104;
                        }
                    }
                    txvBackResult.setText(sdE.BackResult == 1 ? "有效" : "无效");
                    // Company "197" uses the radio-button satisfaction layout and hides the rating
                    // and result rows. All other companies use the rating bar, and the YGC block
                    // appears only when BackResult is 1.
                    if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        llBackResultYgc.setVisibility(sdE.BackResult == 1 ? View.VISIBLE : View.GONE);
                        rg_satisfaction.setVisibility(View.GONE);
                    } else {
                        rtbSatisfaction.setVisibility(View.GONE);
                        rylt_result.setVisibility(View.GONE);
                        rylt_isintime.setVisibility(View.GONE);

                    }
                    tglTimeliness.setChecked(sdE.Timeliness == 1);
                    // The rating bar shows the stored score reversed, with 0 meaning not rated.
                    // For example, Attitude 1 shows 5 stars, Attitude 5 shows 1 star, and Attitude
                    // 0 shows 0 stars.
                    rtbAttitude.setRating(sdE.Attitude == 0 ? 0 : 6 - sdE.Attitude);
                    rtbSatisfaction.setRating(sdE.Satisfaction == 0 ? 0 : 6 - sdE.Satisfaction);
                    // Only the values 1, 4 and 5 map to a radio button. Any other value, including
                    // 0, leaves the group unchanged.
                    switch (sdE.Satisfaction) {
                        case 1:
                            rb_satisfaction.setChecked(true);
                            break;
                        case 4:
                            rb_common.setChecked(true);
                            break;
                        case 5:
                            rb_discontent.setChecked(true);
                            break;
                    }

                    edtCustomerIdea.setText(sdE.CustomerIdea.trim());
                    //9：微信  8：app
                    if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && serviceWXE != null && ("9".equals(sdE.Sources) || "8".equals(sdE.Sources))) {
                        nowStep(txvStep10, lnlStep10);
                        traversalView(lnlStep10, false);
                        isDisplayStep10 = true;

                        switch (serviceWXE.Satisfaction) {
                            case 1:
                                rb_satisfaction_wx.setChecked(true);
                                break;
                            case 4:
                                rb_common_wx.setChecked(true);
                                break;
                            case 5:
                                rb_discontent_wx.setChecked(true);
                                break;
                        }

                        edtCustomerIdea_wx.setText(serviceWXE.CustomerIdea == null ? "" : serviceWXE.CustomerIdea.trim());
                        // 显示评价时间
                        if (isHd) {
                            rlEvaluationTime.setVisibility(View.VISIBLE);
                            tvEvaluationTime.setText(serviceWXE.EvaluationTime == null ? "" : serviceWXE.EvaluationTime.trim());
                        }
                    }

                    // Both check blocks start hidden and are revealed below only for ServiceState
                    // "3" with FeedBackStatus 1. The "W" style additionally shows the response and
                    // visit flags.
                    llBackResultCheck.setVisibility(View.GONE);
                    llBackResultInput.setVisibility(View.GONE);

                    // This early return leaves setStepView entirely, not just this case, so any
                    // ids after "9" in the list are never processed unless ServiceState is "3".
                    // Keep "9" last in the list, or change this to a break, before adding work
                    // after it.
                    if (!sdE.ServiceState.equals("3")) {
                        return;
                    }
                    // Status values 2 and 3 both show as failed. Other values leave the status
                    // group unchanged.
                    switch (sdE.FeedBackStatus) {
                        case 1:
                            rgCheckStatus.check(R.id.rb_check_status_success);

                            if (sdE.StyleID.equals("W")) {
                                llBackResultCheck.setVisibility(View.VISIBLE);
                                // A flag value of 0 selects the "true" button, and any other value
                                // selects the "false" button.
                                rgResponse.check(sdE.IsResponsedIn30m == 0 ? R.id.rb_response_true : R.id.rb_response_false);
                                rgInDoor.check(sdE.IsVisitedIn2h == 0 ? R.id.rb_in_door_true : R.id.rb_in_door_false);
                                rgOnTimeRepair.check(sdE.IsVisitedOnTime == 0 ? R.id.rb_on_time_repair_true : R.id.rb_on_time_repair_false);
                                rgClear.check(sdE.IsCleaned == 0 ? R.id.rb_clear_true : R.id.rb_clear_false);
                            }

                            llBackResultInput.setVisibility(View.VISIBLE);

                            // Satisfaction 2 and 5 both select the very-satisfied button, and 1
                            // selects very-not-satisfied. A value outside 1 to 5 leaves the group
                            // unchanged.
                            switch (sdE.Satisfaction) {
                                case 1:
                                    rgCheckResult.check(R.id.rb_check_result_very_not_satisfied);
                                    break;
                                case 2:
                                    rgCheckResult.check(R.id.rb_check_result_very_satisfied);
                                    break;
                                case 3:
                                    rgCheckResult.check(R.id.rb_check_result_general);
                                    break;
                                case 4:
                                    rgCheckResult.check(R.id.rb_check_result_satisfied);
                                    break;
                                case 5:
                                    rgCheckResult.check(R.id.rb_check_result_very_satisfied);
                                    break;
                            }

                            break;
                        case 2:
                            rgCheckStatus.check(R.id.rb_check_status_failed);
                            break;
                        case 3:
                            rgCheckStatus.check(R.id.rb_check_status_failed);
                            break;
                    }

                    etCheckResult.setText(sdE.CustomerIdea);

                    // The whole check section is always read-only here, whatever the feedback
                    // status.
                    setCheckEnable(rgCheckResult, false);
                    setCheckEnable(rgCheckStatus, false);
                    setCheckEnable(rgResponse, false);
                    setCheckEnable(rgInDoor, false);
                    setCheckEnable(rgOnTimeRepair, false);
                    setCheckEnable(rgClear, false);
                    etCheckResult.setClickable(false);
                    etCheckResult.setFocusable(false);
                    etCheckResult.setFocusableInTouchMode(false);
                    break;
            }
        }
    }
}
