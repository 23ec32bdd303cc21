package com.brirador.wygljava.fragment.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceBack;
import com.brirador.wygljava.activity.service.ServiceCancel;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceDetailPopWindow;
import com.brirador.wygljava.activity.service.ServiceEditActivity;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceEditE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import java.util.Date;
import java.util.List;

/**
 * Detail fragment for one service order. It shows each workflow step as a collapsible panel:
 * earlier steps are read-only, the current step is editable. The toolbar actions are accept, store
 * locally, turn, return, cancel and submit.
 */
public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {
    // 服务信息
    public ServiceDetailE sdE;
    private long ServiceID;
    private ServiceStepNowE ssnE;

    // View
    private ServiceDetail activity;
    LinearLayout llBackResultInput, llBackResultCheck;
    RadioGroup rgCheckStatus;
    private LinearLayout lnlReceiveOrder, lnlLocalStore, lnlBack, lnlCancel, lnlTurn;
    private TextView txvAction, txvStore, txvContactDetail, txvDelayDays_mode1, txvDelayDays_mode2,
            txvStep18, txvStep25, txvStep26, txvStep1, txvStep21, txvStep23, txvStep15, txvStep1617, txvStep22, txvStep20, txvStep9, txvStep10, txvPay, txvMore;
    private ViewGroup lnlStep18, lnlStep25, lnlStep26, lnlStep1, lnlStep21, lnlStep23, lnlStep15, lnlStep1617, lnlStep22, lnlStep20, lnlStep9, lnlStep10;
    private ImageView imvPhotoAnnex, imvDealPhoto, imvConfirmationForm, imvAcceptancePhoto, imvThirdUnitPhoto, imvCall;
    private LinearLayout lnlUpgradeTimes;

    private ReturnCodeE rc;
    private int IsCanBackTo, IsCanCancel;

    // 下拉列表选中状态
    private boolean isDisplayStep18, isDisplayStep1617, isDisplayStep1,
            isDisplayStep21, isDisplayStep15, isDisplayStep23, isDisplayStep20, isDisplayStep22, isDisplayStep25, isDisplayStep26,
            isDisplayStep9, isDisplayStep10;
    private TranslateAnimation mShowAction, mHiddenAction;
    private int animDuration;

    // 数据字典列表
    private List<DataDicE> lstDdE;

    // 移交工单
    private View llTransferOrder;

    private ServiceDetailPopWindow serviceDetailPopWindow;

    /**
     * Used only for the delayed hide after the collapse animation.
     */
    private static Handler handler = new Handler();// 控制Handler执行的工具

    /**
     * Hides every step header and panel. The headers and panels that apply are then made visible
     * again by preStep or nowStep.
     */
    private void initStep() {
        txvStep18.setVisibility(View.GONE);
        lnlStep18.setVisibility(View.GONE);
        txvStep25.setVisibility(View.GONE);
        lnlStep25.setVisibility(View.GONE);
        txvStep26.setVisibility(View.GONE);
        lnlStep26.setVisibility(View.GONE);
        txvStep1.setVisibility(View.GONE);
        lnlStep1.setVisibility(View.GONE);
        txvStep21.setVisibility(View.GONE);
        lnlStep21.setVisibility(View.GONE);
        txvStep23.setVisibility(View.GONE);
        lnlStep23.setVisibility(View.GONE);
        txvStep15.setVisibility(View.GONE);
        lnlStep15.setVisibility(View.GONE);
        txvStep1617.setVisibility(View.GONE);
        lnlStep1617.setVisibility(View.GONE);
        txvStep22.setVisibility(View.GONE);
        lnlStep22.setVisibility(View.GONE);
        txvStep20.setVisibility(View.GONE);
        lnlStep20.setVisibility(View.GONE);
        txvStep9.setVisibility(View.GONE);
        lnlStep9.setVisibility(View.GONE);
        txvStep10.setVisibility(View.GONE);
        lnlStep10.setVisibility(View.GONE);
    }

    /**
     * Shows the header of a step that is not the current one and disables every control inside it.
     * The panel itself stays hidden until the header is tapped.
     */
    private void preStep(TextView mTextView, ViewGroup lnlStepLayout) {
        mTextView.setVisibility(View.VISIBLE);
        traversalView(lnlStepLayout, false);
    }

    // 遍历父容器，设置是否可点击
    private void traversalView(ViewGroup layout, boolean enabled) {
        int childs = layout.getChildCount();
        for (int i = 0; i < childs; i++) {
            View v = layout.getChildAt(i);
            if (v instanceof ViewGroup) {
                traversalView((ViewGroup) v, enabled);
            } else {
                doView(v, enabled);
            }
        }
    }

    //设置控件是否可操作
    private void doView(View v, boolean enabled) {
        // A RatingBar is made read-only with setIsIndicator rather than setEnabled, so it still
        // shows its value when disabled.
        if (v instanceof RatingBar) {
            ((RatingBar) v).setIsIndicator(!enabled);
        } else if (v.getId() != imvPhotoAnnex.getId() && v.getId() != imvDealPhoto.getId()
                && v.getId() != imvConfirmationForm.getId() && v.getId() != imvAcceptancePhoto.getId()
                && v.getId() != imvThirdUnitPhoto.getId() && v.getId() != txvDelayDays_mode1.getId()
                && v.getId() != txvDelayDays_mode2.getId() && v.getId() != txvPay.getId()) {
            v.setEnabled(enabled);
        }
    }

    /**
     * Shows the current step expanded, with its controls enabled. Skipped when the fragment is
     * detached, because getResources needs an attached activity.
     */
    private void nowStep(TextView mTextView, ViewGroup lnlStepLayout) {
        if (getActivity() != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
            lnlStepLayout.setVisibility(View.VISIBLE);
            traversalView(lnlStepLayout, true);
        }
    }

    /**
     * @return 工时（单位：小时）
     * @method getWorkHour
     * @description 根据开始、结束时间获取工时
     */
    private float getWorkHour(String startTime, String endTime) {
        // A missing or empty start or end time yields 0 hours rather than a parse attempt.
        if (startTime == null || startTime.isEmpty()
                || endTime == null || endTime.isEmpty())
            return 0f;
        Date sd = DataUtils.getDate(startTime, "yyyy-MM-dd HH:mm");
        Date ed = DataUtils.getDate(endTime, "yyyy-MM-dd HH:mm");
        // Both times are parsed to the minute, so the result is a fractional hour count. For
        // example, 08:00 to 10:30 gives 9,000,000 ms / 3,600,000 = 2.5 hours.
        float workTime = (ed.getTime() - sd.getTime()) / (float) (1000 * 60 * 60);
        // An end time earlier than the start is reported as 0 hours, so the result is never
        // negative.
        if (workTime < 0) {
            workTime = 0;
        }
        return workTime;
    }

    /**
     * Toggles one step panel between expanded and collapsed and returns the new state, which
     * callers store back into the matching isDisplayStep flag. The arrow icon is only changed when
     * a header TextView is given.
     */
    private boolean stepOnClick(final ViewGroup lnlStepLayout, TextView mTextView, boolean isDisPlay) {
        if (!isDisPlay) {
            if (mTextView != null)
                mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
            lnlStepLayout.startAnimation(mShowAction);
            lnlStepLayout.setVisibility(View.VISIBLE);
        } else {
            if (mTextView != null)
                mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_unselected_icon), null);
            // Closes the keyboard before collapsing, because a field inside the panel may still
            // have focus.
            PublicFunction.closeKeyBoard(activity);
            lnlStepLayout.startAnimation(mHiddenAction);
            // Hiding waits animDuration before setting GONE so the hide animation can play. The
            // handler is static and shared by every instance of this fragment.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lnlStepLayout.setVisibility(View.GONE);
                }
            }, animDuration);
        }
        return !isDisPlay;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initBackResult(){
        rgCheckStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_check_status_success:
                        // The check section is reset to GONE first. Only on success with StyleID
                        // "W" is it shown again, so it never stays visible after switching style
                        // or status.
                        llBackResultCheck.setVisibility(View.GONE);
                        // This throws if sdE or StyleID is null when the status changes.
                        if (sdE.StyleID.equals("W")){
                            llBackResultCheck.setVisibility(View.VISIBLE);
                        }
                        llBackResultInput.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_check_status_failed:
                    case R.id.rb_check_status_not:
                        // A failed or "not checked" result hides both the result input and the
                        // check section.
                        llBackResultCheck.setVisibility(View.GONE);
                        llBackResultInput.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private void listenerLay() {
        txvContactDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the owner-info page address from the customer and precinct IDs and shows
                // it in a web view.
                String url = MenuUtils.GetAccessUrl("Mobile/PropertyManagement/Tenement/OwnerInfo.html?ID="
                        + sdE.CustomerID + "&PrecinctID=" + sdE.PrecinctID);
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("matterUrl", url);
                intent.putExtra("matterTitle", "业主信息");
                startActivity(intent);
            }
        });

        imvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the contact phone stored on the current order.
                Utils.callPhone(activity, sdE.ContactPhone);
            }
        });

        lnlUpgradeTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ServiceDetail.class);
                // Opens the detail of the order referenced by LastID in a new ServiceDetail
                // activity.
                intent.putExtra("ServiceID", sdE.LastID);
                startActivity(intent);
            }
        });

        //详情更多
        txvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning is offered only when an ssnE exists, accepting is not allowed
                // (IsCanAccept is not 1) with reason -103, and the current step is 18, 1, 15, 16
                // or 17.
                boolean IsCanTurn = ssnE != null && ssnE.IsCanAccept != 1 && ssnE.CanNotAcceptReason == -103
                        && (isNowStep("18") || isNowStep("1") || isNowStep("15") || isNowStep("16") || isNowStep("17"));
                serviceDetailPopWindow.showPopupWindow(txvMore, sdE, lstDdE, IsCanTurn);
            }
        });

        //详情更多-编辑
        serviceDetailPopWindow.setOnActionListener(new ServiceDetailPopWindow.OnActionListener() {
            @Override
            public void OnEdit() {
                Intent intent = new Intent(activity, ServiceEditActivity.class);
                Bundle bundle = new Bundle();
                // Only the editable fields of sdE are copied into the object passed to the edit
                // screen.
                ServiceEditE mE = new ServiceEditE();
                mE.BusinessID = sdE.BusinessID;
                mE.StyleID = sdE.StyleID;
                mE.Content = sdE.Content;
                mE.ServiceTypeID = sdE.ServiceTypeID;
                mE.ServiceTypeName = sdE.ServiceTypeName;
                mE.Site = sdE.Site;
                mE.IsChargePay = sdE.IsChargePay;
                bundle.putSerializable("ServiceEdit", mE);
                intent.putExtras(bundle);
                // Request code 33 identifies the result returned from the edit screen.
                startActivityForResult(intent, 33);
            }
        });

        txvStep18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep18 = stepOnClick(lnlStep18, txvStep18, isDisplayStep18);
            }
        });

        txvStep25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep25 = stepOnClick(lnlStep25, txvStep25, isDisplayStep25);
            }
        });

        txvStep26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep26 = stepOnClick(lnlStep26, txvStep26, isDisplayStep26);
            }
        });

        txvStep21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep21 = stepOnClick(lnlStep21, txvStep21, isDisplayStep21);
            }
        });

        txvStep23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep23 = stepOnClick(lnlStep23, txvStep23, isDisplayStep23);
            }
        });

        txvStep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep1 = stepOnClick(lnlStep1, txvStep1, isDisplayStep1);
            }
        });

        txvStep15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep15 = stepOnClick(lnlStep15, txvStep15, isDisplayStep15);
            }
        });

        txvStep1617.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep1617 = stepOnClick(lnlStep1617, txvStep1617, isDisplayStep1617);
            }
        });

        txvStep22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep22 = stepOnClick(lnlStep22, txvStep22, isDisplayStep22);
            }
        });

        txvStep20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep20 = stepOnClick(lnlStep20, txvStep20, isDisplayStep20);
            }
        });

        txvStep9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep9 = stepOnClick(lnlStep9, txvStep9, isDisplayStep9);
            }
        });

        txvStep10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDisplayStep10 = stepOnClick(lnlStep10, txvStep10, isDisplayStep10);
            }
        });
    }

    private void listenerToolBar() {
        lnlReceiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runRunnableAccept();
            }
        });

        lnlLocalStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rc = localStore();
                // A negative Code from localStore means the local save failed.
                if (rc.Code < 0) {
                    toastShow("暂存失败", 0);
                } else {
                    // This button is used in offline mode, so its message tells the user to upload
                    // once online.
                    showConfirmDialog("您当前处于离线模式", "数据已暂存至本机，请联网后及时上传至服务器！", "确定", null, true, null);
                }
            }
        });

        lnlTurn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The turn button and the transfer-order view both lead to the same transReport
                // call.
                transReport();
            }
        });

        llTransferOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transReport();
            }
        });

        lnlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsCanBackTo 0 means no permission to return the order. Any other value opens the
                // return screen.
                if (IsCanBackTo == 0) {
                    showConfirmDialog("提醒", "您没有退单权限", "确定", null, true, null);
                } else {
                    Intent intent = new Intent(activity, ServiceBack.class);
                    intent.putExtra("ServiceID", ServiceID);
                    // ssnE must be set by the time this handler runs.
                    intent.putExtra("CurrStepID", ssnE.StepID);
                    // Returning and cancelling share request code 14, so their results are handled
                    // by the same branch.
                    startActivityForResult(intent, 14);
                }
            }
        });

        lnlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsCanCancel 0 means no permission to void the order.
                if (IsCanCancel == 0) {
                    showConfirmDialog("提醒", "您没有作废权限", "确定", null, true, null);
                } else {
                    Intent intent = new Intent(activity, ServiceCancel.class);
                    intent.putExtra("ServiceID", ServiceID);
                    startActivityForResult(intent, 14);
                }
            }
        });

        txvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the button is disabled, so a failed check leaves the
                // action button usable.
                if (!getDataFromView(true)) {
                    return;
                }
                // Disabled while the follow-up request runs, so repeated taps cannot submit twice.
                setActionEnable(false);
                runRunnableIsDoneFollow(ServiceID);
            }
        });

        txvStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same local save as the offline button, with a message that asks for an upload
                // after processing.
                rc = localStore();
                if (rc.Code < 0) {
                    toastShow("暂存失败", 0);
                } else {
                    showConfirmDialog("提醒", "数据已暂存至本机，请在处理完后及时上传至服务器！", "确定", null, true, null);
                }
            }
        });
    }
}
