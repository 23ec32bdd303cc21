/*
 * Shows one complaint against a user, passed in as a serialized ComplaiantResponse.Data under the
 * "detail_data" intent extra, and lets the reviewer either restrict that user or decline to act.
 * onCreate binds the views and a three-column picture grid, then initData fills them and
 * handleCommitBtnVisibility records in two flags which privileges are already revoked. Those flags
 * decide which buttons show and, through getUserCheckDialog, which values are sent to
 * presenter.auditComplainant; the decline path goes through getNotDealDialog and needs a reason.
 * Either path ends in onDealWithSuccess, which hands RESULT_CODE_REFRESH back to the caller, or in
 * onFailure, which only shows a toast.
 */
package com.hd.patrolsdk.modules.check.view.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.check.interfaces.ICheckUserSelectedListener;
import com.hd.patrolsdk.modules.check.interfaces.IComplainantDetail;
import com.hd.patrolsdk.modules.check.present.ComplainantDetailPresent;
import com.hd.patrolsdk.modules.check.view.adapter.PicAdapter2;
import com.hd.patrolsdk.modules.check.view.widgets.CompliantTieDealDialog;
import com.hd.patrolsdk.modules.check.view.widgets.UserCheckDialog;
import com.hd.patrolsdk.modules.viewPiture.ViewPictureActivity;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.check.list.ComplaiantResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplainantDetailActivity extends BaseActivity<ComplainantDetailPresent, IComplainantDetail> implements IComplainantDetail, View.OnClickListener, PicAdapter2.onItemClickInterface {
    private TextView privilegeStatusTV;
    /**
     * Set by handleCommitBtnVisibility when the server reports a privilege value of "0". Read when
     * the handle dialog is first built and when its choices are turned into request codes.
     */
    private boolean alreadyCanntPost;
    private boolean alreadyCanntChat;

    @Override protected IComplainantDetail initView() {
        return this;
    }

    @Override protected ComplainantDetailPresent initPresenter() {
        return new ComplainantDetailPresent();
    }

    @Override protected int layoutId() {
        return R.layout.activity_check_complainant_detail;
    }

    TextView tvName;
    TextView tvComplaintDate;
    TextView tvComplaintReason;
    TextView tvComplaintedUser;
    TextView tvComplaintedCount;
    TextView tvComplaintedType;
    private RecyclerView rvPic;

    private PicAdapter2 picAdapter;

    /**
     * Set once by initData from the intent extra; every audit request and picture tap reads it.
     */
    private ComplaiantResponse.Data detailData;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topTitleView.setText(R.string.complainant_detail);
        setRightButton(false, "", 0);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvComplaintDate = (TextView) findViewById(R.id.tv_complaint_date);
        tvComplaintReason = (TextView) findViewById(R.id.tv_complaint_reason);
        tvComplaintedUser = (TextView) findViewById(R.id.tv_complainted_user);
        tvComplaintedCount = (TextView) findViewById(R.id.tv_complainted_count);
        tvComplaintedType = (TextView) findViewById(R.id.tv_complaint_type);
        privilegeStatusTV = (TextView) findViewById(R.id.privilegeStatus);
        findViewById(R.id.btn_handle).setOnClickListener(this);
        findViewById(R.id.btn_unhandle).setOnClickListener(this);
        findViewById(R.id.btn_unhandle_1).setOnClickListener(this);

        // Starts with an empty list so the grid can be attached before initData supplies the image
        // URLs.
        picAdapter = new PicAdapter2(R.layout.item_check_pic, 3, new ArrayList<>());
        picAdapter.setListen(this);

        rvPic = (RecyclerView) findViewById(R.id.rv_pic);
        rvPic.setLayoutManager(new GridLayoutManager(this, 3));
        rvPic.setAdapter(picAdapter);

        // Runs last because it writes into the views and the adapter bound above.
        initData();
    }

    public void initData() {
        Serializable data = getIntent().getSerializableExtra("detail_data");
        // A missing extra leaves nothing to show, so the activity closes before any field is read;
        // finish does not end this method, hence the return.
        if (data == null) {
            L.e("详情页初始化异常");
            finish();
            return;
        } else {
            detailData = (ComplaiantResponse.Data) data;
        }

        tvName.setText(detailData.accName);
        tvComplaintDate.setText(TimeUtils.millis2String7(detailData.complainTime));
        tvComplaintedType.setText(detailData.complainTypeName);
        tvComplaintedUser.setText(detailData.complainName);
        tvComplaintReason.setText(detailData.complainReason);
        // The reporter count is formatted into the complained_count string resource.
        tvComplaintedCount.setText(getResources().getString(R.string.complained_count, detailData.reportAccNumber));
        picAdapter.setData(detailData.imgUrlList);
        picAdapter.notifyDataSetChanged();
        handleCommitBtnVisibility(detailData.chatPrivilege, detailData.postPrivilege);

    }

    /**
     * 根据禁言状态，处理按钮显示状态
     */
    private void handleCommitBtnVisibility(String chatPrivilege, String postPrivilege) {
        // Builds the status text. With both values "0", both flags become true and the text is the
        // chat notice, a slash, then the post notice; with one "0" only that notice appears; with
        // neither the text stays empty.
        StringBuffer buffer = new StringBuffer();

        if ("0".equals(chatPrivilege)) {
            alreadyCanntChat = true;
            buffer.append("该人员已被禁止私聊");
        }

        if ("0".equals(postPrivilege)) {
            alreadyCanntPost = true;
            if (alreadyCanntChat) {
                buffer.append("/");
            }

            buffer.append("该人员已被禁止发帖");
        }

        // With both privileges already revoked there is nothing left to apply, so the handle and
        // decline buttons give way to btn_unhandle_1, which onClick routes to the same decline
        // dialog.
        if (alreadyCanntPost && alreadyCanntChat) {
            findViewById(R.id.btn_handle).setVisibility(View.GONE);
            findViewById(R.id.btn_unhandle).setVisibility(View.GONE);
            findViewById(R.id.btn_unhandle_1).setVisibility(View.VISIBLE);
        }
        privilegeStatusTV.setText(buffer.toString());
    }

    @Override public void onDealWithSuccess(String msg) {
        // PostListActivity.RESULT_CODE_REFRESH makes the list reload.
        setResult(PostListActivity.RESULT_CODE_REFRESH);
        ToastUtils.showShort("处理成功");
        finish();
    }

    /**
     * Shows a generic toast without the message or code; the activity stays open so the reviewer
     * can try again.
     */
    @Override public void onFailure(String msg, int code) {
        ToastUtils.showShort("处理失败");
    }

    private void showHandleChooseDialog() {
        // The guard keeps a repeated tap from calling show again while the dialog is open.
        if (!getUserCheckDialog().isShowing()) {
            getUserCheckDialog().show();
        }
    }

    private UserCheckDialog userCheckDialog;

    /**
     * Creates the dialog lazily and only once, so initStatus gets the flag values as they are at
     * first use; later taps reuse the same instance.
     */
    private UserCheckDialog getUserCheckDialog() {
        if (userCheckDialog == null) {
            userCheckDialog = new UserCheckDialog(this);
            userCheckDialog.initStatus(alreadyCanntChat, alreadyCanntPost);
            userCheckDialog.setCheckUserOnSelected((forbidForpostSelected, forbidenForchatSelected) -> {
                // At least one box must be checked; otherwise a toast asks for a choice and the
                // dialog stays open.
                if (forbidenForchatSelected || forbidForpostSelected) {
                    // 用户选择的结果  -1 不操作， 0 禁止  , 1 不处理
                    int forbidPostCheck = alreadyCanntPost ? -1 : 1;
                    // Example: post not yet revoked and its box checked gives check 1 and result
                    // 0; unchecked gives 1; already revoked gives -1 whatever the box says. Chat
                    // uses the same mapping.
                    int forbidPostResult = (forbidPostCheck == 1) && (forbidForpostSelected) ? 0 : forbidPostCheck;

                    int forbidChatCheck = alreadyCanntChat ? -1 : 1;
                    int forbidChatResult = (forbidChatCheck == 1) && (forbidenForchatSelected) ? 0 : forbidChatCheck;

                    // Handling sends true with an empty reason, unlike the decline path, which
                    // sends false and the typed reason.
                    presenter.auditComplainant(detailData, forbidPostResult, forbidChatResult, true, "");
                    userCheckDialog.dismiss();
                } else {
                    ToastUtils.showShort("请选择处理结果");
                    return;
                }
            });

        }
        return userCheckDialog;
    }

    /**
     * Both decline buttons open the same dialog, so hiding one and showing the other in
     * handleCommitBtnVisibility keeps the action available.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.btn_handle) {
            showHandleChooseDialog();
        } else if (v.getId() == R.id.btn_unhandle || v.getId() == R.id.btn_unhandle_1) {
            showNotDealDialog();
        }
    }

    private CompliantTieDealDialog notDealDialog;

    /**
     * 不处理
     */
    private void showNotDealDialog() {
        if (!getNotDealDialog().isShowing()) {
            getNotDealDialog().show();
        }
    }

    /**
     * Built once. The commit callback rejects an empty reason with a toast; otherwise it sends -1
     * for both privilege codes, so nothing is revoked.
     */
    private CompliantTieDealDialog getNotDealDialog() {
        if (notDealDialog == null) {
            notDealDialog = new CompliantTieDealDialog(this);
            notDealDialog.setCommitOnClick((view, reason) -> {
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort("暂不处理原因不能为空");
                    return;
                }
                presenter.auditComplainant(detailData, -1, -1, false, reason);
            });
        }
        return notDealDialog;
    }

    @Override
    public void onClick(ImageView view, String url) {
        // The tapped URL's position in imgUrlList is used twice, to key the cached drawable and to
        // set the viewer's starting page, so both calls see the same index.
        if (detailData != null && detailData.imgUrlList != null && !detailData.imgUrlList.isEmpty()) {
            ViewPictureActivity.putCache(detailData.imgUrlList.indexOf(url), view.getDrawable());
            ViewPictureActivity.startActivity(ComplainantDetailActivity.this, detailData.imgUrlList, detailData.imgUrlList.indexOf(url));
        }
    }
}
