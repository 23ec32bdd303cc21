/*
 * Runs the gate-pass screen: the user picks a post address and a car or human lane, enters the
 * visited house and the visitor's phone, attaches up to three photos, and then asks the presenter
 * to open or close that lane's device. The IPermitThroughView callbacks (setDataForPostAddress,
 * setPostDevices, refreshOpenState, checkCommerResult) feed address data, device lists and
 * operation state back into the screen. Shared fields such as mPostAddress, allPostDevices,
 * selectDevice, mThroughType and photoUrl describe the current operation. confirmEnable recomputes
 * which action button is usable after each change. After a successful open or close, the operation
 * is written as a PermitThroughDB record and the form is reset for the next visitor.
 */
package com.hd.patrolsdk.modules.permitthrough.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.MyGridLayoutManager;
import com.hd.patrolsdk.base.widget.PickerView;
import com.hd.patrolsdk.base.widget.SwitcherLayout;
import com.hd.patrolsdk.base.widget.inputhouse.InputHouseNumberDialog;
import com.hd.patrolsdk.base.widget.listener.OnChildSelectedListener;
import com.hd.patrolsdk.database.manager.PermitThroughManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.PermitThroughDB;
import com.hd.patrolsdk.modules.camera.view.activity.CameraActivity;
import com.hd.patrolsdk.modules.camera.view.activity.PhotoPickerActivity;
import com.hd.patrolsdk.modules.owner.interfaces.IInputCallBack;
import com.hd.patrolsdk.modules.owner.model.HouseInfo;
import com.hd.patrolsdk.modules.owner.model.HouseOwner;
import com.hd.patrolsdk.modules.permitthrough.interfaces.IPermitThroughView;
import com.hd.patrolsdk.modules.permitthrough.present.IPermitThroughPresent;
import com.hd.patrolsdk.modules.permitthrough.present.PermitThroughPresent;
import com.hd.patrolsdk.modules.permitthrough.view.adapter.PictureUploadAdapter;
import com.hd.patrolsdk.utils.FakeDataHelper;
import com.hd.patrolsdk.utils.app.DeviceUtils;
import com.hd.patrolsdk.utils.app.KeyboardUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.app.Utils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.permitthrough.PostAddressResponse;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 通行权限开关界面
 */
public class PermitThroughActivity extends BaseActivity<IPermitThroughPresent, IPermitThroughView> implements IPermitThroughView, IInputCallBack, View.OnClickListener {

    /**
     * Request codes that match each startActivityForResult or requestPermissions call to its
     * branch in onActivityResult or onRequestPermissionsResult.
     */
    private static final int REQUEST_PICK = 0x65;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 0x67;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x68;
    private static final int Media_REQUEST_CODE = 0x69;

    /**
     * Values of currentOpenState, set through refreshOpenState; while it equals
     * OPEN_STATE_PROCESSING, dispatchTouchEvent swallows every touch.
     */
    public static final int OPEN_STATE_INITIATION = -1;//初始状态
    public static final int OPEN_STATE_PROCESSING = 1;//进行中
    public static final int OPEN_STATE_OPEN_SUCCESS = 2;//启动成功
    public static final int OPEN_STATE_OPEN_FAILED = 3;//启动失败
    public static final int OPEN_STATE_CLOSE_SUCCESS = 4;//关闭成功
    public static final int OPEN_STATE_CLOSE_FAILED = 5;//关闭失败

    /**
     * Values of openType, which is sent as a decimal string to presenter.openOrClose and stored in
     * the record; a successful close puts it back to OPEN_TYPE_OPEN.
     */
    public static final int OPEN_TYPE_CLOSE                     = 0;
    public static final int OPEN_TYPE_OPEN                      = 1;
    public static final int OPEN_TYPE_LONG_OPEN                 = 2;
    public static final int OPEN_TYPE_LONG_CLOSE                = 3;
    public static final int OPEN_TYPE_RECOVER = 4;

    /**
     * Compared with Integer.valueOf of each device's type string, so a device type of "0" counts
     * as the human lane and "1" as the car lane.
     */
    public static final int THROUGH_TYPE_HUMAN = 0;//人道
    public static final int THROUGH_TYPE_CAR = 1;//车道

    InputHouseNumberDialog inputHouseNumberDialog;
    private HouseInfo mPostAddress;
    /**
     * Never changed here, so every stored record carries a visitor count of 1.
     */
    private int mVisitorAmount = 1;
    /**
     * The same list instance is handed to PictureUploadAdapter, so adding to or clearing it and
     * then calling notifyDataSetChanged is what redraws the photo grid.
     */
    private List<String> photoUrl = new ArrayList<>();
    private PictureUploadAdapter mPhotoRecyclerViewAdapter;
    private int mThroughType = THROUGH_TYPE_HUMAN;//0人道 1车道

    private int openType = OPEN_TYPE_OPEN;
    private int currentOpenState = OPEN_STATE_INITIATION;
    /**
     * Identifies one operation; it is replaced only after insertAndUploadPermitThroughDB has
     * copied it into the record, so each saved record keeps the id of its own operation.
     */
    private String visitorUuid = DeviceUtils.getUpLoadEventUUID();

