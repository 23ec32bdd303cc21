/*
 * Lets the user mark one problem location on a set of layout images shown as ViewPager pages, then
 * returns that point to the caller. The room data and any earlier point come in through the
 * intent. Each page's MarkImageView reports taps as coordinates, which replace the single stored
 * point and redraw the marks on every page that currently exists. The two mark lists are parallel
 * and are kept in step by the adapter's instantiateItem and destroyItem. Tapping "完成" sends the
 * point back with RESULT_OK.
 */
package com.brirador.wygljava.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.utils.DensityUtil;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.MarkBean;
import com.brirador.delegate.bean.check_house.ProblemCoordinateBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.image.ImageLoader;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.widget.MarkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标注问题
 */
public class CheckHouseMarkProblemLocationActivity extends BaseActivity {

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_page)
    TextView tvPage;

    public static final String EXTRA_ROOM_PROBLEM_BEAN = "extra_room_problem_bean";
    /**
     * The same key is used to read an earlier point from the intent and to return the chosen point
     * in the result.
     */
    public static final String EXTRA_PROBLEM_COORDINATE_BEAN = "extra_problem_coordinate_bean";
    /**
     * Views the adapter currently has alive, in creation order, not page order.
     */
    private List<MarkImageView> mMarkViewList;
    // page position of each view in mMarkViewList, same order
    private List<Integer> mMarkPositionList;
    private RoomProblemBean mRoomProblemBean;
    /**
     * The one marked point across all pages. It is null until a tap happens or the caller passes
     * one in.
     */
    private ProblemCoordinateBean mProblemCoordinateBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_mark_problem_location;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Both extras must be read before initViewPager, because the adapter's count and pages
        // read mRoomProblemBean.
        mRoomProblemBean = (RoomProblemBean) getIntent().getSerializableExtra(EXTRA_ROOM_PROBLEM_BEAN);
        mProblemCoordinateBean = (ProblemCoordinateBean) getIntent().getSerializableExtra(EXTRA_PROBLEM_COORDINATE_BEAN);

        titleView.
                setTitle("标注问题").
                setRightText("完成").
                setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doMarkSuccess();
                    }
                });

        initViewPager();
    }

    /**
     * 标注成功
     */
    private void doMarkSuccess() {
        // Finishing without a point only shows a prompt and keeps the screen open.
        if (mProblemCoordinateBean == null) {
            ToastUtil.show("请标注问题位置");
            return;
        }
        ToastUtil.show("标注成功");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PROBLEM_COORDINATE_BEAN, mProblemCoordinateBean);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        AppManager.getInstance().detachLastActivity();
    }

    private void initViewPager() {
        mMarkViewList = new ArrayList<>();
        mMarkPositionList = new ArrayList<>();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mRoomProblemBean.problemXYList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page builds a fresh view; dp2px converts the 10dp mark width into pixels
                // for this device.
                MarkImageView MarkImageView = new MarkImageView(mContext);
                MarkImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                MarkImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                MarkImageView.setMarkWidth(DensityUtil.dp2px(mContext, 10));
                ImageLoader.with(mContext)
                        .url(mRoomProblemBean.problemXYList.get(position).layoutImgUrl)
                        .diskCache()
                        .into(MarkImageView)
                        .request();
                // A tap replaces the whole point with one tied to this page's layoutImgId. So
                // tapping page 2 after page 1 moves the mark rather than adding a second one.
                MarkImageView.setOnImageClickPositionListener(new MarkImageView.OnImageClickPositionListener() {
                    @Override
                    public void onClick(float xnumber, float ynumber) {
                        mProblemCoordinateBean = new ProblemCoordinateBean();
                        mProblemCoordinateBean.layoutimgId = mRoomProblemBean.problemXYList.get(position).layoutImgId;
                        mProblemCoordinateBean.xnumber = xnumber;
                        mProblemCoordinateBean.ynumber = ynumber;

                        notifyMark();
                    }
                });
                container.addView(MarkImageView);
                // The view and its position go in at the same index, so notifyMark can map each
                // view back to its layout image.
                mMarkViewList.add(MarkImageView);
                mMarkPositionList.add(position);
                // Redraws any existing point on the new page. For example, a point passed in by
                // the caller appears when its page is first created.
                notifyMark();
                return MarkImageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the same index from both lists keeps them parallel. A view not found in
                // the list is skipped.
                int index = mMarkViewList.indexOf(object);
                if (index >= 0) {
                    mMarkViewList.remove(index);
                    mMarkPositionList.remove(index);
                }
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages are shown 1-based: index 0 of 3 images reads "1/3".
                tvPage.setText((i + 1) + "/" + mRoomProblemBean.problemXYList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The label for the starting page is set here directly, not through the page-change
        // listener.
        tvPage.setText("1/" + mRoomProblemBean.problemXYList.size());
        viewPager.setCurrentItem(0);
    }

    /**
     * 设置标记位置
     */
    private void notifyMark() {
        // With no point there is nothing to draw, so existing marks are left as they are.
        if (mProblemCoordinateBean == null) {
            return;
        }

        // Every live view is cleared first. Only views whose layout image id equals the point's id
        // get the mark again, in the ALREADY_DISPATCH state color.
        for (int i = 0; i < mMarkViewList.size(); i++) {
            mMarkViewList.get(i).clearMarkList();
            if (mProblemCoordinateBean.layoutimgId == mRoomProblemBean.problemXYList.get(mMarkPositionList.get(i)).layoutImgId) {
                mMarkViewList.get(i).addMarkList(MarkBean.createMarkBean(mProblemCoordinateBean.xnumber, mProblemCoordinateBean.ynumber, CheckProblemType.ALREADY_DISPATCH.getStateColor()));
            }
        }
    }
}
