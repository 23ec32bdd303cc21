/*
 * Shows a paged, searchable and filterable list of house-visit customers for a precinct, and opens
 * screens to pick a precinct, add a visit customer or start a survey. Every load goes through the
 * presenter with the same five filter strings plus PageIndex. Search, the filter drawer and
 * activity results each update those shared fields, reset the page, and reload.
 * onGetHouseCustomerList replaces the list on page 0 and appends on later pages. showErrorMsg
 * rolls the page back so the failed page is requested again on the next pull-up.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class HouseVisitActivity extends BaseActivity implements HouseVisitContract.View {

    /**
     * Request codes let onActivityResult tell which launched screen is returning.
     */
    private static final int SELECT_PRECINCT = 100;
    private static final int ADD_VISIT_CUSTOMER = 101;
    private static final int STARTY_SURVEY = 102;

    @InjectPresenter
    private HouseVisitPresenter mPresenter;

    CommonTitleView titleView;
    EditText tvSearchContent;
    TextView tvSearchCancel;
    PullToRefreshListView lvResident;

    FilterSliderView filterSliderView;
    DrawerLayout drawerLayout;

    /**
     * This is the adapter's backing list; it is changed only in place, so the adapter keeps seeing
     * the current rows.
     */
    private List<HouseVisitBean> mResidentList;
    private List<HxPopLeftE> lstFilter;

    /**
     * These values are the filter state sent with every list request. CustomerInfo stays null
     * until a search or cancel sets it.
     */
    private String CustomerInfo , HouseID , SurveyStatus , SurveyBeginDate , SurveyEndDate;
    private SimpleListAdapter mAdapter;


    /**
     * Zero-based page number; page 0 means the result replaces the list, and any higher page
     * appends to it.
     */
    private int PageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_visit;
    }

    @Override
    protected void initView() {
        titleView.setTitle(LocalStoreSingleton.getInstance().getPrecinctName());
        titleView.setRightImage(R.drawable.equip_top_add)
                .setTitleDrawableRight(R.drawable.equip_top_down)
                .setTitleClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        //项目选择
                        Intent intent = new Intent(HouseVisitActivity.this, SettingPrecinctActivity.class);
                        intent.putExtra("isGetJustPrecinct", true);//仅项目
                        startActivityForResult(intent, SELECT_PRECINCT);
                    }
                })
                .setRightImageClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        //跳转到新增访问客户
                        Intent i = new Intent(HouseVisitActivity.this , HouseVisitAddActivity.class);
                        startActivityForResult(i , ADD_VISIT_CUSTOMER);
                    }
                });

        initListView();
        initSliderView();
    }

    private void initListView() {

        mResidentList = new ArrayList<>();
        lvResident.setAdapter(mAdapter = new SimpleListAdapter<HouseVisitBean>(this, mResidentList, R.layout.item_house_visit) {
            @Override
            public void convert(ViewHolder holder, HouseVisitBean bean, int position) {

                // Row numbers start at 1, so the first item shows "1".
                holder.setText(R.id.tv_num, position + 1);
                holder.setText(R.id.tv_plan_name, bean.HouseName);
                holder.setText(R.id.tv_status_sign, bean.SurveyStatus);
                holder.setText(R.id.tv_customer_name, bean.CustomerName);
                holder.setText(R.id.tv_customer_type, bean.CustomerType);
                holder.setText(R.id.tv_mobile_phone, bean.MobilePhone);
                holder.setText(R.id.tv_location, bean.SurveyLocation);
                XTextView tv_operator = (XTextView) holder.getView(R.id.tv_operator);
                tv_operator.setText(bean.OpName);
                // The operator field shows the operator's name, with the formatted operation date
                // set as its tag text.
                tv_operator.setTagText(DataUtils.getDateTimeFormatNormal(bean.OpDate));
            }
        });

        //列表列表item点击事件
        lvResident.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                i.setClass(HouseVisitActivity.this , HouseVisitSurveyActivity.class);
                // The click position is one higher than the data index because the pull-to-refresh
                // list counts a row before the data, so position 1 maps to mResidentList index 0.
                i.putExtra("SurveyObjectID" , mResidentList.get(position - 1).SurveyObjectID);
                i.putExtra("SurveyStatus" , mResidentList.get(position - 1).SurveyStatus);
                startActivityForResult(i , STARTY_SURVEY);
            }
        });

        //列表刷新事件
        lvResident.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageIndex = 0;
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page before loading; if the request fails, showErrorMsg undoes
                // this increment.
                PageIndex++;
                refreshData();
            }
        });
    }

    /***
     * 初始化自定义筛选器
     */
    private void initSliderView() {

        // The filter list holds one empty entry, which is serialized to JSON and handed to the
        // slider each time the drawer is opened.
        lstFilter = new ArrayList<>();
        lstFilter.add(new HxPopLeftE());

        // The drawer is locked closed so it cannot be swiped open; it opens only from the iv_type
        // click, which calls openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterSliderView.showHouseVisitSliderViewFragment(this);
        // The drawer is three quarters of the screen width, with integer division done first: 1080
        // px gives 1080 / 4 * 3 = 810, and 1081 px also gives 810.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> lstSelected) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                selectFilter(lstSelected, true);
            }

        });
    }

    /**
     * 筛选卡片中的选择筛选条件
     */
    private void selectFilter(List<HxPopLeftE> lstSelected, boolean isNeedRefresh) {

        // Applying a filter always starts again from the first page, so the result replaces the
        // current list.
        PageIndex = 0;

        // Only the first selected entry is read. An empty or null selection keeps the previous
        // filter values, but the data is still reloaded when isNeedRefresh is set.
        if (lstSelected != null && !lstSelected.isEmpty()) {
            SurveyBeginDate = lstSelected.get(0).StartDate; //日期起
            SurveyEndDate = lstSelected.get(0).EndDate;   //日期止
            // When no house is chosen, the current precinct id is used as the house filter, turned
            // into a string.
            if(lstSelected.get(0).HouseId != null)
                HouseID = lstSelected.get(0).HouseId;  //房屋编号
            else
                HouseID = ""+LocalStoreSingleton.getInstance().getPrecinctID();
            SurveyStatus = lstSelected.get(0).SurveyStatus; //访问状态
        }
        if (isNeedRefresh) {
            refreshData();
        }
    }

    @Override
    protected void initData() {
        showLoading();
        // The initial load uses the current precinct id as the house filter, with every other
        // filter unset and PageIndex at 0.
        HouseID = ""+LocalStoreSingleton.getInstance().getPrecinctID();
        mPresenter.loadHouseCustomerList(CustomerInfo , HouseID , SurveyStatus , SurveyBeginDate , SurveyEndDate , PageIndex);
    }

    @Override
    public void onGetHouseCustomerList(List<HouseVisitBean> lst) {
        // Only a first-page result clears old rows; later pages add to what is already shown.
        if (PageIndex == 0)
            mResidentList.clear();
        mResidentList.addAll(lst);
        mAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator whether the pull was down or up.
        lvResident.onRefreshComplete();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        super.showErrorMsg(errorMsg);
        lvResident.onRefreshComplete();
        // Undoes the increment from onPullUpToRefresh, so the failed page is requested again next
        // time. For example, if loading page 3 fails, PageIndex goes back to 2, and the next
        // pull-up asks for 3 again.
        if (PageIndex > 0)
            PageIndex--;
    }

    /***
     * 获取房屋拜访客户清单
     */
    private void refreshData() {
        showLoading();
        mPresenter.loadHouseCustomerList(CustomerInfo , HouseID , SurveyStatus , SurveyBeginDate , SurveyEndDate , PageIndex);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the search box only reveals the cancel button; searching happens in
            // onEditorAction.
            case R.id.tv_search_content:
                tvSearchCancel.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_search_cancel:
                // Cancelling clears the keyword and hides the cancel button, then reloads from the
                // first page with the other filters unchanged.
                PageIndex = 0;
                CustomerInfo = "";
                tvSearchContent.setText("");
                tvSearchCancel.setVisibility(View.GONE);
                refreshData();
                break;
            case R.id.iv_type:
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * Always returns true, so the editor action is consumed even when the keyword is empty and
     * only a prompt is shown.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String  strSearch = tvSearchContent.getText().toString().trim();
        if(strSearch.isEmpty())
            ToastUtil.show("请输入关键字");
        else
        {
            PageIndex = 0;
            CustomerInfo = strSearch;
            refreshData();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_PRECINCT:
                // This branch checks for a result code of 1, not RESULT_OK, so the precinct screen
                // has to return 1 for the change to apply.
                if (resultCode == 1) {
                    titleView.setTitle(data.getStringExtra("PrecinctName"));
                    // If PrecinctID is missing, the house filter becomes "-1". Status and dates
                    // are cleared along with the slider's state, but the search keyword is kept.
                    HouseID = ""+data.getIntExtra("PrecinctID", -1);
                    SurveyStatus =  "";
                    SurveyBeginDate = "";
                    SurveyEndDate = "";
                    filterSliderView.getmHouseVisitSliderViewFragment().clearData();
                    PageIndex = 0;
                    refreshData();
                }
                break;
            case ADD_VISIT_CUSTOMER:
                // After a customer is added, the list is reloaded from page 0 with the current
                // filters so the new entry can appear.
                if (resultCode == RESULT_OK)
                {
                    PageIndex = 0;
                    showLoading();
                    mPresenter.loadHouseCustomerList(CustomerInfo , HouseID , SurveyStatus , SurveyBeginDate , SurveyEndDate , PageIndex);
                }
                break;
            case STARTY_SURVEY:
                if (resultCode == RESULT_OK){
                    PageIndex = 0;
                    showLoading();
                    mPresenter.loadHouseCustomerList(CustomerInfo , HouseID , SurveyStatus , SurveyBeginDate , SurveyEndDate , PageIndex);
                }
                break;
            default:
                break;
        }
    }
}
