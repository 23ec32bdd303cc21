/*
 * Shows one stock-out requisition in detail and lets the user submit it for approval, withdraw it
 * or open it for editing. The requisition ID, status and process number come from the launching
 * Intent, and a detail request fills the header object and the material list that the screen
 * binds. A second request, made only when the header carries a positive FileID, loads the photo
 * IDs for the grid. Every server reply arrives in onHttpSuccess and is told apart by operation
 * code. Successful submit, withdraw or edit ends the screen with RESULT_OK so the caller can
 * refresh.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.AssetsWareHouseUseToDoGoodsListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.bean.task.B_Task;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAddE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseUseToDoBillDataE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.agent.data.event.EventBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.house.BigImageActivity;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import info.qualetro.simplehud.SimpleHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 领料处理 详情页
 */
public class AssetsWarehouseUseToDoDetailActivity extends BaseActivityUpload {

    /**
     * Request code for the edit screen; onActivityResult matches on it to know that an edit
     * finished.
     */
    private static final int RESULT_UPDATE_SUCCESS = 1101;
    private HomeTitleBar hometitle;
    private FullSizeListView lv_data;
    private Button btnUpdate;
    public final int GetMaterials = 99;
    public final String TYPE = "TYPE";
    public final String BillID = "BillID";
    ScrollView scroll_view;
    // 显示更多控件
    private LinearLayout lylt_more;
    // 照片控件
    private GridView gvPhoto;
    /**
     * Adapter over mFileIds itself, so clearing and refilling that list and then notifying updates
     * the grid in place.
     */
    private SimpleListAdapter<Long> mPhotoAdapter;
    // 照片下载地址
    private List<String> mImageUrlList;
    private TextView
            tv_title,
            tv_BillNo,// 申请单号
            tv_InOutStockDate,//计划领用日期
            tvNewCreateDate,//上一次提交时间
            tv_CompanyName,//组织归属公司
            tv_HouseTypeName,//使用地类型
            tv_HouseName,//地点房号
            tv_BusTypeName,//业务类型
            tv_StoreHouseName,//仓库名称
            tv_TotalMoney,//配件价格
            tv_StockManager,//库管员
            tv_ApplyUserName,//领用人姓名
            tv_RepairNo,//维修单号
            tv_more;// 显示更多

    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Replaced by each detail response, so the list adapter must be handed the new list in
     * setData.
     */
    private List<AssetsWarehouseMaterialE> billDataWithMaterialEs = new ArrayList<>();
    /**
     * Header of the requisition, parsed from the first BillJson record; an empty object stands in
     * when BillJson is empty.
     */
    private AssetsWarehouseInUseToDoAddE billDataWithoutMaterialE = new AssetsWarehouseInUseToDoAddE();

    private AssetsWareHouseUseToDoGoodsListAdapter adapter;
    private long ID = 0;
    /**
     * Status from the caller: 0 or 3 offers 提交 and the edit button, 2 offers 撤回, any other value
     * shows neither.
     */
    private int CheckStatus = 0;
    private List<Long> mFileIds = new ArrayList<>();
    private String BPMIncident;// 流程编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_usetodo_detail);

