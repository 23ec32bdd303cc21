/*
 * Android screen for equipment inspection that shows the current user's task and plan counts for
 * TASKDATE from the local store, and drives download, upload, list screens and QR scanning.
 * Downloading goes through mHttpUpload's staged callbacks: Down_GetIDList, Down_GetList and
 * Down_Save handle tasks, then Down_GetList_Child and Down_Save_Child handle plans and their check
 * items. The lstItem field carries check items between those two child steps. Uploading uses
 * Upload_GetList and Upload_Do, then Upload_GetFileList and Upload_CallBack, which both read the
 * item-save responses that Upload_Do leaves in lstItemS. bind redraws every counter after each
 * step finishes.
 */
package com.brirador.wygljava.activity.equip;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.RecognitionForRFIDActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Sum;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE_Sum;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.circleProgress.DonutProgress;
import com.soldatix.saoma.MipcaActivityCapture;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EquipInspectDesk extends BaseActivityUpload implements View.OnClickListener, UploadTask.DownloadImplementsChild {

    LinearLayout lnlTopTitle;
    LinearLayout lylt_ss;
    LinearLayout fmlScan;

    LinearLayout lnlTopBack;
    TextView txvTopTitle;
    TextView txvDownCount;
    TextView txvUpCount;
    TextView txvTaskUnCompCount;
    TextView txvTaskCompCount;
    TextView txvTaskDoingCount;
    TextView txvEquipUnCompCount;
    TextView txvEquipBugCount;
    TextView txvEquipReCheckCount;
    LinearLayout lnlUnCompTask;
    LinearLayout lnlCompTask;
    LinearLayout lnlDoingTask;

    LinearLayout lnlUnCompEquip;
    LinearLayout lnlBugEquip;
    LinearLayout lnlReCheckEquip;
    LinearLayout lnlDown;
    LinearLayout lnlUp;
    LinearLayout lnlStat;
    DonutProgress prgBar;

    /**
     * Shared user and precinct store; its user ID scopes every local query and remote request
     * below.
     */
    LocalStoreSingleton USER;
    /**
     * Inspection date for all counts, queries and list extras; it is set only in onCreate, to the
     * current moment.
     */
    Date TASKDATE;
    B_InspectTask_Sql bllOff;
    B_InspectTask bllOn;
    B_Photo_Sql bllFile;
    DatePickerDialog dpg;

    /**
     * Request code for the precinct settings screen, checked in onActivityResult.
     */
    private static final int TITLECODE = 2;
    /**
     * File kind passed to the upload runner when results are sent.
     */
    private static int FILE_KIND = 11;

    /**
     * Responses from the check-item save in Upload_Do, kept so Upload_GetFileList and
     * Upload_CallBack can read the client IDs the server returned.
     */
    List<BaseResponseData> lstItemS = new ArrayList<BaseResponseData>();
    /**
     * Check items gathered by Down_GetList_Child and held until Down_Save_Child saves them with
     * their plans.
     */
    List<CheckItemInspectE> lstItem = new ArrayList<CheckItemInspectE>();
    /**
     * Request codes for the scan screen and for the screens opened after a scan.
     */
    private static int WIN_MODEL_REQUEST_QR = 565;
    private static int WIN_MODEL_REQUEST_In = 566;
    private static int WIN_MODEL_REQUEST_ReCheck = 567;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_inspect_desk);

        // The local helpers must exist before initData, because bind reads from bllOff straight
        // away.
        USER = LocalStoreSingleton.getInstance();
        TASKDATE = new Date();

        bllOff = new B_InspectTask_Sql(this);
        bllOn = new B_InspectTask();
        bllFile = new B_Photo_Sql(this);
        // Views are looked up before initData, since bind writes into the count TextViews.
        initView();
        initData();
    }

    private void initView() {
        this.lnlTopTitle = (LinearLayout) super.findViewById(R.id.lnlTopTitle);
        this.lylt_ss = (LinearLayout) super.findViewById(R.id.lylt_ss);
        this.fmlScan = (LinearLayout) super.findViewById(R.id.fmlScan);
        this.lnlTopBack = (LinearLayout) super.findViewById(R.id.lnlTopBack);
        this.txvTopTitle = (TextView) super.findViewById(R.id.txvTopTitle);

        this.txvDownCount = (TextView) super.findViewById(R.id.txvDownCount);
        this.txvUpCount = (TextView) super.findViewById(R.id.txvUpCount);

        this.txvTaskUnCompCount = (TextView) super.findViewById(R.id.txvTaskUnCompCount);
        this.txvTaskCompCount = (TextView) super.findViewById(R.id.txvTaskCompCount);
        this.txvTaskDoingCount = (TextView) super.findViewById(R.id.txvTaskDoingCount);
        this.txvEquipUnCompCount = (TextView) super.findViewById(R.id.txvEquipUnCompCount);
        this.txvEquipBugCount = (TextView) super.findViewById(R.id.txvEquipBugCount);
        this.txvEquipReCheckCount = (TextView) super.findViewById(R.id.txvEquipReCheckCount);

        this.lnlUnCompTask = (LinearLayout) super.findViewById(R.id.lnlUnCompTask);
        this.lnlCompTask = (LinearLayout) super.findViewById(R.id.lnlCompTask);
        this.lnlDoingTask = (LinearLayout) super.findViewById(R.id.lnlDoingTask);
        this.lnlUnCompEquip = (LinearLayout) super.findViewById(R.id.lnlUnCompEquip);
        this.lnlBugEquip = (LinearLayout) super.findViewById(R.id.lnlBugEquip);
        this.lnlReCheckEquip = (LinearLayout) super.findViewById(R.id.lnlReCheckEquip);
        this.lnlDown = (LinearLayout) super.findViewById(R.id.lnlDown);
        this.lnlUp = (LinearLayout) super.findViewById(R.id.lnlUp);
        this.lnlStat = (LinearLayout) super.findViewById(R.id.lnlStat);

        this.prgBar = (DonutProgress) super.findViewById(R.id.prgBar);

    }

	@Override
	protected void onResume() {
		super.onResume();
        // Refreshes counts from the local store only, with no network check. It re-registers this
        // activity as the child download callback whenever the screen returns to the front.
        bind(false);
        mHttpUpload.setDownloadImplementsChild(this);
	}

    /** 以下为页面数据处理相关 **/
    private void initData() {

        // The true flag lets bind ask the server for task IDs when nothing for the date is stored
        // locally.
        bind(true);
        txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        lnlTopTitle.setOnClickListener(this);
        fmlScan.setOnClickListener(this);
        lnlUnCompTask.setOnClickListener(this);
        lnlDoingTask.setOnClickListener(this);
        lnlCompTask.setOnClickListener(this);
        lnlUnCompEquip.setOnClickListener(this);
        lnlBugEquip.setOnClickListener(this);
        lnlReCheckEquip.setOnClickListener(this);
        lnlStat.setOnClickListener(this);
        lnlUp.setOnClickListener(this);
        lnlDown.setOnClickListener(this);
        lylt_ss.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lylt_ss:
                // Opens RFID recognition with type 2 under request code 66; onActivityResult
                // rebinds whatever result comes back.
                Intent intent = new Intent(this, RecognitionForRFIDActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("ISRFID", true);
                startActivityForResult(intent, 66);
                break;
            case R.id.lnlStat:
                startActivity(MenuUtils.GetWebviewIntent(EquipInspectDesk.this, MenuUtils.GetOAMenuUrl(30)));
                break;
            case R.id.lnlBugEquip:
                Intent buglist = new Intent(this, EquipInspectEquipListBug.class);
                // Filter values for the target list; every list gets the date as a yyyy-MM-dd
                // string.
                buglist.putExtra("InspectStatus", (short) 0);
                buglist.putExtra("TASKDATE", new SimpleDateFormat("yyyy-MM-dd").format(TASKDATE));
                startActivity(buglist);
                break;
            case R.id.lnlReCheckEquip:
                Intent recheckList = new Intent(this, EquipInspectEquipListRecheck.class);
                recheckList.putExtra("ReCheckStatus", (short) 1);
                recheckList.putExtra("TASKDATE", new SimpleDateFormat("yyyy-MM-dd").format(TASKDATE));
                startActivity(recheckList);
                break;
            case R.id.lnlUnCompEquip:
                Intent list = new Intent(this, EquipInspectEquipList.class);
                list.putExtra("PlanStatus", (short) 0);
                list.putExtra("InspectStatus", (short) 0);
                list.putExtra("TASKDATE", new SimpleDateFormat("yyyy-MM-dd").format(TASKDATE));
                startActivity(list);
                break;
            case R.id.lnlUp:
                // 上传
                if (bllOff.plan_GetUpCount(new ReturnCodeE()) > 0) {
                    mHttpUpload.runRunnableUpload("正在上传巡检结果", 1, FILE_KIND);
                } else {
                    toastShow("您没有需要上传的巡检项目", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.lnlDown:
                // 下载
                downTask();
                break;
            case R.id.lnlTopTitle:
                Intent intentPreSet = new Intent(EquipInspectDesk.this, SettingPrecinctActivity.class);
                startActivityForResult(intentPreSet, TITLECODE);
                break;
            case R.id.lnlDoingTask:
            case R.id.lnlCompTask:
            case R.id.lnlUnCompTask:
                Intent listTask = new Intent(this, EquipInspectTaskListActivity.class);
                // Three task tiles share one list screen and differ only in the status extra: 1
                // for in progress, 2 for completed, 0 for not completed.
                if (view.getId() == R.id.lnlDoingTask)
                    listTask.putExtra("extra_inspect_status", 1);
                else if (view.getId() == R.id.lnlCompTask)
                    listTask.putExtra("extra_inspect_status", 2);
                else listTask.putExtra("extra_inspect_status", 0);
                listTask.putExtra("extra_task_date", new SimpleDateFormat("yyyy-MM-dd").format(TASKDATE));
                startActivity(listTask);
                break;
            case R.id.fmlScan:
                // The scan result comes back under WIN_MODEL_REQUEST_QR and is handled by
                // doAfterScanQrCode.
                Intent intentAdd = new Intent(this, MipcaActivityCapture.class);
                startActivityForResult(intentAdd, WIN_MODEL_REQUEST_QR);
                break;
            default:
                break;
        }
    }

    /**
     * Labels the date as "今天" when its yyyy-MM-dd string matches today's; otherwise it formats it
     * as month and day, so March 5 becomes "03月05日".
     */
    private String getTaskDate() {
        String datePass = "";
        if (DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd").equals(DataUtils.getNowToFormatShort())) {
            datePass = "今天";
        } else {
            datePass = (new SimpleDateFormat("MM月dd日")).format(TASKDATE);
        }
        return datePass;
    }

    /**
     * 任务下载
     */
    private void downTask() {
        // Download is blocked while results are waiting to upload, because the next step deletes
        // local tasks. With 3 pending results the user sees a toast, the upload badge shows 3, and
        // nothing is deleted.
        ReturnCodeE codeE = new ReturnCodeE();
        int upCount = bllOff.plan_GetUpCount(codeE);
        if (upCount > 0) {
            toastShow("你有" + upCount + "条巡检结果需上传，请先上传再下载！", 500);
            txvUpCount.setVisibility(View.VISIBLE);
            txvUpCount.setText("" + upCount);
            return;
        }

        // Clears stored tasks for this date and user before refilling them; a code of zero or
        // below counts as failure and stops the download.
        ReturnCodeE reCode = bllOff.task_DeleteAll(TASKDATE, USER.getUserId());
        if (reCode.Code <= 0) {
            showOpErr(reCode);
            return;
        }
        // The button stays disabled until onDown_Succ or onDown_Err enables it again. lstItem is
        // cleared so items left from an earlier run are not saved with the new plans.
        lnlDown.setEnabled(false);
        lstItem.clear();
        mHttpUpload.runRunnableDownload("下载任务", 1);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String tranCode) {
        super.onHttpSuccess(result, tranCode);
        // Handles the reply for tran code 203101 and compares the number of remote records with
        // the number of plans stored locally for the date. For example, 5 remote against 2 local
        // shows a badge of 5 and a prompt to download; 0 remote hides the badge.
        if (tranCode.equals("203101")) {
            // 提示有任务要下载
            int taskCount = result.Record.size();
            int downCount = bllOff.plan_GetTotalCount(
                    " and Date(a.TaskDate)='" + DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd") + "'", new ReturnCodeE());

            if (txvDownCount != null && taskCount > downCount) {
                txvDownCount.setText("" + taskCount);
                txvDownCount.setVisibility(View.VISIBLE);
                toastShow("你有" + taskCount + "条巡检任务，请下载巡检任务！", Toast.LENGTH_SHORT);
            } else {
                txvDownCount.setVisibility(View.GONE);
                toastShow("你没有巡检任务！", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE reCode) {

        // Sends a blocking request for the user's task IDs, passing the date with its time part.
        // On failure it sets code -9010 with the network message and still returns the record
        // list.
        BaseRequestBean input = bllOn.task_GetIDList(USER.getUserId(), DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd HH:mm:ss"));
        BaseResponseData result = mHttpTask.doSyncRequest(input);
        if (!result.isSuccess()) {
            reCode.Code = -9010;
            reCode.Summary = result.NWErrMsg;
            return result.Record;
        }

        return result.Record;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> IDList, ReturnCodeE reCode) {

        List<IDEntity> lstIDEntity = null;
        try {
            // If the ID list cannot be parsed, the list is empty and the IDs string stays empty.
            lstIDEntity = JSON.parseArray(IDList.toString(), IDEntity.class);
        } catch (Exception e) {
            lstIDEntity = new ArrayList<IDEntity>();
        }
        String strIDs = "";
        // Joins the IDs with commas, so IDs 4, 7 and 9 become "4,7,9" for the in() condition
        // below.
        for (IDEntity idEntity : lstIDEntity)
            strIDs += (strIDs.length() > 0 ? "," : "") + idEntity.ID;

        // Fetches full task rows for those IDs, limited to the precinct currently selected.
        BaseRequestBean input = bllOn.task_GetByQuery(new GetListByQueryE(" and a.ID in(" + strIDs + ") and a.PrecinctID="
                + LocalStoreSingleton.getInstance().getPrecinctID()));
        BaseResponseData result = mHttpTask.doSyncRequest(input);
        if (!result.isSuccess()) {
            reCode.Code = -9010;
            reCode.Summary = result.NWErrMsg;
            return result.Record;
        }

        return result.Record;
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> lstResult) {
        // Converts the server rows into local task entities and saves them in one call; the
        // store's return code is passed back to the runner.
        List<InspectTaskE> lstLocalE = JSON.parseArray(lstResult.toString(), InspectTaskE.class);
        ReturnCodeE reCode = bllOff.task_Save(lstLocalE);
        return reCode;
    }

    @Override
    public void onDown_Succ(String subTranCode) {
        // Redraws counts from the newly stored data, then closes the progress dialog and enables
        // the download button again.
        bind(false);
        toastShow(subTranCode, 500);
        super.dialogDismiss();
        lnlDown.setEnabled(true);
    }

    public void onDown_Err(String errMsg) {
        super.onDown_Err(errMsg);
        // Enables the button again after the base class has handled the error, so the user can
        // retry.
        lnlDown.setEnabled(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<JSONObject> Down_GetList_Child(List<JSONObject> IDList, ReturnCodeE reCode) {
        // Makes two blocking requests for the same task IDs, first for plans and then for check
        // items. The plans are returned to the runner, while the items are only stashed in
        // lstItem. A failure in either request sets code -9010.
        List<IDEntity> lstIDEntity = null;
        try {
            lstIDEntity = JSON.parseArray(IDList.toString(), IDEntity.class);
        } catch (Exception e) {
            lstIDEntity = new ArrayList<IDEntity>();
        }
        String strIDs = "";
        for (IDEntity idEntity : lstIDEntity)
            strIDs += (strIDs.length() > 0 ? "," : "") + idEntity.ID;

        BaseRequestBean input = bllOn.plan_GetByQuery(new GetListByQueryE(" and a.TaskID in(" + strIDs + ")"));
        BaseResponseData result = mHttpTask.doSyncRequest(input);
        if (!result.isSuccess()) {
            reCode.Code = -9010;
            reCode.Summary = result.NWErrMsg;
            return result.Record;
        }

        BaseRequestBean inputC = bllOn.item_GetByQuery(new GetListByQueryE(" and a.TaskID in(" + strIDs + ")"));
        BaseResponseData resultC = mHttpTask.doSyncRequest(inputC);
        if (!resultC.isSuccess()) {
            reCode.Code = -9010;
            reCode.Summary = resultC.NWErrMsg;
            return result.Record;
        }
        List<CheckItemInspectE> lstLocalCheckE;
        try {
            lstLocalCheckE = JSON.parseArray(resultC.Record.toString(), CheckItemInspectE.class);
        } catch (Exception e) {
            lstLocalCheckE = new ArrayList<CheckItemInspectE>();
        }
        // Items from several batches add up here until Down_Save_Child clears the list.
        lstItem.addAll(lstLocalCheckE);

        return result.Record;
    }

    @Override
    public ReturnCodeE Down_Save_Child(List<JSONObject> lstResult) {

        List<InspectPlanE> lstLocalE;
        try {
            // Plan rows that fail to parse become an empty list, but the stashed check items are
            // still passed to plan_Save.
            lstLocalE = JSON.parseArray(lstResult.toString(), InspectPlanE.class);
        } catch (Exception e1) {
            lstLocalE = new ArrayList<InspectPlanE>();
        }

        // Saves plans together with every item stashed since the last save, then clears the list
        // so each batch writes only its own items.
        ReturnCodeE reCode = bllOff.plan_Save(lstLocalE, lstItem);
        lstItem.clear();
        return reCode;
    }

    @Override
    public void onDown_Progress_Child(String subTranCode, int subDownCount, int subOffCount, int subTotleCount,
                                      int subDownAllCount, int subOffAllCount, int title) {
        // Returns early when the total is zero or less, so the percentages below never divide by
        // zero.
        if (subTotleCount <= 0) return;
        // Each percentage is min(count × step, total) × 100 / total, using integer division. With
        // total 45, count 2 and step 20 this gives 40 × 100 / 45, which shows as 88%.
        String strCurDown = subTranCode + "，共" + subTotleCount + "条，已完成"
                + (subDownCount * subOffCount > subTotleCount ? subTotleCount : subDownCount * subOffCount) * 100
                / subTotleCount + "%\n下载计划，已完成"
                + (subDownAllCount * subOffAllCount > subTotleCount ? subTotleCount : subDownAllCount * subOffAllCount) * 100
                / subTotleCount + "%";
        showLoadingMessage(strCurDown, false, false);
    }

    private void bind(boolean isDown) {

        // One code object is reused for all three local reads. A failed read shows a toast, but
        // the screen still draws, using zeros from default summaries.
        ReturnCodeE reCode = new ReturnCodeE();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        InspectTaskE_Sum task = bllOff.task_GetSumInfo(simpleDate.format(TASKDATE), USER.getUserId(), reCode);
        if (reCode.Code <= 0)
            toastShow("任务数据读取失败！原因：" + reCode.Summary, 500);

        if (task == null)
            task = new InspectTaskE_Sum();

        txvTaskUnCompCount.setText("" + task.UnCompCount);
        txvTaskCompCount.setText("" + task.CompCount);
        txvTaskDoingCount.setText("" + task.DoingCount);
        // With no local tasks and isDown set, an asynchronous ID request goes out and its reply
        // arrives in onHttpSuccess. Once tasks exist locally, the download badge is hidden.
        if (task.TotalCount <= 0) {
            if (isDown) {
                BaseRequestBean input = bllOn.task_GetIDList(USER.getUserId(), DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd HH:mm:ss"));
                mHttpTask.doRequest(input);
            }
        } else {
            txvDownCount.setVisibility(View.GONE);
        }

        InspectPlanE_Sum checkSum = bllOff.plan_GetSumInfo(simpleDate.format(TASKDATE), USER.getUserId(), reCode);
        if (reCode.Code <= 0)
            toastShow("任务数据读取失败！原因：" + reCode.Summary, 500);

        if (checkSum == null)
            checkSum = new InspectPlanE_Sum();

        txvEquipUnCompCount.setText("" + checkSum.UnCompCount);
        txvEquipReCheckCount.setText("" + checkSum.ReCheckCount);
        txvEquipBugCount.setText("" + checkSum.BugCount);

        // 设置百分比
        prgBar.setMax(100);
        // Completion is CompCount × 100 / TotalCount, rounded half up, so 2 of 3 gives 66.67 and
        // shows 67%. A total of zero shows 0% instead of dividing.
        int completePercent = checkSum.TotalCount == 0 ? 0 : new BigDecimal(checkSum.CompCount * 100F / checkSum.TotalCount).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue();
        prgBar.setProgress(completePercent);
        prgBar.setText(completePercent + "%");

        // Reads the pending-upload count that sets the upload badge.
        int upCount = bllOff.plan_GetUpCount(reCode);
        if (upCount > 0) {
            txvUpCount.setVisibility(View.VISIBLE);
            txvUpCount.setText(upCount > 100 ? "99" : ("" + upCount));
        } else txvUpCount.setVisibility(View.GONE);
    }

    /** *****************************  Upload function ************************* */

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public List Upload_GetList(ReturnCodeE reCode) {
        List lstUp;
        GetListByQueryE input = new GetListByQueryE();
        // Selects the current user's local plans that are not yet uploaded, with their check items
        // attached, as the batch for Upload_Do.
        input.Condition = " and a.IsUpLoad=0 and b.TaskUserID=" + LocalStoreSingleton.getInstance().getUserId();
        lstUp = bllOff.EquipInspect_Upload(input);
        return lstUp;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public BaseResponseData Upload_Do(List lstRQ) {

        // Sends every check item from all plans in one request before the plans, and keeps that
        // response in lstItemS for the file and callback steps. The local lstItem list here is
        // separate from the download field of the same name.
        this.lstItemS.clear();

        List<CheckItemInspectE_Save> lstItem = new ArrayList<CheckItemInspectE_Save>();
        for (InspectPlanE_Save plan : (List<InspectPlanE_Save>) lstRQ) {
            for (CheckItemInspectE_Save item : plan.lstCheck_Save) {
                lstItem.add(item);
            }
        }
        BaseRequestBean inputC = bllOn.item_Save(lstItem);
        BaseResponseData resultC = mHttpTask.doSyncRequest(inputC);
        this.lstItemS.add(resultC);

        // The plan save response is the one returned to the runner; the item response is reachable
        // only through lstItemS.
        BaseRequestBean input = bllOn.plan_Save(lstRQ);
        BaseResponseData result = mHttpTask.doSyncRequest(input);
        return result;
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List resultS, int FILE_KIND, ReturnCodeE reCode) {
        List<PhotoE> lstPhoto = new ArrayList<PhotoE>();
        boolean isSuccess = true;
        String strIDs = "";
        for (BaseResponseData result : lstItemS) {
            List<JSONObject> record = result.Record;
            if (!result.NWRespCode.equals("000") && !result.NWRespCode.equals("0000") && !result.NWRespCode.equals("00000"))
                isSuccess = false;
            {
                if (record != null && record.size() > 0) {
                    for (int i = 0; i < record.size(); i++) {
                        strIDs += "," + record.get(i).getInteger("ClientID");
                    }
                }
            }
        }

        // If IDs were found, it loads the photos for them that are not yet uploaded. If no IDs
        // were found and a response failed, it reports code -1 and a network message; with no IDs
        // and no failure it returns an empty list.
        if (strIDs.length() > 1) {
            strIDs = strIDs.substring(1, strIDs.length());
            lstPhoto = bllFile.GetByQuery(" and ClientTableID in(" + strIDs + ") and FileKind in(10,11) and IsUpload=0 ", reCode);
        } else {
            if (!isSuccess) {
                reCode.Code = -1;
                reCode.Summary = "上传失败，请检查网络！";
            }
        }

        return lstPhoto;
    }

    /**
     * 上传回调处理
     */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ReturnCodeE Upload_CallBack(List lstRQ) {

        // Passes both the uploaded plans and the stored item responses to the local store, so
        // Upload_Do must have run in the same cycle.
        ReturnCodeE reCode = bllOff.UploadCallback(lstRQ, lstItemS);

        return reCode;
    }

    @Override
    public void onUpload_Succ(String subTranCode) {
        toastShow(subTranCode, 500);
        // Redraws counts after upload so the pending badge and percentages reflect the uploaded
        // rows.
        bind(false);
        super.dialogDismiss();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The three checks are independent ifs, so each request code is tested whatever the others
		// do.
		if (requestCode == WIN_MODEL_REQUEST_QR && resultCode == RESULT_OK) {
			doAfterScanQrCode(this, data, bllOff, TASKDATE);
		}
		// 更换园区后
		if (requestCode == TITLECODE && resultCode != RESULT_CANCELED) {
			// Any result other than cancelled from the precinct screen updates the title and
			// rebinds with a remote check, since the precinct can change which tasks apply.
			txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());
			bind(true);
		}
		if (requestCode == 66) {
			// After RFID recognition the screen always rebinds, whatever the result code.
			bind(true);
		}

	}

	/**
	 * 扫描二维码后
	 */
	public static void doAfterScanQrCode(Activity activity, Intent data, B_InspectTask_Sql bllOff, Date TASKDATE) {
		// The method is static, so other screens can use it by passing their own store and date.
		// The scan text splits on "∝" and needs at least four parts, with a numeric first part as
		// the ID. With exactly five parts, the fifth must parse to 2. For example, "123∝a∝b∝c"
		// gives ID 123, while a fifth part of 1 is rejected with a toast.
		String strScanID = data.getStringExtra("result");
		String[] strScanIDs = strScanID.split("∝");
		if (strScanIDs.length >= 4) {
			long lPlanID = 0;
			try {
				lPlanID = Long.valueOf(strScanIDs[0]);
				if (strScanIDs.length == 5) {
					if (Integer.valueOf(strScanIDs[4]) != 2) {
						Toast.makeText(activity, "二维码格式不正确:" + strScanID, Toast.LENGTH_SHORT).show();
						return;
					}
				}
			} catch (Exception e2) {
				Toast.makeText(activity, "二维码格式不正确:" + strScanID, Toast.LENGTH_SHORT).show();
				return;
			}

			String strTaskDate = DataUtils.getDateStrFormat(TASKDATE, "yyyy-MM-dd");

			GetListByQueryE input = new GetListByQueryE();
			// Counts the user's plans on this date whose ParentID is the scanned ID. A count above
			// zero means the scanned ID groups child plans, which opens the group list.
			input.Condition = " and Date(b.TaskDate)='" + strTaskDate + "' and b.TaskUserID=" + LocalStoreSingleton.getInstance().getUserId()
					+ " and a.ParentID=" + lPlanID;
			int houseCount = bllOff.plan_GetCountByQuery(input, new ReturnCodeE());
			Intent intent = new Intent();
			// The two branches differ only in precedence. The first opens the group list whenever
			// children exist, even if a plan matches the ID itself. The second prefers the
			// matching plan and falls back to the group list only when no plan exists.
			if (GlobalApplication.getInstance().isYangGuangCheng(activity)) {
				InspectPlanE plan = bllOff.plan_GetByEquipID(lPlanID, new ReturnCodeE());
				if (houseCount > 0) {
					intent.setClass(activity, EquipInspectEquipHouseList.class);
					intent.putExtra("EquipHouseID", lPlanID);
					intent.putExtra("TASKDATE", strTaskDate);
					activity.startActivityForResult(intent, WIN_MODEL_REQUEST_In);
				} else if (plan == null) {
					Toast.makeText(activity, "你尚未下载巡检任务或此设备暂不需巡检！", Toast.LENGTH_SHORT).show();
				} else {
					intent.setClass(activity, EquipInspectItemList.class);
					intent.putExtra("EquipID", lPlanID);
					intent.putExtra("EquipCode", plan.EquipCode);
					intent.putExtra("EquipName", plan.EquipName);
					intent.putExtra("TASKDATE", strTaskDate);
					intent.putExtra("OperationType", plan.OperationType);
					activity.startActivityForResult(intent, WIN_MODEL_REQUEST_In);
				}
			} else {
				// When neither a matching plan nor child plans exist, the user is told the task is
				// not downloaded or the equipment needs no inspection.
				InspectPlanE plan = bllOff.plan_GetByEquipID(lPlanID, new ReturnCodeE());
				if (plan == null) {
					if (houseCount > 0) {
						intent.setClass(activity, EquipInspectEquipHouseList.class);
						intent.putExtra("EquipHouseID", lPlanID);
						intent.putExtra("TASKDATE", strTaskDate);
						activity.startActivityForResult(intent, WIN_MODEL_REQUEST_In);
					} else {
						Toast.makeText(activity, "你尚未下载巡检任务或此设备暂不需巡检！", Toast.LENGTH_SHORT).show();
					}
				} else {
					intent.setClass(activity, EquipInspectItemList.class);
					intent.putExtra("EquipID", lPlanID);
					intent.putExtra("EquipCode", plan.EquipCode);
					intent.putExtra("EquipName", plan.EquipName);
					intent.putExtra("TASKDATE", strTaskDate);
					intent.putExtra("OperationType", plan.OperationType);
					activity.startActivityForResult(intent, WIN_MODEL_REQUEST_In);
				}
			}
		} else {
			Toast.makeText(activity, "二维码格式不正确:" + strScanID, Toast.LENGTH_SHORT).show();
		}
	}
}
