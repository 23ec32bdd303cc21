/*
 * Paged list of goods apply bills with keyword search, a side drawer for check status and date
 * filters, and a button to add a new bill. runGetListData sends one page request built from
 * pageIndex, checkStatus, the search text and the dates. onHttpSuccess replaces or extends the
 * list depending on whether the page is the first one. Pull down and every filter change go
 * through reload, which resets to page 1, while pull up moves to the next page. A failed page
 * request steps pageIndex back, and every finished request ends the refresh animation.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.WareHouseListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 物资申领单列表: 搜索单号, 侧栏按核查状态与日期筛选, 右下角新建申领单
 */
public class GoodsApplyActivity extends BaseActivity {
    /**
     * The view fields are used right after ButterKnife.bind, so the bind call must come before any
     * use of them.
     */
    CommonTitleView titleView;
    EditText etSearch;
    TextView tvCancel;
    ImageView ivType;
    LinearLayout llLayout;
    View view;
    PullToRefreshListView listView;
    TextView tvEmpty;
    ImageView ivAdd;
    TextView tvChoice;
    TextView tvDrawUser;
    TextView tvStart;
    TextView tvEnd;
    CheckBox cbVerify;
    CheckBox cbVerifyUn;
    CheckBox cbGoods;
    CheckBox cbOther;
    CheckBox cbBorrow;
    Button btnCancel;
    Button btnOk;
    LinearLayout llDrawerLayout;
    DrawerLayout drawerLayout;
    TextView tvUnVerify;
    TextView tvVerify;
    LinearLayout llBottom;

    private final List<WarehouseInOutStoreBillE> list = new ArrayList<>();
    private WareHouseListAdapter adapter;
    /**
     * Pages start at 1, and page 1 is the only one that clears the list.
     */
    private int pageIndex = 1;
    /**
     * An empty string means no filter for check status and for each date.
     */
    private String checkStatus = "";
    private String startDate = "";
    private String endDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_apply);
        ButterKnife.bind(this);
        titleView.setTitle("物资申领");
        adapter = new WareHouseListAdapter().SetWareHouseBillsListAdapter(this, list, 6);
        listView.setAdapter(adapter);
        // BOTH turns on both pull down to reload and pull up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex is raised before the request; onHttpFailure lowers it again if that
                // page fails.
                pageIndex++;
                runGetListData();
            }
        });
        runGetListData();
    }

    /**
     * Every filter or search change goes through here, so the list always restarts from page 1.
     */
    private void reload() {
        pageIndex = 1;
        runGetListData();
    }

    private void runGetListData() {
        BWarehouseAbout bll = new BWarehouseAbout();
        BaseRequestBean<BWarehouseAbout> request = new BaseRequestBean<>();
        request.t = bll;
        // Each request asks for 20 bills filtered by check status, the trimmed search text and the
        // two dates; the other arguments stay fixed.
        request.Data = bll.getOutStoreBillList("", 0L, 0L, 0L, checkStatus, etSearch.getText().toString().trim(),
                startDate, endDate, 0L, 0L, pageIndex, 20, -1L);
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String requestCode) {
        super.onHttpSuccess(result, requestCode);
        // Only answers with this action change the list.
        if ("6000330".equals(requestCode)) {
            // Page 1 replaces the list, and later pages add to it. For example, three pages of 20
            // give 60 rows until the next reload.
            if (pageIndex == 1) list.clear();
            if (result.Record != null && !result.Record.isEmpty()) {
                // Record is turned into JSON text and parsed again into bill objects; an empty
                // page adds nothing.
                list.addAll(JSON.parseArray(result.Record.toString(), WarehouseInOutStoreBillE.class));
            }
            adapter.notifyDataSetChanged();
            tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData result, String requestCode) {
        super.onHttpFailure(result, requestCode);
        // A failed later page steps back one; for example, if page 3 fails, pageIndex returns to 2
        // so the next pull up asks for page 3 again.
        if ("6000330".equals(requestCode) && pageIndex > 1) pageIndex--;
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // This runs after success and failure alike, so the pull indicator always stops.
        listView.onRefreshComplete();
    }

    private void pickDate(final boolean isStart) {
        new DateTimerPicker().pickDate(this, Calendar.getInstance(), -1, -1, new DateTimerPicker.OnSelectedDateListener() {
            @Override
            public void onSelected(Calendar cal) {
                // The date is stored and shown as year, month and day joined by hyphens.
                String date = DataUtils.getDateStrFormat(cal.getTime(), "yyyy-MM-dd");
                // Picking a date only stores it; it is applied at the next reload, such as from
                // the drawer's OK button.
                if (isStart) {
                    startDate = date;
                    tvStart.setText(date);
                } else {
                    endDate = date;
                    tvEnd.setText(date);
                }
            }
        });
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Clearing the search text and reloading shows every bill that matches the current
                // filters.
                etSearch.setText("");
                reload();
                break;
            case R.id.iv_type:
                drawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.iv_add:
                startActivityForResult(new Intent(this, GoodsApplyAddActivity.class), 1);
                break;
            case R.id.tv_start:
                pickDate(true);
                break;
            case R.id.tv_end:
                pickDate(false);
                break;
            case R.id.tv_un_verify:
                // These quick tabs set the same codes as the drawer, 1 and 3, but leave the drawer
                // check boxes unchanged.
                checkStatus = "1";
                reload();
                break;
            case R.id.tv_verify:
                checkStatus = "3";
                reload();
                break;
            case R.id.btn_cancel:
                cbVerify.setChecked(false);
                cbVerifyUn.setChecked(false);
                // Reset clears the check boxes and dates but does not reload, and checkStatus
                // keeps its value until OK is pressed.
                startDate = endDate = "";
                tvStart.setText("开始日期");
                tvEnd.setText("结束日期");
                break;
            case R.id.btn_ok:
                // 核查状态: 1 待核查, 3 已结束; 都选或都不选为全部
                checkStatus = cbVerify.isChecked() == cbVerifyUn.isChecked() ? "" : (cbVerify.isChecked() ? "3" : "1");
                // The drawer closes before the reload so that the list is visible as it refreshes.
                drawerLayout.closeDrawer(Gravity.END);
                reload();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of RESULT_OK reloads from page 1, such as after a new bill is saved in
        // GoodsApplyAddActivity.
        if (resultCode == RESULT_OK) reload();
    }
}
