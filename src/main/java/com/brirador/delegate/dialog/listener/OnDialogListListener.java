/*
 * Fills one row of a list dialog, given the row holder, the item, its position and the dialog
 * itself.
 */
package com.brirador.delegate.dialog.listener;

import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.dialog.AlertDialog;

/**
 * 列表弹窗的行绘制回调
 */
public interface OnDialogListListener<T> {
    void convert(ViewHolder holder, T item, int position, AlertDialog dialog);
}
