/*
 * Pop-up screen for choosing or adding a deposit while charging. The caller opens it with
 * startForResult, and the embedded fragment collects the input. The commit button calls the
 * fragment's doCommit, and the fragment answers through OnAddDepositPayToServer. The first deposit
 * is then returned under DepositAddE with RESULT_OK after a short loading pause. Tapping the
 * background or the close icon finishes with no result set, which Android reports to the caller as
 * RESULT_CANCELED.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.fragment.charge.ChargeDepositAddFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 收银充值--选择/新增押金
 */

public class ChargeDepositAddActivity extends ChargeBaseActivity
{
    private View viewBackground;
    private ImageView imvClose;
    private ChargeDepositAddFragment chargeDepositAddFragment;
    private Button btnCommit;

    /**
     * The charge list goes into the extras under ChargeQuery; the cast requires a Serializable
     * List implementation such as ArrayList, or it throws. The screen slides in with the pop-in
     * animation.
     */
    public static void startForResult(Activity activity, int requestCode, List<ChargeQueryE> lstCharge) {
        Intent intent = new Intent(activity, ChargeDepositAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChargeQuery", (Serializable) lstCharge);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.basic_pop_window_in, 0);
    }

    @Override
    protected int getContentView() {
        return R.layout.a_charge_deposit_add;
    }

    @Override
    protected void initView() {
        // Translucent status bar, so the dimmed background reaches the top edge.
        setStatusBar(getResources().getColor(R.color.translucent));

        viewBackground = findViewById(R.id.viewBackground);
        imvClose = (ImageView) findViewById(R.id.imvClose);
        chargeDepositAddFragment = (ChargeDepositAddFragment) getSupportFragmentManager().findFragmentById(R.id.chargeDepositAddFragment);
        btnCommit = (Button) findViewById(R.id.btnCommit);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });

        chargeDepositAddFragment.setOnActionListener(new ChargeDepositAddFragment.OnActionListener() {
            @Override
            public void OnBalanceChanged(double newValue) { }

            @Override
            public void OnAddDepositPayToServer(final List<ChargeQueryDepositPayAddE> lstDepositPay) {
                showLoadingMessage();
                // A loading dialog is shown for 500 ms before the result is set. Only element 0 is
                // returned, so an empty list would throw here.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DepositAddE", lstDepositPay.get(0));
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, 500);
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeDepositAddFragment.doCommit();
            }
        });
    }

    private void doFinish() {
        finish();
    }

    /**
     * Every way out, including the result path, plays the pop-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.basic_pop_window_out);
    }
}
