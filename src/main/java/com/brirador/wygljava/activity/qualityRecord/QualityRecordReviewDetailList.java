/*
 * Shows the review items of one quality-record review, which arrives as the intent extra
 * "QualityRecordReviewE". It runs in one of two modes. In initiate-rectify mode it hides the
 * bottom bar and progress bar and loads the items straight from the server; the reply named "6402"
 * fills the list. In normal mode it loads the items from the local store (bllOff), then sends a
 * count request; a reply named "6404" with TotalQuantity sets the download badge. Download and
 * upload run through the BaseActivityUpload hooks (Down_*, Upload_*). lstReviewDetail is the list
 * the adapter draws from, and every query and request is scoped by the review record's ID.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Review_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QualityRecordReviewDetailList extends BaseActivityUpload {
    /**
     * The review record from the previous screen. Its ID limits every local query and server
     * request here, and its DepartmentName is passed on to the item screens.
     */
    private QualityRecordReviewE qualityRecordReviewE;

    /**
     * Boolean extra that turns on initiate-rectify mode. It is read only in checkInitiate.
     */
    public static final String EXTRA_INITIATE_RECTIFY = "extra_initiate_rectify";
    /**
     * Boolean extra read only when the initiate-rectify flag is true. It makes the list show
     * review status (true) or rectification status (false).
     */
    public static final String EXTRA_INITIATE_RECTIFY_REVIEW = "extra_initiate_rectify_review";

    // 数据操作（后台）
    private B_QualityRecord bllOn;
    // 数据操作（离线）
    private B_QualityRecord_Review_Sql bllOff;
    /**
     * Shared return code. Local queries and onHttpSuccess write into it, and onActivityResult
     * replaces it with the object the update returns.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    private ListView lsvItem;
    private LinearLayout lnlTopBack, lnlTopOp, lnlUp, lnlDown;
    private TextView txvTopTitle, txvNoItem, txvUpCount, txvDownCount, txvProgress;
    private ProgressBar prgBar;

    /**
     * The adapter wraps the lstReviewDetail instance itself. Refresh that list in place with
     * clear/addAll and then notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    private QualityRecordReviewDetailAdapter adp;

    /**
     * 数据
     */
    private List<QualityRecordReviewDetailE> lstReviewDetail;
    /**
     * Passed as the file kind when an upload run starts. Upload_GetFileList filters photo rows by
     * the fileKind it receives.
     */
    private final short FILE_KIND = 94;
    /**
     * Request code for the item screen, matched in onActivityResult.
     */
    private final int GOTO_REVIEW = 10;

    private View llTopProcess;
    private View llBottom;
    /**
     * Set only by checkInitiate. It chooses the item screen, the extra key and the status labels.
     */
    private boolean isInitiateRectify;
    private boolean isInitiateRectifyReview = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before initData, because initData binds the adapter to lsvItem and
        // checkInitiate hides llBottom and llTopProcess.
        setContentView(R.layout.a_qualityrecord_review_detail_list);

        initView();
        initData();
    }

    /**
     * 初始化控件（绑定控件）
     */
    private void initView() {
        // topbar
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        // INVISIBLE rather than GONE, so the hidden top-right button still takes up its space and
        // the title keeps its position.
        lnlTopOp.setVisibility(View.INVISIBLE);
        txvTopTitle.setText("整改复查");

        // 进度
        prgBar = (ProgressBar) findViewById(R.id.prgBar);
        txvProgress = (TextView) findViewById(R.id.txvProgress);

        lsvItem = (ListView) findViewById(R.id.lsvItem);
        txvNoItem = (TextView) findViewById(R.id.txvNoItem);

        // 底部状态
        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        txvUpCount = (TextView) findViewById(R.id.txvUpCount);
        llBottom = findViewById(R.id.lnlBottom);
        llTopProcess = findViewById(R.id.ll_top_process);

        // The ListView shows txvNoItem by itself whenever the adapter is empty; bindData also sets
        // its visibility directly.
        lsvItem.setEmptyView(txvNoItem);
    }

    /**
     * 初始化变量 / 数据
     */
    private void initData() {
        bllOn = new B_QualityRecord();
        bllOff = new B_QualityRecord_Review_Sql(this);

        // 获取上一个页面传递过来的数据
        qualityRecordReviewE = (QualityRecordReviewE) getIntent().getSerializableExtra("QualityRecordReviewE");
        lstReviewDetail = new ArrayList<QualityRecordReviewDetailE>();
        adp = new QualityRecordReviewDetailAdapter(this, lstReviewDetail);
        lsvItem.setAdapter(adp);

        // Initiate mode fetches the items from the server. Normal mode first shows the local rows,
        // then asks the server how many exist so the missing ones can be flagged for download.
        if (checkInitiate()) {
            runGetQualityRecordDetailList();
        } else {
            bindData();
            mHttpTask.doRequest(runRunnableGetDownCount());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set again on every resume; each set replaces the previous listener on that
        // view.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lnlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 有未上传的结果时不允许下载
                int uploadCount = getUploadCount();
                if (uploadCount > 0) {
                    toastShow("你有" + uploadCount + "条结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
                    return;
                }
                // Disabled so repeated taps cannot start a second download. onDown_Succ and
                // onDown_Err turn it back on.
                lnlDown.setEnabled(false);
                mHttpUpload.runRunnableDownload("正在下载", 1);
            }
        });

        lnlUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the local database, not from the list in memory.
                if (getUploadCount() <= 0) {
                    toastShow("你沒有需要上传的结果！", Toast.LENGTH_SHORT);
                    return;
                }
                mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
            }
        });

        lsvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Each mode opens a different item screen with a different extra key.
                // onActivityResult reads the result back under "QualityRecordReviewDetailE".
                if (isInitiateRectify) {
                    intent.setClass(QualityRecordReviewDetailList.this, QualityRecordReviewItemMain2Activity.class);
                    bundle.putSerializable("extra_quality_record_review_detail", (Serializable) lstReviewDetail.get(position));
                } else {
                    intent.setClass(QualityRecordReviewDetailList.this, QualityRecordReviewItemMainActivity.class);
                    bundle.putSerializable("QualityRecordReviewDetailE", (Serializable) lstReviewDetail.get(position));
                }
                intent.putExtra("DepartmentName", qualityRecordReviewE.DepartmentName);
                intent.putExtras(bundle);
                startActivityForResult(intent, GOTO_REVIEW);
            }
        });
    }

    /**
     * 联网操作 --- 查询服务器端检查条目 --- 数量
     */
    private BaseRequestBean runRunnableGetDownCount() {
        // Only builds the count request for this record and does not send it. initData sends it
        // with doRequest, and Down_GetIDList sends it with doSyncRequest.
        BaseRequestBean req = new BaseRequestBean();
        B_QualityRecord bll = new B_QualityRecord();
        req.t = bll;
        req.Data = bll.getQualityRecordReviewDetailCount(qualityRecordReviewE.ID);

        return req;
    }

    @Override
    public void onHttpSuccess(BaseResponseData rspData, String reqName) {
        super.onHttpSuccess(rspData, reqName);
        // Maps the network code onto rc: "-999" gives -999, "0000" gives 1, and a null records
        // field gives -998. Any other reply leaves rc as the last call left it. A code of zero or
        // below shows its summary and stops here.
        if (rspData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = rspData.NWErrMsg;
        } else if (rspData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = rspData.NWErrMsg;
        } else if (rspData.records == null) {
            rc.Code = -998;
            rc.Summary = "数据为空";
        }
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }

        // Server count minus local count, both for this record, gives the number of items still to
        // download.
        if (reqName.equals("6404")) {
            List<JSONObject> detailRows = rspData.Record;
            if (detailRows == null || detailRows.isEmpty()) {
                return;
            }

            // 查询当前有多少条检查结果，中心端的数量 - 本地的数量
            int count = 0;

            GetListByQueryE query = new GetListByQueryE();
            // Condition is a fragment added to the query's WHERE clause, with the record ID joined
            // in as text.
            query.Condition = " and RecordID = " + qualityRecordReviewE.ID;
            // When the list is already loaded, the count comes from the list's size instead of a
            // database query. The local query only runs when the list is empty.
            if (lstReviewDetail != null && lstReviewDetail.size() > 0) {
                count = lstReviewDetail.size();
                LogUtil.i("---->列表:" + lstReviewDetail.get(0).IsReviewedNew);
            } else {
                count = bllOff.getReviewDetailCountByQuery(query, rc);
            }

            // Example: TotalQuantity 10 with 7 local rows shows a badge of "3" and a toast. With
            // 10 local rows the badge is hidden. With 0 on both sides the "你没有复查" toast is shown.
            int downCount = detailRows.get(0).getIntValue("TotalQuantity");
            if (count >= downCount) {
                // 检查结果已全部下载
                txvDownCount.setVisibility(View.GONE);
                if (count == 0) {
                    toastShow("你没有复查！", Toast.LENGTH_SHORT);
                }
            } else {
                txvDownCount.setText(String.valueOf(downCount - count));
                txvDownCount.setVisibility(View.VISIBLE);
                toastShow("你有" + (downCount - count) + "条巡查，请下载！", Toast.LENGTH_SHORT);
            }
        } else if (reqName.equals("6402")) {
            List<JSONObject> detailRows = rspData.Record;

            if (detailRows != null && !detailRows.isEmpty()) {
                List<QualityRecordReviewDetailE> lst = JSON.parseArray(detailRows.toString(), QualityRecordReviewDetailE.class);
                Log.e("TAG", lst.toString());
                lstReviewDetail.clear();
                lstReviewDetail.addAll(lst);
                adp.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Closes the loading dialog opened by runGetQualityRecordDetailList, and any other dialog
        // still open once a request ends.
        dialogDismiss();
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Reloads this record's items from the local store in rowID order, then works out progress
        // and the upload badge.
        lstReviewDetail.clear();
        // 查询数据参数
        GetListByQueryE query = new GetListByQueryE();
        query.Condition = "and RecordID = " + qualityRecordReviewE.ID;
        query.OrderStr = " a.rowID ";
        List<QualityRecordReviewDetailE> lst = bllOff.GetByQueryDetail(query, rc);
        lstReviewDetail.addAll(lst);
        adp.notifyDataSetChanged();

        txvNoItem.setVisibility(lstReviewDetail.isEmpty() ? View.VISIBLE : View.GONE);

        // An item counts as finished unless IsReviewedNoPass is 2, the same value the adapter
        // labels "未复查". Example: 5 rows, 2 with IsReviewedNoPass 2 and 1 with IsUpload 0, gives
        // progress 3/5 and an upload badge of "1".
        int finishedCount = 0;
        int upCount = 0;
        for (QualityRecordReviewDetailE record : lstReviewDetail) {
            if (record.IsReviewedNoPass != 2) {
                finishedCount++;
            }
            if (record.IsUpload == 0) {
                upCount++;
            }

        }
        // Upload_CallBack compares progress with max, so both must be set from the same list.
        prgBar.setMax(lstReviewDetail.size());
        prgBar.setProgress(finishedCount);
        txvProgress.setText(finishedCount + "/" + lstReviewDetail.size());

        txvUpCount.setText(upCount + "");
        txvUpCount.setVisibility(upCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 检查是否有未上传的内容
     */
    private int getUploadCount() {
        // Counts this record's local rows with IsUpLoad=0.
        GetListByQueryE query = new GetListByQueryE();
        query.Condition = " and RecordID = " + qualityRecordReviewE.ID + " and a.IsUpLoad=0 ";
        return bllOff.getReviewDetailCountByQuery(query, rc);
    }

    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
        // Download step one. It syncs the server count request; on success it clears this record's
        // local review rows and returns a one-element list holding an empty JSONObject. On failure
        // it returns an empty list and rc carries -9010 and the server message.
        List<JSONObject> ids = new ArrayList<JSONObject>();
        BaseResponseData rspData = mHttpTask.doSyncRequest(runRunnableGetDownCount());
        if (!rspData.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = rspData.NWErrMsg;
        } else {
            bllOff.deleteQualityReview(qualityRecordReviewE.ID, rc);
            ids.add(new JSONObject());
        }
        return ids;
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> qualityRecordReviewE, ReturnCodeE rc) {
        BaseRequestBean req = new BaseRequestBean();
        B_QualityRecord bll = new B_QualityRecord();
        req.t = bll;
        req.Data = bll.getQualityRecordReviewDetail(this.qualityRecordReviewE.ID);

        BaseResponseData rspData = mHttpTask.doSyncRequest(req);
        if (!rspData.isSuccess()) {
            rc.Code = -9010;
            rc.Summary = rspData.NWErrMsg;
        }
        // Record is returned even when the request failed; rc then holds -9010.
        return rspData.Record;
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> lstJson) {
        // Parses the downloaded rows into entities and saves them against the current review
        // record, using the shared field rc.
        List<QualityRecordReviewDetailE> lst = JSON.parseArray(lstJson.toString(), QualityRecordReviewDetailE.class);
        ReturnCodeE rc = bllOff.saveQualityRecordReviewDetail(lst, this.qualityRecordReviewE, this.rc);
        return rc;
    }

    @Override
    public void onDown_Succ(String summary) {
        // Rebuilds the list and counters from the local store that was just refilled, then turns
        // the download button back on.
        bindData();
        txvDownCount.setVisibility(View.GONE);
        toastShow(summary, 500);
        dialogDismiss();
        lnlDown.setEnabled(true);
    }

    @Override
    public void onDown_Err(String summary) {
        super.onDown_Err(summary);
        lnlDown.setEnabled(true);
    }

    /**
     * Collects only the rows still marked IsUpload 0 in memory. Each one becomes a save object
     * that carries just ID, pass flag, result text and score.
     */
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        List lst = new ArrayList();

        for (QualityRecordReviewDetailE record : lstReviewDetail) {
            if (record.IsUpload == 0) {
                // ReviewDetailSaveE is an inner class, so it needs an enclosing
                // QualityRecordReviewDetailE instance to be built.
                QualityRecordReviewDetailE.ReviewDetailSaveE rs = new QualityRecordReviewDetailE().new ReviewDetailSaveE();
                rs.ID = record.ID;
                rs.IsReviewedPass = record.IsReviewedPass;
                rs.ReviewResult = record.ReviewResult;
                rs.ReviewScore = record.ReviewScore;
                lst.add(rs);
            }
        }

        return lst;
    }

    @Override
    public BaseResponseData Upload_Do(List lst) {
        BaseRequestBean req = bllOn.saveQualityRecordReviewDetail(lst);
        return mHttpTask.doSyncRequest(req);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List lst, int fileKind, ReturnCodeE rc) {
        // Joins the IDs of the rows being uploaded with commas. Example: IDs 12 and 15 give
        // "12,15", which selects unsent photos with ClientTableID In(12,15) and the given
        // FileKind.
        String ids = "";
        for (QualityRecordReviewDetailE.ReviewDetailSaveE r : (List<QualityRecordReviewDetailE.ReviewDetailSaveE>) lst) {
            ids += (ids.length() > 0 ? "," : "") + r.ID;
        }
        return new B_Photo_Sql(this).GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + ids + ") and FileKind=" + fileKind, rc);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List lst) {
        // When every item is finished (progress equals max, for example 5/5), the callback also
        // receives the review record. Otherwise only the uploaded rows are passed.
        ReturnCodeE rc = prgBar.getProgress() == prgBar.getMax() ? bllOff.Callback_Upload(lst, qualityRecordReviewE) : bllOff.Callback_Upload(lst);
        return rc;
    }

    @Override
    public void onUpload_Succ(String summary) {
        toastShow(summary, 500);
        txvUpCount.setVisibility(View.GONE);
        dialogDismiss();
        // RESULT_OK tells the calling screen that an upload finished here.
        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Saves the edited item from the item screen to the local store, then rebuilds the list so
        // progress and the upload badge include it.
        if (requestCode == GOTO_REVIEW && resultCode == RESULT_OK) {
            QualityRecordReviewDetailE review = (QualityRecordReviewDetailE) data.getSerializableExtra("QualityRecordReviewDetailE");
            rc = bllOff.updateQualityRecordReviewDetail(review, rc);
            if (rc.Code < 0) {
                toastShow(rc.Summary, Toast.LENGTH_SHORT);
            } else {
                bindData();
            }
        }
    }

    /**
     * 检查是否为发起整改模式，是则隐藏底部操作栏和进度栏
     */
    private boolean checkInitiate() {
        // Hides the bottom bar and progress bar and sets both mode flags only when the initiate
        // extra is true; otherwise both flags stay false.
        boolean isInitiate = getIntent().getBooleanExtra(EXTRA_INITIATE_RECTIFY, false);
        if (isInitiate) {
            llBottom.setVisibility(View.GONE);
            llTopProcess.setVisibility(View.GONE);
            isInitiateRectify = isInitiate;
            isInitiateRectifyReview = getIntent().getBooleanExtra(EXTRA_INITIATE_RECTIFY_REVIEW, false);
        }
        return isInitiate;
    }

    /**
     * 发起整改模式下，联网获取复查明细
     */
    private void runGetQualityRecordDetailList() {
        // The current dialog is closed before the loading message is shown, so only one dialog is
        // on screen. onHttpFinish closes it.
        dialogDismiss();
        showLoadingMessage();

        BaseRequestBean req = new BaseRequestBean();
        B_QualityRecord bll = new B_QualityRecord();
        req.t = bll;
        req.Data = bll.getQualityRecordReviewDetail(qualityRecordReviewE.ID);

        mHttpTask.doRequest(req);
    }

    /**
     * 适配器 --- 检查结果
     */
    public class QualityRecordReviewDetailAdapter extends ArrayAdapter<QualityRecordReviewDetailE> {
        private LayoutInflater INFLATER;
        List<QualityRecordReviewDetailE> lst;
        Context CONTEXT;

        public QualityRecordReviewDetailAdapter(Context context, List<QualityRecordReviewDetailE> objects) {
            super(context, 0, objects);
            lst = objects;
            INFLATER = LayoutInflater.from(context);
            CONTEXT = context;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Uses the usual view-holder reuse. The holder is stored under the row layout's ID as
            // the tag key and read back from recycled rows.
            QualityRecordReviewDetailE item = getItem(position);
            ViewHolder holder = null;
            if (v == null) {
                v = INFLATER.inflate(R.layout.basic_list_item_qualityrecord_review_detail, parent, false);

                holder = new ViewHolder();
                v.setTag(R.layout.basic_list_item_qualityrecord_review_detail, holder);

                holder.txvIdx = (TextView) v.findViewById(R.id.txvIdx);
                holder.txvItemName = (TextView) v.findViewById(R.id.txvItemName);
                holder.txvAncestorName = (TextView) v.findViewById(R.id.txvAncestorName);
                holder.txvCheckMethod = (TextView) v.findViewById(R.id.txvCheckMethod);
                holder.txvStatus = (TextView) v.findViewById(R.id.txvStatus);
                holder.txvCheckDate = (TextView) v.findViewById(R.id.txvCheckDate);
            } else {
                holder = (ViewHolder) v.getTag(R.layout.basic_list_item_qualityrecord_review_detail);
            }

            holder.txvIdx.setText((position + 1) + "");
            holder.txvItemName.setText(item.ItemName);
            holder.txvAncestorName.setText(item.AncestorName);
            holder.txvCheckMethod.setText(item.CheckMethod);
            holder.txvCheckDate.setText("检查时间:" + DataUtils.getDateTimeFormatNormal(item.CheckDate));

            String txtStatus = "";
            String color = "";
            // Default labels: IsExpired 0 gives "未到期". Otherwise IsReviewedNoPass 2 gives "未复查"
            // (orange), any other nonzero value gives "不合格" (red), and 0 gives "合格".
            if (item.IsExpired == 0) {
                txtStatus = "未到期";
                color = "#000000";
            } else {
                if (item.IsReviewedNoPass == 2) {
                    txtStatus = "未复查";
                    color = "#F4700B";
                } else if (item.IsReviewedNoPass != 0) {
                    txtStatus = "不合格";
                    color = "#FF0000";
                } else {
                    txtStatus = "合格";
                    color = "#000000";
                }
            }
            holder.txvStatus.setText(txtStatus);
            holder.txvStatus.setTextColor(Color.parseColor(color));

            // Initiate mode overwrites that label. In review sub-mode, expiry is ignored and
            // IsReviewedNoPass alone decides, with "合格" as the default. In rectify sub-mode, "已整改"
            // needs IsRevisedPass 1 and IsRevisedNoPass not 2; for example IsRevisedPass 1 with
            // IsRevisedNoPass 2 shows "未整改".
            if (isInitiateRectify) {
                String statusStr = "合格";
                String statusColor = "#000000";
                if (isInitiateRectifyReview) {
                    if (item.IsReviewedNoPass == 2) {
                        statusStr = "未复查";
                        statusColor = "#F4700B";
                    } else if (item.IsReviewedNoPass != 0) {
                        statusStr = "不合格";
                        statusColor = "#FF0000";
                    }
                } else {
                    if (item.IsRevisedNoPass != 2 && item.IsRevisedPass == 1) {
                        statusStr = "已整改";
                    } else {
                        statusStr = "未整改";
                        statusColor = "#F4700B";
                    }
                }
                holder.txvStatus.setText(statusStr);
                holder.txvStatus.setTextColor(Color.parseColor(statusColor));
            }

            return v;
        }

        /**
         * Caches the six text views of a row so recycled rows skip findViewById.
         */
        private class ViewHolder {
            public TextView txvIdx;
            public TextView txvItemName;
            public TextView txvAncestorName;
            public TextView txvCheckMethod;
            public TextView txvStatus;
            public TextView txvCheckDate;
        }
    }
}
