/*
 * Wraps a root view holding a QR code image, built through create(), and switches the whole layout
 * between visible and gone.
 */
package com.hd.patrolsdk.modules.permitthrough.view.activity;

import android.view.View;
import android.widget.ImageView;

import com.hd.patrolsdk.R;

public class QrcodeUIProxy {
    private View mQrcodeLayout;
    private ImageView mQrcodeView;

    public static QrcodeUIProxy create(View root) {
        return new QrcodeUIProxy(root);
    }

    private QrcodeUIProxy(View root) {
        mQrcodeLayout = root;
        mQrcodeView = mQrcodeLayout.findViewById(R.id.qrcode);
    }

    public void setVisible(boolean shouldShow) {
        if(shouldShow) {
            mQrcodeLayout.setVisibility(View.VISIBLE);
        }else {
            // GONE removes the layout's space as well as hiding it.
            mQrcodeLayout.setVisibility(View.GONE);
        }
    }
}