        initView();
        initData();
    }

    private void initView() {
        btnUpdate = findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The material list goes to the edit screen as a sticky event, so it waits for
                // that screen's subscriber even if posted before it registers.
                EventBus.getDefault().postSticky(new EventBean<>(5, billDataWithMaterialEs));

                Intent editIntent = new Intent(mContext, AssetsWarehouseUseToDoAddActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", billDataWithoutMaterialE);

                editIntent.putExtras(bundle);
                // Started for a result so a successful edit can close this screen as well.
                startActivityForResult(editIntent, RESULT_UPDATE_SUCCESS);
            }
        });

        hometitle = findViewById(R.id.hometitle);
        lv_data = findViewById(R.id.lv_data);

        lylt_more = findViewById(R.id.lylt_more);
        scroll_view = findViewById(R.id.scroll_view);
        gvPhoto = findViewById(R.id.gv_photo);

        tv_title = findViewById(R.id.tv_title);
        tv_BillNo = findViewById(R.id.tv_BillNo);
        tv_InOutStockDate = findViewById(R.id.tv_InOutStockDate);
        tvNewCreateDate = findViewById(R.id.tv_new_create_date);
        tv_CompanyName = findViewById(R.id.tv_CompanyName);
        tv_HouseTypeName = findViewById(R.id.tv_HouseTypeName);
        tv_HouseName = findViewById(R.id.tv_HouseName);
        tv_BusTypeName = findViewById(R.id.tv_BusTypeName);
        tv_StoreHouseName = findViewById(R.id.tv_StoreHouseName);
        tv_TotalMoney = findViewById(R.id.tv_TotalMoney);
        tv_StockManager = findViewById(R.id.tv_StockManager);
        tv_ApplyUserName = findViewById(R.id.tv_ApplyUserName);
        tv_RepairNo = findViewById(R.id.tv_RepairNo);
        tv_more = findViewById(R.id.tv_more);

        mPhotoAdapter = new SimpleListAdapter<Long>(mContext, mFileIds, R.layout.adapter_photo_wall) {

            @Override
            public void convert(ViewHolder vh, Long fileId, int index) {
                LogUtil.d("url = " + MenuUtils.GetImageUrlByID(fileId));
                // Memory and disk caching are both off, so every bind fetches the image again from
                // the URL built from its file ID.
                Glide.with(mContext)
                        .load(MenuUtils.GetImageUrlByID(fileId))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.service_load_img)
                        .error(R.drawable.service_load_img)
                        .into((ImageView) vh.getView(R.id.iv_photo));
            }
        };

        gvPhoto.setAdapter(mPhotoAdapter);

        gvPhoto.setOnItemClickListener((parent, view, position, id) -> {
            // The URL list is built on the first tap from the current file IDs and kept after
            // that; the tapped position becomes the starting page in the viewer.
            if (checkImageUrl()) {
                Intent intent = new Intent(mContext, BigImageActivity.class);
                intent.putExtra("extra_curr_page", position);
                Bundle bd = new Bundle();
                bd.putSerializable("extra_url_list", (Serializable) mImageUrlList);
                intent.putExtras(bd);
                startActivity(intent);

            }

        });

        tv_more.setOnClickListener(view -> {

            if (lylt_more.getVisibility() == View.VISIBLE) {
                lylt_more.setVisibility(View.GONE);
                tv_more.setText("显示更多信息");

            } else {
                lylt_more.setVisibility(View.VISIBLE);
                tv_more.setText("隐藏更多信息");

            }

            // The 200 ms delay lets the layout settle after the visibility change before scrolling
            // to the top; an immediate scroll would measure the old height.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scroll_view.fullScroll(ScrollView.FOCUS_UP);// 滚动到顶部
                }
            }, 200);

        });
    }

    private void initData() {
        // ID defaults to 0 and CheckStatus to 0 when the caller omits them, and 0 status means the
        // submit button is shown.
        ID = getIntent().getLongExtra("ID", 0);
        CheckStatus = getIntent().getIntExtra("CheckStatus", 0);
        BPMIncident = getIntent().getStringExtra("BPMIncident");

        hometitle.setLeftBtnVisibleFH(View.VISIBLE);
        hometitle.setCenterTitle("出库详情");
        hometitle.requestFocus();

        if (CheckStatus == 0 || CheckStatus == 3) {
            hometitle.setRightBtnVisibleBC(View.VISIBLE);
            hometitle.setRightBtnBCText("提交");
        }
        if (CheckStatus == 2) {
            hometitle.setRightBtnVisibleBC(View.VISIBLE);
            hometitle.setRightBtnBCText("撤回");
        }

        hometitle.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                // A visible loading HUD means a request is in flight, so repeated taps are ignored
                // rather than sending a second submit or withdraw.
                if (SimpleHUD.isShowLoading()) return;
                showLoadingMessage();

                // 提交数据
                if (CheckStatus == 0 || CheckStatus == 3) {

                    BaseRequestBean baseRequestBE = new BaseRequestBean();
                    BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
                    baseRequestBE.t = bAssetsWarehouseAbout;

                    // 提交审批
                    baseRequestBE.Data = bAssetsWarehouseAbout.runBPMByType(1, ID, BPMIncident);
                    // The reply comes back under code 3050131, which shows a toast and finishes
                    // with RESULT_OK.
                    mHttpTask.doRequest(baseRequestBE);

                }

                if (CheckStatus == 2) {
                    // 撤回
                    BaseRequestBean baseRequestBE = new BaseRequestBean();
                    BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
                    baseRequestBE.t = bAssetsWarehouseAbout;

                    // Type 2 asks for withdrawal; its reply under 3050132 likewise finishes the
                    // screen.
                    baseRequestBE.Data = bAssetsWarehouseAbout.runBPMByType(2, ID, BPMIncident);
                    mHttpTask.doRequest(baseRequestBE);

                }
            }
        });

        // Created before the detail request so the list view has an adapter even if the request
        // fails.
        adapter = new AssetsWareHouseUseToDoGoodsListAdapter(this, billDataWithMaterialEs, 1);
        lv_data.setAdapter(adapter);

        runGetInsStoreDataByID(ID);

    }

    private void setData() {

        if (CheckStatus == 0 || CheckStatus == 3) {

            // Edit is offered only to the applicant, matched either by user ID or by account name,
            // and only in the statuses that can still be submitted.
            if (billDataWithoutMaterialE.ApplyUserID == LocalStoreSingleton.getInstance().getUserId() ||
                    billDataWithoutMaterialE.ApplyUserAccount.equals(LocalStoreSingleton.getInstance().getUserAccount())) {
                btnUpdate.setVisibility(View.VISIBLE);
            }
        }

        tv_title.setText(billDataWithoutMaterialE.Title);
        tv_BillNo.setText(billDataWithoutMaterialE.BillNo);
        tv_InOutStockDate.setText(DataUtils.getDateTimeFormatShort(billDataWithoutMaterialE.InOutStockDate));
        // An empty submit date shows blank instead of being passed to the date formatter.
        tvNewCreateDate.setText(TextUtils.isEmpty(billDataWithoutMaterialE.SubmitDate) ? "" : DataUtils.getDateTimeFormatShort(billDataWithoutMaterialE.SubmitDate));
        tv_CompanyName.setText(billDataWithoutMaterialE.CompanyName);
        // HouseType "0" is shown as 本部, any other value as 项目.
        tv_HouseTypeName.setText(billDataWithoutMaterialE.HouseType.equals("0") ? "本部" : "项目");
        tv_HouseName.setText(billDataWithoutMaterialE.HouseName);
        tv_BusTypeName.setText(billDataWithoutMaterialE.BusTypeName);
        tv_StoreHouseName.setText(billDataWithoutMaterialE.StoreHouseName);
        // Concatenating with "" turns the numeric balance into text; setText with a bare number
        // would be read as a resource ID.
        tv_TotalMoney.setText(billDataWithoutMaterialE.TotalBalance + "");
        tv_StockManager.setText(billDataWithoutMaterialE.StockManager);
        tv_ApplyUserName.setText(billDataWithoutMaterialE.ApplyUserName);
        tv_RepairNo.setText(billDataWithoutMaterialE.RepairNo);

        // Photos are requested only after the header is known, since the file ID lives in the
        // header.
        runGetFileId();
        // Needed because the field now points to a freshly parsed list that the adapter does not
        // yet hold.
        adapter.updateGoodslistActivity(billDataWithMaterialEs);
        scroll_view.fullScroll(ScrollView.FOCUS_UP);// 滚动到顶部

    }

    private void runGetFileId() {

        // No attachments exist when FileID is zero or less, so no photo request is sent and the
        // grid stays empty.
        if (billDataWithoutMaterialE.FileID <= 0) {
            return;
        }

        // 获取图片ID
        BaseRequestBean baseRequestBE = new BaseRequestBean();
        B_Task bTask = new B_Task();
        baseRequestBE.t = bTask;

        baseRequestBE.Data = bTask.getStepImage(billDataWithoutMaterialE.FileID);
        mHttpTask.doRequest(baseRequestBE);

    }

    private boolean checkImageUrl() {
        // A null URL list means it has not been built yet; it is built from the file IDs in their
        // order, so grid positions match viewer pages.
        if (mImageUrlList == null) {
            if (mFileIds == null) {
                return false;
            }

            mImageUrlList = new ArrayList<>();

            for (Long fileId : mFileIds) {
                mImageUrlList.add(MenuUtils.GetImageUrlByID(fileId));
            }
        }
        return true;
    }

    /**
     * 根据ID获取出入库单详情
     *
     * @param ID
     */
    private void runGetInsStoreDataByID(long ID) {
        showLoadingMessage();

        BaseRequestBean baseRequestBE = new BaseRequestBean();
        BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
        baseRequestBE.t = bAssetsWarehouseAbout;

        baseRequestBE.Data = bAssetsWarehouseAbout.getAssetsUseToByID(ID);
        mHttpTask.doRequest(baseRequestBE);

    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseBean, String operationCode) {
        super.onHttpSuccess(baseResponseBean, operationCode);
        // "0000" marks success; every other code goes to the error branch below.
        if (baseResponseBean.NWRespCode.equals("0000")) {

            if (operationCode.equals("3050130")) {// 详情

                // Only the first record of the detail reply is used, and an empty or null record
                // list leaves the screen unchanged.
                List tempRecord = baseResponseBean.Record;

                if (tempRecord != null && tempRecord.size() > 0) {
                    // The record holds two JSON strings, one for the header (BillJson) and one for
                    // the materials (DetailJson), each parsed on its own.
                    AssetsWarehouseUseToDoBillDataE billData = JSON.parseObject(tempRecord.get(0).toString(), AssetsWarehouseUseToDoBillDataE.class);
                    // 单据信息
                    if (billData.BillJson.length() > 0) {
                        // BillJson is an array; only its first element becomes the header, and an
                        // empty array falls back to a blank header.
                        List<AssetsWarehouseInUseToDoAddE> records = JSONObject.parseArray(billData.BillJson, AssetsWarehouseInUseToDoAddE.class);
                        if (records.size() > 0) {
                            AssetsWarehouseInUseToDoAddE assetsWarehouseInUseToDoAddE = records.get(0);
                            billDataWithoutMaterialE = assetsWarehouseInUseToDoAddE;
                        } else {
                            billDataWithoutMaterialE = new AssetsWarehouseInUseToDoAddE();

                        }
                    } else {
                        billDataWithoutMaterialE = new AssetsWarehouseInUseToDoAddE();
                    }

                    // 物料数据
                    billDataWithMaterialEs = JSON.parseArray(billData.DetailJson, AssetsWarehouseMaterialE.class);
                    // Binds the header and materials, then triggers the photo request.
                    setData();
                }

            }

            // After a withdraw, RESULT_OK tells the caller its list is out of date before this
            // screen closes.
            if (operationCode.equals("3050132")) {// 撤回

                toastShow("撤回流程成功", Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();

            }

            if (operationCode.equals("3050131")) {// 审批流程开启

                toastShow("发起审核成功", Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();

            }

            // Marks the result as OK but keeps the screen open.
            if (operationCode.equals("3050133")) {

                setResult(RESULT_OK);

            }

            if (operationCode.equals("9902")) {

                List recordsWO = baseResponseBean.Record;

                // Cleared first so that a repeated photo reply replaces the IDs instead of
                // appending duplicates.
                mFileIds.clear();

                for (int i = 0; i < recordsWO.size(); i++) {
                    // Each record is re-serialised and parsed as a file entity, and only its ID is
                    // kept; the image URL is derived from it later.
                    SystemFileE systemFileE = JSON.parseObject(((JSONObject) recordsWO.get(i)).toJSONString(), SystemFileE.class);
                    mFileIds.add(systemFileE.ID);

                }

                // The adapter shares mFileIds, so a notify is enough to redraw the grid.
                mPhotoAdapter.notifyDataSetChanged();

            }

        } else {
            rc.Summary = baseResponseBean.NWErrMsg;
            // A failed photo request is silent, since the grid simply stays empty; every other
            // failure shows the server message.
            if (!operationCode.equals("9902")) {
                toastShow(rc.Summary, Toast.LENGTH_SHORT);
            }
            // Closes the loading dialog so a later tap on submit or withdraw is not blocked by the
            // HUD check.
            dialogDismiss();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit returns without RESULT_OK and leaves this screen as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_UPDATE_SUCCESS) {
                toastShow("修改成功", Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();

            }

        }

    }
}
