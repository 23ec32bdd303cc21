/*
 * Shows the current user's equipment maintenance list with pull-to-refresh, a right-hand filter
 * drawer and a search box that narrows rows locally. runGetMaintainList sends the request. When
 * the "203030" response arrives, its records replace mTotalList, and filterKeywords copies the
 * matching ones into mMaintainList, which the adapter displays. A filter confirm, a pull-down, or
 * an OK result from MaintainDetailActivity each call runGetMaintainList again. Typing in the
 * search box never reaches the server: it only re-filters the last response.
 */
package com.brirador.wygljava.activity.maintain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.maintain.MaintainBean;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaintainListActivity extends BaseActionBarActivity {

    /**
     * Request code for MaintainDetailActivity; onActivityResult reloads only when this code
     * returns with RESULT_OK.
     */
    private static final int MAINTAIN_SUCCESS_RESULT = 100;
    public static final int STATUS_NEW = 1;
    public static final int STATUS_FINISH = 2;
    public static final int FINISH_STATUS_NORMAL = 1;
    public static final int FINISH_STATUS_ERROR = 2;
    @BindView(R.id.title_bar)
    HomeTitleBar titleBar;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.list_view)
    PullToRefreshListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.filter_slider_view)
    FilterSliderView filterSliderView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    /**
     * Today's date as yyyy-MM-dd, fixed when the activity is constructed and sent as the begin
     * date of every request.
     */
    private String mBeginDate= DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd");
    /**
     * These public filter fields are only read in this class, except mKeywords (set by the search
     * box) and mFinishStatus (overridden in runGetMaintainList).
     */
    public String mPlanBeginDate = "";
    public String mPlanEndDate = "";

    private String mEquipName = "";
    public String mKeywords = "";
    public Integer mStatus;
    public Integer mFinishStatus; //完成标识

    private SimpleListAdapter<MaintainBean> mAdapter;
    /**
     * The adapter holds this exact list, so it must only be cleared and refilled, never
     * reassigned. mTotalList keeps the full last server result.
     */
    private List<MaintainBean> mMaintainList = new ArrayList<>();
    private List<MaintainBean> mTotalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_list);
        ButterKnife.bind(this);
        // Order matters: views must be bound before use, and initAdapter must run before initData
        // because the response path calls mAdapter.notifyDataSetChanged.
        initView();
        initSlideBar();
        initAdapter();
        initData();
    }

    private void initData() {
        runGetMaintainList();
    }

    private void initView() {
        titleBar.setCenterTitle("设备保养");
        searchView.setHint("设备名称编号");
        listView.setEmptyView(tvEmpty);
        // Only pull-down is enabled, so the empty pull-up callback below is never triggered.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                runGetMaintainList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @OnClick(R.id.iv_filter)
    public void onViewClicked() {
        // The drawer is locked closed in initSlideBar, so this filter icon is the only way it
        // opens.
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    private void initSlideBar() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Integer division happens first: a 1080-pixel screen gives 1080 / 4 * 3 = 810, and 1081
        // also gives 810.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.showMaintainFragment(this);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> chooseList) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // The drawer is closed and the fragment's choices applied before the reload, so
                // the request reads the updated filter fields.
                filterSliderView.getMaintainFilterFragment().confirmFilter();
                runGetMaintainList();
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keywords = s.toString().trim();
                mKeywords = keywords;
                filterKeywords();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds the visible list from mTotalList. An empty keyword restores every row. Otherwise a
     * row is kept if its EquipName or EquipCode contains the keyword as a case-sensitive
     * substring. For example, "A1" keeps code "PA100" but not "pa100". A row that matches both
     * fields is added once.
     */
    private void filterKeywords() {
        mMaintainList.clear();
        if (TextUtils.isEmpty(mKeywords)) {
            mMaintainList.addAll(mTotalList);
        } else {
            for (MaintainBean maintainBean : mTotalList) {
                if (!TextUtils.isEmpty(maintainBean.EquipName) && maintainBean.EquipName.contains(mKeywords)) {
                    mMaintainList.add(maintainBean);
                } else if (!TextUtils.isEmpty(maintainBean.EquipCode) && maintainBean.EquipCode.contains(mKeywords)) {
                    mMaintainList.add(maintainBean);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        mAdapter = new SimpleListAdapter<MaintainBean>(mContext, mMaintainList, R.layout.adapter_maintain_list) {
            @Override
            public void convert(ViewHolder helper, MaintainBean item, int position) {
                // Shows a 1-based row number taken from the position in the filtered list, so the
                // numbers change as the search narrows.
                helper.setText(R.id.tv_order, "" + (position + 1));
                helper.setText(R.id.tv_equip_name, item.EquipName);
                helper.setText(R.id.tv_equip_code, item.EquipCode);

                TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
                GradientDrawable cornerObj = new GradientDrawable();
                cornerObj.setCornerRadius(10);
                tvStatus.setText(item.FinishStatusName);
                // Status is compared as a string with "1". New items get the action-bar colour;
                // any other item is green when FinishStatus equals 1 and gray otherwise.
                if (item.Status.equals(String.valueOf(MaintainListActivity.STATUS_NEW))) {
                    cornerObj.setColor(mContext.getResources().getColor(R.color.text_action_bar_color));
                } else {
                    if (item.FinishStatus == MaintainListActivity.FINISH_STATUS_NORMAL) {
                        cornerObj.setColor(mContext.getResources().getColor(R.color.normal_green));
                    } else {
                        cornerObj.setColor(mContext.getResources().getColor(R.color.gray_98));
                    }
                }
                tvStatus.setBackground(cornerObj);

                helper.setText(R.id.tv_class_name, item.ClassCycName);
                helper.setText(R.id.tv_charge_user_name, item.ChargeUserName);
                helper.setText(R.id.tv_date, DataUtils.getDateStrFormat(item.BeginDate, "yyyy-MM-dd"));
                helper.setText(R.id.tv_address, item.Location);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row in the position, so subtracting
                // one maps the tap onto mMaintainList.
                MaintainBean bean = mMaintainList.get(position - 1);
                Intent intent = new Intent(mContext, MaintainDetailActivity.class);
                intent.putExtra("extra_maintain_id", bean.ID);
                startActivityForResult(intent, MAINTAIN_SUCCESS_RESULT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MAINTAIN_SUCCESS_RESULT && resultCode == Activity.RESULT_OK) {
            runGetMaintainList();
        }
    }

    private void runGetMaintainList() {
        // Any open dialog is dismissed before the loading message is shown.
        dialogDismiss();
        showLoadingMessage();
        BaseRequestBean<MaintainBean> baseRequestBean = new BaseRequestBean<>();
        MaintainBean maintainBean = new MaintainBean();
        baseRequestBean.t = maintainBean;
        // When filtering on new items (mStatus 1), mFinishStatus is forced to 1. This value stays
        // in the field for later requests even if mStatus changes.
        if (mStatus != null && mStatus == MaintainListActivity.STATUS_NEW) {
            mFinishStatus = MaintainListActivity.FINISH_STATUS_NORMAL;
        }

        baseRequestBean.Data = maintainBean.getMaintainList(LocalStoreSingleton.getInstance().UserId, mBeginDate, mPlanBeginDate, mPlanEndDate, mFinishStatus, mStatus, mEquipName);
        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String functionId) {
        super.onHttpSuccess(baseResponseData, functionId);
        if (functionId.equals("203030")) {
            mTotalList.clear();
            // The new records replace the old ones, then the current search text is reapplied, so
            // a typed keyword survives a reload.
            mTotalList.addAll(baseResponseData.records);
            filterKeywords();
        }
    }

    @Override
    public void onHttpFinish() {
        // The pull indicator is closed 800 ms after the request finishes, posted on the activity's
        // handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 800);
        super.onHttpFinish();
    }

    @Override
    public void onHttpFailure(BaseResponseData baseResponseData, String functionId) {
        super.onHttpFailure(baseResponseData, functionId);
        dialogDismiss();
    }
}
