/*
 * Edits an existing temporary payment in ChargeTempAddFragment, on a full-screen page with a
 * delete button in the title bar. Committing goes through the fragment's doCommit, and its
 * callback sends the fragment's current temporary payment back to the caller with RESULT_OK.
 * Deleting runs the fragment's server delete on a pool thread. On success it also returns
 * RESULT_OK, but with a null payment, so the two outcomes differ only in whether that extra is
 * null.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.fragment.charge.ChargeTempAddFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.List;

/**
 * 缴费模块-临时缴费（编辑）
 */
public class ChargeTempEditActivity extends ChargeBaseActivity {

    private HomeTitleBar titleBar;
    private ChargeTempAddFragment chargeTempAddFragment;
    private Button btnCommit;

    /**
     * Read from the IsAddToServer extra, true when absent, and handed to doCommit.
     */
    private boolean isAddToServer;

    /**
     * 开启页面
     *
     * @param activity        当前Activity
     * @param requestCode     请求代码
     * @param lstCharge       待缴费Model集合
     * @param tempPayAdd      临时缴费Model
     * @param isAddToServer   是否存服务器
     */
    public static void startForResult(Activity activity, int requestCode, List<ChargeQueryE> lstCharge, ChargeQueryTempPayAddE tempPayAdd, boolean isAddToServer) {
        Intent intent = new Intent(activity, ChargeTempEditActivity.class);
        Bundle bundle = new Bundle();
        // The list must be a Serializable implementation, or this cast throws.
        bundle.putSerializable("ChargeQuery", (Serializable) lstCharge);
        bundle.putSerializable("TempPayAdd", tempPayAdd);
        bundle.putBoolean("IsAddToServer", isAddToServer);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.a_charge_temp_edit;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("编辑临时缴款");
        titleBar.setLeftBtnVisibleFH(android.view.View.VISIBLE);
        titleBar.setRightBtnBCText("删除");
        titleBar.setRightBtnVisibleBC(android.view.View.VISIBLE);

        chargeTempAddFragment = (ChargeTempAddFragment) getSupportFragmentManager().findFragmentById(R.id.chargeTempAddFragment);
        btnCommit = (Button) findViewById(R.id.btnCommit);
    }

    @Override
    protected void initData() {
        isAddToServer = getIntent().getBooleanExtra("IsAddToServer", true);
    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {

            @Override
            public void onAction() {
                delete();//删除挂账
            }
        });

        chargeTempAddFragment.setOnActionListener(new ChargeTempAddFragment.OnActionListener() {
            @Override
            public void OnAddTempPayToServer(List<ChargeQueryTempPayAddE> list) {
                // Sends back the fragment's getTempPay() instead of the callback's list.
                confirm(chargeTempAddFragment.getTempPay());//确认修改
            }

            @Override
            public void OnBalanceChanged(double curBalance) {

            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeTempAddFragment.doCommit(isAddToServer);
            }
        });
    }

    private void confirm(ChargeQueryTempPayAddE tempPayAdd) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Null when called after a successful delete.
        bundle.putSerializable("ChargeQueryTempPayAdd", tempPayAdd);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * 删除临时缴费
     */
    private void delete() {
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // deleteFromServer returns its result directly, so the call is made on a pool
                // thread instead of the UI thread.
                final String result = chargeTempAddFragment.deleteFromServer(chargeTempAddFragment.getTempPay().lstTempUnpay);
                // Dialog, toast and finish calls touch the UI, so they are moved back to the main
                // thread.
                ChargeTempEditActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();

                        // A null or empty result means the delete worked; any other text is an
                        // error message and is shown as a toast while the page stays open.
                        if (TextUtils.isEmpty(result)) {
                            confirm(null);
                        } else {
                            toastShow(result, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }
}
