/*
 * Shows a non-cancelable dialog with a password field and returns it already shown. The positive
 * button's click handler is set in onShow, so a wrong entry does not close the dialog. Matching
 * text dismisses the dialog and calls onConfirm; anything else clears the field and shows a toast.
 * The negative button calls onCancel, and the dialog closes.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 密码验证框: 输入与 password 相同时 onConfirm, 不同时提示并保持打开; 取消按钮 onCancel
 */
public class PasswordAuthDialog {

    public interface OnActionListener {
        void onConfirm();

        void onCancel();
    }

    public static AlertDialog show(final Activity activity, String title, String message, String confirmText,
                                   String cancelText, final String password, final OnActionListener listener) {
        final EditText edtPassword = new EditText(activity);
        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // setCancelable(false) stops back and outside taps from closing it, so only the two
        // buttons end it.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(edtPassword)
                .setCancelable(false)
                .setPositiveButton(confirmText, null)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton returns the button only once the dialog is shown, which is why the
                // handler is attached here; it replaces the default handler that would dismiss.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // A null password never matches, so such a dialog can only be cancelled.
                        if (password != null && password.equals(edtPassword.getText().toString())) {
                            dialog.dismiss();
                            listener.onConfirm();
                        } else {
                            edtPassword.setText("");
                            Toast.makeText(activity, "密码错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        dialog.show();
        return dialog;
    }
}
