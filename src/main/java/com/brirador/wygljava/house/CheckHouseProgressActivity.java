/*
 * `initView` reads the stage and the random-check flag, stores the flag, and wires the views.
 * `initData` reads the community stored for that stage. With no community it hands over to the
 * picker; otherwise it requests the batch list. When the batches arrive, the first one is selected
 * automatically. `selectBatch` asks for that batch's house state, which fills the counts.
 * `mBatchBean` is the state the room and problem screens are opened with.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

/**
 * The progress of a check stage in the chosen community: its batches, and for the selected batch the
 * house and problem counts, which open the rooms (CheckHouseRoomActivity) or the problems of a state
 * (CheckHouseProblemActivity). Without a chosen community the community picker opens instead.
 */
public class CheckHouseProgressActivity extends BaseActivity implements CheckHouseProgressContract.View {

    /**
     * EXTRA_CHECK_STAGE must hold a CheckStage, because the title is read from it without a null
     * check. The picker receives both extras under the same keys.
     */
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";
    public static final String EXTRA_IS_RANDOM_CHECK = "extra_is_random_check";

    @InjectPresenter
    private CheckHouseProgressPresenter mPresenter;

    private CommonTitleView titleView;
    private TextView tvCommunity;
    private ListView lvBatch;
    private TextView tvEmpty;
    private View llState;
    private TextView tvRoomState;
    /**
     * `tvProblems`, PROBLEM_TYPES, the id array in `initView` and the count array in
     * `onHouseStateSuccess` are matched by index. All four must keep the same order.
     */
    private final TextView[] tvProblems = new TextView[4];
    private static final CheckProblemType[] PROBLEM_TYPES = {CheckProblemType.TOTAL, CheckProblemType.NEED_REPAIR,
            CheckProblemType.ALREADY_REPAIR, CheckProblemType.ALREADY_PASS};

