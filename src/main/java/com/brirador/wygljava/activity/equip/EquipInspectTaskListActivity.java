/*
 * Shows the signed-in user's inspection tasks for one day, filtered by inspection status and by
 * cycle type through two drop-down toggles. onCreate reads the starting status and the day from
 * the intent. Each filter change stores the chosen id and calls executeSql, which builds a where
 * clause, queries B_InspectTask_Sql and refills mInspectTaskList, the list the adapter displays.
 * Tapping a task opens EquipInspectEquipList for that task and day, and a RESULT_OK result from it
 * triggers a fresh query.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.circleProgress.DonutProgress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 巡检任务列表
 */
public class EquipInspectTaskListActivity extends BaseActivity {

    /**
     * Request code for the task detail screen; onActivityResult requeries only when a result
     * arrives under this code with RESULT_OK.
     */
    private static final int RESULT_DETAIL = 9011;

    @BindView(R.id.title_bar)
    HomeTitleBar titleBar;
    @BindView(R.id.tog_task_type)
    CustomToggleButton togTaskType;
    @BindView(R.id.tog_task_cycle)
    CustomToggleButton togTaskCycle;
    @BindView(R.id.ll_tog)
    LinearLayout llTog;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private B_InspectTask_Sql mInspectTaskSql;
    private SimpleListAdapter<InspectTaskE> mAdapter;

    // 巡检状态 0-待巡检,1-巡检中,2-已完成, 默认为0
    private int mInspectStatus = 0;
    /**
     * Shared with mAdapter and read by position in the item click handler; executeSql clears and
     * refills this same object, so it must not be replaced by another list.
     */
    private List<InspectTaskE> mInspectTaskList = new ArrayList<>();
    // 查询时间
    private Date mTaskDate;
    // 筛选的巡检状态
    private int mTaskTypeId;
    // 筛选
    private HxPopWindowList2View mPopTaskType;
    private HxPopWindowList2View mPopCycleType;
    // 筛选的巡检周期
    private int mCycleTypeId;
    /**
     * Status options whose LeftItemId values 0, 1 and 2 equal their indexes, which lets the status
     * extra index this list directly.
     */
    private List<HxPopLeftE> mListType = new ArrayList<>();
    private List<HxPopLeftE> mListCycle = new ArrayList<>();

