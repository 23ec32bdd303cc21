/*
 * Shows one task loaded by the ID passed in the intent, and lets the user assign it, add a follow,
 * complete or feedback step, or delete the last step. Start-up runs initView, then initData, then
 * a detail request; each server reply comes back through onHttpSuccess keyed by an action code,
 * and a detail reply flows through bindData, bindStep and showStep. showStep also decides which
 * action buttons are visible. The step lists, the dialog's photo adapter and the step being built
 * are fields shared across these callbacks. New steps go through the upload base class: the dialog
 * builds newStep, Upload_Do posts it and takes back the server's copy with its ID,
 * Upload_GetFileList ties the picked files to that ID, and onUpload_Succ reloads the task.
 */
package com.brirador.wygljava.activity.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.adapter.HXTaskStepAdapter;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.bean.task.HX_B_Task;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.data.entity.task.TaskStepE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务-任务详情
 *
 */
public class HXTaskDetailActivity extends BaseActivityUpload {

    private HomeTitleBar titleBar;
    private ScrollView scrollView;
    private TextView txvHouse;
    private TextView txvDepartment;
    private LinearLayout department_LL;
    private LinearLayout house_LL;
    private EditText edtContent;
    private FullSizeGridView gvPhotos;
    private LinearLayout lnlInfo;
    private FullSizeListView lsvStep;
    private Button btnAssign; // 指派
    private Button btnFollow; // 跟进
    private Button btnDone; // 完成
    private Button btnFeedBack; // 反馈

    /**
     * Logged-in user's ID from local storage; it is compared with step operators, the follow user
     * and the task creator to allow deletes and to show buttons.
     */
    private int myUserID;

    /**
     * Set when a step has just been added, so the next showStep scrolls to the bottom; showStep
     * and onHttpFailure clear it.
     */
    private boolean isAddNewStep;
    private HXTaskStepAdapter adpStep;
    private List<TaskStepE> lstStep;
    /**
     * Index of the step whose delete is pending; the 6212 reply removes this same index from
     * task.StepList, which lines up because lstStep is always a copy of that list.
     */
    private int operateStepPos; // 被操作的步骤的位置
    private AlertDialog dialogAddStep;

    /**
     * Holds only the intent's ID until the detail reply replaces the whole object.
     */
    private HXTaskDetailE task;
    private HX_B_Task bllOn;
    private HXTaskDetailPopWindow popDetail;

    private final int SELECT_ASSIGN_TO_USER = 10;
    private MediaTakerGridView addPhotos; // 步骤中的照片/视频
    private GridImageAdapter adpAdd;
    /**
     * Built from the dialog input, then replaced in Upload_Do by the server's record, which
     * carries the ID the file list needs.
     */
    private TaskStepE newStep; // 跟进/完成/反馈步骤
    /**
     * Passed as the file kind when an upload starts; it ends up in each PhotoE.FileKind.
     */
    private final short FILE_KIND = 70;

    /**
     * Shared with the media picker: setDialogView fills in project, function and user name, and
     * the location callback may fill in Addr.
     */
    private LocationE locationE = new LocationE();
    private LocationClient mLocationClient; // 定位getLocation

