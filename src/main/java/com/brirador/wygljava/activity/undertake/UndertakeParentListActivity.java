/*
 * Shows the first-level check categories of one undertake record from the local database, filtered
 * by checked or unchecked, and lets the user download them, upload results and submit the record.
 * initData reads the record ID, submit status and JSON record from the Intent, then asks the
 * server for the category IDs; the reply is compared with the local count to show how many are
 * waiting to be downloaded. onResume rebinds the list and wires the buttons: download first saves
 * the record locally and then starts mHttpUpload's download, upload sends unuploaded detail rows
 * and their photos, and submit needs every category checked and uploaded. The Down_ and Upload_
 * overrides supply the steps of BaseActivityUpload's download and upload, sharing RecordID, the rc
 * return code and the parentIDs string.
 */
package com.brirador.wygljava.activity.undertake;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.undertake.bean.UndertakeListBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeSql;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class UndertakeParentListActivity extends BaseActivityUpload {
    /**
     * Intent extra keys read in initData: the record ID as a long, the submit status as an int
     * that is cast to short, and the record as a JSON string parsed into UndertakeListBean.
     */
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_SUBMIT_STATUS = "extra_submit_status";
    public static final String EXTRA_JSON = "extra_json";

    /**
     * Binds QualityRecordDetailParentE rows; it wraps the same list instance as lstParent, so
     * BindParent can refill that list in place and then notify.
     */
    public class ParentAdapter extends ArrayAdapter<QualityRecordDetailParentE> {
        private LayoutInflater INFLATER;
        List<QualityRecordDetailParentE> lst;
        /**
         * Fixed at construction: true when the stored company ID equals "4", which hides both
         * score views on every row.
         */
        private boolean isGuBei;

        public ParentAdapter(Context context, List<QualityRecordDetailParentE> _List) {
            super(context, 0, _List);
            this.lst = _List;
            INFLATER = LayoutInflater.from(context);

            isGuBei = LocalStoreSingleton.getInstance().getCompanyID().equals("4") ? true : false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final QualityRecordDetailParentE model = getItem(position);
            final ViewHolder holder;

            // A new row stores its ViewHolder with the layout ID as the tag key; a recycled row
            // reads it back with the same key.
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.basic_list_item_qualityrecord_parent, parent, false);

                holder = new ViewHolder();
                convertView.setTag(R.layout.basic_list_item_qualityrecord_parent, holder);

                holder.txvParentItemName = convertView.findViewById(R.id.txvParentItemName);

                holder.txvItemCount = convertView.findViewById(R.id.txvItemCount);
                holder.txvParentAncestorName = convertView.findViewById(R.id.txvParentAncestorName);
                holder.txvItemScore = convertView.findViewById(R.id.txvItemScore);
                holder.txvCheckScore = convertView.findViewById(R.id.txvCheckScore);
                holder.txvIdx = convertView.findViewById(R.id.txvIdx);
                holder.txvAbout = convertView.findViewById(R.id.txvabout);
                // Saves the layout's original text colors once per row view, so a recycled row
                // that was turned red can be set back.
                holder.defaultCheckColor = holder.txvCheckScore.getTextColors();
            } else
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_qualityrecord_parent);

            holder.txvParentItemName.setText(model.ParentItemName);
            holder.txvParentAncestorName.setText(model.ParentAncestorName);
            holder.txvItemCount.setText(String.format("共%s项", model.ItemCount));
            // Index is 1-based: position 0 shows 1.
            holder.txvIdx.setText("" + (position + 1));

            if (isGuBei) {
                holder.txvItemScore.setVisibility(View.GONE);
                holder.txvCheckScore.setVisibility(View.GONE);
            } else {
                // Scores are rounded to whole numbers for display, e.g. ItemScore 9.6 and
                // CheckScore 7.4 show as (共10分) and 7分.
                holder.txvItemScore.setText(String.format("(共%s分)", Math.round(model.ItemScore)));
                holder.txvCheckScore.setText(String.format("%s分", Math.round(model.CheckScore)));
                // Compares the unrounded float scores: when they differ the checked score turns
                // red; when they are equal the saved default colors are restored.
                if (model.ItemScore != model.CheckScore)
                    holder.txvCheckScore.setTextColor(Color.parseColor("#ff0000"));
                else
                    holder.txvCheckScore.setTextColor(holder.defaultCheckColor);
                // The involvement line is set only when scores are shown.
                holder.txvAbout.setText(getValueText(model.InvolveCheckScore, model.InvolveItemScore));

            }

            return convertView;
        }

        /**
         * 涉及总分与涉及得分（得分标红）
         */
        private Spanned getValueText(float involveCheckScore, float involveItemScore) {
            // Built as HTML so that only the involved checked score is red; both values go through
            // Utils.getRound with 2 as the second argument.
            return Html.fromHtml("涉及总分: " + Utils.getRound(involveItemScore, 2)
                    + ",涉及得分: <font color='#FF0000'>" + Utils.getRound(involveCheckScore, 2) + "</font>");
        }

        private class ViewHolder {
            public TextView txvParentItemName;

            public TextView txvItemCount;
            public TextView txvParentAncestorName;
            public TextView txvItemScore;
            public TextView txvCheckScore;
            /**
             * Not a view: holds the default colors captured in getView.
             */
            public ColorStateList defaultCheckColor;
            public TextView txvIdx;
            /**
             * 显示：包含关系
             */
            public TextView txvAbout;
        }
    }


    LinearLayout lnlTopBack;
    LinearLayout lnlTopOp;
    TextView txvTopOp;
    TextView txvTopTitle;
    LinearLayout lnlTopTitle;

    ListView lsvParent;
    TextView txvCount;
    LinearLayout lnlDown;
    LinearLayout lnlUp;

    TextView txvDownCount;//需下载的个数
    TextView txvUpCount;//需上传的个数
    /**
     * Number of this record's category rows whose IsUpload is null or 0, set by BindParent and
     * reset by onUpload_Succ; download is refused while it is positive and upload while it is
     * zero.
     */
    int countUp;

    RadioGroup rdgIsCheck;
    private RadioButton rb0;
    private RadioButton rb1;

    ParentAdapter planAdp;
    List<QualityRecordDetailParentE> lstParent;

    /**
     * Created once in initView and filled in by ShowContent each time it is shown; back or a touch
     * outside closes it.
     */
    AlertDialog titleDialog;

    long RecordID;
    /**
     * 1 means submitted; initData replaces this default with the Intent extra, which falls back to
     * 0, and a successful submit sets it to 1 again.
     */
    short SumitStatus = 1;
    boolean DoSumit = true;

    UndertakeSql bllQualityRecord;
    B_QualityRecord BQ;
    UndertakeListBean QRecord;
    QualityRecordDetailParentE SelParent;

    /**
     * FILE_KIND goes to the upload runner and is also the photo filter in Upload_GetFileList;
     * ResultBack is the request code for the detail screen.
     */
    int FILE_KIND = 8001;
    int ResultBack = 288;
    /**
     * One ReturnCodeE shared by local queries, click handlers and onHttpSuccess; some calls fill
     * it in, others replace it with the object they return.
     */
    ReturnCodeE rc = new ReturnCodeE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecord_parent_list);
        // The database helper and the request builder must exist before initData, which sends the
        // first request through BQ.
        bllQualityRecord = new UndertakeSql(this);
        BQ = new B_QualityRecord();
        initView();
        initData();
    }

    private void initView() {
        rb0 = findViewById(R.id.rb0);
        rb1 = findViewById(R.id.rb1);
        rb0.setText("未查验");
        rb1.setText("已查验");

        lnlTopBack = findViewById(R.id.lnlTopBack);
        lnlTopOp = findViewById(R.id.lnlTopOp);
        txvTopOp = findViewById(R.id.txvTopOp);
        txvTopOp.setText("提交");

        txvTopTitle = findViewById(R.id.txvTopTitle);
        txvTopTitle.setSingleLine(true);
        txvTopTitle.setEllipsize(TextUtils.TruncateAt.END);
        lnlTopTitle = findViewById(R.id.lnlTopTitle);

        lsvParent = findViewById(R.id.lsvParent);
        rdgIsCheck = findViewById(R.id.rdgIsCheck);

        txvCount = findViewById(R.id.txvCount);

        txvDownCount = findViewById(R.id.txvDownCount);
        txvUpCount = findViewById(R.id.txvUpCount);

        lnlUp = findViewById(R.id.lnlUp);
        lnlDown = findViewById(R.id.lnlDown);

        titleDialog = new AlertDialog.Builder(this).create();
        titleDialog.setCancelable(true);
        titleDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinding on every resume refreshes the counts and rows after returning from the detail
        // screen opened with startActivityForResult.
        BindParent();

        // Listeners are set again on every resume and replace the previous ones.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lnlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (countUp > 0) {
                    toastShow("你有" + countUp + "条核查结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
                    return;
                }

                // The record itself is saved locally as a one-item list before any category data
                // is fetched; a non-positive Code stops the download here.
                List<UndertakeListBean> lst = new ArrayList<>();
                lst.add(QRecord);
                rc = bllQualityRecord.Save(lst);

                if (rc.Code <= 0) {
                    toastShow("操作失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
                    return;
                }


                // Stays disabled until onDown_Succ or onDown_Err enables it again, so a second tap
                // cannot start another download meanwhile.
                lnlDown.setEnabled(false);
                mHttpUpload.runRunnableDownload("正在下载", 1);

            }
        });

        lnlUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countUp <= 0) {
                    toastShow("没有需要上传的记录", Toast.LENGTH_SHORT);
                    return;
                }

                // Counts unchecked categories (IsChecked null or 0); the upload still goes ahead
                // after the user confirms.
                GetListByQueryE condition = new GetListByQueryE();
                condition.Condition = " and ifnull(a.IsChecked,0)=0 and a.RecordID=" + RecordID;

                int cou = bllQualityRecord.Parent_GetCountByQuery(condition, rc);
                if (cou > 0)
                    showConfirmDialog("提醒", "你还有" + cou + "项未核查，确认上传？", new BaseActivity.OnDialogListener() {
                        @Override
                        public void confirm() {
                            mHttpUpload.runRunnableUpload("正在上传核查结果", 1, FILE_KIND);

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                else {
                    mHttpUpload.runRunnableUpload("正在上传核查结果", 1, FILE_KIND);
                }
            }
        });

        //提交
        lnlTopOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showConfirmDialog("提醒", "提交后将不能修改，确认提交！", new BaseActivity.OnDialogListener() {
                    @Override
                    public void confirm() {
                        // 判断是否所有一级类都已经核查
                        GetListByQueryE condition = new GetListByQueryE();
                        // First gate: every category of this record must be checked.
                        condition.Condition = " and ifnull(a.IsChecked,0)=0 and a.RecordID=" + RecordID;

                        int cou = bllQualityRecord.Parent_GetCountByQuery(condition, rc);
                        if (cou > 0) {
                            toastShow("你还有" + cou + "项需要核查，请完成全部核查后再提交！", Toast.LENGTH_SHORT);
                            return;
                        }

                        // 判断是否还有子项需要上传
                        condition.Condition = " and ifnull(a.IsUpload,0)=0 and a.RecordID=" + RecordID;
                        // The same condition object is reused with a new filter: every category
                        // must also be uploaded before the submit request goes out.
                        cou = bllQualityRecord.Parent_GetCountByQuery(condition, rc);
                        if (cou > 0) {
                            toastShow("你还有" + cou + "项需要上传，请完成上传后再提交！", Toast.LENGTH_SHORT);
                            return;
                        }
                        runRunnable_Submit();
                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
        });

        // CheckedChanged
        rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs rereads the rows with the new IsChecked filter.
                BindParent();
            }
        });

        // Current Click
        lsvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UndertakeParentListActivity.this, UndertakeDetailListActivity.class);
                // Taken from the adapter, which wraps the same list as lstParent; SubmitStatus is
                // put as a short, so the detail screen has to read it as a short.
                SelParent = (QualityRecordDetailParentE) lsvParent.getAdapter().getItem(position);
                intent.putExtra("RecordID", SelParent.RecordID);
                intent.putExtra("ParentID", SelParent.ParentID);
                intent.putExtra("SubmitStatus", SumitStatus);
                intent.putExtra("DepartmentName", QRecord.DepartmentName);
                intent.putExtra("SchduleRule", QRecord.SchduleRule);


                UndertakeParentListActivity.this.startActivityForResult(intent, ResultBack);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();

        // Missing extras give RecordID 0 and SumitStatus 0, and status 0 leaves the submit button
        // visible.
        RecordID = intent.getLongExtra(EXTRA_ID, 0);
        SumitStatus = (short) intent.getIntExtra(EXTRA_SUBMIT_STATUS, 0);

        // The submit button is hidden for an already submitted record, and a successful
        // submit sets it to GONE.
        lnlTopOp.setVisibility(SumitStatus == 1 ? View.INVISIBLE : View.VISIBLE);

        QRecord = JSON.parseObject(intent.getStringExtra(EXTRA_JSON), UndertakeListBean.class);
        // A null parse result ends setup here, with no title, no adapter and no request.
        if (QRecord == null) {
            return;
        }

        txvTopTitle.setText(QRecord.CheckStandardName);

        lstParent = new ArrayList<>();
        planAdp = new ParentAdapter(this, lstParent);
        lsvParent.setAdapter(planAdp);

        // The reply to this request is handled in onHttpSuccess, where the number of categories to
        // download is worked out.
        mHttpTask.doRequest(runRunnableGetParentIDs());
    }

    private void BindParent() {
        // rb0 (unchecked) selects IsChecked 0; any other state, including no selection (-1),
        // selects 1.
        int isChecked = rdgIsCheck.getCheckedRadioButtonId() == R.id.rb0 ? 0 : 1;
        GetListByQueryE condition = new GetListByQueryE();

        condition.Condition = " and ifnull(a.IsUpload,0)=0 and a.RecordID=" + RecordID;
        countUp = bllQualityRecord.Parent_GetCountByQuery(condition, rc);

        if (countUp > 0) {
            txvUpCount.setText(String.valueOf(countUp));
            txvUpCount.setVisibility(View.VISIBLE);
        } else
            txvUpCount.setVisibility(View.GONE);

        condition.Condition = " and a.RecordID=" + RecordID;
        List<QualityRecordDetailParentE> lstCurrent = bllQualityRecord.Parent_GetByRecordID(RecordID, isChecked, rc);
        lstParent.clear();
        // Refilled in place so that planAdp, which wraps this list, sees the new rows after
        // notifyDataSetChanged.
        lstParent.addAll(lstCurrent);

        planAdp.notifyDataSetChanged();

        txvCount.setText("共" + lstParent.size() + "条");
    }

    /**
     * 内容弹出
     */
    private void ShowContent(String title, String content) {
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown; content set afterwards is kept.
        titleDialog.show();
        titleDialog.setContentView(R.layout.equip_dialog_content);
        Window window = titleDialog.getWindow();

        TextView txvTitle = window.findViewById(R.id.txvTitle);
        TextView txvContent = window.findViewById(R.id.txvContent);
        LinearLayout lnlBox = window.findViewById(R.id.lnlBox);

        txvTitle.setText(title);
        txvContent.setText(content);

        // Tapping the box closes the dialog.
        lnlBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleDialog.dismiss();
            }
        });
    }

    /**
     * Used asynchronously from initData and synchronously from Down_GetIDList; only
     * UnderTakeRecordID is set on the parameter.
     */
    private BaseRequestBean runRunnableGetParentIDs() {

        QualityRecordDetailE param = new QualityRecordDetailE();
        UndertakeListBean.GetParentIDsByRecordID ParamGet = new UndertakeListBean.GetParentIDsByRecordID();
        ParamGet.UnderTakeRecordID = this.RecordID;
        return BQ.getParentIDsByUndertakeID(ParamGet);
    }

    private void runRunnable_Submit() {
        // The loading message is closed by onHttpFinish or onHttpFailure.
        showLoadingMessage();

        List<QualityRecordE.QualityRecordE_Submit> lstSubmit = new ArrayList<>();

        // QualityRecordE_Submit is an inner class, so it is created through a new QualityRecordE
        // instance; the list holds one entry carrying this record's ID.
        QualityRecordE.QualityRecordE_Submit submit = new QualityRecordE().new QualityRecordE_Submit();
        submit.ID = this.RecordID;
        lstSubmit.add(submit);

        BaseRequestBean requestBean = BQ.submit(lstSubmit);
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String method) {
        super.onHttpSuccess(baseResponseData, method);
        // Maps the response code to rc: "-999" is an error with the server message, "0000" is
        // success (Code 1), and any other code with no records becomes -998.
        if (baseResponseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = baseResponseData.NWErrMsg;
        } else if (baseResponseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = baseResponseData.NWErrMsg;
        } else {
            if (baseResponseData.records == null) {
                rc.Code = -998;
                rc.Summary = "数据为空";
            }
        }

        // Stops on any non-positive Code and shows its Summary.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }

        if (method.equals("6903")) { //获取需要核查的一级分类ID列表
            int downC = 0;
            GetListByQueryE condition = new GetListByQueryE();
            condition.Condition = " and a.RecordID=" + RecordID;
            int cou = bllQualityRecord.Parent_GetCountByQuery(condition, rc);

            // Server IDs minus local categories: e.g. 5 IDs from the server and 3 local rows give
            // 2 to download; a missing Record list gives 0.
            downC = baseResponseData.Record == null ? 0 : baseResponseData.Record.size() - cou;

            if (downC > 0) {
                txvDownCount.setText("" + downC);
                txvDownCount.setVisibility(View.VISIBLE);
                toastShow("你有" + downC + "条核查，请下载！", Toast.LENGTH_SHORT);
            } else {
                txvDownCount.setVisibility(View.GONE);
            }
        } else if (method.equals("6306")) {
            // The server accepted the submit, so the local record is marked submitted (1) before
            // the button is hidden; a local failure leaves the button in place.
            QualityRecordE param = new QualityRecordE();
            param.ID = RecordID;
            param.SubmitStatus = 1;
            rc = bllQualityRecord.Update_SubmitStatus(param);

            if (rc.Code <= 0) {
                toastShow("操作失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
                return;
            }

            SumitStatus = 1;
            DoSumit = true;
            toastShow("提交成功！", Toast.LENGTH_SHORT);
            lnlTopOp.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHttpFailure(BaseResponseData baseResponseData, String method) {
        super.onHttpFailure(baseResponseData, method);
        dialogDismiss();
    }

    @Override
    public void onHttpFinish() {
        // Dismissal waits 500 ms on mHandler after the request finishes.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dialogDismiss();
            }
        }, 500);
    }

    /**
     * ===================下载方法重写
     */
    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
        BaseRequestBean requestData = runRunnableGetParentIDs();
        BaseResponseData result = mHttpTask.doSyncRequest(requestData);
        // On failure rc gets -9010 and the server message; on success this record's local
        // categories are deleted so the download replaces them. result.Record is returned in both
        // cases.
        if (!result.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = result.NWErrMsg;
        } else {
            //删除此记录本地的一级分类数据
            bllQualityRecord.Parent_DownDelete(RecordID);
        }

        return result.Record;
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> idList, ReturnCodeE rc) {
        UndertakeListBean bG = new UndertakeListBean();
        UndertakeListBean.GetParentByID ParamGet = new UndertakeListBean.GetParentByID();
        // Only the first entry of idList is read, so each call fetches one category by its
        // ParentID for this record.
        ParamGet.ParentID = idList.get(0).getLongValue("ParentID");
        ParamGet.UnderTakeRecordID = this.RecordID;
        BaseRequestBean requestData = BQ.getUndertakeParentByID(ParamGet);
        BaseResponseData result = mHttpTask.doSyncRequest(requestData);

        if (!result.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = result.NWErrMsg;
        }

        return result.Record;
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> pageDataList) {
        // Turns the JSON objects back into text and parses that as category entities before saving
        // them.
        List<QualityRecordDetailParentE> listInfo = JSON.parseArray(pageDataList.toString(), QualityRecordDetailParentE.class);
        return bllQualityRecord.Parent_DownSave(listInfo);
    }

    @Override
    public void onDown_Succ(String msg) {
        // 下载成功
        BindParent();

        // The count to download is hidden at once after a successful download, without asking the
        // server again.
        txvDownCount.setVisibility(View.GONE);

        // 500 is passed as the toast duration.
        toastShow(msg, 500);
        dialogDismiss();

        lnlDown.setEnabled(true);
    }

    @Override
    public void onDown_Err(String msg) {
        // 下载失败
        super.onDown_Err(msg);

        // Enabling it both here and in onDown_Succ brings the download button back however the
        // download ends.
        lnlDown.setEnabled(true);
    }


    /**
     * =======================上传方法重写=======================
     */

    String parentIDs;

    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        // Gathers this record's unuploaded category IDs into a comma list, e.g. 12, 15 and 20 give
        // "12,15,20", and keeps it in parentIDs for Upload_CallBack.
        GetListByQueryE request = new GetListByQueryE();
        request.Condition = " and ifnull(a.IsUpload,0)=0 and a.RecordID=" + RecordID;
        List<QualityRecordDetailParentE> lst = bllQualityRecord.Parent_GetByQuery(request, rc);

        parentIDs = "";

        for (int i = 0; i < lst.size(); i++) {
            if (i == 0)
                parentIDs = String.valueOf(lst.get(i).ParentID);
            else
                parentIDs += "," + String.valueOf(lst.get(i).ParentID);
        }


        // Returns the detail rows of just those categories that are not yet uploaded; this filter
        // compares IsUpload with 0 directly, without ifnull.
        request.Condition = " and a.IsUpload=0 and a.RecordID=" + RecordID + " and a.ParentID in(" + parentIDs + ")";
        return bllQualityRecord.Detail_GetByQuery_Save(request, rc);
    }

    @Override
    public BaseResponseData Upload_Do(List request) {
        // Sent synchronously; the response is handed back to the caller unchanged.
        BaseRequestBean requestData = BQ.undertakeUpload(request);
        return mHttpTask.doSyncRequest(requestData);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List pageDataList, int FileKind, ReturnCodeE rc) {
        // Joins the IDs of the detail rows being uploaded, e.g. IDs 7 and 9 give "7,9"; each
        // element is cast to QualityRecordDetailE.
        String strIDs = "";
        for (int i = 0; i < pageDataList.size(); i++) {
            if (i == 0)
                strIDs = String.valueOf(((QualityRecordDetailE) pageDataList.get(i)).ID);
            else
                strIDs += "," + String.valueOf(((QualityRecordDetailE) pageDataList.get(i)).ID);
        }

        B_Photo_Sql photoSql = new B_Photo_Sql(this);
        // Picks only photos attached to those rows, of the given FileKind, that are not yet
        // uploaded.
        String condition = " and ClientTableID in(" + strIDs + ") and FileKind in(" + FileKind + ") and IsUpload=0 ";

        return photoSql.GetByQuery(condition, rc);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List pageDataList) {
        // Uses the parentIDs left by the latest Upload_GetList rather than pageDataList, so it
        // depends on Upload_GetList having run first for this upload.
        return bllQualityRecord.Parent_UploadCallback(RecordID, parentIDs);
    }

    @Override
    public void onUpload_Succ(String msg) {
        // 上传成功
        countUp = 0;
        // Clears the counter and its badge at once; the next BindParent counts again from the
        // database.
        txvUpCount.setVisibility(View.GONE);

        // RESULT_OK tells the caller that results were uploaded.
        setResult(RESULT_OK);

        super.onUpload_Succ(msg);
    }
}
