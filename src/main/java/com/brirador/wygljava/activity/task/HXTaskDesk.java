/*
 * Shows a task dashboard of counts per task category and status, fetched from the server. initData
 * builds an HX_B_Task request and sends it through mHttpTask. The reply returns in onHttpSuccess,
 * which parses the first record into HXTaskDeskE and writes the counts to the text views. Tapping
 * a count row opens HXTaskListActivity with a category and status. Returning from that list or
 * from a successful task add refetches the counts without the loading indicator.
 */
package com.brirador.wygljava.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.task.HX_B_Task;
import com.brirador.wygljava.agent.data.entity.task.HXTaskDeskE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

public class HXTaskDesk extends BaseActivity implements View.OnClickListener {
    private HomeTitleBar titleBar;

    /**
     * Request codes that onActivityResult uses to decide whether to refresh the counts.
     */
    private final int ADD_TASK = 10;
    private final int GOTO_TASK_LIST = 11;

    private TextView txvDBTotalCount;
    private TextView txvDBToDOCount1;
    private TextView txvDBDoingCount1;
    private TextView txvDBToDOCount2;
    private TextView txvDBDoingCount2;
    private TextView txvFQToDoCount;
    private TextView txvFQDoingCount;
    private TextView txvFQDoneCount;
    private LinearLayout lnlDBToDOCount1;
    private LinearLayout lnlDBDoingCount1;
    private LinearLayout lnlDBToDOCount2;
    private LinearLayout lnlDBDoingCount2;
    private LinearLayout lnlFQToDoCount;
    private LinearLayout lnlFQDoingCount;
    private LinearLayout lnlFQDoneCount;
    private LinearLayout lnlJBCount;
    private LinearLayout lnlZPCount;

