/*
 * Collects a completion report for one instruction task, made of a text description plus either
 * one or more photos or a single video, and hands it to the presenter for upload. onCreate reads
 * the event id and the task JSON from the launching intent. Text watchers and adapter callbacks
 * re-check the commit button as input changes. Camera or picker results, reached through a bottom
 * popup and runtime permission checks, update the shared media list and the video flag in
 * onActivityResult. confirmCommit copies everything into the task bean before upload, finishUpload
 * posts the result on EventBus and closes, and cancel events carrying the same event id also close
 * the screen.
 */
package com.hd.patrolsdk.modules.instructions.feedback.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.alrebex.it.hdtoolkits.toast.ToastUtil;

import com.google.gson.Gson;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.base.widget.CustomEditText;
import com.hd.patrolsdk.base.widget.PictureRecycleAdapter;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.eventbus.CancelEventBus;
import com.hd.patrolsdk.modules.camera.view.activity.CameraActivity;
import com.hd.patrolsdk.modules.camera.view.activity.PhotoPickerActivity;
import com.hd.patrolsdk.modules.instructions.feedback.presenter.IInstructionsFeedbackPresenter;
import com.hd.patrolsdk.modules.instructions.feedback.presenter.InstructionFeedbackPresenter;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailBean;
import com.hd.patrolsdk.netty.event.SendMsgEvent;
import com.hd.patrolsdk.netty.event.SendTaskEvent;
import com.hd.patrolsdk.netty.model.respond.SendMsgRep;
import com.hd.patrolsdk.utils.app.KeyboardUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 指令-完成任务
 */

