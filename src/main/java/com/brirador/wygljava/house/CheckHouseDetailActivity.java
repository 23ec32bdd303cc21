/*
 * Shows one room's inspection problems in three tabs (floor plan, list and check-item modes), each
 * a fragment given the same room, batch and stage. initView reads the stage first because the
 * community id is looked up per stage, then builds the fragments. initData loads the problems
 * through the presenter once, and onGetRoomProblemSuccess hands the same result to every fragment,
 * so all three tabs show data from that one request.
 */
package com.brirador.wygljava.house;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.indicator.IndicatorAdapter;
import com.brirador.delegate.widget.indicator.ViewPagerIndicator;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.fragment.CheckHouseItemFragment;
import com.brirador.wygljava.house.fragment.CheckHouseProblemListFragment;
import com.brirador.wygljava.house.fragment.CheckHouseRoomModelFragment;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class CheckHouseDetailActivity extends BaseActivity implements CheckHouseDetailContract.View {

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_BATCH_BEAN = "extra_batch_bean";
    public static final String EXTRA_ROOM_BEAN = "extra_room_bean";
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";

    @InjectPresenter
    private CheckHouseDetailPresenter mPresenter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.indicator)
    ViewPagerIndicator indicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Tab labels for floor-plan, list and check-item modes, in the same order as the fragments
     * added in initFragment; the indicator is bound to the pager, so label i goes with page i.
     */
    private String[] mTitles = new String[]{
            "户型图模式",
            "清单模式",
            "检查项模式",};
    /**
     * Only ever 1 here; sent as the state type with every problem load.
     */
    private int mStateType = 1;
    private int mProjectId;
    private List<BaseFragment> mFragments;
    private BatchBean mBatchBean;
    private RoomBean mRoomBean;
    private CheckStage mCheckStage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_detail;
    }

    @Override
    protected void initView() {
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        titleView.setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        indicator.setAdapter(new IndicatorAdapter<String>(mTitles) {
            @Override
            public String getIndicator(String data, int position) {
                return data;
            }
        });

        indicator.bindViewPager(viewPager);
        // The community chosen earlier for this stage, read from LocalManager's per-stage store.
        mProjectId = LocalManager.getInstance().getCommunityId(mCheckStage.getStage());
        mBatchBean = (BatchBean) getIntent().getSerializableExtra(EXTRA_BATCH_BEAN);
        mRoomBean = (RoomBean) getIntent().getSerializableExtra(EXTRA_ROOM_BEAN);
        initFragment();
    }

    private void initFragment() {
        mFragments = new ArrayList<>();

        // Each fragment gets its own bundle holding the room, batch and stage; only the list
        // fragment also gets extra_is_list_type set to true.
        BaseFragment<RoomProblemBean> roomModelFragment = new CheckHouseRoomModelFragment();
        Bundle roomModelBundle = new Bundle();
        roomModelBundle.putSerializable(EXTRA_ROOM_BEAN, mRoomBean);
        roomModelBundle.putSerializable(EXTRA_BATCH_BEAN, mBatchBean);
        roomModelBundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
        roomModelFragment.setArguments(roomModelBundle);
        mFragments.add(roomModelFragment);

        BaseFragment<RoomProblemBean> listModelFragment = new CheckHouseProblemListFragment();
        Bundle listModelBundle = new Bundle();
        listModelBundle.putBoolean("extra_is_list_type", true);
        listModelBundle.putSerializable(EXTRA_ROOM_BEAN, mRoomBean);
        listModelBundle.putSerializable(EXTRA_BATCH_BEAN, mBatchBean);
        listModelBundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
        listModelFragment.setArguments(listModelBundle);
        mFragments.add(listModelFragment);

        BaseFragment<RoomProblemBean> itemModelFragment = new CheckHouseItemFragment();
        Bundle itemModelBundle = new Bundle();
        itemModelBundle.putSerializable(EXTRA_ROOM_BEAN, mRoomBean);
        itemModelBundle.putSerializable(EXTRA_BATCH_BEAN, mBatchBean);
        itemModelBundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
        itemModelFragment.setArguments(itemModelBundle);
        mFragments.add(itemModelFragment);

        // With three pages, a limit of 2 keeps all of them alive whichever tab is shown, so every
        // fragment stays in place to receive notifyData.
        viewPager.setOffscreenPageLimit(2);

        // Pages come from mFragments by index, so the pager count and order follow the list built
        // above.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
    }

    @Override
    protected void initData() {
        loadProblem();
    }

    public void loadProblem() {
        showLoading();
        // Reads the batch id and house id from the intent beans; the presenter closes the loading
        // dialog on both success and failure.
        mPresenter.loadProblemList(mProjectId, mBatchBean.id, mRoomBean.houseId, mStateType);
    }

    @Override
    public void onGetRoomProblemSuccess(RoomProblemBean data) {
        // The same result object goes to each of the three fragments; the raw type lets one call
        // serve every fragment.
        for (BaseFragment fragment : mFragments) {
            fragment.notifyData(data);
        }
    }
}
