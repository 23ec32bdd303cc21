/*
 * Provides a configurable confirm dialog and two static helpers that build list menus from
 * SheetItem arrays. The setters only store fields. onCreate runs when the dialog is first shown
 * and reads those fields to size and place the window. Unless a custom layout was set, it also
 * binds the standard layout's views, which it finds by tag. Clicks are routed by view tag to
 * onOkClick or onCancelClick for subclasses, and each bound click dismisses the dialog.
 * bottomSheet builds and shows a bottom-anchored GenericDialog, while popupSheet builds a
 * PopupWindow from the same layout and returns it unshown.
 */
package com.hd.patrolsdk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hd.patrolsdk.R;

public class GenericDialog extends Dialog implements View.OnClickListener {
    public GenericDialog(@NonNull Context context) {
        this(context, R.style.Theme_AppCompat_Dialog);
    }

    /**
     * Private, so outside callers always get the AppCompat dialog theme from the public
     * constructor.
     */
    private GenericDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Filled lazily and cached by getDecorView.
     */
    private View decorView;

    private CharSequence title;
    private CharSequence message;
    /**
     * These fields are read only in onCreate, which runs once, so changing them after the first
     * show does not alter the layout.
     */
    private boolean hideClose = false;
    private int gravity = Gravity.CENTER;
    private int windowAnimations = android.R.style.Animation_Dialog;
    private boolean windowFloat = true;
    /**
     * Zero selects the standard layout. Any other value means setContentLayout has already
     * installed a layout, and onCreate then skips all view binding.
     */
    private int contentLayout = 0;

    private CharSequence okText = "确定";
    /**
     * A null cancel text hides the cancel button in onCreate.
     */
    private CharSequence cancelText = "取消";

    /**
     * A value of zero or below leaves the message view's own line limit in place.
     */
    int maxLines = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Gravity and animation come from the setters and default to centered with the platform
        // dialog animation.
        lp.gravity = gravity;
        lp.windowAnimations = windowAnimations;