    private FileTask fileTask;
    private GridHttpImgAdapter adpFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches the adapter to lsvStep.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_task_detail);
        initView();
        initData();
    }

    private void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("处理任务");
        titleBar.setLeftBtnVisibleFH(0);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        txvHouse = (TextView) findViewById(R.id.txvHouse);
        txvDepartment = (TextView) findViewById(R.id.txvDepartment);
        department_LL = (LinearLayout) findViewById(R.id.department_LL);
        house_LL = (LinearLayout) findViewById(R.id.house_LL);

        edtContent = (EditText) findViewById(R.id.edtContent);
        // Task content is display-only here.
        edtContent.setEnabled(false);

        gvPhotos = (FullSizeGridView) findViewById(R.id.gvPhotos);

        lnlInfo = (LinearLayout) findViewById(R.id.lnlInfo);

        lsvStep = (FullSizeListView) findViewById(R.id.lsvStep);

        btnAssign = (Button) findViewById(R.id.btnAssign);
        // All four action buttons stay hidden until showStep decides which apply.
        btnAssign.setVisibility(View.GONE); // default gone
        btnFollow = (Button) findViewById(R.id.btnFollow);
        btnFollow.setVisibility(View.GONE); // default gone
        btnDone = (Button) findViewById(R.id.btnDone);
        btnDone.setVisibility(View.GONE); // default gone
        btnFeedBack = (Button) findViewById(R.id.btnFeedBack);
        btnFeedBack.setVisibility(View.GONE); // default gone

        popDetail = new HXTaskDetailPopWindow(this);
    }

    private void initData() {
        task = new HXTaskDetailE();
        // A missing extra gives ID 0, which is still sent in the detail request.
        task.ID = getIntent().getLongExtra("ID", 0);

        lstStep = new ArrayList<>();
        // The adapter keeps a reference to lstStep, so showStep refills that list in place instead
        // of replacing it.
        adpStep = new HXTaskStepAdapter(HXTaskDetailActivity.this, lstStep, mHttpTask);
        lsvStep.setAdapter(adpStep);

        bllOn = new HX_B_Task();
        fileTask = new FileTask(HXTaskDetailActivity.this, mHttpTask);

        myUserID = LocalStoreSingleton.getInstance().getUserId();
        // Opened from a push message, so that message is marked as read on the server.
        if (this.getIntent().hasExtra("PushMsgID")) {
            int pushMsgID = getIntent().getIntExtra("PushMsgID", 0);
            runRunnable_SetReaded(pushMsgID);
        }
        if (this.getIntent().hasExtra("BusinessKind")) {
            int businessKind = this.getIntent().getIntExtra("BusinessKind", 0);
            // businessKind is used directly as an array index, so it must fall inside
            // MsgPushCount.
            BriradorNotify.MsgPushCount[businessKind]=0;
        }
        runRunnableGetTaskDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Location is requested again on every resume, and all listeners below are registered
        // again each time.
        getLocation();

        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Joins every file ID with commas, for example IDs 5, 8, 9 give "5,8,9"; this
                // string and the tapped position go to the image viewer.
                String imgUrls = "";
                for (int i = 0; i < task.FileList.size(); i++) {
                    if (i == 0) {
                        imgUrls = "" + task.FileList.get(i).ID;
                    } else {
                        imgUrls += "," + task.FileList.get(i).ID;
                    }
                }

                Intent intent = new Intent(HXTaskDetailActivity.this, ImageActivity.class);
                intent.putExtra("Position", position);
                intent.putExtra("ImgUrls", imgUrls);
                startActivity(intent);
            }
        });

        lnlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDetail.showPopupWindow(v, task);
            }
        });

        adpStep.setOnItemClickListener(new HXTaskStepAdapter.OnClickListener() {
            @Override
            public void onClick(final int position) {
                // Delete rules, checked in order: only the last step, never an assign step, and
                // only a step the current user performed.
                if (lstStep.isEmpty()) return;

                if (position != lstStep.size() - 1) {
                    toastShow("只能删除最后一个步骤！", Toast.LENGTH_SHORT);
                    return;
                }

                if (lstStep.get(lstStep.size() - 1).StepName.equals("指派任务")) {
                    toastShow("指派步骤不能删除！", Toast.LENGTH_SHORT);
                    return;
                }

                if (lstStep.get(lstStep.size() - 1).OpUserID != myUserID) {
                    toastShow("只能删除我处理的步骤！", Toast.LENGTH_SHORT);
                    return;
                }

                showConfirmDialog("提醒", "确定要删除步骤吗？", new OnDialogListener() {
                    @Override
                    public void confirm() {
                        // Stored before the request because the 6212 reply needs the index.
                        operateStepPos = position;
                        runRunnableDeleteStep(lstStep.get(position).ID);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        // 指派
        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HXTaskDetailActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                // The chosen user comes back through onActivityResult with this request code.
                startActivityForResult(intent, SELECT_ASSIGN_TO_USER);
            }
        });

        // 跟进
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1, 2 and 3 (follow, done, feedback) pick the action name and become the
                // new step's StepStatus.
                showAddStepDialog(1);
            }
        });

        // 完成
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddStepDialog(2);
            }
        });

        // 反馈
        btnFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddStepDialog(3);
            }
        });
    }

    private void runRunnableGetTaskDetail() {
        // Each request function shows a loader, wraps the business object and its payload, and
        // sends them asynchronously; replies arrive in onHttpSuccess or onHttpFailure.
        showLoadingMessage();

        BaseRequestBean brb = new BaseRequestBean();
        brb.t = bllOn;
        brb.Data = bllOn.getTaskDetail(task.ID);
        mHttpTask.doRequest(brb);
    }

    private void runRunnableAssignTask(int toUserID) {
        showLoadingMessage();

        BaseRequestBean brb = new BaseRequestBean();
        brb.t = bllOn;
        // Both the current user and the target user are sent; the reply is handled in the 6204
        // branch.
        brb.Data = bllOn.assignTask(task.ID, myUserID, toUserID);
        mHttpTask.doRequest(brb);
    }

    private void runRunnableDeleteStep(long stepID) {
        showLoadingMessage();

        BaseRequestBean brb = new BaseRequestBean();
        brb.t = bllOn;
        brb.Data = bllOn.deleleTaskStep(stepID);
        mHttpTask.doRequest(brb);
    }

    // 消息设置为已读
    private void runRunnable_SetReaded(int msgID) {
        // No loader here; this read mark runs alongside the detail load and its reply matches no
        // branch below.
        BaseRequestBean brb = new BaseRequestBean();
        BMessageCenter messageCenter = new BMessageCenter();
        brb.t = messageCenter;
        brb.Data = messageCenter.setMessageReaded(this, msgID);
        mHttpTask.doRequest(brb);
    }

    @Override
    public void onHttpSuccess(BaseResponseData brd, String action) {
        super.onHttpSuccess(brd, action);
        // 6202 carries the task detail; only the first record is used.
        if (action.equals("6202")) {
            if (brd.Record == null || brd.Record.isEmpty()) {
                return;
            }
            task = JSON.parseObject(((JSONObject) brd.Record.get(0)).toJSONString(), HXTaskDetailE.class);
            // Null lists become empty so that bindData, bindStep and later adds can loop and
            // append without null checks.
            if (task.StepList == null) task.StepList = new ArrayList<TaskStepE>();
            if (task.FileList == null) task.FileList = new ArrayList<PhotoE>();
            bindData();
        } else if (action.equals("6212")) {
            // Delete replies use brd.record (lower case), read as an HX_B_Task whose Code above 0
            // means success and whose Summary holds the error text.
            HX_B_Task taskba = (HX_B_Task) brd.record;
            if (taskba != null) {
                if (taskba.Code > 0) {
                    // After removal, the task status becomes the last remaining step's StepStatus,
                    // or 0 if none remain; for example statuses [1,2] minus the last step give 1,
                    // shown as 跟进中.
                    task.StepList.remove(operateStepPos);
                    if (task.StepList == null || task.StepList.isEmpty()) {
                        task.TaskStatus = 0;
                    } else {
                        task.TaskStatus = task.StepList.get(task.StepList.size() - 1).StepStatus;
                    }
                    String[] strArr = {"未处理", "跟进中", "已完成", "已反馈"};
                    // Any status outside 0–3 falls back to index 0, so a status of 5 shows 未处理.
                    task.TaskStatusName = strArr[task.TaskStatus >= 0 && task.TaskStatus < strArr.length ? task.TaskStatus : 0];

                    bindStep();
                    // Tells the caller the task changed so it can refresh.
                    setResult(RESULT_OK);
                } else {
                    toastShow(taskba.Summary, Toast.LENGTH_SHORT);
                }
            }
        } else if (action.equals("6204")) { // 指派完成
            if (brd.Record == null || brd.Record.isEmpty()) {
                return;
            }
            TaskStepE newStep = JSON.parseObject(((JSONObject) brd.Record.get(0)).toJSONString(), TaskStepE.class);
            // The returned step's operator becomes the task's follow user, which changes the
            // assign check in showStep.
            task.FollowUserID = newStep.OpUserID;
            task.FollowUserName = newStep.OpUserName;
            task.StepList.add(newStep);

            isAddNewStep = true;
            bindStep();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData brd, String action) {
        super.onHttpFailure(brd, action);
        // Keeps a later refresh from scrolling to the bottom after a failed request.
        isAddNewStep = false;
    }

    private void bindData() {
        // house
        txvHouse.setText(task.HouseName);
        // department
        txvDepartment.setText(task.DepartmentName);
        // Empty rows are hidden; nothing in this code makes them visible again.
        if (task.HouseName == null || task.HouseName.equals("")) {
            house_LL.setVisibility(View.GONE);
        }
        if (task.DepartmentName == null || task.DepartmentName.equals("")) {
            department_LL.setVisibility(View.GONE);
        }
        // content
        edtContent.setText(task.TaskContent);
        // photos
        List<Long> lstFileIDs = new ArrayList<>();
        for (PhotoE photo : task.FileList) {
            lstFileIDs.add(photo.ID);
        }
        // The grid gets only file IDs; a new adapter is built on every detail load.
        adpFile = new GridHttpImgAdapter(HXTaskDetailActivity.this, lstFileIDs);
        gvPhotos.setAdapter(adpFile);

        // step
        bindStep();
    }

    /**
     * The FileID-to-photo-ID lookup runs on a worker thread, and showStep is posted back through
     * mHandler so views are only touched there.
     */
    private void bindStep() {
        // 步骤列表中的文件ID都是FileID，转成照片ID
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (TaskStepE step : task.StepList) {
                    step.PhotoIDs = fileTask.getPhotoIDStr(step.FileID);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showStep();
                    }
                });
            }
        }).start();
    }

    private void showStep() {
        // Copies task.StepList into the adapter's list rather than swapping the reference.
        lstStep.clear();
        lstStep.addAll(task.StepList);
        adpStep.notifyDataSetChanged();

        if (isAddNewStep) {
            isAddNewStep = false;
            // The 200 ms delay gives the list time to lay out before scrolling to the bottom.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 200);
        }

        TaskStepE lastStep = lstStep.isEmpty() ? null : lstStep.get(lstStep.size() - 1);

        // Follow and Done show unless the last step or the task has status 2 or more; for example
        // a last step of 1 on a task of 1 keeps them visible.
        boolean isCanAction = ((lastStep != null && lastStep.StepStatus >= 2) || task.TaskStatus >= 2) ? false : true;
        btnFollow.setVisibility(isCanAction ? View.VISIBLE : View.GONE); // 跟进
        btnDone.setVisibility(isCanAction ? View.VISIBLE : View.GONE); // 完成

        // Assign also needs the current user to be the follow user and, if any steps exist, the
        // last step's operator, on top of the Follow/Done condition.
        boolean isCanAssign = ((lastStep != null && lastStep.OpUserID != myUserID) || task.FollowUserID != myUserID) ? false : true;
        btnAssign.setVisibility(isCanAssign && isCanAction ? View.VISIBLE : View.GONE); // 指派

        // Feedback needs all of these: the last step and the task both at status 2, and the
        // current user as creator; once a feedback step (status 3) is last, the button hides.
        isCanAction = ((lastStep == null || lastStep.StepStatus != 2) || task.TaskStatus != 2 || task.CreateUserID != myUserID) ? false : true;
        btnFeedBack.setVisibility(isCanAction ? View.VISIBLE : View.GONE); // 反馈
    }

    // 跟进/完成/反馈 dialog
    private void showAddStepDialog(final int type) {
        // The dialog is shown first and its content set afterward, so the builder's default layout
        // does not replace the custom view.
        dialogAddStep = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL).show();
        View view = LayoutInflater.from(HXTaskDetailActivity.this).inflate(R.layout.basic_dialog_hx_task_add_step, null);
        setDialogView(view, type);

        dialogAddStep.setContentView(view);

        Window window = dialogAddStep.getWindow();
        // Clearing this flag lets the dialog's EditText bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);

        Display d = HXTaskDetailActivity.this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the bottom dialog to the full display width.
        lp.width = d.getWidth();
        window.setAttributes(lp);
    }

    private void setDialogView(View view, final int type) {
        TextView txvTitle = (TextView) view.findViewById(R.id.txvTitle);
        final EditText edtInput = (EditText) view.findViewById(R.id.edtInput);
        addPhotos = (MediaTakerGridView) view.findViewById(R.id.gvPhotos);
        TextView txvAction = (TextView) view.findViewById(R.id.txvAction);
        // type indexes this array directly: 0 gives an empty name, and anything above 3 throws.
        final String actionName = new String[]{"", "跟进", "完成", "反馈"}[type]; // 设置操作对应的操作名
        txvTitle.setText(actionName + "任务");
        txvAction.setText(actionName);

        // Project name and user details are set in locationE before the picker receives it.
        setLocationProjectName();
        locationE.functionName = "任务派发";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        ArrayList<String> lstv = new ArrayList<>();
        // A fresh adapter per dialog, so files picked in an earlier dialog are not carried over.
        adpAdd = new GridImageAdapter(this, lstv);
        addPhotos.setMeidaAdapter(this, true, true, false, false, 9, adpAdd, 1, locationE, true);

        txvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edtInput.getText().toString().trim();
                if (content.isEmpty()) {
                    toastShow("请输入详细描述！", Toast.LENGTH_SHORT);
                    return;
                }

                // An attachment is required unless app setting 20 is non-zero.
                if (adpAdd.getFileNames().isEmpty() && LocalStoreSingleton.getInstance().getAppSettingByIndex(20) == 0) {
                    toastShow("请添加附件！", Toast.LENGTH_SHORT);
                    return;
                }

                newStep = new TaskStepE();
                newStep.TaskID = task.ID;
                newStep.OpUserID = myUserID;
                newStep.OpDate = DataUtils.getNowToFormatNormal();
                newStep.StepStatus = (byte) type;
                newStep.StepName = actionName + "任务";
                newStep.OpRemark = content;
                // Starts the upload flow; the Upload_* overrides below supply the step and its
                // files.
                mHttpUpload.runRunnableUpload("正在" + actionName + "任务", 1, FILE_KIND);
            }
        });
    }

    // 设置定位的项目名称
    private void setLocationProjectName() {
        // Built from the labels: "A" and "B" give "A/B", "A" and "" give "A", and two empty labels
        // give null.
        String house = txvHouse.getText().toString();
        String department = txvDepartment.getText().toString();
        if (!TextUtils.isEmpty(house) && !TextUtils.isEmpty(department)) {
            locationE.projectName = house + "/" + department;
        } else if (TextUtils.isEmpty(house) && TextUtils.isEmpty(department)) {
            locationE.projectName = null;
        } else {
            locationE.projectName = house + department;
        }
    }

    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();

        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation bdLocation, String locType, String latitude, String longitude) {
                // The client stops after the first callback, so each start yields one fix.
                mLocationClient.stop();

                // Addr is only written when the callback's longitude string is empty and the
                // location has an address.
                if (TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    locationE.Addr = bdLocation.getAddrStr();
                }
            }
        });

        mLocationClient.start();
    }

    @Override
    public List Upload_GetList(ReturnCodeE rObj) {
        // The upload always carries exactly one entity, the step built in the dialog.
        List list = new ArrayList();
        list.add(newStep);
        return list;
    }

    @Override
    public BaseResponseData Upload_Do(List lstEntity) {
        // Blocking request; a returned record replaces newStep so that its server ID is available
        // to Upload_GetFileList.
        BaseRequestBean brb = bllOn.addTaskStep(((TaskStepE) lstEntity.get(0)));
        BaseResponseData brd = mHttpTask.doSyncRequest(brb);
        showRequestError(brd);
        if (brd.Record != null && !brd.Record.isEmpty()) {
            newStep = JSON.parseObject(((JSONObject) brd.Record.get(0)).toJSONString(), TaskStepE.class);
        }
        return brd;
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List lstSuccessEntity, int nFileKind, ReturnCodeE rObj) {
        List<PhotoE> mPhotoList = new ArrayList<PhotoE>();
        long stepID = newStep.ID;
        // Files are listed only when the server assigned the step a positive ID; otherwise an
        // empty list is returned.
        if (stepID > 0) {
            for (int i = 0; i < adpAdd.getFileNames().size(); i++) {
                PhotoE phone = new PhotoE();
                phone.ClientTableID = stepID;
                phone.ServerTableID = stepID;
                phone.IsUpLoad = 0;
                // Each picked file gets its position as FileIndex and the step ID as both table
                // IDs, and is marked as not yet uploaded.
                phone.FileIndex = i;
                phone.FileKind = (short) nFileKind;
                phone.FileName = adpAdd.getFileName(i);
                mPhotoList.add(phone);
            }
        }
        return mPhotoList;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List lstEntity) {
        return super.Upload_CallBack(lstEntity);
    }

    @Override
    public void onUpload_Succ(String sActionName) {
        // Closes the input dialog, then reloads the whole task so the new step shows with its
        // files; isAddNewStep makes showStep scroll to it.
        if (dialogAddStep != null && dialogAddStep.isShowing()) {
            dialogAddStep.dismiss();
        }

        isAddNewStep = true;
        runRunnableGetTaskDetail();
        setResult(RESULT_OK);
    }

    @Override
    public void onUpload_Err(String sActionName) {
        super.onUpload_Err(sActionName);
    }

    private void showRequestError(BaseResponseData brd) {
        // Only response code -9090 is handled here; NWRespCode must be non-null. The message is
        // copied and then cleared in brd before the dialog is posted.
        if (brd != null && brd.NWRespCode.equals("-9090")) {
            final String msg = brd.NWErrMsg;
            brd.NWErrMsg = "";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showConfirmDialog("提醒", msg, "确定", null, true, new OnDialogListener() {
                        @Override
                        public void confirm() {
                            // Confirming closes the add-step dialog and reloads the task.
                            if (dialogAddStep != null && dialogAddStep.isShowing()) {
                                dialogAddStep.dismiss();
                            }

                            // 刷新状态
                            runRunnableGetTaskDetail();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Once a dialog has been opened, every activity result is forwarded to the media picker
        // first.
        if (addPhotos != null) {
            addPhotos.getMeidaPath(requestCode, resultCode, data);
        }

        if (requestCode == SELECT_ASSIGN_TO_USER) { // 步骤-指派任务给他人
            if (resultCode == RESULT_OK) {
                // Defaults to 0 if missing; data is read without a null check whenever the result
                // is OK.
                final int toUserID = data.getIntExtra("UserID", 0);
                final String toUserName = data.getStringExtra("UserName");
                // Assigning the task to oneself is refused before the confirm dialog.
                if (toUserID == myUserID) {
                    toastShow("不能将任务指派给自己！", Toast.LENGTH_SHORT);
                    return;
                }

                showConfirmDialog("提醒", "确定将任务指派给" + toUserName, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        runRunnableAssignTask(toUserID);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }
}