    TextView visit_house;//住户信息
    View permit_through_layout;
    RecyclerView picture_recycler_view;//访客相册
    TextView through_address;//通行地址
    EditText visitor_phone_number;//访客手机号
    TextView car_through;//车道
    TextView human_through;//人道
    TextView open_the_gate; //开闸
    TextView checkCommerTV;

    /**
     * Collects the current operation: openOrClose stamps the open time and
     * insertAndUploadPermitThroughDB fills the rest; it is set to null after success so the next
     * operation starts a fresh record.
     */
    private PermitThroughDB mPermitThroughDB = new PermitThroughDB();
    /**
     * Device lists keyed by post address uuid, looked up with mPostAddress.getUuid().
     */
    private Map<String, List<PostAddressResponse.Row.PostDevices>> allPostDevices;
    /**
     * The device that openOrClose targets; set by setSelectDevice or rebuilt from the latest
     * stored record.
     */
    private PostAddressResponse.Row.PostDevices selectDevice;
    private CheckCommerUIProxy checkCommerUIProxy;
    private boolean isSmartVillage = true;
    private static final  int MAX_PICTURE_COUNT=3;
    private ImageView uploadImg;

    /**
     * 启动PermitThroughActivity
     *
     * @param context
     */
    public static void startPermitThroughActivity(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
        // start this screen.
        Intent intent = new Intent(context, PermitThroughActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected IPermitThroughPresent initPresenter() {
        return new PermitThroughPresent();
    }

    @Override
    protected IPermitThroughView initView() {
        // onCreate uses these fields right after super.onCreate (for example, to fill
        // checkCommerUIProxy), so they must be bound by then.
        visit_house = findViewById(R.id.visit_house);
        permit_through_layout = findViewById(R.id.permit_through_layout);
        picture_recycler_view = findViewById(R.id.picture_recycler_view);
        through_address = findViewById(R.id.address_select_tv);
        visitor_phone_number = findViewById(R.id.visitor_phone_number);
        car_through = findViewById(R.id.car_through);
        human_through = findViewById(R.id.human_through);
        open_the_gate = findViewById(R.id.open_the_gate);
        uploadImg = findViewById(R.id.permit_through_upload_iv);
        checkCommerTV = findViewById(R.id.confirm_commer_tv);
        // The right title button gets a list icon; its clicks go to onClick, which opens the
        // history screen.
        setRightButton(true, "", com.hd.patrolsdk.R.drawable.icon_list);
        rightTitleView.setOnClickListener(this);
        visit_house.setOnClickListener(this);
        through_address.setOnClickListener(this);
        car_through.setOnClickListener(this);
        human_through.setOnClickListener(this);
        open_the_gate.setOnClickListener(this);
        uploadImg.setOnClickListener(this);

        // 切换栏隐藏，二维码布局默认不显示
        mSubtitleTabSwitcher = findViewById(R.id.subtitle_switcher);
        // The tab listener dereferences mQrcodeLayoutProxy, which onCreate creates only near its
        // end; the switcher starts hidden, so the QR layout is shown only if something later makes
        // it visible.
        mSubtitleTabSwitcher.setChildSelectedListener(mTabChangeListener);
        mSubtitleTabSwitcher.setVisibility(View.GONE);

        // This activity serves as its own IPermitThroughView.
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.permit_through_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topTitleView.setText(R.string.permit_through);
        isSmartVillage = FakeDataHelper.isSmartVillage;
        // The proxy has to exist before the init steps below: the phone TextWatcher and
        // confirmEnable both call into it.
        checkCommerUIProxy = new CheckCommerUIProxy();
        checkCommerUIProxy.fill(this, presenter, visitor_phone_number, visit_house, findViewById(R.id.permit_through_layout));
        // The order of the steps that follow matters. The popup is built first, so the address
        // list queried next can reach pickerPostAddress through setDataForPostAddress. The address
        // label is set to "unselected" before the latest stored record is recovered, so the
        // recovered address can replace that text.
        checkCommerUIProxy.onCreate();
        //初始化
        initPostAddressPopupWindow();
        //查询通行地址
        presenter.queryPostAddressList();
        //通行地址
        initPostAddress();
        //住户信息
        initAddress();
        //手机号
        initPhoneNumberEditText();
        //访客图片选择
        initRecyclerView();
        //恢复上次通行地址
        recoverLatestPostAddressAndTrackGateType();

        // The QR code layout is created hidden; only the tab listener toggles it.
        mQrcodeLayoutProxy = QrcodeUIProxy.create(findViewById(R.id.permit_through_qrcode));
        mQrcodeLayoutProxy.setVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the record and uuid stops any late callback from reusing this screen's
        // operation data.
        mPermitThroughDB = null;
        visitorUuid = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view; the view id picks the action.
        if (v.getId() == R.id.top_back) {
          onBackPressed();
        } else if (v.getId() == R.id.address_select_tv) {
            showPostAddressPopupWindow();
        } else if (v.getId() == R.id.tv_top_right) {
            PermitThroughHistoryActivity.startPermitThroughHistoryActivity(this);
        } else if (v.getId() == R.id.visit_house) {
            // Showing only when hidden prevents stacking the dialog on repeated taps; updateData
            // refreshes its contents each time it opens.
            if (!inputHouseNumberDialog.isShowing()) {
                inputHouseNumberDialog.show();
                inputHouseNumberDialog.updateData();
            }
        } else if (v.getId() == R.id.car_through || v.getId() == R.id.human_through) {
            // Switching lanes restyles both buttons and then looks up the matching device for the
            // current address, which may change selectDevice.
            mThroughType = (v.getId() == R.id.car_through) ? THROUGH_TYPE_CAR : THROUGH_TYPE_HUMAN;
            setPostDeviceUi(mThroughType);
            setSelectDevice();
        } else if (v.getId() == R.id.tv_guest_guest || v.getId() == R.id.tv_guest_owner) {
            // After the proxy handles the visitor-type tap, the buttons are re-evaluated, because
            // confirmEnable depends on the comer type.
            checkCommerUIProxy.onClick(v);
            confirmEnable();
        } else if (v.getId() == R.id.open_the_gate) {
            // The phone is checked against the current comer type before any gate request is sent.
            if (!Utils.checkPhoneNumberValid(visitor_phone_number.getText().toString(), checkCommerUIProxy.getmComerType())) {
                ToastUtils.showShort(R.string.please_input_valid_phoneNumber);
                return;
            }
            openOrClose();
        }

        // This is a separate if rather than part of the else-if chain; it opens the photo source
        // picker unless MAX_PICTURE_COUNT photos are already attached.
        if(v.getId()==R.id.permit_through_upload_iv){
            if(photoUrl.size()>=MAX_PICTURE_COUNT){
                ToastUtils.showShort(getResources().getString(R.string.msg_maxi_capacity));
            }else{
                uploadHeadImage();
            }
        }
    }

    /**
     * 开关闸进行中时拦截所有触摸，不允许进行其它操作
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true before super stops the event from reaching any view, so nothing can
        // change while a gate request is in flight.
        if (currentOpenState == OPEN_STATE_PROCESSING) {
            return true;
        }
        // Only on ACTION_DOWN: if KeyboardUtils judges the touch to be outside the focused input,
        // the soft keyboard is hidden, and the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isShouldHideKeyboard(v, ev)) {
                KeyboardUtils.hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setDataForPostAddress(Map<HouseInfo, List<HouseInfo>> map, HouseInfo selectItem) {
        // The picker exists only after initPostAddressPopupWindow; data that arrives before that
        // is dropped.
        if (pickerPostAddress != null) {
            pickerPostAddress.setData(map, selectItem);
        }
    }

    @Override
    public void setPostDevices(Map<String, List<PostAddressResponse.Row.PostDevices>> data) {
        // Once the device map arrives, the lane buttons are recomputed for the current address.
        allPostDevices = data;
        updatePosetDeviceEnable();
    }

    @Override
    public void refreshOpenState(int value) {
        /**
         * 当通行权限的开和关都完成后，恢复到初始状态
         */
        currentOpenState = value;
        // Each state first sets currentOpenState, so dispatchTouchEvent sees PROCESSING at once
        // and the success and failure states release the touch lock.
        switch (value) {
            case OPEN_STATE_INITIATION:
                break;
            case OPEN_STATE_PROCESSING: //进行中,禁止所有操作
                enableAllInput(false);
                break;
            case OPEN_STATE_OPEN_SUCCESS: //开闸成功
                // The record must be inserted before visitorUuid is regenerated; the other way
                // round, the record would carry the next operation's id.
                insertAndUploadPermitThroughDB(false);
                visitorUuid = DeviceUtils.getUpLoadEventUUID();//必须要放在insertAndUploadPermitThroughDB的下面
                enableAllInput(true);
                // 访客类型为"1"时开闸成功后清除界面数据，否则只刷新车道人道状态
                if (checkCommerUIProxy.getmComerType() == Integer.parseInt("1")) {
                    clearData();
                } else {
                    updatePosetDeviceEnable();
                }
                // Setting the record to null makes openOrClose or insertAndUploadPermitThroughDB
                // create a new PermitThroughDB for the next operation.
                mPermitThroughDB = null;//重新生产mPermitThroughDB
                // Clearing the phone also fires the TextWatcher, which calls confirmEnable again.
                visitor_phone_number.setText("");
                break;
            case OPEN_STATE_OPEN_FAILED://开闸失败
                enableAllInput(true);
                break;
            case OPEN_STATE_CLOSE_SUCCESS://关闸成功
                // A successful close puts the button label and openType back to the open action
                // and fully resets the form, whatever the comer type.
                open_the_gate.setText(getString(R.string.open_the_gate));
                openType = OPEN_TYPE_OPEN;
                visitorUuid = DeviceUtils.getUpLoadEventUUID();
                enableAllInput(true);
                clearData();
                mPermitThroughDB = null;//重新生产mPermitThroughDB
                visitor_phone_number.setText("");
                break;
            case OPEN_STATE_CLOSE_FAILED://关闸失败
                enableAllInput(true);
                break;
        }
    }

    @Override
    public void checkCommerResult(List<HouseOwner> data) {
        // The result touches views, so it runs on the UI thread; if the caller is already on that
        // thread, runOnUiThread runs it at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Confirm and cancel both re-evaluate the buttons; only confirm goes on to send
                // the open or close request.
                View.OnClickListener listener = v -> {
                    if (v.getId() == R.id.bt_confirm || v.getId() == R.id.bt_cancel) {
                        confirmEnable();
                    }

                    if (v.getId() == R.id.bt_confirm) {
                        openOrClose();
                    }
                };

                checkCommerUIProxy.checkCommerResult(data, listener);
            }
        });

    }

    //设置选择的车道或者人道
    private void setSelectDevice() {
        // Picks the first device of the current address whose numeric type equals mThroughType;
        // for example, with types ["1","0"] and mThroughType 0, the second device is chosen. If
        // there is no match, selectDevice keeps its previous value.
        if (mPostAddress == null || allPostDevices == null) return;
        List<PostAddressResponse.Row.PostDevices> postDeviceList = allPostDevices.get(mPostAddress.getUuid());
        if (postDeviceList == null || postDeviceList.isEmpty()) return;
        for (PostAddressResponse.Row.PostDevices item : postDeviceList) {
            if (Integer.valueOf(item.getDeviceType()) == mThroughType) {
                selectDevice = item;
                confirmEnable();
                break;
            }
        }
    }

    // 从数据库读取上次开闸记录的地址信息，置于初始状态
    private void recoverLatestPostAddressAndTrackGateType() {
        // Rebuilds the address and device from the most recent stored record, so a returning user
        // starts on the same post and lane.
        PermitThroughDB latest = PermitThroughManager.get().queryLatestPermitThroughDB();
        if (latest == null) {
            L.e("latest PermitThroughDB is NULL!");
            return;
        }

        if (TextUtils.isEmpty(latest.getPostUuid())) {
            L.e("latest.getPostUuid is NULL or EMPTY!");
            return;
        }

        // Only the name and uuid are stored in the record, so the HouseInfo is rebuilt from those
        // two values.
        mPostAddress = new HouseInfo(latest.getPostAddress(), latest.getPostUuid(), null);
        through_address.setText(mPostAddress.getName());

        // The device is rebuilt from the stored post uuid, device id and lane type; no other
        // device fields come from the record.
        selectDevice = new PostAddressResponse.Row.PostDevices();
        selectDevice.setPostUuid(latest.getPostUuid());
        selectDevice.setDeviceId(latest.getDeviceId());
        selectDevice.setDeviceType(latest.getTrackGateType());
        // The stored lane type string is parsed to pick the highlighted button and mThroughType; a
        // stored "1" selects the car lane.
        setPostDeviceUi(Integer.valueOf(latest.getTrackGateType()));
        mThroughType = Integer.valueOf(latest.getTrackGateType());

        L.e("recover: postAddress = " + latest.getPostAddress()
                + ", postUuid = " + latest.getPostUuid()
                + ", deviceId = " + latest.getDeviceId()
                + ", deviceType = " + latest.getTrackGateType());
    }

    private View pickPostAddressView;
    private PickerView pickerPostAddress;
    private TextView postConfirmBtn;
    private TextView postCancelBtn;

    private PopupWindow postAddressPopupWindow;

    /**
     * The null check makes this idempotent: the popup view and its listeners are created once per
     * activity.
     */
    private void initPostAddressPopupWindow() {
        if (pickPostAddressView == null) {
            pickPostAddressView = LayoutInflater.from(this).inflate(R.layout.permit_through_post_address_popup_window, null);
            pickerPostAddress = pickPostAddressView.findViewById(R.id.picker_post_address);
            postConfirmBtn = pickPostAddressView.findViewById(R.id.commit_btn);
            postCancelBtn = pickPostAddressView.findViewById(R.id.cancel_btn);
            postConfirmBtn.setOnClickListener(v -> {
                // Only a non-null selection updates the label and looks up the device for the new
                // address under the current lane type.
                mPostAddress = pickerPostAddress.getSelected();
                if (mPostAddress != null) {
                    through_address.setText(mPostAddress.getName());
                    setSelectDevice();
                }

                if (postAddressPopupWindow != null && postAddressPopupWindow.isShowing()) {
                    postAddressPopupWindow.dismiss();
                }
            });

            postCancelBtn.setOnClickListener(v -> {
                if (postAddressPopupWindow != null && postAddressPopupWindow.isShowing()) {
                    postAddressPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 显示通行地址选择窗口
     */
    private void showPostAddressPopupWindow() {
        // If the picker has no data yet, the list is requested again; the popup still opens now
        // and gets filled when setDataForPostAddress runs.
        if (pickerPostAddress == null || pickerPostAddress.getData().isEmpty()) {
            presenter.queryPostAddressList();
        }

        if (postAddressPopupWindow == null) {
            // Focusable with a transparent background, so touching outside dismisses it; it is
            // created once and reused.
            postAddressPopupWindow = new PopupWindow(pickPostAddressView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            postAddressPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            postAddressPopupWindow.setOutsideTouchable(true);
        }
        postAddressPopupWindow.showAtLocation(permit_through_layout, Gravity.BOTTOM, 0, 0);
        setPopupWindowTransparent(postAddressPopupWindow);
    }

    /**
     * 住户信息
     */
    private void initAddress() {
        // The dialog reports the chosen house back through inputResult, since this activity is its
        // callback.
        inputHouseNumberDialog = new InputHouseNumberDialog(this);
        inputHouseNumberDialog.setSubTitle(DefaultDataManager.getsInstance().getOrgName());
        inputHouseNumberDialog.setInputCallBack(this);
        inputHouseNumberDialog.updateData();
    }

    private SwitcherLayout mSubtitleTabSwitcher;
    private QrcodeUIProxy mQrcodeLayoutProxy;
    /**
     * Position 0 shows the gate-pass form and position 1 shows the QR code; the two layouts are
     * never visible together.
     */
    private OnChildSelectedListener mTabChangeListener = (view, position) -> {
        switch (position) {
            case 0:
                // 显示通行布局
                permit_through_layout.setVisibility(View.VISIBLE);
                // 隐藏二维码布局
                mQrcodeLayoutProxy.setVisible(false);
                break;
            case 1: // 二维码
                // 隐藏通行布局
                permit_through_layout.setVisibility(View.GONE);
                // 显示二维码布局
                mQrcodeLayoutProxy.setVisible(true);
                break;
        }
    };
    private void initPostAddress() {
        // This placeholder stays until an address is recovered from the database or picked in the
        // popup.
        through_address.setText(R.string.post_address_unselected);
    }

    private void initPhoneNumberEditText() {
        visitor_phone_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-evaluates the buttons and forwards the change to the proxy;
                // for comer type 1, non-empty text that does not start with "1" (for example "2")
                // shows a warning toast on every change.
                confirmEnable();
                checkCommerUIProxy.onPhoneNumberTextChanged(s, start, before, count);
                boolean isGuest = checkCommerUIProxy.getmComerType() == Integer.parseInt("1");
                if (isGuest) {
                    if (null != visitor_phone_number.getText()
                            && !"".equals(visitor_phone_number.getText().toString().trim())
                            && !visitor_phone_number.getText().toString().startsWith("1")) {
                        ToastUtils.showShort(R.string.please_input_valid_phoneNumber_2);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initRecyclerView() {
        // A three-column grid whose adapter shares photoUrl and is given a limit of 3, the same
        // value as MAX_PICTURE_COUNT.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 3);
        gridLayoutManager.setScrollEnabled(true);
        picture_recycler_view.setLayoutManager(gridLayoutManager);
        mPhotoRecyclerViewAdapter = new PictureUploadAdapter(R.layout.image_layout, photoUrl,3);
        mPhotoRecyclerViewAdapter.setListen(new PictureUploadAdapter.onItemClickInterface() {
            @Override
            public void uploadImage() {
                uploadHeadImage();
            }

            // Removing a photo can make the list empty, so the open button is re-evaluated.
            @Override
            public void remove(int position) {
                confirmEnable();
            }
        });
        picture_recycler_view.setAdapter(mPhotoRecyclerViewAdapter);
    }

    PopupWindow takePicturePopupWindow;
    View takePictureView;
    TextView btnCamera;
    TextView btnGallery;
    TextView btnCancel;

    //上传头像
    private void uploadHeadImage() {
        // The keyboard is hidden first so it does not cover the bottom popup.
        KeyboardUtils.hideSoftInput(this);
        // The view and the popup are created once; the three click listeners below are set again
        // on each call, replacing the earlier ones.
        if (takePictureView == null) {
            takePictureView = LayoutInflater.from(this).inflate(R.layout.permit_through_picture_popup_window, null);
            btnCamera = takePictureView.findViewById(R.id.btn_camera);
            btnGallery = takePictureView.findViewById(R.id.btn_gallery);
            btnCancel = takePictureView.findViewById(R.id.btn_cancel);
        }

        if (takePicturePopupWindow == null) {
            takePicturePopupWindow = new PopupWindow(takePictureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            takePicturePopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            takePicturePopupWindow.setFocusable(true);
        }
        takePicturePopupWindow.showAtLocation(permit_through_layout, Gravity.BOTTOM, 0, 0);

        setPopupWindowTransparent(takePicturePopupWindow);

        btnCamera.setOnClickListener(v -> {
            // The camera path needs both storage write and camera permissions; if either is
            // missing, both are requested and onRequestPermissionsResult launches the camera once
            // both are granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                }, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                CameraActivity.lanuchForPhoto(this, 2);
            }
            // The popup closes in both branches, whether the camera opens now or after the
            // permission result.
            takePicturePopupWindow.dismiss();
        });

        btnGallery.setOnClickListener(v -> {
            // The gallery path needs only read access; onRequestPermissionsResult opens the picker
            // once it is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        READ_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                gotoPhoto();
            }
            takePicturePopupWindow.dismiss();
        });

        btnCancel.setOnClickListener(v -> {
            if (takePicturePopupWindow != null && takePicturePopupWindow.isShowing()) {
                takePicturePopupWindow.dismiss();
            }
        });
    }

    // 设置popupwindow显示的时候的背景透明度
    private void setPopupWindowTransparent(PopupWindow window) {
        // The window is dimmed to alpha 0.5 while the popup shows; the dismiss listener sets alpha
        // back to 1, and each call replaces that listener.
        final WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.5f;//透明度
        getWindow().setAttributes(wl);
        //当popupwindow取消显示的时候，设置回不透明
        window.setOnDismissListener(() -> {
            wl.alpha = 1f;
            getWindow().setAttributes(wl);
        });
    }

    //选择图片
    private void gotoPhoto() {
        // The picker gets the current selection and a cap of MAX_PICTURE_COUNT, and its result
        // replaces photoUrl entirely in onActivityResult.
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", MAX_PICTURE_COUNT);
        intent.putExtra("select_photo", (Serializable) photoUrl);
        intent.putExtra("EXTRA_ONLY_GET_PHOTO", true);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored for every request code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned list replaces the old one: each path is kept unless the file
                    // exists and exceeds 10 MB (10,485,760 bytes). For example, picks of 2 MB and
                    // 12 MB keep only the first and show one toast.
                    ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                    L.d("result = " + result);
                    photoUrl.clear();
                    if (result == null) {
                        return;
                    }
                    for (String url : result) {
                        File file = new File(url);
                        Log.d("xzw", "PermitThroughActivity:onActivityResult(" + requestCode + "," + resultCode + "," + data + "):615 file:" + file);
                        if (file.exists() && file.length() > 1024 * 1024 * 10) {
                            ToastUtils.showLong(R.string.exception_picture_too_big);
                        } else {
                            photoUrl.add(url);
                        }
                    }
                    if (mPhotoRecyclerViewAdapter != null) {
                        mPhotoRecyclerViewAdapter.notifyDataSetChanged();
                        confirmEnable();
                    }
                }
                break;
            // A camera photo goes to the front of the list at index 0, so the newest shot shows
            // first; a file over 10 MB is rejected with a toast.
            case CameraActivity.REQUEST_CODE:
                if (resultCode == CameraActivity.RESULT_PICTURE) {
                    String str = data.getStringExtra("picture");
                    L.d("picture = " + str);
                    File file = new File(str);
                    if (file.exists() && file.length() > 1024 * 1024 * 10) {
                        ToastUtils.showLong(R.string.exception_picture_too_big);
                        return;
                    }

                    photoUrl.add(0, str);
                    if (mPhotoRecyclerViewAdapter != null) {
                        mPhotoRecyclerViewAdapter.notifyDataSetChanged();
                        confirmEnable();
                    }
                }
                break;
        }
    }

    @Override
    public void inputResult(String input, Map<String, String> resultData, HouseInfo selectItem) {
        // The selected HouseInfo is kept as a view tag so insertAndUploadPermitThroughDB can read
        // its uuid as the house id later.
        visit_house.setText(input);
		visit_house.setTag(R.id.input_number, selectItem);
        checkCommerUIProxy.enableCommerState(false);
        confirmEnable();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The camera opens when the first result is granted and the second is either absent or
        // granted; for example, [GRANTED] alone is enough, while [GRANTED, DENIED] is not.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens only if both the storage and the camera permission are granted.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                CameraActivity.lanuchForPhoto(this, 2);
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoPhoto();
            }
        }
        // For this request code on API 23 and up, each denied permission for which no rationale
        // should be shown gets a toast with a permission-specific tip; a permission not listed
        // gets an empty tip.
        if (requestCode == Media_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //判断当权限申请没有通过时用户是否勾选了不再提示
                        boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[i]);
                        if (!showRequestPermission) {
                            String tips="";
                            if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])){
                                tips= getResources().getString(R.string.record_storage_tips);
                            }else if(Manifest.permission.RECORD_AUDIO.equals(permissions[i])){
                                tips= getResources().getString(R.string.record_audio_tips);
                            }else if(Manifest.permission.CAMERA.equals(permissions[i])){
                                tips= getResources().getString(R.string.record_camera_tips);
                            }
                            ToastUtils.showLong(tips);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置车道和人道状态是否开启，和点击当前的背景
     *
     * @param type 0人道  1车道
     */
    private void setPostDeviceUi(int type) {
        // Highlights the button for the given type only if that button is enabled, and shows the
        // other one as unselected; for example, type 1 with car_through disabled leaves neither
        // button highlighted.
        boolean checkCarThrough = (type == THROUGH_TYPE_CAR);
        boolean checkHumanThrough = !checkCarThrough;

        checkCarThrough = checkCarThrough && car_through.isEnabled();
        checkHumanThrough = checkHumanThrough && human_through.isEnabled();

        car_through.setTextColor(getResources().getColor(checkCarThrough ? R.color.colorWhite : R.color.black));
        car_through.setBackgroundResource(checkCarThrough ? R.drawable.border_radius_blue_3 : R.drawable.border_radius_white);
        human_through.setTextColor(getResources().getColor(checkHumanThrough ? R.color.colorWhite : R.color.black));
        human_through.setBackgroundResource(checkHumanThrough ? R.drawable.border_radius_blue_3 : R.drawable.border_radius_white);
    }

    /**
     * 更新车道人道按钮的可用状态，
     */
    private void updatePosetDeviceEnable() {
        // Scans the current address's devices to learn which lanes exist, skipping types that are
        // not numbers and stopping once both are found. A missing lane is greyed out and disabled;
        // if the other lane exists, mThroughType moves to it and its device is selected. For
        // example, devices of type "1" only disable human_through and select the car lane. A lane
        // that exists is re-enabled only when it was disabled, styled by whether car was the type
        // at the start of the scan.
        if (mPostAddress == null || allPostDevices == null) return;
        List<PostAddressResponse.Row.PostDevices> postDeviceList = allPostDevices.get(mPostAddress.getUuid());
        if (postDeviceList == null) return;
        boolean carEnable = false;
        boolean manEnable = false;
        for (PostAddressResponse.Row.PostDevices item : postDeviceList) {
            try {
                if (Integer.valueOf(item.getDeviceType()) == THROUGH_TYPE_CAR)
                    carEnable = true;
                else if (Integer.valueOf(item.getDeviceType()) == THROUGH_TYPE_HUMAN)
                    manEnable = true;
            } catch (NumberFormatException e) {
                L.e("NumberFormatException :" + item.getDeviceType());
            }
            if (carEnable && manEnable) break;
        }
        boolean checkCarThrough = (mThroughType == THROUGH_TYPE_CAR);
        // 默认不可用，遍历结果切换
        if (!manEnable) {
            human_through.setTextColor(getResources().getColor(R.color.black));
            human_through.setBackgroundResource(R.drawable.border_radius_gray_2);
            human_through.setEnabled(false);
            if (carEnable) {
                mThroughType = THROUGH_TYPE_CAR;
                setPostDeviceUi(THROUGH_TYPE_CAR);
                setSelectDevice();
            }
        } else if (!human_through.isEnabled()) {
            human_through.setEnabled(true);
            human_through.setTextColor(getResources().getColor(checkCarThrough ? R.color.black : R.color.colorWhite));
            human_through.setBackgroundResource(checkCarThrough ? R.drawable.border_radius_white : R.drawable.border_radius_blue_3);
        }

        // 默认不可用，遍历结果切换
        if (!carEnable) {
            car_through.setTextColor(getResources().getColor(R.color.black));
            car_through.setBackgroundResource(R.drawable.border_radius_gray_2);
            car_through.setEnabled(false);
            if (manEnable) {
                mThroughType = THROUGH_TYPE_HUMAN;
                setPostDeviceUi(THROUGH_TYPE_HUMAN);
                setSelectDevice();
            }
        } else if (!car_through.isEnabled()) {
            car_through.setEnabled(true);
            car_through.setTextColor(getResources().getColor(checkCarThrough ? R.color.colorWhite : R.color.black));
            car_through.setBackgroundResource(checkCarThrough ? R.drawable.border_radius_blue_3 : R.drawable.border_radius_white);
        }
        Log.d("xzw", "PermitThroughActivity:updatePosetDeviceEnable:733 mThroughType:" + mThroughType + "  carEnable:" + carEnable + " manEnable:" + manEnable + "  car_through.isEnabled():" + car_through.isEnabled() + "  human_through.isEnabled():"+human_through.isEnabled() );
    }

    /**
     * 开关闸
     */
    private void openOrClose() {
        // Sends the lane device, comer type, post uuid and device type as strings with openType;
        // selectDevice must be non-null here. The open time is stamped after the request, creating
        // a record if the last one was cleared.
        presenter.openOrClose(String.valueOf(openType), selectDevice.getDeviceId(),
                String.valueOf(checkCommerUIProxy.getmComerType()), selectDevice.getPostUuid(), selectDevice.getDeviceType());
        if (mPermitThroughDB == null) {
            mPermitThroughDB = new PermitThroughDB();
        }
        mPermitThroughDB.setOpenTime(System.currentTimeMillis());
    }


    /**
     * Enables at most one action button: comer type 1 needs an address, a device, house text, an
     * 11-character phone and at least one photo to enable opening. Any other type needs an
     * address, a device and exactly 4 characters to enable checkCommerTV.
     */
    private void confirmEnable() {
        boolean isComer = checkCommerUIProxy.getmComerType() == Integer.parseInt("1");
        boolean confirmEnable = (mPostAddress != null && selectDevice != null && !TextUtils.isEmpty(visit_house.getText()) && isComer
                && visitor_phone_number.getText() != null && visitor_phone_number.getText().length() == 11
                && photoUrl.size() > 0);
        open_the_gate.setEnabled(confirmEnable);
        confirmEnable = (mPostAddress != null && selectDevice != null && !isComer && visitor_phone_number.getText() != null && visitor_phone_number.getText().length() == 4);
        checkCommerTV.setEnabled(confirmEnable);
    }

    private boolean isShowConfirmDialog() {
        // True as soon as any input exists: an address, house text, phone text or a photo.
        return mPostAddress != null || !TextUtils.isEmpty(visit_house.getText()) || !TextUtils.isEmpty(visitor_phone_number.getText()) || photoUrl.size() > 0;
    }

    private void enableAllInput(boolean enable) {
        // Disabling locks both lanes and all inputs during a request; re-enabling goes through
        // updatePosetDeviceEnable, so a lane with no device stays disabled.
        human_through.setEnabled(enable);
        visit_house.setEnabled(enable);
        visitor_phone_number.setEnabled(enable);
        picture_recycler_view.setEnabled(enable);
        open_the_gate.setEnabled(enable);
        mPhotoRecyclerViewAdapter.setItemEnable(enable);
        checkCommerUIProxy.enableAllInput(enable);
        if (!enable) {
            human_through.setEnabled(false);
            car_through.setEnabled(false);
        } else {
            //恢复的时候需要检查 车道 和人道按钮是否可用
            updatePosetDeviceEnable();
        }
    }

    /**
     * 入库并上传数据库
     */
    private void insertAndUploadPermitThroughDB(boolean isOpen) {
        // Fills the record from the current selection and form and hands it to the presenter;
        // mPostAddress, selectDevice and the current user must be non-null. The close time is set
        // to now plus 3000 ms, and the upload flag keeps its existing value.
        if (mPermitThroughDB == null)
            mPermitThroughDB = new PermitThroughDB();
        mPermitThroughDB.setPostAddress(mPostAddress.getName());
        mPermitThroughDB.setPostUuid(selectDevice.getPostUuid());
        mPermitThroughDB.setTrackGateType(selectDevice.getDeviceType());
        mPermitThroughDB.setDeviceId(selectDevice.getDeviceId());
        mPermitThroughDB.setVisitorCnt(mVisitorAmount);
        mPermitThroughDB.setVisitorUuid(visitorUuid);
        mPermitThroughDB.setOpenType(String.valueOf(openType));
        mPermitThroughDB.setCloseTime(System.currentTimeMillis() + 1000 * 3);
        mPermitThroughDB.setCreate_user(CurrentUserManager.get().getCurrentUser().getUserName());
        mPermitThroughDB.setIsUpload(mPermitThroughDB.getIsUpload());
        mPermitThroughDB.setVisitorType(String.valueOf(checkCommerUIProxy.getmComerType()));

        // For visitor type "0", house and phone come from the proxy, with "-" as the address
        // fallback and the typed phone as the phone fallback. Otherwise the photo paths are joined
        // with a trailing comma, so ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg,".
        if ("0".equals(mPermitThroughDB.getVisitorType())) {
            String houseAddr = checkCommerUIProxy.getCurrentHouseAddress();
            if (TextUtils.isEmpty(houseAddr)) {
                houseAddr="-";
            }
            String phoneNum = checkCommerUIProxy.getCurrentPhoneNum();
            if (TextUtils.isEmpty(phoneNum)) {
                phoneNum = visitor_phone_number.getText().toString();
            }
            mPermitThroughDB.setVisitorPhone(phoneNum);
            mPermitThroughDB.setHouseAddr(houseAddr);

            String houseId = checkCommerUIProxy.getCurrentHouseId();
            mPermitThroughDB.setHouseId(houseId);
        } else {
            StringBuilder mPicLocalUrlStr = new StringBuilder();
            for (String url : photoUrl) {
                mPicLocalUrlStr.append(url);
                mPicLocalUrlStr.append(",");
            }
            mPermitThroughDB.setPicLocalUrl(mPicLocalUrlStr.toString());
            mPermitThroughDB.setHouseAddr(visit_house.getText() != null ? visit_house.getText().toString() : "");
            mPermitThroughDB.setVisitorPhone(visitor_phone_number.getText().toString());
            HouseInfo currentHouse = (HouseInfo) visit_house.getTag(R.id.input_number);
            if (currentHouse != null) {
                String houseId = currentHouse.getUuid();
                mPermitThroughDB.setHouseId(houseId);
            }
        }
        L.e("insert: mPostAddress = " + mPostAddress.getName()
                + ", selectDeviceName = " + selectDevice.getDeviceName()
                + ", postUuid = " + selectDevice.getPostUuid()
                + ", deviceId = " + selectDevice.getDeviceId()
                + ", deviceType = " + selectDevice.getDeviceType());
        presenter.insertAndUploadPermitThroughDB(mPermitThroughDB);
    }

    /**
     * 重置界面数据
     */
    private void clearData() {
        // Resetting the adapter forces the grid to rebind after the list is cleared; clearing both
        // tags keeps the previous house from leaking into the next record.
        visit_house.setText("");
        visitor_phone_number.setText("");
        photoUrl.clear();
        picture_recycler_view.setAdapter(mPhotoRecyclerViewAdapter);
        visit_house.setTag(R.id.input_number, null);
        visit_house.setTag(R.id.input_number_item_orgtype_tag, null);
        confirmEnable();
        inputHouseNumberDialog.clearInput();
    }
}
