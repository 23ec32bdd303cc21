/*
 * Shows task lists in a tab strip over a pager, with one list page per status filter and a
 * drop-down that picks a time range of one day, one week or one month ending today. Queries go
 * through the presenter, which answers through the ITaskView methods. refresh and the range
 * window's dismiss listener both queue the asking page and range in mAskedPages before querying,
 * and each list reply takes the oldest entry to learn which page to fill. divideList splits the
 * rows of a week or month reply into dated groups before they reach the page's adapter. Accepting
 * a task syncs its status, posts the task on EventBus and refreshes; a received post marks the
 * fragment to refresh on its next resume.
 */
package com.hd.patrolsdk.modules.instructions.task.tasklist;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseFragment;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.base.widget.tablayout.TabLayout;
import com.hd.patrolsdk.modules.car.view.adapter.LinearDividerItemDecoration;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailBean;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskGroupBean;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskListBean;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskNumberBean;
import com.hd.patrolsdk.modules.instructions.task.list.TaskListAdapter;
import com.hd.patrolsdk.modules.instructions.task.presenter.TaskPresenter;
import com.hd.patrolsdk.modules.instructions.task.view.ITaskView;
import com.hd.patrolsdk.modules.instructions.task.view.TaskRecyclerView;
import com.hd.patrolsdk.modules.instructions.task.view.TaskTimeOrderWindow;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.camera.ScreenUtils;
import com.hd.patrolsdk.utils.time.TimeConstant;
import com.hd.patrolsdk.utils.time.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * setPageType must be called before onCreateView, since page and tab counts are fixed when the
 * pager is first built: four tabs for the whole view, three for the mine view.
 */
public class TaskFragment extends BaseFragment<TaskPresenter, ITaskView> implements ITaskView, View.OnClickListener, TaskListAdapter.ITaskItemClickListener {
    public static final int TASK_PAGE_TYPE_WHOLE = 0;
    public static final int TASK_PAGE_TYPE_MINE = 1;
    private TabLayout topTabLayout;
    private CheckedTextView timeOrderCategory;
    private ViewPager mViewPager;
    /**
     * One list page per tab, in tab order; mStatus and mTabNames use the same indexes.
     */
    private List<TaskRecyclerView> mTaskPageViews = new ArrayList<>();
    private String[] mTabNames;
    private int pageType = TASK_PAGE_TYPE_WHOLE;
    private int mCurrentIndex = 0;
    /**
     * Range picked for the shown page: 0 is one day, 1 one week, any other value one month.
     */
    private int mTimeOrderSelectItem = 0;
    /**
     * Range in force before the latest pick, restored for the shown page if that pick's query
     * fails.
     */
    private int mLastTimeOrderSelectItem = 0;
    private TaskTimeOrderWindow mTimeOrderWindow;
    /**
     * Start of today in GMT+8, to within a second; every range is measured from it.
     */
    private long mStartTs = 0;//时间戳
    /**
     * Status codes sent with each tab's query; for example, the whole view's third tab asks for 3
     * and 4.
     */
    private List<int[]> mStatus = new ArrayList<>();
    /**
     * Page index and time range of each list query sent and not yet answered, oldest first. The
     * replies come back in the order the queries were sent, so each one belongs to the oldest entry.
     */
    private LinkedList<int[]> mAskedPages = new LinkedList<>();

    /**
     * Task whose status was last synced, posted on EventBus once the sync succeeds.
     */
    private TaskDetailBean eventBean;

