/*
 * Shows one room's check targets for an inspection batch as collapsible groups, one group per
 * check type, with each row showing how many of the room's recorded problems point at that target.
 * notifyData stores the room's problems and asks the presenter for the batch's targets.
 * onGetTargetListSuccess then counts matches, groups the targets with classifyTarget and refreshes
 * the outer adapter, whose rows each build an inner adapter. Tapping a target opens the standards
 * screen with its matching problems, and an OK result asks the hosting detail activity to reload
 * problems.
 */
package com.brirador.wygljava.house.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.CheckHouseDetailActivity;
import com.brirador.wygljava.house.CheckHouseStandardActivity;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

public class CheckHouseItemFragment extends BaseFragment<RoomProblemBean> implements CheckHouseItemContract.View {
    /**
     * Request code for the standards screen, matched again in onActivityResult; only a RESULT_OK
     * return with this code triggers a reload.
     */
    private static final int RESULT_OPERATE_SUCCESS = 100;
    /**
     * Argument keys read in initView; the fragment expects a CheckStage, a BatchBean and a
     * RoomBean under them.
     */
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";
    public static final String EXTRA_BATCH_BEAN = "extra_batch_bean";
    public static final String EXTRA_ROOM_BEAN = "extra_room_bean";
    @InjectPresenter
    private CheckHouseItemPresenter mPresenter;
    ListView listView;
    TextView tvEmpty;
    private CheckStage mCheckStage;
    private BatchBean mBatchBean;
    private RoomBean mRoomBean;
    /**
     * Set by notifyData; onGetTargetListSuccess and getProblemList read its problemList.
     */
    private RoomProblemBean mRoomProblemBean;
    private SimpleListAdapter<List<CheckProblemTargetBean>> mAdapter;
    /**
     * Outer rows: each inner list holds targets sharing one checkType, so element 0 supplies the
     * group header name.
     */
    private List<List<CheckProblemTargetBean>> mTargetList;
    /**
     * One expansion flag per group, kept index-aligned with mTargetList; classifyTarget appends
     * one flag per new group and both lists are cleared together.
     */
    private List<Boolean> mWrapperExpendList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_house_item;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mCheckStage = (CheckStage) getArguments().getSerializable(EXTRA_CHECK_STAGE);
        mBatchBean = (BatchBean) getArguments().getSerializable(EXTRA_BATCH_BEAN);
        mRoomBean = (RoomBean) getArguments().getSerializable(EXTRA_ROOM_BEAN);

