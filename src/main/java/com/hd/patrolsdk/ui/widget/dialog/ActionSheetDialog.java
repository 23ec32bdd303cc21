/*
 * Shows a list of choices with a cancel button inside a support DialogFragment and reports the
 * outcome to an ActionSheetListener. showSelectDialog stores the title, cancel text, items and
 * listener in fields before calling show. onCreateDialog then builds the AlertDialog from those
 * fields, so they must be set first.
 */
package com.hd.patrolsdk.ui.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择框: a list of choices and a cancel button; tells the listener which one was picked.
 */
public class ActionSheetDialog extends DialogFragment {
    private static final String TAG = "ActionSheetDialog";

    private String mTitle;
    private String mCancel;
    private List<String> mItems = new ArrayList<>();
    private ActionSheetListener mListener;

    public interface ActionSheetListener {
        void onItemSelected(int position);

        void onCancel();
    }

    public void showSelectDialog(String title, String cancel, List<String> items,
                                 ActionSheetListener listener, FragmentManager manager) {
        mTitle = title;
        mCancel = cancel;
        // A null list becomes empty, so toArray in onCreateDialog never meets null.
        mItems = items == null ? new ArrayList<>() : items;
        mListener = listener;
        show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setItems(mItems.toArray(new String[0]), (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onItemSelected(which);
                    }
                })
                .setNegativeButton(mCancel, (dialog, which) -> dialog.cancel());
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancel();
        }
    }
}