    /**
     * Starts true so the first onResume loads data; a list reply clears it, and an EventBus post
     * received while visible sets it again.
     */
    public boolean isNeedRefresh = true;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    protected TaskPresenter initPresenter() {
        return new TaskPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Clearing hours, minutes and seconds in GMT+8 gives the start of today there.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);   //时
        calendar.set(Calendar.MINUTE,0);     //分
        calendar.set(Calendar.SECOND,0);     //秒
        mStartTs = calendar.getTimeInMillis();
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        topTabLayout = view.findViewById(R.id.task_state_tab_layout);
        mViewPager = view.findViewById(R.id.task_order_list);
        timeOrderCategory = view.findViewById(R.id.time_order_category);
        timeOrderCategory.setText("近一天");
        timeOrderCategory.setOnClickListener(this);
        // Builds the pager and tabs on the first call, then shows zero counts until the count
        // query answers.
        reloadTabContent();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            refresh();
        }
    }

    /**
     * Queries the counts and the shown page's list, using the range the page last loaded
     * successfully, or today's range for a page not yet loaded.
     */
    public void refresh() {
        showLoadingDialog(IBaseView.LoadingType.NormalLoading);
        presenter.queryTaskNumber();
        // Queued before the query, so the reply finds its page even if the user switches tabs in
        // the meantime.
        mAskedPages.add(new int[]{mCurrentIndex, mTaskPageViews.get(mCurrentIndex).mOrderItem});
        if (pageType == TASK_PAGE_TYPE_WHOLE) {
            presenter.getTaskList(mTaskPageViews.get(mCurrentIndex).mStartTs, mTaskPageViews.get(mCurrentIndex).mEndTs, mStatus.get(mCurrentIndex));
        } else {
            presenter.getUserTaskList(mTaskPageViews.get(mCurrentIndex).mStartTs, mTaskPageViews.get(mCurrentIndex).mEndTs, mStatus.get(mCurrentIndex));
        }
    }

    /**
     * For 0 returns the end of today; for 1 and 2 returns the start of the range, 6 or 29 days
     * before today's midnight, so with today included the range spans 7 or 30 days. For example, a
     * midnight of 0 gives -518400000 for a week.
     */
    private long getEndTs(int item) {
        if (item == 0) {
            return mStartTs + 86400000L;
        } else if (item == 1) {//近一周
            return mStartTs - 518400000L;
        } else {//近一月
            return mStartTs - 2505600000L;
        }
    }

    /**
     * Expects rows newest first, since a group ends at the first row at or before its lower bound.
     * Null or empty input gives an empty list, and a one-day range gives a single group holding
     * all rows.
     */
    private List<TaskGroupBean> divideList(TaskListBean bean, int orderItem) {
        if(bean == null
                || bean.getRows() == null
                || bean.getRows().size() == 0) {
            return new ArrayList<>();
        }
        List<TaskGroupBean> list = new ArrayList<>();
        List<TaskDetailBean> rows = bean.getRows();
        if (orderItem > 0) {
            // A week range gives up to seven one-day groups, and a month range up to five
            // seven-day groups.
            int divisor = orderItem == 1 ? 1 : 7;
            int fmax = orderItem == 1 ? 7 : 5;
            long tempStart = mStartTs + 86400000L;
            Log.d("lucas", "divisor = " + divisor + ", tempStart = " + tempStart + ", interval = " + fmax);
            int k = 0;
            for (int i = 1; i <= fmax; i++) {//分组
                // Lower bound of group i, counted back from the end of today and capped at 30
                // days. For a month, i = 4 gives 28 days back; i = 5 would give 35, so 30 is used,
                // which matches the month range's start.
                long temp = tempStart - (i * divisor < 30 ? i * 3600 * 24 * 1000L * divisor : 2592000000L);
                Log.d("lucas", "i = " + i + ", temp = " + temp);
                TaskGroupBean group = new TaskGroupBean();
                // Day titles use the first unplaced row, which always lands in this group whenever
                // the group is kept. Week titles run from the group's lower bound to the midnight
                // that starts its newest day.
                group.mName = orderItem == 1
                        ? getDayTitle(i, rows.get(k).getEventTime())
                        : getWeekTitle(mStartTs - ((i - 1) * 3600 * 24 * 1000L * divisor), temp);
                int start = k;
                // Scans from the first unplaced row; on a break, k points at the first row of the
                // next group. Rows at or before the last bound fit no group and are left out.
                for (int j = k; j < rows.size(); j++) {
                    long eventTime = rows.get(j).getEventTime();
                    Log.d("lucas", "j = " + j + ", event time = " + eventTime);
                    if (eventTime <= temp) {
                        Log.d("lucas","divideIndex = " + j);
                        k = j;
                        break;
                    }
                    group.mList.add(rows.get(j));
                }
                // Days or weeks with no rows get no group.
                if (group.mList.size() > 0) {
                    list.add(group);
                }
                // Stops once every row has been placed. start holds this group's first index, so
                // size + start equals the row count only when the inner loop ran to the end.
                if (group.mList.size() + start == rows.size()) {
                    break;
                }
            }
        } else {//近一天不需要分组
            TaskGroupBean group = new TaskGroupBean();
            group.mName = "今天";
            group.mList.clear();
            group.mList.addAll(rows);
            list.add(group);
        }
        return list;
    }

    /**
     * Positions 1 and 2 are the first two days counted back from today; later days show the given
     * row's date.
     */
    private String getDayTitle(int position, long date) {
        switch (position) {
            case 1:
                return "今天";
            case 2:
                return "昨天";
            default:
                return TimeUtils.timestamp2String(date, TimeConstant.DATEFORMATER13);
        }
    }

    /**
     * Titles read oldest to newest, from endTs to startTs.
     */
    private String getWeekTitle(long startTs, long endTs) {
        return TimeUtils.timestamp2String(endTs, TimeConstant.DATEFORMATER13)
                + "~"
                + TimeUtils.timestamp2String(startTs, TimeConstant.DATEFORMATER13);
    }

    /**
     * Builds every page up front, so the adapter only attaches and detaches existing views. Each
     * page holds today's range until one of its queries succeeds.
     */
    private void initViewpager() {
        mTaskPageViews.clear();
        int count = pageType == TASK_PAGE_TYPE_WHOLE ? 4 : 3;
        for (int i = 0; i < count; i++) {
            TaskRecyclerView pageView = new TaskRecyclerView(getContext());
            pageView.mTaskListAdapter.mTaskClickListener = this;
            LinearDividerItemDecoration itemDecoration = new LinearDividerItemDecoration(getContext(), 1);
            itemDecoration.setShowLastDivider(false);
            itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.custom_divider));
            pageView.addItemDecoration(itemDecoration);
            pageView.mStartTs = mStartTs;
            pageView.mEndTs = pageView.mStartTs + 86400000L;
            mTaskPageViews.add(pageView);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Must agree with the number of pages built above.
                return pageType == TASK_PAGE_TYPE_WHOLE ? 4 : 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mTaskPageViews.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return mTaskPageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        mViewPager.setCurrentItem(0);
    }

    /**
     * The null-adapter guard makes the pager, tabs and mStatus build only once; later calls only
     * reset the counted tabs to zero. The last tab never shows a count.
     */
    public void reloadTabContent() {
        if (mViewPager.getAdapter() == null) {
            initViewpager();
            initTabLayout();
        }
        if (pageType == TASK_PAGE_TYPE_WHOLE) {
            ((TextView) topTabLayout.getTabAt(0).getCustomView()).setText(String.format("%s(%d)", mTabNames[0], 0));
            ((TextView) topTabLayout.getTabAt(1).getCustomView()).setText(String.format("%s(%d)", mTabNames[1], 0));
            ((TextView) topTabLayout.getTabAt(2).getCustomView()).setText(String.format("%s(%d)", mTabNames[2], 0));
        } else {
            ((TextView) topTabLayout.getTabAt(0).getCustomView()).setText(String.format("%s(%d)", mTabNames[0], 0));
            ((TextView) topTabLayout.getTabAt(1).getCustomView()).setText(String.format("%s(%d)", mTabNames[1], 0));
        }
    }

    /**
     * Must run after initViewpager: setupWithViewPager makes one tab per adapter page, and then a
     * custom view built from mTabNames replaces each tab.
     */
    private void initTabLayout() {
        topTabLayout.setupWithViewPager(mViewPager);
        if (pageType == TASK_PAGE_TYPE_WHOLE) {
            mTabNames = new String[]{"待处理", "处理中", "已完成", "全部"};
            // mStatus is appended to without clearing, which relies on this method running only
            // once.
            mStatus.add(new int[]{1});
            mStatus.add(new int[]{2});
            mStatus.add(new int[]{3, 4});
            mStatus.add(new int[]{1, 2, 3, 4});
        } else {
            mTabNames = new String[]{"处理中", "已完成", "全部"};
            mStatus.add(new int[]{2});
            mStatus.add(new int[]{3, 4});
            mStatus.add(new int[]{2, 3, 4});
        }
        for (int i = 0; i < topTabLayout.getTabCount(); i++) {
            topTabLayout.getTabAt(i).setCustomView(buildTab(i));
        }
        topTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppCompatTextView textView = (AppCompatTextView) tab.getCustomView();
                if (textView != null) {
                    // The tag set in buildTab is the page index. Selecting the index already shown
                    // returns before any style change or refresh.
                    int index = (int) textView.getTag();
                    if (index == mCurrentIndex) {
                        return;
                    }
                    textView.setSelected(true);
                    resetTextColor(textView, true);
                    mCurrentIndex = index;
                }
                // Each page keeps its own range, so the label follows the page. A page reloads on
                // selection only until its first successful query.
                mTimeOrderSelectItem = mTaskPageViews.get(mCurrentIndex).mOrderItem;
                timeOrderCategory.setText(getTimeOrderContent(mTimeOrderSelectItem));
                if (mTaskPageViews.get(mCurrentIndex).isNeedRefresh) {
                    refresh();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppCompatTextView textView = (AppCompatTextView) tab.getCustomView();
                if (textView != null) {
                    textView.setSelected(false);
                    resetTextColor(textView, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private AppCompatTextView buildTab(int position) {
        AppCompatTextView textView = new AppCompatTextView(getContext());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Read back as the page index by the tab listener.
        textView.setTag(position);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setText(mTabNames[position]);
        textView.setSelected(position == mCurrentIndex);
        resetTextColor(textView, position == mCurrentIndex);
        return textView;
    }

    private void resetTextColor(AppCompatTextView textView, boolean isSelected) {
        textView.setTextColor(Color.parseColor(isSelected ? "#0A7AF8" : "#333333"));
        // In Typeface, style 1 is bold and 0 is normal.
        textView.setTypeface(Typeface.defaultFromStyle(isSelected ? 1 : 0));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.time_order_category) {
            // The checked state marks the window as open; the window's dismiss listener clears it.
            timeOrderCategory.setChecked(true);
            showServiceTimeOrderWindow();
        }
    }

    private void showServiceTimeOrderWindow() {
        // The window and its listener are created once and reused.
        if (mTimeOrderWindow == null) {
            mTimeOrderWindow = new TaskTimeOrderWindow(getContext());
            mTimeOrderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    timeOrderCategory.setChecked(false);
                    mLastTimeOrderSelectItem = mTimeOrderSelectItem;
                    // Every dismissal starts a query for the shown page, even when the pick is
                    // unchanged.
                    mTimeOrderSelectItem = mTimeOrderWindow.selectItem;
                    showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                    long toTime, fromTime;
                    // For example, a week pick asks from 6 days before today's midnight to the end
                    // of today, which is 7 days.
                    if (mTimeOrderSelectItem == 0) {
                        fromTime = mStartTs;
                        toTime = getEndTs(mTimeOrderSelectItem);
                    } else {
                        fromTime = getEndTs(mTimeOrderSelectItem);
                        toTime = mStartTs + 86400000L;
                    }
                    mAskedPages.add(new int[]{mCurrentIndex, mTimeOrderSelectItem});
                    if (pageType == TASK_PAGE_TYPE_WHOLE) {
                        presenter.getTaskList(fromTime, toTime, mStatus.get(mCurrentIndex));
                    } else {
                        presenter.getUserTaskList(fromTime, toTime, mStatus.get(mCurrentIndex));
                    }
                }
            });
        }
        // Opens with the current pick selected.
        mTimeOrderWindow.setItemSelected(mTimeOrderSelectItem);
        if (!mTimeOrderWindow.isShowing()) {
            mTimeOrderWindow.showAsDropDown(timeOrderCategory, 0, 0);
        }
    }

    /**
     * Each call must match an entry queued by refresh or by the dismiss listener. A reply with
     * exactly 1000 rows is passed to loadFinish as true; any other reply is passed as false.
     */
    @Override
    public void queryTaskListSuccess(TaskListBean taskListBean, long fromTime, long toTime) {
        isNeedRefresh = false;
        // The page and range that asked, which need not be the page shown now.
        int[] asked = mAskedPages.poll();
        int index = asked[0];
        List<TaskGroupBean> list = divideList(taskListBean, asked[1]);
        mTaskPageViews.get(index).loadFinish(taskListBean == null || taskListBean.getRows() == null ? false : taskListBean.getRows().size() == 1000 );
        mTaskPageViews.get(index).mTaskListAdapter.mDataList.clear();
        mTaskPageViews.get(index).mTaskListAdapter.mDataList.addAll(list);
        mTaskPageViews.get(index).mTaskListAdapter.notifyDataSetChanged();
        if (list.size() > 0) {//需要先添加数据源在展开
            for (int i = 0; i < list.size(); i++) {
                mTaskPageViews.get(index).mTaskListAdapter.expandGroup(list.get(i));
            }
        }
        // The range and bounds are written to the page only on success. A failed query leaves the
        // page's earlier range in place. The range label is the shown page's.
        if (index == mCurrentIndex) {
            mTimeOrderSelectItem = asked[1];
            mLastTimeOrderSelectItem = mTimeOrderSelectItem;
            timeOrderCategory.setText(getTimeOrderContent(mLastTimeOrderSelectItem));
        }
        mTaskPageViews.get(index).mOrderItem = asked[1];
        mTaskPageViews.get(index).isNeedRefresh = false;
        mTaskPageViews.get(index).mStartTs = fromTime;
        mTaskPageViews.get(index).mEndTs = toTime;
        showEmptyView(index);
    }


    /**
     * Undoes the shown page's pick made in the window. The label was never changed, so it still
     * shows the earlier range.
     */
    @Override
    public void queryTaskListFail(String msg) {
        Log.d("lucas", "queryTaskListFail");
        int index = mAskedPages.poll()[0];
        mTaskPageViews.get(index).loadFinish(false);
        if (index == mCurrentIndex) {
            mTimeOrderSelectItem = mLastTimeOrderSelectItem;
        }
        showEmptyView(index);
    }

    @Override
    public void syncEventStatusSuccess() {
        // Every TaskDetailBean subscriber, this fragment included, receives the accepted task.
        EventBus.getDefault().post(eventBean);
        ToastUtils.showShort("接受任务成功");
        refresh();
    }

    @Override
    public void syncEventStatusFail(String msg) {
        // The presenter's message is shown only when a network is connected.
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showShort(msg);
        } else {
            ToastUtils.showShort("网络连接失败");
        }
    }

    /**
     * A null reply keeps the current counts. The whole view fills three tabs and the mine view
     * two, and the last tab keeps its plain name.
     */
    @Override
    public void queryTaskNumberSuccess(TaskNumberBean taskNumberBean) {
        if (taskNumberBean == null) {
            return;
        }
        if (pageType == TASK_PAGE_TYPE_WHOLE) {
            ((TextView) topTabLayout.getTabAt(0).getCustomView()).setText(String.format("%s(%d)", mTabNames[0], taskNumberBean.get$1()));
            ((TextView) topTabLayout.getTabAt(1).getCustomView()).setText(String.format("%s(%d)", mTabNames[1], taskNumberBean.get$12()));
            ((TextView) topTabLayout.getTabAt(2).getCustomView()).setText(String.format("%s(%d)", mTabNames[2], taskNumberBean.get$13()));
        } else {
            ((TextView) topTabLayout.getTabAt(0).getCustomView()).setText(String.format("%s(%d)", mTabNames[0], taskNumberBean.get$2()));
            ((TextView) topTabLayout.getTabAt(1).getCustomView()).setText(String.format("%s(%d)", mTabNames[1], taskNumberBean.get$3()));
        }
    }

    @Override
    public void queryTaskNumberFail(String msg) {
    }

    /**
     * Acts only when the page holds no groups, picking the image and message by the network state
     * at that moment.
     */
    private void showEmptyView(int index) {
        if (mTaskPageViews.get(index).mTaskListAdapter.getGroupCount() == 0) {
            Log.d("angeli","show empty view");
            if (NetWorkUtils.isNetworkConnected(getContext())) {
                mTaskPageViews.get(index).setEmptyImage(R.drawable.img_no_data);
                mTaskPageViews.get(index).setEmptyMsg("暂无数据");
            } else {
                mTaskPageViews.get(index).setEmptyImage(R.drawable.bg_network_error);
                mTaskPageViews.get(index).setEmptyMsg("您的网络开小差了");
            }
            mTaskPageViews.get(index).showEmptyView();
        }
    }

    /**
     * Runs on the main thread and marks a refresh for the next onResume, but only while the
     * user-visible hint is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(TaskDetailBean eventBean) {
        if (getUserVisibleHint()) {//是否是用户可见页面
            isNeedRefresh = true;
        }
    }

    /**
     * Keeps the task so that syncEventStatusSuccess can post it.
     */
    @Override
    public void onClick(TaskDetailBean bean) {
        eventBean = bean;
        presenter.syncEventStatus(eventBean.getEventId(), eventBean.getMsgStatus());
    }

    /**
     * Any value other than 0 or 1 reads as one month, matching getEndTs.
     */
    private String getTimeOrderContent(int selectItem) {
        if (selectItem == 0) {
            return "近一天";
        } else if (selectItem == 1) {
            return "近一周";
        } else {
            return "近一月";
        }
    }

    @Override
    protected ITaskView initView() {
        return this;
    }

    @Override
    public void networkNotAvailable(boolean isClick) {

    }
}
