/*
 * Task search screen: the user types a keyword or taps a history tab, and searchTask sends it to
 * TaskPresenter with a fixed time window. The list callbacks then fill the result list, record the
 * keyword in the history and fade the list in. History is kept newest first in mSearchHistoryList,
 * persisted as one comma-joined preference string per account, and shown as tabs whose position
 * matches the list index. Tapping a result syncs that task's status; on success the task is posted
 * on EventBus and the search runs again. TaskDetailBean events received in the meantime set
 * refreshFlag, so onResume repeats the search.
 */
package com.hd.patrolsdk.modules.instructions.task.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.list.LoadMoreRecyclerView;
import com.hd.patrolsdk.modules.car.view.adapter.LinearDividerItemDecoration;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailBean;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskListBean;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskNumberBean;
import com.hd.patrolsdk.modules.instructions.task.list.TaskListAdapter;
import com.hd.patrolsdk.modules.instructions.task.list.TaskSearchListAdapter;
import com.hd.patrolsdk.modules.instructions.task.presenter.TaskPresenter;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.SPUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.camera.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskSearchActivity extends BaseActivity<TaskPresenter, ITaskView> implements ITaskView, TaskListAdapter.ITaskItemClickListener {

    private FlexboxLayout mSearchHistoryLayout;
    private EditText mSearchEditText;
    private Group mSearchHistoryViewGroup;

    /**
     * Newest first, capped at ten entries by updateHistoryLayout; getSearchHistoryList fills it
     * from preferences on first use, and tab i always shows entry i.
     */
    private List<String> mSearchHistoryList = new ArrayList<>();
    /**
     * The task last tapped, kept so syncEventStatusSuccess can post it once the presenter confirms
     * the sync.
     */
    private TaskDetailBean eventBean;
    private TaskSearchListAdapter mTaskListAdapter;
    private LoadMoreRecyclerView searchRecyclerView;
    /**
     * Set once in onCreate, so every search in this activity uses the same window.
     */
    private long mStartTs = 0;
    private long mEndTs = 0;
    /**
     * Passed unchanged with every search request.
     */
    private int[] state = {1,2,3,4};
    /**
     * Set by any TaskDetailBean event and cleared when a list query succeeds; onResume uses it to
     * decide whether to query again.
     */
    private boolean refreshFlag = false;

    /**
     * Holds the key of the latest request so the success callback records that text in the
     * history, even if the field has changed since.
     */
    private String mSearchKey = "";

    /**
     * Single entry point for every search: the Enter key, history tabs, onResume and a successful
     * status sync all come through here.
     */
    private void searchTask(String key) {
        mSearchKey = key;
        presenter.getSearchTaskList(key, mStartTs, mEndTs, state);
    }

    @Override
    protected TaskPresenter initPresenter() {
        return new TaskPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the search with whatever text is currently in the field, so results reflect task
        // changes signalled while the screen was in the background.
        if (refreshFlag){
            searchTask(mSearchEditText.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so events stop before the activity is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        /**
         * 开始时间设为28天前的0点,结束时间设为次日0点
         */
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // One day is 86,400,000 ms, which still fits in an int. For example, at 15:30 on day D the
        // calendar is moved to D 00:00, so the end becomes D+1 00:00.
        mEndTs = calendar.getTimeInMillis() + 24 * 60 * 60 * 1000;
        // The L keeps the product in long arithmetic, because 29 days is 2,505,600,000 ms, above
        // the int maximum of 2,147,483,647. D+1 00:00 minus 29 days gives D-28 00:00.
        mStartTs = mEndTs - 29 * 24 * 60 * 60 * 1000L;
        mSearchHistoryLayout = findViewById(R.id.search_history_layout);
        mSearchEditText = findViewById(R.id.search_btn);
        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener also receives other keys; returning false for them lets normal
                // typing go through.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String condition = mSearchEditText.getText().toString();
                    if (TextUtils.isEmpty(condition)) {
                        ToastUtils.showShort("搜索条件不能为空");
                        return true;
                    }
                    // If the text matches the newest history entry and results are already loaded,
                    // the list is shown again without sending a new query.
                    if (mSearchHistoryList.size() > 0 && condition.equals(mSearchHistoryList.get(0)) && mTaskListAdapter.getItemCount() > 0) {
                        listShowAnim();
                        return true;
                    }
                    searchTask(condition);
                    return true;
                }
                return false;
            }
        });
        mSearchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TaskSearch", "edit text click");
                // Tapping the field fades the results out so the history tabs show again.
                listHideAnim();
            }
        });
        SpannableString spannableString = new SpannableString("事件类型/发生地点/处理人");
        // The true flag means 13 is read as density-independent pixels, so the hint stays small
        // however large the field's text size is.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSearchEditText.setHint(spannableString);
        mSearchHistoryViewGroup = findViewById(R.id.search_history_group);
        // The first call loads the history from preferences; each entry then gets one tab, built
        // by index.
        if (getSearchHistoryList().size() > 0) {
            mSearchHistoryViewGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < getSearchHistoryList().size(); i++) {
                mSearchHistoryLayout.addView(buildTab(i));
            }
        } else {
            mSearchHistoryViewGroup.setVisibility(View.GONE);
        }
        /**
         * 搜索列表
         */
        searchRecyclerView = findViewById(R.id.search_result_list);
        // Starts empty; each query callback replaces the whole data set.
        mTaskListAdapter = new TaskSearchListAdapter(R.layout.item_view_task, new ArrayList<>());
        mTaskListAdapter.mTaskClickListener = this;
        searchRecyclerView.setAdapter(mTaskListAdapter);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each search returns its full result in one query, so paging is turned off.
        searchRecyclerView.setCanLoadMore(false);
        LinearDividerItemDecoration itemDecoration = new LinearDividerItemDecoration(this, 1);
        itemDecoration.setShowLastDivider(false);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.custom_divider);
        itemDecoration.setDrawable(drawable);

        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskSearchActivity.this.finish();
            }
        });
        findViewById(R.id.top_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskSearchActivity.this.finish();
            }
        });
        findViewById(R.id.clear_search_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing an empty string under the same per-account key makes the next load find
                // no history, while the lines after it clear the in-memory list and the tabs to
                // match.
                SPUtils.put(TaskSearchActivity.this, "service_search_history_list" + DefaultDataManager.getsInstance().accountId, "");
                mSearchHistoryList.clear();
                mSearchHistoryLayout.removeAllViews();
                mSearchHistoryViewGroup.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(TaskDetailBean task) {
        // Only marks the results stale; the search itself reruns in onResume.
        refreshFlag = true;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_paid_service_search;
    }

    /**
     * Moves searchKey to the front and persists the list. If it is already the only entry, nothing
     * changes. Otherwise any earlier copy is removed, and a list of ten is cut to nine before the
     * insert. For example, [a,b,c] with key b becomes [b,a,c], while [a,b,c] with key d becomes
     * [d,a,b,c].
     */
    private void updateHistoryLayout(String searchKey) {
        if (mSearchHistoryList.size() > 0) {
            if (mSearchHistoryList.contains(searchKey)) {
                if (mSearchHistoryList.size() == 1) {
                    return;
                }
                mSearchHistoryList.remove(searchKey);
            }
            if (mSearchHistoryList.size() >= 10) {
                mSearchHistoryList = mSearchHistoryList.subList(0, 9);
            }
        }
        mSearchHistoryList.add(0, searchKey);
        // Entries are joined with commas to match the split in getSearchHistoryList.
        String historyListStr = "";
        for (int i = 0; i < mSearchHistoryList.size(); i++) {
            if (i < mSearchHistoryList.size() - 1) {
                historyListStr += mSearchHistoryList.get(i) + ",";
            } else {
                historyListStr += mSearchHistoryList.get(i);
            }
        }
        SPUtils.put(TaskSearchActivity.this, "service_search_history_list" + DefaultDataManager.getsInstance().accountId, historyListStr);
        // After an insert the entries shift by one position, so every existing tab is relabelled
        // from the list rather than a single tab being added at the front.
        for (int i = 0; i < mSearchHistoryLayout.getChildCount(); i++) {
            TextView view = (TextView) mSearchHistoryLayout.getChildAt(i);
            view.setText(mSearchHistoryList.get(i));
        }
        // Only positions beyond the current tab count need new tabs; a moved duplicate leaves the
        // count unchanged.
        for (int i = mSearchHistoryLayout.getChildCount(); i < mSearchHistoryList.size(); i++) {
            mSearchHistoryLayout.addView(buildTab(i));
        }
        mSearchHistoryViewGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Reads preferences only while the list is empty, so later calls return the in-memory list. An
     * empty or missing preference leaves the list empty.
     */
    private List<String> getSearchHistoryList() {
        if (mSearchHistoryList.isEmpty()) {
            String historyListStr = (String) SPUtils.get(this, "service_search_history_list" + DefaultDataManager.getsInstance().accountId, "");
            if (!TextUtils.isEmpty(historyListStr)) {
                String[] historyListArray = historyListStr.split(",");
                List<String> searchHistoryList = Arrays.asList(historyListArray);
                mSearchHistoryList.addAll(searchHistoryList);
            }
        }
        return mSearchHistoryList;
    }

    /**
     * The tab label is taken from mSearchHistoryList at index, so the list must already hold that
     * position when this is called.
     */
    private TextView buildTab(int index) {
        CheckedTextView view = new CheckedTextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dipConvertPx(this, 25));
        layoutParams.setMargins(0, ScreenUtils.dipConvertPx(this, 10), ScreenUtils.dipConvertPx(this, 12), 0);
        view.setLayoutParams(layoutParams);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);

        view.setBackgroundResource(R.drawable.bg_corners_000000_t6_13dp);
        view.setPadding(ScreenUtils.dipConvertPx(this, 16), 0, ScreenUtils.dipConvertPx(this, 16), 0);
        view.setText(mSearchHistoryList.get(index));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list when the tab is clicked, not when it was built, so a tab
                // relabelled by updateHistoryLayout searches its current text.
                mSearchEditText.setText(mSearchHistoryList.get(index));
                mSearchEditText.setSelection(mSearchHistoryList.get(index).length());

                searchTask(mSearchEditText.getText().toString());
            }
        });
        return view;
    }

    /**
     * If the list is hidden, the history is hidden and the list shown as the fade-in starts,
     * bringing alpha back up after listHideAnim left it at 0. If the list is already visible, only
     * the history is hidden.
     */
    private void listShowAnim() {
        if (searchRecyclerView.getVisibility() != View.VISIBLE) {
            ViewCompat
                    .animate(searchRecyclerView)
                    .alpha(1)
                    .setDuration(200)
                    .withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            mSearchHistoryViewGroup.setVisibility(View.GONE);
                            searchRecyclerView.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            mSearchHistoryViewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the list is not visible. Otherwise the list is hidden only after the fade
     * ends, and the history group comes back only if it has entries.
     */
    private void listHideAnim() {
        if (searchRecyclerView.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(searchRecyclerView)
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            searchRecyclerView.setVisibility(View.GONE);
                            mSearchHistoryViewGroup.setVisibility(mSearchHistoryList.size() > 0 ? View.VISIBLE : View.GONE);
                        }
                    });
        }
    }

    @Override
    public void queryTaskListSuccess(TaskListBean taskListBean, long startTs, long endTs) {
        // Presenter callbacks can arrive after the user has left the screen, so nothing is touched
        // once the activity is closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The query that refreshFlag asked for has now completed.
        refreshFlag = false;
        searchRecyclerView.loadFinish(false);
        if (mTaskListAdapter == null || searchRecyclerView == null) {
            return;
        }
        // Results replace the previous list instead of being appended, matching the disabled
        // paging.
        mTaskListAdapter.getData().clear();
        if (taskListBean != null && taskListBean.getRows() != null) {
            mTaskListAdapter.getData().addAll(taskListBean.getRows());
        }
        mTaskListAdapter.notifyDataSetChanged();

        // A query with no rows still succeeds, so the history is recorded below and the empty view
        // is shown instead of rows.
        if (mTaskListAdapter.getItemCount() == 0) {
            searchRecyclerView.setEmptyImage(R.drawable.img_no_data);
            searchRecyclerView.setEmptyMsg("暂无数据");
            searchRecyclerView.showEmptyView();
        }
        // History is recorded only when a search succeeds, using the searched text.
        updateHistoryLayout(mSearchKey);
        listShowAnim();
    }

    @Override
    public void queryTaskListFail(String msg) {
        // Same guard as the success path, for callbacks that arrive after the screen has closed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mTaskListAdapter == null || searchRecyclerView == null) {
            return;
        }
        searchRecyclerView.loadFinish(false);
        // Old results are dropped so a failed search never leaves the previous key's rows on
        // screen.
        mTaskListAdapter.getData().clear();
        mTaskListAdapter.notifyDataSetChanged();
        // A connectivity check decides whether the failure is reported as a search error or as a
        // network problem.
        if (NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort("搜索失败");
        } else {
            ToastUtils.showShort("您的网络开小差了...");
        }
        if (mTaskListAdapter.getItemCount() == 0) {
            if (NetWorkUtils.isNetworkConnected(this)) {
                searchRecyclerView.setEmptyImage(R.drawable.img_no_data);
                searchRecyclerView.setEmptyMsg("暂无数据");
            } else {
                searchRecyclerView.setEmptyImage(R.drawable.bg_network_error);
                searchRecyclerView.setEmptyMsg("您的网络开小差了");
            }
            searchRecyclerView.showEmptyView();
        }
        listShowAnim();
    }

    @Override
    public void queryTaskNumberSuccess(TaskNumberBean taskNumberBean) {

    }

    @Override
    public void queryTaskNumberFail(String msg) {

    }

    @Override
    public void syncEventStatusSuccess() {
        // Posting the tapped task notifies subscribers such as TaskRecyclerView, and searchTask
        // then reloads results that now include the changed status.
        EventBus.getDefault().post(eventBean);
        ToastUtils.showShort("接受任务成功");
        searchTask(mSearchEditText.getText().toString());
    }

    @Override
    public void syncEventStatusFail(String msg) {
        // When there is no connection a generic message replaces the presenter's text.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort("网络连接失败");
        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void onClick(TaskDetailBean task) {
        // Stored before the request so the success callback knows which task to broadcast.
        this.eventBean = task;
        presenter.syncEventStatus(task.getEventId(), task.getMsgStatus());
    }

    @Override
    protected ITaskView initView() {
        return this;
    }

}
