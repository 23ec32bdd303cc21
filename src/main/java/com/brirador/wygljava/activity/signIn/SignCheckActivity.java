/*
 * Shows one clock-in record passed in the starting Intent and either uploads it as a new check-in
 * or displays it read-only. initData fills the views from the CheckSave record. In check mode it
 * may upload at once through autoCheck, or wait for the check button. In view mode it fetches the
 * stored photo on a worker thread. The Upload_* overrides hand the upload task the single record
 * and at most one local photo. The task then reports back through onUpload_Succ, which opens a
 * success dialog and finishes with RESULT_OK, or onUpload_Err. mFilePath, the path of a freshly
 * taken photo, decides what tapping the image does and whether a file is uploaded.
 */
package com.brirador.wygljava.activity.signIn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.agent.data.entity.signIn.CheckSaveE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;

/**
 * 打卡
 */
public class SignCheckActivity extends BaseActivityUpload {

    private HomeTitleBar titleBar;
    private TextView txvTimeValue;//打卡时间
    private TextView txvCheckType3WaiQin;//工作性质为外勤 - 才显示
    private TextView txvCheckResult;//打卡结果
    private TextView txvLocationValue;//地点
    private LinearLayout lnlWifi;//wifi - 才显示
    private TextView txvWifiValue;
    private EditText edtRemark;//备注
    private ImageView imvPhoto;//图片

    private LinearLayout lnlCheck;//打卡按钮
    private LinearLayout lnlRemark;//备注
    private DisplayImageOptions options;
    /**
     * Indexed directly by CheckResult, so CheckResult must lie in 0–3. Index 0 is the normal
     * result, and the code treats 0 as success elsewhere.
     */
    private String[] checkResultStr = new String[]{"正常", "迟到", "早退", "缺卡"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_sign_check);

        //计时
        startPageTime = Calendar.getInstance().getTimeInMillis();

