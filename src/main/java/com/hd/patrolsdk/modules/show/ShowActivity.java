/*
 * Screen with two buttons that report an edge or dangerous behaviour through ShowPresenter, then
 * shows a toast saying whether sending worked.
 */
package com.hd.patrolsdk.modules.show;

import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.utils.app.ToastUtils;

/**
 * 假警功能
 */

public class ShowActivity extends BaseActivity<ShowPresenter, IShowView> implements IShowView {
    @Override
    protected ShowPresenter initPresenter() {
        return new ShowPresenter();
    }

    @Override
    protected IShowView initView() {
        // Hides the top-right header action; the screen only needs its title.
        findViewById(R.id.tv_top_right).setVisibility(View.GONE);
        initTopTitle(getResources().getString(R.string.show_fake_action));
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_show;
    }

    /**
     * Picks the action type from the clicked view's id; any other id is ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.show_edge_btn) {
            presenter.noticeAction(ShowPresenter.ACTION_TYPE_EDGE);
        } else if (v.getId() == R.id.show_dangerous_btn) {
            presenter.noticeAction(ShowPresenter.ACTION_TYPE_DANGEROUS);
        }
    }

    @Override
    public void noticeResult(final boolean result, final String msg) {
        // The toast is posted through runOnUiThread, so it runs on the main thread whichever
        // thread calls back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    ToastUtils.showLong("发送成功");
                } else {
                    ToastUtils.showLong("发送失败");
                }
            }
        });

    }
}
