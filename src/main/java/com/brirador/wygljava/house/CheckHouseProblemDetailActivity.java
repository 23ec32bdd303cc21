/*
 * Shows one house-inspection problem, loaded by id, and lets the current user act on it according
 * to its state: rectify or roll back a dispatched problem, redispatch a rolled-back one, recheck a
 * repaired one, or spot-check a passed one. initView reads the stage and id from the intent,
 * adjusts labels, starts location and prepares the photo picker. initData asks the detail
 * presenter for the problem, and its callback fills the views and decides which actions appear. A
 * submission is confirmed by dialog, picked photos are uploaded first, and the upload callback
 * stores the file ids and re-enters parseProcess with the dialog skipped so the real request goes
 * out with those ids. Success returns RESULT_OK and closes the screen.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemProgressBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.adapter.NinePhotoLayoutAdapter;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.house.type.ProcessType;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class CheckHouseProblemDetailActivity extends BaseActivity implements CheckHouseProblemDetailContract.View,
        CheckHouseUploadContract.View {

    /**
     * Intent keys this screen reads; the stage must be a serialized CheckStage because initView
     * switches on it unconditionally, and dispatchAgain forwards it to the next screen.
     */
    public static final String EXTRA_CHECK_STAGE      = "extra_check_stage";
    /**
     * The problem id is read as an int with a default of -1, which initData treats as missing and
     * closes the screen.
     */
    public static final String EXTRA_PROBLEM_BEAN_ID = "extra_problem_bean_id";

    @InjectPresenter
    private CheckHouseProblemDetailPresenter mPresenter;

    @InjectPresenter
    private CheckHouseUploadPresenter mUploadPresenter;

    /**
     * 问题阶段
     */
    private CheckStage mCheckStage;

    /**
     * Toggled by the title button in setRandomCheck; true shows the memo, result checkbox and
     * submit button for a spot check.
     */
    private boolean isRandomCheck;

    /**
     * 整改类型
     */
    private static final Integer RECTIFICATION = 1;
    /**
     * mCurrProcess is only ever assigned one of these two Integer objects, so the == comparisons
     * below match them correctly; the value is sent as the process type in processProblem.
     */
    private static final Integer ROLLBACK      = 2;

    /**
     * 问题处理类型
     */
    private Integer mCurrProcess = RECTIFICATION;

    /**
     * Request code for the redispatch screen, matched in onActivityResult.
     */
    private static final int RESULT_DISPATCH_AGAIN = 100;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_room_id)
    XTextView       tvRoomId;
    @BindView(R.id.tv_room_part)
    XTextView       tvRoomPart;
    @BindView(R.id.tv_problem_state)
    XTextView       tvProblemState;
    @BindView(R.id.tv_problem_type)
    XTextView       tvProblemType;
    @BindView(R.id.tv_problem_target)
    XTextView       tvProblemTarget;
    @BindView(R.id.tv_problem_attention)
    XTextView       tvProblemAttention;
    @BindView(R.id.tv_problem_nature)
    XTextView       tvProblemNature;
    @BindView(R.id.tv_problem_code)
    XTextView       tvProblemCode;
    @BindView(R.id.tv_description)
    XTextView       tvDescription;
    @BindView(R.id.tv_check_user)
    XTextView       tvCheckUser;
    @BindView(R.id.tv_matter_source)
    XTextView       tvMatterSource;
    @BindView(R.id.tv_response_department)
    XTextView       tvResponseDepartment;
    @BindView(R.id.list_view)
    ListView        listView;
    @BindView(R.id.media_picker)
    MediaTakerGridView      photoPicker;
    @BindView(R.id.gv_problem_photo_wall)
    GridView        gvProblemPhotoWall;
    @BindView(R.id.cb_result)
    CheckBox        cbResult;
    @BindView(R.id.rl_recheck_result)
    RelativeLayout  rlRecheckResult;
    @BindView(R.id.tv_submit)
    XTextView       tvSubmit;
    @BindView(R.id.et_process)
    EditText        etProcess;
    @BindView(R.id.ll_process)
    LinearLayout    llProcess;
    /**
     * 问题详情
     */
    private CheckProblemBean mCheckProblemBean;

    /**
     * locationE is handed to the photo picker in initPhotoPicker, and getLocation's callback
     * writes the address into it once a location arrives.
     */
    private GlobalApplication mApplication;
    //百度地图客户端
    private LocationClient mLocationClient;
    private LocationE locationE = new LocationE();

    private int mCheckProblemId;
    private GridImageAdapter mPhotoAdapter;

    /**
     * Null until an upload succeeds; once set, every later submission reuses it and skips
     * uploading again.
     */
    private String mFileIds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_problem_detail;
    }

    @Override
    protected void initView() {
        // When the id extra is absent, -1 is stored, and initData rejects it before any request is
        // made.
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        mCheckProblemId = getIntent().getIntExtra(EXTRA_PROBLEM_BEAN_ID, -1);

        titleView.setTitle("问题详情");
        listView.setFocusable(false);

        // Only the advance-delivery stage relabels the target and attention rows and hides nature,
        // code and type; every other stage keeps the layout's defaults.
        switch (mCheckStage) {
            case CheckAdvanceDelivery: {
                tvProblemTarget.setTagText("问题分类");
                tvProblemTarget.setHint("请选择问题分类");
                tvProblemAttention.setTagText("问题主题");
                tvProblemAttention.setHint("请选择问题主题");

                tvProblemNature.setVisibility(View.GONE);
                tvProblemCode.setVisibility(View.GONE);
                tvProblemType.setVisibility(View.GONE);

                tvProblemAttention.setLineBottomSize(0);
                break;
            }
        }

        // Location is started here so locationE.Addr can be filled asynchronously before photos
        // are taken; the picker is then set up with the same object.
        getLocation();
        initPhotoPicker();
    }

    /**
     * Fills the read-only fields from the loaded bean, then builds the history list and calls
     * initProgress. problemState2 drives only the state label and colour, while problemState
     * decides the available actions.
     */
    private void setProblemDetail() {
        if (mCheckProblemBean == null) {
            return;
        }

        tvRoomId.setText(mCheckProblemBean.houseFullName);
        tvRoomPart.setText(mCheckProblemBean.housePositionName);
        tvProblemState.setText(CheckProblemType.parseTypeNameByProblemState(mCheckProblemBean.problemState2));
        tvProblemState.setTextColor(CheckProblemType.parseColorByProblemState(mCheckProblemBean.problemState2));

        tvProblemTarget.setText(mCheckProblemBean.targetName);
        tvProblemAttention.setText(mCheckProblemBean.standardProblemContent);
        tvProblemNature.setText(mCheckProblemBean.standardProblemLevel);
        tvProblemCode.setText(mCheckProblemBean.standardProblemCode);
        tvProblemType.setText(mCheckProblemBean.standardProblemType);

        tvDescription.setText(mCheckProblemBean.checkMemo);
        tvCheckUser.setText(mCheckProblemBean.checkUsername);
        tvMatterSource.setText(mCheckProblemBean.checkStageName);
        tvResponseDepartment.setText(mCheckProblemBean.mendUnitName);

        // With a null fileList the photo wall gets no adapter and stays empty.
        if (mCheckProblemBean.fileList != null) {
            List<String> list = new ArrayList<>();
            for (FileResultBean bean : mCheckProblemBean.fileList) {
                list.add(bean.fileUrl);
            }

            gvProblemPhotoWall.setAdapter(new NinePhotoLayoutAdapter(mContext, list));
        }

        // Each history row is relabelled by its process type; rectify and rollback rows hide the
        // result line, while recheck and sampling rows show it.
        if (mCheckProblemBean.checkresultProcessList != null) {
            listView.setAdapter(new SimpleListAdapter<CheckProblemProgressBean>(mContext, mCheckProblemBean.checkresultProcessList,
                    R.layout.adapter_check_house_problem_detail) {
                @Override
                public void convert(ViewHolder holder, CheckProblemProgressBean item, int position) {
                    XTextView tvProcessUser   = (XTextView) holder.getView(R.id.tv_process_user);
                    XTextView tvProcessTime = (XTextView) holder.getView(R.id.tv_process_time);
                    XTextView tvProcessResult = (XTextView) holder.getView(R.id.tv_process_result);
                    XTextView tvProcessDescribe = (XTextView) holder.getView(R.id.tv_process_describe);
                    GridView gridView = (GridView) holder.getView(R.id.gv_photo_wall);

                    // Hidden first because ListView reuses row views; only the recheck and
                    // sampling cases turn it back on.
                    tvProcessResult.setVisibility(View.GONE);

                    switch (ProcessType.parseType(item.processType)) {
                        case RECTIFY: {
                            tvProcessUser.setTagText("整改人");
                            tvProcessTime.setTagText("整改时间");
                            tvProcessDescribe.setTagText("整改描述");
                            break;
                        }
                        case RECHECK: {
                            tvProcessUser.setTagText("复检人");
                            tvProcessTime.setTagText("复检时间");
                            tvProcessDescribe.setTagText("复检描述");

                            tvProcessResult.setVisibility(View.VISIBLE);
                            tvProcessResult.setTagText("复检结果");
                            // A processResult of 1 shows as passed and any other value as failed,
                            // the same 1/2 encoding the submit methods derive from cbResult.
                            tvProcessResult.setText(item.processResult == 1 ? "通过" : "不通过");
                            break;
                        }
                        case SAMPLING: {
                            tvProcessUser.setTagText("抽检人");
                            tvProcessTime.setTagText("抽检时间");
                            tvProcessDescribe.setTagText("抽检描述");

                            tvProcessResult.setVisibility(View.VISIBLE);
                            tvProcessResult.setTagText("抽检结果");
                            tvProcessResult.setText(item.processResult == 1 ? "通过" : "不通过");
                            break;
                        }
                        case ROLLBACK: {
                            tvProcessUser.setTagText("整改人");
                            tvProcessTime.setTagText("退单时间");
                            tvProcessDescribe.setTagText("退单描述");
                            break;
                        }
                    }

                    tvProcessUser.setText(item.processUsername);
                    tvProcessTime.setText(item.processTime);
                    tvProcessDescribe.setText(item.processMemo);

                    // The photo grid is set when there are files and cleared otherwise, so a
                    // recycled row does not keep the previous row's adapter.
                    if (item.fileList != null && !item.fileList.isEmpty()) {
                        List<String> list = new ArrayList<>();
                        for (FileResultBean bean : item.fileList) {
                            list.add(bean.fileUrl);
                        }

                        gridView.setAdapter(new NinePhotoLayoutAdapter(mContext, list));
                    } else {
                        gridView.setAdapter(null);
                    }
                }
            });
        }

        // Runs only after a non-null bean has been shown, because the early return above guards it
        // and initProgress reads problemState without a null check.
        initProgress();
    }

    /**
     * Chooses the controls from problemState and the logged-in user. Random-check users get no
     * controls while a problem is dispatched, rolled back or repaired. The assigned mender may
     * rectify or roll back, the original checker may redispatch or recheck, and on a passed, not
     * yet sampled problem a random-check user gets the spot-check toggle.
     */
    private void initProgress() {
        switch (CheckProblemType.parseTypeByProblemState(mCheckProblemBean.problemState)) {
            case ALREADY_DISPATCH: {
                if (LocalManager.getInstance().getIsRandomCheck()) {
                    return;
                }

                // 是否为当前登录用户
                if (mCheckProblemBean.mendUserid == LocalManager.getInstance().getCheckHouseUserId()) {
                    // The right text starts as 退单 (setProcess gives it for rectification). Each click
                    // flips mCurrProcess between rectification and rollback, so a second tap
                    // returns to rectification.
                    titleView.setRightText("退单").setRightTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setProcess(mCurrProcess == ROLLBACK ? RECTIFICATION : ROLLBACK);
                        }
                    });

                    // The memo box and submit button appear only for the assigned mender; everyone
                    // else sees the record read-only.
                    llProcess.setVisibility(View.VISIBLE);
                    tvSubmit.setVisibility(View.VISIBLE);
                }
                break;
            }
            case ALREADY_ROLLBACK: {
                if (LocalManager.getInstance().getIsRandomCheck()) {
                    return;
                }

                // Only the user who raised the problem sees the redispatch button, which opens the
                // new-problem screen instead of sending a memo.
                if (mCheckProblemBean.checkUserid == LocalManager.getInstance().getCheckHouseUserId()) {
                    tvSubmit.setVisibility(View.VISIBLE);
                    tvSubmit.setText("重新分派");
                }
                break;
            }
            case ALREADY_REPAIR: {
                if (LocalManager.getInstance().getIsRandomCheck()) {
                    return;
                }

                // The original checker records the recheck; rlRecheckResult exposes cbResult,
                // which becomes 1 for pass or 2 for fail on submit.
                if (mCheckProblemBean.checkUserid == LocalManager.getInstance().getCheckHouseUserId()) {
                    llProcess.setVisibility(View.VISIBLE);
                    tvSubmit.setVisibility(View.VISIBLE);
                    tvSubmit.setText("完成复检");
                    etProcess.setHint("请输入问题复检情况");
                    rlRecheckResult.setVisibility(View.VISIBLE);
                }
                break;
            }
            case ALREADY_PASS: {
                // 是否已经抽检
                if (mCheckProblemBean.randomCheckResult == 1) {
                    return;
                }

                // 是否为抽检用户
                if (LocalManager.getInstance().getIsRandomCheck()) {
                    // Each tap toggles spot-check mode through setRandomCheck instead of
                    // submitting anything.
                    titleView.setRightText("抽检")
                            .setRightTextClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setRandomCheck();
                                }
                            });
                }

                break;
            }
        }
    }

    /**
     * Registers the callback on the application before starting its shared client. The callback
     * stops the client on the first fix, so only one fix is used. The address string is stored
     * only when the reported city is empty and the address itself is not.
     */
    private void getLocation() {
        mApplication = (GlobalApplication) getApplication();
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation bdLocation, String country, String province,
                                           String city) {
                mLocationClient.stop();
                if (TextUtils.isEmpty(city)) {
                    if (!TextUtils.isEmpty(bdLocation.getAddrStr())) {
                        LogUtil.e(bdLocation.getAddrStr());
                        locationE.Addr = bdLocation.getAddrStr();
                    }
                }
            }
        });

        mLocationClient.start();
    }

    /**
     * The picker records its chosen files in mPhotoAdapter, and the submit paths later read them
     * through getFileNames to decide whether to upload.
     */
    private void initPhotoPicker() {
        mPhotoAdapter = new GridImageAdapter(mContext);
        locationE.functionName = "验房";
        photoPicker.setMeidaAdapter(this, true, false, false, false, 9, mPhotoAdapter,
                1, locationE, false);
    }

    /**
     * Every result goes to the photo picker first so its capture and selection requests are
     * handled. A successful redispatch then also closes this screen with RESULT_OK so the caller
     * can refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        photoPicker.getMeidaPath(requestCode, resultCode, data);

        // 重新分派问题
        if (requestCode == RESULT_DISPATCH_AGAIN && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            AppManager.getInstance().detachLastActivity();
        }
    }

    @Override
    protected void initData() {

        // Guards the -1 default from initView; without a real id no detail request is made and the
        // screen closes.
        if (mCheckProblemId == -1) {
            ToastUtil.show("获取问题信息的ID无效");
            AppManager.getInstance().detachLastActivity();
            return;
        }

        // The loading indicator shown here is closed in onGetProblemDetailSuccess.
        showLoading();

        mPresenter.loadProblemDetail(mCheckProblemId);
    }

    /**
     * Passing false means the user has not confirmed yet, so each action first shows its
     * confirmation dialog.
     */
    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        parseProcess(false);
    }

    /**
     * Despite its name, the flag means the user has already confirmed; it is passed on as
     * showConfirmedDialog. The button passes false, while the upload callback passes true so the
     * action runs straight away. The action is chosen again from problemState each time, and a
     * passed problem is acted on only for random-check users.
     */
    private void parseProcess(boolean showLoading) {
        // 解析问题处理动作
        switch (CheckProblemType.parseTypeByProblemState(mCheckProblemBean.problemState)) {
            case ALREADY_DISPATCH: {
                processProblemCheckValue(showLoading);
                break;
            }

            case ALREADY_ROLLBACK: {
                dispatchAgain();
                break;
            }

            case ALREADY_REPAIR: {
                recheck(showLoading);
                break;
            }

            case ALREADY_PASS: {
                // 是否为抽检用户
                if (LocalManager.getInstance().getIsRandomCheck()) {
                    randomCheck(showLoading);
                }
                break;
            }
        }
    }

    /**
     * Each call flips the mode and shows or hides the input controls together; the hint and submit
     * text are set on every call, which is harmless when the controls are hidden.
     */
    private void setRandomCheck() {
        isRandomCheck = !isRandomCheck;

        llProcess.setVisibility(isRandomCheck ? View.VISIBLE : View.GONE);
        tvSubmit.setVisibility(isRandomCheck ? View.VISIBLE : View.GONE);
        rlRecheckResult.setVisibility(isRandomCheck ? View.VISIBLE : View.GONE);

        titleView.setRightText(isRandomCheck ? "取消抽检" : "抽检");
        etProcess.setHint("请输入问题抽检情况");
        tvSubmit.setText("完成抽检");
    }

    /**
     * Trims the memo and refuses empty input by toasting the field's hint, which names what is
     * missing. Without confirmation it shows a dialog whose button runs the spot check; when
     * already confirmed it runs it directly.
     */
    private void randomCheck(boolean showConfirmedDialog) {
        final String memo = etProcess.getText().toString().trim();
        if (TextUtils.isEmpty(memo)) {
            ToastUtil.show(etProcess.getHint().toString());
            return;
        }
        if (!showConfirmedDialog) {
            DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "是否确认抽检", new OnDialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, View view) {
                    dialog.dismiss();
                    executeRandomCheck(memo);
                }
            });

        } else {
            executeRandomCheck(memo);
        }
    }

    /**
     * If photos are picked but not yet uploaded, it starts the upload and returns;
     * onUploadFileSuccess later re-enters through parseProcess. With no photos, mFileIds stays
     * null and is sent as is. A checked cbResult sends 1 and an unchecked one sends 2.
     */
    private void executeRandomCheck(String memo) {
        if (TextUtils.isEmpty(mFileIds) && !mPhotoAdapter.getFileNames().isEmpty()) {
            mUploadPresenter.uploadFile(mPhotoAdapter.getFileNames());
            return;
        }

        showLoading();

        mPresenter.randomCheckProblem(mCheckProblemBean.id, memo, mFileIds, cbResult.isChecked() ? 1 : 2);
    }

    /**
     * Follows the same validate, confirm and execute steps as randomCheck, but uses the recheck
     * prompt and request.
     */
    private void recheck(boolean showConfirmedDialog) {
        final String memo = etProcess.getText().toString().trim();
        if (TextUtils.isEmpty(memo)) {
            ToastUtil.show(etProcess.getHint().toString());
            return;
        }
        if (!showConfirmedDialog) {
            DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "是否确认复检", new OnDialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, View view) {
                    dialog.dismiss();
                    executeRecheck(memo);
                }
            });

        } else {
            executeRecheck(memo);
        }
    }

    /**
     * Uploads pending photos first in the same way as executeRandomCheck, then sends the recheck
     * with the memo, file ids and a 1 or 2 result from cbResult.
     */
    private void executeRecheck(String memo) {
        if (TextUtils.isEmpty(mFileIds) && !mPhotoAdapter.getFileNames().isEmpty()) {
            mUploadPresenter.uploadFile(mPhotoAdapter.getFileNames());
            return;
        }

        showLoading();

        mPresenter.recheckProblem(mCheckProblemBean.id, memo, mFileIds, cbResult.isChecked() ? 1 : 2);
    }

    /**
     * Hands the stage and the whole problem bean to the new-problem screen for editing, and waits
     * for its result under RESULT_DISPATCH_AGAIN.
     */
    private void dispatchAgain() {
        Intent intent = new Intent(mContext, CheckHouseNewProblemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
        bundle.putSerializable("extra_problem_bean", mCheckProblemBean);

        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_DISPATCH_AGAIN);
    }

    /**
     * The parameter shadows the field, so the field is assigned through this. Rectification shows
     * the repair prompt with 退单 as the title action; rollback shows the reason prompt with 取消退单 to
     * switch back.
     */
    private void setProcess(Integer mCurrProcess) {
        this.mCurrProcess = mCurrProcess;
        if (mCurrProcess == RECTIFICATION) {
            etProcess.setHint("请输入问题整改情况");
            tvSubmit.setText("完成修复");
            titleView.setRightText("退单");
        } else if (mCurrProcess == ROLLBACK) {

            etProcess.setHint("请输入问题退单理由");
            tvSubmit.setText("退单");
            titleView.setRightText("取消退单");
        }
    }

    /**
     * Requires a non-empty trimmed memo; the confirmation text depends on mCurrProcess, for
     * example 确认退单? after the title button has switched the screen to rollback.
     */
    private void processProblemCheckValue(boolean showConfirmedDialog) {
        final String memo = etProcess.getText().toString().trim();
        if (TextUtils.isEmpty(memo)) {
            ToastUtil.show(etProcess.getHint().toString().trim());
            return;
        }

        String message = mCurrProcess == RECTIFICATION ? "确认完成修复?" : "确认退单?";

        if (!showConfirmedDialog) {
            DialogManager.getInstance().showConfirmNoTitleDialog(mContext, message, new OnDialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, View view) {
                    dialog.dismiss();
                    processProblem(memo);
                }
            });
        } else {
            processProblem(memo);
        }
    }

    // 处理问题的值
    private void processProblem(String memo) {
        // The same upload-first gate as the other submit paths: with photos picked and no ids yet
        // it uploads and returns, and the upload callback repeats the submission.
        if (TextUtils.isEmpty(mFileIds) && !mPhotoAdapter.getFileNames().isEmpty()) {
            mUploadPresenter.uploadFile(mPhotoAdapter.getFileNames());
            return;
        }

        showLoading();

        // mCurrProcess goes out as the process type, 1 for rectification or 2 for rollback.
        mPresenter.processProblem(mCheckProblemBean.id, memo, mFileIds, mCurrProcess);
    }

    /**
     * 获取问题详情
     */
    @Override
    public void onGetProblemDetailSuccess(CheckProblemBean bean) {
        // Stores the bean before setProblemDetail, which reads it and returns early if it is null.
        closeLoading();
        mCheckProblemBean = bean;
        setProblemDetail();
    }

    @Override
    public void onProcessSuccess() {
        // Shared by every action the detail presenter completes; returning RESULT_OK signals the
        // caller that the problem changed.
        ToastUtil.show("处理成功");
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onUploadFileSuccess(List<FileResultBean> list) {
        // The parsed ids are kept in mFileIds so the repeated call passes the upload gate.
        // parseProcess(true) then rereads the memo and skips the dialog, because the user already
        // confirmed before the upload began.
        mFileIds = mUploadPresenter.parseFileResult(list);
        parseProcess(true);
    }

}
