/*
 * Edits the connection settings kept in shared preferences: four IP and port pairs, a patrol hit
 * distance and a choice between two location providers. onCreate binds the fields, fills them
 * through showSave and wires the buttons. The three preset buttons only fill the fields. Nothing
 * is stored until confirm checks the ports and writes each pair whose IP and port are both
 * non-empty. The location toggle is stored at once and switches the location SDK, and location is
 * initialised once the requested permissions are granted, either through the listener or through
 * onRequestPermissionsResult.
 */
package com.hd.patrolsdk.modules.config;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.bdlocation.LocationUtils;
import com.hd.patrolsdk.utils.app.PermissionUtils;
import com.hd.patrolsdk.utils.app.SPUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;

public class ConfigActivity extends AppCompatActivity {

    private EditText etHostIp, etHostPort, etSaveIp, etSavePort, etShowIp, etShowPort;
    private EditText etRestfulIp;
    private EditText etRestfulPort;
    private EditText etLimitDistance;
    /**
     * Read once when the activity is built; the toggle flips it and stores it under this same key.
     */
    private boolean isCurrentBidu = (boolean) SPUtils.get(ApplicationProxy.getInstance(), "location_api", false);
    Button btnLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config);

        findView();
        // Must follow findView, because showSave writes into the fields that findView binds and
        // also sets the location button label.
        showSave();

        findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            String hostIp = etHostIp.getText().toString();
            String hostPort = etHostPort.getText().toString();
            String saveIp = etSaveIp.getText().toString();
            String savePort = etSavePort.getText().toString();
            String showIp = etShowIp.getText().toString();
            String showPort = etShowPort.getText().toString();
            String restfulIp = etRestfulIp.getText().toString();
            String restfulPort = etRestfulPort.getText().toString();
            String restLimitDistance = etLimitDistance.getText().toString();

            try {
                // Each port must be 1 to 65535; for example 0 or 70000 shows the port error and
                // returns before any preference is written. A port that is not a number, including
                // an empty field, throws out of this block and is only logged, so the checks after
                // it are skipped.
                if (Integer.valueOf(hostPort) <= 0 || Integer.valueOf(hostPort) > 65535) {
                    ToastUtils.showLong(R.string.port_setting_exception);
                    return;
                }
                if (Integer.valueOf(savePort) <= 0 || Integer.valueOf(savePort) > 65535) {
                    ToastUtils.showLong(R.string.port_setting_exception);
                    return;
                }
                if (Integer.valueOf(showPort) <= 0 || Integer.valueOf(showPort) > 65535) {
                    ToastUtils.showLong(R.string.port_setting_exception);
                    return;
                }
                if (Integer.valueOf(restfulPort) <= 0 || Integer.valueOf(restfulPort) > 65535) {
                    ToastUtils.showLong(R.string.port_setting_exception);
                    return;
                }
            } catch (NumberFormatException ex) {
                L.e("NumberFormatException", ex);
            }
            // Each pair is stored only when both its IP and port are non-empty, so clearing a
            // field leaves the value stored earlier in place.
            if (!TextUtils.isEmpty(hostIp) && !TextUtils.isEmpty(hostPort)) {
                Integer hostPortValue;
                try {
                    hostPortValue = Integer.valueOf(hostPort);
                } catch (NumberFormatException ex) {
                    ToastUtils.showLong(R.string.port_setting_exception);
                    return;
                }
                // The host port is stored as an Integer, matching the int that showSave reads,
                // while the other three ports are stored as text.
                SPUtils.put(this, "com_hd_patrol_sp_key_host_ip", hostIp);
                // Host port text that cannot be parsed stops the save above, before anything is
                // written.
                SPUtils.put(this, "com_hd_patrol_sp_key_host_port", hostPortValue);
            }
            if (!TextUtils.isEmpty(saveIp) && !TextUtils.isEmpty(savePort)) {
                SPUtils.put(this, "com_hd_patrol_sp_key_save_ip", saveIp);
                SPUtils.put(this, "com_hd_patrol_sp_key_save_port", savePort);
            }
            if (!TextUtils.isEmpty(showIp) && !TextUtils.isEmpty(showPort)) {
                SPUtils.put(this, "com_hd_patrol_sp_key_show_ip", showIp);
                SPUtils.put(this, "com_hd_patrol_sp_key_show_port", showPort);
            }
            if (!TextUtils.isEmpty(restfulIp) && !TextUtils.isEmpty(restfulPort)) {
                SPUtils.put(this, "com_hd_patrol_sp_key_restful_ip", restfulIp);
                SPUtils.put(this, "com_hd_patrol_sp_key_restful_port", restfulPort);
            }
            // An empty distance field stores the default of 20, the same default that showSave
            // shows when nothing has been stored.
            SPUtils.put(this, "patrol_hit_limit_distance", TextUtils.isEmpty(restLimitDistance) ? "20" : restLimitDistance);

            // The message asks the user to restart the app for the settings to take effect, and
            // the activity then closes.
            ToastUtils.showShort("保存信息成功，请重启app，让配置生效。");
            supportFinishAfterTransition();
        });
        // Preset buttons only fill the fields; nothing is saved until confirm is pressed, so the
        // usual port checks still apply.
        findViewById(R.id.bt_extranet).setOnClickListener(v -> {
            etHostIp.setText("203.0.113.10");
        
            etHostPort.setText(String.valueOf(20001));
            etSaveIp.setText("203.0.113.10");
            etSavePort.setText("39047");
            etShowIp.setText("203.0.113.10");
            etShowPort.setText("8888");
            etRestfulIp.setText("203.0.113.10");
            etRestfulPort.setText("8040");
        });
        findViewById(R.id.bt_intranet).setOnClickListener(v -> {
            etHostIp.setText("10.101.70.157");
            etHostPort.setText(String.valueOf(20001));
            etSaveIp.setText("10.101.70.155");
            etSavePort.setText("8040");
            etShowIp.setText("10.101.70.155");
            etShowPort.setText("8888");
            etRestfulIp.setText("10.101.70.155");
            etRestfulPort.setText("8040");
        });
        findViewById(R.id.bt_uat).setOnClickListener(v -> {
            etHostIp.setText("192.168.0.86");
            etHostPort.setText(String.valueOf(20001));
            etSaveIp.setText("192.168.0.94");
            etSavePort.setText("8040");
            etShowIp.setText("192.168.0.90");
            etShowPort.setText("8888");
            etRestfulIp.setText("192.168.0.94");
            etRestfulPort.setText("8040");
        });
        btnLocation.setOnClickListener(v -> {
            // The toast uses the label from before the toggle, which names the provider being
            // switched to; updateLocationText then relabels the button for the other provider.
            ToastUtils.showShort("已切换到" + btnLocation.getText().toString());
            isCurrentBidu = !isCurrentBidu;
            // Stored at once, apart from the confirm button, under the key that the field
            // initialiser reads.
            SPUtils.put(getApplicationContext(), "location_api", isCurrentBidu);
            updateLocationText();
            // Called only after the new choice has been stored.
            LocationUtils.getInstance().changeSdk();
        });
        // Request code 200 must match the check in onRequestPermissionsResult; a denial does
        // nothing, so location is not initialised.
        PermissionUtils.requestPermissions(this, 200, new String[]{Manifest.permission
                .ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionUtils
                .OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                LocationUtils.getInstance().initLocation();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {

            }
        });
    }

    /**
     * The label names the provider that is not currently selected; with isCurrentBidu true it
     * shows the native option.
     */
    private void updateLocationText() {
        if (isCurrentBidu) {
            btnLocation.setText("原生定位");
        } else {
            btnLocation.setText("百度定位");
        }
    }

    private void findView() {
        etHostIp = (EditText) findViewById(R.id.et_host_ip);
        etHostPort = (EditText) findViewById(R.id.et_host_port);
        etSaveIp = (EditText) findViewById(R.id.et_save_ip);
        etSavePort = (EditText) findViewById(R.id.et_save_port);
        etShowIp = (EditText) findViewById(R.id.et_show_ip);
        etShowPort = (EditText) findViewById(R.id.et_show_port);
        etRestfulIp = (EditText) findViewById(R.id.et_restful_ip);
        etRestfulPort = (EditText) findViewById(R.id.et_restful_port);
        btnLocation = (Button) findViewById(R.id.bt_gps);
        etLimitDistance = (EditText) findViewById(R.id.et_patrol_distance);
    }

    /**
     * An unset host port reads as 0 and shows an empty field, the other text fields default to
     * empty, and the distance defaults to 20.
     */
    private void showSave() {
        etHostIp.setText(String.valueOf(SPUtils.get(this, "com_hd_patrol_sp_key_host_ip", "")));
        int hostPort = (int) SPUtils.get(this, "com_hd_patrol_sp_key_host_port", 0);
        etHostPort.setText(hostPort == 0 ? "" : String.valueOf(hostPort));
        etSaveIp.setText(String.valueOf(SPUtils.get(this, "com_hd_patrol_sp_key_save_ip", "")));
        etSavePort.setText(String.valueOf(SPUtils.get(this, "com_hd_patrol_sp_key_save_port", "")));
        etShowIp.setText(String.valueOf(SPUtils.get(this, "com_hd_patrol_sp_key_show_ip", "")));
        etShowPort.setText(String.valueOf(SPUtils.get(this, "com_hd_patrol_sp_key_show_port", "")));
        etRestfulIp.setText(String.valueOf(SPUtils.get(this, "com_hd_patrol_sp_key_restful_ip", "")));
        etRestfulPort.setText(String.valueOf(SPUtils.get(this, "com_hd_patrol_sp_key_restful_port", "")));
        etLimitDistance.setText(String.valueOf(SPUtils.get(this, "patrol_hit_limit_distance", "20")));
        updateLocationText();
    }

    /**
     * Only request 200 with both the fine and coarse permissions granted initialises location; the
     * superclass call still runs for every result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // An interrupted request delivers empty results
        if (requestCode == 200 && grantResults.length >= 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] ==
                PackageManager.PERMISSION_GRANTED) {
            LocationUtils.getInstance().initLocation();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
