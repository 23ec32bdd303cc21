/*
 * Keeps one shared registry of the custom AlertDialogs it builds and shows: a loading spinner, a
 * scrollable list, confirm prompts, an update prompt and a bottom text-input dialog. Each show
 * method builds its dialog through AlertDialog.Builder, shows it, appends it to mDialogList and
 * returns it. Every one of these dialogs gets a dismiss listener that calls closeDialog, so a
 * dialog dismissed by the user, by back press or from code also leaves the list. The release and
 * clear methods walk the list from newest to oldest and close the matching entries, or all of
 * them.
 */
package com.brirador.delegate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brirador.core.utils.KeyBoardUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.dialog.listener.OnDialogListListener;

import java.util.ArrayList;
import java.util.List;

public class DialogManager {

    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static DialogManager mInstance;

    /**
     * Kept in the order the show methods were called, so the last element is the most recently
     * shown dialog.
     */
    private List<AlertDialog> mDialogList = new ArrayList<AlertDialog>();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (mInstance == null) {
            synchronized (DialogManager.class) {
                mInstance = new DialogManager();
            }
        }
        return mInstance;
    }

    /**
     * Back press cancels the loading dialog, but touching outside it does not. The message goes
     * into tv_dialog_message.
     */
    public AlertDialog showLoading(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_loading)
                .setText(R.id.tv_dialog_message, message)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();

        // The icon gets its image and animation before show, so the spinner is already animating
        // when the dialog appears.
        final ImageView imageView = (ImageView) dialog.getView(R.id.iv_dialog_icon);
        setImageAnim(imageView, R.drawable.icon_dialog_loading);

        dialog.show();
        mDialogList.add(dialog);
        return dialog;
    }

    /**
     * Only the loading drawable gets dialog_loading_anim attached; any other drawable is set
     * without animation.
     */
    private void setImageAnim(ImageView imageView, int anim) {
        imageView.setImageResource(anim);

        if (anim == R.drawable.icon_dialog_loading) {
            Animation loadAnim = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.dialog_loading_anim);
            loadAnim.start();
            imageView.startAnimation(loadAnim);
        }
    }

    /**
     * Each row is filled by listener.convert, which also receives the dialog so a row can close
     * it. With a null listener, rows keep whatever the item layout inflates.
     */
    public <T> AlertDialog showListDialog(
            final Context context,
            List<T> dataList,
            int itemResId,
            final OnDialogListListener<T> listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_list)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();

        ListView listView = dialog.findViewById(R.id.list_view);

        SimpleListAdapter<T> mAdapter = new SimpleListAdapter<T>(context, dataList, itemResId) {
            @Override
            public void convert(ViewHolder holder, T item, int position) {
                if (listener != null) {
                    listener.convert(holder, item, position, dialog);
                }
            }
        };

        listView.setAdapter(mAdapter);

        // Runs after the adapter is set because it sizes the window from the adapter's item count.
        updateDialogHeight(dialog, mAdapter);

        dialog.show();
        mDialogList.add(dialog);
        return dialog;
    }

    /**
     * With more than 8 items the window height is capped at 55% of the screen and the list
     * scrolls. For example, 9 items on a 1920-pixel-high display give (int)(1920 * 0.55) = 1056
     * pixels. With 8 or fewer items the window wraps its content.
     */
    private void updateDialogHeight(Dialog dialog, BaseAdapter mAdapter) {
        // 获取到window窗体对象
        WindowManager windowManager = dialog.getWindow().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // 获取设置对话框的属性
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        if (mAdapter.getCount() > 8) {
            attr.height = (int) (metrics.heightPixels * 0.55f); // 设置总高度
        } else {
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置总高度
        }
        dialog.getWindow().setAttributes(attr);
    }

    /**
     * Fills in default labels meaning Cancel and Confirm.
     */
    public AlertDialog showConfirmNoTitleDialog(Context context, String message, final OnDialogClickListener listener) {
        return showConfirmNoTitleDialog(context, message, "取消", "确认", listener);
    }

    /**
     * The empty cancel text makes the full overload hide the cancel button and its divider.
     */
    public AlertDialog showConfirmNoCancelAndTitleDialog(Context context, String message, final OnDialogClickListener listener) {
        return showConfirmNoTitleDialog(context, message, "", "确认", listener);
    }

    /**
     * A confirm click goes only to the caller's listener, which must dismiss the dialog itself if
     * it should close. A cancel click dismisses the dialog, and the dismiss listener then removes
     * it from the list through closeDialog.
     */
    public AlertDialog showConfirmNoTitleDialog(Context context, String message, String cancel, String confirm, final OnDialogClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_confirm_no_title)
                .setText(R.id.tv_dialog_message, message)
                .setText(R.id.tv_dialog_cancel, cancel)
                .setText(R.id.tv_dialog_confirm, confirm)
                .setCorner(10)
                .setWidthPercent(0.75f)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.tv_dialog_confirm, listener)
                .setOnClickListener(R.id.tv_dialog_cancel, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog alertDialog, View view) {
                        alertDialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();
        // A null or empty cancel label removes both the cancel button and the view with id line,
        // so only the confirm button stays.
        if (cancel == null || cancel.isEmpty()) {
            dialog.getView(R.id.tv_dialog_cancel).setVisibility(View.GONE);
            dialog.getView(R.id.line).setVisibility(View.GONE);
        }

        dialog.show();
        mDialogList.add(dialog);
        return dialog;
    }

    /**
     * Unlike the confirm dialog, touching outside does not close it. The cancel button is shown
     * even when its label is empty.
     */
    public AlertDialog showUpdateVersionDialog(Context context, String versionName, String message, String cancel, String confirm, final OnDialogClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_update_version)
                .setText(R.id.tv_version_name, versionName)
                .setText(R.id.tv_dialog_message, message)
                .setText(R.id.tv_dialog_cancel, cancel)
                .setText(R.id.tv_dialog_confirm, confirm)
                .setCorner(10)
                .setWidthPercent(0.75f)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.tv_dialog_confirm, listener)
                .setOnClickListener(R.id.tv_dialog_cancel, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog alertDialog, View view) {
                        alertDialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();


        dialog.show();
        mDialogList.add(dialog);
        return dialog;
    }

    /**
     * Prefills the field with content and anchors the dialog at the bottom at 78.7% of the screen
     * width. Only the confirm view gets the caller's listener.
     */
    public AlertDialog showBottomEditDialog(Context context, String content, String hint, OnDialogClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_edit)
                .addDefaultAnimation()
                .setWidthPercent(0.787f)    //满屏宽度的比例
                .setGravity(Gravity.BOTTOM)    //弹出位置
                .setCorner(8)   //设置圆角
                .addDefaultAnimation()
                .setText(R.id.et_dialog_content, content)
                .setCancelable(true)                        //按返回键是否关闭弹窗
                .setCanceledOnTouchOutside(true)            //触摸外部时是否关闭弹窗
                .setBackgroundColor(Color.WHITE)
                .setDimAmount(0.5f) //设置背景阴影
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .setOnClickListener(R.id.tv_dialog_confirm, listener)
                .build();

        EditText etContent = (EditText) dialog.getView(R.id.et_dialog_content);
        // A null or empty hint leaves whatever hint the layout defines.
        if (!TextUtils.isEmpty(hint)) {
            etContent.setHint(hint);
        }
        // Puts the cursor after the prefilled text so typing continues at its end.
        etContent.setSelection(etContent.getText().toString().length());

        // Shown and tracked before the keyboard is requested for the field.
        dialog.show();
        mDialogList.add(dialog);
        //显示输入法
        KeyBoardUtil.showKeyBoard(etContent);
        return dialog;
    }

    /**
     * Closes each tracked dialog whose context's base context equals the given one, for example
     * every dialog opened from one Activity. A null context does nothing.
     */
    public void releaseDialogWithContext(Context context) {
        if (context == null) {
            return;
        }
        // Iterates backwards because closeDialog removes entries from the list. Going forward
        // would shift the next dialog into the current index, and it would be skipped.
        for (int i = mDialogList.size() - 1; i >= 0; i--) {
            ContextThemeWrapper alertContext = (ContextThemeWrapper) mDialogList.get(i).getContext();
            if (alertContext.getBaseContext().equals(context)) {
                closeDialog(mDialogList.get(i));
            }
        }
    }

    /**
     * Returns true only when the dialog was still in the list. A null or non-AlertDialog argument
     * returns false and is left untouched. Dismiss runs only while the dialog is showing. When the
     * dismiss listener calls back in after a dismissal, the call just removes the entry, or
     * returns false if the entry is already gone.
     */
    public boolean closeDialog(DialogInterface dialog) {
        if (dialog != null && dialog instanceof AlertDialog) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            return mDialogList.remove(dialog);
        }
        return false;
    }

    /**
     * 关闭最上面一层的对话框
     */
    public boolean closeLastDialog() {
        // The last element is the most recently shown dialog. An empty list returns false.
        if (!mDialogList.isEmpty()) {
            return closeDialog(mDialogList.get(mDialogList.size() - 1));
        }
        return false;
    }

    /**
     * Closes every tracked dialog, newest first, and goes backwards for the same
     * removal-while-iterating reason as releaseDialogWithContext.
     */
    public void clearDialog() {
        for (int i = mDialogList.size() - 1; i >= 0; i--) {
            closeDialog(mDialogList.get(i));
        }
    }

}
