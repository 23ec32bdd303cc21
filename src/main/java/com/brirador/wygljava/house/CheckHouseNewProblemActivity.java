/*
 * Lets the user file a new house-inspection problem or reassign an existing one. initView reads
 * the intent extras, and the presence of EXTRA_PROBLEM_BEAN switches the screen into reassignment
 * mode, where location, part, description and photos are read-only. Each picker field starts
 * CheckHouseSelectParamActivity or the mark-location screen for a result, and onActivityResult
 * stores the chosen bean and refreshes its label. On submit, createProblem validates the fields,
 * has mUploadPresenter upload any photos, and is called again from onUploadFileSuccess with the
 * returned file ids before mPresenter creates the problem. Reassignment calls updateProblem
 * instead, and both paths finish in onProcessProblemSuccess.
 */
package com.brirador.wygljava.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.ProblemCoordinateBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomPartBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.adapter.NinePhotoLayoutAdapter;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 功能描述：验房新建问题
 */
public class CheckHouseNewProblemActivity extends BaseActivity implements CheckHouseNewProblemContract.View, CheckHouseUploadContract.View {

    /**
     * Extra keys read from the launching intent; several are also reused when starting child
     * screens. EXTRA_PROBLEM_COORDINATE_BEAN is also the key read back from the mark-location
     * result.
     */
    public static final String EXTRA_ROOM_PROBLEM_BEAN = "extra_room_problem_bean";
    public static final String EXTRA_PROBLEM_COORDINATE_BEAN = "extra_problem_coordinate_bean";
    public static final String EXTRA_ROOM_ID = "extra_room_id";
    public static final String EXTRA_BATCH_ID = "extra_batch_id";
    public static final String EXTRA_PROBLEM_BEAN = "extra_problem_bean";
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";
    public static final String EXTRA_TARGET_BEAN = "extra_target_bean";
    public static final String EXTRA_ATTENTION_BEAN = "extra_attention_bean";

    /**
     * mPresenter sends the create or update request and answers through onProcessProblemSuccess;
     * mUploadPresenter uploads photos and answers through onUploadFileSuccess.
     */
    @InjectPresenter
    private CheckHouseNewProblemPresenter mPresenter;
    @InjectPresenter
    private CheckHouseUploadPresenter mUploadPresenter;

    /**
     * These are request codes passed to startActivityForResult and matched again in
     * onActivityResult; each picker has its own code.
     */
    private static final int RESULT_MARK_PROBLEM_LOCATION = 100;
    private static final int RESULT_SELECT_TARGET_SUCCESS = 101;
    private static final int RESULT_SELECT_ATTENTION_SUCCESS = 102;
    private static final int RESULT_SELECT_RESPONSE_DEPARTMENT = 103;
    private static final int RESULT_SELECT_PART_SUCCESS = 104;

