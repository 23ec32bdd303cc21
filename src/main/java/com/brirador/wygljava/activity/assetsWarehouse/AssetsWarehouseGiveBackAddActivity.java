/*
 * Builds and submits a return request for materials on an Android screen titled 归还申请. onCreate
 * first registers with EventBus so that a pending sticky detail list reaches getDetailList. It
 * then reads the optional record and store-house id, and initView fills the header from the login
 * store and binds the adapter to the shared select list. setData then applies the record's values
 * and rebuilds select. Items picked in a separate screen are merged into select in
 * onActivityResult. The submit button checks the rows and sends them with the header; a successful
 * reply closes the screen with RESULT_OK.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseUseToDoAddAndBackAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAddE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseUseAndReturnWithMaterialE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.event.EventBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ConvertUtil;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AssetsWarehouseGiveBackAddActivity extends BaseActivity {
    /**
     * Intent keys; TYPE and StoreHouseId are also written onto the intent that onResume sends to
     * the item picker.
     */
    public static final String EXTRA_TYPE = "TYPE";
    public static final String EXTRA_STORE_HOUSE_ID = "StoreHouseId";
    public static final String EXTRA_DATA = "data";
    private AssetsWareHouseUseToDoAddAndBackAdapter mAdapter;
    private HomeTitleBar hometitle;
    private LinearLayout lylt_add;
    private TextView tv_ApplyUser, tv_ApplyDept, tv_InOutStockDate, tv_House;
    private FullSizeListView lv_data;

    /**
     * Optional record passed under EXTRA_DATA; when present, setData overrides the login-based
     * header text with its values.
     */
    private AssetsWarehouseInUseToDoAddE mData;
    /**
     * Filled only by the sticky type-6 event in getDetailList, which arrives while onCreate
     * registers, before setData reads it.
     */
    private List<AssetsWarehouseMaterialE> mDetailList = new ArrayList<>();
    /**
     * Request code for the picker; onActivityResult merges only results that carry this code and
     * RESULT_OK.
     */
    public final int GetMaterials = 99;
    /**
     * Stays 0 only until onCreate reads the extra, which falls back to 1 when the intent lacks it.
     */
    public int StoreHouseId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_giveback_add);
        // Registering here, before setData, lets EventBus deliver a pending sticky detail list at
        // once, so mDetailList is filled in time.
        EventBus.getDefault().register(this);
        if (getIntent().hasExtra(EXTRA_DATA)) {
            mData = (AssetsWarehouseInUseToDoAddE) getIntent().getSerializableExtra(EXTRA_DATA);
        }
        StoreHouseId = getIntent().getIntExtra(EXTRA_STORE_HOUSE_ID, 1);
        // initView must run first, because it creates the adapter and header that setData writes
        // into.
        initView();
        initData();
        setData();
    }

    private void setData() {
        if (mData == null) {
            return;
        }
        // Runs after initView filled the header from the login store, so whatever this call sets
        // on the header lands on top of those defaults.
        ConvertUtil.convert(mData, assetsWarehouseInUseToDoAddE);
        tv_ApplyUser.setText(mData.ApplyUserName);
        tv_ApplyDept.setText(mData.DeptName);
        tv_House.setText(mData.HouseName);
        tv_InOutStockDate.setText(mData.SubmitDate);
        // Clearing first keeps rows from doubling if setData runs again. select is the same list
        // instance the adapter was built on, so notifyDataSetChanged below is enough to redraw.
        select.clear();
        for (AssetsWarehouseMaterialE mDetail : mDetailList) {

            AssetsWarehouseUseAndReturnWithMaterialE mAssetsWarehouseUseAndReturnWithMaterialE = new AssetsWarehouseUseAndReturnWithMaterialE();
            ConvertUtil.convert(mDetail, mAssetsWarehouseUseAndReturnWithMaterialE);
            LogUtil.d("----->" + mDetail.toString());
            LogUtil.d("=====>" + mAssetsWarehouseUseAndReturnWithMaterialE.toString());
            select.add(mAssetsWarehouseUseAndReturnWithMaterialE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true)
    public void getDetailList(EventBean<List<AssetsWarehouseMaterialE>> mEventBean) {
        // Only events of type 6 are taken. The consumed event is then removed from the sticky
        // cache, so a later registration does not receive it again.
        if (mEventBean.type == 6) {
            mDetailList.clear();
            mDetailList.addAll(mEventBean.value);
            LogUtil.d(mDetailList.toString());
            EventBus.getDefault().removeStickyEvent(mEventBean);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        hometitle = (HomeTitleBar) findViewById(R.id.hometitle);
        lylt_add = findViewById(R.id.lylt_add);
        lv_data = findViewById(R.id.lv_data);
        tv_ApplyUser = findViewById(R.id.tv_ApplyUser);
        tv_ApplyDept = findViewById(R.id.tv_ApplyDept);
        tv_InOutStockDate = findViewById(R.id.tv_InOutStockDate);
        tv_House = findViewById(R.id.tv_House);

        tv_ApplyUser.setText(LocalStoreSingleton.getInstance().getUserName());
        tv_ApplyDept.setText(LocalStoreSingleton.getInstance().getDepartmentName());
        tv_House.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        tv_InOutStockDate.setText(DataUtils.getNowToFormatShort());

        // The header defaults to the logged-in user's precinct, account, department and today's
        // date; BusType 9501 is also passed to the picker as TYPE.
        assetsWarehouseInUseToDoAddE.HouseId = LocalStoreSingleton.getInstance().getPrecinctID() + "";
        assetsWarehouseInUseToDoAddE.StoreHouseId = StoreHouseId;
        assetsWarehouseInUseToDoAddE.InOutStockDate = DataUtils.getNowToFormatShort();
        assetsWarehouseInUseToDoAddE.ApplyUserAccount = LocalStoreSingleton.getInstance().getUserAccount();
        assetsWarehouseInUseToDoAddE.ApplyUserName = LocalStoreSingleton.getInstance().getUserName();
        assetsWarehouseInUseToDoAddE.ApplyDeptId = LocalStoreSingleton.getInstance().getDepartmentID();
        assetsWarehouseInUseToDoAddE.BusType = "9501";
        // The adapter wraps the select list itself, so later changes to select reach the list view
        // through notifyDataSetChanged or update.
        mAdapter = new AssetsWareHouseUseToDoAddAndBackAdapter(this, select, 2);
        lv_data.setAdapter(mAdapter);
    }

    private void initData() {
        //返回按钮
        hometitle.setLeftBtnVisibleFH(View.VISIBLE);
        hometitle.setCenterTitle("归还申请");
        hometitle.setRightBtnVisibleBC(View.VISIBLE);
        hometitle.setRightBtnBCText("提交");
        hometitle.requestFocus();
        //TITLE栏目的监听
        hometitle.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                // Submission is refused when nothing is selected, or when any row's amount is zero
                // or below, such as a row added at 0 in onActivityResult.
                if (mAdapter.getBillDataWithMaterialEs().size() == 0) {
                    toastShow("请先选择物品", Toast.LENGTH_SHORT);
                    return;
                }
                for (AssetsWarehouseUseAndReturnWithMaterialE mBillDataWithMaterialE : mAdapter.getBillDataWithMaterialEs()) {
                    if (mBillDataWithMaterialE.MinUnitAmount <= 0) {
                        toastShow("归还数量不能为0，请重新确认", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // The request carries select and the header, and its reply comes back through
                // onHttpSuccess, which dismisses this dialog on an error code.
                showLoadingMessage();
                BaseRequestBean<BAssetsWarehouseAbout> mRequestBean = new BaseRequestBean<>();
                mRequestBean.t = new BAssetsWarehouseAbout();
                mRequestBean.Data = mRequestBean.t.addGiveBackBill(select, assetsWarehouseInUseToDoAddE);
                mHttpTask.doRequest(mRequestBean);
            }
        });
    }

    /**
     * Kept across replies: a reply whose code is neither -999 nor 0000 and which has records
     * leaves Code and Summary as the previous reply set them.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Rows of the bill being built, shared by the adapter, setData, onActivityResult and the
     * submit listener.
     */
    private List<AssetsWarehouseUseAndReturnWithMaterialE> select = new ArrayList<>();
    private AssetsWarehouseInUseToDoAddE assetsWarehouseInUseToDoAddE = new AssetsWarehouseInUseToDoAddE();

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume. The activity's own launching intent is
        // reused, so any extras it came with, such as data, go to the picker along with TYPE and
        // StoreHouseId.
        lylt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = getIntent();
                mIntent.putExtra(EXTRA_TYPE, assetsWarehouseInUseToDoAddE.BusType);
                mIntent.putExtra(EXTRA_STORE_HOUSE_ID, StoreHouseId);
                mIntent.setClass(AssetsWarehouseGiveBackAddActivity.this, AssetsWarehouseGiveBackAddGoodsActivity.class);
                startActivityForResult(mIntent, GetMaterials);
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData mResponseData, String requestUrl) {
        super.onHttpSuccess(mResponseData, requestUrl);
        // -999 maps to -999 and 0000 maps to 1, each keeping the server message; a missing records
        // list maps to -998 with a fixed summary.
        if (mResponseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = mResponseData.NWErrMsg;
        } else if (mResponseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = mResponseData.NWErrMsg;
        } else if (mResponseData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        // A code of zero or below is shown as a toast and closes the loading dialog without
        // finishing the screen.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }
        // Only a reply to request 3050135 ends the screen, returning RESULT_OK to the caller.
        if (requestUrl.equals("3050135")) {
            toastShow("上传成功", Toast.LENGTH_SHORT);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData mResponseData, String requestUrl) {
        super.onHttpFailure(mResponseData, requestUrl);
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GetMaterials && resultCode == RESULT_OK) {
            // Each returned item is merged into select one at a time, against the rows present at
            // that moment.
            List<AssetsWarehouseMaterialE> mAssetsWarehouseMaterialEList = (List<AssetsWarehouseMaterialE>) data.getSerializableExtra("RESULTS");
            for (AssetsWarehouseMaterialE mAssetsWarehouseMaterialE : mAssetsWarehouseMaterialEList) {
                // k counts the rows scanned before a break, so k equals select.size() only when
                // the scan never breaks, and only then is the item appended as a new row.
                int k = 0;
                for (int i = 0; i < select.size(); i++) {
                    // A row breaks the scan when it came from the same detail ID and one more unit
                    // would exceed the available amount; it is then clamped to that amount.
                    // Example: a row at 3 with 3 available gives 3+1 > 3, so it is set to 3. With
                    // 5 available, 1+1 > 5 fails and the scan moves on.
                    if (mAssetsWarehouseMaterialE.ID == select.get(i).FromDetailID && select.get(i).MinUnitAmount + 1 > mAssetsWarehouseMaterialE.BuyUnInStockAmount) {
                        select.get(i).MinUnitAmount = mAssetsWarehouseMaterialE.BuyUnInStockAmount;
                        break;
                    }
                    k++;
                }
                if (k == select.size()) {
                    AssetsWarehouseUseAndReturnWithMaterialE mAssetsWarehouseUseAndReturnWithMaterialE = new AssetsWarehouseUseAndReturnWithMaterialE();
                    // New rows start at one unit, or at 0 when less than one unit is available;
                    // submit refuses a row while it stays at 0.
                    if (mAssetsWarehouseMaterialE.BuyUnInStockAmount >= 1.0f) {
                        mAssetsWarehouseUseAndReturnWithMaterialE.MinUnitAmount = 1.0f;
                    } else
                        mAssetsWarehouseUseAndReturnWithMaterialE.MinUnitAmount = 0.0f;
                    mAssetsWarehouseUseAndReturnWithMaterialE.BuyUnInStockAmount = mAssetsWarehouseMaterialE.MinUnitAmount;
                    mAssetsWarehouseUseAndReturnWithMaterialE.MaterialID = mAssetsWarehouseMaterialE.MaterialID;
                    mAssetsWarehouseUseAndReturnWithMaterialE.MaterialName = mAssetsWarehouseMaterialE.MaterialName;
                    mAssetsWarehouseUseAndReturnWithMaterialE.MaterialCode = mAssetsWarehouseMaterialE.MaterialCode;
                    mAssetsWarehouseUseAndReturnWithMaterialE.AssetClassName = mAssetsWarehouseMaterialE.AssetClassName;
                    mAssetsWarehouseUseAndReturnWithMaterialE.MinUnitName = mAssetsWarehouseMaterialE.MinUnitName;
                    mAssetsWarehouseUseAndReturnWithMaterialE.Brand = mAssetsWarehouseMaterialE.Brand;
                    mAssetsWarehouseUseAndReturnWithMaterialE.Spec = mAssetsWarehouseMaterialE.Spec;
                    mAssetsWarehouseUseAndReturnWithMaterialE.Model = mAssetsWarehouseMaterialE.Model;
                    mAssetsWarehouseUseAndReturnWithMaterialE.AssetCode = mAssetsWarehouseMaterialE.AssetCode;
                    // FromDetailID carries the picked item's ID, the key the scan above compares
                    // against on later picks.
                    mAssetsWarehouseUseAndReturnWithMaterialE.FromDetailID = mAssetsWarehouseMaterialE.ID;
                    mAssetsWarehouseUseAndReturnWithMaterialE.RepairNo = mAssetsWarehouseMaterialE.RepairNo;
                    mAssetsWarehouseUseAndReturnWithMaterialE.BillNo = mAssetsWarehouseMaterialE.BillNo;
                    mAssetsWarehouseUseAndReturnWithMaterialE.FileID = mAssetsWarehouseMaterialE.FileID;
                    mAssetsWarehouseUseAndReturnWithMaterialE.StockPrice = mAssetsWarehouseMaterialE.StockPrice;
                    select.add(mAssetsWarehouseUseAndReturnWithMaterialE);
                }
            }
            // Called once, after every returned item has been merged.
            mAdapter.update(select);
        }
    }
}
