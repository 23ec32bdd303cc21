/*
 * Builds and submits a stock-out bill for items taken into use. The user sets a title, chooses
 * project or headquarters, may pick a company leader, adds materials through a picker screen and
 * attaches up to three photos. Everything goes into the single request entity
 * assetsWarehouseInUseToDoAddE, while the chosen items live in select, which the list adapter
 * shares. When editing, a bill passed under EXTRA_DATA and a sticky EventBus item list prefill the
 * form, and the bill's server images are fetched. Submitting validates the form, uploads new local
 * photos one at a time under one server file ID, then sends the bill and closes with RESULT_OK on
 * success.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseUseToDoAddAndBackAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.bean.task.B_Task;
import com.brirador.wygljava.agent.data.bean.userInfo.B_GetFileID;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWareEMSAndGZDDataE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAddE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseUseAndReturnWithMaterialE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.agent.data.event.EventBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.ConvertUtil;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.ParamTypeSelActivity;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Helpers such as mHttpTask, mContext, showLoadingMessage, dialogDismiss and toastShow are not
 * declared in this class and are inherited from BaseActivity or its ancestors.
 */
public class AssetsWarehouseUseToDoAddActivity extends BaseActivity{
    @BindView(R.id.home_title)
    HomeTitleBar homeTitle;
    @BindView(R.id.edt_title)
    EditText edtTitle;
    @BindView(R.id.tv_in_out_store_project)
    TextView tvInOutStoreProject;
    @BindView(R.id.ll_company_leader)
    LinearLayout llCompanyLeader;