    /**
     * Supplies both the request target (t) and the payload (Data) for each dashboard fetch.
     */
    private HX_B_Task bllOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_task_desk);
        initView();
        initData();
        // initListener runs after initView because it needs the titleBar found there.
        initListener();
    }

    private void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("任务派发");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnVisibleSS(View.VISIBLE);
        titleBar.setRightBtnBackgroundSS(R.drawable.equip_top_add);

        txvDBTotalCount = (TextView) findViewById(R.id.txvDBTotalCount);
        txvDBToDOCount1 = (TextView) findViewById(R.id.txvDBToDOCount1);
        txvDBDoingCount1 = (TextView) findViewById(R.id.txvDBDoingCount1);
        txvDBToDOCount2 = (TextView) findViewById(R.id.txvDBToDOCount2);
        txvDBDoingCount2 = (TextView) findViewById(R.id.txvDBDoingCount2);
        txvFQToDoCount = (TextView) findViewById(R.id.txvFQToDoCount);
        txvFQDoingCount = (TextView) findViewById(R.id.txvFQDoingCount);
        txvFQDoneCount = (TextView) findViewById(R.id.txvFQDoneCount);

        lnlDBToDOCount1 = (LinearLayout) findViewById(R.id.lnlDBToDOCount1);
        lnlDBDoingCount1 = (LinearLayout) findViewById(R.id.lnlDBDoingCount1);
        lnlDBToDOCount2 = (LinearLayout) findViewById(R.id.lnlDBToDOCount2);
        lnlDBDoingCount2 = (LinearLayout) findViewById(R.id.lnlDBDoingCount2);
        lnlFQToDoCount = (LinearLayout) findViewById(R.id.lnlFQToDoCount);
        lnlFQDoingCount = (LinearLayout) findViewById(R.id.lnlFQDoingCount);
        lnlFQDoneCount = (LinearLayout) findViewById(R.id.lnlFQDoneCount);
        lnlJBCount = (LinearLayout) findViewById(R.id.lnlJBCount);
        lnlZPCount = (LinearLayout) findViewById(R.id.lnlZPCount);

        lnlDBToDOCount1.setOnClickListener(this);
        lnlDBDoingCount1.setOnClickListener(this);
        lnlDBToDOCount2.setOnClickListener(this);
        lnlDBDoingCount2.setOnClickListener(this);
        lnlFQToDoCount.setOnClickListener(this);
        lnlFQDoingCount.setOnClickListener(this);
        lnlFQDoneCount.setOnClickListener(this);
        lnlJBCount.setOnClickListener(this);
        lnlZPCount.setOnClickListener(this);
    }

    private void initData() {
        bllOn = new HX_B_Task();
        // Only the first load shows the loading indicator; later refreshes pass false.
        runRunnableGetTaskDesk(true);
    }

    private void initListener() {
        titleBar.setCommonTopbarRightBtnListenerSS(new HomeTitleBar.CommonTopbarRightBtnListenerSS() {
            @Override
            public void onAction() {
                Intent intent = new Intent(HXTaskDesk.this, HXTaskAddAndModifyActivity.class);
                startActivityForResult(intent, ADD_TASK);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a (category, status) pair. Both 督办 row pairs open category 0, with
        // doing as status 3 and to-do as status 2. The 分券 rows open category 2 with status 2, 3 or
        // 4. The 集报 and 指派 rows use status -1, which means all statuses.
        switch (v.getId()) {
            /**督办任务**/
            case R.id.lnlDBDoingCount1:
            case R.id.lnlDBDoingCount2:
                gotoTaskList(0, 3);
                break;

            case R.id.lnlDBToDOCount1:
            case R.id.lnlDBToDOCount2:
                gotoTaskList(0, 2);
                break;

            /**分券任务**/
            case R.id.lnlFQToDoCount:
                gotoTaskList(2, 2);
                break;
            case R.id.lnlFQDoingCount:
                gotoTaskList(2, 3);
                break;
            case R.id.lnlFQDoneCount:
                gotoTaskList(2, 4);
                break;

            /**集报任务**/
            case R.id.lnlJBCount:
                gotoTaskList(1, -1);
                break;

            /**指派任务**/
            case R.id.lnlZPCount:
                gotoTaskList(3, -1);
                break;
        }
    }

    /**
     * @param taskStatePos 任务分类,和显示tab标签相关,督办0/集报1/分券2/指派3
     * @param taskStatus 任务状态，默认是-1（所有）,
     */
    private void gotoTaskList(int taskStatePos, int taskStatus){
        Intent intent = new Intent(this, HXTaskListActivity.class);
        intent.putExtra("taskStatePos", taskStatePos);
        // The receiving activity must read these keys exactly as spelled, including the capital T
        // in "TaskStatus".
        intent.putExtra("TaskStatus", taskStatus);
        startActivityForResult(intent, GOTO_TASK_LIST);
    }

    private void runRunnableGetTaskDesk(boolean isShow){
        if (isShow){
            showLoadingMessage();
        }

        BaseRequestBean baseRequestBean = new BaseRequestBean();
        // The result arrives asynchronously in onHttpSuccess rather than as a return value.
        baseRequestBean.t = bllOn;
        baseRequestBean.Data = bllOn.getTaskDesk();
        mHttpTask.doRequest(baseRequestBean);
    }

    /**HTTP返回*/
    @Override
    public void onHttpSuccess(BaseResponseData responseData, String tag){
        super.onHttpSuccess(responseData, tag);

        //获取任务统计返回(一条记录)
        if (tag.equals("6224")){
            List recordList = responseData.Record;

            //查询结果不为空
            if (recordList != null && !recordList.isEmpty()) {
                // Only the first record is read; it is turned back into a JSON string and parsed
                // by fastjson into HXTaskDeskE.
                JSONObject taskDeskObj = (JSONObject) recordList.get(0);
                HXTaskDeskE HXTaskDeskE = JSON.parseObject(taskDeskObj.toString(), HXTaskDeskE.class);

                //绑定数据
                bindData(HXTaskDeskE);
            }

        }
    }

    private void bindData(HXTaskDeskE HXTaskDeskE){
        // The total is to-do plus doing, for example 3 + 5 shows "8". Concatenating with "" turns
        // the sum into a String, so the text overload of setText is called.
        txvDBTotalCount.setText((HXTaskDeskE.DBToDOCount + HXTaskDeskE.DBDoingCount) + "");

        txvDBToDOCount1.setText(HXTaskDeskE.DBToDOCount + "");
        txvDBDoingCount1.setText(HXTaskDeskE.DBDoingCount + "");
        // The second 督办 row pair shows the same two counts as the first.
        txvDBToDOCount2.setText(HXTaskDeskE.DBToDOCount + "");
        txvDBDoingCount2.setText(HXTaskDeskE.DBDoingCount + "");
        txvFQToDoCount.setText(HXTaskDeskE.FQToDoCount + "");
        txvFQDoingCount.setText(HXTaskDeskE.FQDoingCount + "");
        txvFQDoneCount.setText(HXTaskDeskE.FQDoneCount + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new task changes the counts only when the add screen reports RESULT_OK. Returning from
        // the task list refreshes whatever its result code is.
        if (requestCode == ADD_TASK){
            if (resultCode == RESULT_OK){
                runRunnableGetTaskDesk(false);
            }

        }else if (requestCode == GOTO_TASK_LIST){
            runRunnableGetTaskDesk(false);

        }
    }
}
