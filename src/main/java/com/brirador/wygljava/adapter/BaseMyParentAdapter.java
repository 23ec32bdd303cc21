/*
 * Gives list adapters shared helpers: a reused Toast, a two-button AlertDialog that reports back
 * through OnDialogListener, and public fields for an inflater, a context, a Handler and image
 * loading. The list methods return empty defaults, so a subclass must override them before any
 * rows appear. Showing a dialog needs context assigned first, because this class never sets it. A
 * listener also has to be stored through setOnDialogListener before either button is pressed.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseMyParentAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Toast toast = null;               //显示弹出提示信息
    public Context context;
    /**
     * Created together with the adapter, so it is bound to the Looper of the thread that
     * constructs it.
     */
    public Handler mHandler = new Handler();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions imageOptions;

    /**************************弹出状态提示*********************************************************/
    protected void toastShow(Context aContext, String aMessage, int aDuration) {
        // Messages shorter than two characters are skipped. One Toast is reused, so a new message
        // replaces the shown text, while the context and duration of the first call stay in
        // effect.
        if ((aMessage != null) && (aMessage.length() > 1)) {
            if (toast != null)
                toast.setText(aMessage);
            else
                toast = Toast.makeText(aContext, aMessage, aDuration);
            toast.show();
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return null;
    }


    /**************************弹出提示框*********************************************************/
    //调用接口
    private OnDialogListener mOnDialogListener;

    public void setOnDialogListener(String aMessage, String positiveButton, String NegativeButton, OnDialogListener aListener) {
        mOnDialogListener = aListener;
        showCommitDialog(aMessage, positiveButton, NegativeButton);
    }

    public void setOnDialogListener(String aMessage, OnDialogListener aListener) {
        mOnDialogListener = aListener;
        showCommitDialog(aMessage);
    }


    /**
     * Uses whichever listener was stored last. If none was ever stored, pressing either button
     * throws on the null listener.
     */
    public void showCommitDialog(String aMessage) {
        showCommitDialog(aMessage, null, null);
    }

    /**
     * Null labels fall back to 确定 (OK) and 取消 (Cancel). The button labelled positiveButton sits in
     * the builder's negative slot and calls confirm, and the other sits in the positive slot and
     * calls cancel. Both dismiss the dialog before calling back.
     */
    private void showCommitDialog(String aMessage, String positiveButton, String NegativeButton) {
        String tPositiveButton = positiveButton == null ? "确定" : positiveButton;
        String tNegativeButton = NegativeButton == null ? "取消" : NegativeButton;

        AlertDialog.Builder tBuilder = new AlertDialog.Builder(context)
                .setTitle(aMessage)
                .setNegativeButton(tPositiveButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mOnDialogListener.confirm();
                    }
                })
                .setPositiveButton(tNegativeButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mOnDialogListener.cancel();
                    }
                });
        tBuilder.show();
    }

    //点击确定或取消，调用接口回调
    public interface OnDialogListener {
        void confirm();

        void cancel();
    }

}
