/*
 * Builds the SDK's dialogs and one popup menu through static factories on a Dialog subclass whose
 * constructors are private. There are two constructor families. One makes centered dialogs with a
 * dialog animation and a fixed or wrap-content size. The other makes full-width sheets anchored at
 * a given gravity, with a slide animation, that cancel on an outside touch. Each factory inflates
 * a layout, finds views by id, fills in text, and wraps the caller's listeners so a click runs the
 * listener first and then dismisses. prompt and bottomSheet show their dialog themselves; the
 * other factories return the dialog or popup for the caller to show.
 */
package com.hd.patrolsdk.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.owner.model.HouseOwner;
import com.hd.patrolsdk.modules.permitthrough.view.adapter.ConfrimCommerAdapter;
import com.hd.patrolsdk.modules.permitthrough.view.adapter.SelectCommerAdapter;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The constructors are private, so instances come only from the static factories below, including
 * customAppDialog for arbitrary layouts.
 */
public class AppDialog extends Dialog {

    /**
     * Centered dialog with the R.style.AppDialog theme; a width or height of zero or less means
     * wrap content.
     */
    private AppDialog(Context context, int layout, int width, int height) {
        this(context, layout, R.style.AppDialog, width, height);
    }

    /**
     * Size rule traced: any value that is not positive becomes WRAP_CONTENT. For example,
     * createConfirm passes MATCH_PARENT (-1) and WRAP_CONTENT (-2); neither is greater than 0, so
     * both end up as WRAP_CONTENT. Only positive pixel sizes, such as the dimens used by the
     * notice factories, are applied as given.
     */
    private AppDialog(Context context, int loadingId, int customTheme, int width, int height) {
        super(context, customTheme);
        // The content view is set in the constructor so every factory can call findViewById on the
        // returned dialog straight away.
        setContentView(loadingId);

        Window window = getWindow();
        // getWindow can return null, so window sizing and animation are skipped in that case and
        // the dialog keeps its theme defaults.
        if (window != null) {
            window.setWindowAnimations(android.R.style.Animation_Dialog);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (width > 0) {
                lp.width = width;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (height > 0) {
                lp.height = height;
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    private AppDialog(Context context, int layout) {
        this(context, layout, Gravity.CENTER);
    }

    /**
     * Sheet variant: always full width and wrap-content height, placed by the given gravity
     * (bottomSheet passes Gravity.BOTTOM). Unlike the centered factories, it leaves
     * cancel-on-outside-touch enabled.
     */
    private AppDialog(Context context, int layout, int gravity) {
        super(context, R.style.AppDialog_noShape);
        setCanceledOnTouchOutside(true);
        setContentView(layout);

        Window window = getWindow();
        if (window != null) {
            // The input-method animation makes the sheet slide in rather than pop in like the
            // centered dialogs.
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = gravity;
            window.setAttributes(lp);
        }

    }

    // 加载框
    public static AppDialog loading(Context context, IBaseView.LoadingType type, String text) {
        // Layout and theme are picked by type. CommitLoading gets the commit layout and
        // CommmitDialog style; any other type, null included, gets the plain loading layout and
        // NormalDialog style. Both are wrap-content sized.
        AppDialog dialog;
        if (type == IBaseView.LoadingType.CommitLoading) {
            dialog = new AppDialog(context, R.layout.dialog_loading_commit, R.style.CommmitDialog, 0, 0);
        } else {
            dialog = new AppDialog(context, R.layout.dialog_loading, R.style.NormalDialog, 0, 0);
        }

        // Touches outside the dialog do not close it, but the back key still cancels, so callers
        // should expect the loader to vanish early.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        // The label view is made visible and filled only when text is non-empty; otherwise the
        // layout's own state is kept.
        if (!TextUtils.isEmpty(text)) {
            TextView tv = (TextView) dialog.findViewById(R.id.tv_loading);
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
        return dialog;
    }

    /**
     * Shows a titleless, buttonless alert that cannot be cancelled by the user, so the timer is
     * the only thing that closes it. For example, second = 3 dismisses it after three seconds, and
     * the dismiss listener then fires. The dialog is shown here, not returned.
     */
    public static void prompt(Context context, String alert, int second, DialogInterface.OnDismissListener listener) {
        // A null clickText means alert adds no OK button or divider.
        final AppDialog dialog = AppDialog.alert(context, null, alert, null, null);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(listener);
        dialog.show();
        //noinspection Convert2MethodRef
        Observable.timer(second, TimeUnit.SECONDS)
                .doOnComplete(() -> dialog.dismiss())
                .subscribe();
    }

    // 警告框
    public static AppDialog alert(Context context, String title, String content, String clickText,
                                  final View.OnClickListener listener) {
        // Sizes 0, 0 make the alert wrap its content and sit centered.
        AppDialog dialog = new AppDialog(context, R.layout.dialog_alert, 0, 0);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv = (TextView) dialog.findViewById(R.id.tv_title);
        // The title view is only made visible when a non-empty title is given.
        if (!TextUtils.isEmpty(title)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
        }

        TextView tvAlert = (TextView) dialog.findViewById(R.id.tv_alert);
        if (tvAlert != null) {
            if (!TextUtils.isEmpty(content)) {
                tvAlert.setText(content);
            }
        }

        // The OK button and its divider line appear only when clickText is non-empty. Its click
        // runs the caller's listener, if any, and then always dismisses.
        if (!TextUtils.isEmpty(clickText)) {
            Button btnOk = (Button) dialog.findViewById(R.id.bt_ok);
            dialog.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
            if (btnOk != null) {
                btnOk.setText(clickText);
                btnOk.setVisibility(View.VISIBLE);
                btnOk.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                });
            }
        }

        return dialog;
    }

    /**
     * Returns this so it can be chained after confirm or confirmTwo; it does nothing on layouts
     * without a bt_cancel view.
     */
    public AppDialog setLeftBtnTextColor(int color) {
        TextView btnCancel = (TextView) findViewById(R.id.bt_cancel);
        if (btnCancel != null) {
            btnCancel.setTextColor(color);
        }
        return this;
    }


    /**
     * Chaining counterpart for the bt_confirm button; it does nothing when the layout has no such
     * view.
     */
    public AppDialog setRightBtnTextColor(int color) {
        TextView btnConfirm = (TextView) findViewById(R.id.bt_confirm);
        if (btnConfirm != null) {
            btnConfirm.setTextColor(color);
        }
        return this;
    }

    /**
     * Meant for layouts that contain a sub_title view, such as the one used by the titled
     * confirmTwo.
     */
    public AppDialog setSubTitleContent(String subTitleContent) {
        TextView tvSubTitle = (TextView) findViewById(R.id.sub_title);
        tvSubTitle.setText(subTitleContent);
        return this;
    }

    /**
     * Two-button dialog. Empty texts keep the button labels from the layout, and each button runs
     * its own listener, when one is given, before dismissing.
     */
    public static AppDialog confirm(Context context, String title, String content, String leftClickText,
                                    String rightClickText, final View.OnClickListener leftListener,
                                    final View.OnClickListener rightListener) {
        final AppDialog dialog = new AppDialog(context, R.layout.dialog_confirm, 0, 0);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_message);
        if (tvContent != null && !TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        Button btnCancel = (Button) dialog.findViewById(R.id.bt_cancel);
        if (btnCancel != null) {
            if (!TextUtils.isEmpty(leftClickText)) {
                btnCancel.setText(leftClickText);
            }

            btnCancel.setOnClickListener(v -> {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                dialog.dismiss();
            });
        }

        Button btnConfirm = (Button) dialog.findViewById(R.id.bt_confirm);
        if (btnConfirm != null) {
            if (!TextUtils.isEmpty(rightClickText)) {
                btnConfirm.setText(rightClickText);
            }

            btnConfirm.setOnClickListener(v -> {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                dialog.dismiss();
            });
        }
        return dialog;
    }

    // 底部选择框
    public static void bottomSheet(Context context, SheetItem[] items,
                                   AdapterView.OnItemClickListener listener) {
        bottomSheet(context, null, items, listener);
    }

    /**
     * A null header hides the title row. Each row is a plain TextView built in code. Choosing a
     * row forwards the click to the listener and then dismisses, and the cancel view only
     * dismisses. The sheet is shown before returning.
     */
    public static void bottomSheet(Context context, SheetItem header, SheetItem[] items,
                                   AdapterView.OnItemClickListener listener) {
        AppDialog dialog = new AppDialog(context, R.layout.dialog_bottom_sheet, Gravity.BOTTOM);
        TextView tvHeader = (TextView) dialog.findViewById(R.id.tip_title);
        if (null == header) {
            tvHeader.setVisibility(View.GONE);
        } else {
            tvHeader.setTextColor(header.textColor);
            tvHeader.setText(header.text);
        }

        ListView listView = (ListView) dialog.findViewById(R.id.list_view);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
            dialog.dismiss();
        });
        // Resource 0 is never inflated because getView is overridden and builds or reuses its own
        // row views.
        listView.setAdapter(new ArrayAdapter<SheetItem>(context, 0, items) {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                SheetItem info = getItem(position);
                TextView tv;

                if (null == convertView) {
                    // Row height is 54dp converted by screen density and truncated to int; for
                    // example, density 2.0 gives 108 px.
                    float scale = context.getResources().getDisplayMetrics().density;
                    tv = new TextView(context);
                    tv.setBackgroundResource(R.drawable.click_item_background);
                    tv.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) (54 * scale)));
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(16);
                    convertView = tv;
                } else {
                    tv = (TextView) convertView;
                }
                // A null item leaves a recycled row showing its previous text and color.
                if (info != null) {
                    tv.setTextColor(info.textColor);
                    tv.setText(info.text);
                }
                return convertView;
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * arrow is a layout resource. A non-zero value inflates that layout at 140dp width; 0 reuses
     * the bottom sheet layout at 120dp. At density 3.0 these are 420 px and 360 px. Any custom
     * layout must contain list_view, tip_title and cancel, because all three are looked up
     * unconditionally. The caller shows the returned popup.
     */
    public static PopupWindow popupSheet(Context context, int arrow, int listBack, SheetItem[] items,
                                         final AdapterView.OnItemClickListener listener) {
        float scale = context.getResources().getDisplayMetrics().density;
        View view;
        float width;

        if (arrow != 0) {
            view = View.inflate(context, arrow, null);
            width = 140 * scale;
        } else {
            view = View.inflate(context, R.layout.dialog_bottom_sheet, null);
            width = 120 * scale;
        }

        // The focusable flag, together with setOutsideTouchable, lets a touch outside the popup or
        // the back key close it.
        PopupWindow pw = new PopupWindow(view, (int) (width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(android.R.style.Animation_Dialog);

        // setElevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            pw.setElevation(2 * scale);
        }

        final ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setDividerHeight(0);
        // A row click forwards to the listener, when one is set, and then closes the popup.
        listView.setOnItemClickListener((parent, view12, position, id) -> {
            if (listener != null) {
                listener.onItemClick(parent, view12, position, id);
            }
            pw.dismiss();
        });
        listView.setAdapter(new ArrayAdapter<SheetItem>(context, 0, items) {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                SheetItem info = getItem(position);
                ImageView img;
                TextView tv;

                // New rows are inflated from dialog_item_layout. A non-zero listBack replaces the
                // default click background, and both cases get 13dp vertical and 10dp horizontal
                // padding.
                if (null == convertView) {
                    RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.dialog_item_layout, null);
                    convertView = layout;
                    img = (ImageView) layout.findViewById(R.id.img);
                    tv = (TextView) layout.findViewById(R.id.title);
                    if (listBack != 0) {
                        layout.setBackgroundResource(listBack);
                        int paddingV = (int) (13 * scale);
                        int paddingH = (int) (10 * scale);
                        layout.setPadding(paddingH, paddingV, paddingH, paddingV);
                    } else {
                        layout.setBackgroundResource(R.drawable.click_item_background);
                        int paddingV = (int) (13 * scale);
                        int paddingH = (int) (10 * scale);
                        layout.setPadding(paddingH, paddingV, paddingH, paddingV);
                    }

                } else {
                    RelativeLayout layout = (RelativeLayout) convertView;
                    img = (ImageView) layout.findViewById(R.id.img);
                    tv = (TextView) layout.findViewById(R.id.title);
                }
                if (info != null) {
                    // An icon of 0 means no image, so the image view is hidden. Recycled rows are
                    // switched back to visible when the new item has an icon.
                    if (0 == info.icon) {
                        img.setVisibility(View.GONE);
                    } else {
                        img.setVisibility(View.VISIBLE);
                        img.setBackgroundResource(info.icon);
                    }
                    tv.setTextColor(info.textColor);
                    tv.setText(info.text);
                }
                return convertView;
            }
        });
        // The sheet layout's title and cancel row are hidden because the popup is dismissed only
        // by a row click or an outside touch.
        view.findViewById(R.id.tip_title).setVisibility(View.GONE);
        view.findViewById(R.id.cancel).setVisibility(View.GONE);
        return pw;
    }

