/*
 * Centered dialog fragment that shows a payment image delivered as a Base64 string.
 * showPaymentDialog stores the string and shows the fragment, and onCreateDialog decodes it into a
 * bitmap. onSaveInstanceState stores the string under "payImg", so a fragment recreated by the
 * system, whose field starts null, can read it back.
 */
package com.hd.patrolsdk.modules.paidservice.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.utils.camera.ScreenUtils;

public class ServicePaymentDialog extends DialogFragment {

    private String url;
    /**
     * Use this instead of a plain show() so url is set before onCreateDialog runs.
     */
    public void showPaymentDialog(String payImg, FragmentManager fm){
        url  = payImg;
        show(fm, "ServicePaymentDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.ActionSheet_Theme);
        dialog.setCanceledOnTouchOutside(true);
        View msgView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_service_payment, null, false);
        msgView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
        });
        ImageView imageView = (ImageView)msgView.findViewById(R.id.img);
        // The saved string is read only when the field is still null, which is the case after the
        // fragment is recreated.
        if (url == null && savedInstanceState != null) {
            url = savedInstanceState.getString("payImg");
        }
        // Flag 0 is Base64.DEFAULT. If the bytes are not a decodable image, decodeByteArray
        // returns null and the ImageView is left blank.
        byte[] decodedByte = Base64.decode(url, 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        imageView.setImageBitmap(bitmap);

        dialog.setContentView(msgView);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Width is the screen width minus 40dp; with centered gravity, this leaves 20dp on
            // each side.
            lp.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dipConvertPx(getContext(),40);
            lp.dimAmount = 0.4f;
            // Zeroing the decor view's padding lets the content fill the width set above.
            dialogWindow.getDecorView().setPadding(0, 0,0,0);
        }
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("payImg", url);
    }
}
