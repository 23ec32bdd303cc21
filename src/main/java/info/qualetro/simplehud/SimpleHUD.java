/*
 * Keeps at most one HUD dialog in static state. Every show first dismisses the current dialog,
 * then builds a new SimpleHUDDialog and records it. Loading messages stay up until dismiss is
 * called. Info, error and success messages also schedule their own dismissal on the main-thread
 * handler. The loading flag and the dialog reference together let isShowLoading tell a live
 * spinner from a timed message.
 */
package info.qualetro.simplehud;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.brirador.wygljava.R;

/**
 * 全局唯一的加载/信息/错误/成功提示; 新提示替换旧提示
 */
public class SimpleHUD {

    private static SimpleHUDDialog dialog;
    private static boolean loading;
    /**
     * Bound to the main looper, so timed dismissals run on the UI thread whichever thread posted
     * them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnCloseListener {
        void onClose();
    }

    private static void show(Context context, String msg, int imageRes, boolean cancelable,
                             boolean outsideCancelable, final OnCloseListener listener) {
        // Dismissing first also fires the old dialog's close listener, if it had one.
        dismiss();
        dialog = SimpleHUDDialog.createDialog(context);
        dialog.setMessage(msg);
        dialog.setImage(context, imageRes);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        if (listener != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    listener.onClose();
                }
            });
        }
        try {
            dialog.show();
        } catch (Exception e) {
            // A dialog that failed to show is dropped, so isShowLoading and the timed dismissal
            // both treat it as absent.
            dialog = null;
        }
    }

    private static void showTimed(Context context, String msg, int imageRes, int timeMillis, boolean outsideCancelable) {
        show(context, msg, imageRes, true, outsideCancelable, null);
        // Remembers which dialog this timer belongs to.
        final SimpleHUDDialog shown = dialog;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismisses only if that same dialog is still current. For example, an info
                // message with 2000 ms, followed 500 ms later by a loading message, leaves the
                // spinner up when the timer fires.
                if (shown != null && shown == dialog) {
                    dismiss();
                }
            }
        }, timeMillis);
    }

    public static void showLoadingMessage(Context context, String msg, boolean cancelable, boolean outsideCancelable) {
        show(context, msg, R.drawable.simplehud_spinner, cancelable, outsideCancelable, null);
        // True only if the spinner actually showed.
        loading = dialog != null;
    }

    public static void showLoadingMessage(Context context, String msg, boolean cancelable, boolean outsideCancelable,
                                          boolean transparentBack) {
        showLoadingMessage(context, msg, cancelable, outsideCancelable);
    }

    public static void showLoadingMessage(Context context, String msg, boolean cancelable, boolean outsideCancelable,
                                          OnCloseListener listener) {
        show(context, msg, R.drawable.simplehud_spinner, cancelable, outsideCancelable, listener);
        loading = dialog != null;
    }

    public static void showInfoMessage(Context context, String msg) {
        // The short forms use 2000 ms and allow closing by a touch outside the dialog.
        showInfoMessage(context, msg, 2000, true);
    }

    public static void showInfoMessage(Context context, String msg, int timeMillis, boolean outsideCancelable) {
        showTimed(context, msg, R.drawable.simplehud_info, timeMillis, outsideCancelable);
    }

    public static void showErrorMessage(Context context, String msg) {
        showErrorMessage(context, msg, 2000, true);
    }

    public static void showErrorMessage(Context context, String msg, int timeMillis, boolean outsideCancelable) {
        showTimed(context, msg, R.drawable.simplehud_error, timeMillis, outsideCancelable);
    }

    public static void showSuccessMessage(Context context, String msg) {
        showSuccessMessage(context, msg, 2000, true);
    }

    public static void showSuccessMessage(Context context, String msg, int timeMillis, boolean outsideCancelable) {
        showTimed(context, msg, R.drawable.simplehud_success, timeMillis, outsideCancelable);
    }

    /**
     * Needs all three checks. A timed message goes through dismiss, which clears loading, and a
     * dismissed or failed dialog clears the reference.
     */
    public static boolean isShowLoading() {
        return loading && dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        loading = false;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
