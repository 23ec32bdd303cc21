/*
 * Feeds a fixed list of page fragments to a ViewPager through the activity's support
 * FragmentManager, and ties the pager to the activity's shared-element transition.
 */
package com.hd.patrolsdk.modules.viewPiture;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> datas;
    private ViewPictureActivity viewPictureActivity;

    /**
     * The list is held as given, not copied, so changes to it need notifyDataSetChanged.
     */
    public ViewPagerAdapter(ViewPictureActivity viewPictureActivity, List<Fragment> datas) {
        super(viewPictureActivity.getSupportFragmentManager());
        this.viewPictureActivity = viewPictureActivity;
        this.datas = datas;
    }

    @Override
    public Fragment getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // finishUpdate runs after each pager update, so the postponed enter transition starts once
        // the first pages are attached, and later calls repeat it.
        if (Build.VERSION.SDK_INT >= 21)
            viewPictureActivity.startPostponedEnterTransition();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The primary MediaFragment gets a position-based name, e.g. position 3 gets preview3;
        // MediaFragment applies it only when it builds its view.
        if (object instanceof MediaFragment) {
            ((MediaFragment) object).setTransitionName("preview" + position);
        }
    }
}
