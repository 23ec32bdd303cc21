package com.brirador.wygljava.fragment.Service;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.SlideShowView2;

import java.util.List;

public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {
    private ServiceDetail activity;
    private ServiceStepNowE ssnE;// 流程信息
    public ServiceDetailE sdE;// 基本信息
    private long ServiceID;
    private int IsCanTransfer;
    private boolean isOnLine;
    private boolean isDisableFeedback;//是否禁用反馈按钮
    private List<ServiceStepNowE> lstSsnE;
    /*控件*/
    private ViewGroup lnlStep1, lnlStep15, lnlStep1617, lnlStep18, lnlStep20, lnlStep21, lnlStep22, lnlStep23, lnlStep9, lnlStep25, lnlStep26;
    private LinearLayout lnlToolBar, lnlLocalStore, lnlReceiveOrder, lnlAppointDate, lnlUpgradeTimes;
    /*提示内容*/
    private TextView txvAction, txvReceptionDate, txvAppointDate, txvContactPhone, txvContactDetail, txvContent, tvReclassified;
    private TextView txvLevel, txvDelay, txvCustomerRoomName, txvTitle, txvHouseHolder, txvUpgradeTimes/*次数显示*/, txvCustomerClass;
    private ImageView imvServiceState;
    /*待转单*/
    private View llTransferOrder;
    private SlideShowView2 image_pager;

    private void bindDetail() {
        activity.getServiceFollowFragment().setFollowVisible(sdE.ServiceState);
        // 离线或本地已编辑时以下照片显示本地数据
        if (!isOnLine || activity.bllOff.isEdit(ServiceID)) {
            getLocalPhoto(sdE.ReportPhotoList, (short) 50);
            getLocalPhoto(sdE.PhotoAnnexList, (short) 55);
            getLocalPhoto(sdE.DealPhotoList, (short) 60);
            getLocalPhoto(sdE.ConfirmationFormList, (short) 666);
            /*验收照片*/
            getLocalPhoto(sdE.AcceptancePhotoList, (short) 51);
            getLocalPhoto(sdE.ThirdUnitPhotoList, (short) 667);
        }
        /*设置图片列表*/
        if (sdE.ReportPhotoList != null && sdE.ReportPhotoList.size() > 0) {
            image_pager.setVisibility(View.VISIBLE);
            image_pager.init(activity, sdE.ReportPhotoList, ServiceID, isOnLine);
        }
        tvReclassified.setText(sdE.MultiServiceTypeName);

        /*设置标题*/
        txvTitle.setText("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? sdE.TypeName : sdE.Title);
        /*设置等级*/
        txvLevel.setText(sdE.LevelName);
        // The level is shown only for ServiceLevel above 2, for example 3 or higher.
        txvLevel.setVisibility(sdE.ServiceLevel > 2 ? View.VISIBLE : View.GONE);
        /*设置延迟*/
        txvDelay.setVisibility(sdE.IsDelay == 0 ? View.GONE : View.VISIBLE);
        /*设置房屋编号*/
        txvCustomerRoomName.setText(sdE.CustomerRoomName);
        /*业主标识*/
        txvHouseHolder.setVisibility(sdE.IsHouseHolder == 0 ? View.VISIBLE : View.GONE);
        /*联系人*/
        String strConPhone = sdE.ContactName;
        // For ServiceKind 0 the customer name is shown instead of the contact name, but the empty
        // checks below still test ContactName.
        if (sdE.ServiceKind == 0)
            strConPhone = sdE.CustomerName;
        txvContactPhone.setText(strConPhone + " - " + sdE.ContactPhone);
        // These checks run after the combined text and replace it, so a missing name shows only
        // the phone and a missing phone shows only the name.
        if (sdE.ContactName == null || sdE.ContactName.isEmpty())
            txvContactPhone.setText("" + sdE.ContactPhone);
        if (sdE.ContactPhone == null || sdE.ContactPhone.isEmpty())
            txvContactPhone.setText("" + sdE.ContactName);

        /*绑定工单分类信息*/
        txvCustomerClass.setText(sdE.CustomerClassName);
        txvCustomerClass.setVisibility(TextUtils.isEmpty(sdE.CustomerClassName) ? View.GONE : View.VISIBLE);

        /*时间显示*/
        bindNormalDateTime(txvReceptionDate, sdE.ReceptionDate);
        bindNormalDateTime(txvAppointDate, sdE.AppointDate);
        // This must follow bindNormalDateTime, because visibility is read from the text it just
        // wrote. An empty appointment hides the row.
        lnlAppointDate.setVisibility(txvAppointDate.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        /*工单描述*/
        txvContent.setText(sdE.Content);
        /*是否提供业主姓名、电话*/
        if (sdE.ServiceKind == 0) {
            txvContactDetail.setVisibility(View.VISIBLE);
        }
        //提示升级次数显示
        if (sdE.UpgradeTimes > 0) {
            lnlUpgradeTimes.setVisibility(View.VISIBLE);
            txvUpgradeTimes.setText("第" + sdE.UpgradeTimes + "次升级，查看原流程");
        }
        /*工单状态*/
        switch (sdE.ServiceStateName) {
            case "待提交":
                imvServiceState.setImageResource(R.drawable.service_statename_1);
                break;
            case "未接收":
                imvServiceState.setImageResource(R.drawable.service_statename_2);
                break;
            case "处理中":
                imvServiceState.setImageResource(R.drawable.service_statename_3);
                break;
            case "已完成":
                imvServiceState.setImageResource(R.drawable.service_statename_4);
                break;
            case "已作废":
                imvServiceState.setImageResource(R.drawable.service_statename_5);
                break;
            case "已接收":
                imvServiceState.setImageResource(R.drawable.service_statename_6);
                break;
            case "待回访":
                imvServiceState.setImageResource(R.drawable.service_statename_7);
                break;
            case "已升级":
                imvServiceState.setImageResource(R.drawable.service_statename_8);
                break;
            default:
                imvServiceState.setImageDrawable(null);
                break;
        }
        /*未匹配到客户时隐藏业主标识和联系详情*/
        if (sdE.CustomerID <= 0) {
            txvHouseHolder.setVisibility(View.GONE);
            txvContactDetail.setVisibility(View.GONE);
        }

        /*来源为8或9且设置项33开启时禁用反馈*/
        isDisableFeedback = ("9".equals(sdE.Sources) || "8".equals(sdE.Sources))
                && LocalStoreSingleton.getInstance().getAppSettingByIndex(33) == 1;
    }

    /**
     * setAction must run first because it fills ssnE, which setToolBar reads. If lstSsnE is empty,
     * ssnE keeps whatever value it already had.
     */
    private void bindStep() {
        setAction();
        // 显示步骤
        setStepView(true);
        /*设置工单流程*/
        setStepView(false);
        /*设置工具条*/
        setToolBar();
        /*在线且未在本地编辑时进行轮询*/
        if (isOnLine && !activity.bllOff.isEdit(ServiceID)) {
            runRunnableListItem(sdE.ServicesID);// 刷新列表状态
        }
    }

    /*设置工具条*/
    private void setToolBar() {
        /*以下为离线以及网络下的显示规则*/
        if (!isOnLine) {
            // When offline, only the local-store bar can appear, and the early return skips the
            // accept, transfer and re-request handling below.
            if (ssnE.IsCanAccept != 1 && ssnE.CanNotAcceptReason == -103) {
                lnlLocalStore.setVisibility(View.VISIBLE);
            }
            return;
        } else if (ssnE.IsCanAccept == 1) {
            // While the order can be accepted, only the receive bar is active and every step panel
            // is switched off through traversalView.
            lnlReceiveOrder.setVisibility(View.VISIBLE);
            traversalView(lnlStep18, false);
            traversalView(lnlStep25, false);
            traversalView(lnlStep26, false);
            traversalView(lnlStep21, false);
            traversalView(lnlStep23, false);
            traversalView(lnlStep1, false);
            traversalView(lnlStep15, false);
            traversalView(lnlStep1617, false);
            traversalView(lnlStep22, false);
            traversalView(lnlStep20, false);
            traversalView(lnlStep9, false);
            return;
        }

        // This is reached only online with IsCanAccept other than 1, so the reason code decides
        // the toolbar.
        switch (ssnE.CanNotAcceptReason) {
            case -106:
                // 需主动重新请求
                runRunnableAccept();
                break;
            case -103:
                lnlToolBar.setVisibility(View.VISIBLE);
                break;
            case -104:
            case -105:
                // 转单权限
                if (IsCanTransfer == 1)
                    llTransferOrder.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setAction() {
        if (lstSsnE != null && !lstSsnE.isEmpty()) {
            // Every id in the first step's comma-separated InterfaceID is visited and each one
            // overwrites ssnE, so the last id in the list decides the action. For example, "18,5"
            // ends on the default case and shows the first step.
            for (String s : lstSsnE.get(0).InterfaceID.split(",")) {
                switch (s) {
                    case "18":
                        //领料----有物料
                        ssnE = getDynamicAction("21", sdE.MaterialsAmount > 0);
                        break;
                    case "21":
                        //填写用料----有附材
                        ssnE = getDynamicAction("23", sdE.MaterialsAmount > 500);
                        break;
                    default:
                        ssnE = lstSsnE.get(0);
                        break;
                }
            }
            txvAction.setText(ssnE.ActionName);
        }
    }

    /**
     * 按跳转接口查找流程动作  iSjump 是否按照跳转流程走
     */
    private ServiceStepNowE getDynamicAction(String interfaceID, boolean iSjump) {
        // Only steps whose JumpInterfaceID contains interfaceID are considered. When several
        // match, the last one in list order wins.
        ServiceStepNowE jump = null;
        ServiceStepNowE norJump = null;
        if (interfaceID != null) {
            for (ServiceStepNowE se : lstSsnE) {
                // contains is a substring test, so "21" also matches a JumpInterfaceID such as
                // "121".
                if (se.JumpInterfaceID != null && se.JumpInterfaceID.contains(interfaceID)) {
                    if (se.JumpInterfaceID.contains(interfaceID))
                        jump = se;
                    else
                        norJump = se;
                }
            }
        }
        // Without a matching step, both branches fall back to the first step, so a result is
        // always returned while lstSsnE is non-empty.
        if (iSjump)
            if (jump != null)
                return jump;
            else
                return lstSsnE.get(0);
        else if (norJump != null)
            return norJump;
        else
            return lstSsnE.get(0);
    }
}
