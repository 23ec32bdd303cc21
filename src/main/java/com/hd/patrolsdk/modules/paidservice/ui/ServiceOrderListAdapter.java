/*
 * Binds paid-service repair orders to list rows: order number, address, requester, category,
 * creation time, pictures, appointment window and paid amount. It then picks a status label and up
 * to five action buttons from the order status and the current user's flags in AuthorityManager. A
 * button click opens another activity keyed by the order number, posts a call event through
 * EventBus, or hands the action to the IOrderOperationListener in mOperationListener, sometimes
 * only after a confirmation dialog. The owner must assign that listener, and every use checks it
 * for null, so an unset listener silently drops the action. Clicking the row itself opens the
 * order detail screen.
 */
package com.hd.patrolsdk.modules.paidservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.base.service.authority.AuthorityManager;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.activity.ApplyHandlerActivity;
import com.hd.patrolsdk.modules.paidservice.activity.CategoryModifyActivity;
import com.hd.patrolsdk.modules.paidservice.activity.MaterialApplyActivity;
import com.hd.patrolsdk.modules.paidservice.activity.PaidServiceDetailActivity;
import com.hd.patrolsdk.modules.paidservice.activity.RepairCollectionActivity;
import com.hd.patrolsdk.modules.paidservice.activity.ServiceCancelActivity;
import com.hd.patrolsdk.modules.paidservice.activity.ServiceFeedbackActivity;
import com.hd.patrolsdk.modules.paidservice.activity.ServiceHandleActivity;
import com.hd.patrolsdk.modules.paidservice.bean.DoCallEvent;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderDetail;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * convert is the only per-row entry point; each private helper at the bottom runs only from a
 * click handler that convert installs, so none of them runs during binding.
 */
public class ServiceOrderListAdapter extends SingleAdapter<ServiceOrderDetail> {

    /**
     * Public and null until the owner assigns it after construction; it receives the actions the
     * adapter cannot finish by itself.
     */
    public IOrderOperationListener mOperationListener;

    /**
     * The adapter calls takingOrder and finishOrder only after a confirmation dialog, calls payFee
     * and saveAmount from the status-2 charge dialog, and calls resendOrder straight from the
     * button click with no dialog.
     */
    public interface IOrderOperationListener {
        void takingOrder(ServiceOrderDetail orderDetail);

        /**
         * Used only when the charge dialog confirms a positive total; the three fee strings are
         * the dialog's returned values, not the order's stored cent strings.
         */
        void payFee(String orderNo, String miniOrderNo, String serviceFee, String materialFee, String amount);

        /**
         * Used from the charge dialog's savePayFee path; unlike payFee it carries no mini order
         * number.
         */
        void saveAmount(String orderNo, String serviceFee, String materialFee, String amount);

        void finishOrder(ServiceOrderDetail orderDetail);

        void resendOrder(ServiceOrderDetail orderDetail);
    }

    /**
     * The layout must contain every view id that convert looks up (order_no through btn5,
     * service_img_rc, pay_amount, order_state), because convert casts the views it finds to
     * TextView and ServiceImageListView.
     */
    public ServiceOrderListAdapter(int layoutId, List<ServiceOrderDetail> data) {
        super(layoutId, data);
    }

