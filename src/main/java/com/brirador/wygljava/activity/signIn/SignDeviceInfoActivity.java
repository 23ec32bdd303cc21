/*
 * Shows which attendance device is bound to the current user for the AppID extra, alongside this
 * phone's IMEI, and offers a request to switch the binding to this phone. onCreate sends the
 * device query, and its answer fills deviceBean and the text and sets whether the switch button is
 * enabled. The button sends a switch request built from deviceBean. Any answer whose action is not
 * the device query is treated as the switch result: it shows a toast and closes the screen.
 */
package com.brirador.wygljava.activity.signIn;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.signIn.AccountSwitchBean;
import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.data.bean.signIn.DeviceBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

/**
 * 考勤设备异常: 显示本账号绑定的考勤设备与本机设备; 可申请把考勤设备换成本机(每月次数由后台控制, 需审核)
 */
public class SignDeviceInfoActivity extends BaseActivity {

    /**
     * This must equal the action name the device query returns in onHttpSuccess, because it
     * decides which branch handles the answer.
     */
    private static final String ACTION_DEVICE = "HR_getDeviceInfoByUserIdAndAppID";

    private TextView txvDevice;
    private Button btnSwitch;
    /**
     * Set only by the device query answer, and null when no device is bound.
     */
    private DeviceBean deviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_sign_device_info);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("考勤设备");
        txvDevice = (TextView) findViewById(R.id.txvSignDevice);
        btnSwitch = (Button) findViewById(R.id.btnSignDeviceSwitch);
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountSwitchBean bean = new AccountSwitchBean();
                BaseRequestBean requestBean = new BaseRequestBean();
                requestBean.t = bean;
                // The switch request carries the local IMEI together with the bound device's
                // monthly switch count, device id and device info, so it relies on deviceBean
                // having been filled first.
                requestBean.Data = bean.getAccountSwitch(Utils.getDeviceIMEI(SignDeviceInfoActivity.this), deviceBean.MonthSwitchNum,
                        0, deviceBean.DeviceID, deviceBean.DeviceInfo);
                showLoadingMessage();
                mHttpTask.doRequest(requestBean);
            }
        });

        B_SignIn bllOn = new B_SignIn();
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        // The device query uses the stored user id and the AppID extra, which is 0 when the extra
        // is missing.
        requestBean.Data = bllOn.getDeviceInfo(LocalStoreSingleton.getInstance().getUserId(), getIntent().getLongExtra("AppID", 0));
        showLoadingMessage();
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String action) {
        super.onHttpSuccess(response, action);
        List<JSONObject> records = response.Record;
        if (ACTION_DEVICE.equals(action)) {
            // Only the first record is used; a null or empty Record means no bound device.
            deviceBean = records == null || records.isEmpty() ? null : JSON.parseObject(records.get(0).toJSONString(), DeviceBean.class);
            String local = Utils.getDeviceIMEI(this);
            // The text shows the bound device as info plus id in brackets, or "未绑定", then this
            // phone's IMEI. A third line is added when AuditStatus is 0.
            txvDevice.setText("考勤设备：" + (deviceBean == null ? "未绑定" : deviceBean.DeviceInfo + "（" + deviceBean.DeviceID + "）")
                    + "\n本机设备：" + local
                    + (deviceBean != null && deviceBean.AuditStatus == 0 ? "\n更换申请审核中" : ""));
            // The switch button is enabled only when a device is bound and its DeviceID differs
            // from the local IMEI. For example, if the bound id equals this phone's IMEI, the
            // button stays disabled.
            btnSwitch.setEnabled(deviceBean != null && !local.equals(deviceBean.DeviceID));
        } else {
            // Every other action lands here, so any successful non-query answer closes the screen.
            toastShow("已提交更换申请，请等待审核", Toast.LENGTH_SHORT);
            finish();
        }
    }
}