    @BindView(R.id.listView)
    FullSizeListView listView;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.gv_photos)
    MediaTakerGridView gvPhotos;

    @BindView(R.id.tv_company_leader)
    TextView tvCompanyLeader;

    @BindView(R.id.ll_administration)
    LinearLayout llAdministration;

    /**
     * Keys read from the launching intent in onCreate when no EXTRA_DATA bill is present;
     * EXTRA_TYPE and EXTRA_STORE_HOUSE_ID are also written into the intent that is reused to open
     * the goods picker.
     */
    public static final String EXTRA_MANAGE_USER_ID = "SHManageUserID";
    public static final String EXTRA_MANAGE_USER_NAME = "SHManageUserName";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TYPE = "TYPE";
    public static final String EXTRA_STORE_HOUSE_ID = "StoreHouseId";

    /**
     * Created in initView over the select list, so items reach the screen by being added to select
     * and then notifying the adapter; its getBillDataWithMaterialEs result is what submission
     * validates and sends.
     */
    private AssetsWareHouseUseToDoAddAndBackAdapter mAdapter;
    /**
     * Bill being edited, taken from EXTRA_DATA; it stays null for a new bill, and setData runs
     * only when it is set.
     */
    private AssetsWarehouseInUseToDoAddE mData;

    /**
     * Filled by the sticky event subscriber and read once by setData to prefill select.
     */
    private List<AssetsWarehouseMaterialE> mDetailList = new ArrayList<>();
    /**
     * Holds both local file paths of newly taken photos and http URLs of images already on the
     * server; submission tells them apart by the "http" prefix.
     */
    private GridImageAdapter mImageAdapter;

    /**
     * Because the subscription is sticky, an item list posted before this activity existed is
     * delivered during the register call in onCreate, so mDetailList is already filled by the time
     * setData copies it. Only events with type 5 are taken; others are left untouched.
     */
    @Subscribe(sticky = true)
    public void getAssetsWarehouseMaterialE(EventBean<List<AssetsWarehouseMaterialE>> event) {
        if (event.type == 5) {
            mDetailList.clear();
            mDetailList.addAll(event.value);
            // Removing the sticky event stops a later instance of this screen from receiving the
            // same list again when it registers.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * A value of 1 shows the administration row and enables the project/headquarters picker and
     * the leader checks; any other value hides or skips them. Set from the intent before initView
     * and initData run.
     */
    public int mStoreHouseType = 1;
    /**
     * The field starts at 0, but when no EXTRA_DATA is given the intent fallback is 1, so a caller
     * that omits EXTRA_STORE_HOUSE_ID ends up with 1.
     */
    public int StoreHouseId = 0;

    //返回参数
    private ReturnCodeE rc = new ReturnCodeE();

    //请求参数
    private List<AssetsWarehouseUseAndReturnWithMaterialE> select = new ArrayList<>();
    /**
     * Snapshot of the adapter's list taken after validation; both submit paths, the direct one and
     * the one after the last photo upload, send this list.
     */
    private List<AssetsWarehouseUseAndReturnWithMaterialE> billDataWithMaterialEs = new ArrayList<>();
    /**
     * Built up step by step: stock manager in onCreate, defaults in initData, bill values in
     * setData, picker results in onActivityResult, FileID and DeleteFileID from photo handling,
     * and finally sent through addUseToDoBill.
     */
    private AssetsWarehouseInUseToDoAddE assetsWarehouseInUseToDoAddE = new AssetsWarehouseInUseToDoAddE();

    /**
     * Request codes for startActivityForResult; of these, 99, 103 and 108 are the ones this class
     * starts, and onActivityResult matches on them.
     */
    private static final int RESULT_GET_MATERIAL_SUCCESS = 99;
    private static final int RESULT_GET_ASSETS_ADMIN_SUCCESS = 101;
    private static final int RESULT_GET_SERVICE_CENTER_LEADER_SUCCESS = 102;
    private static final int RESULT_GET_COMPANY_LEADER_SUCCESS = 103;
    private static final int RESULT_GET_DEPT_LEADER_SUCCESS = 104;
    private static final int RESULT_GET_PROJECT_MANAGER_SUCCESS = 105;
    private static final int RESULT_GET_IN_OUT_TYPE_SUCCESS = 107;
    private static final int RESULT_GET_HOUSE_TYPE_SUCCESS = 108;

    /**
     * Recomputed on each submit attempt; true when any item has AssetClass 3.
     */
    private boolean isMaterialType = false;
    /**
     * Maps each server image URL to its file ID and is rebuilt from the image list reply; the
     * remove listener uses it to find IDs to delete, so a removed local photo, which has no entry,
     * records nothing.
     */
    private Map<String,Long> mFileIdMap = new HashMap<>();
    /**
     * Grows with every removed server image and is joined into DeleteFileID after each removal.
     */
    private List<Long> mDeleteFileIds = new ArrayList<>();

    /**
     * The two fixed choices handed to ParamTypeSelActivity: value "0" for headquarters and "1" for
     * project, the same strings tested in setViewByHouseType and on submit.
     */
    private List<B_ParamType> mParamTypeList = new ArrayList<>();
    private List<B_ParamType> mWarehouseTypeList = new ArrayList<>();

    /**
     * Order matters here. Register comes before setData so the sticky item list has arrived. Views
     * are bound before initView and initData touch them. The intent is read before initData copies
     * StoreHouseId and setView reads mStoreHouseType. setData runs last, so it overrides
     * initData's defaults and can use the adapter created in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_usetodo_add);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        // Editing takes the type, store house and stock manager from the passed bill; a new bill
        // takes them from individual extras, defaulting the type to 1.
        if(getIntent().hasExtra(EXTRA_DATA)){
            mData = (AssetsWarehouseInUseToDoAddE) getIntent().getSerializableExtra(EXTRA_DATA);
            mStoreHouseType = mData.StoreHouseTypeId;
            StoreHouseId = mData.StoreHouseId;
            assetsWarehouseInUseToDoAddE.StockManagerUserID = mData.StockManagerUserID;
            assetsWarehouseInUseToDoAddE.StockManager = mData.StockManager;
        }else{
            mStoreHouseType = getIntent().getIntExtra(EXTRA_TYPE, 1);
            StoreHouseId = getIntent().getIntExtra(EXTRA_STORE_HOUSE_ID, 1);
            assetsWarehouseInUseToDoAddE.StockManagerUserID = getIntent().getStringExtra(EXTRA_MANAGE_USER_ID);
            assetsWarehouseInUseToDoAddE.StockManager = getIntent().getStringExtra(EXTRA_MANAGE_USER_NAME);

        }

        //初始化界面
        initView();
        //初始化数据
        initData();

        initParamType();
        initWarehouseType();

        if (null != mData) {
            setData();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps EventBus from holding on to a destroyed activity and delivering
        // events to it.
        EventBus.getDefault().unregister(this);//反注册EventBus
        super.onDestroy();
    }

    /**
     * Prefills the form for editing. ConvertUtil.convert fills the request entity from mData after
     * initData has set defaults, so transferred values replace them.
     */
    private void setData() {
        ConvertUtil.convert(mData, assetsWarehouseInUseToDoAddE);
        edtTitle.setText(TextUtils.isEmpty(mData.Title) ? "" : mData.Title);
        // HouseType "1" shows 项目 and any other value shows 本部; mData.HouseType must not be null
        // here, or equals throws.
        assetsWarehouseInUseToDoAddE.HouseTypeName = mData.HouseType.equals("1") ? "项目" : "本部";
        tvInOutStoreProject.setText(TextUtils.isEmpty(assetsWarehouseInUseToDoAddE.HouseTypeName) ? "" : assetsWarehouseInUseToDoAddE.HouseTypeName);
        setViewByHouseType(assetsWarehouseInUseToDoAddE.HouseType);
        tvCompanyLeader.setText(!TextUtils.isEmpty(mData.CompanyLeader) ? mData.CompanyLeader : "");
        // Only a positive FileID means the bill already has images; the 9902 branch of
        // onHttpSuccess adds them to the grid.
        if (mData.FileID > 0) {
            runGetFileById(mData.FileID);
        }
        // Each prefilled item gets Amount = StockLeftAmount + MinUnitAmount; for example, 8 left
        // plus 2 requested gives 10.
        for (AssetsWarehouseMaterialE detail : mDetailList) {
            AssetsWarehouseUseAndReturnWithMaterialE materialE = new AssetsWarehouseUseAndReturnWithMaterialE();
            ConvertUtil.convert(detail, materialE);
            materialE.Amount = materialE.StockLeftAmount + materialE.MinUnitAmount;
            LogUtil.d("----->" + detail.toString());
            LogUtil.d("=====>" + materialE.toString());
            select.add(materialE);
        }
        // The adapter was built on select, so notifying it shows the appended items.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the loading indicator, which the 9902 branch of onHttpSuccess, or a failing response
     * code there, dismisses.
     */
    private void runGetFileById(Long fileId) {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Task bTask = new B_Task();
        requestBean.t = bTask;
        requestBean.Data = bTask.getStepImage(fileId);
        mHttpTask.doRequest(requestBean);
    }

    private void initParamType() {
        B_ParamType b1 = new B_ParamType();
        b1.ParamValue = "0";
        b1.ParamValueName = "本部";
        B_ParamType b2 = new B_ParamType();
        b2.ParamValue = "1";
        b2.ParamValueName = "项目";
        mParamTypeList.add(b1);
        mParamTypeList.add(b2);
    }

    /**
     * Builds ten fixed options in display order; the code values run from 9201 to 9208 and then
     * continue with 9210 and 9211.
     */
    private void initWarehouseType() {
        B_ParamType b1 = new B_ParamType();
        b1.ParamValue = "9201";
        b1.ParamValueName = "客户服务类出库";
        mWarehouseTypeList.add(b1);
        B_ParamType b2 = new B_ParamType();
        b2.ParamValue = "9202";
        b2.ParamValueName = "秩序维护类出库";
        mWarehouseTypeList.add(b2);
        B_ParamType b3 = new B_ParamType();
        b3.ParamValue = "9203";
        b3.ParamValueName = "案场服务类出库";
        mWarehouseTypeList.add(b3);
        B_ParamType b4 = new B_ParamType();
        b4.ParamValue = "9204";
        b4.ParamValueName = "采购经营类出库";
        mWarehouseTypeList.add(b4);
        B_ParamType b5 = new B_ParamType();
        b5.ParamValue = "9205";
        b5.ParamValueName = "工程维护类出库";
        mWarehouseTypeList.add(b5);
        B_ParamType b6 = new B_ParamType();
        b6.ParamValue = "9206";
        b6.ParamValueName = "人事行政类出库";
        mWarehouseTypeList.add(b6);
        B_ParamType b7 = new B_ParamType();
        b7.ParamValue = "9207";
        b7.ParamValueName = "培训类出库";
        mWarehouseTypeList.add(b7);
        B_ParamType b8 = new B_ParamType();
        b8.ParamValue = "9208";
        b8.ParamValueName = "借用出库";
        mWarehouseTypeList.add(b8);
        B_ParamType b9 = new B_ParamType();
        b9.ParamValue = "9210";
        b9.ParamValueName = "维保修类";
        mWarehouseTypeList.add(b9);
        B_ParamType b10 = new B_ParamType();
        b10.ParamValue = "9211";
        b10.ParamValueName = "会所经营类";
        mWarehouseTypeList.add(b10);
    }

    /**
     * Sets up the photo grid with a limit of three and the item list adapter. Both must exist
     * before setData notifies the adapter and before the 9902 reply adds images.
     */
    private void initView() {
        ArrayList<String> imgUrls = new ArrayList<>();
        mImageAdapter = new GridImageAdapter(this, imgUrls);
        mImageAdapter.setMaxCount(3);
        // The grid takes its limit from the adapter's max count, so both agree on three.
        gvPhotos.setMeidaAdapter(this, true, true, false, false, mImageAdapter.getMaxCount(), mImageAdapter, 0, false);
        // Removing a server image records its ID for deletion; for example, removing images with
        // IDs 12 and then 15 leaves DeleteFileID as "12,15". A local photo has no map entry and is
        // only dropped from the grid.
        gvPhotos.setOnMediaRemoveListener(new MediaTakerGridView.OnRemoveListener() {
            @Override
            public void remove(int position) {
                String fileName = mImageAdapter.getFileName(position);
                LogUtil.d("------------>" + fileName);
                Long fileId = mFileIdMap.get(fileName);
                if (fileId != null) {
                    mDeleteFileIds.add(fileId);
                }
                // Rebuilt from the whole list each time; the trailing comma is cut off, and an
                // empty list gives "".
                StringBuffer buffer = new StringBuffer();
                for (Long deleteFileId : mDeleteFileIds) {
                    buffer.append(deleteFileId).append(",");
                }
                if (buffer.length() > 0) {
                    buffer.delete(buffer.length() - 1, buffer.length());
                }
                LogUtil.d("删除的文件ID = " + buffer.toString());
                assetsWarehouseInUseToDoAddE.DeleteFileID = buffer.toString();
                mImageAdapter.RemoveOneItem(fileName);
                mImageAdapter.notifyDataSetChanged();
            }
        });
        mAdapter = new AssetsWareHouseUseToDoAddAndBackAdapter(this, select, 1);
        listView.setAdapter(mAdapter);
    }

    /**
     * Store house type 1 shows the administration row and any other type hides it; after that, the
     * leader row follows the current house type.
     */
    private void setView() {
        switch (mStoreHouseType) {
            case 1:
                llAdministration.setVisibility(View.VISIBLE);
                break;
            default:
                llAdministration.setVisibility(View.GONE);
                break;
        }
        setViewByHouseType(assetsWarehouseInUseToDoAddE.HouseType);
    }

    /**
     * New bills default to project ("1"), the current precinct as HouseId, today's date and the
     * logged-in user as applicant; setData may later replace these when editing.
     */
    private void initData() {
        assetsWarehouseInUseToDoAddE.HouseTypeName = "项目";
        assetsWarehouseInUseToDoAddE.HouseType = "1";
        tvInOutStoreProject.setText(assetsWarehouseInUseToDoAddE.HouseTypeName);
        // Concatenating with "" turns the precinct ID into the String the entity stores.
        assetsWarehouseInUseToDoAddE.HouseId = "" + LocalStoreSingleton.getInstance().getPrecinctID();
        assetsWarehouseInUseToDoAddE.StoreHouseId = StoreHouseId;

        assetsWarehouseInUseToDoAddE.InOutStockDate = DataUtils.getNowToFormatShort();
        assetsWarehouseInUseToDoAddE.ApplyUserAccount = LocalStoreSingleton.getInstance().getUserAccount();
        assetsWarehouseInUseToDoAddE.ApplyUserName = LocalStoreSingleton.getInstance().getUserName();
        assetsWarehouseInUseToDoAddE.ApplyDeptId = LocalStoreSingleton.getInstance().getDepartmentID();
        setView();

        homeTitle.setLeftBtnVisibleFH(View.VISIBLE);
        homeTitle.setCenterTitle("领用出库单");
        homeTitle.setRightBtnVisibleBC(View.VISIBLE);
        homeTitle.requestFocus();// 设置标题栏可获取焦点，避免自动获取EditText的焦点
        // Checks run in this order, and the first failure shows a toast and stops. There must be
        // at least one item and every quantity must be above 0. A house type must be set. For
        // store house type 1, a headquarters bill that contains an AssetClass 3 item needs a
        // company leader. Every AssetClass 3 item needs a use place. Only then is the bill
        // submitted.
        homeTitle.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                assetsWarehouseInUseToDoAddE.Title = edtTitle.getText().toString().trim();
                if (mAdapter.getBillDataWithMaterialEs().size() == 0) {
                    toastShow("请先选择物品", Toast.LENGTH_SHORT);
                    return;
                } else {
                    // 判断提交物品的数量是否为0
                    for (AssetsWarehouseUseAndReturnWithMaterialE entity : mAdapter.getBillDataWithMaterialEs()) {
                        // A MinUnitAmount of 0 or below, for example 0.0, blocks submission.
                        if (entity.MinUnitAmount <= 0) {
                            toastShow("领用数量不能为0，请重新确认", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }
                // Kept in a field because the photo upload callbacks submit later and need the
                // same list.
                billDataWithMaterialEs = mAdapter.getBillDataWithMaterialEs();

                //判断是否是项目/本部
                if (assetsWarehouseInUseToDoAddE.HouseType == null) {
                    toastShow("请先选择项目/本部", Toast.LENGTH_SHORT);
                    return;
                }

                // 出库单类型
                if (mStoreHouseType == 1) {
                    // 判断是否有物业用品
                    isMaterialType = false;
                    // The loop does not stop at the first match; any AssetClass 3 item sets the
                    // flag.
                    for (AssetsWarehouseUseAndReturnWithMaterialE withMaterialE :
                            mAdapter.getBillDataWithMaterialEs()) {
                        if (withMaterialE.AssetClass == 3) {
                            isMaterialType = true;
                        }
                    }
                    if (isMaterialType) {
                        // Only headquarters bills ("0") need a leader, which matches
                        // setViewByHouseType showing the leader row only for "0".
                        if (assetsWarehouseInUseToDoAddE.HouseType.equals("0")) {
                            if (assetsWarehouseInUseToDoAddE.CompanyLeader == null) {
                                toastShow("请先选择物业公司人事行政部负责人", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    }

                }
                // This check walks select rather than the adapter's list, and only AssetClass 3
                // items need UsePlace; an empty or null UsePlace counts as missing.
                for (AssetsWarehouseUseAndReturnWithMaterialE entity : select) {
                    if (TextUtils.isEmpty(entity.UsePlace)) {
                        if (entity.AssetClass == 3) {
                            ToastUtil.show("请输入" + entity.MaterialName + "的使用位置");
                            return;
                        }
                    }
                }
                runAddNewInStoreBillData();

            }
        });
    }

    /**
     * Each case starts a picker whose result is handled by the matching request code in
     * onActivityResult.
     */
    @OnClick({R.id.ll_add, R.id.tv_company_leader, R.id.tv_in_out_store_project})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_in_out_store_project:
                // 项目/本部
                if (mStoreHouseType == 1) {

                    // The picker gets the two options under "extra_param_type_data" and the
                    // current name as "oldDetail"; its answer comes back with result code 1000,
                    // not RESULT_OK.
                    Intent i = new Intent(mContext, ParamTypeSelActivity.class);
                    i.putExtra("exitAnim", R.anim.basic_push_right_out);
                    if (assetsWarehouseInUseToDoAddE.HouseTypeName != null) {
                        i.putExtra("oldDetail", assetsWarehouseInUseToDoAddE.HouseTypeName);
                    }
                    i.putExtra("title", "项目/本部");
                    i.putExtra("isRadio", true);
                    i.putExtra("ParamTypeID", "-1027");
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("extra_param_type_data", (Serializable) mParamTypeList);
                    i.putExtras(bundle1);
                    startActivityForResult(i, RESULT_GET_HOUSE_TYPE_SUCCESS);
                    this.overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);
                }
                break;
            case R.id.tv_company_leader:
                // 项目选择物业公司人事部负责人，本部选择人事公司负责人
                Intent intent = new Intent();
                // The picker returns the chosen users under "BACKDATE"; onActivityResult joins
                // their names and accounts.
                intent.setClass(mContext, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                intent.putExtra("isSelectEMS", 1);
                intent.putExtra("isSelectEMSMore", 1);
                startActivityForResult(intent, RESULT_GET_COMPANY_LEADER_SUCCESS);
                break;
            // 根据领用物品变化的
            case R.id.ll_add:
                // Reuses this activity's own intent, so all of its original extras, including
                // EXTRA_DATA when editing, go to the goods picker along with the overwritten type
                // and store house ID.
                Intent intent1 = getIntent();
                intent1.putExtra(EXTRA_TYPE, assetsWarehouseInUseToDoAddE.BusType);
                intent1.putExtra(EXTRA_STORE_HOUSE_ID, StoreHouseId);
                intent1.setClass(mContext, AssetsWarehouseAssetsUseToDoAddGoodsActivity.class);
                startActivityForResult(intent1, RESULT_GET_MATERIAL_SUCCESS);
                break;
            default:
                break;
        }
    }

    /**
     * Queue of local photo paths still to upload; upPic removes from the front, and the queue is
     * cleared and refilled on every submit.
     */
    private List<String> mFilePathList = new ArrayList<>();

    /**
     * Sends photos first when there are new ones, and otherwise submits the bill straight away;
     * the bill reply arrives in onHttpSuccess under flag 3050127.
     */
    private void runAddNewInStoreBillData() {
        // A visible loading indicator means a request is already running, so a second tap on save
        // is ignored.
        if(SimpleHUD.isShowLoading()){
            return;
        }

        showLoadingMessage();//添加转圈圈图标
        mFilePathList.clear();  //不含"http"开头的
        for (String str : mImageAdapter.getFileNames()) {
            // Entries starting with "http" are images already stored on the server, so only local
            // paths are uploaded.
            if (!str.startsWith("http")) {
                mFilePathList.add(str);
            }
        }
        if (!mFilePathList.isEmpty()) {
            // An existing FileID, from an edited bill or set by an earlier attempt, is reused;
            // otherwise a new one is requested before uploading.
            if (assetsWarehouseInUseToDoAddE.FileID > 0) {    //已经有文件id，直接上传照片
                upPic("");
            } else {
                getFileIdFromServer(mImageAdapter.getFileNames().get(0));
            }
        } else {
            // With no new photos, the bill goes out at once, carrying any DeleteFileID from
            // removed images.
            BaseRequestBean requestBean = new BaseRequestBean();
            BAssetsWarehouseAbout bPatrolTask = new BAssetsWarehouseAbout();
            requestBean.t = bPatrolTask;
            requestBean.Data = bPatrolTask.addUseToDoBill(billDataWithMaterialEs, assetsWarehouseInUseToDoAddE);
            mHttpTask.doRequest(requestBean);
        }
    }

    /**
     * Uses its own HttpTask with inline callbacks, so this reply does not pass through the
     * activity's onHttpSuccess. On flag 3050020 the new FileID is stored on the entity, where
     * later attempts reuse it, and the uploads start. A failure dismisses the loading indicator
     * and shows the server message or a generic one.
     */
    private void getFileIdFromServer(final String path) {
        HttpTask jobImageTask = new HttpTask(this, new HttpTask.HttpTaskImplements() {

            @Override
            public void onHttpSuccess(BaseResponseData mData, String Flag) {
                if (Flag.equals("3050020")) {
                    B_GetFileID getFileID = (B_GetFileID) mData.record;
                    assetsWarehouseInUseToDoAddE.FileID = getFileID.FileID;
                    upPic(path);
                }
            }

            @Override
            public void onHttpFailure(BaseResponseData mData, String Flag) {
                dialogDismiss();
                if (mData != null && mData.NWErrMsg != null)
                    toastShow(mData.NWErrMsg, Toast.LENGTH_SHORT);
                else
                    toastShow("请求失败!~", Toast.LENGTH_SHORT);
            }

            @Override
            public void onHttpFinish() {
            }
        });
        BaseRequestBean requestBean = new BaseRequestBean();
        B_GetFileID bGetFileID = new B_GetFileID();
        requestBean.t = bGetFileID;
        requestBean.Data = bGetFileID.getUploadReqData();
        jobImageTask.doRequest(requestBean);
    }

    /**
     * Uploads one file per call and chains itself from the success callback until mFilePathList is
     * empty, then submits the bill. For example, with paths A and B the first call removes A and
     * leaves [B]; its success calls upPic again, which removes B; that success finds the list
     * empty and submits. mFilePathList must not be empty on entry, or remove(0) throws.
     */
    private void upPic(String picPath) {
        String filePath = mFilePathList.remove(0);
        LogUtil.e("filePath = " + filePath);
        File file = new File(filePath);
        // A missing file stops the whole submission; the leftover paths are dropped when the next
        // submit clears the list.
        if (!file.exists()) {
            dialogDismiss();
            toastShow("文件不存在", Toast.LENGTH_SHORT);
            return;
        }

        // Every file goes to the URL built from the same FileID, so all photos of one bill are
        // posted under that one ID.
        String targetUrl = B_GetFileID.getUrlWithSub(assetsWarehouseInUseToDoAddE.FileID + "");
        LogUtil.d("upload File host:" + targetUrl);
        RequestParams requestParams = new RequestParams();
        requestParams.setBodyEntity(new FileUploadEntity(file, "multipart/form-data"));
        UploadTask.getHttpUtils().send(HttpRequest.HttpMethod.POST, targetUrl, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                Log.d("OMG", "START");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                LogUtil.d("total=" + total + "----current=" + current);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("--------------------------" + responseInfo.toString());
                if (!mFilePathList.isEmpty()) {
                    upPic("");
                } else {
                    // 照片上传完成，提交单据
                    LogUtil.e("============================" + responseInfo.toString());
                    // The bill request is posted to the UI thread before mHttpTask is used.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseRequestBean requestBean = new BaseRequestBean();
                            BAssetsWarehouseAbout bPatrolTask = new BAssetsWarehouseAbout();
                            requestBean.t = bPatrolTask;
                            requestBean.Data = bPatrolTask.addUseToDoBill(billDataWithMaterialEs, assetsWarehouseInUseToDoAddE);
                            mHttpTask.doRequest(requestBean);
                        }
                    });
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.d("upload file fail:" + error.getMessage() + "  " + msg);
                dialogDismiss();
            }
        });
    }

    /**
     * Maps the reply into rc: code "-999" gives -999, and "0000" gives 1. Otherwise a null records
     * list gives -998 with 没有记录, and any other reply leaves rc as the previous reply set it. A
     * code of 0 or below shows rc.Summary and stops. mData.NWRespCode must not be null.
     */
    @Override
    public void onHttpSuccess(BaseResponseData mData, String Flag) {
        super.onHttpSuccess(mData, Flag);
        //操作结果
        if (mData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = mData.NWErrMsg;
        } else if (mData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = mData.NWErrMsg;
        } else if (mData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }

        // 3050127 is the reply to the submitted bill: a toast, RESULT_OK for the caller, and the
        // screen closes.
        if (Flag.equals("3050127")) {
            toastShow("上传成功", Toast.LENGTH_SHORT);
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }

        // Each record is a JSONObject turned back into text and parsed as SystemFileE. Its ID
        // gives the image URL, which goes into the grid and into mFileIdMap so that a later
        // removal can be mapped back to the ID.
        if (Flag.equals("9902")) {//获取图片列表
            dialogDismiss();
            List records = mData.Record;
            // Cleared first so the map holds only the images from this reply.
            mFileIdMap.clear();
            for (int i = 0; i < records.size(); i++) {
                SystemFileE systemFile = JSON.parseObject(((JSONObject) records.get(i)).toJSONString(), SystemFileE.class);
                String imageUrl = MenuUtils.GetImageUrlByID(systemFile.ID);
                LogUtil.d("url = " + imageUrl);
                mImageAdapter.addOneItem(imageUrl);
                mFileIdMap.put(imageUrl, systemFile.ID);
            }
            mImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData mData, String Flag) {
        super.onHttpFailure(mData, Flag);
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    /**
     * The photo grid sees every result first, so camera or gallery results reach it whatever the
     * request code; the code below handles the material, house type and leader pickers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_GET_MATERIAL_SUCCESS:
                    // Each picked material becomes a new row appended to select, so picking the
                    // same material twice adds it twice. An entry with null or 0 stock shows a
                    // toast and ends the loop at that entry.
                    List<AssetsWarehouseMaterialE> list = (List<AssetsWarehouseMaterialE>) data.getSerializableExtra("RESULTS");
                    for (AssetsWarehouseMaterialE entity : list) {
                        AssetsWarehouseUseAndReturnWithMaterialE materialE = new AssetsWarehouseUseAndReturnWithMaterialE();
                        if (entity.Amount == null || entity.Amount == 0) {
                            toastShow("该物品库存为空", Toast.LENGTH_SHORT);
                            return;
                        } else {
                            // The starting quantity is one unit when the stock is at least 1; a
                            // smaller stock, for example 0.5, is used whole as the quantity.
                            // StockAmount and Amount both hold the stock.
                            if (Float.valueOf(entity.Amount) >= 1) {
                                materialE.MinUnitAmount = 1.0F;
                                materialE.StockAmount = Float.valueOf(entity.Amount);
                                materialE.Amount = Float.valueOf(entity.Amount);
                            } else {
                                materialE.MinUnitAmount = Float.valueOf(entity.Amount);
                                materialE.StockAmount = Float.valueOf(entity.Amount);
                                materialE.Amount = Float.valueOf(entity.Amount);
                            }
                        }

                        materialE.MaterialID = entity.MaterialID;
                        materialE.MaterialName = entity.MaterialName;
                        materialE.MaterialCode = entity.MaterialCode;
                        // MaterialType must be an integer string and Price a number string, or
                        // parsing throws.
                        materialE.AssetClass = Integer.parseInt(entity.MaterialType);
                        materialE.AssetClassName = entity.MaterialClassName;
                        materialE.MinUnitName = entity.MinUnitName;
                        materialE.StockPrice = Float.parseFloat(entity.Price);
                        // 品牌/规格型号/型号
                        materialE.Brand = entity.Brand;
                        materialE.Spec = entity.Spec;
                        materialE.Model = entity.Model;
                        materialE.AssetCode = entity.AssetCode;
                        materialE.FileID = entity.FileID;
                        materialE.StockLeftAmount = entity.StockLeftAmount;
                        select.add(materialE);
                    }
                    // Hands the whole select list to the adapter so the new rows appear.
                    mAdapter.update(select);
                    break;
                default:
                    break;
            }
        }
        // 参数选择页以结果码1000返回
        if (requestCode == RESULT_GET_HOUSE_TYPE_SUCCESS && resultCode == 1000) {
            // The picker's chosen name and value replace the entity's house type, and the leader
            // row is shown or hidden to match.
            assetsWarehouseInUseToDoAddE.HouseTypeName = data.getStringExtra("ParamValueName");
            assetsWarehouseInUseToDoAddE.HouseType = data.getStringExtra("ParamValue");
            tvInOutStoreProject.setText(assetsWarehouseInUseToDoAddE.HouseTypeName);
            setViewByHouseType(assetsWarehouseInUseToDoAddE.HouseType);
        }
        // Names and accounts of the chosen users are joined with commas in the same order; for
        // example, users A and B give "A,B", and an empty list gives "". Only the company leader
        // request stores the result.
        if (requestCode == RESULT_GET_ASSETS_ADMIN_SUCCESS
                || requestCode == RESULT_GET_SERVICE_CENTER_LEADER_SUCCESS
                || requestCode == RESULT_GET_COMPANY_LEADER_SUCCESS
                || requestCode == RESULT_GET_DEPT_LEADER_SUCCESS
                || requestCode == RESULT_GET_PROJECT_MANAGER_SUCCESS) {

            if (resultCode == RESULT_OK) {
                List<AssetsWareEMSAndGZDDataE> mEMSs = (List<AssetsWareEMSAndGZDDataE>) data.getSerializableExtra("BACKDATE");
                String Name = "";
                String Accont = "";
                for (int i = 0; i < mEMSs.size(); i++) {
                    if (i < mEMSs.size() - 1) {
                        Name = Name + mEMSs.get(i).USERNAME + ",";
                        Accont = Accont + mEMSs.get(i).ACCOUNT + ",";
                    } else {
                        Name = Name + mEMSs.get(i).USERNAME;
                        Accont = Accont + mEMSs.get(i).ACCOUNT;
                    }
                }
                if (requestCode == RESULT_GET_COMPANY_LEADER_SUCCESS) {
                    assetsWarehouseInUseToDoAddE.CompanyLeaderAccount = Accont;
                    assetsWarehouseInUseToDoAddE.CompanyLeader = Name;
                    tvCompanyLeader.setText(assetsWarehouseInUseToDoAddE.CompanyLeader);
                }
            }
        }
    }

    /**
     * Acts only for store house type 1: "0" shows the company leader row and "1" hides it, while
     * any other value leaves it as it is. houseType must not be null.
     */
    private void setViewByHouseType(String houseType) {
        // 出库单类型
        if (mStoreHouseType == 1) {
            if (houseType.equals("0")) {
                // 本部
                llCompanyLeader.setVisibility(View.VISIBLE);
            } else if (houseType.equals("1")) {
                // 项目
                llCompanyLeader.setVisibility(View.GONE);
            }
        }
    }


}
