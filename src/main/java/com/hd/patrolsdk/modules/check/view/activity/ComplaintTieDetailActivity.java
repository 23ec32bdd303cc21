/*
 * Shows one reported post, passed in as a serialized ComplainResponse.Data under "detail_data":
 * the poster's avatar, text, images and the complaint details. The reviewer can delete the post or
 * decline with a reason. onCreate binds the views and the picture grid, closes if the extra is
 * missing, then runs initData before initPic because initPic reads detailData. Both actions call
 * presenter.auditComplain with the post uuid: true and no reason to delete, false and the typed
 * reason to decline. Success returns RESULT_CODE_REFRESH so PostListActivity reloads its first
 * page; failure shows the server message.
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
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.modules.check.interfaces.IComplaintTieDetail;
import com.hd.patrolsdk.modules.check.present.ComplaintTieDetailPresent;
import com.hd.patrolsdk.modules.check.view.adapter.PicAdapter;
import com.hd.patrolsdk.modules.check.view.widgets.CompliantTieDealDialog;
import com.hd.patrolsdk.modules.viewPiture.ViewPictureActivity;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.model.check.list.AuditResponse;
import com.hd.restful.model.check.list.ComplainResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ComplaintTieDetailActivity extends BaseActivity<ComplaintTieDetailPresent, IComplaintTieDetail> implements IComplaintTieDetail,
    PicAdapter.onItemClickInterface , View.OnClickListener {

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvContent;
    private TextView tvTag;
    private TextView tvAddress;
    private TextView tvCompliantReason;
    private TextView tvCompliantTime;
    private TextView tvCompliantType;
    private RecyclerView rvPic;

    private PicAdapter picAdapter;
    private ComplainResponse.Data detailData;

    @Override
    protected IComplaintTieDetail initView() {
        return this;
    }

    @Override
    protected ComplaintTieDetailPresent initPresenter() {
        return new ComplaintTieDetailPresent();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_check_complaint_tie_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topTitleView.setText(R.string.complaint_tie_detail);
        setRightButton(false, "", 0);

        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        // Tapping the name opens the dialer with detailData.phone; see onClick.
        tvName.setOnClickListener(this);
        tvTime =  findViewById(R.id.tv_publish_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        rvPic = (RecyclerView)findViewById(R.id.rv_pic);
        tvTag = findViewById(R.id.tag);
        tvCompliantReason = findViewById(R.id.tv_complaint_reason);
        tvCompliantTime = findViewById(R.id.tv_complaint_time);
        tvAddress = findViewById(R.id.tv_address);
        tvCompliantType = findViewById(R.id.tv_complaint_type);
        findViewById(R.id.btn_no_deal_with).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);


        picAdapter = new PicAdapter(R.layout.item_check_pic, 3, new ArrayList<>());
        picAdapter.setListen(this);
        rvPic.setLayoutManager(new GridLayoutManager(this, 3));
        rvPic.setAdapter(picAdapter);

        // Read after the views are bound, because initData writes into them. A missing extra
        // closes the activity, and the return skips initData and initPic.
        Serializable data = getIntent().getSerializableExtra("detail_data");
        if (null == data) {
            finish();
            return;
        }
        initData((ComplainResponse.Data)data);
        initPic();
    }

    private void initData(ComplainResponse.Data data) {
        detailData = data;
        Glide.with(this).load(data.accPhoto).into(ivAvatar);
        tvName.setText(data.accName);
        // Without a phone number the name loses its compound drawables; the click listener set in
        // onCreate stays attached.
        if (data.phone == null || TextUtils.isEmpty(data.phone)){
            tvName.setCompoundDrawables(null, null, null, null);
        }
        // Post time uses a month-day and 24-hour time pattern with no year.
        tvTime.setText(TimeUtils.millis2String(data.postTime, new SimpleDateFormat("MM-dd HH:mm")));
        tvContent.setText(data.postContent);
        StringBuffer buffer = new StringBuffer();
        // The theme name is wrapped in hash marks, so a theme "Notice" shows as "#Notice#".
        buffer.append("#").append(data.themeTypeName).append("#");
        tvTag.setText(buffer);
        tvAddress.setText(data.courtName);
        // A null reason is shown as empty text.
        tvCompliantReason.setText(data.complainReason != null ? data.complainReason : "");
        tvCompliantTime.setText("投诉时间："+ TimeUtils.millis2String8(data.complainTime));
        tvCompliantType.setText("投诉类型："+data.complainTypeName);

    }

    private void initPic(){
        // This adapter holds ImageDesc items rather than plain URLs; onClick below turns them into
        // URLs for the viewer.
        picAdapter.setData(detailData.getRealPostImages());
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(ImageView view, AuditResponse.Data.ImageDesc url) {
        // The tapped item's index in getRealPostImages keys the cached drawable and picks the
        // viewer's start page. The viewer gets only the URLs, copied in the same order from
        // realPostImages, so the index still matches.
        ViewPictureActivity.putCache(detailData.getRealPostImages().indexOf(url), view.getDrawable());
        ArrayList<String> urlList = new ArrayList<String>();
        for(AuditResponse.Data.ImageDesc picItem : detailData.realPostImages){
            urlList.add(picItem.imageUrl);
        }
        ViewPictureActivity.startActivity(ComplaintTieDetailActivity.this, urlList, detailData.getRealPostImages().indexOf(url));
    }

    @Override
    public void onDealWithSuccess(String msg) {
        // PostListActivity.onActivityResult reloads page 1 when it receives this code.
        setResult(PostListActivity.RESULT_CODE_REFRESH);
        ToastUtils.showShort("处理成功");
        finish();
    }

    @Override
    public void onFailure(String msg, int code) {
        // Unlike the complainant screen, this toast appends the message passed in.
        ToastUtils.showShort("处理失败："+msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_no_deal_with) {
            // 不处理操作
            showNotDealDialog();
        }else if(v.getId() == R.id.btn_delete){
            // 删除操作
            showDeleteDialog();
        }else if(v.getId() == R.id.tv_name){
            // 拨打电话
            Intent intentDirect = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detailData.phone));
            // ACTION_DIAL only fills in the number; the user still has to place the call.
            intentDirect.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentDirect);
        }
    }

    private void showDeleteDialog(){
        // Nothing is sent until the confirm listener runs; it asks for deletion with true and a
        // null reason.
        AppDialog.confirmTwo(this, "确认删除此帖吗？", "确认删除", "取消", "确认", null, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                presenter.auditComplain(detailData.uuid, true, null);
            }
        }).show();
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
     * Created once. An empty reason is rejected with a toast and the dialog stays open; otherwise
     * the decline request is sent with the typed reason.
     */
    private CompliantTieDealDialog getNotDealDialog() {
        if (notDealDialog == null) {
            notDealDialog = new CompliantTieDealDialog(this);
            notDealDialog.setCommitOnClick((view, reason) -> {
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort("不处理原因不能为空");
                    return;
                }
                presenter.auditComplain(detailData.uuid, false, reason);
            });
        }
        return notDealDialog;
    }
}
