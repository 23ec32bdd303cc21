/*
 * Runs a two-tab parking screen with a photo grid. onCreate wires the click listeners and a
 * two-column grid whose data is the photoUrl list, and onClick sets mCurType to 0 (entry tab) or 1
 * (in/out tab) and restyles the tabs through setTextViewUi. The picture button opens a bottom
 * popup that offers camera or gallery; each choice either launches at once or asks for permissions
 * and launches from onRequestPermissionsResult. onActivityResult writes the returned paths into
 * photoUrl, skipping files over 10 MB, and refreshes the adapter. The history, location, car type
 * and submit buttons only log the current mCurType.
 */
package com.hd.patrolsdk.modules.car.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.MyGridLayoutManager;
import com.hd.patrolsdk.modules.camera.view.activity.CameraActivity;
import com.hd.patrolsdk.modules.camera.view.activity.PhotoPickerActivity;
import com.hd.patrolsdk.modules.car.interfaces.ICarManager;
import com.hd.patrolsdk.modules.car.present.CarManagerPresent;
import com.hd.patrolsdk.modules.car.view.adapter.CarListAdapter;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 停车管理
 */

public class CarManagerActivity extends BaseActivity<CarManagerPresent, ICarManager> implements ICarManager, View.OnClickListener, CarListAdapter.onItemClickInterface {

    private static final String TAG = "CarManagerActivity";
    private TextView tvCarEnter, tvCatOut;//车牌输入，车辆出入
    private View vwCarEnter, vwCarOut;
    private LinearLayout llCarEnter, llCarOut;
    private RecyclerView mRecyclerView;
    private CarListAdapter mAdapter;
    /**
     * Paths of the chosen photos. The list is passed to CarListAdapter as its data and to the
     * photo picker as the current selection, and onActivityResult rewrites it before it notifies
     * the adapter.
     */
    private List<String> photoUrl = new ArrayList<>();
    /**
     * Request code for the gallery picker started in gotoPhoto and matched in onActivityResult.
     */
    private static final int REQUEST_PICK = 0x65;
    /**
     * Only 0 and 1 are ever assigned, and setTextViewUi styles just those two values.
     */
    private int mCurType = 0;  //当前是 车牌输入，还是车辆出入
    private RelativeLayout rlAddress, rlCarType; //选择岗亭位置，车辆类别