public class InstructionsFeedbackActivity
        extends BaseActivity<IInstructionsFeedbackPresenter, IInstructionsFeedbackView>
        implements IInstructionsFeedbackView,
        View.OnClickListener {

    /**
     * Intent extra key for the event id; onCreate finishes the screen when it is absent.
     */
    public static final String BUNDLE_MESSAGE_ID = "BUNDLE_MESSAGE_ID";
    /**
     * Intent extra key for the task, passed as a JSON string and parsed into TaskDetailBean with
     * Gson.
     */
    public static final String BUNDLE_SYSTEMINSTRUCTIONSDB = "BUNDLE_SYSTEMINSTRUCTIONSDB";
    View view;
    TextView btnCarema;
    TextView btnCancel;
    TextView btnPhoto;
    ConstraintLayout upload_root_view;
    PopupWindow popupWindow;
    TextView commit_btn;
    CustomEditText des;
    TextView des_num;
    LinearLayout upload_layout;
    private String eventID;
    private TaskDetailBean insTask;
    /**
     * Built once in initRyView over photoOrVideoUrl; every change to that list here is followed by
     * setHasVideo and notifyDataSetChanged on this adapter.
     */
    private PictureRecycleAdapter mPictureRecycleAdapter;
    /**
     * Upper bound on the trimmed description length; a longer text keeps the commit button
     * disabled.
     */
    private static final int mDes_num = 200;
    /**
     * Holds either local photo paths or, when isHasVideo is true, exactly one video path at index
     * 0. This same list instance is handed to the adapter and to the photo picker.
     */
    private List<String> photoOrVideoUrl = new ArrayList<>();
    /**
     * Scratch copy used only by confirmCommit while joining photo paths.
     */
    private List<String> photoOrVideoUrl2 = new ArrayList<>();
    private boolean isHasVideo = false;//are only have one video or pictures

    private final static int REQUEST_PICK = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        upload_root_view = (ConstraintLayout) findViewById(R.id.upload_root_view);
        upload_layout = (LinearLayout) findViewById(R.id.upload_layout);
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);
        findViewById(R.id.top_back).setOnClickListener(this);
        upload_root_view.setOnClickListener(this);
        upload_layout.setOnClickListener(this);
        // Registration happens before the event id check, so an early finish still reaches the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        eventID = getIntent().getStringExtra(BUNDLE_MESSAGE_ID);
        if (eventID == null) {
            finish();
            return;
        }
        // Gson returns null for a null JSON string, so insTask is only usable when the launcher
        // supplied this extra.
        insTask = new Gson().fromJson(getIntent().getStringExtra(BUNDLE_SYSTEMINSTRUCTIONSDB), TaskDetailBean.class);
        topTitleView.setText(R.string.instructions_finish_task);
        // initRyView must run before initListen, because initHead (called from initRyView) assigns
        // des and des_num, which the second watcher uses.
        initRyView();
        initListen();
    }

    @Override
    protected IInstructionsFeedbackPresenter initPresenter() {
        return new InstructionFeedbackPresenter();
    }

    /**
     * 设置提交状态按钮
     */
    private void setCommitBtnState(){
        // All three conditions must hold for the button to be enabled. For example, "  ok " trims
        // to "ok" (length 2); with one entry in photoOrVideoUrl the button is enabled, and with an
        // empty list it stays disabled.
        String des_str = des.getText().toString().trim();

        if (TextUtils.isEmpty(des_str) || des_str.length() > mDes_num) {
            commit_btn.setEnabled(false);
            return;
        }

        if (photoOrVideoUrl != null && photoOrVideoUrl.size() < 1){
            commit_btn.setEnabled(false);
            return;
        }

        commit_btn.setEnabled(true);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_instructions_finish_task;
    }

    @Override
    public void onClick(View v) {
        // Commit only opens a confirmation dialog; the upload starts from confirmCommit when the
        // positive button is pressed.
        if (v.getId() == R.id.commit_btn) {
            KeyboardUtils.hideSoftInput(this);
            AppDialog.confirmTwo(InstructionsFeedbackActivity.this, getString(R.string.instruction_confirm_commit),
                    getString(R.string.cancel),
                    getString(R.string.confirm2),
                    null,
                    v1 -> confirmCommit())
                    .show();
        } else if (v.getId() == R.id.top_back) {
            onBackPressed();
        }
    }

    /**
     * 确定提交
     */
    private void confirmCommit() {
        // With no logged-in user the task is left untouched and nothing is sent.
        CurrentUserDB currentUser = CurrentUserManager.get().getCurrentUser();
        if (currentUser == null) {
            ToastUtils.showShort(getString(R.string.user_no_login));
            return;
        }
        insTask.setHandleDetail(des.getText().toString().trim());
        insTask.setUserId(currentUser.getUserId());
        long ts = System.currentTimeMillis();
        insTask.setFinishTime(ts);
        insTask.setEventId(eventID);

        // With a video, only the first entry is sent as the video URL. With photos, the paths are
        // joined with commas and the trailing comma is dropped, e.g. [a, b] gives "a,b," and then
        // "a,b". The size check keeps the builder non-empty, so deleteCharAt has a character to
        // remove.
        if (photoOrVideoUrl != null && photoOrVideoUrl.size() > 0) {
            if (isHasVideo) {//if has video
                insTask.setFinishVideoUrl(photoOrVideoUrl.get(0));
            } else {//picture,one or more
                photoOrVideoUrl2.clear();
                photoOrVideoUrl2.addAll(photoOrVideoUrl);
                StringBuilder builder = new StringBuilder();
                for (String url : photoOrVideoUrl2) {
                    builder.append(url).append(",");
                }
                builder.deleteCharAt(builder.length() - 1);
                insTask.setFinishPicUrl(builder.toString());
            }
        }
        // The isHasVideo flag tells the presenter which of the two URL fields was filled.
        presenter.uploadMessage(insTask, isHasVideo);
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideSoftInput(this);
        // Leaving the screen with typed text or any selected media asks for confirmation first;
        // with neither, the default back handling runs directly.
        if (!TextUtils.isEmpty(des.getText().toString().trim()) ||
                (photoOrVideoUrl != null && photoOrVideoUrl.size() > 0)) {
            AppDialog.confirmTwo(InstructionsFeedbackActivity.this, getString(R.string.confirm_to_cancel),
                    getString(R.string.cancel),
                    getString(R.string.sure),
                    null,
                    v -> finish())
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    private void initRyView() {
        initHead();
        mPictureRecycleAdapter = new PictureRecycleAdapter(upload_layout, photoOrVideoUrl, 1);
                /* 设置监听器 */
        mPictureRecycleAdapter.setListen(new PictureRecycleAdapter.onItemClickInterface() {
            @Override
            public void uploadImage() {    //upload picture and video
                uploadHeadImage();
                // This runs right after the popup is shown, before any picture is chosen; the list
                // is re-checked again when the result arrives in onActivityResult.
                setCommitBtnState();
            }

            @Override
            public void remove(int position) {
                // A video is always the only entry, so removing any entry while the flag is set
                // leaves no video and the flag is cleared.
                if (isHasVideo) {
                    isHasVideo = false;
                }
                photoOrVideoUrl.remove(position);
                mPictureRecycleAdapter.setHasVideo(isHasVideo);
                mPictureRecycleAdapter.notifyDataSetChanged();
                setCommitBtnState();
            }
        });
    }

    private void initHead() {
        des = (CustomEditText) findViewById(R.id.des);
        des_num = (TextView) findViewById(R.id.des_num);
        // Shows the untrimmed character count against a fixed 200, while the watcher in initListen
        // writes the remaining count from the trimmed length into the same TextView.
        des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int lenth = s.length();
                des_num.setText(lenth + "/" + "200");
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadHeadImage() {
        KeyboardUtils.hideSoftInput(this);
        // The popup view and window are created once and reused. The click listeners below are
        // reassigned on every call, replacing the earlier ones.
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_head_image_popupwindow, null);
            btnCarema = (TextView) view.findViewById(R.id.btn_camera);
            btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
            btnPhoto = (TextView) view.findViewById(R.id.btn_photo);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        popupWindow.showAtLocation(upload_root_view, Gravity.BOTTOM, 0, 0);
        // Dims the activity window while the popup is open. The dismiss listener restores full
        // opacity on the same attributes object.
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        popupWindow.setOnDismissListener(() -> {
            attributes.alpha = 1F;
            getWindow().setAttributes(attributes);
        });

        btnCarema.setOnClickListener(v -> {
            // The camera needs both storage-write and camera permission. If either is missing,
            // both are requested, and onRequestPermissionsResult launches the camera once all are
            // granted. The popup is dismissed in both branches.
            if (ContextCompat.checkSelfPermission(InstructionsFeedbackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(InstructionsFeedbackActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(InstructionsFeedbackActivity.this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                CameraActivity.lanuchForPhoto(InstructionsFeedbackActivity.this, 2);
            }
            popupWindow.dismiss();
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btnPhoto.setOnClickListener(v -> {
            // The album path needs only read-storage permission. A granted request continues to
            // gotoPhoto from onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(InstructionsFeedbackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(InstructionsFeedbackActivity.this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        READ_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                gotoPhoto();
            }
            popupWindow.dismiss();
        });
    }

    /**
     * Request codes that tie a permission request to the action resumed in
     * onRequestPermissionsResult.
     */
    private final static int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;

    private void gotoPhoto() {
        // The picker receives the current list as its preselection and is limited to one item. Its
        // result comes back under REQUEST_PICK.
        Intent intent = new Intent(InstructionsFeedbackActivity.this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 1);
        intent.putExtra("EXTRA_ONLY_GET_PHOTO", true);
        intent.putExtra("select_photo", (Serializable) photoOrVideoUrl);
        startActivityForResult(intent, REQUEST_PICK);
    }

    private void initListen() {
        //限制描述编辑框文字
        des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the remaining allowance from the trimmed length, e.g. "abc " trims to
                // length 3 and shows 197. A text over the limit shows a negative number.
                int des_lenth = des.getText().toString().trim().length();

                des_num.setText((mDes_num - des_lenth) + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The commit state is re-evaluated on every edit, so text and media must both be
                // valid before the button enables.
                setCommitBtnState();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored completely, including the commit-state refresh.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK://相册
                // An existing video blocks album results entirely; the video must be removed
                // before photos can be picked.
                if (isHasVideo) {
                    Toast.makeText(this, getString(R.string.can_only_upload_picture_or_video), Toast.LENGTH_SHORT).show();
                    setCommitBtnState();
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> selectedPhotos =
                            data.getStringArrayListExtra("picker_result");
                    // The album result replaces the list rather than appending to it. Files over
                    // 10485760 bytes (10 × 1024 × 1024) are skipped with a toast. Paths whose file
                    // does not exist pass the size check and are still added.
                    photoOrVideoUrl.clear();
                    for (String url:selectedPhotos){
                        File file1 = new File(url);
                        if (file1.exists() && file1.length() > 10485760L){
                            ToastUtils.showLong(R.string.exception_picture_too_big);
                            continue;
                        }
                        photoOrVideoUrl.add(url);
                    }
                    if (mPictureRecycleAdapter != null) {
                        isHasVideo = false;
                        mPictureRecycleAdapter.setHasVideo(isHasVideo);
                        mPictureRecycleAdapter.notifyDataSetChanged();
                    }
                }
                setCommitBtnState();
                break;
            case CameraActivity.REQUEST_CODE://相机
                // An existing video also blocks any new camera result, whether photo or video.
                if (isHasVideo) {
                    Toast.makeText(this, getString(R.string.picture_and_video_cannot_uload_the_same_time), Toast.LENGTH_SHORT).show();
                    setCommitBtnState();
                    return;
                }
                if (resultCode == CameraActivity.RESULT_PICTURE) {
                    String strPic = data.getStringExtra("picture");
                    File file = new File(strPic);
                    // An oversized photo returns at once, so the commit state is not refreshed on
                    // this path.
                    if (file.exists() && file.length() > 10485760L){
                        ToastUtils.showLong(R.string.exception_picture_too_big);
                        return;
                    }
                    // Camera photos are appended to the list, unlike album results, which replace
                    // it.
                    photoOrVideoUrl.add(strPic);
                    if (mPictureRecycleAdapter != null) {
                        isHasVideo = false;
                        mPictureRecycleAdapter.setHasVideo(isHasVideo);
                        mPictureRecycleAdapter.notifyDataSetChanged();
                    }
                } else if (resultCode == CameraActivity.RESULT_VIDEO) {
                    // The toast appears only when two or more entries are about to be discarded;
                    // the removal below runs either way.
                    if (photoOrVideoUrl.size() > 1) {
                        Toast.makeText(this, getString(R.string.can_only_upload_picture_or_video), Toast.LENGTH_SHORT).show();
                    }
                    String video = data.getStringExtra("video");
                    photoOrVideoUrl.add(0, video);

                    int size = photoOrVideoUrl.size();
                    // After the video is inserted at index 0, this removes the entries from index
                    // size-1 down to 1, keeping only the video at index 0. For example, [v, a, b]
                    // (size 3) removes indexes 2 and 1 and leaves [v]. With size 1 the loop does
                    // not run.
                    for (int i = size - 1; size > 1 && i > 0; i--) {
                        photoOrVideoUrl.remove(i);
                    }

                    if (mPictureRecycleAdapter != null) {
                        // The flag is set only inside the adapter check, which is non-null
                        // whenever onCreate got past the event id check.
                        isHasVideo = true;
                        mPictureRecycleAdapter.setHasVideo(isHasVideo);
                        mPictureRecycleAdapter.notifyDataSetChanged();
                    }
                }
                setCommitBtnState();
                break;
        }
    }

    @Override
    public void finishUpload(TaskDetailBean taskDetailBean) {
//        回显数据
        if (taskDetailBean == null) {
            EventBus.getDefault().post(new TaskDetailBean());
            finish();
            return;
        }
        // Copies the values returned by the presenter over the local task, marks its status as 3
        // and records the current user, then posts the updated bean for other subscribers.
        insTask.setMsgStatus(3);
        insTask.setFinishPicUrl(taskDetailBean.getFinishPicUrl());
        insTask.setFinishVideoUrl(taskDetailBean.getFinishVideoUrl());
        insTask.setFinishTime(taskDetailBean.getFinishTime());
        insTask.setJoinPerson(CurrentUserManager.get().getCurrentUser().getUserId());
        insTask.setHandleDetail(taskDetailBean.getHandleDetail());
        EventBus.getDefault().post(insTask);
        finish();
    }

    /**
     * 收到获取视频事件时提示无视频可上传
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SendTaskEvent mSendTaskEvent) {
        // The hint is shown only if the upload popup view has been inflated, that is, after the
        // user opened the media chooser at least once.
        switch (mSendTaskEvent.getType()) {
            case "get_video":
                if (view != null) {
                    ToastUtils.showShort(getString(R.string.upload_no_video));
                }
                break;
        }
    }

    /* 任务取消监听*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverCancelCommand(CancelEventBus cancelEventBus) {
        Log.d("dev", "InstructionsFeedbackActivity:onReceiverCancelCommand(" + cancelEventBus + "):494");
        // A cancel event without a task id is ignored; otherwise the screen closes only when the
        // id matches this screen's event id.
        if (cancelEventBus.getTaskId() == null) {
            return;
        }
        if (cancelEventBus.getTaskId().equals(eventID)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, which also runs when onCreate finishes early.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在界面取消任务时处理是否取消显示的问题
     * @param event
     */
    @Subscribe
    public void onEventReceive(SendMsgEvent event) {
        // Without a threadMode this subscriber runs on the thread that posted the event. Only type
        // "5" events are examined, and the screen closes if any entry's event id matches this
        // screen's eventID.
        if (event != null){
            if ("5".equals(event.getType())) {
                List<SendMsgRep> mSendMessageList = event.getmSendMessageList();
                if (mSendMessageList != null && !mSendMessageList.isEmpty()) {
                    for (SendMsgRep mIbpMessageEntity : mSendMessageList) {
                        if (mIbpMessageEntity.getEventid().equals(eventID)) {
                            ToastUtil.showLong("任务已被取消");
                            finish();
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected IInstructionsFeedbackView initView() {
        // The activity itself serves as the view the presenter reports back to, through
        // finishUpload.
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied permission shows a toast and returns before the super call. When all are
        // granted, the camera or picker is launched as the popup button would have done. An empty
        // result array skips both.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED){
                        ToastUtils.showLong("\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u5b58\u50a8\u53ca\u76f8\u673a\u6743\u9650");
                        return;
                    }
                }
                CameraActivity.lanuchForPhoto(InstructionsFeedbackActivity.this, 2);
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED){
                        ToastUtils.showLong("\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u5b58\u50a8\u6743\u9650");
                        return;
                    }
                }
                gotoPhoto();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
