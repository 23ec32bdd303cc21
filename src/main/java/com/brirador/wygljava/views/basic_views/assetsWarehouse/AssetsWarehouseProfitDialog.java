/*
 * Shows a centered dialog for recording a stock-count discrepancy on one plan detail item: a
 * difference reason, an optional unit price and a single photo attachment. When saved, it writes
 * the inputs back into the item and hands it to the hosting AssetsWarehouseCheckActivity, which
 * saves it and reloads its list. onCreate runs init() before initTakePhoto() because the photo
 * setup uses gvTakePhoto, which init looks up. A location request fills mLocationE's address for
 * the photo grid. While the dialog is attached, photo results arrive as EventBus events, and
 * mCheckResult decides which sections are shown and what Save requires.
 */
package com.brirador.wygljava.views.basic_views.assetsWarehouse;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCheckActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.event.EventBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//盘盈
public class AssetsWarehouseProfitDialog extends AlertDialog {
    /**
     * Held weakly, so getActivity() returns null once the activity has been collected; every cast
     * and Toast below goes through it.
     */
    private WeakReference<Activity> mActivityRef;
    private AssetsWarehousePlanDetailwithMaterial data;
    private String PlanDetailID;
    private Boolean isOverShow;
    private Boolean isMaterial;

    private MediaTakerGridView gvTakePhoto;
    private GridImageAdapter mAdapter;
    /**
     * Function, user, project and address details handed to the photo grid; Addr is filled in
     * later by the location callback.
     */
    private LocationE mLocationE = new LocationE();
    private LocationClient mLocationClient;
    public String mODUsePlace;
    /**
     * Mode flag: 0 asks only for an attachment, 1 asks only for a reason and hides photos, and any
     * other value shows both. It stays 0 when the five-argument constructor is used.
     */
    private int mCheckResult = 0;

    /**
     * Leaves mODUsePlace null and mCheckResult 0, so this form always opens in attachment-only
     * mode.
     */
    public AssetsWarehouseProfitDialog(Activity activity, AssetsWarehousePlanDetailwithMaterial data, String PlanDetailID, Boolean isOverShow, Boolean isMaterial) {
        super(activity, AlertDialog.THEME_TRADITIONAL);
        this.mActivityRef = new WeakReference<Activity>(activity);
        this.data = data;
        this.PlanDetailID = PlanDetailID;
        this.isOverShow = isOverShow;
        this.isMaterial = isMaterial;
    }

    public AssetsWarehouseProfitDialog(Activity activity, AssetsWarehousePlanDetailwithMaterial data, String PlanDetailID, Boolean isOverShow, Boolean isMaterial, String ODUsePlace, int checkResult) {
        this(activity, data, PlanDetailID, isOverShow, isMaterial);
        mODUsePlace = ODUsePlace;
        mCheckResult = checkResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: init must assign gvTakePhoto before initTakePhoto configures it.
        init();
        initTakePhoto();

    }