        // A floating window gets the shared dialog background drawable; otherwise the window is
        // transparent, so the content layout draws its own background.
        if (windowFloat) {
            Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.dialog_common_root_bg);
            getWindow().setBackgroundDrawable(background);
        } else {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (contentLayout == 0) {
            setContentView(R.layout.smart_lib_dialog_generic);
            View decorView = getDecorView();
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            View rootView = decorView.findViewWithTag("root");
            // Sets a minimum width of 70% of the screen: on a screen 1080 pixels wide, the root is
            // at least 756 pixels.
            rootView.setMinimumWidth((int) (0.7f * dm.widthPixels));
            View closeView = decorView.findViewWithTag("close");

            TextView titleTv = decorView.findViewWithTag("title");
            TextView messageTv = decorView.findViewWithTag("message");
            if (maxLines > 0){
                messageTv.setMaxLines(maxLines);
            }
            // A hidden close button is INVISIBLE rather than GONE, so it still takes up space, and
            // it gets no click listener.
            if (hideClose) {
                closeView.setVisibility(View.INVISIBLE);
            } else {
                closeView.setOnClickListener(this);
            }
            // With no title, the title view is removed and the close button's top margin becomes
            // 6dp, which is 12 pixels at density 2.
            if (title == null) {
                ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) closeView.getLayoutParams();
                lp2.topMargin = (int) (6 * dm.density);
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setText(title);
            }
            messageTv.setText(message);
            // The okay and cancel tags are also what onClick checks, so the layout's tags and
            // onClick must agree.
            TextView okTv = decorView.findViewWithTag("okay");
            okTv.setText(okText);
            okTv.setOnClickListener(this);

            TextView cancelTv = decorView.findViewWithTag("cancel");
            if (cancelText == null) {
                cancelTv.setVisibility(View.GONE);
            } else {
                cancelTv.setText(cancelText);
                cancelTv.setOnClickListener(this);
            }

        }
    }

    /**
     * Unlike the other setters, this one cannot be chained, and it only has an effect before the
     * first show.
     */
    public void setMaxLines(int maxLines){
        this.maxLines = maxLines;
    }

    public GenericDialog hideCloseButton() {
        this.hideClose = true;
        return this;
    }

    public GenericDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public GenericDialog setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
        return this;
    }

    public GenericDialog setWindowFloat(boolean windowFloat) {
        this.windowFloat = windowFloat;
        return this;
    }

    /**
     * Looks up the window's decor view once and caches it. The local variable of the same name in
     * onCreate shadows this field.
     */
    public View getDecorView() {
        if (decorView == null) {
            decorView = getWindow().getDecorView();
        }
        return decorView;
    }

    /**
     * Calls setContentView at once, so findViewById works before show; bottomSheet relies on this
     * to look up its views right after construction.
     */
    public GenericDialog setContentLayout(@LayoutRes int contentLayout) {
        this.contentLayout = contentLayout;
        setContentView(contentLayout);
        return this;
    }

    /**
     * Resolves the string resource through the context and stores the result. A null CharSequence
     * title makes onCreate hide the title view.
     */
    public void title(@StringRes int title) {
        title(getContext().getString(title));
    }

    public void title(CharSequence title) {
        this.title = title;
    }

    public void setMessage(@StringRes int message) {
        setMessage(getContext().getString(message));
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setOkText(@StringRes int text) {
        setOkText(getContext().getString(text));
    }

    public void setOkText(CharSequence text) {
        this.okText = text;
    }

    public void setCancelText(@StringRes int cancelText) {
        setCancelText(getContext().getString(cancelText));
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public void onClick(View v) {
        // A view without the okay or cancel tag, such as the close button, only dismisses the
        // dialog. Callbacks run before dismiss.
        Object tag = v.getTag();
        if ("okay".equals(tag)) {
            onOkClick(v);
        } else if ("cancel".equals(tag)) {
            onCancelClick(v);
        }
        GenericDialog.this.dismiss();
    }

    /**
     * Empty hooks for subclasses; the dialog is dismissed after either one returns.
     */
    protected void onOkClick(View v) {
    }

    protected void onCancelClick(View v) {
    }

    /**
     * One row of a sheet: its text and text color. The two-argument constructor sets id to 0.
     */
    public static class SheetItem {
        public int id;
        public int textColor;
        public String text;

        public SheetItem(int textColor, String text) {
            this(0, textColor, text);
        }

        public SheetItem(int id, int textColor, String text) {
            this.id = id;
            this.textColor = textColor;
            this.text = text;
        }
    }

    /**
     * Sets bottom gravity, the popup animation, a transparent window and the sheet layout before
     * show, so onCreate sizes the window without binding the standard views. A null title hides
     * the header, and the listener may be null.
     */
    public static void bottomSheet(Context context, SheetItem title, final SheetItem[] items, final AdapterView.OnItemClickListener onItemClick) {
        final GenericDialog dialog = new GenericDialog(context);
        dialog.setWindowFloat(false);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWindowAnimations(R.style.PopupAnimation);
        dialog.setContentLayout(R.layout.dialog_bottom_sheet);
        TextView tipTv = dialog.findViewById(R.id.tip_title);
        if (title == null) {
            tipTv.setVisibility(View.GONE);
        } else {
            tipTv.setTextColor(title.textColor);
            tipTv.setText(title.text);
        }

        ListView listView = dialog.findViewById(R.id.list_view);
        // Forwards the click when a listener was given, then closes the sheet in every case.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemClick != null) {
                onItemClick.onItemClick(parent, view, position, id);
            }
            dialog.dismiss();
        });
        // Resource 0 is passed because getView builds each row itself. Reused rows are cast back
        // to TextView, since this adapter only creates TextViews.
        listView.setAdapter(new ArrayAdapter<SheetItem>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SheetItem item = getItem(position);
                TextView textView;
                if (convertView == null) {
                    // Rows are 54dp tall, which is 108 pixels at density 2.
                    float density = context.getResources().getDisplayMetrics().density;
                    textView = new TextView(context);
                    textView.setBackgroundResource(R.drawable.common_item_click);
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) (54 * density));
                    textView.setLayoutParams(lp);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(16);
                    convertView = textView;
                } else {
                    textView = (TextView) convertView;
                }
                if (item != null) {
                    textView.setTextColor(item.textColor);
                    textView.setText(item.text);
                }
                return convertView;
            }
        });

        // The layout's cancel view only dismisses the sheet; it does not notify the listener.
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Returns the window without showing it, so the caller must show it, for example anchored to a
     * view. It is created focusable, 100dp wide and with wrapped height.
     */
    public static PopupWindow popupSheet(Context context, final SheetItem[] items, final AdapterView.OnItemClickListener onItemClick) {
        float density = context.getResources().getDisplayMetrics().density;
        View view = View.inflate(context, R.layout.dialog_bottom_sheet, null);
        PopupWindow window = new PopupWindow(view, (int) (100 * density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(android.R.style.Animation_Dialog);

        // setElevation exists only from API 21, so older devices skip the 2dp elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setElevation(2 * density);
        }
        ListView listView = view.findViewById(R.id.list_view);
        // A divider height of 0 removes the list separators. Rows here are 44dp tall, compared
        // with 54dp in bottomSheet.
        listView.setDividerHeight(0);
        listView.setOnItemClickListener((parent, root, position, id) -> {
            if (onItemClick != null) {
                onItemClick.onItemClick(parent, root, position, id);
            }
            window.dismiss();
        });

        listView.setAdapter(new ArrayAdapter<SheetItem>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SheetItem item = getItem(position);
                TextView textView;
                if (convertView == null) {
                    textView = new TextView(context);
                    textView.setBackgroundResource(R.drawable.common_item_click);
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density));
                    textView.setLayoutParams(lp);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(16);
                    convertView = textView;
                } else {
                    textView = (TextView) convertView;
                }
                if (item != null) {
                    textView.setTextColor(item.textColor);
                    textView.setText(item.text);
                }
                return convertView;
            }
        });

        // The popup reuses the bottom-sheet layout but hides its header and cancel views.
        view.findViewById(R.id.tip_title).setVisibility(View.GONE);
        view.findViewById(R.id.cancel).setVisibility(View.GONE);

        return window;
    }
}