    /**
     * Titled variant: it uses dialog_confirm_two_1 and puts the title into that layout's sub_title
     * view.
     */
    public static AppDialog confirmTwo(Context context, String title, String content, String leftClickText,
                                       String rightClickText, final View.OnClickListener leftListener,
                                       final View.OnClickListener rightListener) {
        final AppDialog dialog = new AppDialog(context, R.layout.dialog_confirm_two_1, 0, 0);
        dialog.setCanceledOnTouchOutside(false);
        initConfirmTwoDialog(dialog, title, content, leftClickText, rightClickText, leftListener, rightListener);
        return dialog;
    }

    /**
     * Untitled variant: it uses dialog_confirm_two and passes a null title, so no sub_title lookup
     * happens.
     */
    public static AppDialog confirmTwo(Context context, String content, String leftClickText,
                                       String rightClickText, final View.OnClickListener leftListener,
                                       final View.OnClickListener rightListener) {
        final AppDialog dialog = new AppDialog(context, R.layout.dialog_confirm_two, 0, 0);
        dialog.setCanceledOnTouchOutside(false);
        initConfirmTwoDialog(dialog, null, content, leftClickText, rightClickText, leftListener, rightListener);
        return dialog;
    }

    /**
     * Shared wiring for both confirmTwo layouts. Note that content goes into tv_title, while title
     * goes into sub_title.
     */
    private static void initConfirmTwoDialog(final Dialog dialog, String title, String content, String leftClickText,
                                             String rightClickText, final View.OnClickListener leftListener,
                                             final View.OnClickListener rightListener) {
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            if (!TextUtils.isEmpty(content)) {
                tvTitle.setText(content);
            }
        }

