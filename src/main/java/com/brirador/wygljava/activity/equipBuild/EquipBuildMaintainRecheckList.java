/*
 * Shows the logged-in user's locally stored building maintenance rechecks and moves them between
 * the device and the server. A radio group picks unchecked or checked records, and a tap or a QR
 * scan opens the detail screen for one record. The up button sends unuploaded rows through the
 * base class's upload hooks (Upload_GetList, Upload_GetFileList, Upload_Do, Upload_CallBack,
 * onUpload_Succ). The down button first wipes the local recheck table, then uses the download
 * hooks (Down_GetIDList, Down_GetList, Down_Save, onDown_Succ or onDown_Err). The DownUpDoing flag
 * and the isEmtpy flag are shared between these paths and the HTTP callbacks.
 */
package com.brirador.wygljava.activity.equipBuild;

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
import com.brirador.wygljava.adapter.BuildMaintainRecheckAdapter;
import com.brirador.wygljava.adapter.ListEmptyAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_MaintainPlan;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_MaintainPlanRecheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_GetRecheckIDList;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_SaveRecheck;
import com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.MessageBox;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.List;

public class EquipBuildMaintainRecheckList extends BaseActivityUpload {
    private static final String TAG = "EquipBuildMaintainRecheckList";

    RadioGroup rdgIsCheck;
    ListView lsvMaintain;

    TextView txvCount;
    TextView txvDownCount;
    TextView txvUpCount;
    LinearLayout lnlUp;
    LinearLayout lnlDown;

    /**
     * BLL reads and writes the local recheck table, while BLLOn only builds server request beans;
     * Ent is created in onCreate and not read anywhere else in this class.
     */
    B_MaintainPlanRecheck_Sql BLL;
    MaintainPlanE Ent;
    B_MaintainPlan BLLOn;
    /**
     * Shared result holder reused by the download click, the QR lookup and initData; bindList and
     * initUpCount each create their own instead.
     */
    ReturnCodeE rc = new ReturnCodeE();

    /**
     * Filled from the record list of a Build203020 response in onHttpSuccess.
     */
    List<IDEntity> DonwIDs;

    RadioButton rb0;
    RadioButton rb1;

    static final int DETAIL_CODE = 100;
    static final int WIN_MODEL_REQUEST_QR = 9010;
    /**
     * Set to 1 when a download starts and to 0 in initData; while it is 1, onHttpFinish leaves the
     * progress dialog open so the multi-step download keeps it visible.
     */
    int DownUpDoing = 0;   //0 无   1下载
    int UpCount = 0;       //需要上传的条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_build_maintain_recheck_list);

        // The stores must exist before initData, because bindList and initUpCount query BLL
        // straight away.
        BLL = new B_MaintainPlanRecheck_Sql(this);
        Ent = new MaintainPlanE();
        BLLOn =new B_MaintainPlan();

        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The upload task and every listener below are rebuilt on each resume, so they are never
        // used before the activity is visible.
        mHttpUpload = new UploadTask(this, this, this);

        mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                Intent intent = new Intent(EquipBuildMaintainRecheckList.this, MipcaActivityCapture.class);
                startActivityForResult(intent, WIN_MODEL_REQUEST_QR);
            }
        });

        lnlUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts again from the database instead of trusting the UpCount field, which may
                // be stale after the detail screen saved changes.
                if (initUpCount() <= 0) {
                    toastShow("你没有需要上传的维保！", 2000);
                    return;
                }

                // Passes FILE_KIND as the photo kind value; Upload_GetFileList selects photos by
                // the file kind it is given.
                mHttpUpload.runRunnableUpload("正在上传维保", 1, FILE_KIND);
            }
        });

        lnlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A download is refused while any local recheck is still unuploaded, because the
                // next step deletes every local row and that work would be lost.
                int UpCount = initUpCount();
                if (initUpCount() > 0) {
                    toastShow("你有" + UpCount + "条维保抽查需上传，请上传后再下载！", 2000);
                    return;
                }

                //清空物理库
                rc = BLL.deleteAll();
                // Here a code of 0 counts as failure too, so deleteAll must return a positive code
                // on success.
                if (rc.Code <= 0) {
                    showOpErr(rc);
                    return;
                }

                // The flag is set and the button disabled before the download starts; onDown_Succ
                // and onDown_Err re-enable the button.
                DownUpDoing = 1;
                lnlDown.setEnabled(false);

                mHttpUpload.runRunnableDownload("正在下载维保抽查", 20);

            }
        });

        rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each tab change re-queries the database rather than filtering the current
                // adapter.
                bindList();
            }
        });

        lsvMaintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //isempty过滤空白
                if (!isEmtpy) {
                    // Guarded by isEmtpy because the ListEmptyAdapter row is a placeholder, not a
                    // MaintainPlanE.
                    MaintainPlanE ent = (MaintainPlanE) lsvMaintain.getAdapter().getItem(i);
                    goDetail(ent);
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case DETAIL_CODE:
                //重新加载数据
                if (resultCode == this.RESULT_OK) {
                    // The detail screen may have saved a recheck, so both the list and the
                    // pending-upload badge are refreshed.
                    bindList();
                    initUpCount();
                }
                break;


            case WIN_MODEL_REQUEST_QR:
                if (resultCode == this.RESULT_OK) {

                    String sResult = data.getStringExtra("result");
                    // The scan result is split on "∝" and needs at least four fields; only the
                    // first is read, and it must parse as a long or the code is rejected.
                    String[] split = sResult.split("∝");

                    if (split.length >= 4) {

                        long EquipID;
                        try {
                            EquipID = Long.valueOf(split[0]);
                        } catch (NumberFormatException e) {
                            toastShow("二维码格式不正确:" + sResult, Toast.LENGTH_SHORT);
                            // Leaves the switch, so no detail screen opens for a non-numeric ID.
                            break;
                        }

                        // Finds the scanned equipment's rechecks in any state and for any user,
                        // unchecked first and then by earliest begin date; if there is no match,
                        // the detail screen opens without an ID.
                        GetListByQueryE req = new GetListByQueryE(" And A.EquipID=" + EquipID, " A.ReCheckStatus asc,A.BeginDate asc");
                        List<MaintainPlanE> Ents = BLL.getByQuery(req, rc);
                        if (Ents == null || Ents.size() <= 0) {
                            goDetail(null);
                        } else {
                            goDetail(Ents.get(0));
                        }


                    } else {
                        toastShow("二维码格式不正确:" + sResult, Toast.LENGTH_SHORT);
                    }

                }

                break;

        }

    }

    private void initView() {
        mTitleBar = (HomeTitleBar) findViewById(R.id.search_title_lay);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("建筑抽查");

        //右侧按钮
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

        rb0.setText("未抽查");
        rb1.setText("已抽查");

    }

    private void initData() {
        Intent intent = getIntent();
        // A caller may override the default title through the setCenterTitle extra.
        if (intent.hasExtra("setCenterTitle")) {
            mTitleBar.setCenterTitle(intent.getStringExtra("setCenterTitle"));
        }

        DownUpDoing = 0;

        bindList();
        initUpCount();

        //判断如果当前登录人，没有一条数据在物理库里。则获取待下载数量
        GetListByQueryE req = new GetListByQueryE(" and A.MonitorUserID=" + LocalStoreSingleton.getInstance().getUserId());
        // Only when the user has no local rows is the server asked for pending IDs, so that the
        // count of downloadable rechecks can be shown as a badge.
        if (BLL.getCountByQuery(req, rc) <= 0) {

            runRunnable();

        }
    }

    /**
     * Counts every local row whose IsUpload is null or 0, regardless of user. The badge is only
     * shown here and never hidden; onUpload_Succ hides it.
     */
    private int initUpCount() {
        //需要上传的条数
        ReturnCodeE rc = new ReturnCodeE();
        GetListByQueryE req = new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 ");

        UpCount = BLL.getCountByQuery(req, rc);
        if (UpCount > 0) {
            txvUpCount.setText(UpCount + "");
            txvUpCount.setVisibility(View.VISIBLE);
        }

        return UpCount;
    }

    private void goDetail(MaintainPlanE ent) {

        Intent intent = new Intent(EquipBuildMaintainRecheckList.this, EquipBuildMaintainRecheckDetail.class);
        if (ent != null) {
            intent.putExtra("ID", ent.ID);
        }
        startActivityForResult(intent, DETAIL_CODE);

    }

    private void bindList() {
        // rb0 maps to 0 and any other id, including -1 when nothing is checked, maps to 1.
        int ReCheckStatus = 0;      //0 未抽查  1 已抽查
        if (rdgIsCheck.getCheckedRadioButtonId() == R.id.rb0) {
            ReCheckStatus = 0;
        } else {
            ReCheckStatus = 1;
        }

        final ReturnCodeE rc = new ReturnCodeE();

        GetListByQueryE req = new GetListByQueryE();
        // For example, user 42 on the rb0 tab gives " and a.ReCheckStatus='0' and
        // A.MonitorUserID=42".
        req.Condition = " and a.ReCheckStatus='" + ReCheckStatus + "' and A.MonitorUserID=" + LocalStoreSingleton.getInstance().getUserId();
        req.OrderStr = " A.BeginDate asc,A.ID asc";
        req.PageIndex = 0;
        // Reads only the first page of up to 999 rows.
        req.PageSize = 999;

        List<MaintainPlanE> Ents = BLL.getByQuery(req, rc);

        // Only a negative code counts as an error here, unlike the deleteAll check, which also
        // rejects 0.
        if (rc.Code < 0) {

            MessageBox.AlertMessage(this, "操作失败。原因：" + rc.Summary);

            return;
        }

        // isEmtpy also controls item clicks and whether onHttpSuccess shows the download badge.
        if (Ents == null || Ents.size() <= 0) {
            isEmtpy = true;

            lsvMaintain.setAdapter(new ListEmptyAdapter(this));

        } else {
            isEmtpy = false;

            BuildMaintainRecheckAdapter adapter = new BuildMaintainRecheckAdapter(this, Ents);

            lsvMaintain.setAdapter(adapter);

        }

        // A null list from getByQuery is counted as 0.
        txvCount.setText("共" + (Ents == null ? 0 : Ents.size()) + "条");
    }

    /**
     * 获取待下载的抽查ID列表
     */
    private void runRunnable() {
        // Runs asynchronously through mHttpTask; the result arrives in onHttpSuccess and the
        // dialog closes in onHttpFinish.
        showLoadingMessage();
        MaintainPlanE_GetRecheckIDList req = new MaintainPlanE_GetRecheckIDList();
        req.ReCheckUserID = LocalStoreSingleton.getInstance().getUserId();
        req.ReCheckTime = DataUtils.getNowToFormatLong();
        BaseRequestBean bean = BLLOn.getRecheckIDList(req);
        mHttpTask.doRequest(bean);
    }


    //网络请求成功
    @Override
    public void onHttpSuccess(BaseResponseData baseData, String method) {
        super.onHttpSuccess(baseData, method);

        //获取抽查ID列表
        if (method.equals("Build203020")) {
            // Reads the size of the response's Record list for the pending-recheck response; the
            // badge is shown only when the current list is empty and at least one ID came back.
            int donwCount = baseData.Record.size();

            if (txvDownCount != null && donwCount > 0) {
                DonwIDs = JSON.parseArray(baseData.Record.toString(), IDEntity.class);

                if (isEmtpy) {
                    txvDownCount.setVisibility(View.VISIBLE);
                    txvDownCount.setText(donwCount + "");
                }
            }
        }
    }


    @Override
    public void onHttpFinish() {
        // The refresh spinner and dialog are closed after a 500 ms delay on mHandler.
        if (mRefreshLayout != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshComplete();
                }
            }, 500);
        }

        // While a download is running, onDown_Succ closes the dialog instead.
        if (DownUpDoing == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();
                }
            }, 500);
        }
    }

    /**
     * 上传前获取数据集
     */
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        // Picks up every unuploaded row, up to 9999 on the first page.
        GetListByQueryE req = new GetListByQueryE();
        req.Condition = " and ifnull(a.IsUpload,0)=0 ";

        req.PageIndex = 0;
        req.PageSize = 9999;

        return BLL.getByQuery_Upload(req, rc);
    }

    /**
     * 执行上传请求
     *
     * @param UpList
     */
    @Override
    public BaseResponseData Upload_Do(List UpList) {

        BaseRequestBean requestBean = BLLOn.SaveRecheck(UpList);
        return mHttpTask.doSyncRequest(requestBean);

    }

    /**
     * @param UpList 上传的对象集合
     */
    @Override
    public List<PhotoE> Upload_GetFileList(List UpList, final int FileKind, ReturnCodeE rc) {

        // Unchecked cast: every element of UpList must be a MaintainPlanE_SaveRecheck.
        List<MaintainPlanE_SaveRecheck> items = (List<MaintainPlanE_SaveRecheck>) UpList;

        String IDs = "";
        String FileServerIDs = "";

        for (MaintainPlanE_SaveRecheck ent : items) {
            // Builds comma lists; for example, records 5 and 8 with file IDs 11 and 12 give IDs
            // "5,8" and FileServerIDs "11,12".
            IDs += (IDs.length() > 0 ? "," : "") + ent.ID;

            FileServerIDs += (FileServerIDs.length() > 0 ? "," : "") + ent.ReCheckFileID;
        }

        //删除服务器文件
        mHttpUpload.deleteServerFileByFileID(this, FileServerIDs);

        B_Photo_Sql bllPhoto = new B_Photo_Sql(this);
        // Selects unuploaded photos that belong to these records and match the requested file
        // kind.
        String strPSql = " and a.IsUpload=0 and a.ClientTableID In(" + IDs + ") and FileKind=" + FileKind;

        List<PhotoE> photoItems = bllPhoto.GetByQuery(strPSql, rc);

        return photoItems;
    }


    @Override
    public ReturnCodeE Upload_CallBack(List UpList) {
        // Marking uploaded rows is left to the store.
        return BLL.Callback_Upload(UpList);
    }

    /**
     * 上传成功回调
     *
     * @param Title
     */
    @Override
    public void onUpload_Succ(String Title) {
        // Only hides the badge; the list itself is not rebound here.
        toastShow(Title, 500);

        txvUpCount.setVisibility(View.GONE);

        dialogDismiss();
    }

    /**
     * 获取下载ID集合
     *
     * @param rc
     */
    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {

        //下载维保ID
        MaintainPlanE_GetRecheckIDList req = new MaintainPlanE_GetRecheckIDList();
        // Synchronous call. On failure rc gets code -9010 and the network message, but the Record
        // list is still returned.
        req.ReCheckUserID = LocalStoreSingleton.getInstance().getUserId();
        req.ReCheckTime = DataUtils.getNowToFormatLong();

        BaseRequestBean requestBean = BLLOn.getRecheckIDList(req);
        BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);
        if (!responseData.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = responseData.NWErrMsg;
        }

        return responseData.Record;
    }

    /**
     * 获取下载内容
     *
     * @param IDList 下载的集合
     */
    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> IDList, ReturnCodeE rc) {

        String IDs = "";
        //转成集合形式
        List<IDEntity> ents = JSON.parseArray(IDList.toString(), IDEntity.class);

        for (IDEntity ID : ents) {
            IDs += (IDs.length() > 0 ? "," : "") + ID.ID;
        }

        BaseRequestBean requestBean = BLLOn.getByIDs(IDs);
        BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);
        if (!responseData.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = responseData.NWErrMsg;
        }

        return responseData.Record;
    }

    /**
     * 保存到DB
     *
     * @param DownList
     */
    @Override
    public ReturnCodeE Down_Save(List<JSONObject> DownList) {

        // Maps the server JSON onto MaintainPlanE objects before saving them in one batch.
        List<MaintainPlanE> Ents = JSON.parseArray(DownList.toString(), MaintainPlanE.class);

        return BLL.Save_Down(Ents);
    }

    /**
     * 下载成功
     *
     * @param Title
     */
    @Override
    public void onDown_Succ(String Title) {

        // check fires the change listener, which rebinds only when the selection actually changes;
        // the explicit bindList covers the case where rb0 was already checked.
        rdgIsCheck.check(R.id.rb0);   //加载
        bindList();

        if (isEmtpy) {
            // rb0 was just checked, so this always switches to rb1 to show checked records when no
            // unchecked ones were downloaded.
            rdgIsCheck.check(rdgIsCheck.getCheckedRadioButtonId() == R.id.rb0 ? R.id.rb1 : R.id.rb0);   //加载
            bindList();
        }

        dialogDismiss();

        txvDownCount.setVisibility(View.GONE);
        toastShow(Title, 500);

        // Re-enabled here and in onDown_Err, the two places where the disabled download button is
        // released.
        lnlDown.setEnabled(true);

    }

    @Override
    public void onDown_Err(String Title) {
        super.onDown_Err(Title);

        lnlDown.setEnabled(true);
    }

    /**
     * Stays true until bindList finds at least one row.
     */
    boolean isEmtpy = true;

    /**
     * Photo kind value passed to the upload task when the up button starts an upload.
     */
    private short FILE_KIND = 9101;
}
