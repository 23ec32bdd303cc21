/*
 * Pairs the presenter and view for the paid-service order detail screen.
 * PaidServiceDetailPresenter implements AbsPresenter, and each of its request methods answers
 * through the matching ViewImpl callbacks.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.paidservice.bean.MiniProgramCodeInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderDetail;

public final class PaidServiceDetailContract {

    /**
     * Abstract presenter bound to ViewImpl, so any implementation reports only to that view type.
     */
    public static abstract class AbsPresenter extends BasePresenter<ViewImpl> {
        public abstract void queryOrderDetail(String orderNo, String orderId);

        public abstract void acceptOrder(ServiceOrderDetail order);

        public abstract void confirmOrder(ServiceOrderDetail order);

        public abstract void savePayFee(String orderNo, String serviceNo, String payCount, String payWay);

        public abstract void getMiniProgram(String scene);

    }

    public interface ViewImpl extends IBaseView {

        void onGetDetailSuccess(ServiceOrderDetail order);

        void onGetDetailFailed(String message);

        /**
         * The accept and confirm callbacks carry a result flag and a message, instead of separate
         * success and failure methods.
         */
        void onAcceptOrder(boolean result, String message);

        void onConfirmOrder(boolean result, String message);

        void savePayFeeSuccess();

        void savePayFeeFail(String message);

        /**
         * The mini program code arrives as a MiniProgramCodeInfo, or as a failure message.
         */
        void getMiniProgramCodeSuccess(MiniProgramCodeInfo info);

        void getMiniProgramCodeFail(String message);

    }
}
