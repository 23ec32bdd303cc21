/*
 * A back button finishes at once, and a light button only swaps its own icon. A non-cancellable
 * dialog opened straight from onCreate takes the code as text. Confirming passes the trimmed text
 * to handleDecode; cancelling finishes with no result set.
 */
package com.soldatix.saoma;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 扫一扫: 扫到的内容以 "result" 返回 (RESULT_OK).
 * 本机无相机扫码时, 由输入框录入条码内容代替扫码.
 */
public class MipcaActivityCapture extends Activity {
    /**
     * Drives only the light button's icon; nothing else in the class reads it.
     */
    private boolean isLightOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.imvTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ImageView imvLightControl = (ImageView) findViewById(R.id.imvLightControl);
        imvLightControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLightOn = !isLightOn;
                imvLightControl.setImageResource(isLightOn ? R.drawable.qrcode_scan_light_control_open
                        : R.drawable.qrcode_scan_light_control_close);
            }
        });
        showInput();
    }

    private void showInput() {
        final EditText edtCode = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.scan_text)
                .setView(edtCode)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming first means input of only spaces counts as empty, so it ends
                        // without a result.
                        handleDecode(edtCode.getText().toString().trim());
                    }
                })
                .setCancelable(false)
                .show();
    }

    /** 扫码结果返回调用方 */
    public void handleDecode(String result) {
        // Finishing without setResult leaves the result at RESULT_CANCELED with no data for the
        // caller.
        if (TextUtils.isEmpty(result)) {
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