    private CheckStage mCheckStage;
    private boolean isRandomCheck;
    private final List<BatchBean> mBatchList = new ArrayList<>();
    private ArrayAdapter<String> mBatchAdapter;
    /**
     * Null until the first batch is selected. After that it always holds the batch chosen last.
     */
    private BatchBean mBatchBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_progress;
    }

    @Override
    protected void initView() {
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        isRandomCheck = getIntent().getBooleanExtra(EXTRA_IS_RANDOM_CHECK, false);
        // the room and problem screens read the random-check flag from here
        LocalManager.getInstance().storeRandomCheck(isRandomCheck);

        titleView = (CommonTitleView) findViewById(R.id.title_view);
        tvCommunity = (TextView) findViewById(R.id.tv_community);
        lvBatch = (ListView) findViewById(R.id.lv_batch);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llState = findViewById(R.id.ll_state);
        tvRoomState = (TextView) findViewById(R.id.tv_room_state);
        int[] ids = {R.id.tv_problem_total, R.id.tv_problem_need_repair, R.id.tv_problem_already_repair, R.id.tv_problem_already_pass};
        for (int i = 0; i < ids.length; i++) {
            // A final copy per pass lets each view's listener keep its own problem type.
            final CheckProblemType type = PROBLEM_TYPES[i];
            tvProblems[i] = (TextView) findViewById(ids[i]);
            tvProblems[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProblems(type);
                }
            });
        }

        titleView.setTitle(mCheckStage.getName()).setRightText("切换小区").setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCommunity();
            }
        });
        tvCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCommunity();
            }
        });
        findViewById(R.id.tv_rooms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRooms();
            }
        });

        // The adapter holds only batch names, added in the same order as `mBatchList`. A list
        // position therefore indexes `mBatchList` directly.
        mBatchAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        lvBatch.setAdapter(mBatchAdapter);
        lvBatch.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // `tvEmpty` shows whenever the batch list has no rows.
        lvBatch.setEmptyView(tvEmpty);
        lvBatch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectBatch(position);
            }
        });
    }

    @Override
    protected void initData() {
        int stage = mCheckStage.getStage();
        int projectId = LocalManager.getInstance().getCommunityId(stage);
        // Any id of 0 or less means no community has been chosen for this stage. This screen then
        // loads nothing and gives way to the picker.
        if (projectId <= 0) {
            chooseCommunity();
            return;
        }
        int phaseId = LocalManager.getInstance().getCommunityPhaseId(stage);
        String phaseName = LocalManager.getInstance().getCommunityPhaseName(stage);
        // The phase is appended only when both the id and the name are set. For example, community
        // "A" with phase 3 named "一期" shows "A·一期", while phase 0 shows just "A".
        tvCommunity.setText(LocalManager.getInstance().getCommunityName(stage)
                + (phaseId > 0 && !TextUtils.isEmpty(phaseName) ? "·" + phaseName : ""));
        showLoading();
        // the model's order: check stage, community, phase (none when not chosen), user type (1 random check, 2 check user)
        mPresenter.getBatchListWithLoginSSO(stage, projectId, phaseId > 0 ? phaseId : null, isRandomCheck ? 1 : 2);
    }

    /**
     * The picker stores the choice of this stage and opens this screen again; this one closes.
     */
    private void chooseCommunity() {
        // The stage travels as a Serializable and the flag as a boolean, matching what `initView`
        // reads back.
        Intent intent = new Intent(mContext, CheckCommunityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
        intent.putExtras(bundle);
        intent.putExtra(EXTRA_IS_RANDOM_CHECK, isRandomCheck);
        startActivity(intent);
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onGetBatchSuccess(List<BatchBean> batchBeans) {
        closeLoading();
        // The batch list is cleared first, so a reload replaces the rows instead of adding to
        // them.
        mBatchList.clear();
        mBatchList.addAll(batchBeans);
        mBatchAdapter.clear();
        for (BatchBean bean : mBatchList) {
            mBatchAdapter.add(bean.batchName);
        }
        // The state panel stays hidden until the selected batch's counts arrive. With no batches
        // it stays hidden and only the empty text shows.
        llState.setVisibility(View.GONE);
        if (!mBatchList.isEmpty()) {
            // Checking row 0 marks it in single-choice mode, which the click path does on its own.
            // `selectBatch` then loads that row's state.
            lvBatch.setItemChecked(0, true);
            selectBatch(0);
        }
    }

    private void selectBatch(int position) {
        // `position` indexes `mBatchList`, which is valid because the adapter was filled from it
        // in the same order.
        mBatchBean = mBatchList.get(position);
        showLoading();
        mPresenter.getHouseStateByBatchId(mBatchBean.id);
    }

    @Override
    public void onHouseStateSuccess(HouseStateBean state) {
        llState.setVisibility(View.VISIBLE);
        // The delivery stage shows take-over counts. Every other stage shows repair counts. The
        // percentages are shown as the server sends them, followed by "%".
        if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
            tvRoomState.setText("房屋 " + state.totalRoomCount + " 套   待收房 " + state.waitTakeRoomCount + "   已验房 "
                    + state.checkedRoomCount + "   已收房 " + state.takedRoomCount + "\n收房率 " + state.takedPercent + "%");
        } else {
            tvRoomState.setText("房屋 " + state.totalRoomCount + " 套   待整改 " + state.waitRoomCount + "   整改中 "
                    + state.mendingRoomCount + "   合格 " + state.passedRoomCount
                    + "\n完成率 " + state.finishedPercent + "%   合格率 " + state.passedPercent + "%");
        }
        // The counts follow PROBLEM_TYPES order. For example, `NEED_REPAIR` with 5 problems is
        // labelled with its state name, then "问题 (5)  >".
        int[] counts = {state.totalProblemCount, state.waitMendProblemCount, state.mendedProblemCount, state.passedProblemCount};
        for (int i = 0; i < tvProblems.length; i++) {
            tvProblems[i].setText(PROBLEM_TYPES[i].getProblemStateName() + "问题 (" + counts[i] + ")  >");
        }
    }

    private void openRooms() {
        Intent intent = new Intent(mContext, CheckHouseRoomActivity.class);
        // The batch name becomes the room screen's title. The batch and stage travel as
        // Serializables.
        intent.putExtra(CheckHouseRoomActivity.EXTRA_TITLE, mBatchBean.batchName);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CheckHouseRoomActivity.EXTRA_BATCH_BEAN, mBatchBean);
        bundle.putSerializable(CheckHouseRoomActivity.EXTRA_CHECK_STAGE, mCheckStage);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openProblems(CheckProblemType type) {
        Intent intent = new Intent(mContext, CheckHouseProblemActivity.class);
        Bundle bundle = new Bundle();
        // The tapped problem type, the current batch and the stage select which problems that
        // screen lists.
        bundle.putSerializable(CheckHouseProblemActivity.EXTRA_PROBLEM_TYPE, type);
        bundle.putSerializable(CheckHouseProblemActivity.EXTRA_BATCH_BEAN, mBatchBean);
        bundle.putSerializable(CheckHouseProblemActivity.EXTRA_CHECK_STAGE, mCheckStage);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
