/*
 * `initView` reads the target, stage, batch, room, room problem and problem list from the intent.
 * The target's attention item is picked through CheckHouseSelectParamActivity and fills the
 * standard fields. A problem can be added only once an item is chosen. Both the new-problem screen
 * and a problem's detail reply under RESULT_OPERATE. Any RESULT_OK from them closes this screen
 * with RESULT_OK, instead of refreshing the list here.
 */
package com.brirador.wygljava.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.ListViewOnScrollView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

/**
 * One check target of a room: its standard (chosen attention item with its nature, code and type)
 * and the problems already recorded against it. A problem is added against the chosen item; a
 * recorded one opens its detail. Any change returns RESULT_OK so the room reloads.
 */
public class CheckHouseStandardActivity extends BaseActivity {
    /**
     * 100 marks the attention pick. 101 is shared by the new-problem and problem-detail screens,
     * which are handled alike.
     */
    private static final int RESULT_SELECT_ATTENTION = 100;
    private static final int RESULT_OPERATE = 101;

    CommonTitleView titleView;
    XTextView tvProblemTarget;
    XTextView tvProblemAttention;
    XTextView tvProblemDescribe;
    XTextView tvProblemNature;
    XTextView tvProblemCode;
    XTextView tvProblemType;
    ListViewOnScrollView listView;

    private CheckProblemTargetBean mTargetBean;
    private ProblemAttentionBean mAttentionBean;
    private CheckStage mCheckStage;
    private BatchBean mBatchBean;
    private RoomBean mRoomBean;
    private RoomProblemBean mRoomProblemBean;
    /**
     * Taken from the intent or left empty, and shown as it was passed; nothing here reloads it.
     */
    private List<CheckProblemBean> mProblemList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_standard;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        Intent intent = getIntent();
        // `extra_target_bean` must be present, because the title and the target field read it
        // without a check.
        mTargetBean = (CheckProblemTargetBean) intent.getSerializableExtra("extra_target_bean");
        mCheckStage = (CheckStage) intent.getSerializableExtra("extra_check_stage");
        mBatchBean = (BatchBean) intent.getSerializableExtra("extra_batch_bean");
        mRoomBean = (RoomBean) intent.getSerializableExtra("extra_room_bean");
        mRoomProblemBean = (RoomProblemBean) intent.getSerializableExtra("extra_room_problem_bean");
        mProblemList = (List<CheckProblemBean>) intent.getSerializableExtra("extra_problem_list");
        // An empty list keeps the adapter and item clicks working when no problems were passed.
        if (mProblemList == null) {
            mProblemList = new ArrayList<>();
        }
        titleView.setTitle(mTargetBean.checkTypeName);
        tvProblemTarget.setText(mTargetBean.checktargetName);
        listView.setAdapter(new SimpleListAdapter<CheckProblemBean>(mContext, mProblemList, R.layout.adapter_check_house_problem) {
            @Override
            public void convert(ViewHolder holder, CheckProblemBean t, int position) {
                // Rows are numbered from 1.
                holder.setText(R.id.tv_id, String.valueOf(position + 1))
                        .setText(R.id.tv_problem_name, t.standardProblemContent)
                        .setText(R.id.tv_room_name, t.houseFullName)
                        .setText(R.id.tv_problem_state, t.problemStateName)
                        .setText(R.id.tv_username_and_time, t.checkUsername);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, CheckHouseProblemDetailActivity.class);
                // Only the problem id is passed; the detail screen works from that id.
                intent.putExtra(CheckHouseProblemDetailActivity.EXTRA_PROBLEM_BEAN_ID, mProblemList.get(position).id);
                intent.putExtra("extra_check_stage", mCheckStage);
                startActivityForResult(intent, RESULT_OPERATE);
            }
        });
    }

    /**
     * Nothing is requested here: everything shown comes from the intent or from the attention
     * pick.
     */
    @Override
    protected void initData() {
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_problem_attention: {
                Intent intent = new Intent(mContext, CheckHouseSelectParamActivity.class);
                // Sending `extra_target_id` makes the picker list this target's attention items.
                // Its title is "选择" followed by the field's tag text.
                intent.putExtra("extra_target_id", mTargetBean.id);
                intent.putExtra("extra_title", "选择" + tvProblemAttention.getTagText());
                intent.putExtra(CheckHouseNewProblemActivity.EXTRA_CHECK_STAGE, mCheckStage);
                startActivityForResult(intent, RESULT_SELECT_ATTENTION);
                break;
            }
            case R.id.tv_add_check_problem: {
                // A problem needs a chosen attention item, so without one only a toast shows.
                if (mAttentionBean == null) {
                    ToastUtil.show("请选择关注问题项");
                    return;
                }
                Intent intent = new Intent(mContext, CheckHouseNewProblemActivity.class);
                intent.putExtra(CheckHouseNewProblemActivity.EXTRA_TARGET_BEAN, mTargetBean);
                intent.putExtra(CheckHouseNewProblemActivity.EXTRA_ATTENTION_BEAN, mAttentionBean);
                intent.putExtra(CheckHouseNewProblemActivity.EXTRA_CHECK_STAGE, mCheckStage);
                // A missing batch or room is sent as 0 rather than left out.
                intent.putExtra(CheckHouseNewProblemActivity.EXTRA_BATCH_ID, mBatchBean == null ? 0 : mBatchBean.id);
                intent.putExtra(CheckHouseNewProblemActivity.EXTRA_ROOM_ID, mRoomBean == null ? 0 : mRoomBean.houseId);
                // The room problem is sent only when this screen received one.
                if (mRoomProblemBean != null) {
                    intent.putExtra(CheckHouseNewProblemActivity.EXTRA_ROOM_PROBLEM_BEAN, mRoomProblemBean);
                }
                startActivityForResult(intent, RESULT_OPERATE);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled pick keeps the item chosen
        // before.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == RESULT_SELECT_ATTENTION) {
            // The picker always returns data along with RESULT_OK, so `data` is non-null here.
            mAttentionBean = (ProblemAttentionBean) data.getSerializableExtra("extra_result_attention_bean");
            tvProblemAttention.setText(mAttentionBean.problemContent);
            tvProblemDescribe.setText(mAttentionBean.problemStandard);
            tvProblemNature.setText(mAttentionBean.problemLevelName);
            tvProblemCode.setText(mAttentionBean.problemCode);
            tvProblemType.setText(mAttentionBean.problemTypeName);
        } else if (requestCode == RESULT_OPERATE) {
            // Any change from the new-problem or detail screen closes this one with RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
