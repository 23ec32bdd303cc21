/*
 * Displays house-inspection problems under four state tabs (all, needs repair, repaired, passed),
 * with a count in each tab. Arguments choose between two modes. In list mode, the host pushes a
 * room's full problem set through notifyData, tabs filter that set locally, and pull-to-refresh is
 * off. Otherwise, pages are fetched through CheckHouseProblemListPresenter, and a pull-up appends
 * the next page. CheckHouseProgressPresenter supplies the batch's tab counts. Tapping a row opens
 * a service or problem detail screen. When a detail or create screen returns OK, the list reloads,
 * either through the host activity or by re-fetching from page one.
 */
package com.brirador.wygljava.house.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.BuildingProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.DotView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.navigation.NavigationAdapter;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.delegate.widget.navigation.NavigationViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.house.CheckHouseDetailActivity;
import com.brirador.wygljava.house.CheckHouseNewProblemActivity;
import com.brirador.wygljava.house.CheckHouseProblemDetailActivity;
import com.brirador.wygljava.house.CheckHouseProgressContract;
import com.brirador.wygljava.house.CheckHouseProgressPresenter;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

public class CheckHouseProblemListFragment extends BaseFragment<RoomProblemBean> implements CheckHouseProblemListContract.View, CheckHouseProgressContract.View {
    /**
     * Argument keys read once in initView; EXTRA_IS_LIST_TYPE selects local filtering over server
     * paging.
     */
    public static final String EXTRA_PROBLEM_TYPE = "extra_problem_type";
    public static final String EXTRA_IS_LIST_TYPE = "extra_is_list_type";
    public static final String EXTRA_ROOM_BEAN = "extra_room_bean";
    public static final String EXTRA_BATCH_BEAN = "extra_batch_bean";
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";

    @InjectPresenter
    private CheckHouseProblemListPresenter mPresenter;
    @InjectPresenter
    private CheckHouseProgressPresenter mProgressPresenter;

    /**
     * These four views are assigned by CheckHouseProblemListFragment_ViewBinding, which also
     * routes clicks on tvAddCheckProblem to onViewClicked.
     */
    NavigationBar navigationBar;
    PullToRefreshListView listView;
    TextView tvEmpty;
    TextView tvAddCheckProblem;

    /**
     * Tab to select first; when null, the first tab is used.
     */
    private CheckProblemType mProblemType;
    private boolean isListType;

