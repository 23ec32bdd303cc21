/*
 * Click callback that receives the dialog along with the clicked view.
 */
package com.brirador.delegate.dialog.listener;

import android.view.View;

import com.brirador.delegate.dialog.AlertDialog;

/**
 * 弹窗内按钮的点击回调
 */
public interface OnDialogClickListener {
    void onClick(AlertDialog alertDialog, View view);
}
