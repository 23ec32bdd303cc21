/*
 * Lets the user add or edit one house-viewing visit record and submit it through the presenter.
 * initData fills the form either from a passed RentHouseVisit (edit mode) or with defaults (add
 * mode). setOriginRecord then snapshots the form so that cancel and back can detect unsaved
 * changes. A RentHouseVisitorController, created before initData uses it, owns the date, visitor
 * source and visitor type pickers and their current values. submitEditor builds the request only
 * after checkPostParam accepts the fields.
 */
package com.hd.patrolsdk.modules.rentplatform.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.rentplatform.RentHouseVisitorController;
import com.hd.patrolsdk.modules.rentplatform.bean.EditVisitorPageStorage;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseVisit;
import com.hd.patrolsdk.modules.rentplatform.contract.RentHouseVisitContract;
import com.hd.patrolsdk.modules.rentplatform.contract.RentHouseVisitEditPresenter;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseVisitEditReq;
import com.hd.patrolsdk.ui.widget.dialog.GenericDialog;
import com.hd.patrolsdk.utils.app.EditTextScrollCompat;
import com.hd.patrolsdk.utils.app.ToastUtils;

public class RentHouseVisitEditorActivity extends BaseActivity<RentHouseVisitContract.EditPresenter,
        RentHouseVisitContract.EditView> implements RentHouseVisitContract.EditView {

    private AppCompatTextView tv_value_inviter;
    private AppCompatTextView tv_value_date;
    private TextView tv_cancel;
    private TextView tv_confirm;

    private AppCompatEditText et_value_visitor; // 客户姓名
    private AppCompatEditText et_value_phone; // 联系方式
    private AppCompatTextView tv_value_source; // 客户来源
    private AppCompatTextView tv_value_type; // 客户类型
    private AppCompatEditText et_value_remark; // 备注
    private AppCompatTextView tv_remark_count; // 备注计数

    /**
     * Holds the picker state; it is created in initMoreForm and released and set to null in
     * onDestroy.
     */
    private RentHouseVisitorController mEditorController;
    /**
     * Snapshot of the form taken right after it is filled; isPageContentChanged compares the live
     * form against it.
     */
    private EditVisitorPageStorage mInitPageStorage; // 编辑信息

    /**
     * House id used only in add mode; in edit mode the id comes from the visit itself.
     */
    private String mRentInfoId;
    /**
     * Non-null means edit mode; it decides the title, which fields are prefilled, and whether the
     * request carries a uuid.
     */
    private RentHouseVisit mVisit;
    private GenericDialog mTipsDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_renthouse_visit_editor;
    }

    @Override
    protected RentHouseVisitContract.EditPresenter initPresenter() {
        return new RentHouseVisitEditPresenter();
    }

    @Override
    protected RentHouseVisitContract.EditView initView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_value_inviter = (AppCompatTextView) findViewById(R.id.tv_value_inviter);
        tv_value_date = (AppCompatTextView) findViewById(R.id.tv_value_date);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        et_value_visitor = (AppCompatEditText) findViewById(R.id.et_value_visitor);
        et_value_phone = (AppCompatEditText) findViewById(R.id.et_value_phone);
        tv_value_source = (AppCompatTextView) findViewById(R.id.tv_value_source);
        tv_value_type = (AppCompatTextView) findViewById(R.id.tv_value_type);
        et_value_remark = (AppCompatEditText) findViewById(R.id.et_value_remark);
        tv_remark_count = (AppCompatTextView) findViewById(R.id.tv_remark_count);

        tv_cancel.setOnClickListener(viewClickListener);
        tv_confirm.setOnClickListener(viewClickListener);

        // initMoreForm has to run before initData because initData calls into mEditorController,
        // which initMoreForm creates.
        initMoreForm();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEditorController.destroy();
        mEditorController = null;
    }

    @Override
    public void onEditSuccess(String msg) {
        // Success returns RESULT_OK so the caller can tell that a record was saved.
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    public void onEditFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    private void initMoreForm() {
        mEditorController = new RentHouseVisitorController(this);
        et_value_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current remark length over 100, for example "37/100". This only
                // displays the count; it does not cut the text.
                int len = s.length();
                tv_remark_count.setText(len + "/100");
            }
        });
        EditTextScrollCompat.fitVerticalScroll(et_value_remark);
    }

    private void initData() {
        if (hasIntentExtra("visit")) {
            mVisit = (RentHouseVisit) generateIntentExtra("visit");
        }
        if (hasIntentExtra("uuid")) {
            mRentInfoId = (String) generateIntentExtra("uuid");
        }

        // The controller gets the visit, which may be null, before the source and type labels
        // below are filled from it.
        mEditorController.setDefaultData(mVisit);

        // 先初始化界面表单数据
        if (mVisit != null) {
            initTopTitle("编辑带看记录");
            String inviter = mVisit.getInviterName();
            tv_value_inviter.setText(TextUtils.isEmpty(inviter) ? "" : inviter);

            String visitor = mVisit.getVisitorName();
            et_value_visitor.setText(TextUtils.isEmpty(visitor) ? "" : visitor);

            // Edit mode shows the stored visit time; add mode below shows whatever date the
            // controller already holds.
            mEditorController.setDate(tv_value_date, mVisit.getVisitTime());

            mEditorController.setVisitorSourceText(tv_value_source);
            mEditorController.setVisitorTypeText(tv_value_type);

            String remark = mVisit.getRemark();
            et_value_remark.setText(TextUtils.isEmpty(remark) ? "" : remark);

            String phone = mVisit.getVisitorPhone();
            et_value_phone.setText(TextUtils.isEmpty(phone) ? "" : phone);

        } else {
            // 添加看房记录，只初始化必要的表单
            initTopTitle("新增带看记录");
            String inviter = null;
            // The inviter defaults to the logged-in IM user's name and stays blank when there is
            // no such user.
            if (DefaultDataManager.getsInstance().getImUser() != null) {
                inviter = DefaultDataManager.getsInstance().getImUser().userName;
            }
            tv_value_inviter.setText(TextUtils.isEmpty(inviter) ? "" : inviter);

            mEditorController.setDate(tv_value_date, mEditorController.getDate());
        }
        // The snapshot is taken after every field is filled, so the prefilled values count as
        // unchanged.
        setOriginRecord();
    }

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_cancel) {
                cancelEditor();
            } else if (id == R.id.tv_confirm) {
                if (checkPostParam()) {
                    submitEditor();
                }
            }
        }
    };

    /**
     * The visit time starts as the existing record's time, or 0 in add mode. A positive date in
     * the controller overrides it. For example, a stored 1000 with controller 0 sends 1000. This
     * matches the date rule in checkPostParam.
     */
    public void submitEditor() {
        RentHouseVisitEditReq req = new RentHouseVisitEditReq();
        long date = 0;
        if (mVisit != null) {
            req.setUuid(mVisit.getUuid());
            req.setRentInfoId(mVisit.getRentInfoId());
            date = mVisit.getVisitTime();
        } else {
            req.setRentInfoId(mRentInfoId);
        }
        if (mEditorController.getDate() > 0) {
            date = mEditorController.getDate();
        }
        req.setInviterName(tv_value_inviter.getText().toString());
        req.setVisitTime(date);
        req.setVisitorName(et_value_visitor.getText().toString());
        req.setVisitorPhone(et_value_phone.getText().toString());
        req.setVisitorSource(mEditorController.getCurVisitorSourceId());
        req.setVisitorType(mEditorController.getCurVisitorTypeId());
        req.setRemark(et_value_remark.getText().toString());
        presenter.editRecord(req);
    }

    /**
     * Leaving without changes reports RESULT_OK. A changed form asks first, and confirming there
     * finishes without setting a result.
     */
    public void cancelEditor() {
        if (isPageContentChanged()) {
            showTipsDialog();
        } else {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    /**
     * These take a View so they fit the click-handler signature; the argument itself is not used.
     */
    public void selectDate(View view) {
        mEditorController.selectDate(tv_value_date, "带看时间");
    }

    public void selectVisitorSource(View view) {
        mEditorController.selectVisitorSource(tv_value_source, mEditorController.getCurVisitorSourceName());
    }

    public void selectVisitorType(View view) {
        mEditorController.selectVisitorType(tv_value_type, mEditorController.getCurVisitorTypeName());
    }

    /**
     * Checks fields in order and stops at the first missing one with a toast. The date counts as
     * missing only when both the stored time and the controller date are 0.
     */
    private boolean checkPostParam() {
        long date = 0;
        if (mVisit != null) {
            date = mVisit.getVisitTime();
        }
        if (mEditorController.getDate() > 0) {
            date = mEditorController.getDate();
        }
        if (date == 0) {
            ToastUtils.showShort("日期不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_value_visitor.getText().toString())) {
            ToastUtils.showShort("看房人不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_value_phone.getText().toString())) {
            ToastUtils.showShort("联系电话不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mEditorController.getCurVisitorSourceName())) {
            ToastUtils.showShort("客户来源不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mEditorController.getCurVisitorTypeName())) {
            ToastUtils.showShort("客户类型不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isPageContentChanged()) {
            showTipsDialog();
        } else {
            finish();
        }
    }

    private void showTipsDialog() {
        if (mTipsDialog == null) {
            // The dialog is built once and reused; only its OK button ("放弃修改", discard changes)
            // closes the screen.
            mTipsDialog = new GenericDialog(this) {
                @Override
                protected void onOkClick(View view) {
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

        // Guards against stacking a second show when back or cancel is pressed while the prompt is
        // already visible.
        if (!mTipsDialog.isShowing()) {
            mTipsDialog.show();
        }
    }

    private void setOriginRecord() {
        if (mInitPageStorage == null) {
            mInitPageStorage = new EditVisitorPageStorage();
        }
        mInitPageStorage.setDate(mEditorController.getDate());
        mInitPageStorage.setName(et_value_visitor.getText().toString());
        mInitPageStorage.setPhone(et_value_phone.getText().toString());
        // Source and type are compared by their shown label text, not by their ids.
        mInitPageStorage.setSource(tv_value_source.getText().toString());
        mInitPageStorage.setType(tv_value_type.getText().toString());
        mInitPageStorage.setRemark(et_value_remark.getText().toString());
    }

    private boolean isPageContentChanged() {
        // A new snapshot is built from the live form on each call; any field that differs from the
        // baseline, including the controller date, counts as a change.
        EditVisitorPageStorage storage = new EditVisitorPageStorage();
        storage.setDate(mEditorController.getDate());
        storage.setName(et_value_visitor.getText().toString());
        storage.setPhone(et_value_phone.getText().toString());
        storage.setSource(tv_value_source.getText().toString());
        storage.setType(tv_value_type.getText().toString());
        storage.setRemark(et_value_remark.getText().toString());
        return !storage.isEqual(mInitPageStorage);
    }
}
