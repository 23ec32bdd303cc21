/*
 * Base for MVP screens: it binds views with ButterKnife, forwards permission results to
 * PermissionHelper, shows errors as toasts and manages at most one loading dialog. showLoading and
 * updateLoadingProgress create that dialog or rewrite its message, and closeLoading dismisses it
 * and clears the shared reference.
 */
package com.brirador.delegate.base;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirador.core.mvp.MvpActivity;
import com.brirador.core.permission.PermissionHelper;
import com.brirador.delegate.R;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.utils.ToastUtil;

public abstract class BaseActivity extends MvpActivity implements BaseView {

    /**
     * Set in butterKnifeBind and unbound in onDestroy without a null check, so binding must run
     * before the activity is destroyed.
     */
    private Unbinder mUnBinder;
    /**
     * Null when no dialog is open; closeLoading clears it so the next showLoading builds a new
     * one.
     */
    private AlertDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BaseActivity", getClass().getName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands each result on to PermissionHelper after the framework's own handling.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void butterKnifeBind() {
        mUnBinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnBinder.unbind();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    @Override
    public void showErrorMsg(String errorCode, String errorMsg) {
        ToastUtil.show("errorCode = " + errorCode + ", " + errorMsg);
    }

    protected void showLoading() {
        showLoading("加载中...");
    }

    @Override
    public void updateLoadingProgress(long totalSize, long currentSize, int totalCount, int currentCount) {
        // Opens the dialog on the first progress call, so the message view looked up below exists.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            showLoading("上传附件...");
        }

        StringBuffer stringBuffer = new StringBuffer();
        // Example: totalSize 2000, currentSize 500, totalCount 3, currentCount 1 gives 500/2000 =
        // 0.25, shown as 25%, 1/3, with the percent rounded to a whole number; a totalSize of 0
        // prints Infinity or NaN.
        stringBuffer.append("上传附件 ")
                .append(String.format("%.0f", (currentSize / (float) totalSize) * 100))
                .append("%, ")
                .append(currentCount)
                .append("/")
                .append(totalCount);

        TextView tvMessage = (TextView) mLoadingDialog.getView(R.id.tv_dialog_message);
        tvMessage.setText(stringBuffer.toString());
    }

    @Override
    public void showLoading(String message) {
        // Reuses an open dialog by rewriting its message rather than stacking a second one.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            TextView tvMessage = (TextView) mLoadingDialog.getView(R.id.tv_dialog_message);
            tvMessage.setText(message);

        } else {
            mLoadingDialog = DialogManager.getInstance().showLoading(mContext, message);
        }
    }

    @Override
    public void closeLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        mLoadingDialog = null;
    }
}