    private TextView btnCamera, btnGallery, btnCancel;
    private View takePictureView;
    private PopupWindow takePicturePopupWindow;
    private ImageView ivPicture;  // 拍照
    /**
     * Request code for the gallery permission; its grant result leads to gotoPhoto.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 0x67;
    /**
     * Request code for the camera path, which asks for WRITE_EXTERNAL_STORAGE and CAMERA together
     * in that order.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x68;
    private TextView tvSubmit; //提交

    @Override
    protected CarManagerPresent initPresenter() {
        return new CarManagerPresent();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_car_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topTitleView.setText(R.string.car_stop_title);
        setRightButton(true, "", R.drawable.icn_history);
        rightTitleView.setOnClickListener(this);
        llCarEnter = findViewById(R.id.llCarEnter);// 车牌输入
        llCarOut = findViewById(R.id.llCarOut); // 车辆出入
        tvCarEnter = findViewById(R.id.tvCarEnter);
        tvCatOut = findViewById(R.id.tvCarOut);
        vwCarEnter = findViewById(R.id.vwCarEnter);
        vwCarOut = findViewById(R.id.vwCarOut);
        llCarEnter.setOnClickListener(this);
        llCarOut.setOnClickListener(this);
        // Only the colour is set here, to match the initial mCurType of 0; the other tab styling
        // keeps the layout's values until a tab is clicked and setTextViewUi runs.
        tvCarEnter.setTextColor(getResources().getColor(R.color.colorBlue));
        //选择岗亭位置，车辆会别
        rlAddress = findViewById(R.id.rlAddress);
        rlCarType = findViewById(R.id.rlCarType);
        rlAddress.setOnClickListener(this);
        rlCarType.setOnClickListener(this);
        //拍照
        ivPicture = findViewById(R.id.ivPicture);
        ivPicture.setOnClickListener(this);

        //拍照 图片
        mRecyclerView = (RecyclerView) findViewById(R.id.rvTakePhoto);
        // maxSize 2 makes CarListAdapter draw the item at data index 2 as a blank cell without a
        // delete button.
        mAdapter = new CarListAdapter(R.layout.image_car_layout, photoUrl, 2);
        MyGridLayoutManager manager = new MyGridLayoutManager(this, 2); //每行最多显示2张
        //设置正常布局
        mRecyclerView.setLayoutManager(manager);
        //设置可被点击
        mAdapter.setItemEnable(true);
        // Delete clicks in the grid are reported back through remove(int).
        mAdapter.setListen(this);
        mRecyclerView.setAdapter(mAdapter);

        tvSubmit = findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The null guard keeps getId from being called on a missing view.
        if (null != v) {
            int id = v.getId();
            if (id == R.id.tv_top_right) { //历史记录
                L.w("历史记录 mCurType :" + mCurType);
            } else if (id == R.id.llCarEnter) { //车牌输入
                mCurType = 0;
                setTextViewUi();
            } else if (id == R.id.llCarOut) {  //车辆出入
                mCurType = 1;
                setTextViewUi();
            } else if (id == R.id.rlAddress) { //选择岗亭位置
                L.w("历史记录 选择岗位位置 :" + mCurType);
            } else if (id == R.id.rlCarType) { //车辆类别
                L.w("历史记录 车辆类别 :" + mCurType);
            } else if (id == R.id.ivPicture) { //拍照
                L.w("历史记录 拍照 :" + mCurType);
                uploadHeadImage();
            } else if (id == R.id.tvSubmit) { //提交
                L.w("历史记录 提交 :" + mCurType);
            }
        }
    }

    /**
     * 设置界面
     */
    private void setTextViewUi() {
        // The selected tab gets its underline view shown, blue text and 16sp; the other tab gets
        // an INVISIBLE underline (so its space is kept), black3 text and 14sp.
        if (mCurType == 0) {
            vwCarEnter.setVisibility(View.VISIBLE);
            vwCarOut.setVisibility(View.INVISIBLE);
            tvCarEnter.setTextColor(getResources().getColor(R.color.colorBlue));
            tvCatOut.setTextColor(getResources().getColor(R.color.color_black3));

            tvCarEnter.setTextSize(16);
            tvCatOut.setTextSize(14);
        } else if (mCurType == 1) {
            vwCarEnter.setVisibility(View.INVISIBLE);
            vwCarOut.setVisibility(View.VISIBLE);
            tvCarEnter.setTextColor(getResources().getColor(R.color.color_black3));
            tvCatOut.setTextColor(getResources().getColor(R.color.colorBlue));

            tvCarEnter.setTextSize(14);
            tvCatOut.setTextSize(16);
        }
    }

    @Override
    protected ICarManager initView() {
        return this;
    }

    @Override
    public void onCarManager(List<?> list) {

    }

    @Override
    public void remove(int position) {
        // Called by CarListAdapter after it has already removed the item from the grid's data, so
        // only a log is needed here.
        L.w("删除Position: " + position);
    }

