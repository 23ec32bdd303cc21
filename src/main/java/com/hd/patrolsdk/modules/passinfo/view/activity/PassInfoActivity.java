/*
 * Shows a release pass fetched through PassInfoPresent, collects the photo paths that
 * CameraActivity returns, and sends a check request with the counted items and the photos. The
 * presenter answers through the IPassInfo callbacks below: onGetListSuccess fills the screen and
 * stores the pass, and only after that can the confirm button send a check. A check needs the
 * loaded pass and at least one photo. It opens a commit loading dialog, which both check callbacks
 * close.
 */
package com.hd.patrolsdk.modules.passinfo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.camera.view.activity.CameraActivity;
import com.hd.patrolsdk.modules.passinfo.interfaces.IPassInfo;
import com.hd.patrolsdk.modules.passinfo.present.PassInfoPresent;
import com.hd.patrolsdk.modules.passinfo.view.widgets.ItemListView;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.time.TimeUtils;
import com.hd.restful.model.releasepass.CheckPassInfoRequest;
import com.hd.restful.model.releasepass.CheckPassInfoResponse;
import com.hd.restful.model.releasepass.GetPassInfoRequest;
import com.hd.restful.model.releasepass.GetPassInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 放行核查: loads a pass by its uuid ("passInfoUuid") or scanned code ("mQrCode"), lets the guard
 * count the items and take photos, then checks the pass.
 */
public class PassInfoActivity extends BaseActivity<PassInfoPresent, IPassInfo> implements IPassInfo {
    /** 照片类型: 放行物品 */
    private static final short PICT_TYPE_ITEM = 1;
    /**
     * Null until a lookup succeeds with a pass; check does nothing while it is null.
     */
    private GetPassInfoResponse mPass;
    private ItemListView mItemListView;
    private TextView mPictures;
    /**
     * Local paths of the photos taken on this screen, in the order taken; each one becomes an
     * item-type picture in the check request.
     */
    private final List<String> mPicPaths = new ArrayList<>();

    @Override
    protected PassInfoPresent initPresenter() {
        return new PassInfoPresent();
    }

    @Override
    protected IPassInfo initView() {
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pass_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopTitle("放行核查");
        mItemListView = findViewById(R.id.rv_item_pic);
        mPictures = findViewById(R.id.tv_amount);
        // Tapping the camera button opens CameraActivity, whose result comes back through
        // onActivityResult.
        findViewById(R.id.btn_camera).setOnClickListener(v -> CameraActivity.lanuchForPhoto(this, 2));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> check());
        GetPassInfoRequest request = new GetPassInfoRequest();
        request.passInfoUuid = getIntent().getStringExtra("passInfoUuid");
        request.qrcode = getIntent().getStringExtra("mQrCode");
        // A uuid wins over a scanned code; when both extras are missing, the code lookup still
        // runs with a null code.
        if (!TextUtils.isEmpty(request.passInfoUuid)) {
            presenter.getReleasePassByUuid(request);
        } else {
            presenter.getReleasePassByQrcode(request);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picture result from CameraActivity that carries data adds a path; a cancelled
        // camera changes nothing.
        if (requestCode == CameraActivity.REQUEST_CODE && resultCode == CameraActivity.RESULT_PICTURE && data != null) {
            mPicPaths.add(data.getStringExtra("picture"));
            // The counter shows the running total, so after three photos it reads 已拍照片：3张.
            mPictures.setText("已拍照片：" + mPicPaths.size() + "张");
        }
    }

    private void check() {
        if (mPass == null) {
            return;
        }
        if (mPicPaths.isEmpty()) {
            ToastUtils.showShort(R.string.exception_picture_must_not_empty);
            return;
        }
        CheckPassInfoRequest request = new CheckPassInfoRequest();
        // The check uses the uuid of the loaded pass, whichever way that pass was looked up.
        request.uuid = mPass.getUuid();
        // The position is sent empty.
        request.passPosition = "";
        // The item counts come from the list widget as the guard left them.
        request.itemList = mItemListView.getItemList();
        request.pictList = new ArrayList<>();
        for (String path : mPicPaths) {
            CheckPassInfoRequest.PicInfo pic = new CheckPassInfoRequest.PicInfo();
            pic.pictType = PICT_TYPE_ITEM;
            pic.localUrl = path;
            request.pictList.add(pic);
        }
        showLoadingDialog(LoadingType.CommitLoading);
        presenter.checkReleasePass(request);
    }

    @Override
    public void onGetListSuccess(GetPassInfoResponse response) {
        // The response is stored before the null test, so a null answer leaves check inert.
        mPass = response;
        if (response == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_detail)).setText(response.getCourtName() + " " + response.getHouseNum()
                + "\n" + response.getPassName() + " " + response.getPassPhone()
                + "\n放行日期：" + TimeUtils.timestamp2String(response.getPassDate()));
        // Without an item list, the list widget keeps what it had.
        if (response.getItemList() != null) {
            mItemListView.setList(response.getItemList());
        }
    }

    @Override
    public void onCheckSuccess(CheckPassInfoResponse response) {
        // The loading dialog opened in check is closed before the screen is left.
        hideLoadingDialog();
        ToastUtils.showShort("放行成功");
        finish();
    }

    @Override
    public void onGetListFailure(int what) {
        // A failed lookup leaves mPass as it was, so on a first load the confirm button stays
        // inert.
        ToastUtils.showShort(R.string.query_failed);
    }

    @Override
    public void onCheckFailure(String err) {
        // The commit dialog is hidden and the presenter's message shown, and the screen stays open
        // so the guard can retry.
        hideLoadingDialog();
        ToastUtils.showShort(err);
    }
}
