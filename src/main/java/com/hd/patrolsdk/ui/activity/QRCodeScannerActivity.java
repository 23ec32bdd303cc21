/*
 * Sends decoded QR text to the page that matches its prefix. The prefixes are tested in a fixed
 * order, and the first match wins. Pass keys open the patrol SDK's pass info page, visitor codes
 * go to the SDK scan handler, and temporary visitor, web and smartapp codes open H5WebActivity.
 * Empty text shows a toast, and so does any text that matches no prefix.
 */
package com.hd.patrolsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hd.patrolsdk.modules.h5service.H5Extra;
import com.hd.patrolsdk.modules.h5service.H5WebActivity;
import com.hd.patrolsdk.sdk.PatrolSDK;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.qrcodescanner.CaptureActivity;

public class QRCodeScannerActivity extends CaptureActivity {


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, QRCodeScannerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void handleResult(String text) {
        // The base class handles the result first, and only then does this method route it, even
        // when the text is empty.
        super.handleResult(text);
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort("扫码结果为空");
            return;
        }
        if (text.startsWith("EGSmartCommunity://pass_key=")) {
            Bundle bundle = new Bundle();
            bundle.putString("mQrCode", text);
            PatrolSDK.lauchPatrolSDK(this,
                    PatrolSDK.createLaucnParam(PatrolSDK.LauchParam.PAGE_PASS_INFO)
                            .setLauchBundle(bundle));
        } else if (text.startsWith("visitor,")) {
            PatrolSDK.dealScanMessage(this, text);
        } else if (text.startsWith("tmpvisit,")) {
            // Stripping the "tmpvisit," marker leaves the URL that the H5 page loads.
            H5WebActivity.start(this, new H5Extra()
                    .setUrl(text.replace("tmpvisit,", ""))
                    .setTitle("临时访客")
            );
        } else if (text.startsWith("http")) {
            // This prefix also matches "https" links, which are opened unchanged.
            H5WebActivity.start(this, new H5Extra()
                    .setUrl(text)
            );
        } else if (text.startsWith("smartapp")) {
            // The whole scanned text is appended after the fixed base URL.
            H5WebActivity.start(this, new H5Extra()
                    .setUrl("https://h5.portal.example/" + text)
            );
        } else {
            // Text that matches no prefix is only shown to the user.
            ToastUtils.showShort(text);
        }
    }
}
