/*
 * Switches which fragment from a list is shown in one container, through an activity's fragment
 * manager or a fragment's child manager, and shows the default index at construction. Each switch
 * runs in its own transaction and then records the target as current.
 */
package com.brirador.wygljava.agent.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Fragment切换帮助类
 *
 */
public class FragmentHelper {
    private List<Fragment> lstFragment;
    private FragmentTransaction mTransaction;
    private FrameLayout content;
    private Fragment nowFragment;
    private FragmentManager mManager;

    public FragmentHelper(FragmentActivity activity,
                          FrameLayout content, List<Fragment> lstFragment,
                          int defaultIndex) {
        mManager = activity.getSupportFragmentManager();
        init(content, lstFragment, defaultIndex);
    }


    public FragmentHelper(Fragment fragment,
                          FrameLayout content, List<Fragment> lstFragment,
                          int defaultIndex) {
        mManager = fragment.getChildFragmentManager();
        init(content, lstFragment, defaultIndex);
    }

    private void init(FrameLayout content, List<Fragment> lstFragment,
                      int defaultIndex) {
        this.content = content;
        this.lstFragment = lstFragment;
        changeFragment(defaultIndex);
    }

    public void changeFragment(int fragmentIndex) {
        // A null list or an index at or past the end does nothing; a negative index reaches get
        // and throws.
        if (lstFragment == null || lstFragment.size() <= fragmentIndex) {
            return;
        }
        Fragment targetFragment = lstFragment.get(fragmentIndex);
        mTransaction = mManager.beginTransaction();
        // A fragment not yet added is added into the container by its view ID; one added but
        // hidden is shown; one already visible gets an empty transaction.
        if (!targetFragment.isAdded()) {
            hideNowFragment();
            mTransaction.add(content.getId(), targetFragment);
        } else if (!targetFragment.isVisible()) {
            hideNowFragment();
            mTransaction.show(targetFragment);
        }
        mTransaction.commit();
        nowFragment = targetFragment;
    }

    /**
     * Works on mTransaction, so it may only run after beginTransaction in changeFragment.
     */
    private void hideNowFragment() {
        if (nowFragment != null) {
            mTransaction.hide(nowFragment);
        }
    }

    public void notifyChildFragmentHiddenChanged() {
        if (nowFragment != null) {
            // Calls onHiddenChanged(false) directly, outside any transaction, to tell the current
            // fragment it is visible.
            nowFragment.onHiddenChanged(false);
        }
    }

}