    private BatchBean mBatchBean;
    private RoomBean mRoomBean;
    private CheckStage mCheckStage;
    /**
     * Backing list of mAdapter, so it is always cleared and refilled in place, never reassigned.
     */
    private List<CheckProblemBean> mProblemList;
    private SimpleListAdapter<CheckProblemBean> mAdapter;
    private List<CheckProblemType> mNavigationList;
    private NavigationAdapter<CheckProblemType> mNavigationAdapter;
    /**
     * Either bean can supply tab counts; if both are set, the room counts win because they are
     * assigned second in convert.
     */
    private HouseStateBean mHouseStateBean;
    private BuildingProblemBean mBuildingProblemBean;
    private RoomProblemBean mRoomProblemBean;
    /**
     * Full unfiltered problem set in list mode, from which mProblemList is rebuilt per tab.
     */
    private List<CheckProblemBean> mTotalProblemList;
    private int mProjectId;
    /**
     * Next 1-based page to request; reset to 1 on pull-down or tab change and incremented after
     * each successful load.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;

    /**
     * Used as request codes for startActivityForResult and matched in onActivityResult.
     */
    private static final int RESULT_CREATE_PROBLEM_SUCCESS = 100;
    private static final int RESULT_PROCESS_SUCCESS = 101;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_house_problem_list;
    }

    @Override
    protected void initView() {
        // The check stage must be supplied, because mCheckStage is dereferenced right after this
        // block.
        if (getArguments() != null) {
            mProblemType = (CheckProblemType) getArguments().getSerializable(EXTRA_PROBLEM_TYPE);
            isListType = getArguments().getBoolean(EXTRA_IS_LIST_TYPE, false);
            mBatchBean = (BatchBean) getArguments().getSerializable(EXTRA_BATCH_BEAN);
            mRoomBean = (RoomBean) getArguments().getSerializable(EXTRA_ROOM_BEAN);
            mCheckStage = (CheckStage) getArguments().getSerializable(EXTRA_CHECK_STAGE);
        }
        // The project id used for batch-scoped loading is looked up per check stage.
        mProjectId = LocalManager.getInstance().getCommunityId(mCheckStage.getStage());

        // Adding a problem is offered only in list mode, where a room is known.
        tvAddCheckProblem.setVisibility(!isListType ? View.GONE : View.VISIBLE);

        // The navigation bar is built first because loadBuildingProblem reads the selected tab
        // from mNavigationAdapter.
        initNavigationBar();
        initListView();
        initAdapter();
    }

    private void initNavigationBar() {
        // The tab bar is only hidden here; its adapter is still built, since loading needs a
        // current tab.
        if (LocalManager.getInstance().getCheckHouseIsNeedDeal()) {
            navigationBar.setVisibility(View.GONE);
        }
        // This order defines tab positions 0 to 3, which notifyListTypeAdapter relies on when it
        // filters by position.
        mNavigationList = new ArrayList<>();
        mNavigationList.add(CheckProblemType.TOTAL);
        mNavigationList.add(CheckProblemType.NEED_REPAIR);
        mNavigationList.add(CheckProblemType.ALREADY_REPAIR);
        mNavigationList.add(CheckProblemType.ALREADY_PASS);
        navigationBar.setAdapter(mNavigationAdapter = new NavigationAdapter<CheckProblemType>(mContext, mNavigationList, R.layout.adapter_navigation_problem) {
            @Override
            protected void convert(NavigationViewHolder holder, CheckProblemType problemType, int position, int currentPosition) {
                holder.setText(R.id.tv_problem_type, problemType.getProblemStateName());
                holder.setBackgroundColor(R.id.line_bottom, UIUtil.getColor(position == currentPosition ? R.color.main_color : R.color.white));

                DotView dotView = (DotView) holder.getView(R.id.dot_view);
                TextView tvProblemCount = (TextView) holder.getView(R.id.tv_problem_count);

                // The count stays 0 until a state bean arrives; with both beans present, the room
                // value replaces the house value.
                int problemCount = 0;
                switch (problemType) {
                    case TOTAL:
                        dotView.setVisibility(View.GONE);
                        if (mHouseStateBean != null) {
                            problemCount = mHouseStateBean.totalProblemCount;
                        }

                        if (mRoomProblemBean != null) {
                            problemCount = mRoomProblemBean.totalCount;
                        }

                        break;
                    case NEED_REPAIR:
                        dotView.setColor(UIUtil.getColor(R.color.color_orange_pending));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_orange_pending));
                        if (mHouseStateBean != null) {
                            problemCount = mHouseStateBean.waitMendProblemCount;
                        }

                        if (mRoomProblemBean != null) {
                            problemCount = mRoomProblemBean.waitRepairCount;
                        }

                        break;
                    case ALREADY_REPAIR:
                        dotView.setColor(UIUtil.getColor(R.color.color_blue_proceed));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_blue_proceed));

                        if (mHouseStateBean != null) {
                            problemCount = mHouseStateBean.mendedProblemCount;
                        }

                        if (mRoomProblemBean != null) {
                            problemCount = mRoomProblemBean.hasRepairedCount;
                        }

                        break;
                    case ALREADY_PASS:
                        dotView.setColor(UIUtil.getColor(R.color.color_green_pass));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_green_pass));

                        if (mHouseStateBean != null) {
                            problemCount = mHouseStateBean.passedProblemCount;
                        }

                        if (mRoomProblemBean != null) {
                            problemCount = mRoomProblemBean.hasclosedCount;
                        }

                        break;
                }
                // For example, a count of 5 is shown as "(5)".
                tvProblemCount.setText("(" + problemCount + ")");

                // The dot is hidden whatever colour was set above.
                holder.setVisible(R.id.dot_view, View.GONE);
            }
        });
        if (mProblemType != null) {
            mNavigationAdapter.setCurrItem(mProblemType);
        } else {
            mNavigationAdapter.setCurrPosition(0);
        }
        mNavigationAdapter.setOnItemClickListener(new NavigationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // List mode filters the held problems again; server mode clears the list and
                // fetches the new tab from page 1.
                if (isListType) {
                    notifyListTypeAdapter(position);
                } else {
                    notifyProblemAdapter(position);
                }
            }
        });
    }

    private void initListView() {
        tvEmpty.setText("");
        listView.setEmptyView(tvEmpty);
        listView.setShowIndicator(false);
        // List mode has no paging, while server mode allows pull-down to refresh and pull-up for
        // more.
        if (isListType) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1; pull-up keeps mPageNum, which already points at
                // the next unread page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mPageNum = 1;
                }
                loadBuildingProblem();
            }
        });
    }

    private void initAdapter() {
        mProblemList = new ArrayList<>();
        mTotalProblemList = new ArrayList<>();
        listView.setAdapter(mAdapter = new SimpleListAdapter<CheckProblemBean>(mContext, mProblemList, R.layout.adapter_check_house_problem) {
            @Override
            public void convert(ViewHolder holder, CheckProblemBean t, int position) {
                // Row numbers are 1-based.
                holder.setText(R.id.tv_id, Integer.valueOf(position + 1));
                holder.setText(R.id.tv_problem_name, t.standardProblemContent);
                holder.setText(R.id.tv_room_name, t.houseFullName);

                XTextView tvProblemState = (XTextView) holder.getView(R.id.tv_problem_state);
                tvProblemState.setText(t.problemStateName);
                // The badge colour follows problemState2 as matched against the tab types; any
                // other state keeps the layout's default background.
                if (t.problemState2 == CheckProblemType.NEED_REPAIR.getProblemState()) {
                    tvProblemState.setBackgroundColor(UIUtil.getColor(R.color.color_orange_pending));
                } else if (t.problemState2 == CheckProblemType.ALREADY_REPAIR.getProblemState()) {
                    tvProblemState.setBackgroundColor(UIUtil.getColor(R.color.color_blue_proceed));
                } else if (t.problemState2 == CheckProblemType.ALREADY_PASS.getProblemState()) {
                    tvProblemState.setBackgroundColor(UIUtil.getColor(R.color.color_green_pass));
                }

                XTextView tvUsernameAndTime = (XTextView) holder.getView(R.id.tv_username_and_time);
                tvUsernameAndTime.setText(t.checkUsername);
                tvUsernameAndTime.setTagText(t.checkTime);

                XTextView tvStandardAndCheckStage = (XTextView) holder.getView(R.id.tv_standard_and_check_stage);
                // For example, a position "P", target "T" and code "C" are shown as "P->T->C".
                tvStandardAndCheckStage.setText(new StringBuffer().append(t.housePositionName)
                        .append("->").append(t.targetName)
                        .append("->").append(t.standardProblemCode).toString());
                tvStandardAndCheckStage.setTagText(t.checkStageName);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At this stage a row opens a service task; at other stages it opens the problem
                // detail screen for a result.
                if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
                    Intent intent = new Intent(mContext, ServiceDetail.class);
                    // Positions from PullToRefreshListView's inner list include its header row, so
                    // position 1 maps to index 0 of mProblemList.
                    CheckProblemBean checkProblemBean = mProblemList.get(position - 1);
                    intent.putExtra("extra_task_id", checkProblemBean.taskId);
                    intent.putExtra("extra_task_code", checkProblemBean.taskCode);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CheckHouseProblemDetailActivity.class);
                    intent.putExtra("extra_problem_bean_id", mProblemList.get(position - 1).id);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_check_stage", mCheckStage);

                    intent.putExtras(bundle);
                    // The answer is handled in onActivityResult under RESULT_PROCESS_SUCCESS.
                    startActivityForResult(intent, RESULT_PROCESS_SUCCESS);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // In list mode nothing is fetched here, because rows arrive through notifyData; tab counts
        // are requested only when a batch is known.
        if (!isListType) {
            loadBuildingProblem();
            if (mBatchBean == null) {
                return;
            }
            loadHouseState();
        }
    }


    private void loadBuildingProblem() {
        showLoading();
        // The state filter comes from the tab that is currently selected.
        Integer problemState = mNavigationAdapter.getItem(mNavigationAdapter.getCurrPosition()).getStateType();
        // With the need-deal flag set, the list is scoped to the current user and check stage;
        // otherwise it is scoped to the project and batch.
        if (LocalManager.getInstance().getCheckHouseIsNeedDeal()) {
            mPresenter.loadProblemList(problemState, mCheckStage.getStage(), mPageNum, mPageSize);
        } else {
            mPresenter.loadBuildingProblemList(mProjectId, mBatchBean.id, problemState, mPageNum, mPageSize);
        }
    }

    @Override
    public void onLoadBuildingProblemSuccess(BuildingProblemBean buildingProblemBean) {
        mBuildingProblemBean = buildingProblemBean;

        // Stops the refresh spinner when this load came from a pull gesture.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }

        // A pull-up appends to the list; any other mode replaces it. So a first load or pull-down
        // starts from an empty list.
        if (listView.getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_END) {
            mProblemList.clear();
        }

        // On the last page pull-up is switched off, so no further page is requested. The toast
        // appears only when rows already exist, which means when appending.
        if (!mBuildingProblemBean.hasNextPage) {
            if (!mProblemList.isEmpty()) {
                ToastUtil.show("已加载全部数据");
            }
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // Incremented before rows are added; for example, after page 1 loads, mPageNum is 2, so
        // the next pull-up asks for page 2.
        mPageNum++;

        mProblemList.addAll(buildingProblemBean.problemList);
        mAdapter.notifyDataSetChanged();

        // In need-deal mode the tab counts come with the list response and are copied into
        // mHouseStateBean, which is created if needed, before the tabs are redrawn.
        if (LocalManager.getInstance().getCheckHouseIsNeedDeal()) {
            if (mHouseStateBean == null) {
                mHouseStateBean = new HouseStateBean();
            }
            mHouseStateBean.totalProblemCount = mBuildingProblemBean.totalCount;
            mHouseStateBean.waitMendProblemCount = mBuildingProblemBean.waitRepairCount;
            mHouseStateBean.mendedProblemCount = mBuildingProblemBean.hasRepairedCount;
            mHouseStateBean.passedProblemCount = mBuildingProblemBean.hasclosedCount;

            mNavigationAdapter.notifyView();
        }
    }

    @Override
    public void onGetBatchSuccess(List<BatchBean> batchBeans) {

    }

    /**
     * The position is not used; the current tab is re-fetched from page 1, and rows are cleared
     * first so stale rows do not stay on screen. In list mode initData fetches nothing.
     */
    private void notifyProblemAdapter(int position) {
        mProblemList.clear();
        mAdapter.notifyDataSetChanged();
        mPageNum = 1;
        initData();
    }

    /**
     * The counts arrive in onHouseStateSuccess, which stores them and redraws the tabs.
     */
    private void loadHouseState() {
        showLoading();

        mProgressPresenter.getHouseStateByBatchId(mBatchBean.id);
    }

    @Override
    public void onHouseStateSuccess(HouseStateBean houseStateBean) {
        mHouseStateBean = houseStateBean;

        mNavigationAdapter.notifyView();
    }

    /**
     * Entry point of list mode: stores the room's problem set, keeps a copy as the filter source,
     * redraws the counts and resets the selection to the first tab.
     */
    @Override
    public void notifyData(RoomProblemBean roomProblemBean) {
        mRoomProblemBean = roomProblemBean;
        mTotalProblemList.clear();
        mTotalProblemList.addAll(mRoomProblemBean.problemList);

        mNavigationAdapter.notifyView();
        mNavigationAdapter.setCurrPosition(0, true);
    }

    /**
     * Filters by the adapter's current position, not by the argument; for example, position 2
     * keeps only problems whose problemState2 equals the repaired state.
     */
    private void notifyListTypeAdapter(int position) {
        mProblemList.clear();

        for (CheckProblemBean problemBean : mTotalProblemList) {
            switch (mNavigationAdapter.getCurrPosition()) {
                case 0: {
                    mProblemList.add(problemBean);
                    break;
                }
                case 1: {
                    if (problemBean.problemState2 == CheckProblemType.NEED_REPAIR.getProblemState()) {
                        mProblemList.add(problemBean);
                    }
                    break;
                }
                case 2: {
                    if (problemBean.problemState2 == CheckProblemType.ALREADY_REPAIR.getProblemState()) {
                        mProblemList.add(problemBean);
                    }
                    break;
                }
                case 3: {
                    if (problemBean.problemState2 == CheckProblemType.ALREADY_PASS.getProblemState()) {
                        mProblemList.add(problemBean);
                    }
                    break;
                }
            }
        }

        mAdapter.notifyDataSetChanged();
        // Scrolls back to the top after the filter changes.
        listView.getRefreshableView().setSelection(0);
    }

    /**
     * Bound to the add button by the view binding. It does nothing until notifyData has supplied a
     * room problem set, then passes room id, batch id, stage and that set to the create screen.
     */
    public void onViewClicked() {
        if (mRoomProblemBean == null) {
            return;
        }

        Intent intent = new Intent(mContext, CheckHouseNewProblemActivity.class);
        intent.putExtra("extra_room_id", mRoomBean.houseId);
        intent.putExtra("extra_batch_id", mBatchBean.id);

        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_check_stage", mCheckStage);
        bundle.putSerializable("extra_room_problem_bean", mRoomProblemBean);

        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_CREATE_PROBLEM_SUCCESS);
    }

    /**
     * Only RESULT_OK answers act; other result codes and unknown request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Reached only from list mode, because the add button is hidden otherwise; the host
            // activity reloads the problems.
            case RESULT_CREATE_PROBLEM_SUCCESS:
                if (resultCode == Activity.RESULT_OK) {
                    Activity activity = getActivity();
                    if (activity instanceof CheckHouseDetailActivity) {
                        ((CheckHouseDetailActivity) activity).loadProblem();
                    }
                }
                break;
            case RESULT_PROCESS_SUCCESS:
                if (resultCode == Activity.RESULT_OK) {
                    // List mode reloads through the host activity, as after a create; server mode
                    // re-fetches the current tab from page 1.
                    if (isListType) {
                        Activity activity = getActivity();
                        if (activity instanceof CheckHouseDetailActivity) {
                            ((CheckHouseDetailActivity) activity).loadProblem();
                        }
                    } else {
                        notifyProblemAdapter(mNavigationAdapter.getCurrPosition());
                    }
                }
                break;
            default:
                break;
        }
    }
}
