/*
 * Lets the user edit one rental listing. onCreate binds the form views, creates the image picker
 * and then the editor controller, reads the optional "uuid" extra and asks the presenter for the
 * listing. When the presenter answers, onGetHouseInfoSuccess keeps the result in mRentInfo and
 * fills the form, and the controller stores the loaded values so it can later tell which fields
 * changed. Cancel and Back compare the form against those stored values and either finish or ask
 * for confirmation. Save runs checkPostParam, builds a RentHouseEditReq from the form, controller,
 * picker and mRentInfo, and the page closes when the presenter reports success.
 */
package com.hd.patrolsdk.modules.rentplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import cn.alrebex.it.hdtoolkits.toast.ToastUtil;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.rentplatform.RentHouseEditorController;
import com.hd.patrolsdk.modules.rentplatform.bean.EditHousePageStorage;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseInfo;
import com.hd.patrolsdk.modules.rentplatform.contract.RentHouseEditorContract;
import com.hd.patrolsdk.modules.rentplatform.contract.RentHouseEditorPresenter;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseEditReq;
import com.hd.patrolsdk.modules.rentplatform.view.RentHouseFurnitureView;
import com.hd.patrolsdk.modules.toolkits.imagepicker.IImagePicker;
import com.hd.patrolsdk.modules.toolkits.imagepicker.ImagePickerImpl;
import com.hd.patrolsdk.modules.toolkits.imagepicker.ImagePickerView;
import com.hd.patrolsdk.ui.widget.dialog.GenericDialog;
import com.hd.patrolsdk.utils.MathTransfer;
import com.hd.patrolsdk.utils.app.DecimalInputFilter;
import com.hd.patrolsdk.utils.app.EditTextScrollCompat;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.util.List;

/**
 * 智慧租房-房源编辑页面
 */