        listView.setEmptyView(tvEmpty);
        initAdapter();
    }

    private void initAdapter() {
        mWrapperExpendList = new ArrayList<>();
        mTargetList = new ArrayList<>();
        // Given mTargetList, which later code clears and refills in place before calling
        // notifyDataSetChanged.
        mAdapter = new SimpleListAdapter<List<CheckProblemTargetBean>>(mContext, mTargetList, R.layout.adapter_check_house_item_wrapper) {
            @Override
            public void convert(ViewHolder holder, final List<CheckProblemTargetBean> data, final int position) {
                // position indexes both mTargetList and mWrapperExpendList, which is why the two
                // must stay aligned.
                final boolean expend = mWrapperExpendList.get(position);
                TextView tvName = (TextView) holder.setText(R.id.tv_name, data.get(0).checkTypeName)
                        .setBackgroundColor(UIUtil.getColor(expend ? R.color.main_color : R.color.color_gray_E3))
                        .setTextColor(UIUtil.getColor(expend ? R.color.white : R.color.black))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Replaces the flag at this index with its negation without
                                // changing the list size, then redraws all rows to apply the new
                                // colours, arrow and inner list visibility.
                                mWrapperExpendList.remove(position);
                                mWrapperExpendList.add(position, !expend);
                                mAdapter.notifyDataSetChanged();
                            }
                        })
                        .getView();
                // setCompoundDrawables draws nothing for a drawable without bounds, so each arrow
                // gets its intrinsic size; up is used when expanded, down when collapsed.
                Drawable drawableTop = UIUtil.getDrawable(R.drawable.arrow_top);
                drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
                Drawable drawableBottom = UIUtil.getDrawable(R.drawable.arrow_down);
                drawableBottom.setBounds(0, 0, drawableBottom.getIntrinsicWidth(), drawableBottom.getIntrinsicHeight());
                tvName.setCompoundDrawables(null, null, expend ? drawableTop : drawableBottom, null);

                // In these two delivery stages the header is hidden, which also removes the only
                // way to toggle the group.
                if (mCheckStage == CheckStage.CheckAdvanceDelivery || mCheckStage == CheckStage.CheckFocusOnDelivering) {
                    tvName.setVisibility(View.GONE);
                }

                ListView listView = (ListView) holder.getView(R.id.list_view);
                // The inner list is hidden only when the group is collapsed and its header
                // visible; e.g. a collapsed group in CheckAdvanceDelivery has a GONE header, so
                // its list stays VISIBLE.
                listView.setVisibility(!expend && tvName.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
                // A fresh inner adapter is built on each outer bind, over this group's targets.
                SimpleListAdapter<CheckProblemTargetBean> adapter = new SimpleListAdapter<CheckProblemTargetBean>(mContext, data,
                        R.layout.adapter_check_house_item_wrapper_detail) {
                    @Override
                    public void convert(ViewHolder holder, final CheckProblemTargetBean targetBean, final int position1) {
                        // mItemCount is the tally computed in onGetTargetListSuccess.
                        holder.setText(R.id.tv_name, targetBean.checktargetName)
                                .setText(R.id.tv_problem_count, targetBean.mItemCount);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, CheckHouseStandardActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("extra_target_bean", targetBean);
                                bundle.putSerializable("extra_check_stage", mCheckStage);
                                // Passes only the room problems that match this target.
                                bundle.putSerializable("extra_problem_list", getProblemList(targetBean));
                                bundle.putSerializable("extra_batch_bean", mBatchBean);
                                bundle.putSerializable("extra_room_bean", mRoomBean);
                                bundle.putSerializable("extra_room_problem_bean", mRoomProblemBean);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, RESULT_OPERATE_SUCCESS);
                            }
                        });
                    }
                };
                listView.setAdapter(adapter);
            }
        };
        listView.setAdapter(mAdapter);
    }

    /**
     * Filters the room's problems with the same checkType and targetId match used for counting;
     * returns ArrayList because Bundle.putSerializable needs a Serializable type, which List is
     * not.
     */
    private ArrayList<CheckProblemBean> getProblemList(CheckProblemTargetBean targetBean) {
        ArrayList<CheckProblemBean> problemBeans = new ArrayList<>();
        for (CheckProblemBean problemBean : mRoomProblemBean.problemList) {
            if (targetBean.checkType == problemBean.checkType && targetBean.id == problemBean.targetId) {
                problemBeans.add(problemBean);
            }
        }
        return problemBeans;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_OPERATE_SUCCESS && resultCode == Activity.RESULT_OK) {
            FragmentActivity activity = getActivity();
            // Only a CheckHouseDetailActivity host is told to reload; in any other host the result
            // is ignored.
            if (activity instanceof CheckHouseDetailActivity)
                ((CheckHouseDetailActivity) activity).loadProblem();
        }
    }

    @Override
    public void notifyData(RoomProblemBean data) {
        // Stored before the request so onGetTargetListSuccess can read it when the targets arrive.
        this.mRoomProblemBean = data;
        mPresenter.loadTargetListByBatchId(mBatchBean.id);
    }


    @Override
    public void onGetTargetListSuccess(List<CheckProblemTargetBean> list) {
        // Both lists are emptied together so classifyTarget rebuilds them with matching indexes.
        mTargetList.clear();
        mWrapperExpendList.clear();
        // Counts, for each target, the room problems with the same checkType and targetId; e.g.
        // three problems of type 2 pointing at target 7 raise that target's mItemCount by 3.
        for (CheckProblemBean problem:mRoomProblemBean.problemList){
            for (CheckProblemTargetBean target:list){
                if (target.checkType == problem.checkType && target.id == problem.targetId){
                    target.mItemCount++;
                }
            }
        }
        classifyTarget(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Groups targets by checkType in arrival order, skipping a target whose id is already in its
     * group; e.g. (type 1, id 5), (type 2, id 7), (type 1, id 9), (type 1, id 5) gives groups [5,
     * 9] and [7], each with a collapsed flag.
     */
    private void classifyTarget(List<CheckProblemTargetBean> list) {
        for (CheckProblemTargetBean newTarget : list) {
            boolean hasNewType = false;
            for (List<CheckProblemTargetBean> types : mTargetList) {
                if (types.get(0).checkType == newTarget.checkType) { // 原来列表中存在该类型
                    boolean hasNewTarget = false;
                    for (CheckProblemTargetBean oldTarget : types) {
                        if (oldTarget.id == newTarget.id) { // 原来类型列表中存在该对象
                            hasNewTarget = true;
                            break;
                        }
                    }
                    if (!hasNewTarget) { // 原来类型列表中不存在该对象,添加进类型列表中
                        types.add(newTarget);
                    }
                    hasNewType = true;
                    break;
                }
            }
            if (!hasNewType) { // 原来列表中不存在该类型,新增类型
                List<CheckProblemTargetBean> types = new ArrayList<>();
                types.add(newTarget);
                mTargetList.add(types);
                mWrapperExpendList.add(false);
            }
        }
    }
}