    @Override
    public void uploadImage() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the camera request both WRITE_EXTERNAL_STORAGE and CAMERA must be granted
        // before the camera is launched.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // Grant results follow the order of the requested permissions, so index 0 is
            // WRITE_EXTERNAL_STORAGE and index 1 is CAMERA. The length check also covers an empty
            // array from a cancelled request. If either permission is denied, nothing is launched.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // 启动相机
                CameraActivity.lanuchForPhoto(this, 2);
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            // Only the single READ_EXTERNAL_STORAGE grant is needed before the gallery opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 启动相册
                gotoPhoto();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent is dropped for every request code, so a cancelled picker or
        // camera leaves photoUrl untouched.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    // The picker gets the current selection in gotoPhoto, so its result replaces
                    // the list instead of being added to it.
                    ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                    L.w("result = " + result);
                    photoUrl.clear();
                    if (result != null) {
                        for (String url : result) {
                            File file = new File(url);
                            Log.w("dev", "CarManagerActivity:onActivityResult" + "(" + requestCode + "," + resultCode + "," + data + "):" + 615
                                    + " " + "file:" + file);
                            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A larger file
                            // shows a toast and is skipped while the other paths are kept. A path
                            // whose file doesn't exist fails exists() and is still added.
                            if (file.exists() && file.length() > 10 * 1024 * 1024) {
                                ToastUtils.showLong(R.string.exception_picture_too_big);
                                continue;
                            }
                            photoUrl.add(url);
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }
                break;

            // 相机拍照返回
            case CameraActivity.REQUEST_CODE: {
                // A camera shot that is too large returns from the whole method. An accepted shot
                // is inserted at index 0, so the newest photo shows first.
                if (resultCode == CameraActivity.RESULT_PICTURE) {
                    String picture = data.getStringExtra("picture");
                    L.w("picture = " + picture);
                    File file = new File(picture);
                    if (file.exists() && file.length() > 10 * 1024 * 1024) {
                        ToastUtils.showLong(R.string.exception_picture_too_big);
                        return;
                    }
                    photoUrl.add(0, picture);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();

                    }
                }
            }
            break;
        }
    }

    /**
     * 选择头像对话框（从相册、相机选择）
     */
    private void uploadHeadImage() {

        // 初始化弹出窗口
        if (takePictureView == null) {
            // The popup view and its buttons are inflated once and reused on every later open.
            takePictureView = LayoutInflater.from(this).inflate(
                    R.layout.permit_through_picture_popup_window, null);
            btnCamera = takePictureView.findViewById(R.id.btn_camera);
            btnGallery = takePictureView.findViewById(R.id.btn_gallery);
            btnCancel = takePictureView.findViewById(R.id.btn_cancel);
        }
        if (takePicturePopupWindow == null) {
            // Focusable plus a background drawable lets a touch outside the popup or the back key
            // close it.
            takePicturePopupWindow = new PopupWindow(takePictureView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            takePicturePopupWindow.setBackgroundDrawable(
                    getResources().getDrawable(android.R.color.transparent));
            takePicturePopupWindow.setFocusable(true);
        }
        // mRecyclerView serves only as the anchor for the window; the popup sits at the bottom of
        // the screen.
        takePicturePopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
        setPopupWindowTransparent(takePicturePopupWindow);

        // The listeners are set again on each open and replace the earlier ones. Each choice
        // dismisses the popup, which fires the dismiss listener from setPopupWindowTransparent and
        // restores the window alpha.
        btnCamera.setOnClickListener((view) -> {
            if (ContextCompat.checkSelfPermission(CarManagerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(CarManagerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // 启动相机
                CameraActivity.lanuchForPhoto(this, 2);
            } else {
                // If either permission is missing, both are requested, and the camera launch
                // continues in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            }
            takePicturePopupWindow.dismiss();
        });
        btnGallery.setOnClickListener((view) -> {
            if (ContextCompat.checkSelfPermission(CarManagerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                gotoPhoto();
            }
            takePicturePopupWindow.dismiss();
        });
        btnCancel.setOnClickListener((view) -> {
            if (null != takePicturePopupWindow && takePicturePopupWindow.isShowing()) {
                takePicturePopupWindow.dismiss();
            }
        });
    }

    /**
     * 弹窗出现时将背景调暗，弹窗关闭后恢复
     */
    private void setPopupWindowTransparent(PopupWindow popup) {
        // 设置背景变暗
        final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // The alpha applies to the whole activity window and halves its opacity while the popup is
        // open. The same attributes object is captured so the dismiss listener can set alpha back
        // to 1.
        attributes.alpha = 0.5f;
        this.getWindow().setAttributes(attributes);
        popup.setOnDismissListener(() -> {
            attributes.alpha = 1f;

            this.getWindow().setAttributes(attributes);
        });
    }

    /**
     * Opens the photo picker for up to 3 photos with the camera tile off. The current photoUrl
     * list is passed in, and the cast works because it is an ArrayList. The result comes back
     * under REQUEST_PICK.
     */
    private void gotoPhoto() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", 3);
        intent.putExtra("select_photo", (Serializable) photoUrl);
        intent.putExtra("EXTRA_ONLY_GET_PHOTO",true);
        startActivityForResult(intent, REQUEST_PICK);
    }

}
