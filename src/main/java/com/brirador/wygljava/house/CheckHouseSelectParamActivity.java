/*
 * `initData` picks one branch by checking which extra is present, sets `mResultKey` and starts
 * that branch's request. ListObserver fills the shared `mList` and refreshes the adapter. A tap
 * returns the tapped bean under `mResultKey` with RESULT_OK and closes the screen. One screen
 * serves four bean types, which is why the list is typed Object and `getName` chooses the label by
 * type.
 */
package com.brirador.wygljava.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomPartBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckStage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks one parameter of a new problem. What is listed follows the extra given: extra_target_id
 * lists that target's attention items, extra_batch_id the batch's targets, extra_room_id the
 * room's parts, and otherwise the community's response departments of
 * extra_response_department_unit_type. The choice comes back under extra_result_*_bean.
 */
public class CheckHouseSelectParamActivity extends BaseActivity {

    private CommonTitleView titleView;
    private ListView listView;
    private TextView tvEmpty;
    /**
     * Holds one bean type per launch, whichever type the chosen branch loads.
     */
    private final List<Object> mList = new ArrayList<>();
    /**
     * Set in `initData` before any request is sent. The list stays empty until data arrives, so a
     * tap always finds this key set.
     */
    private String mResultKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_select_param;
    }

    @Override
    protected void initView() {
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        listView = (ListView) findViewById(R.id.list_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        // The room and department branches later replace this title with their own.
        titleView.setTitle(getIntent().getStringExtra("extra_title"));
        listView.setEmptyView(tvEmpty);
        listView.setAdapter(new SimpleListAdapter<Object>(mContext, mList, R.layout.adapter_check_house_item_wrapper_detail) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                // The row layout also has a count field, which this picker leaves blank.
                holder.setText(R.id.tv_name, getName(item)).setText(R.id.tv_problem_count, "");
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Every bean shown must be Serializable, or this cast throws.
                data.putExtra(mResultKey, (Serializable) mList.get(position));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Any item that is not one of the first three types is cast to ResponseDepartmentBean, so any
     * other type throws ClassCastException.
     */
    static String getName(Object item) {
        if (item instanceof CheckProblemTargetBean) {
            return ((CheckProblemTargetBean) item).checktargetName;
        } else if (item instanceof ProblemAttentionBean) {
            return ((ProblemAttentionBean) item).problemContent;
        } else if (item instanceof RoomPartBean) {
            return ((RoomPartBean) item).positionName;
        }
        return ((ResponseDepartmentBean) item).unitName;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        HouseModel model = new HouseModel();
        showLoading();
        // The extras are tested in this order, so the first key present wins.
        // CheckHouseStandardActivity sends `extra_target_id` with a check stage, so it gets
        // attention items.
        if (intent.hasExtra("extra_target_id")) {
            mResultKey = "extra_result_attention_bean";
            model.getProblemAttentionList(intent.getIntExtra("extra_target_id", 0), new ListObserver<List<ProblemAttentionBean>>());
        } else if (intent.hasExtra(CheckHouseNewProblemActivity.EXTRA_BATCH_ID)) {
            mResultKey = "extra_result_target_bean";
            model.getTargetListByBatchId(intent.getIntExtra(CheckHouseNewProblemActivity.EXTRA_BATCH_ID, 0), new ListObserver<List<CheckProblemTargetBean>>());
        } else if (intent.hasExtra(CheckHouseNewProblemActivity.EXTRA_ROOM_ID)) {
            mResultKey = "extra_result_room_part_bean";
            titleView.setTitle("选择部位");
            model.getRoomPartList(intent.getIntExtra(CheckHouseNewProblemActivity.EXTRA_ROOM_ID, 0), new ListObserver<List<RoomPartBean>>());
        } else {
            mResultKey = "extra_result_response_department_bean";
            titleView.setTitle("选择整改单位");
            // With no unit type given, the default of 0 keeps every unit.
            final int unitType = intent.getIntExtra("extra_response_department_unit_type", 0);
            CheckStage stage = (CheckStage) intent.getSerializableExtra(CheckHouseNewProblemActivity.EXTRA_CHECK_STAGE);
            // With no stage, the stage value and the community lookup both use 0.
            int stageValue = stage == null ? 0 : stage.getStage();
            model.getResponseDepartmentList(LocalManager.getInstance().getCommunityId(stageValue), stageValue,
                    new ListObserver<List<ResponseDepartmentBean>>() {
                        @Override
                        public void onSuccess(List<ResponseDepartmentBean> data) {
                            List<ResponseDepartmentBean> units = new ArrayList<>();
                            // Only the kept units reach the list. For example, `unitType` 2 with
                            // units of types [1, 2, 2] keeps two.
                            for (ResponseDepartmentBean bean : data) {
                                // A unit type of 0 means the caller asks for every unit.
                                if (unitType == 0 || bean.unitType == unitType) {
                                    units.add(bean);
                                }
                            }
                            // The base `onSuccess` still closes the loading state and fills the
                            // list, now with the filtered units.
                            super.onSuccess(units);
                        }
                    });
        }
    }

    /**
     * An inner class, so it writes straight into this activity's `mList` and `listView`. Each
     * branch gives it a list of one bean type.
     */
    private class ListObserver<T extends List<?>> extends HttpObserver<T> {
        @Override
        public void onSuccess(T data) {
            closeLoading();
            mList.clear();
            mList.addAll(data);
            ((SimpleListAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onFailure(String code, Throwable e) {
            closeLoading();
            // `e` must be non-null here, because its message is read without a check.
            showErrorMsg(code, e.getMessage());
        }
    }
}
