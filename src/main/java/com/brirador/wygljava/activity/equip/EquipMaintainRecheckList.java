/*
 * Shows the current user's maintenance spot-check plans from the local database, switched between
 * unchecked and checked by the radio group, and opens a plan's detail screen from a row tap or a
 * scanned QR code. On start it binds the list, counts rows not yet uploaded, and if the user has
 * no local rows at all it asks the server for pending IDs so the download badge can show a count.
 * Upload and download run through an UploadTask built in onResume, and this activity supplies the
 * Upload_* and Down_* hooks it calls back into. The fields UpCount, isEmtpy, DownUpDoing and rc
 * are shared between the click handlers, these hooks and the list binding.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.ListEmptyAdapter;
import com.brirador.wygljava.adapter.ListEquipMaintainRecheckAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlanRecheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_GetRecheckIDList;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_SaveRecheck;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.MessageBox;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.List;

/**
 * 维保抽查列表
 */
public class EquipMaintainRecheckList extends BaseActivityUpload {

    /**
     * Request code for the detail screen; a RESULT_OK return rebinds the list and recounts pending
     * uploads.
     */
    static final int DETAIL_CODE = 100;
    private final static String TAG = EquipMaintainRecheckList.class.getSimpleName();
    /**
     * Request code for the QR scanner started from the title bar's right button.
     */
    static final int WIN_MODEL_REQUEST_QR = 9010;

    B_MaintainPlanRecheck_Sql BLL;
    B_MaintainPlan BLLOn;
    MaintainPlanE Ent;
    /**
     * Shared result holder; the download click replaces it with the result of deleteAll, and
     * initData and the scan handler pass it into queries.
     */
    ReturnCodeE rc = new ReturnCodeE();

    RadioGroup rdgIsCheck;//抽查状态：0未抽查，1已抽查
    RadioButton rb0, rb1;
    ListView lsvMaintain;//维保列表
    TextView txvCount;//维保列表记录数

    TextView txvUpCount, txvDownCount;//上传、下载记录数

    LinearLayout lnlUp, lnlDown;//上传，下载按钮

    /**
     * Only the download click sets this to 1; while it is nonzero onHttpFinish leaves the loading
     * dialog open, and onDown_Succ closes it instead.
     */
    int DownUpDoing = 0;//0:没有上传下载操作，1：下载操作

    int UpCount = 0;//需要上传的记录数

    /**
     * Filled from the ID-list response in onHttpSuccess.
     */
    List<IDEntity> DonwIDs;//需要下载的ID号列表

