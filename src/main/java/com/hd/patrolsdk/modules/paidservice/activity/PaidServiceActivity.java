package com.hd.patrolsdk.modules.paidservice.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hd.patrolsdk.modules.paidservice.bean.DealAmountBean;

/**
 * 有偿服务: the SDK page that shows the service order lists of PaidServiceFragment.
 */
public class PaidServiceActivity extends AppCompatActivity {

    /**
     * Told when the counts of service orders to deal with have been loaded.
     */
    public interface IServiceOrderAmount {
        void queryOrderAmountSuccess(DealAmountBean data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PaidServiceFragment())
                    .commit();
        }
    }
}