    /**
     * A null item returns at once, so that row keeps whatever its views last showed; otherwise
     * every field, the five buttons and the row click are set again from this order.
     */
    @Override
    public void convert(int position, final ServiceOrderDetail serviceOrderDetail, BaseViewHolder holder) {
        if (serviceOrderDetail == null) {
            return;
        }
        holder.setText(R.id.order_no, "订单编号:" + serviceOrderDetail.getOrderNo());
        // Court name and house name are joined with no separator between them.
        holder.setText(R.id.house_name, serviceOrderDetail.getCourtName() + serviceOrderDetail.getHouseName());
        holder.setText(R.id.member_name, serviceOrderDetail.getCreateUser());
        holder.setText(R.id.service_name, serviceOrderDetail.getCategoryName());
        holder.setText(R.id.order_time, TimeUtils.millis2String8(serviceOrderDetail.getCreateTime()));
        ServiceImageListView imageListView = holder.getView(R.id.service_img_rc);
        // getServicePictures must return a list here, because size() is called on it directly; an
        // empty list hides the image strip instead of reloading it.
        if (serviceOrderDetail.getServicePictures().size() == 0) {
            imageListView.setVisibility(View.GONE);
        } else {
            imageListView.reload(serviceOrderDetail.getServicePictures());
            imageListView.setVisibility(View.VISIBLE);
        }
        String reserveText;
        // Three forms: with a start time, the start is shown in DEFAULT_FORMAT8, then "-", then
        // the end in DEFAULT_FORMAT3, or nothing after the dash if the end is 0. With only an end
        // time, the end's DEFAULT_FORMAT11 text is followed by " 0-" and its DEFAULT_FORMAT3 text.
        // With neither, the text after the label is "无".
        if (serviceOrderDetail.getStartAppointTime() > 0) {
            reserveText = "预约时段：" + TimeUtils.millis2String(serviceOrderDetail.getStartAppointTime(), TimeUtils.DEFAULT_FORMAT8)
                    + "-" + (serviceOrderDetail.getEndAppointTime() > 0 ? TimeUtils.millis2String(serviceOrderDetail.getEndAppointTime(), TimeUtils.DEFAULT_FORMAT3): "");
        } else if (serviceOrderDetail.getEndAppointTime() > 0) {
            reserveText = "预约时段：" + TimeUtils.millis2String(serviceOrderDetail.getEndAppointTime(), TimeUtils.DEFAULT_FORMAT11)
                    + " 0-" + TimeUtils.millis2String(serviceOrderDetail.getEndAppointTime(), TimeUtils.DEFAULT_FORMAT3);
        } else {
            reserveText = "预约时段：无";
        }
        holder.setText(R.id.reserve_time, reserveText);
        holder.setText(R.id.service_desc, serviceOrderDetail.getOrderContent());
        TextView payAmountView = holder.getView(R.id.pay_amount);
        // The paid line shows only when totalFee is non-empty and the status is 4 or 23. Example:
        // total "12345", service "10000", material "2345" are cents and display as 123.45, 100.00
        // and 23.45. Each non-empty fee must parse as a float, or parseFloat throws while binding.
        if (!TextUtils.isEmpty(serviceOrderDetail.getTotalFee())
                && (serviceOrderDetail.getOrderStatus() == 4
                    || serviceOrderDetail.getOrderStatus() == 23)) {
            String totalFee = TextUtils.isEmpty(serviceOrderDetail.getTotalFee()) ? "0" : serviceOrderDetail.getTotalFee();
            // An empty service or material fee becomes "0", so an order holding only a total shows
            // 0.00 for both parts.
            String serviceFee = TextUtils.isEmpty(serviceOrderDetail.getServiceFee()) ? "0" : serviceOrderDetail.getServiceFee();
            String materialFee = TextUtils.isEmpty(serviceOrderDetail.getMaterialFee()) ? "0" : serviceOrderDetail.getMaterialFee();
            // fee strings are in cents; shown divided by 100
            payAmountView.setText(String.format("已支付：%.2f元，其中服务费：%.2f元，材料费：%.2f元",
                    Float.parseFloat(totalFee) / 100, Float.parseFloat(serviceFee) / 100,
                    Float.parseFloat(materialFee) / 100));
            payAmountView.setVisibility(View.VISIBLE);
        } else {
            payAmountView.setVisibility(View.GONE);
        }
        // btn1 to btn5 change meaning with the status, so each case sets its own text, visibility
        // and listener.
        TextView stateView = holder.getView(R.id.order_state);
        TextView btn1View = holder.getView(R.id.btn1);
        TextView btn2View = holder.getView(R.id.btn2);
        TextView btn3View = holder.getView(R.id.btn3);
        TextView btn4View = holder.getView(R.id.btn4);
        TextView btn5View = holder.getView(R.id.btn5);
        // The permission flags are read while the row is bound, so a change to them appears in a
        // row only when that row is bound again.
        AuthorityManager authorityManager = AuthorityManager.getInstaince();
        // Every branch below sets the visibility of all five buttons, so the buttons shown depend
        // only on this order and the current flags, never on what the row showed before.
        switch (serviceOrderDetail.getOrderStatus()) {
            // Status 1: btn1 changes the category, btn2 calls the reporter, btn3 takes the order
            // and btn4 cancels; btn5 is always hidden.
            case 1:
                stateView.setText("待接单");
                stateView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ff1313));
                btn5View.setVisibility(View.GONE);
                if (authorityManager.paidOrderCategoryModify) {
                    btn1View.setText("修改类别");
                    btn1View.setVisibility(View.VISIBLE);
                    btn1View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CategoryModifyActivity.start(holder.itemView.getContext(), serviceOrderDetail.getOrderNo());
                        }
                    });
                } else {
                    btn1View.setVisibility(View.GONE);
                }
                btn2View.setText("联系报修人");
                btn2View.setVisibility(View.VISIBLE);
                btn2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doCall(serviceOrderDetail.getPhone());
                    }
                });
                // Taking the order needs both the paidOrderTaking flag and the current user's id
                // being equal to getAssignUserEms; an order assigned to someone else, or to no
                // one, hides the button.
                if (authorityManager.paidOrderTaking
                        && CurrentUserManager.get().getCurrentUser().getUserId().equals(
                                serviceOrderDetail.getAssignUserEms())) {
                    btn3View.setText("接单");
                    btn3View.setVisibility(View.VISIBLE);
                    btn3View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            takeOrder(holder.itemView.getContext(), serviceOrderDetail);
                        }
                    });
                } else {
                    btn3View.setVisibility(View.GONE);
                }
                if (authorityManager.paidOrderCancel) {
                    btn4View.setText("取消订单");
                    btn4View.setVisibility(View.VISIBLE);
                    btn4View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceCancelActivity.start(holder.itemView.getContext(),
                                    serviceOrderDetail.getOrderNo());
                        }
                    });
                } else {
                    btn4View.setVisibility(View.GONE);
                }
                break;
            // Status 2: btn1 adds a handler, btn2 collects payment, btn3 re-dispatches, btn4
            // cancels and btn5 changes the category. Each button is shown only under its own flag.
            case 2:
                stateView.setText("待收费");
                stateView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ff1313));
                if (authorityManager.paidOrderAddHandler) {
                    btn1View.setText("添加处理人");
                    btn1View.setVisibility(View.VISIBLE);
                    btn1View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApplyHandlerActivity.start(holder.itemView.getContext(),
                                    serviceOrderDetail.getOrderNo(),
                                    serviceOrderDetail.getCommonHandleUser(),
                                    serviceOrderDetail.getCommonHandleUserEms());
                        }
                    });
                } else {
                    btn1View.setVisibility(View.GONE);
                }
                // Collecting payment needs paidOrderCharge, and the order must either have no
                // assignee or be assigned to the current user. This is looser than the status-1
                // take-order test, which rejects an empty assignee.
                if (authorityManager.paidOrderCharge &&
                        (TextUtils.isEmpty(serviceOrderDetail.getAssignUserEms())
                                || serviceOrderDetail.getAssignUserEms().equals(
                                CurrentUserManager.get().getCurrentUser().getUserId()))) {
                    btn2View.setText("收款");
                    btn2View.setVisibility(View.VISIBLE);
                    btn2View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stored fees are cents turned into yuan floats before the dialog sees
                            // them. For example "5000" becomes 50.0, and String.valueOf passes
                            // "50.0"; an empty fee becomes "0.0".
                            float serviceMoney = TextUtils.isEmpty(serviceOrderDetail.getServiceFee()) ?
                                    0 : (Float.parseFloat(serviceOrderDetail.getServiceFee()) / 100);
                            float materialMoney = TextUtils.isEmpty(serviceOrderDetail.getMaterialFee()) ?
                                    0 : (Float.parseFloat(serviceOrderDetail.getMaterialFee()) / 100);
                            // The row's context is cast to AppCompatActivity to reach its support
                            // fragment manager, so the list must sit in an AppCompatActivity.
                            new PaidServiceConfirmDialog().showPaymentDialog(
                                    String.valueOf(serviceMoney), String.valueOf(materialMoney),
                                    new PaidServiceConfirmDialog.DialogClickListener() {
                                        @Override
                                        public void onConfirm(String serviceAmount, String materialAmount, String amount) {
                                            // A confirmed total that is empty or not above zero
                                            // does not call payFee. It opens
                                            // RepairCollectionActivity with the order number in
                                            // the "order_no" extra. A non-numeric amount string
                                            // would make parseFloat throw here.
                                            if (TextUtils.isEmpty(amount) ||
                                                    Float.parseFloat(amount) <= 0) {
                                                Intent it = new Intent(holder.itemView.getContext(), RepairCollectionActivity.class);
                                                it.putExtra("order_no", serviceOrderDetail.getOrderNo());
                                                holder.itemView.getContext().startActivity(it);
                                            } else {
                                                if (mOperationListener != null) {
                                                    mOperationListener.payFee(serviceOrderDetail.getOrderNo(),
                                                            serviceOrderDetail.getMiniOrderNo(),
                                                            serviceAmount, materialAmount, amount);
                                                }
                                            }
                                        }

                                        // Saving forwards the dialog's three amounts with the
                                        // order number so the owner can store them without taking
                                        // payment.
                                        @Override
                                        public void savePayFee(String serviceAmount, String materialAmount, String amount) {
                                            if (mOperationListener != null) {
                                                mOperationListener.saveAmount(serviceOrderDetail.getOrderNo(),
                                                        serviceAmount, materialAmount, amount);
                                            }
                                        }

                                        // Cancelling the charge dialog does nothing here.
                                        @Override
                                        public void onCancel() {

                                        }
                                    }, ((AppCompatActivity) holder.itemView.getContext()).getSupportFragmentManager());
                        }
                    });
                } else {
                    btn2View.setVisibility(View.GONE);
                }
                // Re-dispatch goes straight to the listener with no confirmation dialog, unlike
                // taking or finishing an order.
                if (authorityManager.paidOrderResend) {
                    btn3View.setText("重新派单");
                    btn3View.setVisibility(View.VISIBLE);
                    btn3View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resendOrder(holder.itemView.getContext(), serviceOrderDetail);
                        }
                    });
                } else {
                    btn3View.setVisibility(View.GONE);
                }
                if (authorityManager.paidOrderCancel) {
                    btn4View.setText("取消订单");
                    btn4View.setVisibility(View.VISIBLE);
                    btn4View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceCancelActivity.start(holder.itemView.getContext(), serviceOrderDetail.getOrderNo());
                        }
                    });
                } else {
                    btn4View.setVisibility(View.GONE);
                }
                // The category change sits on btn5 in this status, but on btn1 in status 1 and on
                // btn2 in status 4; the same CategoryModifyActivity is started with the order
                // number.
                if (authorityManager.paidOrderCategoryModify) {
                    btn5View.setText("修改类别");
                    btn5View.setVisibility(View.VISIBLE);
                    btn5View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CategoryModifyActivity.start(holder.itemView.getContext(), serviceOrderDetail.getOrderNo());
                        }
                    });
                } else {
                    btn5View.setVisibility(View.GONE);
                }
                break;
            // Status 4: btn1 adds a handler, btn2 changes the category, btn3 confirms completion,
            // btn4 cancels and btn5 records materials.
            case 4:
                stateView.setText("待维修");
                stateView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ff1313));
                if (authorityManager.paidOrderAddHandler) {
                    btn1View.setText("添加处理人");
                    btn1View.setVisibility(View.VISIBLE);
                    btn1View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApplyHandlerActivity.start(holder.itemView.getContext(),
                                    serviceOrderDetail.getOrderNo(),
                                    serviceOrderDetail.getCommonHandleUser(),
                                    serviceOrderDetail.getCommonHandleUserEms());
                        }
                    });
                } else {
                    btn1View.setVisibility(View.GONE);
                }
                if (authorityManager.paidOrderCategoryModify) {
                    btn2View.setText("修改类别");
                    btn2View.setVisibility(View.VISIBLE);
                    btn2View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CategoryModifyActivity.start(holder.itemView.getContext(), serviceOrderDetail.getOrderNo());
                        }
                    });
                } else {
                    btn2View.setVisibility(View.GONE);
                }
                // Completion first shows a fee summary dialog through finishOrder and reaches the
                // listener only if that dialog is confirmed.
                if (authorityManager.paidOrderFinish) {
                    btn3View.setText("确认完成");
                    btn3View.setVisibility(View.VISIBLE);
                    btn3View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishOrder(holder.itemView.getContext(), serviceOrderDetail);
                        }
                    });
                } else {
                    btn3View.setVisibility(View.GONE);
                }
                // Here cancelling is gated by paidOrderCancelAndRefund, while statuses 1, 2 and 21
                // gate the same cancel screen by paidOrderCancel.
                if (authorityManager.paidOrderCancelAndRefund) {
                    btn4View.setText("取消订单");
                    btn4View.setVisibility(View.VISIBLE);
                    btn4View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceCancelActivity.start(holder.itemView.getContext(),
                                    serviceOrderDetail.getOrderNo());
                        }
                    });
                } else {
                    btn4View.setVisibility(View.GONE);
                }
                // This button is controlled by the paidOrderApplyMaterial flag, as in status 22.
                if (authorityManager.paidOrderApplyMaterial) {
                    btn5View.setText("录入物料信息");
                    btn5View.setVisibility(View.VISIBLE);
                    btn5View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The material list goes to the activity as a Gson JSON string, so the
                            // receiving screen must parse it back; a null list serialises to
                            // "null".
                            MaterialApplyActivity.start(holder.itemView.getContext(),
                                    serviceOrderDetail.getOrderNo(),
                                    new Gson().toJson(serviceOrderDetail.getMaterialList()));
                        }
                    });
                } else {
                    btn5View.setVisibility(View.GONE);
                }
                break;
            // Status 9 and status 23 both use the blue label colour and hide all five buttons,
            // leaving only the row click active.
            case 9:
                stateView.setText("已取消");
                stateView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorBlue));
                btn1View.setVisibility(View.GONE);
                btn2View.setVisibility(View.GONE);
                btn3View.setVisibility(View.GONE);
                btn4View.setVisibility(View.GONE);
                btn5View.setVisibility(View.GONE);
                break;
            // Status 21: btn2 calls the reporter, btn3 accepts the order and btn4 cancels; btn1
            // and btn5 are hidden.
            case 21:
                btn1View.setVisibility(View.GONE);
                btn5View.setVisibility(View.GONE);
                stateView.setText("待受理");
                stateView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ff1313));
                btn2View.setText("联系报修人");
                btn2View.setVisibility(View.VISIBLE);
                btn2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doCall(serviceOrderDetail.getPhone());
                    }
                });
                if (authorityManager.paidOrderAccept) {
                    btn3View.setText("受理");
                    btn3View.setVisibility(View.VISIBLE);
                    btn3View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The current status is passed along with the order number and
                            // category so the accept screen knows which stage it handles.
                            ServiceHandleActivity.start(holder.itemView.getContext(),
                                    serviceOrderDetail.getOrderNo(), serviceOrderDetail.getCategoryCode(),
                                    serviceOrderDetail.getCategoryName(), serviceOrderDetail.getOrderStatus());
                        }
                    });
                } else {
                    btn3View.setVisibility(View.GONE);
                }
                if (authorityManager.paidOrderCancel) {
                    btn4View.setText("取消订单");
                    btn4View.setVisibility(View.VISIBLE);
                    btn4View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceCancelActivity.start(holder.itemView.getContext(),
                                    serviceOrderDetail.getOrderNo());
                        }
                    });
                } else {
                    btn4View.setVisibility(View.GONE);
                }
                break;
            // Status 22: btn2 records materials, btn3 calls the reporter and btn4 starts a
            // feedback visit; btn1 and btn5 are hidden.
            case 22:
                stateView.setText("待回访");
                stateView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ff1313));
                btn1View.setVisibility(View.GONE);
                btn5View.setVisibility(View.GONE);
                // The feedback button has two rules. With an existing feedback list, only the user
                // named in the last entry's getFollowUserEms may follow up, and only with the
                // first-level or second-level feedback flag. With no entries, paidOrderFeedback
                // alone decides.
                if (serviceOrderDetail.getFeedbackList() != null
                        && serviceOrderDetail.getFeedbackList().size() != 0) {
                    // Only the newest entry, the one at size() - 1, counts. For example, with
                    // three entries, only the third entry's follow user can see the button.
                    if (CurrentUserManager.get().getCurrentUser().getUserId().equals(
                            serviceOrderDetail.getFeedbackList().get(
                                    serviceOrderDetail.getFeedbackList().size() - 1).getFollowUserEms())) {
                        if (authorityManager.paidOrderFeedbackFirst
                                || authorityManager.paidOrderFeedbackSecond){
                            btn4View.setText("回访");
                            btn4View.setVisibility(View.VISIBLE);
                            btn4View.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    feedback(holder.getContext(), serviceOrderDetail);
                                }
                            });
                        } else {
                            btn4View.setVisibility(View.GONE);
                        }
                    } else {
                        btn4View.setVisibility(View.GONE);
                    }
                } else {
                    if (authorityManager.paidOrderFeedback) {
                        btn4View.setText("回访");
                        btn4View.setVisibility(View.VISIBLE);
                        btn4View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                feedback(holder.getContext(), serviceOrderDetail);
                            }
                        });
                    } else {
                        btn4View.setVisibility(View.GONE);
                    }
                }
                // Calling the reporter has no permission check in this status and is always shown
                // on btn3.
                btn3View.setText("联系报修人");
                btn3View.setVisibility(View.VISIBLE);
                btn3View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doCall(serviceOrderDetail.getPhone());
                    }
                });
                if (authorityManager.paidOrderApplyMaterial) {
                    btn2View.setText("录入物料信息");
                    btn2View.setVisibility(View.VISIBLE);
                    btn2View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MaterialApplyActivity.start(holder.itemView.getContext(),
                                    serviceOrderDetail.getOrderNo(),
                                    new Gson().toJson(serviceOrderDetail.getMaterialList()));
                        }
                    });
                } else {
                    btn2View.setVisibility(View.GONE);
                }
                break;
            case 23:
                stateView.setText("已完成");
                stateView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorBlue));
                btn1View.setVisibility(View.GONE);
                btn2View.setVisibility(View.GONE);
                btn3View.setVisibility(View.GONE);
                btn4View.setVisibility(View.GONE);
                btn5View.setVisibility(View.GONE);
                break;
            // An unknown status gets an empty label and no buttons; its label colour is not set in
            // this branch.
            default:
                stateView.setText("");
                btn1View.setVisibility(View.GONE);
                btn2View.setVisibility(View.GONE);
                btn3View.setVisibility(View.GONE);
                btn4View.setVisibility(View.GONE);
                btn5View.setVisibility(View.GONE);
                break;
        }
        // The row click is installed after the switch for every status, including 9, 23 and
        // unknown ones. It passes both the order number and the mini order number to the detail
        // screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaidServiceDetailActivity.start(holder.getContext(), serviceOrderDetail.getOrderNo(),
                        serviceOrderDetail.getMiniOrderNo());
            }
        });
    }

    /**
     * The feedback type is chosen with the same empty-list test that status 22 uses to pick which
     * flags show the button. A non-empty list gives the escalated type string, and an empty or
     * null list gives the plain one.
     */
    private void feedback(Context context, final ServiceOrderDetail serviceOrderDetail) {
        String feedbackType;
        if (serviceOrderDetail.getFeedbackList() != null
                && serviceOrderDetail.getFeedbackList().size() != 0){
            feedbackType = "有偿维修回访升级";
        } else {
            feedbackType = "有偿维修回访";
        }
        ServiceFeedbackActivity.start(context, serviceOrderDetail.getOrderNo(), feedbackType);
    }

    /**
     * The confirm dialog is titled with the order's category. Its first listener is null and its
     * second forwards the order to takingOrder, so the listener never hears of a cancelled take.
     */
    private void takeOrder(Context context, final ServiceOrderDetail serviceOrderDetail) {
        AppDialog.confirmTwo(context, "维修项目：" + serviceOrderDetail.getCategoryName(), "接单", "取消", "确认",
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOperationListener != null) {
                            mOperationListener.takingOrder(serviceOrderDetail);
                        }
                    }
                }).show();
    }

    /**
     * The context parameter is not used; the order goes directly to the listener's resendOrder
     * when a listener is set.
     */
    private void resendOrder(Context context, final ServiceOrderDetail serviceOrderDetail) {
        if (mOperationListener != null) {
            mOperationListener.resendOrder(serviceOrderDetail);
        }
    }

    /**
     * Fees are cent strings with empty values treated as "0". The total is formatted as "%.2f" and
     * the two parts with a "￥" prefix. For example, total "2500" is shown as "25.00" and service
     * "2000" as "￥20.00". String.format uses the default locale for the decimal separator.
     */
    private void finishOrder(Context context, final ServiceOrderDetail serviceOrderDetail) {
        String totalFee = TextUtils.isEmpty(serviceOrderDetail.getTotalFee()) ? "0" : serviceOrderDetail.getTotalFee();
        String serviceFee = TextUtils.isEmpty(serviceOrderDetail.getServiceFee()) ? "0" : serviceOrderDetail.getServiceFee();
        String materialFee = TextUtils.isEmpty(serviceOrderDetail.getMaterialFee()) ? "0" : serviceOrderDetail.getMaterialFee();
        new PaidServiceConfirmDialog().showRepairConfirmDialog(String.format("%.2f",
                Float.parseFloat(totalFee) / 100),
                String.format("￥%.2f", Float.parseFloat(serviceFee) / 100),
                String.format("￥%.2f", Float.parseFloat(materialFee) / 100),
                new PaidServiceConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(String totalAmount, String serviceAmount, String material) {
                        if (mOperationListener != null) {
                            mOperationListener.finishOrder(serviceOrderDetail);
                        }
                    }

                    // Saving and cancelling have no effect in the completion dialog; only
                    // onConfirm leads to an action.
                    @Override
                    public void savePayFee(String totalAmount, String serviceAmount, String material) {

                    }

                    @Override
                    public void onCancel() {

                    }
                },
                ((AppCompatActivity) context).getSupportFragmentManager());
    }

    /**
     * The adapter does not dial itself; it posts a DoCallEvent with the phone number on the
     * default EventBus, and a subscriber registered elsewhere must handle it.
     */
    private void doCall(String phoneNo) {
        DoCallEvent event = new DoCallEvent();
        event.phone = phoneNo;
        EventBus.getDefault().post(event);
    }
}
