/*
 * Shows one post awaiting audit and lets the auditor approve or reject it. The post arrives in the
 * launching Intent as a serialized AuditResponse.Data, together with an audit level string.
 * onCreate builds the views and image grid, then initData fills them. Approve calls the presenter
 * directly; reject first asks the presenter for reasons, which return through updateRemarkList
 * into a reusable dialog whose choice sends the rejection. A successful audit sets the refresh
 * result code and closes the page, and tapping the author's name opens the dialer when a phone
 * number exists.
 */
package com.hd.patrolsdk.modules.check.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.check.interfaces.ITieCheckDetail;
import com.hd.patrolsdk.modules.check.interfaces.onItemClickInterface;
import com.hd.patrolsdk.modules.check.present.TieCheckDetailPresent;
import com.hd.patrolsdk.modules.check.view.adapter.PicAdapter;
import com.hd.patrolsdk.modules.check.view.widgets.RejectChooseDialog;
import com.hd.patrolsdk.modules.viewPiture.ViewPictureActivity;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.restful.model.check.list.AuditResponse;
import com.hd.restful.model.check.list.RejectReasonResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TieCheckDetailActivity extends BaseActivity<TieCheckDetailPresent,ITieCheckDetail> implements ITieCheckDetail
        , PicAdapter.onItemClickInterface ,View.OnClickListener{

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvContent;
    private RecyclerView rvPic;
    private PicAdapter picAdapter;
    private RejectChooseDialog rejectChooseDialog;
    private TextView tvTag;

    /**
     * Set in initData from the Intent and read by every click handler, so those handlers depend on
     * initData having found the post.
     */
    private AuditResponse.Data detailData;

    /**
     * Passed through unchanged to every auditPost call; it is null when the launching Intent has
     * no auditLevel extra.
     */
    private String auditLevel;

    @Override
    protected TieCheckDetailPresent initPresenter() {
        return new TieCheckDetailPresent();
    }

    @Override
    protected ITieCheckDetail initView() {
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_check_tie_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topTitleView.setText(R.string.tie_check_detail);
        setRightButton(false,"",0);

        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvAddress = findViewById(R.id.tv_address);
        tvTime = findViewById(R.id.tv_publish_time);
        tvContent = findViewById(R.id.tv_content);
        tvTag = findViewById(R.id.tag);
        rvPic = findViewById(R.id.rv_pic);

        findViewById(R.id.btn_disagree).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        tvName.setOnClickListener(this);

        // Starts with an empty list; the real images are set in initData once the post has been
        // read.
        picAdapter = new PicAdapter(R.layout.item_check_pic,3,new ArrayList<AuditResponse.Data.ImageDesc>());
        picAdapter.setListen(this);

        // Three grid columns, matching the 3 given to the adapter.
        rvPic.setLayoutManager(new GridLayoutManager(this,3));
        rvPic.setAdapter(picAdapter);

        initData();
    }

    private void initData() {
        Serializable serializable = getIntent().getSerializableExtra("detail_data");
        // Without the post there is nothing to show or audit, so the page closes before any field
        // is read.
        if (serializable == null) {
            finish();
            return;
        }

        detailData = (AuditResponse.Data)serializable;
        auditLevel = getIntent().getStringExtra("auditLevel");

        Glide.with(this).load(detailData.accPhoto).into(ivAvatar);
        tvName.setText(detailData.accName);
        tvAddress.setText(detailData.courtName);
        // Formats the postTime milliseconds as month-day and hour:minute, with no year.
        tvTime.setText(TimeUtils.millis2String(detailData.postTime,new SimpleDateFormat("MM-dd HH:mm")));
        tvContent.setText(detailData.postContent);
        tvTag.setText("#"+detailData.themeName+"#");
        picAdapter.setData(detailData.getRealPostImages());
        picAdapter.notifyDataSetChanged();

        // With no phone number the name is not dialable, so its compound drawables are cleared and
        // the name click below does nothing.
        if (TextUtils.isEmpty(detailData.phone)) {
            tvName.setCompoundDrawables(null,null,null,null);
        }
    }

    @Override
    public void onClick(ImageView iv, AuditResponse.Data.ImageDesc iamgeDesc) {
        // Hands the viewer the already loaded thumbnail drawable under the tapped image's
        // position; the same indexOf position also selects the viewer's starting page.
        ViewPictureActivity.putCache(detailData.getRealPostImages().indexOf(iamgeDesc),iv.getDrawable());

        List<String> url = new ArrayList<>();
        // Builds the URL list the viewer pages through, one entry per post image.
        for (AuditResponse.Data.ImageDesc desc : detailData.realPostImages) {
            url.add(desc.imageUrl);
        }

        ViewPictureActivity.startActivity(this, (ArrayList<String>) url, detailData.getRealPostImages().indexOf(iamgeDesc));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_agree) {  // 同意
            presenter.auditPost(true,detailData.uuid,0,null,auditLevel);
        } else if (v.getId() == R.id.btn_disagree) {    // 不同意
            presenter.gejectReasons();
        } else if (v.getId() == R.id.tv_name) { // 拨打电话
            if (!TextUtils.isEmpty(detailData.phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detailData.phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

    }

    @Override
    public void updateRemarkList(List<RejectReasonResponse.Data> data) {
        showRejectChooseDialog(data);
    }

    @Override
    public void checkResult(boolean isSuccess, boolean isAgree) {
        // On failure the page stays open so the auditor can try again; on success the refresh
        // result code goes back to the caller.
        if (isSuccess) {
            setResult(PostListActivity.RESULT_CODE_REFRESH);
            finish();
        }
    }

    private void showRejectChooseDialog(List<RejectReasonResponse.Data> mDatas) {
        getRejectDialog().updateRemarkDatas(mDatas);

        if (!getRejectDialog().isShowing()) {
            getRejectDialog().show();
        }
    }

    private RejectChooseDialog getRejectDialog() {
        // Built once with its listener set only here; the listener reads detailData and auditLevel
        // at click time, so it needs no per-call rebinding.
        if (rejectChooseDialog == null) {
            rejectChooseDialog = new RejectChooseDialog(TieCheckDetailActivity.this);

            rejectChooseDialog.setOnItemClickInterface(new onItemClickInterface() {
                @Override
                public void onItemSeleted(int position, RejectReasonResponse.Data data) {
                    presenter.auditPost(false,detailData.uuid,data.reasonType,data.reasonName,auditLevel);
                    rejectChooseDialog.dismiss();
                }
            });
        }

        return rejectChooseDialog;
    }
}
