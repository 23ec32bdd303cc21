/*
 * Shows the current warehouse's return bills as a paged pull-to-refresh list of "bill number +
 * date" lines, filtered by the search text, a check-status code and an optional date range. Every
 * load goes through runGetListData, which reads the filter fields at the moment it is called.
 * onHttpSuccess replaces the list on page 1 and appends on later pages, and onHttpFailure rolls
 * the page number back. The drawer and the date pickers only change the filter fields; nothing is
 * re-queried until reload runs.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 退货单列表 (当前仓库): 搜索单号, 侧栏按核查状态与日期筛选, 右下角新建退货单
 */
public class ReturnGoodsApplyActivity extends BaseActivity {
    CommonTitleView titleView;
    EditText etSearch;
    TextView tvCancel;
    LinearLayout llLayout;
    View view;
    PullToRefreshListView listView;
    TextView tvEmpty;
    ImageView ivAdd;
    LinearLayout llBottom;
    TextView tvUser;
    TextView tvChoice;
    LinearLayout llLayout1;
    TextView tvTime;
    CheckBox cbVerify;
    CheckBox cbVerifyUn;
    CheckBox cbGoods;
    CheckBox cbOther;
    CheckBox cbBorrow;
    LinearLayout llDrawerLayout;
    DrawerLayout drawerLayout;
    ImageView ivType;
    TextView tvUnVerify;
    TextView tvVerify;
    TextView tvDrawUser;
    TextView tvStart;
    TextView tvEnd;
    Button btnCancel;
    Button btnOk;

    /**
     * Backing list of the adapter, one display string per bill; it is mutated in place so the
     * adapter always sees the current rows.
     */
    private final List<String> lstLabel = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * 1-based page number sent with every request; page 1 means "replace the list" to
     * onHttpSuccess, any higher page means "append".
     */
    private int pageIndex = 1;
    /**
     * Check-status filter: "" for all, otherwise the code set by the tabs or the drawer; startDate
     * and endDate are "" for no bound or a yyyy-MM-dd string.
     */
    private String isCheck = "";
    private String startDate = "";
    private String endDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods_apply);
        ButterKnife.bind(this);
        titleView.setTitle("退货申请");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lstLabel);
        listView.setAdapter(adapter);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the fetch and undone in onHttpFailure, e.g. at page 2 a
                // failed pull-up goes to 3 and back to 2, so the same page is asked for again next
                // time.
                pageIndex++;
                runGetListData();
            }
        });
        // First load: page 1 with an empty search text and no status or date filter.
        runGetListData();
    }

    /**
     * Resetting to page 1 is what makes the success handler clear the old rows instead of
     * appending to them.
     */
    private void reload() {
        pageIndex = 1;
        runGetListData();
    }

    private void runGetListData() {
        BWarehouseAbout bll = new BWarehouseAbout();
        BaseRequestBean<BWarehouseAbout> request = new BaseRequestBean<>();
        request.t = bll;
        // The search text is trimmed at send time, the warehouse ID comes from LocalStoreSingleton
        // and the page size is 20; the fixed 0 and "" arguments are passed as they stand.
        request.Data = bll.getReturnGoodsListData(0, etSearch.getText().toString().trim(), LocalStoreSingleton.getInstance().getWarehouseID(),
                0, isCheck, startDate, endDate, "", pageIndex, 20);
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String requestCode) {
        super.onHttpSuccess(result, requestCode);
        // Only responses tagged "6000450" touch the list; other codes stop at the base handler.
        if ("6000450".equals(requestCode)) {
            // Clearing only on page 1 keeps earlier pages; a null Record on page 1 still leaves
            // the list empty and shows the empty view.
            if (pageIndex == 1) lstLabel.clear();
            if (result.Record != null) {
                for (Object o : result.Record) {
                    JSONObject bill = (JSONObject) o;
                    // Each record is cast to JSONObject; a missing field is concatenated as the
                    // text "null".
                    lstLabel.add(bill.getString("ReturnBillNo") + "  " + bill.getString("ReturnDate"));
                }
            }
            adapter.notifyDataSetChanged();
            // The empty view appears only when there are no rows at all, so an empty later page
            // leaves the existing rows visible.
            tvEmpty.setVisibility(lstLabel.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData result, String requestCode) {
        super.onHttpFailure(result, requestCode);
        // Only paged fetches are rolled back, so pageIndex never drops below 1.
        if ("6000450".equals(requestCode) && pageIndex > 1) pageIndex--;
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Ends the refresh animation started by a pull gesture.
        listView.onRefreshComplete();
    }

    /**
     * Opens a picker starting at today and stores the chosen day as yyyy-MM-dd in startDate or
     * endDate, mirrored in tvStart or tvEnd; it does not reload, so the date applies at the next
     * reload, e.g. from btn_ok.
     */
    private void pickDate(final boolean isStart) {
        new DateTimerPicker().pickDate(this, Calendar.getInstance(), -1, -1, new DateTimerPicker.OnSelectedDateListener() {
            @Override
            public void onSelected(Calendar cal) {
                String date = DataUtils.getDateStrFormat(cal.getTime(), "yyyy-MM-dd");
                if (isStart) startDate = date;
                else endDate = date;
                (isStart ? tvStart : tvEnd).setText(date);
            }
        });
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            // Clears only the text filter; isCheck and the dates stay in effect for this reload.
            case R.id.tv_cancel:
                etSearch.setText("");
                reload();
                break;
            case R.id.iv_type:
                drawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.iv_add:
                // onActivityResult reloads on any RESULT_OK without checking this request code.
                startActivityForResult(new Intent(this, ReturnGoodsApplyAddActivity.class), 1);
                break;
            case R.id.tv_start:
                pickDate(true);
                break;
            case R.id.tv_end:
                pickDate(false);
                break;
            // The status tabs set isCheck and reload directly without touching the drawer
            // checkboxes.
            case R.id.tv_un_verify:
                isCheck = "1";
                reload();
                break;
            case R.id.tv_verify:
                isCheck = "3";
                reload();
                break;
            // Resets only the drawer inputs and the stored dates; isCheck, the shown date texts
            // and the list stay as they are until btn_ok.
            case R.id.btn_cancel:
                cbVerify.setChecked(false);
                cbVerifyUn.setChecked(false);
                startDate = endDate = "";
                break;
            // The status is derived from the two checkboxes when btn_ok is pressed and overrides
            // any status picked through the tabs; dates picked in the drawer take effect with the
            // same reload.
            case R.id.btn_ok:
                // 核查状态: 1 待核查, 3 已结束; 都选或都不选为全部
                isCheck = cbVerify.isChecked() == cbVerifyUn.isChecked() ? "" : (cbVerify.isChecked() ? "3" : "1");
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
        // Any result of RESULT_OK, including a new bill from the add screen, refreshes from page
        // 1.
        if (resultCode == RESULT_OK) reload();
    }
}