    // extra
    public static final String EXTRA_INSPECT_STATUS = "extra_inspect_status";
    public static final String EXTRA_TASK_DATE = "extra_task_date";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_inspect_task_list);
        ButterKnife.bind(this);

        // The status extra defaults to 0, and initFilter uses it as an index into mListType; for
        // example, 2 selects the 已完成 entry.
        mInspectStatus = getIntent().getIntExtra(EXTRA_INSPECT_STATUS, 0);
        String dateStr = getIntent().getExtras().getString(EXTRA_TASK_DATE);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A string not in yyyy-MM-dd form throws ParseException, and the day falls back to the
            // current date; executeSql compares only the date part.
            mTaskDate = format1.parse(dateStr);
        } catch (ParseException e) {
            mTaskDate = new Date();
        }

        // Order matters: initView creates mInspectTaskSql and initAdapter creates mAdapter, and
        // initFilter already runs executeSql, which needs both.
        initView();
        initAdapter();
        initFilter();
    }

    private void initView() {
        titleBar.setCenterTitle("巡检任务");
        listView.setEmptyView(tvEmpty);

        mInspectTaskSql = new B_InspectTask_Sql(this);
    }

    private void initFilter() {
        // 巡检状态 0-待巡检,1-巡检中,2-已完成, 默认为0
        mListType.add(createPopBean(0, "待巡检", true));
        mListType.add(createPopBean(1, "巡检中", false));
        mListType.add(createPopBean(2, "已完成", false));

        // Applies the starting status, which runs the first query. At that moment mCycleTypeId
        // still holds its default 0, so this query includes CycleTypeID=0; the updateTogCycle call
        // below then queries again with -1.
        updateTogType(mListType.get(mInspectStatus).LeftItemId, mListType.get(mInspectStatus).name);

        // The id -1 of 全部 is below 0, so executeSql adds no CycleTypeID condition for it. The
        // other ids are matched as given, and list order is display order, not id order: 半季巡检 has
        // id 10 but sits between 6 and 7.
        mListCycle.add(createPopBean(-1, "全部", true));
        mListCycle.add(createPopBean(1, "日巡检", false));
        mListCycle.add(createPopBean(2, "周巡检", false));
        mListCycle.add(createPopBean(3, "双周巡检", false));
        mListCycle.add(createPopBean(4, "半月巡检", false));
        mListCycle.add(createPopBean(5, "月巡检", false));
        mListCycle.add(createPopBean(6, "季巡检", false));
        mListCycle.add(createPopBean(10, "半季巡检", false));
        mListCycle.add(createPopBean(7, "半年巡检", false));
        mListCycle.add(createPopBean(8, "年巡检", false));

        updateTogCycle(mListCycle.get(0).LeftItemId, mListCycle.get(0).name);

        togTaskType.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                // Only the checked transition opens the pop-up below llTog; the pop-up callbacks
                // uncheck the toggle. mPopTaskType is assigned further down, which works because
                // this runs only on a later tap.
                if (isChecked) {
                    mPopTaskType.createWindow().showAsDropDownNew(llTog);
                    mPopTaskType.setShowClearView(false);
                }
            }
        });
        togTaskCycle.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {
            @Override
            public void changed(boolean isChecked) {
                if (isChecked) {
                    mPopCycleType.createWindow().showAsDropDownNew(llTog);
                    mPopCycleType.setShowClearView(false);
                }
            }
        });

        mPopTaskType = new HxPopWindowList2View(0, EquipInspectTaskListActivity.this, mListType, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> RegionList, String regionId, int position, int id, int index) {
                // The toggle is unchecked whether or not a choice was made. An empty regionId
                // returns before the filter changes, so the list stays as it was; otherwise
                // regionId becomes the toggle label.
                togTaskType.setChecked(false);
                if (TextUtils.isEmpty(regionId)) {
                    return;
                }

                updateTogType(id, regionId);
            }
        });
        mPopCycleType = new HxPopWindowList2View(0, EquipInspectTaskListActivity.this, mListCycle, new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> RegionList, String regionId, int position, int id, int index) {
                togTaskCycle.setChecked(false);
                if (TextUtils.isEmpty(regionId)) {
                    return;
                }

                updateTogCycle(id, regionId);
            }
        });
    }

    /**
     * Each filter change requeries at once with both current filters.
     */
    private void updateTogType(int id, String name) {
        mTaskTypeId = id;
        togTaskType.setText(name);

        executeSql();
    }

    private void updateTogCycle(int id, String name) {
        mCycleTypeId = id;
        togTaskCycle.setText(name);

        executeSql();
    }

    private HxPopLeftE createPopBean(int id, String name, boolean select) {
        HxPopLeftE bean = new HxPopLeftE();
        bean.LeftItemId = id;
        bean.name = name;
        bean.picId = -1;
        bean.isSelect = select;
        return bean;
    }

    /**
     * The clause always limits results to the chosen day, compared through Date(a.TaskDate), and
     * to the current user id. Status and cycle conditions are added only for ids of 0 or more; for
     * example, status 1 with cycle -1 adds "a.inspectStatus=1" and no cycle condition.
     */
    private void executeSql() {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(mTaskDate);

        StringBuilder sb = new StringBuilder();
        sb.append(" and Date(a.TaskDate)='" + DataUtils.getDateStrFormat(mTaskDate, "yyyy-MM-dd") + "'");
        sb.append(" and a.TaskUserID=" + LocalStoreSingleton.getInstance().getUserId());
        if (mTaskTypeId >= 0) {
            sb.append(" and a.inspectStatus=" + mTaskTypeId);
        }
        if (mCycleTypeId >= 0) {
            sb.append(" and a.CycleTypeID=" + mCycleTypeId);
        }
        ReturnCodeE rc = new ReturnCodeE();
        String where = sb.toString();
        GetListByQueryE query = new GetListByQueryE(where);
        List<InspectTaskE> list = mInspectTaskSql.task_GetByQuery(query, rc);
        // The list is cleared before checking the result, and the adapter is notified in every
        // case, so on failure or a null list the view shows an empty list.
        mInspectTaskList.clear();
        // A Code of 0 or below counts as failure and shows rc.Summary; a positive code with a null
        // list leaves the list empty.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 500);
        } else if (list != null) {
            mInspectTaskList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        mAdapter = new SimpleListAdapter<InspectTaskE>(mContext, mInspectTaskList, R.layout.adapter_equip_inspect_task_list) {
            @Override
            public void convert(ViewHolder holder, InspectTaskE item, int position) {
                // Row number is the 1-based list position.
                holder.setText(R.id.tv_id, (position + 1) + "");

                holder.setText(R.id.tv_precinct_name, item.PrecinctName);
                holder.setText(R.id.tv_task_name, item.TaskName);
                // BeginHour and EndHour are reformatted from yyyy-MM-dd HH:mm to hour labels, for
                // example 08时~17时.
                holder.setText(R.id.tv_hour_begin_end, DataUtils.getDateStrFormat(item.BeginHour, "yyyy-MM-dd HH:mm", "HH时") + "~" + DataUtils.getDateStrFormat(item.EndHour, "yyyy-MM-dd HH:mm", "HH时"));

                // Status 0 (not started) hides the actual start and end line; any other status
                // shows it as day and time. Both branches set visibility, so a reused row view
                // does not keep the previous item's state.
                if (item.InspectStatus != 0) {
                    holder.setVisible(R.id.ll_op_begin_end, View.VISIBLE);
                    holder.setText(R.id.tv_op_begin_end, DataUtils.getDateStrFormat(item.InspectStartDate, "yyyy-MM-dd HH:mm", "dd日HH:mm") + "~" + DataUtils.getDateStrFormat(item.InspectEndDate, "yyyy-MM-dd HH:mm", "dd日HH:mm"));
                } else {
                    holder.setVisible(R.id.ll_op_begin_end, View.GONE);
                }

                DonutProgress circleProgress = ((DonutProgress) holder.getView(R.id.progress_bar));
                circleProgress.setMax(100);
                // Integer percentage of completed equipment: 3 of 8 gives 300/8 = 37. An
                // EquipCount of 0 shows 0 instead of dividing by zero.
                circleProgress.setProgress(item.EquipCount == 0 ? 0 : (item.CompCount * 100 / item.EquipCount));
                circleProgress.setText(item.CompCount + "/" + item.EquipCount);

                View viewTop = holder.getView(R.id.view_top);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewTop.getLayoutParams();
                // Only the first row gets a 10dp top margin; the others are set back to 0, so
                // spacing does not carry over in a reused view.
                params.setMargins(params.leftMargin, Utils.dp2px(mContext, position == 0 ? 10 : 0), params.rightMargin, params.bottomMargin);
                viewTop.setLayoutParams(params);

                holder.setText(R.id.tv_cycle_name, item.CycleName);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, EquipInspectEquipList.class);
                // Passes the task ID, its name and the current query day as yyyy-MM-dd.
                intent.putExtra("TaskID", mInspectTaskList.get(position).ID);
                intent.putExtra("TaskName", mInspectTaskList.get(position).TaskName);
                intent.putExtra("TASKDATE", new SimpleDateFormat("yyyy-MM-dd").format(mTaskDate));
                startActivityForResult(intent, RESULT_DETAIL);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 有改动需重新查询
        if (requestCode == RESULT_DETAIL && resultCode == RESULT_OK) {
            // The requery keeps the current day and both filters, so counts and statuses changed
            // on the detail screen show up.
            executeSql();
        }
    }

}
