/*
 * Shows a room's floor plans in a ViewPager, one MarkImageView page per plan, with a page counter
 * beside it. notifyData replaces mPlanList with the bean's problemXYList and asks the adapter to
 * rebuild its pages. The adapter reads that same list for its page count and for each page's image
 * and marks. Each mark's colour comes from CheckProblemType, by the state of the summary the mark
 * belongs to. If notifyData arrives before initView, it only fills the list, and the pages appear
 * once the adapter is set.
 */
package com.brirador.wygljava.house.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.core.utils.DensityUtil;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.check_house.MarkBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.image.ImageLoader;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.widget.MarkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's floor plans, one page each, with every problem's marks drawn in the colour of its
 * state.
 */
public class CheckHouseRoomModelFragment extends BaseFragment<RoomProblemBean> {
    private ViewPager viewPager;
    private TextView tvPage;
    /**
     * Owned by this fragment and shared with the adapter; notifyData refills it in place, so the
     * adapter always reads the current plans.
     */
    private final List<RoomProblemBean.FloorPlanBean> mPlanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_house_room_model;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        tvPage = (TextView) getView().findViewById(R.id.tv_page);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPlanList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so each
                // position shows the new plan and marks instead of keeping its old view.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RoomProblemBean.FloorPlanBean plan = mPlanList.get(position);
                MarkImageView markImageView = new MarkImageView(mContext);
                markImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Marks are 10 dp across; MarkImageView draws them with half of this as the
                // radius.
                markImageView.setMarkWidth(DensityUtil.dp2px(mContext, 10));
                // A plan without problems, or a summary without coordinates, gives a plain image
                // with no marks.
                if (plan.layoutProblemXy != null) {
                    for (RoomProblemBean.FloorPlanBean.CoordinatesSummaryBean summary : plan.layoutProblemXy) {
                        if (summary.xyList == null) {
                            continue;
                        }
                        for (RoomProblemBean.FloorPlanBean.CoordinatesSummaryBean.CoordinatesBean xy : summary.xyList) {
                            // Each coordinate becomes one mark coloured by its summary's state; an
                            // unknown state takes TOTAL's colour.
                            markImageView.addMarkList(MarkBean.createMarkBean(xy.xnumber, xy.ynumber,
                                    CheckProblemType.parseColorByProblemState(summary.problemState)));
                        }
                    }
                }
                // Marks are stored before the image loads; MarkImageView draws nothing while it
                // has no drawable, so they show up once the image arrives.
                ImageLoader.with(mContext).url(plan.layoutImgUrl).diskCache().into(markImageView).request();
                container.addView(markImageView);
                return markImageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are counted from 1: position 0 of 3 plans shows 1/3.
                tvPage.setText((position + 1) + "/" + mPlanList.size());
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void notifyData(RoomProblemBean data) {
        mPlanList.clear();
        if (data != null && data.problemXYList != null) {
            mPlanList.addAll(data.problemXYList);
        }
        if (viewPager != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            // The counter is cleared when there are no plans; otherwise it uses the current item,
            // so item 1 of 4 shows 2/4.
            tvPage.setText(mPlanList.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + mPlanList.size());
        }
    }
}
