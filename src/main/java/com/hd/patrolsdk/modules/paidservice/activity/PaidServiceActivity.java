/*
 * Hosts PaidServiceFragment directly in the activity's content view. Each time the activity is
 * created it starts two shared loads through DefaultDataManager. The category list is only
 * requested here, while the amounts come back through a callback that hands them to the fragment's
 * reloadTabContent.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.modules.paidservice.bean.DealAmountBean;

/**
 * 有偿服务: the SDK page that shows the service order lists of PaidServiceFragment. It loads the
 * service categories (the category filter, 修改类别, 受理 and 重新派单 pick from them) and the counts
 * that the fragment's tabs show.
 */
public class PaidServiceActivity extends AppCompatActivity {

    /**
     * Told when the counts of service orders to deal with have been loaded.
     */
    public interface IServiceOrderAmount {
        /**
         * Has a single method, so it can be passed as a lambda, as onCreate does.
         */
        void queryOrderAmountSuccess(DealAmountBean data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation. Otherwise a fresh fragment would replace the restored one and
        // its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PaidServiceFragment())
                    .commit();
        }
        DefaultDataManager.getsInstance().queryServiceCategoryList();
        // The callback may run after the fragment is gone or before its view exists. It therefore
        // looks the fragment up again and skips the update unless a PaidServiceFragment with a
        // view is there.
        DefaultDataManager.getsInstance().queryServiceOrderAmount(data -> {
            Fragment f = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (f instanceof PaidServiceFragment && f.getView() != null) {
                ((PaidServiceFragment) f).reloadTabContent(data);
            }
        });
    }
}
