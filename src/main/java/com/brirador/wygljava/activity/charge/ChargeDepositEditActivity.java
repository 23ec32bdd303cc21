/*
 * Editing screen for one deposit already chosen while charging, opened with startForResult with
 * the charge list and the current deposit. Commit runs the fragment's doCommit, whose
 * OnAddDepositPayToServer callback passes the first deposit to confirm. confirm returns it as
 * DepositAddE with RESULT_OK. The title bar's right button deletes: the fragment's
 * deleteFromServer runs on a pool thread. On success, confirm is called with null; on failure the
 * message is toasted and the screen stays open.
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
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.fragment.charge.ChargeDepositAddFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.List;

/**
 * 收银充值--编辑押金
 */

public class ChargeDepositEditActivity extends ChargeBaseActivity
{
    private HomeTitleBar titleBar;
    private ChargeDepositAddFragment chargeDepositAddFragment;
    private Button btnCommit;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_deposit_edit;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("编辑押金");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnBCText("删除");
        titleBar.setRightBtnVisibleBC(View.VISIBLE);
        chargeDepositAddFragment = (ChargeDepositAddFragment) getSupportFragmentManager().findFragmentById(R.id.chargeDepositAddFragment);
        btnCommit = (Button) findViewById(R.id.btnCommit);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                delete();
            }
        });

        chargeDepositAddFragment.setOnActionListener(new ChargeDepositAddFragment.OnActionListener() {
            @Override
            public void OnBalanceChanged(double newValue) { }

            @Override
            public void OnAddDepositPayToServer(List<ChargeQueryDepositPayAddE> lstTo) {
                // Only element 0 is used; an empty list would throw.
                confirm(lstTo.get(0));
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeDepositAddFragment.doCommit();
            }
        });
    }

    /**
     * Extras use ChargeQuery for the list (cast needs a Serializable List) and DepositPayAdd for
     * the deposit being edited. Unlike the add screen, no transition is overridden.
     */
    public static void startForResult(Activity activity, int requestCode, List<ChargeQueryE> lstCharge, ChargeQueryDepositPayAddE depositPayAdd) {
        Intent intent = new Intent(activity, ChargeDepositEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChargeQuery", (Serializable) lstCharge);
        bundle.putSerializable("DepositPayAdd", depositPayAdd);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Used for both save and delete; after a delete the caller gets RESULT_OK with a null
     * DepositAddE.
     */
    private void confirm(ChargeQueryDepositPayAddE depositPayAdd) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DepositAddE", depositPayAdd);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The server call runs off the main thread, and its result is handled back on the UI thread.
     * An empty or null string means success; any other text is an error shown as a toast.
     */
    private void delete() {
        showLoadingMessage();

        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String result = chargeDepositAddFragment.deleteFromServer();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                        if (TextUtils.isEmpty(result)) {
                            confirm(null);
                        }else{
                            toastShow(result, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

}