    //附件类型
    private short FILE_KIND = 91;
    /**
     * True while the placeholder adapter is shown; item clicks are ignored then, and it also
     * decides whether the download badge is shown.
     */
    boolean isEmtpy = true;//列表是否为空

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_maintain_recheck_list);
        BLL = new B_MaintainPlanRecheck_Sql(this);
        Ent = new MaintainPlanE();
        BLLOn = new B_MaintainPlan();

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set here rather than in onCreate, so the upload task and all handlers are
        // rebuilt each time the activity resumes.
        mHttpUpload = new UploadTask(this, this, this);

        mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                //启动扫描页面
                Intent intent = new Intent(EquipMaintainRecheckList.this, MipcaActivityCapture.class);
                startActivityForResult(intent, WIN_MODEL_REQUEST_QR);
            }
        });

        //上传
        lnlUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recounts before deciding, because UpCount only changes when initUpCount runs.
                initUpCount();
                if (UpCount <= 0) {
                    toastShow("你没有需要上传的维保！", 2000);
                    return;
                }

                mHttpUpload.runRunnableUpload("正在上传维保", 1, FILE_KIND);
            }
        });

        //下载
        lnlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initUpCount();
                // Download is refused while unsent rows exist, because the next step deletes every
                // local row and would lose them.
                if (UpCount > 0) {
                    toastShow("你有" + UpCount + "条维保抽查需上传，请上传后再下载！", 2000);
                    return;
                }

                // Any non-positive code from deleteAll aborts the download and shows the error.
                rc = BLL.deleteAll();
                if (rc.Code <= 0) {
                    showOpErr(rc);
                    return;
                }

                // Disabling the button blocks a second download; onDown_Succ or onDown_Err turns
                // it back on.
                DownUpDoing = 1;
                lnlDown.setEnabled(false);
                mHttpUpload.runRunnableDownload("正在下载维保抽查", 20);
            }
        });

        //改变抽查状态
        rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //绑定评价列表
                bindList();
            }
        });

        //打开抽查处理
        lsvMaintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The empty placeholder row is not a MaintainPlanE, so casting it would fail.
                if (!isEmtpy) {
                    MaintainPlanE ent = (MaintainPlanE) lsvMaintain.getAdapter().getItem(position);
                    goDetail(ent);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DETAIL_CODE://维保抽查，刷新列表
                // A cancelled detail screen leaves the list and the badge as they are.
                if (resultCode == RESULT_OK) {
                    bindList();
                    //初始化需要上传的数目
                    initUpCount();
                }

                break;
            case WIN_MODEL_REQUEST_QR:
                //扫码打开对应设备的维保抽查
                if (resultCode == RESULT_OK) {
                    // The scan result is split on "∝" and needs at least four fields. Only the
                    // first field is used, as EquipID. A non-numeric first field is rejected.
                    String ReturnStr = data.getStringExtra("result");
                    String[] stringArray = ReturnStr.split("∝");

                    if (stringArray.length >= 4) {
                        long EquipID;
                        try {
                            EquipID = Long.valueOf(stringArray[0]);
                        } catch (NumberFormatException e) {
                            toastShow("二维码格式不正确:" + ReturnStr, Toast.LENGTH_SHORT);
                            break;
                        }

                        //根据id从数据库中查询信息
                        GetListByQueryE mGetListByQueryE = new GetListByQueryE(" And A.EquipID="
                                + EquipID,
                                " A.ReCheckStatus asc,A.BeginDate asc");

                        // Ascending ReCheckStatus puts unchecked plans (status 0) first, then the
                        // earliest BeginDate; the first row is opened. For example, rows (status
                        // 1, January) and (status 0, March) open the March one.
                        List<MaintainPlanE> mMaintainPlanEList = BLL.getByQuery(mGetListByQueryE,
                                rc);
                        if(mMaintainPlanEList!=null && mMaintainPlanEList.size()>0){
                            goDetail(mMaintainPlanEList.get(0));
                        }else {
                            // With no local plan for this equipment, the detail screen opens with
                            // no ID extra.
                            goDetail(null);
                        }
                    } else {
                        toastShow("二维码格式不正确:" + ReturnStr, Toast.LENGTH_SHORT);
                    }

                }
                break;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // mTitleBar is inherited; initData reads it later to override the title.
        mTitleBar = (HomeTitleBar) this.findViewById(R.id.search_title_lay);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("维保抽查");
        mTitleBar.setRightBtnTextXZ("扫描");
        mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);

        rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
        lsvMaintain = (ListView) findViewById(R.id.lsvMaintain);
        txvCount = (TextView) findViewById(R.id.txvCount);
        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        txvUpCount = (TextView) findViewById(R.id.txvUpCount);
        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
        rb0 = (RadioButton) findViewById(R.id.rb0);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        // rb0 maps to ReCheckStatus 0 and rb1 to 1 in bindList.
        rb0.setText("未抽查");
        rb1.setText("已抽查");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        // An optional "setCenterTitle" extra replaces the default title.
        if (intent.hasExtra("setCenterTitle")) {
            mTitleBar.setCenterTitle(intent.getStringExtra("setCenterTitle"));
        }

        DownUpDoing = 0;
        //绑定评价列表
        bindList();

        //初始化需要上传的数目
        initUpCount();
        // The count covers every local row for this user in either status; only when it is zero is
        // the asynchronous ID-list request sent.
        GetListByQueryE mGetListByQueryE = new GetListByQueryE(" and A.MonitorUserID=" + LocalStoreSingleton.getInstance().getUserId());
        long mCount = BLL.getCountByQuery(mGetListByQueryE, rc);
        if (mCount <= 0)
            runRunnable();
    }

    /**
     * 初始化需要上传的数目
     */
    private int initUpCount() {
        ReturnCodeE rc = new ReturnCodeE();
        // Counts rows whose IsUpload is null or 0. The badge is shown when the count is positive
        // but is not hidden here when it is zero; onUpload_Succ hides it.
        GetListByQueryE mGetListByQueryE = new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 ");
        UpCount = BLL.getCountByQuery(mGetListByQueryE, rc);
        if (UpCount > 0) {
            txvUpCount.setText(UpCount + "");
            txvUpCount.setVisibility(View.VISIBLE);
        }

        return UpCount;
    }

    /**
     * 抽查评价处理
     */
    private void goDetail(MaintainPlanE ent) {
        Intent intent = new Intent(EquipMaintainRecheckList.this, EquipMaintainRecheckDetail.class);
        if (ent != null)
            intent.putExtra("ID", ent.ID);
        startActivityForResult(intent, DETAIL_CODE);
    }

    /**
     * 绑定评价列表
     */
    private void bindList() {
        int isCheck = 0;
        // Any selection other than rb0, including no selection (-1), lists checked plans.
        if (rdgIsCheck.getCheckedRadioButtonId() != R.id.rb0) {
            isCheck = 1;
        }

        //查询条件
        ReturnCodeE rc = new ReturnCodeE();
        GetListByQueryE mGetListByQueryE = new GetListByQueryE();
        // For user 7 on the unchecked tab this builds " and a.ReCheckStatus='0' and
        // A.MonitorUserID=7".
        mGetListByQueryE.Condition = " and a.ReCheckStatus='" + isCheck + "'"
                + " and A.MonitorUserID=" + LocalStoreSingleton.getInstance().getUserId();
        mGetListByQueryE.OrderStr = " A.BeginDate asc,A.ID asc";
        mGetListByQueryE.PageIndex = 0;
        // Requests the first page of up to 999 rows, ordered by BeginDate with ID as the tiebreak.
        mGetListByQueryE.PageSize = 999;
        List<MaintainPlanE> list = BLL.getByQuery(mGetListByQueryE, rc);
        // This only catches negative codes. A null list with Code 0 is shown as an empty list
        // below.
        if (rc.Code < 0) {
            MessageBox.AlertMessage(this, "操作失败。原因：" + rc.Summary);
            return;
        }

        if (list == null || list.size() <= 0) {//如果没有维保，加上空记录提示
            isEmtpy = true;
            lsvMaintain.setAdapter(new ListEmptyAdapter(this));
        } else { //显示维保
            isEmtpy = false;
            lsvMaintain.setAdapter(new ListEquipMaintainRecheckAdapter(this, list));
        }

        //显示信息条数
        txvCount.setText("共" + (list == null ? 0 : list.size()) + "条");
    }

    /**
     * 查询需要抽查的待办事项记录个数
     */
    private void runRunnable() {
        // The dialog opened here is closed by onHttpFinish, which delays 500 ms and does so only
        // while DownUpDoing is 0.
        showLoadingMessage();
        MaintainPlanE_GetRecheckIDList inE = new MaintainPlanE_GetRecheckIDList();
        inE.ReCheckUserID = LocalStoreSingleton.getInstance().getUserId();
        // The request carries the current user and the current time formatted by DataUtils.
        inE.ReCheckTime = DataUtils.getNowToFormatLong();
        BaseRequestBean request = BLLOn.getRecheckIDList(inE);
        //开启http请求处理
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData res, String methodName) {
        super.onHttpSuccess(res, methodName);
        // Only responses named "203020" are handled. For example, five returned IDs set the badge
        // to "5", but only while the list is empty.
        if (methodName.equals("203020")) {
            int count = res.Record.size();
            if (txvDownCount != null && count > 0) {
                DonwIDs = JSON.parseArray(res.Record.toString(), IDEntity.class);

                if (isEmtpy) {
                    //显示到下载按钮
                    txvDownCount.setVisibility(View.VISIBLE);
                    txvDownCount.setText(Integer.valueOf(count).toString());
                }
            }
        }
    }

    @Override
    public void onHttpFinish() {
        // mRefreshLayout and mHandler are inherited; both actions are delayed by 500 ms.
        if (mRefreshLayout != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshComplete();
                }
            }, 500);
        }

        // During a download the dialog stays open so the sync steps keep their progress display.
        if (DownUpDoing == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();
                }
            }, 500);
        }
    }

    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        //查询条件
        GetListByQueryE mGetListByQueryE = new GetListByQueryE();
        // Same not-uploaded filter as initUpCount, paged to 9999 rows through the upload-specific
        // query.
        mGetListByQueryE.Condition = " and ifnull(a.IsUpload,0)=0 ";
        mGetListByQueryE.PageIndex = 0;
        mGetListByQueryE.PageSize = 9999;
        return BLL.getByQuery_Upload(mGetListByQueryE, rc);
    }

    @Override
    public BaseResponseData Upload_Do(List Ent) {
        // Sends the batch with a blocking request and returns the raw response to the upload task.
        BaseRequestBean request = BLLOn.SaveRecheck(Ent);
        return mHttpTask.doSyncRequest(request);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List EntList, int fileKind, ReturnCodeE rc) {
        String keyID = "";
        String keyFileID = "";
        // The list is cast to MaintainPlanE_SaveRecheck items. IDs 3 and 8 with file IDs 11 and 12
        // give keyID "3,8" and keyFileID "11,12".
        for (MaintainPlanE_SaveRecheck item : (List<MaintainPlanE_SaveRecheck>) EntList) {

            //拼接维保分拣记录的ID
            keyID += (keyID.length() > 0 ? "," : "") + item.ID;
            //拼接维保的分拣FileID
            keyFileID += (keyFileID.length() > 0 ? "," : "") + item.ReCheckFileID;
        }

        //删除服务器上原有文件
        mHttpUpload.deleteServerFileByFileID(this, keyFileID);

        // Server files for those ReCheckFileIDs are deleted first, then local photos of this kind
        // that are not yet uploaded and belong to those rows are returned for upload.
        B_Photo_Sql BLLPhoto = new B_Photo_Sql(this);
        //查询条件
        return BLLPhoto.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In("
                + keyID + ") and FileKind=" + fileKind, rc);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List EntList) {
        // The local store marks the sent rows using the entity list the task passes back.
        return BLL.Callback_Upload(EntList);
    }

    @Override
    public void onUpload_Succ(String Summary) {
        // UpCount is not reset here; it is recomputed on the next click or detail return.
        toastShow(Summary, 500);
        txvUpCount.setVisibility(View.GONE);

        dialogDismiss();
    }


    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
        // Same request as runRunnable but synchronous. On failure, rc gets code -9010 and the
        // network message, and the response's record list is still returned.
        MaintainPlanE_GetRecheckIDList inE = new MaintainPlanE_GetRecheckIDList();
        inE.ReCheckUserID = LocalStoreSingleton.getInstance().getUserId();
        inE.ReCheckTime = DataUtils.getNowToFormatLong();
        BaseRequestBean request = BLLOn.getRecheckIDList(inE);
        //开启http请求处理
        BaseResponseData res = mHttpTask.doSyncRequest(request);
        if (res.isSuccess() == false) {
            rc.Code = -9010;
            rc.Summary = res.NWErrMsg;
        }
        return res.Record;

    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> LstID, ReturnCodeE rc) {
        // The IDs are joined into a comma list for getByIDs; [{ID:4},{ID:9}] becomes "4,9". A
        // failed response sets rc the same way as Down_GetIDList.
        List<IDEntity> list = JSON.parseArray(LstID.toString(), IDEntity.class);
        String KeyFlow = "";
        for (IDEntity item : list) {
            KeyFlow += (KeyFlow.length() > 0 ? "," : "") + item.ID;
        }
        BaseRequestBean request = BLLOn.getByIDs(KeyFlow);
        BaseResponseData res = mHttpTask.doSyncRequest(request);
        if (res.isSuccess() == false) {
            rc.Code = -9010;
            rc.Summary = res.NWErrMsg;
        }
        return res.Record;

    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> Item) {
        // Each record is parsed into a MaintainPlanE and saved locally with Save_Down.
        List<MaintainPlanE> list = JSON.parseArray(Item.toString(), MaintainPlanE.class);
        return BLL.Save_Down(list);
    }

    @Override
    public void onDown_Succ(String Summary) {
        //绑定评价列表
        rdgIsCheck.check(R.id.rb0);
        // check() fires the listener only when the selection changes, so bindList is called here
        // as well in case rb0 was already selected.
        bindList();

        if (isEmtpy) {
            // rb0 was just selected, so this moves to rb1 and shows the checked plans when no
            // unchecked ones were downloaded.
            rdgIsCheck.check(rdgIsCheck.getCheckedRadioButtonId() == R.id.rb0 ? R.id.rb1 : R.id.rb0);
            bindList();
        }
        dialogDismiss();

        txvDownCount.setVisibility(View.GONE);
        toastShow(Summary, 500);

        // The button is re-enabled on success here, and on failure in onDown_Err.
        lnlDown.setEnabled(true);
    }

    @Override
    public void onDown_Err(String msg) {
        // The base class handles the error first; then the download button becomes usable again.
        super.onDown_Err(msg);

        lnlDown.setEnabled(true);
    }
}
