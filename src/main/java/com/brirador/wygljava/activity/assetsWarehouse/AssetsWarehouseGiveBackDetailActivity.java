package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.AssetsWareHouseUseToDoGoodsListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAddE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseUseToDoBillDataE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.event.EventBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AssetsWarehouseGiveBackDetailActivity extends BaseActivityUpload {
    public static final String EXTRA_APPROVAL_ROLE = "extra_approval_role";
    public static final String EXTRA_CHECK_STATUS = "extra_check_status";
    public static final String EXTRA_ID = "ID";
    public final int GetMaterials = 99;
    public final String TYPE = "TYPE";
    public final String BillID = "BillID";
    ScrollView scrollView;
    /**
     * 编号
     */
    private TextView tv_BillNo;
    /**
     * 申请人
     */
    private TextView tv_ApplyUserName;
    /**
     * 申请部门
     */
    private TextView tv_ApplyDeptName;
    /**
     * 申请时间
     */
    private TextView tvNewCreateDate;
    /**
     * 出入库时间
     */
    private TextView tv_InOutStockDate;
    /**
     * 仓库名称
     */
    private TextView tv_HouseName;
    private AssetsWareHouseUseToDoGoodsListAdapter adapter;
    /**
     * 点击显示更多信息
     */
    private TextView tv_more;
    private ReturnCodeE rc = new ReturnCodeE();
    private List<AssetsWarehouseMaterialE> billDataWithMaterialEs = new ArrayList<>(); //带物品的领用信息集合
    private long ID;
    private AssetsWarehouseInUseToDoAddE billDataWithoutMaterialE = new AssetsWarehouseInUseToDoAddE();
    private TextView tvRefused;
    private TextView tvApply;
    /**
     * 审核状态，0为待审核
     */
    private int mCheckStatus;
    /**
     * 评审步骤
     */
    private int mApprovalRole;
    HomeTitleBar homeTitle;
    /**
     * 物品列表
     */
    FullSizeListView listView;
    LinearLayout llMore;
    Button btnUpdate;
    LinearLayout llOperate;
    /**
     * 更新回调标记
     */
    private static final int RESULT_UPDATE_SUCCESS = 1010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run before initView, which reads llOperate; the intent extras must
        // be read first as well, because initView decides visibility from them.
        setContentView(R.layout.a_assetswarehouse_giveback_detail);
        ButterKnife.bind(this);
        // If the extra is absent the field's default of 0 is kept, which counts as pending review.
        mCheckStatus = getIntent().getIntExtra(EXTRA_CHECK_STATUS, mCheckStatus);
        mApprovalRole = getIntent().getIntExtra(EXTRA_APPROVAL_ROLE, mApprovalRole);
        // A missing ID gives 0, and that 0 is then sent to the server as the bill ID.
        ID = getIntent().getLongExtra(EXTRA_ID, 0);
        initView();
        initData();
    }

    private void initView() {
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_BillNo = (TextView) findViewById(R.id.tv_BillNo);
        tv_ApplyUserName = (TextView) findViewById(R.id.tv_ApplyUserName);
        tv_ApplyDeptName = (TextView) findViewById(R.id.tv_ApplyDeptName);
        tv_InOutStockDate = (TextView) findViewById(R.id.tv_InOutStockDate);
        tvNewCreateDate = (TextView) findViewById(R.id.tv_new_create_date);
        tv_HouseName = (TextView) findViewById(R.id.tv_HouseName);
        tvRefused = (TextView) findViewById(R.id.tv_refused);
        tvApply = (TextView) findViewById(R.id.tv_apply);
        // The approve/refuse bar appears only for a pending bill (status 0) viewed with approval
        // role 1; every other combination hides it.
        if (mCheckStatus == 0 && mApprovalRole == 1) {
            llOperate.setVisibility(View.VISIBLE);
        } else {
            llOperate.setVisibility(View.GONE);
        }
    }

    private void initData() {
        homeTitle.setLeftBtnVisibleFH(View.VISIBLE);
        homeTitle.setCenterTitle("归还申请");
        homeTitle.requestFocus();
        homeTitle.setRightBtnBCText("删除");
        homeTitle.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                // 删除领用计划
                showLoadingMessage();
                BaseRequestBean request = new BaseRequestBean();
                BAssetsWarehouseAbout about = new BAssetsWarehouseAbout();
                request.t = about;
                // BusType comes from the loaded bill. If delete is tapped before the load response
                // arrives, it comes from the empty placeholder bean instead.
                request.Data = about.delInsStoreDataByID(ID, billDataWithoutMaterialE.BusType);
                mHttpTask.doRequest(request);
            }
        });
        //设置接口返回参数集合

        adapter = new AssetsWareHouseUseToDoGoodsListAdapter(AssetsWarehouseGiveBackDetailActivity.this, billDataWithMaterialEs, 2);
        listView.setAdapter(adapter);

        // Loads the bill. Its response, type 3050136, fills the header and the goods list in
        // onHttpSuccess.
        runGetInsStoreDataByID(ID);
    }

    private void updateBtn() {
        // Only reached from setData, so the edit button stays hidden until a bill has loaded and
        // passed the owner check.
        btnUpdate.setVisibility(View.VISIBLE);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticky post happens before the edit screen starts, so that screen can pick
                // up the goods list once it registers. The bill header goes separately as a
                // Serializable extra.
                EventBus.getDefault().postSticky(new EventBean<>(6, billDataWithMaterialEs));
                Intent intent = new Intent(mContext, AssetsWarehouseGiveBackAddActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", billDataWithoutMaterialE);
                intent.putExtras(bundle);
                // The request code is matched in onActivityResult to close this page after a
                // successful edit.
                startActivityForResult(intent, RESULT_UPDATE_SUCCESS);
            }
        });

    }

    /**
     * 视图初始化页面添加数据
     */
    private void setData() {
        // Editing is allowed only while the bill is pending (CheckStatus 0) and the current user
        // is the applicant, matched by user ID or by account.
        if (billDataWithoutMaterialE.CheckStatus == 0 && (billDataWithoutMaterialE.ApplyUserID == LocalStoreSingleton.getInstance().getUserId() || billDataWithoutMaterialE.ApplyUserAccount.equals(LocalStoreSingleton.getInstance().getUserAccount()))) {
            updateBtn();
        }
        tv_BillNo.setText(billDataWithoutMaterialE.BillNo);
        tv_ApplyUserName.setText(billDataWithoutMaterialE.ApplyUserName);
        tv_ApplyDeptName.setText(billDataWithoutMaterialE.DeptName);
        tv_InOutStockDate.setText(billDataWithoutMaterialE.InOutStockDate);
        tvNewCreateDate.setText(TextUtils.isEmpty(billDataWithoutMaterialE.SubmitDate) ? "" : billDataWithoutMaterialE.SubmitDate);
        tv_HouseName.setText(billDataWithoutMaterialE.HouseName);
        //设置物品列表
        adapter.updateGoodslistActivity(billDataWithMaterialEs);
        // Resets the scroll to the top after the list grows, so the header stays in view.
        scrollView.fullScroll(scrollView.FOCUS_UP);
        tvRefused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Operate type 4 refuses the bill; type 1 below approves it. Both go to
                // runOperateAssets with this bill's ID.
                runOperateAssets(4);
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOperateAssets(1);
            }
        });

    }


    private void runOperateAssets(int operateType) {
        showLoadingMessage();
        BaseRequestBean request = new BaseRequestBean();
        BAssetsWarehouseAbout about = new BAssetsWarehouseAbout();
        request.t = about;
        request.Data = about.operateAssets(ID, operateType);
        mHttpTask.doRequest(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume and replaces the previous listener, so only one listener is
        // ever attached.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                    tv_more.setText("显示更多信息");
                } else {
                    llMore.setVisibility(View.VISIBLE);
                    tv_more.setText("隐藏更多信息");
                }
                // The 200 ms delay lets the show/hide layout change settle before scrolling back
                // to the top.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(scrollView.FOCUS_UP);
                    }
                }, 200);


            }
        });
    }


    /**
     * 服务器传递ID获取领用信息
     *
     * @param ID
     */
    private void runGetInsStoreDataByID(long ID) {
        showLoadingMessage();
        BaseRequestBean request = new BaseRequestBean();
        BAssetsWarehouseAbout about = new BAssetsWarehouseAbout();
        request.t = about;
        request.Data = about.getAssetsGiveBackByID(ID);
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String type) {
        super.onHttpSuccess(response, type);
        //异常显示
        if (response.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = response.NWErrMsg;
        } else if (response.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = response.NWErrMsg;
        } else if (response.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        // Any Code of zero or below, meaning -999 (server error) or -998 (no records), shows the
        // message and stops processing for every request type.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }
        // 获取领用单数据
        if (type.equals("3050136")) {
            List records = response.Record;
            // An empty result returns without refreshing the screen, so the previous bill data
            // stays displayed.
            if (records == null || records.isEmpty()) {
                return;
            }
            AssetsWarehouseUseToDoBillDataE billDataE = JSON
                    .parseObject(records.get(0).toString(), AssetsWarehouseUseToDoBillDataE.class);
            //获取不带物品的单据信息
            if (billDataE.BillJson.length() > 0) {
                List<AssetsWarehouseInUseToDoAddE> updateReceiveAssetsBeanTemps = JSON.parseArray(billDataE.BillJson, AssetsWarehouseInUseToDoAddE.class);
                if (updateReceiveAssetsBeanTemps.size() > 0) {
                    billDataWithoutMaterialE = updateReceiveAssetsBeanTemps.get(0);
                } else {
                    billDataWithoutMaterialE = new AssetsWarehouseInUseToDoAddE();
                }
            } else {
                billDataWithoutMaterialE = new AssetsWarehouseInUseToDoAddE();
            }

            // DetailJson is material json
            billDataWithMaterialEs = JSON.parseArray(billDataE.DetailJson, AssetsWarehouseMaterialE.class);
            setData();
        }

        //删除领用计划
        if (type.equals("3050018")) {
            toastShow("删除成功", Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            finish();
        }

        //发起评审
        if (type.equals("3050019")) {
            toastShow("发起审核成功", Toast.LENGTH_SHORT);
            // After review is started, the bill is reloaded so the status and buttons reflect the
            // new state.
            runGetInsStoreDataByID(ID);
        }

        // Approve or refuse succeeded; the page closes with RESULT_OK.
        if (type.equals("3050139")) {
            ToastUtil.show("操作成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the edit screen saved successfully, this page closes too and passes RESULT_OK up,
        // so the caller reloads instead of showing this outdated copy.
        if (resultCode == RESULT_OK && requestCode == RESULT_UPDATE_SUCCESS) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
