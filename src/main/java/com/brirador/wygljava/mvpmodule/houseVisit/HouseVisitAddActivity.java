/*
 * Adds a house visit in steps. Tapping the house field opens the precinct picker; its result sets
 * HouseID and asks the presenter for that house's visit customer. The first entry returned fills
 * the name and phone fields and is kept in mCustomer. Meanwhile initData takes one location fix
 * and keeps its coordinates and address for the submit. Submitting sends the plan, house, name,
 * phone, customer type, house status and location to the presenter, and its reply opens the survey
 * and closes this screen.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;
import com.brirador.delegate.bean.house_visit.HouseVisitGetInfoBean;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.List;

/**
 * 新增拜访: picks a house, fills in its customer (6801), starts the visit (6802) and opens its
 * survey; the list screen gets RESULT_OK.
 */
public class HouseVisitAddActivity extends BaseActivity implements HouseVisitAddContract.View {

    /**
     * Request code for the picker, matched again in onActivityResult.
     */
    private static final int SELECT_HOUSE = 100;

    @InjectPresenter
    HouseVisitAddPresenter mPresenter;

    CommonTitleView titleView;
    TextView tvHouse;
    EditText etCustomerName;
    EditText etMobilePhone;

    /**
     * Set only from the picker's ResIDs, so it stays 0 until a house is chosen.
     */
    private int HouseID;
    /**
     * The first visit-plan entry of the chosen house; while it is null, submit only asks for a
     * house.
     */
    private HouseVisitGetInfoBean mCustomer;
    /**
     * Stay null if no fix with an address arrives, and are then sent as null.
     */
    private String SurveyLat, SurveyLng, SurveyLocation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_visit_add;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        tvHouse = findViewById(R.id.tv_house);
        etCustomerName = findViewById(R.id.et_customer_name);
        etMobilePhone = findViewById(R.id.et_mobile_phone);
        titleView.setTitle("新增拜访");
        tvHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SettingPrecinctActivity.class);
                intent.putExtra("isSelectPrecinctDetail", true);
                startActivityForResult(intent, SELECT_HOUSE);
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        final LocationClient mLocationClient = GlobalApplication.getInstance().getLocationClient();
        GlobalApplication.getInstance().setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
            @Override
            public void myLocationCallBack(BDLocation bdLocation, String curLat, String curLon, String errorMsg) {
                // Stopped on the first callback, so each start takes at most one fix.
                mLocationClient.stop();
                // A fix with an error or without an address leaves the earlier values, which are
                // null at first.
                if (!TextUtils.isEmpty(errorMsg) || TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    return;
                }
                SurveyLat = curLat;
                SurveyLng = curLon;
                SurveyLocation = bdLocation.getAddrStr();
            }
        });
        mLocationClient.start();
    }

    private void submit() {
        // The name is trimmed, so a name of spaces alone counts as empty.
        String name = etCustomerName.getText().toString().trim();
        if (mCustomer == null) {
            ToastUtil.show("请选择房屋");
        } else if (name.isEmpty()) {
            ToastUtil.show("请输入客户姓名");
        } else {
            showLoading();
            // The plan id, customer type and house status come from the loaded customer; the name
            // and phone come from the fields, which the user may have edited.
            mPresenter.startCustomerSurvey(mCustomer.SurveyPlanID, HouseID, name, mCustomer.CustomerType,
                    etMobilePhone.getText().toString().trim(), mCustomer.HouseStatus, SurveyLat, SurveyLng, SurveyLocation);
        }
    }

    @Override
    public void onGetCustomerInfo(List<HouseVisitGetInfoBean> lst) {
        // A house without a plan leaves mCustomer null, so submit keeps asking for a house.
        if (lst.isEmpty()) {
            ToastUtil.show("该房屋没有拜访计划");
            return;
        }
        mCustomer = lst.get(0);
        etCustomerName.setText(mCustomer.CustomerName);
        etMobilePhone.setText(mCustomer.MobilePhone);
    }

    @Override
    public void onStartCustomerSurvey(List<HouseVisitBean> lst) {
        // If no record comes back, no survey opens, but the list still gets RESULT_OK and this
        // screen closes.
        if (!lst.isEmpty()) {
            Intent i = new Intent(mContext, HouseVisitSurveyActivity.class);
            i.putExtra("SurveyObjectID", lst.get(0).SurveyObjectID);
            i.putExtra("SurveyStatus", lst.get(0).SurveyStatus);
            startActivity(i);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker answers with result code 1, not RESULT_OK.
        if (requestCode == SELECT_HOUSE && resultCode == 1) {
            // ResIDs is parsed as a single integer; parseInt throws if it holds anything else.
            HouseID = Integer.parseInt(data.getStringExtra("ResIDs"));
            tvHouse.setText(data.getStringExtra("ResNamesDetail"));
            // Cleared before the request, so a failed or empty answer cannot submit with the
            // previous house's plan.
            mCustomer = null;
            showLoading();
            mPresenter.getVisitCustomerInfo(HouseID);
        }
    }
}