        // Any non-null title is written, even an empty one, which clears the sub_title text.
        if (title != null) {
            TextView tvSubTitle = (TextView) dialog.findViewById(R.id.sub_title);
            tvSubTitle.setText(title);
        }
        TextView tvLeftClick = (TextView) dialog.findViewById(R.id.bt_cancel);

        if (tvLeftClick != null) {
            if (!TextUtils.isEmpty(leftClickText)) {
                tvLeftClick.setText(leftClickText);
            }

            tvLeftClick.setOnClickListener(v -> {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                dialog.dismiss();
            });
        }

        TextView tvRightClick = (TextView) dialog.findViewById(R.id.bt_confirm);
        if (tvRightClick != null) {
            if (!TextUtils.isEmpty(rightClickText)) {
                tvRightClick.setText(rightClickText);
            }

            // The right button dismisses only if the dialog is still showing. A right listener may
            // already have dismissed it, or opened something else, before this check runs.
            tvRightClick.setOnClickListener(v -> {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Centered wrap-content dialog for any layout; the caller finds and wires its views.
     */
    public static AppDialog customAppDialog(Context context, int layout) {
        return new AppDialog(context, layout, 0, 0);
    }

    /**
     * Shows one owner's name, phone, ID number and ID type, plus that owner's houses in a vertical
     * list. The confirm button does not dismiss. It tags the clicked view with house and phone
     * data for clickListener to read, while the close icon runs clickListenerDismiss and
     * dismisses.
     */
    public static AppDialog createConfirm(final Context context, String title, final HouseOwner houseOwner,
                                          final View.OnClickListener clickListener
            , final View.OnClickListener clickListenerDismiss) {
        final AppDialog dialog = new AppDialog(context, R.layout.dialog_confirm_commer, R.style.ActivityDialog,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.name)).setText(houseOwner.getShowName());
        ((TextView) dialog.findViewById(R.id.phone)).setText(houseOwner.getShowPhone());
        ((TextView) dialog.findViewById(R.id.commer_id)).setText(houseOwner.getShowIdNumber());
        ((TextView) dialog.findViewById(R.id.commer_id_type)).setText(houseOwner.getIdName(dialog.getContext()));
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.commer_message_rv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        ConfrimCommerAdapter adapter = new ConfrimCommerAdapter(R.layout
                .item_commer_owner_detail, houseOwner.getHouseList());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Each house row gets the same bottom gap, read once from the dimen before the decoration
        // is added.
        final int space = context.getResources().getDimensionPixelSize(R.dimen.commer_dialog_space_height_1);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = space;
            }
        });
        TextView tvRightClick = (TextView) dialog.findViewById(R.id.bt_confirm);
        if (tvRightClick != null) {
            // With no clickListener, the confirm button gets no handler at all.
            if (clickListener != null) {
                tvRightClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tags are taken from the first house only. With an empty or null house
                        // list, house_addr and house_id are tagged with empty strings. If
                        // getHouseName returns null, neither tag is set. The phone tag is set only
                        // when the phone is non-null.
                        String houseName = "";
                        String houseId = "";
                        if (houseOwner.getHouseList() != null && !houseOwner.getHouseList().isEmpty()) {
                            houseName = houseOwner.getHouseList().get(0).getHouseName();
                            houseId = houseOwner.getHouseList().get(0).getHouseUuid();
                        }
                        if (houseName != null) {
                            v.setTag(R.id.house_addr, houseName);
                            v.setTag(R.id.house_id, houseId);
                        }
                        if (houseOwner.getPhone() != null) {
                            houseId = houseOwner.getPhone();
                            v.setTag(R.id.house_phone, houseId);
                        }
                        clickListener.onClick(v);
                    }
                });
            }
        }

        // In this layout bt_cancel is a close icon, hence the ImageView cast.
        ImageView tvClose = (ImageView) dialog.findViewById(R.id.bt_cancel);
        if (tvClose != null) {
            tvClose.setOnClickListener(v -> {
                if (clickListenerDismiss != null) {
                    clickListenerDismiss.onClick(v);
                }
                dialog.dismiss();
            });
        }
        return dialog;
    }

    /**
     * Lets the user pick one owner from a list, in a fixed-size dialog set from dimens. Picking a
     * row closes this dialog and opens the single-owner createConfirm for that owner, passing both
     * listeners through unchanged.
     */
    public static AppDialog createConfirm(final Context context, String title, List<HouseOwner> list
            , final View.OnClickListener clickListener
            , final View.OnClickListener clickListenerDismiss) {
        final AppDialog dialog = new AppDialog(context, R.layout.dialog_select_commer, R.style.ActivityDialog,
                context.getResources().getDimensionPixelSize(R.dimen.commer_dialog_width_1),
                context.getResources().getDimensionPixelSize(R.dimen.commer_dialog_height3));
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.commer_message_rv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        final SelectCommerAdapter adapter = new SelectCommerAdapter(R.layout
                .item_commer_owners, list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        final int space = context.getResources().getDimensionPixelSize(R.dimen.commer_dialog_space_height);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first row gets a top gap, while every row gets a bottom gap, so the
                // spacing between and around rows is even.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = space;
                }
                outRect.bottom = space;
            }
        });

        adapter.setOnItemClickListener(new SelectCommerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list dialog is dismissed before the detail dialog is built and shown, so
                // only one of the two is on screen.
                dialog.dismiss();
                // position comes from SelectCommerAdapter and indexes the same list that was
                // passed to it.
                HouseOwner houseOwner = list.get(position);
                AppDialog confirmDialog = createConfirm(context,
                        context.getString(R.string.commer_message), houseOwner, clickListener,
                        clickListenerDismiss);
                confirmDialog.show();
            }
        });
        ImageView tvClose = (ImageView) dialog.findViewById(R.id.bt_cancel);
        if (tvClose != null) {
            tvClose.setOnClickListener(v -> {
                if (clickListenerDismiss != null) {
                    clickListenerDismiss.onClick(v);
                }
                dialog.dismiss();
            });
        }
        return dialog;
    }

    /**
     * Fixed-size dialog showing resId as the image's background with info text beneath it; the
     * close icon only dismisses.
     */
    public static AppDialog createDisplayInfo(final Context context, String info
            , int resId) {
        final AppDialog dialog = new AppDialog(context, R.layout.dialog_display_info, R.style.ActivityDialog,
                context.getResources().getDimensionPixelSize(R.dimen.commer_dialog_width_1),
                context.getResources().getDimensionPixelSize(R.dimen.commer_dialog_height3));
        dialog.setCanceledOnTouchOutside(false);
        ((ImageView) dialog.findViewById(R.id.iv_pic)).setBackgroundResource(resId);
        ((TextView) dialog.findViewById(R.id.info_text)).setText(info);
        ImageView bt = (ImageView) dialog.findViewById(R.id.bt_cancel);
        if (bt != null) {
            bt.setOnClickListener(v -> dialog.dismiss());
        }
        return dialog;
    }

    /**
     * Fixed-size notice with a title. The button is always shown, labelled with clickText or, when
     * that is empty, R.string.confirm2, and it runs the listener before dismissing.
     */
    public static AppDialog createNotice(Context context, String title, String content, String
                                                 clickText,
                                         final View.OnClickListener listener) {
        final AppDialog dialog = new AppDialog(context, R.layout.dialog_commmer_alert,
                context.getResources().getDimensionPixelSize(R.dimen.commer_dialog_width),
                context.getResources().getDimensionPixelSize(R.dimen.commer_dialog_height));
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_alert)).setText(content);

        TextView btnOk = (TextView) dialog.findViewById(R.id.bt_ok);
        // The divider line is always shown here, unlike alert, which shows it only when a button
        // is added.
        dialog.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        if (btnOk != null) {
            if (!TextUtils.isEmpty(clickText)) {
                btnOk.setText(clickText);
            } else {
                btnOk.setText(R.string.confirm2);
            }
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            });
        }

        return dialog;
    }

    /**
     * Same as createNotice without a title, sized with the commer_dialog_height2 dimen.
     */
    public static AppDialog createNormalNotice(Context context, String content, String
            clickText, final View.OnClickListener listener) {
        final AppDialog dialog = new AppDialog(context, R.layout.dialog_normal_alert,
                context.getResources().getDimensionPixelSize(R.dimen.commer_dialog_width),
                context.getResources().getDimensionPixelSize(R.dimen.commer_dialog_height2));
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.tv_alert)).setText(content);

        TextView btnOk = (TextView) dialog.findViewById(R.id.bt_ok);
        dialog.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        if (btnOk != null) {
            if (!TextUtils.isEmpty(clickText)) {
                btnOk.setText(clickText);
            } else {
                btnOk.setText(R.string.confirm2);
            }
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            });
        }

        return dialog;
    }

    /**
     * Updates the tv_alert text after creation, for example while a notice is showing. A null
     * content or a layout without tv_alert leaves the dialog unchanged.
     */
    public void setNoticeContent(String content) {
        TextView textView = (TextView) findViewById(R.id.tv_alert);
        if (textView != null && content != null) {
            textView.setText(content);
        }
    }

    /**
     * One row in bottomSheet or popupSheet. The adapters read text and textColor, and popupSheet
     * also reads icon, where 0 means no image.
     */
    public static class SheetItem {
        public int id;
        public int textColor;
        public String text;
        public int icon;

        /**
         * Sets id to 0 and leaves icon at its default of 0, so popupSheet hides the image for such
         * items.
         */
        public SheetItem(int textColor, String text) {
            this(0, textColor, text);
        }

        public SheetItem(int id, int textColor, String text) {
            this.id = id;
            this.textColor = textColor;
            this.text = text;
        }

        public SheetItem(int id, int textColor, String text, int icon) {
            this.id = id;
            this.textColor = textColor;
            this.text = text;
            this.icon = icon;
        }
    }

}
