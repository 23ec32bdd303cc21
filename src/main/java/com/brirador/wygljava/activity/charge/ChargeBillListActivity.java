/*
 * Lists a customer's invoice titles and lets the user pick one to return to the calling screen, or
 * add, edit or delete entries. The caller's customer id and current selection arrive in the
 * intent; the list is fetched over HTTP and the previous choice is marked by matching BillID. Add
 * and edit open ChargeAddOrEditBillActivity for a result, and a successful result or a delete
 * triggers a fresh list request, whose response replaces the whole list.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeBillAndPushE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChargeBillListActivity extends ChargeBaseActivity {

    /**
     * initView dereferences these, so they must be assigned by the time onCreate runs the init
     * hooks.
     */
    HomeTitleBar titleBar;
    ListView lvBillInfo;

    /**
     * Read from the intent with a default of -1 when the caller supplies none, and sent with list
     * requests and add/edit intents.
     */
    private long CustomerID;
    private B_Charge chargeBusiness;
    private List<ChargeBillAndPushE> lstBillInfo;
    private SimpleListAdapter mAdapter;
    private ChargeBillAndPushE billInfoE; // 选择的发票项
    private static final int ADD_OR_EDIT_BILL_INFO = 100; // 新增或编辑发票请求码

    @Override
    protected void initView() {
        titleBar.setCenterTitle("发票");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnVisibleXZ(View.VISIBLE);
        titleBar.setRightBtnTextXZ("新增发票");
        initListView();
    }

    private void initListView() {
        lstBillInfo = new ArrayList<>();
        // The adapter wraps lstBillInfo itself, so the response handler changes that same list and
        // then notifies the adapter, rather than replacing it.
        mAdapter = new SimpleListAdapter<ChargeBillAndPushE>(mContext, lstBillInfo, R.layout.item_charge_bill_list) {

            @Override
            public void convert(ViewHolder holder, final ChargeBillAndPushE data, int position) {
                // The mark is hidden again on unchecked items, so a recycled row does not keep
                // the mark of an earlier checked item.
                if (data.isChecked) {
                    holder.getView(R.id.iv_record).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_record).setVisibility(View.GONE);
                }
                // A non-empty tax code marks a company title; an empty or null code is shown as a
                // personal one.
                if (!TextUtils.isEmpty(data.CustomerTaxCode)) { // 企业
                    holder.setImageRes(R.id.iv_identity, R.drawable.icon_company);
                } else { // 个人
                    holder.setImageRes(R.id.iv_identity, R.drawable.icon_business_card);
                }
                holder.setText(R.id.tv_name, data.BillTitle);
                holder.setOnClickListener(R.id.ll_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ChargeAddOrEditBillActivity.class);
                        // 2 tells the edit screen to edit the passed entry; the add path in
                        // initListener sends 1 and no entry.
                        intent.putExtra("EditOrAdd", 2);
                        intent.putExtra("CustomerID", CustomerID);
                        intent.putExtra("ChargeBillAndPushE", data);
                        startActivityForResult(intent, ADD_OR_EDIT_BILL_INFO);
                    }
                });
                holder.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runRunnableDeleteBillInfo(data.BillID);
                    }
                });

            }
        };
        lvBillInfo.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // 数据获取
        CustomerID = getIntent().getLongExtra("CustomerID", -1);
        // May be null when nothing was chosen before, in which case no row is marked as selected.
        billInfoE = (ChargeBillAndPushE) getIntent().getSerializableExtra("ChargeBillAndPushE");

        // 初始化业务
        chargeBusiness = new B_Charge();
        // 发票列表查询
        runRunnableBillInfoList();
    }

    @Override
    protected void initListener() {
        // 新增发票
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                Intent intent = new Intent(mContext, ChargeAddOrEditBillActivity.class);
                intent.putExtra("EditOrAdd", 1);
                intent.putExtra("CustomerID", CustomerID);
                startActivityForResult(intent, ADD_OR_EDIT_BILL_INFO);
            }
        });

        // 选择发票
        lvBillInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Tapping the row that is already selected clears its BillID, title and tax code
                // before returning it, so the caller receives an empty choice. For example, if the
                // current bill is 7 and row 7 is tapped, the result carries BillID 0 and an empty
                // title.
                if (lstBillInfo.get(position).isChecked) { // 取消选中
                    lstBillInfo.get(position).BillID = 0L;
                    lstBillInfo.get(position).BillTitle = "";
                    lstBillInfo.get(position).CustomerTaxCode = "";
                }
                // Both paths return RESULT_OK and close the screen, so the caller must inspect
                // BillID to tell a new choice from a cleared one.
                intent.putExtra("ChargeBillAndPushE", lstBillInfo.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 发票列表
     */
    private void runRunnableBillInfoList() {
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.t = chargeBusiness;
        // The response is matched by its request code in onHttpSuccess ("5170" here, "5172" for
        // delete), not by a callback tied to this call.
        baseRequestBean.Data = chargeBusiness.getBillInfoList(CustomerID);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * 删除发票
     */
    private void runRunnableDeleteBillInfo(long billID) {
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.t = chargeBusiness;
        baseRequestBean.Data = chargeBusiness.deleteBillInfo(billID);
        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String requestCode) {
        super.onHttpSuccess(data, requestCode);
        if (requestCode.equals("5170")) { // 发票列表
            List postData = data.Record;

            // The list is cleared even when the response has no records, so an empty result also
            // removes rows shown earlier.
            lstBillInfo.clear();
            if (postData != null && !postData.isEmpty()) {
                lstBillInfo.addAll(JSON.parseArray(postData.toString(), ChargeBillAndPushE.class));
                for (ChargeBillAndPushE e : lstBillInfo) {
                    // Selection is restored by BillID only, so it survives refreshes after an add,
                    // edit or delete as long as that bill still exists.
                    if (billInfoE != null && e.BillID == billInfoE.BillID) {
                        e.isChecked = true;
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (requestCode.equals("5172")) { // 删除发票
            toastShow("删除成功", Toast.LENGTH_SHORT);
            // 重新查询发票列表
            runRunnableBillInfoList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled add or edit returns without a refresh; only RESULT_OK reloads the list.
        if (requestCode == ADD_OR_EDIT_BILL_INFO && resultCode == RESULT_OK) { // 新增或编辑发票
            // 重新查询发票列表
            runRunnableBillInfoList();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_bill_list;
    }
}
