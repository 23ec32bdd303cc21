/*
 * Observer for API calls that return an HttpResult envelope. onNext branches on the envelope's
 * ResponseCodeEnum: success hands the data to onSuccess, the two token-failure codes post a
 * LogoutMsgEvent on EventBus, and any other code reaches onFailure. Stream errors split two ways:
 * HTTP errors with a readable body are matched against ResponseCodeEnum values as strings, and
 * other throwables such as timeouts go to onThrowable. Each path ends in onFailure or an
 * account-error callback, and onCompleted runs after any error.
 */
package com.hd.restful;

import android.text.TextUtils;
import android.util.Log;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.message.report.MessageReportManager;
import com.hd.patrolsdk.netty.event.LogoutMsgEvent;
import com.hd.patrolsdk.sdk.PatrolCallBackSender;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.app.Utils;
import com.hd.restful.model.HttpResult;
import com.hd.restful.model.ResponseCodeEnum;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public abstract class RestfulObserver<M> extends DisposableObserver<HttpResult<M>> {

    /**
     * Weak, so the observer does not keep a view alive; null when the no-argument constructor was
     * used.
     */
    private WeakReference<IBaseView> iBaseView;

    public RestfulObserver(IBaseView view) {
        iBaseView = new WeakReference<>(view);
    }

    public RestfulObserver() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public final void onComplete() {
        onCompleted();
    }

    @Override
    public final void onNext(HttpResult<M> m) {
        switch (m.getCode()) {
            case SUCCESS:
                onSuccess(m.getData());
                break;
            // Token failures reported in the envelope only post the logout event; onFailure is not
            // called for them.
            case TOKEN_FAIL:
            case TOKEN_FAIL2:
                EventBus.getDefault().post(new LogoutMsgEvent((String) null));
                break;
            default:
                onFailure(m.getCode(), m.getMessage());
                break;
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (e instanceof HttpException) {     //HTTP错误
            HttpExceptionResponse httpExceptionResponse = ExceptionHandle.getHttpExceptionResponse((HttpException) e);
            if (httpExceptionResponse != null) {
                onHttpException(httpExceptionResponse);
            } else {
                onThrowable(e);
            }
        } else { //解析错误等其他错误
            onThrowable(e);
        }
        onCompleted();
    }


    protected void onFailure(ResponseCodeEnum code, String msg) {
        if (ResponseCodeEnum.ACCOUNT_OR_PASSWORD_ERROR == code) {
            // Strips a prefix up to the first colon from login errors. "UM01:Wrong password"
            // becomes "Wrong password", and "UM01:" becomes an empty message. Messages not
            // starting with "UM", or without a colon, pass through unchanged.
            if (!TextUtils.isEmpty(msg) && msg.startsWith("UM") && msg.contains(":")) {
                int index = msg.indexOf(":");
                if (msg.length() > index + 1)
                    msg = msg.substring(index + 1);
                else
                    msg = "";
            }
        }
        onFailure(msg);
    }

    protected void onHttpException(HttpExceptionResponse response) {
        String code = response.getCode();
        Log.e("TAG", "onHttpException: " + response.toString());
        // Only the token codes are matched here; ACCESS_REFUSED is handled by a later branch.
        // This branch does not call onFailure.
        if (TextUtils.equals(ResponseCodeEnum.TOKEN_FAIL.getValue(), code)
                || TextUtils.equals(ResponseCodeEnum.TOKEN_FAIL2.getValue(), code)) {
            // userId and token stay null when nobody is logged in and are passed on as null.
            CurrentUserDB currentUser = CurrentUserManager.get().getCurrentUser();
            String userId = null;
            String token = null;
            if (currentUser != null) {
                userId = currentUser.getUserId();
                token = currentUser.getToken();
            }
            PatrolCallBackSender.dealAccountError(userId,token, code);
            MessageReportManager.getInstance().stopReport();
        } else if (TextUtils.equals(ResponseCodeEnum.INTERNAL_SERVER_ERROR.getValue(), code)){
            onFailure("");
            toastError("internal_server_error");
        } else if (TextUtils.equals(ResponseCodeEnum.ACCESS_REFUSED.getValue(), code)){
            onFailure("");
            toastError("user_no_permission");
        } else if (!TextUtils.isEmpty(response.getMessage())){
            onFailure(response.getMessage());
        } else {
            onFailure("ConnectException");
        }
    }

    private void onThrowable(Throwable e) {
        // Tells a still-attached view that the network is down, passing hasLocalCache so the view
        // knows whether cached data is available.
        IBaseView iBaseView = this.iBaseView == null ? null : this.iBaseView.get();
        if (iBaseView != null) {
            iBaseView.networkNotAvailable(hasLocalCache());
        }
        Log.v("hyde",e.getMessage()+"&&&&"+e.toString());
        // A timeout goes through the two-argument onFailure with TIME_OUT and the exception
        // message. Since TIME_OUT is not ACCOUNT_OR_PASSWORD_ERROR, the message reaches
        // onFailure(String) unchanged.
        if (e.toString().contains("java.net.SocketTimeoutException")) {
            onFailure(ResponseCodeEnum.TIME_OUT, e.getMessage());
        } else {
            onFailure("ConnectException");
        }
    }

    public void onCompleted() {
    }

    /**
     * Subclasses override this to report that cached data exists; the default false is what
     * networkNotAvailable receives.
     */
    protected boolean hasLocalCache() {
        return false;
    }

    private void toastError(String code){
        // Looks up a string resource by its name, e.g. "internal_server_error", in the app's
        // package at run time.
        int s = Utils.getApp().getResources().getIdentifier(code, "string", Utils.getApp().getPackageName());
        ToastUtils.showLong(Utils.getApp().getText(s));
    }

    protected abstract void onSuccess(M mHttpResult);

    protected abstract void onFailure(String msg);

}