public class RentHouseEditorActivity
        extends BaseActivity<RentHouseEditorContract.Presenter, RentHouseEditorContract.View> implements RentHouseEditorContract.View {

    /**
     * Selector rows whose text is set through the controller, plus tv_detail_more_count, which
     * shows the detail text length over 200.
     */
    private AppCompatTextView tv_value_resource, tv_value_type, tv_value_orientation, tv_value_curfloor, tv_value_date, tv_value_lift,
            tv_value_tenant, tv_value_key, tv_detail_more_count;
    /**
     * Free-text inputs; their current text is read directly by checkPostParam, createPosrParam and
     * hasEditContent.
     */
    private AppCompatEditText et_value_contacts, et_value_phone, et_value_title, et_value_area, et_detail_more, et_value_allfloor,
            et_value_rental;

    private Button btn_cancel, btn_save;
    private ImagePickerView mImagePickerView;
    private RentHouseFurnitureView mRentHouseFurnitureView;

    /**
     * Stays empty when the intent carries no "uuid" extra, and is still passed to getHouseInfo in
     * that case.
     */
    private String rentUuid = ""; // 租房信息数据唯一标识
    private RentHouseEditorController mEditorController;
    /**
     * Null until the presenter answers, and again null if it answered with null; saveEditor sends
     * nothing while it is null.
     */
    private volatile RentHouseInfo mRentInfo; // 服务端存的租房房源数据
    private IImagePicker mImagePicker = null;

    /**
     * Created once in resetOriginRecord after the first load result, whether that load succeeded
     * or failed.
     */
    private EditHousePageStorage mInitPageStorage;
    /**
     * Built lazily by showTipsDialog and reused for later prompts.
     */
    private GenericDialog mTipsDialog;

    @Override
    protected RentHouseEditorContract.Presenter initPresenter() {
        return new RentHouseEditorPresenter();
    }

    @Override
    protected RentHouseEditorContract.View initView() {
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_renthouse_editor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();

        tv_value_resource = findViewById(R.id.tv_value_resource);
        tv_value_type = findViewById(R.id.tv_value_type);
        tv_value_orientation = findViewById(R.id.tv_value_orientation);
        tv_value_curfloor = findViewById(R.id.tv_value_curfloor);
        tv_value_date = findViewById(R.id.tv_value_date);
        tv_value_lift = findViewById(R.id.tv_value_lift);
        tv_value_tenant = findViewById(R.id.tv_value_tenant);
        tv_value_key = findViewById(R.id.tv_value_key);
        tv_detail_more_count = findViewById(R.id.tv_detail_more_count);

        et_value_contacts = findViewById(R.id.et_value_contacts);
        et_value_phone = findViewById(R.id.et_value_phone);
        et_value_title = findViewById(R.id.et_value_title);
        et_value_area = findViewById(R.id.et_value_area);
        et_detail_more = findViewById(R.id.et_detail_more);
        et_value_allfloor = findViewById(R.id.et_value_allfloor);
        et_value_rental = findViewById(R.id.et_value_rental);

        btn_cancel = findViewById(R.id.btn_edit_cancel);
        btn_save = findViewById(R.id.btn_edit_save);
        mRentHouseFurnitureView = findViewById(R.id.view_furniture);
        mImagePickerView = findViewById(R.id.image_picker);

        // Both buttons share one listener that dispatches by view id.
        btn_cancel.setOnClickListener(viewClickListener);
        btn_save.setOnClickListener(viewClickListener);

        // The picker must exist before initMoreForm starts the load, because setDefaultForm fills
        // it with the stored poster URLs and onActivityResult forwards to it.
        initImagePicker();
        initMoreForm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after the base teardown, and the reference is dropped so the activity no longer
        // holds the controller.
        mEditorController.destroy();
        mEditorController = null;
    }

    @Override
    public void onSaveOrUpdateSuccess(String message) {
        // The message is not shown; a successful save simply closes the page.
        finish();
    }

    @Override
    public void onSaveOrUpdateFailure(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onGetHouseInfoSuccess(RentHouseInfo houseInfo) {
        // Stored even when null; saveEditor then sends nothing, as createPosrParam reads identity
        // fields from mRentInfo.
        this.mRentInfo = houseInfo;
        if (houseInfo != null) {
            setDefaultForm(houseInfo);
        }
        resetOriginRecord();
    }

    @Override
    public void onGetHouseInfoFailure(String message) {
        // The form stays empty, but the initial page record is still created, so both load
        // outcomes leave mInitPageStorage set.
        resetOriginRecord();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose request code the picker recognises are forwarded; other activity
        // results are left to super.
        if (mImagePicker.checkChooseResult(requestCode)) {
            mImagePicker.onChooseResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result is handed to the picker as is.
        mImagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        initTopTitle("编辑房源");
    }

    private void initMoreForm() {
        // Created after the views are bound and before the load request, since the load handler
        // uses it to store defaults and fill the selector rows.
        mEditorController = new RentHouseEditorController(this);
        EditTextScrollCompat.fitVerticalScroll(et_detail_more); // 多行输入框可上下滚动

        et_detail_more.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 37 characters shows "37/200"; the count also updates when
                // setDefaultForm sets the loaded detail text.
                int curTextCount = s.length();
                tv_detail_more_count.setText(curTextCount + "/200");
            }
        });

        InputFilter[] areaFilters = {new DecimalInputFilter(3, 1)};
        et_value_area.setFilters(areaFilters);

        // Without the extra, the request below is made with the empty default uuid.
        if (hasIntentExtra("uuid")) {
            rentUuid = (String) generateIntentExtra("uuid");
        }
        presenter.getHouseInfo(rentUuid);

    }

    private void initImagePicker() {
        mImagePicker = new ImagePickerImpl(this, mImagePickerView);
        // Up to 8 images can be chosen; checkPostParam requires at least one.
        mImagePicker.setMaxCount(8);
    }

    private void setDefaultForm(RentHouseInfo mRentInfo) {
        // The selector rows below receive only their text view, so what they show comes from the
        // controller state set here.
        mEditorController.setDefaultValue(mRentInfo); // 保存默认值，为之后判断是否编辑过做准备

        // Court name and house number are shown on two lines.
        String houseResource = mRentInfo.getCourtName() + "\n" + mRentInfo.getHouseNo();
        if (!TextUtils.isEmpty(houseResource)) {
            tv_value_resource.setText(houseResource);
        } else {
            tv_value_resource.setText("");
        }

        mEditorController.setHouseType(tv_value_type);
        mEditorController.setOrientation(tv_value_orientation);
        mEditorController.setCurfloor(tv_value_curfloor);
        mEditorController.setDate(tv_value_date);
        mEditorController.setLift(tv_value_lift);
        mEditorController.setTenant(tv_value_tenant);
        mEditorController.setKey(tv_value_key);
        et_value_contacts.setText(mRentInfo.getContactName());
        et_value_phone.setText(mRentInfo.getContactPhone());
        et_value_title.setText(mRentInfo.getTitle());

        float areaSize = mRentInfo.getAreaSize();
        // A stored area of 0 leaves the field blank rather than showing 0, so the user has to
        // enter a value before validation passes.
        if (areaSize > 0) {
            et_value_area.setText(MathTransfer.replaceDecimal(areaSize));
        }

        et_detail_more.setText(mRentInfo.getInfo());

        int floorTotal = mRentInfo.getFloorTotal();
        // Same rule as the area: a stored total of 0 keeps the field empty.
        if (floorTotal > 0) {
            et_value_allfloor.setText(String.valueOf(floorTotal));
        }

        // The stored price is turned into the text for the yuan field by MathTransfer;
        // createPosrParam does the reverse with getCentByYuanStr.
        long cent = mRentInfo.getRentPrice();
        String yuanStr = MathTransfer.getYuanStrByCent(cent);
        et_value_rental.setText(yuanStr);

        String furniture = mRentInfo.getFurniture();
        mRentHouseFurnitureView.setJsonExtra(furniture);

        List<String> postersUrls = mRentInfo.getPostersUrls();
        // Existing poster URLs become the picker's starting images.
        mImagePicker.setDefaultData(postersUrls);
    }

    /**
     * Same decision as onBackPressed: leave at once when nothing differs from the loaded values,
     * otherwise confirm first.
     */
    public void cancelEditor() {
        if (hasEditContent()) {
            showTipsDialog();
        } else {
            finish();
        }
    }

    /**
     * 保存/更新房源
     */
    public void saveEditor() {
        // The null check runs first, so nothing is validated or sent before a listing has loaded;
        // each failed check shows its own toast.
        if (mRentInfo != null && checkPostParam()) {
            presenter.saveOrUpdate(createPosrParam());
        }
    }

    /**
     * 设置钥匙
     */
    public void selectKey(View view) {
        // Each selector opens the controller's picker seeded with the current value and writes the
        // choice back into the given row.
        mEditorController.selectKey(tv_value_key, mEditorController.getKey());
    }

    /**
     * 设置租客类型
     */
    public void selectTenant(View view) {
        mEditorController.selectTenant(tv_value_tenant, mEditorController.getTenant());
    }

    /**
     * 设置电梯类型
     */
    public void selectLift(View view) {
        mEditorController.selectLift(tv_value_lift, mEditorController.getLift());
    }

    /**
     * 设置租房时间
     */
    public void selectDate(View view) {
        // Unlike the other selectors, no current value is passed for the date.
        mEditorController.selectDate(tv_value_date);
    }

    /**
     * 设置所在楼层
     */
    public void selectCurfloor(View view) {
        mEditorController.selectCurfloor(tv_value_curfloor, mEditorController.getFloorLevel());
    }

    /**
     * 设置户型(xx室xx厅xx卫)
     */
    public void selectHouseType(View view) {
        mEditorController.selectHouseType(tv_value_type, mEditorController.getHouseType());
    }

    /**
     * 设置房源所在楼栋相对东南西北四个方向的位置栋向
     */
    public void selectOrientation(View view) {
        mEditorController.selectOrientation(tv_value_orientation, mEditorController.getOrientation());
    }

    /**
     * 房源来源选择(无操作)
     */
    public void selectHouseResource(View view) {
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast, so when several
     * fields are wrong the order decides which message appears.
     */
    private boolean checkPostParam() {
        final String MSG_RENTAL_NULL = "租金不能为空";
        final String MSG_RENTAL_ILLEGAL = "租金仅支持输入1~6位整数";
        final String MSG_ALLFLOOR_ILLEGAL = "总楼层数输入框仅支持输入1~300之间的整数";
        final String MSG_VALID_AREASIZE = "面积不能为0";
        final String MSG_VALID_AREASIZE_NULL = "面积不能为空";
        final String MSG_VALID_ORIENTATION = "朝向不能为空";
        final String MSG_VALID_FLOORLEVEL = "所在楼层不能为空";
        final String MSG_VALID_IMAGE = "图片不能为空";
        final String MSG_VALID_HOUSETYPE = "户型不能为空";
        final String MSG_INVALID_CHECKIN_DATE = "入住时间不能小于当前日期";

        // At least one image is required before anything else is checked.
        List<String> paths = mImagePicker.producePaths();
        if (paths == null || paths.isEmpty()) {
            ToastUtils.showShort(MSG_VALID_IMAGE);
            return false;
        }

        String rentStr = et_value_rental.getText().toString();
        if (TextUtils.isEmpty(rentStr)) {
            ToastUtils.showShort(MSG_RENTAL_NULL);
            return false;
        }

        int rentMax = 999999;
        int rent = 0;
        // Example: "1500" passes, while "0" and "1000000" fall outside 1 to 999999 and are
        // rejected.
        if (!TextUtils.isEmpty(rentStr) && TextUtils.isDigitsOnly(rentStr)) {
            rent = Integer.valueOf(rentStr);
            if (rent < 1 || rent > rentMax) {
                ToastUtils.showShort(MSG_RENTAL_ILLEGAL);
                return false;
            }
        }

        String allFloorStr = et_value_allfloor.getText().toString();
        int floorMax = 300;
        int floorTotal = 0;
        // Empty or non-digit text leaves floorTotal at 0, which the range check rejects; for
        // example "30" passes and "301" fails.
        if (!TextUtils.isEmpty(allFloorStr) && TextUtils.isDigitsOnly(allFloorStr)) {
            floorTotal = Integer.valueOf(allFloorStr);
        }

        if (floorTotal < 1 || floorTotal > floorMax) {
            ToastUtils.showShort(MSG_ALLFLOOR_ILLEGAL);
            return false;
        }

        String areaSizeStr = et_value_area.getText().toString();

        if (TextUtils.isEmpty(areaSizeStr)) {
            ToastUtils.showShort(MSG_VALID_AREASIZE_NULL);
            return false;
        } else {
            // The area text is parsed as a float; "0" or "0.0" is rejected by the check below.
            float areaSize = Float.valueOf(areaSizeStr);
            if (areaSize <= 0) {
                ToastUtils.showShort(MSG_VALID_AREASIZE);
                return false;
            }
        }

        int[] houseType = mEditorController.getHouseType();
        // The array holds room, parlor and toilet counts in the order createPosrParam sends them;
        // at least one must be non-zero, so {0,0,1} passes and {0,0,0} fails.
        if (houseType != null && (houseType[0] != 0 || houseType[1] != 0 || houseType[2] != 0)) {

        } else {
            ToastUtils.showShort(MSG_VALID_HOUSETYPE);
            return false;
        }

        String orientationStr = mEditorController.getOrientationStr();
        if (TextUtils.isEmpty(orientationStr)) {
            ToastUtils.showShort(MSG_VALID_ORIENTATION);
            return false;
        }

        String floorLevelStr = mEditorController.getFloorLevelStr();
        if (TextUtils.isEmpty(floorLevelStr)) {
            ToastUtils.showShort(MSG_VALID_FLOORLEVEL);
            return false;
        }

        // 入住时间可不选，选了则不能早于今天
        long date = mEditorController.getDate();
        // A date of 0 or less counts as not chosen; compareDate is called with the current time
        // first.
        if (date > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (mEditorController.compareDate(currentTimeMillis, date) > 0) {
                ToastUtil.showShort(MSG_INVALID_CHECKIN_DATE);
                return false;
            }
        }

        return true;
    }

    /**
     * Expects checkPostParam to have passed and mRentInfo to be non-null; identity, address and
     * contact fields come from mRentInfo, the rest from the form, controller, picker and furniture
     * view.
     */
    private RentHouseEditReq createPosrParam() {

        int[] houstTypes = mEditorController.getHouseType();

        RentHouseEditReq.Builder builder = new RentHouseEditReq.Builder();

        // Stays 0 for empty text; validation has already required a non-empty area.
        float areaSize = 0;
        String areaStr = et_value_area.getText().toString();
        if (!TextUtils.isEmpty(areaStr)) {
            areaSize = Float.valueOf(areaStr);
        }

        int rentPrice = 0;
        String yuanAllFloor = et_value_rental.getText().toString();
        // With rent capped at 999999 by checkPostParam, the converted value stays far below the
        // int limit (99999900 if a yuan is 100 cents), so the narrowing cast keeps it intact.
        if (!TextUtils.isEmpty(yuanAllFloor) && TextUtils.isDigitsOnly(yuanAllFloor)) {
            long cent = MathTransfer.getCentByYuanStr(yuanAllFloor);
            rentPrice = (int) cent;
        }

        int floorTotal = 0;
        String floorTotalStr = et_value_allfloor.getText().toString();
        if (!TextUtils.isEmpty(floorTotalStr) && TextUtils.isDigitsOnly(floorTotalStr)) {
            floorTotal = Integer.valueOf(floorTotalStr);
        }

        String title = et_value_title.getText().toString();
        String info = et_detail_more.getText().toString();

        // Orientation and floor level are sent as the selected options' ids, or an empty string
        // when nothing is selected.
        String orientationUuid = "";
        if (mEditorController.getOrientation() != null) {
            orientationUuid = mEditorController.getOrientation().getId();
        }

        String floorLevelUuid = "";
        if (mEditorController.getFloorLevel() != null) {
            floorLevelUuid = mEditorController.getFloorLevel().getId();
        }

        // Contact name and phone are taken from the loaded mRentInfo rather than from the contact
        // inputs; posters go as local picker paths with an empty remote poster.
        builder.setUuid(mRentInfo.getUuid())
                .setHouseUuid(mRentInfo.getHouseUuid())
                .setUserUuid(mRentInfo.getUserUuid())
                .setHouseAddress(mRentInfo.getHouseAddress())
                .setHouseNo(mRentInfo.getHouseNo())
                .setContactName(mRentInfo.getContactName())
                .setContactPhone(mRentInfo.getContactPhone())
                .setRentPrice(rentPrice)
                .setCheckinDate(mEditorController.getDate())
                .setLocalPoster(mImagePicker.producePaths())
                .setPoster("")
                .setTitle(title)
                .setAreaSize(areaSize)
                .setRoomNum(houstTypes[0])
                .setParlorNum(houstTypes[1])
                .setToiletNum(houstTypes[2])
                .setOrientation(orientationUuid)
                .setFloorTotal(floorTotal)
                .setFloorLevel(floorLevelUuid)
                .setCourtUuid(mRentInfo.getCourtUuid())
                .setElevatorFlag(mEditorController.getLift())
                .setLiveFlag(mEditorController.getTenant())
                .setKeysFlag(mEditorController.getKey())
                .setInfo(info)
                .setFurniture(mRentHouseFurnitureView.getJsonExtra());
        return builder.build();
    }

    /**
     * Dispatches the cancel and save buttons by view id.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_edit_cancel) {
                cancelEditor();
            } else if (viewId == R.id.btn_edit_save) {
                saveEditor();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // With changes pending, Back opens the confirm dialog instead of leaving.
        if (hasEditContent()) {
            showTipsDialog();
        } else {
            finish();
        }
    }

    private void showTipsDialog() {
        // Only the OK handler is overridden here, and it finishes the activity.
        if (mTipsDialog == null) {
            mTipsDialog = new GenericDialog(this) {
                @Override
                protected void onOkClick(View v) {
                    finish();
                }
            };
        }

        mTipsDialog.setCanceledOnTouchOutside(false);

        mTipsDialog.title("温馨提示");
        mTipsDialog.setMessage("确定放弃修改内容吗？");
        mTipsDialog.setOkText("放弃修改");
        mTipsDialog.setCancelText("再考虑下");
        mTipsDialog.hideCloseButton();

        // The isShowing guard stops repeated Back or Cancel presses from stacking another show.
        if (!mTipsDialog.isShowing()) {
            mTipsDialog.show();
        }
    }

    /**
     * Asks the controller field by field whether the current value differs from the defaults
     * stored by setDefaultValue, returning true at the first change. Text inputs pass their
     * current text, and selector values are compared inside the controller. The contact inputs are
     * not among the checked fields.
     */
    private boolean hasEditContent() {
        if (mEditorController.hasRentalEdited(et_value_rental.getText().toString())) {
            return true;
        }

        if (mEditorController.hasAreaSizeEdited(et_value_area.getText().toString())) {
            return true;
        }

        if (mEditorController.hasHouseTypeEdited()) {
            return true;
        }

        if (mEditorController.hasSourceEdited()) {
            return true;
        }

        if (mEditorController.hasOrientationEdited()) {
            return true;
        }

        if (mEditorController.hasFloorLevelEdited()) {
            return true;
        }

        if (mEditorController.hasFloorTotalEdited(et_value_allfloor.getText().toString())) {
            return true;
        }

        if (mEditorController.hasDateEdited()) {
            return true;
        }

        if (mEditorController.hasLiftEdited()) {
            return true;
        }

        if (mEditorController.hasLiveEdited()) {
            return true;
        }

        if (mEditorController.hasKeyEdited()) {
            return true;
        }

        if (mEditorController.hasFurnitureEdited(mRentHouseFurnitureView.getJsonExtra())) {
            return true;
        }

        if (mEditorController.hasDetailEdited(et_detail_more.getText().toString())) {
            return true;
        }

        if (mEditorController.hasTitleEdited(et_value_title.getText().toString())) {
            return true;
        }

        return false;
    }

    /**
     * 重置房源原始内部记录，通常发生在一次加载数据结束后
     */
    private void resetOriginRecord() {
        // Only the first call creates the record; later calls keep the existing one.
        if (mInitPageStorage == null) {
            mInitPageStorage = new EditHousePageStorage();
        }

    }

    /**
     * 判断当前数据是否有变化
     */
    private boolean isPageContentChanged() {
        // Compares a newly created record against the one made after loading.
        return !new EditHousePageStorage().isEqual(mInitPageStorage);
    }

}
