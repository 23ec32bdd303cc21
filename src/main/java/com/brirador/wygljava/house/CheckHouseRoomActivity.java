/*
 * Shows the buildings of one inspection batch in a list and the rooms of the selected building in
 * a colour-coded grid. State tabs show per-state room counts, and a search box filters rooms by
 * name. initView reads the stage, batch and title from the intent and builds the widgets. initData
 * then asks the presenter for buildings, whose callback selects the first building and so triggers
 * the room request. Room results are kept in mRoomResultBean and copied into mRoomList by
 * filterKeyword, which the grid and the search box share. Tapping a room opens the detail screen,
 * and an OK result from it reloads the rooms of the current building.
 */
package com.brirador.wygljava.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.BuildingBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomResultBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.DotView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.navigation.NavigationAdapter;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.delegate.widget.navigation.NavigationViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckStage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckHouseRoomActivity extends BaseActivity implements CheckHouseRoomContract.View {

    /**
     * Intent keys that the grid click also uses when it starts the detail screen, so both screens
     * read the same title, batch and stage keys.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_BATCH_BEAN = "extra_batch_bean";
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";
    /**
     * Tab labels for the detail and advance-delivery stages; their order must match houseStateList
     * in the room result, because the tab at position i shows houseStateList.get(i).
     */
    private static final String[] ROOM_STATE_ARR = {"待检查", "待整改", "已整改", "已通过"};
    /**
     * Tab labels for the focus-on-delivering stage, three instead of four.
     */
    private static final String[] FOCUS_ROOM_STATE_ARR = {"待收房", "已验房", "已收房"};
    /**
     * Request code for the room detail screen, checked in onActivityResult.
     */
    private static final int RESULT_CHECK_SUCCESS = 100;
    @InjectPresenter
    private CheckHouseRoomPresenter mPresenter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_list_empty)
    TextView tvListEmpty;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.navigation_bar)
    NavigationBar navigationBar;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.tv_grid_empty)
    TextView tvGridEmpty;

    private CheckStage mCheckStage;
    private BatchBean mBatchBean;
    private int mProjectId;
    private int mIsRandomCheck;
    /**
     * -1 means no building is selected: updateTitle then leaves out the building name, and
     * updateBuilding treats any other value as a change.
     */
    private int mCurrBuildingPosition = -1;//当前选中楼栋下标

    /**
     * Points at one of the two label arrays, chosen in initView before initNavigationBar builds
     * its adapter from it.
     */
    private String[] mStateArr;
    private List<BuildingBean> mBuildingList;
    private List<RoomBean> mRoomList;

    /**
     * Last room response from the server; null until the first room load, and while it is null the
     * tab counts show 0 and filtering yields an empty grid.
     */
    private RoomResultBean mRoomResultBean;

    private String mTitle = "";

    @Override
    protected void initView() {
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        // The label array must be set here, before initNavigationBar hands it to the tab adapter;
        // a stage outside these three cases leaves it null.
        switch (mCheckStage) {
            case CheckTheDetails:
            case CheckAdvanceDelivery:
                mStateArr = ROOM_STATE_ARR;
                break;
            case CheckFocusOnDelivering:
                mStateArr = FOCUS_ROOM_STATE_ARR;
                break;
        }
        // Runs before initListView creates mBuildingList, which works only because
        // mCurrBuildingPosition is still -1, so the list is not read.
        updateTitle();
        initListView();
        initNavigationBar();
        initGridView();
        // Every keystroke re-filters the room grid; mRoomList already exists because initGridView
        // ran above.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterKeyword(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBatchBean = (BatchBean) getIntent().getSerializableExtra(EXTRA_BATCH_BEAN);
        mProjectId = LocalManager.getInstance().getCommunityId(mCheckStage.getStage());
        mIsRandomCheck = 0;
        // Random checks apply only outside the detailed-check stage: advance delivery with the
        // stored flag on sends 1, while detailed check always sends 0.
        if (mCheckStage != CheckStage.CheckTheDetails) {
            if (LocalManager.getInstance().getIsRandomCheck()) {
                mIsRandomCheck = 1;
            }
        }
    }

    private String updateTitle() {
        // The intent title is read once and cached, so later calls only rebuild the building
        // suffix. Example: title "Batch A" with building "3#" selected gives "Batch A·3#", and the
        // returned string is reused by the grid click.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        }
        StringBuffer sb = new StringBuffer();
        sb.append(mTitle);
        if (mCurrBuildingPosition != -1) {
            sb.append("·");
            sb.append(mBuildingList.get(mCurrBuildingPosition).houseName);
        }
        titleView.setTitle(sb.toString());
        return sb.toString();
    }

    private void filterKeyword(CharSequence s) {
        // Rebuilds the grid list from the full server list each time, so clearing the search
        // restores every room. The emptiness check uses the raw text but matching uses the trimmed
        // text, so input of only spaces matches every room, since any name contains the empty
        // string.
        mRoomList.clear();
        if (mRoomResultBean != null) {
            if (TextUtils.isEmpty(s)) {
                mRoomList.addAll(mRoomResultBean.houselist);
            } else {
                for (RoomBean roomBean : mRoomResultBean.houselist) {
                    if (roomBean.houseName.contains(s.toString().trim())) {
                        mRoomList.add(roomBean);
                    }
                }
            }
        }
        // Notifies even when no result has arrived yet, so the grid falls back to its empty view.
        mRoomAdapter.notifyDataSetChanged();
    }

    private SimpleListAdapter<RoomBean> mRoomAdapter;

    private void initGridView() {
        gridView.setEmptyView(tvGridEmpty);
        mRoomList = new ArrayList<>();
        mRoomAdapter = new SimpleListAdapter<RoomBean>(mContext, mRoomList, R.layout.adapter_check_house_room) {
            @Override
            public void convert(ViewHolder viewHolder, RoomBean data, int position) {
                XTextView tvRoomName = viewHolder.setText(R.id.tv_room_name, data.houseName).getView();
                DotView dotView = viewHolder.getView(R.id.dot_view);
                // Hidden by default because grid cells are reused; only the branches below turn it
                // back on.
                dotView.setVisibility(View.GONE);
                if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
                    // The focus stage colours the cell by takeHouseState: 1 is a grey outline on
                    // white, 2 is a green fill.
                    switch (data.takeHouseState) {
                        case 1:
                            tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_gray_36));
                            tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_white));
                            tvRoomName.setTextColor(UIUtil.getColor(R.color.color_gray_36));
                            break;
                        case 2:
                            tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_green_pass));
                            tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_green_pass));
                            tvRoomName.setTextColor(UIUtil.getColor(R.color.color_white));
                            break;
                    }
                    dotView.setBorderColor(UIUtil.getColor(R.color.color_orange_pending));
                    dotView.setColor(UIUtil.getColor(R.color.color_orange_pending));
                    // An orange dot marks rooms whose checkstate is 1.
                    dotView.setVisibility(data.checkstate == 1 ? View.VISIBLE : View.GONE);
                } else {
                    // Other stages colour the cell by checkHouseState: 1 is a grey outline, 2 and
                    // 3 are an orange fill, and 4 is a green fill; 3 also shows the dot.
                    switch (data.checkHouseState) {
                        case 1:
                            tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_gray_36));
                            tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_white));
                            tvRoomName.setTextColor(UIUtil.getColor(R.color.color_gray_36));
                            break;
                        case 2:
                            tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_orange_pending));
                            tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_orange_pending));
                            tvRoomName.setTextColor(UIUtil.getColor(R.color.color_white));
                            break;
                        case 3:
                            tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_orange_pending));
                            tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_orange_pending));
                            tvRoomName.setTextColor(UIUtil.getColor(R.color.color_white));
                            dotView.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            tvRoomName.setBorderColor(UIUtil.getColor(R.color.color_green_pass));
                            tvRoomName.setBackgroundColor(UIUtil.getColor(R.color.color_green_pass));
                            tvRoomName.setTextColor(UIUtil.getColor(R.color.color_white));
                            break;
                    }
                }
            }
        };
        gridView.setAdapter(mRoomAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, CheckHouseDetailActivity.class);
                // The detail title is the current page title plus the room name, e.g. "Batch
                // A·3#·101".
                intent.putExtra(EXTRA_TITLE, new StringBuffer().append(updateTitle()).append("·").append(mRoomList.get(position).houseName).toString());
                Bundle bundle = new Bundle();
                bundle.putSerializable(EXTRA_BATCH_BEAN, mBatchBean);
                bundle.putSerializable("extra_room_bean", (Serializable) mRoomList.get(position));
                bundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
                intent.putExtras(bundle);
                // Started for a result so that a finished check can refresh the room states on
                // this screen.
                startActivityForResult(intent, RESULT_CHECK_SUCCESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -2 is negative, so updateBuilding keeps the current selection and title; it also never
        // equals a real index or the -1 sentinel, so the early return is skipped and the rooms
        // reload.
        if (requestCode == RESULT_CHECK_SUCCESS && resultCode == Activity.RESULT_OK) {
            updateBuilding(-2);//更新需要重新加载
        }
    }

    private NavigationAdapter<String> mNavigationAdapter;

    private void initNavigationBar() {
        mNavigationAdapter = new NavigationAdapter<String>(mContext, mStateArr, R.layout.adapter_navigation_problem) {
            @Override
            protected void convert(NavigationViewHolder viewHolder, String data, int position, int viewType) {
                viewHolder.setText(R.id.tv_problem_type, data);
                // The count for tab i is read from houseStateList at the same index, showing (0)
                // until the first room result arrives.
                viewHolder.setText(R.id.tv_problem_count, "(" + (mRoomResultBean == null ? 0 : mRoomResultBean.houseStateList.get(position).stateNum) + ")");
                DotView dotView = viewHolder.getView(R.id.dot_view);

                // Dot colours follow the grid cells: white with a black border for the first tab,
                // orange for the second, green or blue for the third depending on stage, and green
                // for the fourth, which only the four-label stages have.
                if (position == 0) {
                    dotView.setColor(UIUtil.getColor(R.color.white));
                    dotView.setBorderColor(UIUtil.getColor(R.color.black));
                } else if (position == 1) {
                    dotView.setColor(UIUtil.getColor(R.color.color_orange_pending));
                    dotView.setBorderColor(UIUtil.getColor(R.color.color_orange_pending));
                } else if (position == 2) {
                    if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
                        dotView.setColor(UIUtil.getColor(R.color.color_green_pass));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_green_pass));
                    } else {
                        dotView.setColor(UIUtil.getColor(R.color.color_blue_proceed));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_blue_proceed));
                    }
                } else if (position == 3) {
                    dotView.setColor(UIUtil.getColor(R.color.color_green_pass));
                    dotView.setBorderColor(UIUtil.getColor(R.color.color_green_pass));
                }
            }
        };
        navigationBar.setAdapter(mNavigationAdapter);
    }

    private SimpleListAdapter<BuildingBean> mBuildingAdapter;

    private void initListView() {
        mBuildingList = new ArrayList<>();
        listView.setEmptyView(tvListEmpty);
        mBuildingAdapter = new SimpleListAdapter<BuildingBean>(mContext, mBuildingList, R.layout.adapter_check_house_building) {
            @Override
            public void convert(ViewHolder viewHolder, BuildingBean buildingBean, int position) {
                XTextView textView = viewHolder.setText(R.id.tv_building_name, buildingBean.houseName).getView();
                // The selected building is drawn in the main colour with white text and the rest
                // in grey on white; updateBuilding redraws this through notifyDataSetChanged.
                textView.setBackgroundColor(UIUtil.getColor(mCurrBuildingPosition == position ? R.color.main_color : R.color.white));
                textView.setBorderColor(UIUtil.getColor(mCurrBuildingPosition == position ? R.color.main_color : R.color.color_gray_36));
                textView.setTextColor(UIUtil.getColor(mCurrBuildingPosition == position ? R.color.color_white : R.color.color_gray_36));
            }
        };
        listView.setAdapter(mBuildingAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateBuilding(position);
            }
        });
    }

    private void updateBuilding(int position) {
        // Tapping the already selected building does nothing, so no duplicate room request is
        // sent.
        if (mCurrBuildingPosition == position) {
            return;
        }
        // A negative position leaves the selection alone and only reloads rooms for the current
        // building.
        if (position >= 0) {
            mCurrBuildingPosition = position;
            mBuildingAdapter.notifyDataSetChanged();
            updateTitle();
        }
        // The presenter's room callbacks close this indicator on both success and failure.
        showLoading();
        mPresenter.loadRoomList(mProjectId, mBatchBean.id, mBuildingList.get(mCurrBuildingPosition).houseId, mIsRandomCheck);
    }


    @Override
    protected void initData() {
        // Starts the chain of a building list, then the first building's rooms; the building
        // callback leaves loading open and the room callback closes it.
        showLoading();
        mPresenter.loadBuildingList(mProjectId, mBatchBean.id, mCheckStage.getStage(), mIsRandomCheck);
    }

    @Override
    public void onGetBuildingSuccess(List<BuildingBean> buildingList) {
        // Reset to -1 so the following updateBuilding(0) is not skipped as a repeat when building
        // 0 was already selected.
        mCurrBuildingPosition = -1;
        mBuildingList.clear();
        mBuildingList.addAll(buildingList);
        // With no buildings, no room request follows to close the indicator, so it is closed here.
        if (mBuildingList.isEmpty()) {
            closeLoading();
            return;
        }
        updateBuilding(0);
    }

    @Override
    public void onGetRoomSuccess(RoomResultBean roomResultBean) {
        mRoomResultBean = roomResultBean;
        // Refreshes the tab counts from the new houseStateList.
        mNavigationAdapter.notifyView();
        // Reapplies the current search so a reload keeps the user's filter.
        filterKeyword(etSearch.getText().toString().trim());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_room;
    }

}