        // The start time set just above must exist before initData runs, because initData can
        // reach doCheck through autoCheck, and doCheck measures elapsed time from it.
        initView();
        initData();
    }

    private void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("打卡");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        txvTimeValue = (TextView) findViewById(R.id.txvTimeValue);
        txvCheckType3WaiQin = (TextView) findViewById(R.id.txvCheckType3WaiQin);
        txvCheckResult = (TextView) findViewById(R.id.txvCheckResult);
        txvLocationValue = (TextView) findViewById(R.id.txvLocationValue);
        lnlWifi = (LinearLayout) findViewById(R.id.lnlWifi);
        txvWifiValue = (TextView) findViewById(R.id.txvWifiValue);
        edtRemark = (EditText) findViewById(R.id.edtRemark);
        imvPhoto = (ImageView) findViewById(R.id.imvPhoto);
        lnlCheck = (LinearLayout) findViewById(R.id.lnlCheck);
        lnlRemark = (LinearLayout) findViewById(R.id.lnlRemark);
    }

    private void initData() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.service_load_img)
                .showImageForEmptyUri(R.drawable.service_load_img)
                .showImageOnFail(R.drawable.service_load_img).build();

        Intent intent = getIntent();
        // IsCheckNow chooses between taking a check-in (button shown, photo editable) and only
        // viewing an existing record.
        isCheckNow = intent.getBooleanExtra("IsCheckNow", false);
        checkSave = (CheckSaveE) intent.getSerializableExtra("CheckSave");
        // With no CheckSave record nothing is filled in and the layout keeps its default contents.
        if (checkSave == null) {
            return;
        }

        // When isPackageMD holds, a local result of 1 or 2 hides the photo view, whichever mode
        // follows.
        if (GlobalApplication.getInstance().isPackageMD(this)) {
            //本地打卡结果为1或2时不显示图片
            if (checkSave.CheckResultLocal == 1 || checkSave.CheckResultLocal == 2) {
                imvPhoto.setVisibility(View.GONE);
            }
        }

        // Reformats the full timestamp to hours and minutes, e.g. a time part of 08:59:30 becomes
        // "08:59". It is kept in checkHHmm for the success dialog.
        checkHHmm = DataUtils.getDateStrFormat(checkSave.CheckTime,"yyyy-MM-dd HH:mm:ss","HH:mm");
        txvTimeValue.setText(checkHHmm);// 打卡时间

        // 3=外勤 - 才显示
        txvCheckType3WaiQin.setVisibility(checkSave.LocationType == 3 ? View.VISIBLE : View.GONE);

        txvCheckResult.setText(checkResultStr[checkSave.CheckResult]);//打卡结果
        txvCheckResult.setBackgroundResource(checkSave.CheckResult == 0 ? R.drawable.signin_check_result_back_blue : R.drawable.signin_check_result_back_orange);

        txvLocationValue.setText(checkSave.CheckAddress);//打卡地点

        // Only LocationType 1 shows the WiFi row; for other types the WiFi text is also cleared.
        lnlWifi.setVisibility(checkSave.LocationType == 1 ? View.VISIBLE : View.GONE);
        txvWifiValue.setText(checkSave.LocationType == 1 ? checkSave.CheckWIFI : "");// WIFI

        edtRemark.setText(checkSave.Remark);//备注

        if (isCheckNow) {//显示打卡按钮 - 图片可编辑

            lnlCheck.setVisibility(View.VISIBLE);

            autoCheck();

        } else {//不显示打卡按钮 - 只能查看

            edtRemark.setEnabled(false);
            // A CheckFileID of 0 means the record has no photo, so the image view is hidden
            // instead of loaded.
            if (checkSave.CheckFileID == 0) {
                imvPhoto.setVisibility(View.GONE);
            } else {
                showPhoto(checkSave.CheckFileID);
            }
        }
    }

    /**
     * 根据签到照片的文件id，获取文件，显示出来
     * @param fileID
     */
    private void showPhoto(final long fileID) {

        // Shows the placeholder at once, because the real image URL is known only after the
        // background lookup.
        imvPhoto.setImageResource(R.drawable.service_load_img);

        final FileTask fileTask = new FileTask(this, mHttpTask);

        // getFileList runs off the main thread; the result is handed back to it through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SystemFileE> photoList = fileTask.getFileList(fileID);
                // Takes the ID of the first file found, or "" when the list is null or empty.
                // photoID is also what a tap later passes to ImageActivity.
                photoID = (photoList != null && !photoList.isEmpty()) ? photoList.get(0).ID + "" : "";

                //执行handler回调
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the thread behind mHandler, so the image loader touches the view
                        // there; the options show the placeholder on an empty URI or on failure.
                        mImageLoader.displayImage(MenuUtils.GetImageUrlByID(photoID), imvPhoto, options);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set in onResume, so each resume replaces them with fresh instances.
        titleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar
                .CommonTopbarLeftBtnListenerFH() {
            @Override
            public void onAction() {
                finish();

            }
        });

        imvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In check mode, the first tap opens the camera; once a photo exists, taps preview
                // the local file. In view mode the tap opens the stored image by photoID.
                if (isCheckNow) {
                    if(mFilePath == null){
                        mediaTaker.takeImage(SignCheckActivity.this);
                    }else{
                        PhotoShowViewActivity.setPaperSource(mFilePath);
                        Intent intent = new Intent(SignCheckActivity.this, PhotoShowViewActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(SignCheckActivity.this, ImageActivity.class);
                    intent.putExtra("Position", 0);
                    intent.putExtra("ImgUrls", photoID);
                    startActivity(intent);
                }
            }
        });


        imvPhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press deletes only a locally taken photo in check mode. Clearing mFilePath
                // makes the next tap open the camera again and leaves Upload_GetFileList with
                // nothing to send. Returning true consumes the press either way.
                if (isCheckNow && mFilePath != null) {
                    showConfirmDialog("提醒", "确定要删除这张图片吗？", new OnDialogListener() {
                        @Override
                        public void confirm() {
                            Utils.deleteFile(new File(mFilePath));
                            mFilePath = null;
                            mImageLoader.displayImage("drawable://2131166881", imvPhoto, options);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
                return true;
            }
        });

        mediaTaker.setOnMediaTakeListener(new MediaTaker.OnMediaTakeListener() {
            @Override
            public void audioRecordResult(String filePath) {

            }

            @Override
            public void takeImageResult(String filePath) {
                mImageLoader.displayImage("file://" + filePath, imvPhoto, options);
                // Storing the path switches the tap from camera to preview and enables long-press
                // deletion.
                mFilePath = filePath;
            }

            @Override
            public void videoRecordResult(String filePath) {

            }

            @Override
            public void pickImageResult(ArrayList<ImageEntry> images) {

            }

            @Override
            public void onTakeFinish() {

            }

            @Override
            public void drawResult(String filePath) {

            }
        });
        lnlCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed remark must be copied into checkSave before upload, because
                // Upload_GetList sends checkSave itself.
                checkSave.Remark = edtRemark.getText().toString().trim();
                doCheck();
            }
        });

    }

    private void autoCheck() {
        //打卡结果为正常，且不是外勤的 - 自动打卡
        if(isCheckNow && checkSave.CheckResult == 0 && checkSave.LocationType != 3) {
            lnlRemark.setVisibility(View.GONE);
            //上传
            mHttpUpload = new UploadTask(this, this, SignCheckActivity.this);
            doCheck();
        }
    }

    private CheckSaveE checkSave;
    private boolean isCheckNow;
    private long startPageTime;

    private void doCheck() {
        //时间差
        long timeDif = Calendar.getInstance().getTimeInMillis() - startPageTime;
        // 300000 ms is five minutes since onCreate. After that the record is treated as stale, and
        // confirming the dialog closes the page instead of uploading.
        if (timeDif < 300000L) {
            //上传数据
            mHttpUpload.runRunnableUpload("正在打卡", 1, FILE_KIND);
        } else {//时间过长
            showConfirmDialog("提醒", "页面停留时间过长，将重新获取数据", "确定", null, true, new BaseActivity.OnDialogListener() {
                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }


    private String mFilePath = null;
    private MediaTaker mediaTaker = new MediaTaker();

    /**
     * Passed to the upload task as the file kind and stamped on each PhotoE built in
     * Upload_GetFileList.
     */
    private final short FILE_KIND = 93;

    private ReturnCodeE rc = new ReturnCodeE();
    private B_SignIn bllOn = new B_SignIn();


    /**
     * 上传数据获取
     * @param returnCode
     * @return
     */
    @Override
    public List Upload_GetList(ReturnCodeE returnCode) {

        // The list always holds exactly one element, the shown record, which is why Upload_Do
        // reads only index 0.
        List lstData = new ArrayList<CheckSaveE>();

        lstData.add(checkSave);

        return lstData;
    }

    /**
     * 上传方法
     * @param lstData
     * @return
     */
    @Override
    public BaseResponseData Upload_Do(List lstData) {

        // Builds the check request from the record through B_SignIn and sends it with
        // doSyncRequest; the response goes back to the caller unchanged.
        BaseRequestBean request = bllOn.doCheck((CheckSaveE) lstData.get(0));

        BaseResponseData responseData = mHttpTask.doSyncRequest(request);

        return responseData;
    }

    /**
     * 上传文件获取
     * @param lstData
     * @param fileKind
     * @param returnCode
     * @return
     */
    @Override
    public List<PhotoE> Upload_GetFileList(List lstData, int fileKind, ReturnCodeE returnCode) {
        List<PhotoE> lstSave = new ArrayList<PhotoE>();

        // At most one photo is returned; with no local photo the list is empty. Both table IDs are
        // set to the record's ID, and the entry is marked not yet uploaded at index 0.
        if(mFilePath != null){
            PhotoE photo = new PhotoE();
            photo.FileName = mFilePath;//文件路径
            photo.FileKind = (short) fileKind;
            photo.ClientTableID = checkSave.ID;
            photo.ServerTableID = checkSave.ID;
            photo.IsUpLoad = 0;
            photo.FileIndex = 0;
            lstSave.add(photo);
        }

        return lstSave;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List lstData) {

        return super.Upload_CallBack(lstData);
    }

    private void showDialog(){
        // Not cancelable, so only the OK label closes it, which guarantees setResult and finish
        // run.
        final AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL)
                .setCancelable(false)
                .create();
        dialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.basic_sign_in_dialog_check_succ, null);

        LinearLayout lnlBg = (LinearLayout) view.findViewById(R.id.lnlBg);
        ImageView imvLogo = (ImageView) view.findViewById(R.id.imvLogo);//打卡成功 - logo
        TextView txvBeginOrEndWork = (TextView) view.findViewById(R.id.txvBeginOrEndWork);//上班或者下班 - txt
        TextView txvCheckTime = (TextView) view.findViewById(R.id.txvCheckTime);//上班或者下班 - time
        TextView txvWords = (TextView) view.findViewById(R.id.txvWords);//文案
        TextView txvOk = (TextView) view.findViewById(R.id.txvOk);//确定

        // The inflated layout is set as the content after show(), replacing the dialog's own
        // content with the custom view.
        dialog.setContentView(view);

        // Background: green for a normal field check (type 3), blue for any other normal check,
        // orange for any non-zero result.
        lnlBg.setBackgroundResource(checkSave.CheckResult == 0 ?
                (checkSave.LocationType == 3 ? R.drawable.signin_check_dialog_bg_green : R.drawable.signin_check_dialog_bg_blue)
                : R.drawable.signin_check_dialog_bg_orange);

        imvLogo.setImageResource(checkSave.CheckResult == 0 ? R.drawable.signin_check_succ1 : R.drawable.signin_check_succ2);

        // InOff 1 reads as starting work; every other value reads as finishing work.
        txvBeginOrEndWork.setText(checkSave.InOff == 1 ? "上班" : "下班");
        txvCheckTime.setText(checkHHmm);
        txvWords.setText("为自己美好的未来奋斗!");

        txvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports RESULT_OK to the starting activity and closes this page, so a finished
                // check-in is never left open for a second upload.
                dialog.dismiss();

                //回传
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private String checkHHmm = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera results are forwarded to mediaTaker, which calls back into takeImageResult
        // registered in onResume.
        mediaTaker.getMediaTakeResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onUpload_Succ(String strSuccInfo) {
        //隐藏加载框
        dialogDismiss();

        showDialog();
    }

    @Override
    public void onUpload_Err(String strErrInfo) {

        //隐藏加载框
        dialogDismiss();

        // On failure the page stays open, so in check mode the user can press the check button to
        // try again.
        showConfirmDialog("提醒", strErrInfo, "确定", null, true, null);
    }

    private String photoID = "";

}