    private void initTakePhoto() {
        mLocationE.functionName = "资产盘点";
        mLocationE.Name = LocalStoreSingleton.getInstance().getUserName();
        mLocationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();

        mLocationClient = GlobalApplication.getInstance().getLocationClient();
        GlobalApplication.getInstance().setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation bdLocation, String BDdescribe, String BDaddr, String BDlatitude) {
                // Stops the client on the first callback, so each dialog takes a single location
                // reading.
                mLocationClient.stop();
                if (!TextUtils.isEmpty(BDlatitude) || TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    mLocationE.Addr = "未获取到当前定位信息";
                } else {
                    mLocationE.Addr = bdLocation.getAddrStr();
                }
            }
        });
        mLocationClient.start();

        // The adapter is limited to one item, and the same limit is passed to the grid, so at most
        // one attachment is kept.
        mAdapter = new GridImageAdapter(getActivity(), new ArrayList<String>());
        mAdapter.setMaxCount(1);
        gvTakePhoto.setMeidaAdapter(getActivity(), true, false, false, false, mAdapter.getMaxCount(), mAdapter, 1, mLocationE, true);
        // A positive FileID means the item already has an attachment; its URL is preloaded so it
        // appears in the grid.
        if (data.FileID > 0){
            String url = MenuUtils.GetImageUrlByFileID(data.FileID);
            LogUtil.d("url = " + url);
            mAdapter.addOneItem(url);
        }
    }


    private Activity getActivity() {
        return mActivityRef.get();
    }

    private void init() {
        View mainView = View.inflate(getActivity(), R.layout.basic_dialog_assets_warehouse_profit, null);
        setContentView(mainView);
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the dialog to 90% of the screen width, truncated to an int; on a 1080 px wide
        // screen that gives 972 px.
        params.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(params);


        Button btnSave = (Button) mainView.findViewById(R.id.btn_save);
        final EditText et_diff_reason = (EditText) mainView.findViewById(R.id.et_diff_reason);
        final TextView tv_over_price = (TextView) mainView.findViewById(R.id.tv_over_price);
        final LinearLayout lnlOverCount = (LinearLayout) mainView.findViewById(R.id.lnl_over_count);
        final LinearLayout lnlOverPrice = (LinearLayout) mainView.findViewById(R.id.lnl_over_price);
        final LinearLayout lnlAccountAmount = (LinearLayout) mainView.findViewById(R.id.lnl_account_amount);
        final LinearLayout lnlActualAmount = (LinearLayout) mainView.findViewById(R.id.lnl_actual_amount);
        final LinearLayout llDiffReason = (LinearLayout) mainView.findViewById(R.id.ll_diff_reason);
        final LinearLayout llPhotos = (LinearLayout) mainView.findViewById(R.id.ll_photos);
        final TextView tvAccountAmount = (TextView) mainView.findViewById(R.id.tv_account_amount);
        final TextView tvActualAmount = (TextView) mainView.findViewById(R.id.tv_actual_amount);
        final TextView tvTitle = (TextView) mainView.findViewById(R.id.tv_title);
        gvTakePhoto = (MediaTakerGridView) mainView.findViewById(R.id.gvPhotos);

        tvActualAmount.setText(data.ActualAmount + data.MinUnitName);
        // The two numbers are added before the unit is appended, so the book total is shown: 5 + 2
        // + "pcs" becomes "7pcs".
        tvAccountAmount.setText(data.AccountAmount + data.UseAmount + data.MinUnitName);

        // Compares the actual count with the book total (AccountAmount + UseAmount). For example,
        // actual 8 against 5 + 2 takes the surplus branch.
        if (data.ActualAmount < data.AccountAmount + data.UseAmount) {
            tvTitle.setText("盘亏差异原因");
        } else if (data.ActualAmount > data.AccountAmount + data.UseAmount) {
            tvTitle.setText("盘盈差异原因");
        } else {
            tvTitle.setText("盘亏差异原因");
        }
        et_diff_reason.setText(data.DiffReason);
        et_diff_reason.setSelection(et_diff_reason.getText().toString().length());
        tv_over_price.setText("" + data.AccountPrice);

        // When isOverShow is false, the count and price rows are hidden. The price then goes
        // unchecked on save.
        if (!isOverShow) {
            lnlOverCount.setVisibility(View.GONE);
            lnlOverPrice.setVisibility(View.GONE);
        }

        // For materials, both amount rows are forced visible and the count row is hidden whatever
        // isOverShow is.
        if (isMaterial) {
            lnlAccountAmount.setVisibility(View.VISIBLE);
            lnlActualAmount.setVisibility(View.VISIBLE);
            lnlOverCount.setVisibility(View.GONE);
        }

        // Runs after the title choice above, so mode 0 replaces the surplus/loss title and hides
        // the reason section.
        if (mCheckResult == 0) {
            tvTitle.setText("请选择附件");
            llDiffReason.setVisibility(View.GONE);
        } else if (mCheckResult == 1) {
            llPhotos.setVisibility(View.GONE);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first file name held by the adapter, or "" when there is no attachment.
                String filePath = "";
                if (!mAdapter.getFileNames().isEmpty()){
                    filePath = mAdapter.getFileNames().get(0);
                }

                // Items with MaterialType 3 must have an attachment unless the mode is 1.
                // Otherwise an empty attachment clears FileID, except in mode -1, so a preloaded
                // file id is dropped.
                if (data.MaterialType == 3 && mCheckResult != 1 && TextUtils.isEmpty(filePath)) {
                    ToastUtil.show("请上传附件!");
                    return;
                }else if(TextUtils.isEmpty(filePath) && mCheckResult != -1){
                    data.FileID = 0;
                }

                // The usage place passed in is copied only for items that show a place, and only
                // when the longer constructor supplied one.
                if(data.IsShowPlace == 1 && mODUsePlace != null){
                    data.ODUsePlace = mODUsePlace;
                }
                // Attachment-only mode saves straight away without checking the reason field, then
                // refreshes the host list and closes.
                if (mCheckResult == 0) {
                    ((AssetsWarehouseCheckActivity) getActivity()).runSaveCount(data, PlanDetailID, filePath);
                    ((AssetsWarehouseCheckActivity) getActivity()).runGetListDataAll(true);
                    dismiss();
                } else {
                    // With the price row shown, both the reason and the price are required, and
                    // the price must pass isNumeric before Float.parseFloat so parsing cannot
                    // throw on bad input.
                    if (isOverShow) {
                        if (!et_diff_reason.getText().toString().trim().isEmpty() && !tv_over_price.getText().toString().trim().isEmpty()) {
                            data.DiffReason = et_diff_reason.getText().toString().trim();
                            if (isNumeric(tv_over_price.getText().toString().trim())) {
                                data.AccountPrice = Float.parseFloat(tv_over_price.getText().toString().trim());
                                ((AssetsWarehouseCheckActivity) getActivity()).runSaveCount(data, PlanDetailID, filePath);
                                ((AssetsWarehouseCheckActivity) getActivity()).runGetListDataAll(true);
                                dismiss();
                            } else {
                                Toast.makeText(getActivity(), "单价只能为数字", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getActivity(), "必填项不能为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Without the price row, only a non-blank trimmed reason is required.
                        if (!et_diff_reason.getText().toString().trim().isEmpty()) {
                            data.DiffReason = et_diff_reason.getText().toString().trim();
                            ((AssetsWarehouseCheckActivity) getActivity()).runSaveCount(data, PlanDetailID, filePath);
                            ((AssetsWarehouseCheckActivity) getActivity()).runGetListDataAll(true);
                            dismiss();
                        } else {
                            Toast.makeText(getActivity(), "必填项不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }


    /**
     * Accepts an optional sign, then digits, then an optional fraction with at least one digit:
     * "-12.5" passes, while ".5", "12." and "" fail. The pattern is compiled again on every call.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[+-]?\\d+(\\.\\d+)?$");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens only while the dialog is attached, so photo events are delivered
        // only then. The grid is registered with the host only when the host is an
        // AssetsWarehouseCheckActivity.
        EventBus.getDefault().register(this);
        if (mActivityRef.get() instanceof AssetsWarehouseCheckActivity)
            ((AssetsWarehouseCheckActivity) mActivityRef.get()).registerTakePhoto(gvTakePhoto);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Undoes the attach-time registrations and stops location if it is still running, for
        // example when the dialog closes before a fix arrives.
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null && mLocationClient.isStarted())
            mLocationClient.stop();
        mLocationClient = null;
        if (mActivityRef.get() instanceof AssetsWarehouseCheckActivity)
            ((AssetsWarehouseCheckActivity) mActivityRef.get()).unregisterTakePhoto(gvTakePhoto);
    }

    @Subscribe
    public void onTakePhotoResult(EventBean<String> event) {
        // Only events of type 1 are handled. The new photo replaces whatever the adapter held,
        // keeping the single-attachment limit.
        if (event.type == 1) {
            mAdapter.RemoveAll();
            mAdapter.addOneItem(event.value);
            mAdapter.notifyDataSetChanged();
        }
    }
}
