/*
 * Pages a ViewPager through a fixed list of prebuilt views with optional titles. Each page's view
 * doubles as its key object, and isViewFromObject checks that key by identity.
 */
package com.brirador.wygljava.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BasicPagerAdapter extends PagerAdapter {
    private List<View> mListViews;
    private String[] mTitles;

    public BasicPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    public BasicPagerAdapter(List<View> mListViews, String[] mTitles) {
        this.mListViews = mListViews;
        this.mTitles = mTitles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instance that instantiateItem added, so a page that comes back
        // reuses its view instead of rebuilding it.
        container.removeView(mListViews.get(position));
    }

    /**
     * 把对应位置的View添加到容器中，并返回该View
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(mListViews.get(position), 0);// 添加页卡
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return mListViews.size();// 返回页卡的数量
    }

    /**
     * 不添加这个方法会不显示标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional, but when given, the array must be at least as long as the view
        // list, or this index fails.
        return mTitles == null ? null : mTitles[position];
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
