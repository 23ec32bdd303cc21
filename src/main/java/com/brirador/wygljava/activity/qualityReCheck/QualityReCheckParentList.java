/*
 * Lists the parent groups of one quality re-check, identified by the ReCheckID intent extra, and
 * moves their data between the local SQL store and the server. Each onResume calls BindParent,
 * which shows the local parents. If there are none, it asks the server for the parent ID list. The
 * download button saves the header record and clears local parents. It then fetches one parent per
 * request, chained through onHttpSuccess, and saves them all at once. Upload goes through the base
 * class hooks, where Upload_GetList fills parentIDs and Upload_CallBack later reads it, so those
 * two must run in that order.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.B_QualityReCheck;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.B_QualityReCheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailParentE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.ArrayList;
import java.util.List;

public class QualityReCheckParentList extends BaseActivityUpload {

    LinearLayout lnlTopBack, lnlTopOp;
    TextView txvTopTitle;
    ListView lsvParent;

    /**
     * Sent to the detail screen under the extra key "SubmitStatus"; the field name itself is
     * spelled differently.
     */
    short SumitStatus = 1;
    /**
     * Read only by the back button: while true, leaving the screen reports RESULT_OK to the
     * caller.
     */
    boolean DoSumit = true;

    //region 变量定义
    B_QualityReCheck_Sql bllQualityReCheck;

    /**
     * Passed to runRunnableUpload as the file kind, and Upload_GetFileList filters photos by the
     * fileKind it receives.
     */
    int FILE_KIND = 85;
    int ResultBack = 288;
    /**
     * Taken from the intent, 0 when absent, and concatenated into every SQL condition and request
     * in this activity.
     */
    long ReCheckID;
    QualityReCheckE QReCheck;
    //endregion

    //region 其他变量
    ReturnCodeE rc = new ReturnCodeE();
    /**
     * Builds the request beans for the parent-ID query, the single-parent fetch and the upload.
     */
    B_QualityReCheck BQ = new B_QualityReCheck();

    /**
     * The row last tapped, whose ReCheckID and ParentID are passed to the detail screen.
     */
    QualityReCheckDetailParentE SelParent;

    LinearLayout lnlDown, lnlUp;
    TextView txvDownCount, txvUpCount;

    //下载变量
    List<QualityReCheckDetailE.QualityReCheckDetailE_ParentID> lstID = new ArrayList<QualityReCheckDetailE.QualityReCheckDetailE_ParentID>();
    /**
     * Collects downloaded parents one response at a time; it is saved in one batch only after the
     * last response arrives.
     */
    List<QualityReCheckDetailParentE> lstParent = new ArrayList<QualityReCheckDetailParentE>();
    /**
     * Index into lstID of the parent being requested; it also drives the progress percentage.
     */
    int downIndex = 0;
    /**
     * Tells a "6313" reply started by the download button apart from one started by BindParent,
     * which only updates the download badge.
     */
    boolean isDownload = false;

    //上传变量
    int countUp;
    /**
     * Comma-joined ParentIDs built in Upload_GetList and reused by Upload_CallBack to mark those
     * parents uploaded.
     */
    String parentIDs;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecheck_parent);

        // Must be created before onResume, because BindParent queries it straight away.
        bllQualityReCheck = new B_QualityReCheck_Sql(this);

        initView();
        initData();
    }

    //region 系统方法重写
    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        lnlTopOp.setVisibility(View.INVISIBLE);

        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);

        lsvParent = (ListView) findViewById(R.id.lsvParent);

        //region 上传下载
        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        txvUpCount = (TextView) findViewById(R.id.txvUpCount);

        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
        //endregion
    }

    private void initData() {
        ReCheckID = getIntent().getLongExtra("ReCheckID", 0);
        String JsonQualityReCheck = getIntent().getStringExtra("Json");
        // When parsing yields null, the method returns early and the title keeps its layout text.
        QReCheck = JSON.parseObject(JsonQualityReCheck, QualityReCheckE.class);
        if (null == QReCheck) return;

        String StandardName = QReCheck.QualityCheckStandardName;
        txvTopTitle.setText(StandardName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on every resume refreshes the counts after edits made in the detail screen;
        // the listeners below are set again each time.
        BindParent();


        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoSumit) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        //region 下载
        lnlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download is refused while local results are still unsent, since the download
                // path calls Parent_DownDelete before it stores fresh data.
                if (countUp > 0) {
                    toastShow("你有" + countUp + "条抽查结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
                    return;
                }

                // Resets progress and sets the flag so that the coming "6313" reply takes the
                // download branch instead of just counting.
                isDownload = true;
                downIndex = 0;

                //先保存主单元素
                List<QualityReCheckE> lst = new ArrayList<QualityReCheckE>();
                lst.add(QReCheck);
                // The header record is saved before the parents; a Code of zero or less stops the
                // download here.
                rc = bllQualityReCheck.Save(lst);
                if (rc.Code <= 0) {
                    toastShow("操作失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
                    return;
                }

                // Disabled to prevent a second chain; it is re-enabled on failure, when there is
                // nothing to fetch, and in onHttpFinish.
                lnlDown.setEnabled(false);
                runRunnable();
            }
        });
        //endregion

        //region 上传
        lnlUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countUp <= 0) {
                    toastShow("没有需要上传的记录", Toast.LENGTH_SHORT);
                    return;
                }

                GetListByQueryE gq = new GetListByQueryE();
                // Counts parents not yet re-checked (a null IsReChecked counts as 0), so the user
                // confirms before uploading partial results.
                gq.Condition = " and ifnull(a.IsReChecked,0)=0 and a.ReCheckID=" + ReCheckID;
                int count = bllQualityReCheck.Parent_GetCountByQuery(gq, rc);
                if (count > 0) {
                    showConfirmDialog("提醒", "你还有" + count + "项未抽查，确认上传？", new BaseActivity.OnDialogListener() {
                        @Override
                        public void confirm() {
                            mHttpUpload.runRunnableUpload("正在上传抽查结果",
                                    1, FILE_KIND);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    mHttpUpload.runRunnableUpload("正在上传抽查结果",
                            1, FILE_KIND);
                }
            }
        });
        //endregion

        lsvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(QualityReCheckParentList.this, QualityReCheckDetailList.class);

                // The item is read from the adapter, so it matches the list that was bound most
                // recently.
                SelParent = (QualityReCheckDetailParentE) lsvParent.getAdapter().getItem(position);

                i.putExtra("ReCheckID", SelParent.ReCheckID);
                i.putExtra("ParentID", SelParent.ParentID);
                i.putExtra("SubmitStatus", SumitStatus);
                i.putExtra("DepartmentName", QReCheck.DepartmentName);
                startActivity(i);
            }
        });
    }
    //endregion

    //region 绑定方法
    private void BindParent() {
        //region 存在上传记录
        GetListByQueryE gq = new GetListByQueryE();

        // A null IsUpload counts as 0, so parents never uploaded are counted; the result feeds the
        // upload badge and the guards on both buttons.
        gq.Condition = " and ifnull(a.IsUpload,0)=0 and a.ReCheckID=" + ReCheckID;
        countUp = bllQualityReCheck.Parent_GetCountByQuery(gq, rc);
        if (countUp > 0) {
            txvUpCount.setText(String.valueOf(countUp));
            txvUpCount.setVisibility(View.VISIBLE);
        } else {
            txvUpCount.setVisibility(View.GONE);
        }
        //endregion

        gq.Condition = " and a.ReCheckID=" + ReCheckID;
        // Local rows are shown when any exist. Otherwise the server is asked for parent IDs, and
        // with isDownload false the reply only sets the download badge.
        if (bllQualityReCheck.Parent_GetCountByQuery(gq, rc) > 0) {
            List<QualityReCheckDetailParentE> lst = bllQualityReCheck.Parent_GetByReCheckID(ReCheckID, rc);
            if (rc.Code <= 0) {
                toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
                return;
            }

            // A new adapter is built on each bind, so the list shows the current database state.
            ParentAdapter adapter = new ParentAdapter(this, lst);
            lsvParent.setAdapter(adapter);
        } else {
            //没有数据 则请求接口
            runRunnable();
        }
    }

    /**
     * Resource id 0 is passed to the superclass because getView inflates its own row layout.
     */
    public class ParentAdapter extends ArrayAdapter<QualityReCheckDetailParentE> {
        private LayoutInflater INFLATER = null;

        List<QualityReCheckDetailParentE> lst;

        public ParentAdapter(Context c, List<QualityReCheckDetailParentE> lst) {
            super(c, 0, lst);

            this.lst = lst;
            INFLATER = LayoutInflater.from(c);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QualityReCheckDetailParentE model = getItem(position);
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = INFLATER.inflate(R.layout.basic_list_item_qualityrecheck_parent,
                        parent, false);

                holder = new ViewHolder();
                // The holder is stored under the layout id as tag key, and the recycle branch
                // reads it back with the same key.
                convertView.setTag(R.layout.basic_list_item_qualityrecheck_parent, holder);

                holder.txvParentItemName = (TextView) convertView.findViewById(R.id.txvParentItemName);
                holder.txvItemCount = (TextView) convertView.findViewById(R.id.txvItemCount);
                holder.txvParentAncestorName = (TextView) convertView.findViewById(R.id.txvParentAncestorName);

                holder.txvPassCount = (TextView) convertView.findViewById(R.id.txvPassCount);
                holder.txvConformCount = (TextView) convertView.findViewById(R.id.txvConformCount);

                holder.txvIsReChecked = (TextView) convertView.findViewById(R.id.txvIsReChecked);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_qualityrecheck_parent);
            }

            holder.txvParentItemName.setText(model.ParentItemName);
            holder.txvParentAncestorName.setText((model.ParentAncestorName));
            // ItemCount 5 is shown as "共5项"; the pass and conform counts are formatted the same
            // way.
            holder.txvItemCount.setText("共" + model.ItemCount + "项");
            holder.txvPassCount.setText(model.PassCount + "项合格");
            holder.txvConformCount.setText(model.ConformCount + "项符合");

            // Both branches set the colour, the text and the visibility of the conform count,
            // because recycled rows keep the state of their last item.
            if (1 == model.IsReChecked) {
                holder.txvIsReChecked.setTextColor(Color.parseColor("#999999"));
                holder.txvIsReChecked.setText("已抽查");

                holder.txvConformCount.setVisibility(View.VISIBLE);
            } else {
                holder.txvIsReChecked.setTextColor(Color.parseColor("#ff0000"));
                holder.txvIsReChecked.setText("未抽查");

                holder.txvConformCount.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            public TextView txvParentItemName;
            public TextView txvItemCount, txvParentAncestorName;
            public TextView txvPassCount, txvConformCount;

            public TextView txvIsReChecked;
        }
    }
    //endregion

    //region 接口方法
    private void runRunnable() {

        // The ID list comes back in onHttpSuccess under type "6313". The loading dialog stays up
        // until onHttpFinish or onHttpFailure.
        showLoadingMessage();

        QualityReCheckDetailE d = new QualityReCheckDetailE();
        QualityReCheckDetailE.QualityReCheckDetailE_GetParentIDs data = d.new QualityReCheckDetailE_GetParentIDs();

        data.ReCheckID = ReCheckID;

        BaseRequestBean rh = BQ.getParentIDsByReCheckID(data);

        mHttpTask.doRequest(rh);
    }

    private void runRunnable_Down(QualityReCheckDetailE.QualityReCheckDetailE_ParentID parent) {

        // Fetches one parent per request; onHttpSuccess requests the next one until downIndex
        // reaches lstID.size().
        BaseRequestBean rh = BQ.getParentByID(parent);

        mHttpTask.doRequest(rh);
    }
    //endregion

    //region 返回接口
    @Override
    public void onHttpSuccess(BaseResponseData responseObj, String httpType) {
        super.onHttpSuccess(responseObj, httpType);

        // rc is a shared field. "-999" sets Code -999 and "0000" sets 1. Any other code sets -998
        // only when records is null; otherwise it leaves Code as the previous call set it.
        if (responseObj.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseObj.NWErrMsg;
        } else if (responseObj.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = responseObj.NWErrMsg;
        } else {
            if (null == responseObj.records) {
                rc.Code = -998;
                rc.Summary = "数据为空";
            }
        }
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }

        if (httpType.equals("6313")) {
            List<JSONObject> lst = responseObj.Record;

            // The ID list is rebuilt from scratch on every "6313" reply.
            lstID.clear();
            for (int i = 0; i < lst.size(); i++) {
                QualityReCheckDetailE d = new QualityReCheckDetailE();
                QualityReCheckDetailE.QualityReCheckDetailE_ParentID id = d.new QualityReCheckDetailE_ParentID();

                id.ReCheckID = lst.get(i).getLongValue("ReCheckID");
                id.ParentID = lst.get(i).getLongValue("ParentID");

                lstID.add(id);
            }

            if (isDownload) {
                // Local parents for this re-check are removed before the new ones are fetched; a
                // failure stops the download here.
                rc = bllQualityReCheck.Parent_DownDelete(ReCheckID);
                if (rc.Code <= 0) {
                    toastShow("操作失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
                    return;
                }

                if (null != lstID && lstID.size() > 0) {
                    lstParent.clear();
                    // Each ID is stamped with this activity's ReCheckID before being sent back in
                    // the per-parent requests.
                    for (int i = 0; i < lstID.size(); i++)
                        lstID.get(i).ReCheckID = ReCheckID;

                    // downIndex is 0 here, set by the button, so the chain starts with the first
                    // ID.
                    runRunnable_Down(lstID.get(downIndex));
                } else {
                    isDownload = false;
                    dialogDismiss();
                    lnlDown.setEnabled(true);
                }
            } else {
                if (null != lstID && lstID.size() > 0) {
                    txvDownCount.setText(String.valueOf(lstID.size()));
                    txvDownCount.setVisibility(View.VISIBLE);
                } else {
                    txvDownCount.setVisibility(View.GONE);
                }
            }
        }

        if (httpType.equals("6314")) {
            List<JSONObject> lst = responseObj.Record;

            // downIndex counts the parents finished before this reply. With 4 IDs the first reply
            // shows 0% and the second 25%.
            String msg = "正在下载，共" + lstID.size() + "条，已完成" + (downIndex * 100 / lstID.size()) + "%";
            showLoadingMessage(msg, false, false);

            // Only the first record of each reply is used as the parent model.
            QualityReCheckDetailParentE model = JSON.parseObject(lst.get(0).toJSONString(),
                    QualityReCheckDetailParentE.class);
            lstParent.add(model);

            downIndex++;

            if (downIndex < lstID.size()) {
                runRunnable_Down(lstID.get(downIndex));
            } else {
                isDownload = false;
                // Saves all collected parents in one batch. BindParent then finds local rows and
                // shows them without calling the server again.
                rc = bllQualityReCheck.Parent_DownSave(lstParent);
                if (rc.Code <= 0) {
                    toastShow("操作失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
                    return;
                }

                txvDownCount.setVisibility(View.GONE);
                BindParent();
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseObj, String httpType) {
        super.onHttpFailure(responseObj, httpType);

        // Any failed request ends the chain and unlocks the button; a later download restarts from
        // index 0.
        isDownload = false;
        downIndex = 0;
        dialogDismiss();
        lnlDown.setEnabled(true);
    }

    @Override
    public void onHttpFinish() {
        //取消“努力加载中”提示
        if (!isDownload || downIndex == lstID.size() - 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();
                    lnlDown.setEnabled(true);
                }
            }, 500);
        }
    }
    //endregion

    //region 上传方法
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        // Takes the parents not yet uploaded and joins their ParentIDs, so 3 and 7 give "3,7". It
        // then loads the unsent details under those parents. With no pending parents the clause
        // becomes "in()".
        GetListByQueryE gq = new GetListByQueryE();
        gq.Condition = " and ifnull(a.IsUpload,0)=0 and a.ReCheckID=" + ReCheckID;

        List<QualityReCheckDetailParentE> lst = bllQualityReCheck.Parent_GetByQuery(gq, rc);

        //region 获取父类ID
        parentIDs = "";
        for (int i = 0; i < lst.size(); i++) {
            if (i == 0) {
                parentIDs = String.valueOf(lst.get(i).ParentID);
            } else {
                parentIDs += "," + String.valueOf(lst.get(i).ParentID);
            }
        }

        gq.Condition = " and ifnull(a.IsUpload,0)=0 and a.ReCheckID=" + ReCheckID + " and a.ParentID in(" + parentIDs + ")";
        //endregion

        return bllQualityReCheck.Detail_GetByQuery_Save(gq, rc);
    }

    @Override
    public BaseResponseData Upload_Do(List lst) {
        // Sends the upload synchronously and returns the server response to the base upload flow.
        BaseRequestBean rh = BQ.upload(lst);

        return mHttpTask.doSyncRequest(rh);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List lst, int fileKind, ReturnCodeE rc) {

        // Joins the detail row IDs the same way. Photos are then selected whose ClientTableID is
        // among them, whose FileKind matches and whose IsUpload is 0.
        String clientIds = "";
        for (int i = 0; i < lst.size(); i++) {
            if (i == 0) {
                clientIds = String.valueOf(((QualityReCheckDetailE) lst.get(i)).ID);
            } else {
                clientIds += "," + String.valueOf(((QualityReCheckDetailE) lst.get(i)).ID);
            }
        }

        //region 设置查询条件
        String query = " and ClientTableID in(" + clientIds + ") and FileKind in(" + fileKind + ") and IsUpload=0 ";
        //endregion

        B_Photo_Sql dalPhoto = new B_Photo_Sql(this);
        return dalPhoto.GetByQuery(query, rc);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List lst) {
        // Relies on the parentIDs that Upload_GetList built during the same upload run.
        return bllQualityReCheck.Parent_UploadCallback(ReCheckID, parentIDs);
    }

    @Override
    public void onUpload_Succ(String finalMsg) {

        toastShow(finalMsg, 500);

        // The badge is cleared locally without a new query; the next BindParent recounts from the
        // database.
        countUp = 0;
        txvUpCount.setVisibility(View.GONE);

        dialogDismiss();
    }
    //endregion

}
