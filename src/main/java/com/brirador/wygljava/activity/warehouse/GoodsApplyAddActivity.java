/*
 * Builds a new material requisition: the user picks a date, a requisition category, a drawing
 * department and a reviewer, and adds materials either from a selection screen or by scanning a
 * code that is looked up on the server. Picker results land in fields that
 * runAddNewOutStoreBillData later sends, while the material rows are re-read from the adapter
 * before each change and handed back with update. The adapter reports running totals through
 * Changed. Saving is refused until each picker label has left its "请选择" placeholder and at least
 * one material is listed; a successful save response sets RESULT_OK and closes the screen.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.adapter.WareHouseGoodsInStoreListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.ParamTypeSelActivity;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description:物料申领单——新增
 */
public class GoodsApplyAddActivity extends BaseActivity implements WareHouseGoodsInStoreListAdapter.OnNumcChanged {
    /**
     * Request codes let onActivityResult tell the child screens apart, so each value must stay
     * distinct from the others.
     */
    private static final int REQUEST_CODE = 100;
    private static final int REQUEST_CODE_QR_SCAN = 101;
    private static final int REQUEST_CODE_CATEGORY = 103;
    private static final int REQUEST_CODE_DEPARTMENT = 104;
    private static final int REQUEST_CODE_VERIFY = 105;

    /**
     * These views are filled by GoodsApplyAddActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate and are set back to null by unbind in onDestroy, so they are usable only between
     * those two calls.
     */
    CommonTitleView titleView;
    TextView tvData;
    TextView tvCategory;
    TextView tvDepartment;
    TextView tvVerify;
    TextView tvMoney;
    LinearLayout llAdd;
    LinearLayout llScan;
    LinearLayout llBill;
    EditText etRemark;
    FullSizeListView listView;

    private Unbinder bind;
    /**
     * Used only for the visible date label; the value sent to the server is built separately in
     * the date picker callback.
     */
    private String dateFormat = "yyyy-MM-dd";
    private Calendar cal = Calendar.getInstance();
    private WareHouseGoodsInStoreListAdapter adapter;
    /**
     * The same list instance is given to the adapter, and the field is reassigned from
     * adapter.getBillDataWithMaterialEs() before each add so that changes apply to the rows the
     * adapter holds.
     */
    private List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();

    private String usage = "3050200515";
    private String remark;
    /**
     * Read once when the activity object is constructed; runGetListData reads the warehouse ID
     * again for each scan.
     */
    private long storeHouseID = LocalStoreSingleton.getInstance().getWarehouseID();
    /**
     * Stays 0 until a reviewer is returned to onActivityResult.
     */
    private long sendUserID = 0;
    private long serviceID = 0;
    private int serviceType = 0;
    /**
     * Stays null until a date is picked; it then holds the server form produced in the date picker
     * callback.
     */
    private String inOutOpdate = null;
    private String drawDepartmentID = "";         //领用部门
    private String materialApplyClassify = "";    //申领分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_apply_add);
        // Binding must happen before initData, which uses titleView and listView.
        bind = ButterKnife.bind(this);

        // The hasExtra guards keep serviceID and serviceType at 0 when the screen is opened
        // without them.
        if (getIntent().hasExtra("ServiceID"))
            serviceID = getIntent().getLongExtra("ServiceID", 0);

        if (getIntent().hasExtra("serviceType"))
            serviceType = getIntent().getIntExtra("serviceType", 0);

