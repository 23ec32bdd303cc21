/*
 * Hosts ChargeTempAddFragment in a pop-up style screen that slides in over the caller and slides
 * out whenever it finishes. The caller opens it with startForResult. The commit button asks the
 * fragment to commit, and when the fragment calls back, the screen returns the fragment's
 * temporary payment as its result. Tapping the backdrop or the close icon leaves without setting a
 * result.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.fragment.charge.ChargeTempAddFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 缴费模块-临时缴费（添加）
 */
public class ChargeTempAddActivity extends ChargeBaseActivity {

    private View viewBackground;
    private ImageView imvClose;
    private ChargeTempAddFragment chargeTempAddFragment;
    private Button btnCommit;

    /**
     * Read from the IsAddToServer extra, true if the extra is absent, and passed unchanged to the
     * fragment's doCommit.
     */
    private boolean isAddToServer;


    /**
     * 开启页面
     *
     * @param activity        当前Activity
     * @param requestCode     请求代码
     * @param lstCharge       待缴费Model集合
     * @param isAddToServer 是否挂单
     */
    public static void startForResult(Activity activity, int requestCode, List<ChargeQueryE> lstCharge, boolean isAddToServer) {
        Intent intent = new Intent(activity, ChargeTempAddActivity.class);
        Bundle bundle = new Bundle();
        // The list must be a Serializable implementation such as ArrayList, or this cast throws.
        bundle.putSerializable("ChargeQuery", (Serializable) lstCharge);
        bundle.putBoolean("IsAddToServer", isAddToServer);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
        // Only the enter animation is set here; the matching exit animation is played in finish.
        activity.overridePendingTransition(R.anim.basic_pop_window_in, 0);
    }

    @Override
    protected int getContentView() {
        return R.layout.a_charge_temp_add;
    }

    @Override
    protected void initView() {
        setStatusBar(getResources().getColor(R.color.translucent));

        viewBackground = findViewById(R.id.viewBackground);
        imvClose = (ImageView) findViewById(R.id.imvClose);
        chargeTempAddFragment = (ChargeTempAddFragment) getSupportFragmentManager().findFragmentById(R.id.chargeTempAddFragment);
        btnCommit = (Button) findViewById(R.id.btnCommit);
    }

    @Override
    protected void initData() {
        // Only this extra is read here.
        isAddToServer = getIntent().getBooleanExtra("IsAddToServer", true);
    }

    @Override
    protected void initListener() {
        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult call, so the caller receives RESULT_CANCELED.
                doFinish();
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });

        chargeTempAddFragment.setOnActionListener(new ChargeTempAddFragment.OnActionListener() {
            @Override
            public void OnAddTempPayToServer(List<ChargeQueryTempPayAddE> lstTemp) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Returns the fragment's getTempPay() instead of the lstTemp argument.
                bundle.putSerializable("ChargeQueryTempPayAdd",chargeTempAddFragment.getTempPay());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);

                finish();
            }

            @Override
            public void OnBalanceChanged(double balance) {

            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeTempAddFragment.doCommit(isAddToServer);
            }
        });
    }

    private void doFinish() {
        finish();
    }

    @Override
    public void finish() {
        // Every way of closing passes through here, so each one plays the pop-out animation.
        super.finish();
        overridePendingTransition(0, R.anim.basic_pop_window_out);
    }
}
