/*
 * Shows short text toasts built from a custom styled TextView, posting every request to the main
 * thread so callers may use any thread. Public showShort/showLong overloads resolve resource ids
 * or format arguments into a String and funnel into show(String, int). That method keeps one toast
 * in sToast and records the last message and time, so a repeat of the same text inside the
 * toastDealy window is dropped. resetTextLine adjusts the text gravity after layout and sets that
 * window for later calls, while the shown duration follows the measured line count. showOnCenter
 * instead restyles a platform toast and keeps none of this state.
 */
package cn.alrebex.it.hdtoolkits.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alrebex.it.hdtoolkits.R;
import cn.alrebex.it.hdtoolkits.app.AppTrace;
import cn.alrebex.it.hdtoolkits.screen.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: 提示框 (Toast util)
 */
public class ToastUtil {
    /**
     * The only toast this class keeps a reference to; cancel hides it, and each toast shown by
     * show replaces it.
     */
    private static Toast sToast;

    private static final int defaultColor = Color.parseColor("#991C222E");
    private static final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private static int bgColor = Color.parseColor("#991C222E");
    private static int bgResource = R.drawable.toast_text_bg;
    private static int toastDuration = Toast.LENGTH_SHORT;
    /**
     * Window in milliseconds within which the same message, ignoring case, is not shown again;
     * resetTextLine sets it to 3500 after a multi-line view is laid out and 2000 after a
     * single-line one.
     */
    private static long toastDealy = 2000;

    private static final String DEMO_MSG = "这个方法用来自定义";

    /**
     * Expects a JSON object string such as {"message":"Done"}, which shows "Done"; malformed JSON
     * or a missing key throws JSONException, which is only printed, so nothing is shown.
     */
    public static void showByH5(String msg) {
        try {
            JSONObject jsonObj = new JSONObject(msg);
            String message = jsonObj.getString("message");
            if (!TextUtils.isEmpty(message)) {
                showShort(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the toast content as a standalone TextView on the application context; show measures
     * it and attaches it to the toast.
     */
    private static View getToastView(String msg) {
        TextView textView = new TextView(AppTrace.getContext());
        setNormalAttr(textView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dpToPx(40));
        textView.setLayoutParams(params);

        // 设置内容
        textView.setText(msg);
        resetTextLine(textView);
        return textView;
    }

    private static void setNormalAttr(TextView textView) {
        // Tablets get larger padding and text than phones.
        if (isTabletDevice(AppTrace.getContext())) { // 平板
            textView.setPadding(ScreenUtils.dpToPx(48), ScreenUtils.dpToPx(28), ScreenUtils.dpToPx(48),
                    ScreenUtils.dpToPx(28));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.spToPx(24));
        } else {  // 手机
            textView.setPadding(ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(20),
                    ScreenUtils.dpToPx(10));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.spToPx(13));
        }
        textView.setMaxWidth(ScreenUtils.dpToPx(300));
        textView.setMaxLines(2);
        TextViewCompat.setTextAppearance(textView, android.R.style.TextAppearance);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setBackgroundResource(R.drawable.toast_text_bg);
    }


    /**
     * After layout, left-aligns multi-line text and lengthens the toast, or centers single-line text.
     */
    private static void resetTextLine(final TextView textView) {
        // The line count is only known after layout, so the listener waits for a count above zero
        // and then removes itself, running once per view; the timing fields it changes affect the
        // duplicate window of the next show call.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int line = textView.getLineCount();
                if (line > 0) {
                    if (line > 1) {
                        textView.setGravity(Gravity.LEFT);
                        toastDuration = Toast.LENGTH_LONG;
                        toastDealy = 3500;
                    } else {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        toastDuration = Toast.LENGTH_SHORT;
                        toastDealy = 2000;
                    }

                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }


    /**
     * The mask keeps only the screen-size bits, so both large and xlarge screens count as tablets.
     */
    private static boolean isTabletDevice(Context activityContext) {
        return (activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * 在中间显示toast信息
     */
    public static void showOnCenter(Context mContext, String msg) {
        // Goes through neither sToast nor the duplicate check, so cancel cannot hide this toast
        // and repeated calls each show.
        Toast t = Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // Looks up the platform toast's own message TextView by its id; if it is not found, v is
        // null and the toast keeps the default styling.
        int messageTextViewId = Resources.getSystem().getIdentifier("message", "id", "android");
        TextView v = (TextView) t.getView().findViewById(messageTextViewId);
        if (v != null) {
            v.setGravity(Gravity.CENTER_HORIZONTAL);
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.spToPx(13));
            v.setBackgroundResource(R.drawable.toast_bg);
        }

        t.show();
    }

    /**
     * The last shown message and its start time, which show reads to suppress repeats.
     */
    private static long currentToastTime;
    private static String currentMessage;

    /**
     * Shows nothing when isVisible is false.
     */
    public static void showShort(CharSequence message, boolean isVisible) {
        if (isVisible) {
            show(message, Toast.LENGTH_SHORT);
        }
    }

    public static void showShort(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showShort(int message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showShort(int message, Object... args) {
        show(message, Toast.LENGTH_SHORT, args);
    }

    /**
     * A call with a lone String and no arguments resolves to showShort(CharSequence) instead, so
     * such text never passes through String.format and a literal % stays as it is.
     */
    public static void showShort(String message, Object... args) {
        show(message, Toast.LENGTH_SHORT, args);
    }

    public static void showLong(CharSequence message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void showLong(int message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void showLong(int message, Object... args) {
        show(message, Toast.LENGTH_LONG, args);
    }

    public static void showLong(String message, Object... args) {
        show(message, Toast.LENGTH_LONG, args);
    }

    /**
     * Hide the toast, if any.
     */
    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    /**
     * Show a toast view with the given text.
     */
    private static void show(int resId, int duration) {
        // getText returns a CharSequence; toString keeps only its plain characters.
        show(AppTrace.getContext().getResources().getText(resId).toString(), duration);
    }

    private static void show(int resId, int duration, Object... args) {
        show(String.format(AppTrace.getContext().getResources().getString(resId), args), duration);
    }

    private static void show(String format, int duration, Object... args) {
        show(String.format(format, args), duration);
    }

    private static void show(CharSequence message, int duration) {
        show(message.toString(), duration);
    }

    private static void show(final String message, final int duration) {

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: showShort("Saved") twice, 1000 ms apart, with a 2000 ms window: the
                // elapsed 1000 is below 2000 and the texts match, so the second call is dropped;
                // "Other", or "Saved" after 2000 ms, is shown. An empty message is never shown.
                if (!TextUtils.isEmpty(message) && ((System.currentTimeMillis() - currentToastTime >= toastDealy) ||
                        !message.equalsIgnoreCase(currentMessage))) {
                    // The previous toast is hidden at once instead of being queued behind the new
                    // one.
                    cancel();
                    currentToastTime = System.currentTimeMillis();
                    currentMessage = message;
                    sToast = new Toast(AppTrace.getContext());
                    View toastView = getToastView(message);
                    // Measuring at most 300 dp wide with unbounded height matches the view's max
                    // width, so the line count reflects real wrapping before the duration is
                    // chosen.
                    toastView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPx(300), View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    sToast.setView(toastView);
                    // The view is measured first, so the duration follows this message's own line count.
                    sToast.setDuration(((TextView) toastView).getLineCount() > 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                    sToast.show();
                }
            }
        });
    }

}