    @BindView(R.id.tv_mark_location)
    XTextView tvMarkLocation;
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_problem_part)
    XTextView tvProblemPart;
    @BindView(R.id.tv_problem_target)
    XTextView tvProblemTarget;
    @BindView(R.id.tv_problem_attention)
    XTextView tvProblemAttention;
    /**
     * Nature, code and type are filled only from the chosen attention item, never picked directly,
     * and some stages hide them.
     */
    @BindView(R.id.tv_problem_nature)
    XTextView tvProblemNature;
    @BindView(R.id.tv_problem_code)
    XTextView tvProblemCode;
    @BindView(R.id.tv_problem_type)
    XTextView tvProblemType;
    @BindView(R.id.tv_check_user)
    XTextView tvCheckUser;
    @BindView(R.id.tv_matter_source)
    XTextView tvMatterSource;
    @BindView(R.id.tv_response_department)
    XTextView tvResponseDepartment;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.photo_picker)
    MediaTakerGridView photoPicker;
    @BindView(R.id.gv_photo_wall)
    GridView gvPhotoWall;

    /**
     * Non-null only in reassignment mode; it decides the title, which fields are locked, and
     * whether submit updates or creates.
     */
    private CheckProblemBean mCheckProblemBean;
    /**
     * Both default to 0 when the extras are absent, and are overwritten by the existing problem's
     * house and batch ids in reassignment mode.
     */
    private int mRoomId;
    private int mBatchId;
    private RoomProblemBean mRoomProblemBean;
    private ProblemCoordinateBean mProblemCoordinateBean;
    private CheckStage mCheckStage;
    /**
     * Either may arrive in the intent or come from a picker. Picking a new target clears
     * mAttentionBean, because attention items are listed per target id.
     */
    private CheckProblemTargetBean mTargetBean;
    private ProblemAttentionBean mAttentionBean;
    /**
     * Sent unchanged to the responsible-department picker; nothing in this class changes it.
     */
    private int mUnitType = 1;
    private ResponseDepartmentBean mResponseDepartmentBean;
    private RoomPartBean mRoomPartBean;
    private LocationClient mLocationClient;
    private GlobalApplication mApplication;
    private GridImageAdapter mPhotoAdapter;
    /**
     * Handed to the photo picker; its Addr is filled later and asynchronously by the location
     * callback in getLocation.
     */
    private LocationE locationE = new LocationE();
    /**
     * Null until an upload succeeds. Once set, createProblem skips the upload step and sends these
     * ids.
     */
    private String mFileIds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_new_problem;
    }

    @Override
    protected void initView() {
        mApplication = (GlobalApplication) getApplication();
        // mCheckStage must be present: the switch below and getName both dereference it, and a
        // switch on a null enum throws NullPointerException.
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        mRoomId = getIntent().getIntExtra(EXTRA_ROOM_ID, 0);
        mBatchId = getIntent().getIntExtra(EXTRA_BATCH_ID, 0);
        if (getIntent().hasExtra(EXTRA_ROOM_PROBLEM_BEAN)) {
            mRoomProblemBean = (RoomProblemBean) getIntent().getSerializableExtra(EXTRA_ROOM_PROBLEM_BEAN);
        }
        if (getIntent().hasExtra(EXTRA_PROBLEM_COORDINATE_BEAN)) {
            mProblemCoordinateBean = (ProblemCoordinateBean) getIntent().getSerializableExtra(EXTRA_PROBLEM_COORDINATE_BEAN);
        }
        // A full existing problem means reassignment, and its house and batch ids replace any room
        // or batch extras read above.
        if (getIntent().hasExtra(EXTRA_PROBLEM_BEAN)) {
            mCheckProblemBean = (CheckProblemBean) getIntent().getSerializableExtra(EXTRA_PROBLEM_BEAN);
            mRoomId = mCheckProblemBean.houseId;
            mBatchId = mCheckProblemBean.batchId;
        }
        if (getIntent().hasExtra(EXTRA_TARGET_BEAN)) {
            mTargetBean = (CheckProblemTargetBean) getIntent().getSerializableExtra(EXTRA_TARGET_BEAN);
        }
        if (getIntent().hasExtra(EXTRA_ATTENTION_BEAN)) {
            mAttentionBean = (ProblemAttentionBean) getIntent().getSerializableExtra(EXTRA_ATTENTION_BEAN);
        }

        titleView.setTitle(mCheckProblemBean == null ? "新增问题" : "重新分派");
        // Stages not listed keep the layout's own labels and show every field.
        switch (mCheckStage) {
            case CheckAdvanceDelivery:
                tvProblemTarget.setTagText("问题分类");
                tvProblemTarget.setHint("请选择问题分类");
                tvProblemAttention.setTagText("问题主题");
                tvProblemAttention.setHint("请选择问题主题");
                tvProblemNature.setVisibility(View.GONE);
                tvProblemCode.setVisibility(View.GONE);
                tvProblemType.setVisibility(View.GONE);
                break;
            // Same as advance delivery, but the responsible-department row is also hidden;
            // createProblem matches this by not requiring a department for this stage.
            case CheckFocusOnDelivering:
                tvProblemTarget.setTagText("问题分类");
                tvProblemTarget.setHint("请选择问题分类");
                tvProblemAttention.setTagText("问题主题");
                tvProblemAttention.setHint("请选择问题主题");
                tvProblemNature.setVisibility(View.GONE);
                tvProblemCode.setVisibility(View.GONE);
                tvProblemType.setVisibility(View.GONE);
                tvResponseDepartment.setVisibility(View.GONE);
                break;
        }
        tvCheckUser.setText(LocalStoreSingleton.getInstance().getUserName());
        tvMatterSource.setText(mCheckStage.getName());
        // Runs after the coordinate extra is read, so a coordinate passed in shows as already
        // marked.
        setMark();
        getLocation();
        initPhotoPicker();

        // Intent-supplied target and attention prefill the labels; in reassignment mode the block
        // below runs later and overwrites them with the stored problem's values.
        if (mTargetBean != null) {
            tvProblemTarget.setText(mTargetBean.checktargetName);
        }
        if (mAttentionBean != null) {
            tvProblemAttention.setText(mAttentionBean.problemContent);
            tvProblemNature.setText(mAttentionBean.problemLevelName);
            tvProblemCode.setText(mAttentionBean.problemCode);
            tvProblemType.setText(mAttentionBean.problemTypeName);
        }
        if (mCheckProblemBean != null) {
            tvMarkLocation.setText("已标注");
            tvProblemPart.setText(mCheckProblemBean.housePositionName);
            tvProblemTarget.setText(mCheckProblemBean.targetName);
            tvProblemAttention.setText(mCheckProblemBean.standardProblemContent);
            tvProblemNature.setText(mCheckProblemBean.standardProblemLevel);
            tvProblemCode.setText(mCheckProblemBean.standardProblemCode);
            tvProblemType.setText(mCheckProblemBean.standardProblemType);
            tvCheckUser.setText(mCheckProblemBean.checkUsername);
            tvMatterSource.setText(mCheckProblemBean.checkStageName);
            tvResponseDepartment.setText(mCheckProblemBean.mendUnitName);
            etDescription.setText(mCheckProblemBean.checkMemo);
            // Removing the key listener stops typing, so the stored description is shown but
            // cannot be edited.
            etDescription.setKeyListener(null);
            photoPicker.setVisibility(View.GONE);
            // Existing photos are shown from their file URLs in a read-only grid, and the picker
            // stays hidden; with no files the grid keeps its layout visibility.
            if (mCheckProblemBean.fileList != null && !mCheckProblemBean.fileList.isEmpty()) {
                gvPhotoWall.setVisibility(View.VISIBLE);
                List<String> internetUrls = new ArrayList<>();
                for (FileResultBean bean : mCheckProblemBean.fileList) {
                    internetUrls.add(bean.fileUrl);
                }
                gvPhotoWall.setAdapter(new NinePhotoLayoutAdapter(mContext, internetUrls));
            }
        }
    }

    /**
     * The label only reflects whether a coordinate bean exists; its contents are not shown.
     */
    private void setMark() {
        if (mProblemCoordinateBean == null) {
            tvMarkLocation.setText("");
        } else {
            tvMarkLocation.setText("已标注");
        }
    }

    private void initPhotoPicker() {
        // createProblem later reads the picked photo paths from this adapter through getFileNames.
        mPhotoAdapter = new GridImageAdapter(mContext);
        locationE.functionName = "验房";
        photoPicker.setMeidaAdapter(this, true, false, false, false, 9, mPhotoAdapter, 1, locationE, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the photo picker first; the switch then handles only this screen's
        // five request codes and ignores the rest.
        photoPicker.getMeidaPath(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_MARK_PROBLEM_LOCATION:
                if (resultCode == Activity.RESULT_OK) {
                    // A non-null data intent is assumed whenever the result is RESULT_OK.
                    mProblemCoordinateBean = (ProblemCoordinateBean) data.getSerializableExtra(EXTRA_PROBLEM_COORDINATE_BEAN);
                    setMark();
                }
                break;
            case RESULT_SELECT_TARGET_SUCCESS:
                if (resultCode == Activity.RESULT_OK) {
                    // The target picker returns its choice under this key. The dependent attention
                    // fields are cleared next so a mismatched attention item cannot be submitted.
                    mTargetBean = (CheckProblemTargetBean) data.getSerializableExtra("extra_result_target_bean");
                    tvProblemTarget.setText(mTargetBean.checktargetName);
                    // 重置关注问题
                    mAttentionBean = null;
                    tvProblemAttention.setText("");
                    tvProblemNature.setText("");
                    tvProblemCode.setText("");
                    tvProblemType.setText("");
                }
                break;
            case RESULT_SELECT_ATTENTION_SUCCESS:
                if (resultCode == Activity.RESULT_OK) {
                    mAttentionBean = (ProblemAttentionBean) data.getSerializableExtra("extra_result_attention_bean");
                    tvProblemAttention.setText(mAttentionBean.problemContent);
                    tvProblemNature.setText(mAttentionBean.problemLevelName);
                    tvProblemCode.setText(mAttentionBean.problemCode);
                    tvProblemType.setText(mAttentionBean.problemTypeName);
                }
                break;
            case RESULT_SELECT_RESPONSE_DEPARTMENT:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the unit name is shown; the id is sent later by createProblem or
                    // dispatchAgain.
                    mResponseDepartmentBean = (ResponseDepartmentBean) data.getSerializableExtra("extra_result_response_department_bean");
                    tvResponseDepartment.setText(mResponseDepartmentBean.unitName);
                }
                break;
            case RESULT_SELECT_PART_SUCCESS:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen part's position is sent as the location part when the problem is
                    // created.
                    mRoomPartBean = (RoomPartBean) data.getSerializableExtra("extra_result_room_part_bean");
                    tvProblemPart.setText(mRoomPartBean.positionName);
                }
                break;
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Registers a one-shot location callback on the application and starts the shared client. The
     * first callback stops the client. The SDK address goes into locationE only when the
     * callback's own locationDetail is empty and the SDK address is not.
     */
    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation bdLocation, String locationCountryServer,
                                           String locationcCityServer, String locationDetail) {
                mLocationClient.stop();

                if (TextUtils.isEmpty(locationDetail) && !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    LogUtil.e(bdLocation.getAddrStr());
                    locationE.Addr = bdLocation.getAddrStr();
                }
            }
        });
        mLocationClient.start();// 定位SDK start之后会默认发起一次定位请求，开发者无须判断isstart并主动调用request
    }

    @OnClick({R.id.tv_mark_location, R.id.tv_problem_target, R.id.tv_problem_attention, R.id.tv_response_department, R.id.tv_submit, R.id.tv_problem_part})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_mark_location:
                toMarkLocation();
                break;
            case R.id.tv_problem_target:
                // The title is built from the row's tag text, so it reads "问题分类" in the stages
                // that relabel the row.
                Intent intent = new Intent(mContext, CheckHouseSelectParamActivity.class);
                intent.putExtra(EXTRA_BATCH_ID, mBatchId);
                intent.putExtra("extra_title", "选择" + tvProblemTarget.getTagText().toString());
                intent.putExtra(EXTRA_CHECK_STAGE, mCheckStage);
                startActivityForResult(intent, RESULT_SELECT_TARGET_SUCCESS);
                break;
            case R.id.tv_problem_attention:
                // An attention item can only be listed for a known target, either newly picked or
                // taken from the existing problem; otherwise the row's hint is shown as a toast.
                if (mTargetBean == null && mCheckProblemBean == null) {
                    ToastUtil.show(tvProblemTarget.getHint().toString().trim());
                    return;
                }
                Intent it = new Intent(mContext, CheckHouseSelectParamActivity.class);
                // 重新选择，就传递targetid
                it.putExtra("extra_target_id", mTargetBean == null ? mCheckProblemBean.targetId : mTargetBean.id);
                it.putExtra("extra_title", "选择" + tvProblemAttention.getTagText().toString());
                it.putExtra(EXTRA_CHECK_STAGE, mCheckStage);
                startActivityForResult(it, RESULT_SELECT_ATTENTION_SUCCESS);
                break;
            case R.id.tv_response_department:
                Intent responseIntent = new Intent(mContext, CheckHouseSelectParamActivity.class);
                responseIntent.putExtra("extra_response_department_unit_type", mUnitType);
                responseIntent.putExtra(EXTRA_CHECK_STAGE, mCheckStage);
                startActivityForResult(responseIntent, RESULT_SELECT_RESPONSE_DEPARTMENT);
                break;
            case R.id.tv_problem_part:
                // In reassignment mode the part is locked, so the picker is never opened.
                if (mCheckProblemBean != null) {
                    ToastUtil.show("重新分派,不能修改部位");
                    return;
                }
                Intent roomIntent = new Intent(mContext, CheckHouseSelectParamActivity.class);
                roomIntent.putExtra(EXTRA_ROOM_ID, mRoomId);
                roomIntent.putExtra(EXTRA_CHECK_STAGE, mCheckStage);
                startActivityForResult(roomIntent, RESULT_SELECT_PART_SUCCESS);
                break;
            // The same button submits both modes, chosen by whether an existing problem was passed
            // in.
            case R.id.tv_submit:
                if (mCheckProblemBean != null) {
                    dispatchAgain();
                } else {
                    createProblem();
                }
                break;
        }
    }

    /**
     * Locked in reassignment mode. Otherwise it passes the current room problem and any existing
     * coordinate so the mark screen can start from them.
     */
    private void toMarkLocation() {
        if (mCheckProblemBean != null) {
            ToastUtil.show("重新分派,不能重新标注");
            return;
        }
        Intent intent = new Intent(mContext, CheckHouseMarkProblemLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ROOM_PROBLEM_BEAN, mRoomProblemBean);
        bundle.putSerializable(EXTRA_PROBLEM_COORDINATE_BEAN, mProblemCoordinateBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_MARK_PROBLEM_LOCATION);
    }

    /**
     * Each field falls back to the existing problem's value unless a new one was picked. For
     * example, choosing only a new department sends its id together with the stored
     * standardProblemid, targetId and checkType. A department is required unless the stored
     * mendUnitid is non-zero, and a new target requires a new attention item because picking the
     * target cleared it.
     */
    private void dispatchAgain() {
        if (mResponseDepartmentBean == null && mCheckProblemBean.mendUnitid == 0) {
            ToastUtil.show("请选择整改单位");
            return;
        }
        if (mTargetBean != null && mAttentionBean == null) {
            ToastUtil.show("请选择关注问题项");
            return;
        }
        showLoading();
        mPresenter.updateProblem(mCheckProblemBean.id,
                mResponseDepartmentBean == null ? mCheckProblemBean.mendUnitid : mResponseDepartmentBean.id,
                mAttentionBean == null ? mCheckProblemBean.standardProblemid : mAttentionBean.id,
                mTargetBean == null ? mCheckProblemBean.targetId : mTargetBean.id,
                mTargetBean == null ? mCheckProblemBean.checkType : mTargetBean.checkType);
    }

    /**
     * Checks run in display order and stop at the first missing field with a toast, so only one
     * message appears per tap.
     */
    private void createProblem() {
        if (mProblemCoordinateBean == null) {
            ToastUtil.show("请标注问题");
            return;
        }
        if (mRoomPartBean == null) {
            ToastUtil.show("请选择部位");
            return;
        }
        if (mTargetBean == null) {
            ToastUtil.show("请选择查验对象");
            return;
        }
        if (mAttentionBean == null) {
            ToastUtil.show("请选择关注问题项");
            return;
        }
        if (mCheckStage != CheckStage.CheckFocusOnDelivering && mResponseDepartmentBean == null) {
            ToastUtil.show("请选择整改单位");
            return;
        }
        if (TextUtils.isEmpty(etDescription.getText().toString().trim())) {
            ToastUtil.show("请输入描述说明");
            return;
        }
        // When photos are picked but no ids exist yet, it uploads and returns. onUploadFileSuccess
        // sets mFileIds and calls this method again, which then passes this check. With no photos,
        // mFileIds stays null and is sent as is.
        if (TextUtils.isEmpty(mFileIds) && !mPhotoAdapter.getFileNames().isEmpty()) {
            mUploadPresenter.uploadFile(mPhotoAdapter.getFileNames());
            return;
        }
        showLoading();
        // The community id is looked up for the current stage, the department id may be null (only
        // possible in the focus-on-delivering stage), and the random-check flag is sent as 1 or 0.
        mPresenter.createProblem(LocalManager.getInstance().getCommunityId(mCheckStage.getStage()),
                mBatchId,
                mFileIds,
                etDescription.getText().toString().trim(),
                mProblemCoordinateBean,
                mCheckStage.getStage(),
                mTargetBean.checkType,
                mRoomId,
                mRoomPartBean.position,
                mResponseDepartmentBean == null ? null : mResponseDepartmentBean.id,
                mAttentionBean.id,
                mTargetBean.id,
                LocalManager.getInstance().getIsRandomCheck() ? 1 : 0);
    }

    /**
     * Shared by create and update: it reports RESULT_OK to the caller and then calls AppManager's
     * detachLastActivity.
     */
    @Override
    public void onProcessProblemSuccess() {
        setResult(Activity.RESULT_OK);
        ToastUtil.show("操作成功");
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onUploadFileSuccess(List<FileResultBean> fileList) {
        // The parsed id string is kept so the re-entered createProblem skips the upload and goes
        // straight to the create request.
        mFileIds = mUploadPresenter.parseFileResult(fileList);
        LogUtil.e(mFileIds);
        createProblem();
    }
}