        initData();
    }

    private void initData() {
        titleView.showBack(true);
        titleView.setTitle("新增物料申领单");
        titleView.setRightText("保存");

        // The adapter receives this activity as its OnNumcChanged listener, so quantity edits made
        // in the list arrive in Changed.
        adapter = new WareHouseGoodsInStoreListAdapter(this,
                billDataWithMaterialEs, this, 1);
        listView.setAdapter(adapter);
        // The title bar's right-hand "保存" text acts as the save button.
        titleView.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runAddNewOutStoreBillData();
            }
        });
    }

    @Override
    public void Changed(float totalPrice) {
        // The total is formatted to two decimals after a yuan sign; for example, 12.5 becomes
        // "￥12.50".
        final String finalS = "￥" + String.format("%.2f", totalPrice);
        // The label is set 200 ms later on mHandler rather than at once; runnables posted with the
        // same delay run in order, so the latest total is shown last.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvMoney.setText(finalS);
            }
        }, 200);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String requestType) {
        super.onHttpSuccess(data, requestType);
        if (requestType.equals("6000107")) {
            //扫码成功获取物料信息
            List<WarehouseGoodsE> list = new ArrayList<>();
            // A null or empty Record leaves the list empty, which leads to the "not found" toast
            // below.
            if (data.Record != null && !data.Record.isEmpty()) {
                list = JSON.parseArray(data.Record.toString(), WarehouseGoodsE.class);
            }

            if (list.size() > 0) {
                // Only the first returned material is added, and it is merged into the adapter's
                // current rows.
                billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
                addWarehouseGoodsE(list.get(0));
                adapter.update(billDataWithMaterialEs);
            } else {
                toastShow("服务器不存在该物料", Toast.LENGTH_SHORT);
            }
        } else if (requestType.equals("6000332")) {
            //新增申领单成功
            if (data.NWRespCode.equals("0000") || data.NWErrMsg.equals("处理成功！")) {
                toastShow("保存成功!", Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String requestType) {
        super.onHttpFailure(data, requestType);
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
    }

    public void onViewClicked(View view) {
        // Reusing the launching intent forwards its extras, such as ServiceID, to the child
        // screens; the ll_add branch instead builds a fresh intent that carries no extras.
        Intent intent = getIntent();
        switch (view.getId()) {
            case R.id.tv_data:
                // The picker opens on the previously chosen date, or on the time cal was created
                // if no date has been picked yet.
                if (inOutOpdate != null)
                    cal.setTime(DataUtils.getDate(inOutOpdate));
                DateTimerPicker dateTimerPicker = new DateTimerPicker();
                dateTimerPicker.pickDate(this, cal, -1, -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar data) {
                        tvData.setText(DataUtils.getDateStrFormat(data.getTime(), dateFormat));
                        // The server value is epoch milliseconds with a fixed +0800 suffix; for
                        // example, 1000 ms gives "/Date(1000+0800)/".
                        inOutOpdate = "/Date(" + data.getTime().getTime() + "+0800)/";
                    }
                });

                break;
            case R.id.tv_category:
                //申领分类
                intent.setClass(this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);
                intent.putExtra("title", "申领分类");
                intent.putExtra("isRadio", true);
                intent.putExtra("ParamTypeID", "30502023001");
                intent.putExtra("appCode", "9904");
                startActivityForResult(intent, REQUEST_CODE_CATEGORY);
                overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);
                break;
            case R.id.tv_department:
                //领用部门
                intent.setClass(this, DepartmentSelectActivity.class);
                // The department picker is told that an empty choice is not allowed.
                intent.putExtra("IsAllowNoChoice", false);    //是否允许不选
                startActivityForResult(intent, REQUEST_CODE_DEPARTMENT);
                break;
            case R.id.tv_verify:
                //申领审核人
                intent.setClass(this, BillVerifyActivity.class);
                startActivityForResult(intent, REQUEST_CODE_VERIFY);
                break;
            case R.id.ll_add:
                //添加物料
                intent = new Intent(this, WarehouseSelectGoodsMainActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.ll_scan:
                //扫一扫
                intent.setClass(this, MipcaActivityCapture.class);
                startActivityForResult(intent, REQUEST_CODE_QR_SCAN);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request codes are distinct, so at most one branch here and the reviewer check below
        // can match a single result.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            //添加物料
            billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
            // The extra arrives as a Serializable, so it is cast through a raw List.
            List<WarehouseGoodsE> materialList = (List<WarehouseGoodsE>) (List) data.getSerializableExtra("RESULT_LIST");

            // Each picked item goes through addWarehouseGoodsE, so a material already listed gets
            // its Amount raised instead of a second row.
            for (WarehouseGoodsE item : materialList) {
                addWarehouseGoodsE(item);
            }

            adapter.update(billDataWithMaterialEs);
        } else if (requestCode == REQUEST_CODE_QR_SCAN && resultCode == RESULT_OK) {
            //添加物料
            String materialSn = data.getStringExtra("result");
            // The scanned text is sent as the material serial, and the lookup result is handled in
            // onHttpSuccess.
            runGetListData(true, materialSn);
        } else if (requestCode == REQUEST_CODE_CATEGORY && resultCode == 1000) {
            //申领分类回传
            materialApplyClassify = data.getStringExtra("ParamValue");
            String name = data.getStringExtra("ParamValueName");
            tvCategory.setText(name);

            LogUtil.e("----------->" + materialApplyClassify);
        } else if (requestCode == REQUEST_CODE_DEPARTMENT && resultCode == RESULT_OK) {
            //领用部门回传
            drawDepartmentID = data.getStringExtra("DepartmentID");
            String name = data.getStringExtra("DepartmentName");
            tvDepartment.setText(name);

            LogUtil.e("----------->" + drawDepartmentID);
        }

        if (requestCode == REQUEST_CODE_VERIFY && resultCode == RESULT_OK) {
            //申领审核人 回传
            sendUserID = data.getLongExtra("UserID", -1);
            String userName = data.getStringExtra("UserName");
            tvVerify.setText(userName);
        }
    }

    /**
     * 给物料申领单添加物料
     */
    private void addWarehouseGoodsE(WarehouseGoodsE e) {
        // A linear search matches the material ID; if the loop finishes without a break, i equals
        // the list size, meaning no match was found.
        int i;
        for (i = 0; i < billDataWithMaterialEs.size(); i++) {
            if (e.ID == billDataWithMaterialEs.get(i).MaterialID) {
                break;
            }
        }

        // Example: a row with Amount 2, Price 3.5 and Balance 7 becomes Amount 3 and Balance 10.5.
        // The row keeps the Price it was given on its first add, not e.RefPrice.
        if (i < billDataWithMaterialEs.size()) {
            billDataWithMaterialEs.get(i).Amount += 1;
            billDataWithMaterialEs.get(i).Balance = billDataWithMaterialEs.get(i).Balance + billDataWithMaterialEs.get(i).Price;
        } else {
            // A new row starts at quantity 1, priced at the material's RefPrice, with Balance
            // equal to that price.
            WarehouseBillDataWithMaterialE goods = new WarehouseBillDataWithMaterialE();
            goods.Amount = 1;
            goods.Price = e.RefPrice;
            goods.Balance = goods.Price;
            goods.MaterialID = e.ID;
            goods.MaterialCode = e.MaterialCode;
            goods.MaterialName = e.MaterialName;
            billDataWithMaterialEs.add(goods);
        }
    }

    //新建申领单
    private void runAddNewOutStoreBillData() {
        remark = etRemark.getText().toString().trim();
        // The checks run in on-screen order, and the first label still showing the placeholder
        // stops the save with its own toast.
        if (tvData.getText().toString().trim().equals("请选择")) {
            toastShow("请选择申领日期", Toast.LENGTH_SHORT);
            return;
        }
        if (tvCategory.getText().toString().trim().equals("请选择")) {
            toastShow("请选择申领分类", Toast.LENGTH_SHORT);
            return;
        }
        if (tvDepartment.getText().toString().trim().equals("请选择")) {
            toastShow("请选择申领部门", Toast.LENGTH_SHORT);
            return;
        }
        if (tvVerify.getText().toString().trim().equals("请选择")) {
            toastShow("请选择单据审核人", Toast.LENGTH_SHORT);
            return;
        }
        // The adapter's list is checked and sent, so edits made inside the list rows are included.
        if (adapter.getBillDataWithMaterialEs() != null && adapter.getBillDataWithMaterialEs().size() != 0) {
            showLoadingMessage();
            BaseRequestBean mRequestBean = new BaseRequestBean();
            BWarehouseAbout mBGeneral = new BWarehouseAbout();
            mRequestBean.t = mBGeneral;
            // The first argument is passed as 0. The warehouse ID sent is the one captured at
            // construction, not a fresh read.
            mRequestBean.Data = mBGeneral.saveGoodsApplyData(0, storeHouseID, remark,
                    serviceID, serviceType, sendUserID, inOutOpdate, drawDepartmentID,
                    materialApplyClassify, adapter.getBillDataWithMaterialEs());
            mHttpTask.doRequest(mRequestBean);
        } else {
            toastShow("请选择申领物品", Toast.LENGTH_SHORT);
        }
    }

    private void runGetListData(boolean isBarScan, String materialSn) {
        // A loading message appears only for barcode lookups; a call with false sends the request
        // silently.
        if (isBarScan) {
            showLoadingMessage();
        }
        BaseRequestBean mRequestBean = new BaseRequestBean();
        BWarehouseAbout mBGeneral = new BWarehouseAbout();
        mRequestBean.t = mBGeneral;
        mRequestBean.Data = mBGeneral.getGoodsListPickData(LocalStoreSingleton.getInstance().getWarehouseID(), -1, materialSn, -1, 1);
        mHttpTask.doRequest(mRequestBean);
    }

}
