/*
 * Shows a full-width, bottom-anchored dialog where the user sets a reduction on a chosen group of
 * unpaid charges, either as a fixed amount or as a percentage, optionally split evenly. show(list,
 * listener) stores the charges and listener, shows the window, inflates the layout, then runs
 * initView, initData and initListener in that order. initData builds a working setting from the
 * charges, requests the available reduction items over HTTP and fills the two selection grids.
 * Confirm copies the inputs into that setting and validates them. caleDiscount then writes a
 * per-charge setting with its own finalAmount onto each charge, or clears them on cancel,
 * dismisses and calls onSubmit.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeTempChargeIDAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeDiscountItemE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeDiscountSettingE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ChargeQueryDetailDiscountAlertDialog extends AlertDialog {

    private Activity activity;
    private LayoutInflater inflater;
    private OnActionListener listener;

    private View viewBackground;
    private ImageView imvClose;

    private TextView txvTitle;
    private RecyclerView gvDiscountItem;
    private RecyclerView gvDiscountType;
    private TextView txvDiscountTypeName;
    private RelativeLayout rllDiscountTypeAmount;
    private NumberRuleEditText edtAmount;
    private LinearLayout lnlDiscountTypeRate;
    private NumberRuleEditText edtRate;
    private TextView txvRateMinus;
    private TextView txvRateAdd;
    private LinearLayout lnlAverage;
    private CheckBox cbAverage;

    private Button btnCancel;
    private Button btnConfirm;

    /**
     * The charges given to show(); the calculation methods replace the DiscountSetting of these
     * same objects, so the caller sees the results through its own list.
     */
    private List<ChargeQueryUnpayE> lstChargeUnpay;
    /**
     * Working setting the inputs are written into; it is a clone of the charges' common setting or
     * a new one, never the charges' own instance.
     */
    private ChargeDiscountSettingE setting;

    /**
     * One Toast is kept and reused, so a new message replaces the text of the one on screen
     * instead of queueing behind it.
     */
    private Toast toast;
    private B_Charge bllOn;
    private HttpTask mHttpTask;

    /**
     * Replaced by a new adapter on each setDiscountItemAdapter call, so the selection is always
     * read from the current field.
     */
    private ChargeDiscountItemAdapter adpDiscountItem;
    private ChargeDiscountItemAdapter adpDiscountType;


    public ChargeQueryDetailDiscountAlertDialog(Activity ac) {
        super(ac, AlertDialog.THEME_TRADITIONAL);
        this.activity = ac;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void show() {
        // The window exists only after super.show(), so gravity, animation, keyboard mode and
        // width are set afterwards.
        super.show();

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);

        // 允许弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 软键盘默认隐藏，弹出时调整布局
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Makes the dialog span the full display width instead of the theme's default width.
        lp.width = display.getWidth();
        window.setAttributes(lp);
    }

    /**
     * A null or empty list only shows a toast and never opens the dialog, so every later method
     * may assume at least one charge.
     */
    public void show(List<ChargeQueryUnpayE> lstChargeUnpay, OnActionListener listener) {
        if (lstChargeUnpay == null || lstChargeUnpay.isEmpty()) {
            toastShow("请先勾选需要减免的费用");
            return;
        }

        this.lstChargeUnpay = lstChargeUnpay;
        this.listener = listener;

        // The window is shown before the content view is set and the views are bound. initView
        // must come before initData, which uses the views. initData must come before initListener,
        // which hooks into adpDiscountType created there.
        this.show();

        View view = inflater.inflate(R.layout.basic_dialog_charge_query_detail_discount, null);
        setContentView(view);

        initView(view);
        initData();
        initListener();
    }


    private void initView(View view) {
        viewBackground = view.findViewById(R.id.viewBackground);

        imvClose = (ImageView) view.findViewById(R.id.imvClose);
        txvTitle = (TextView) view.findViewById(R.id.txvTitle);

        // One decoration instance gives both three-column grids the same item spacing.
        ChargeTempChargeIDAdapter.SpaceItemDecoration spaceItemDecoration = new ChargeTempChargeIDAdapter.SpaceItemDecoration(Utils.dp2px(activity, 2.5f), Utils.dp2px(activity, 5f));
        gvDiscountItem = (RecyclerView) view.findViewById(R.id.gvDiscountItem);
        gvDiscountItem.setLayoutManager(new GridLayoutManager(activity, 3));
        gvDiscountItem.addItemDecoration(spaceItemDecoration);

        gvDiscountType = (RecyclerView) view.findViewById(R.id.gvDiscountType);
        gvDiscountType.setLayoutManager(new GridLayoutManager(activity, 3));
        gvDiscountType.addItemDecoration(spaceItemDecoration);

        txvDiscountTypeName = (TextView) view.findViewById(R.id.txvDiscountTypeName);
        rllDiscountTypeAmount = (RelativeLayout) view.findViewById(R.id.rllDiscountTypeAmount);
        edtAmount = (NumberRuleEditText) view.findViewById(R.id.edtAmount);
        // The amount field is set to 4 integer and 2 fraction digits. The rate field below uses 3
        // and 0, which fits a whole-number percentage up to 100.
        edtAmount.setIntegerNum(4);
        edtAmount.setFloatNum(2);
        edtAmount.setIsShowToast(false);

        lnlDiscountTypeRate = (LinearLayout) view.findViewById(R.id.lnlDiscountTypeRate);
        edtRate = (NumberRuleEditText) view.findViewById(R.id.edtRate);
        edtRate.setIntegerNum(3);
        edtRate.setFloatNum(0);
        edtRate.setIsShowToast(false);
        txvRateMinus = (TextView) view.findViewById(R.id.txvRateMinus);
        txvRateAdd = (TextView) view.findViewById(R.id.txvRateAdd);

        lnlAverage = (LinearLayout) view.findViewById(R.id.lnlAverage);
        cbAverage = (CheckBox) view.findViewById(R.id.cbAverage);

        btnCancel = (Button) view.findViewById(R.id.btnCancel);

        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        // The confirm label depends only on the static discount mode; mode 3 gets a different
        // caption.
        btnConfirm.setText(ChargeDiscountSettingE.getDiscountMode() == 3 ? "发起流程" : "确定");

    }

    private void initData() {
        // 如果费用数组中的减免设置均相同，则使用此减免设置，否则新建一个减免设置
        this.setting = null;
        // Safe to take index 0 because show() rejects an empty list.
        ChargeDiscountSettingE tempSetting = lstChargeUnpay.get(0).DiscountSetting;

        boolean isSameSetting = true;
        for (ChargeQueryUnpayE entity : lstChargeUnpay) {
            // A charge differs when either setting is null or the two are not equal, unless both
            // are null. Example: [A, A] keeps A; [A, null] falls through to a new setting; [null,
            // null] counts as the same but yields null, so a new setting is made too.
            if ((entity.DiscountSetting == null || tempSetting == null || !entity.DiscountSetting.equals(tempSetting))
                    && !(entity.DiscountSetting == null && tempSetting == null)) {
                isSameSetting = false;
                break;
            }
        }

        if (isSameSetting) {
            setting = tempSetting == null ? null : tempSetting.clone();
        }

        if (setting == null) {
            // A new setting starts in amount mode, type 1.
            setting = new ChargeDiscountSettingE();
            setting.DiscountType = 1;
        }

        // Must run after setting is non-null, because setDiscountItemAdapter reads and may fill
        // setting.DiscountItemID.
        setDiscountItem();

        List<ChargeDiscountItemE> list = new ArrayList<>();
        // IDs 1 and 2 are the values the rest of the class tests: 2 means by rate, anything else
        // means by amount.
        list.add(new ChargeDiscountItemE(1, "按金额"));
        list.add(new ChargeDiscountItemE(2, "按比例"));

        adpDiscountType = new ChargeDiscountItemAdapter(activity, list, setting.DiscountType);
        gvDiscountType.setAdapter(adpDiscountType);

        // setDiscountType also resets the average checkbox, so the stored IsAverage has to be
        // applied after it, as done below.
        setDiscountType(setting.DiscountType);
        // Only positive stored values are prefilled; a zero leaves the field empty so the user
        // sees the hint.
        if (setting.DiscountAmount > 0)
            edtAmount.setText(Utils.getRound(setting.DiscountAmount, 2));
        if (setting.DiscountRate > 0)
            edtRate.setText(Utils.getRound(setting.DiscountRate, 0));
        cbAverage.setChecked(setting.IsAverage == 1);
    }

    private void initListener() {
        // Closing by the background or the close icon dismisses without touching the charges or
        // calling the listener.
        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only the type grid reacts to taps at once. The item grid's choice is read only when
        // confirm is pressed.
        adpDiscountType.setOnItemClickListener(new ChargeDiscountItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(long typeId) {
                setDiscountType(typeId);
            }
        });

        txvRateMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text counts as 0. The value drops by 10 and is clamped at 0, e.g. 25 gives
                // 15 and 5 gives 0. Text that does not parse makes Double.valueOf throw.
                String strRate = edtRate.getText().toString().trim();
                double rate = TextUtils.isEmpty(strRate) ? 0 : Double.valueOf(strRate);
                rate -= 10;

                edtRate.setText(Utils.getRound(rate > 0 ? rate : 0, 0));
                // Keeps the cursor at the end after the text is replaced.
                edtRate.setSelection(edtRate.getText().toString().length());
            }
        });

        // Same step of 10 upwards, clamped at 100, e.g. 95 gives 100.
        txvRateAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strRate = edtRate.getText().toString().trim();
                double rate = TextUtils.isEmpty(strRate) ? 0 : Double.valueOf(strRate);
                rate += 10;

                edtRate.setText(Utils.getRound(rate < 100 ? rate : 100, 0));
                edtRate.setSelection(edtRate.getText().toString().length());
            }
        });

        lnlAverage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAverage.setChecked(!cbAverage.isChecked());
            }
        });

        // Cancel asks for confirmation first; accepting clears every charge's reduction through
        // caleDiscount(null).
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提醒");
                builder.setMessage("确定撤销减免？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        caleDiscount(null);
                    }
                });
                builder.show();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays 0 or below when no item was preselected and none has loaded, so confirming
                // is refused until the request fills the grid.
                setting.DiscountItemID = adpDiscountItem.getSelected();
                if (setting.DiscountItemID <= 0) {
                    toastShow("无减免类型");
                    return;
                }

                setting.DiscountType = adpDiscountType.getSelected();
                if (setting.DiscountType == 2) {
                    String rate = edtRate.getText().toString().trim();
                    // The fields are written before validation, so a rejected attempt leaves its
                    // values in the working setting. The 100 for empty text never reaches
                    // caleDiscount, because the empty check returns first.
                    setting.DiscountRate = TextUtils.isEmpty(rate) ? 100 : Double.valueOf(rate);
                    setting.DiscountAmount = 0;

                    if (TextUtils.isEmpty(rate)) {
                        toastShow("请输入减免比例");
                        return;
                    }

                    // Accepted rate range is above 0 up to 100 inclusive.
                    if (setting.DiscountRate <= 0 || setting.DiscountRate > 100) {
                        toastShow("无效的减免比例");
                        return;
                    }
                } else {
                    String amount = edtAmount.getText().toString().trim();
                    setting.DiscountAmount = TextUtils.isEmpty(amount) ? 0 : Double.valueOf(amount);
                    setting.DiscountRate = 0;

                    if (TextUtils.isEmpty(amount)) {
                        toastShow("请输入减免金额");
                        return;
                    }

                    if (setting.DiscountAmount <= 0) {
                        toastShow("无效的减免金额");
                        return;
                    }

                    // The amount may not exceed the payable total of the selected charges, the
                    // same total the rate mode uses as its base.
                    if (setting.DiscountAmount > getTotalAmount()) {
                        toastShow("减免金额不可超过总价");
                        return;
                    }
                }

                setting.IsAverage = cbAverage.isChecked() ? 1 : 0;
                caleDiscount(setting);
            }
        });
    }


    /**
     * The grid is shown empty at once, then filled when the request succeeds. The list instance is
     * captured by the callback, cleared and refilled there, and given to a new adapter.
     */
    private void setDiscountItem() {
        final List<ChargeDiscountItemE> lstChargeDiscountItem = new ArrayList<>();
        setDiscountItemAdapter(lstChargeDiscountItem);
        bllOn = new B_Charge();

        mHttpTask = new HttpTask(activity, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData responseData, String callbackMode) {
                // A null or empty Record leaves the empty grid and the current selection as they
                // are.
                if (responseData.Record != null && !responseData.Record.isEmpty()) {

                    List<ChargeDiscountItemE> list = JSON.parseArray(responseData.Record.toString(), ChargeDiscountItemE.class);

                    lstChargeDiscountItem.clear();
                    lstChargeDiscountItem.addAll(list);
                    setDiscountItemAdapter(lstChargeDiscountItem);
                }
            }

            @Override
            public void onHttpFailure(BaseResponseData responseData, String cnMode) {
                // The error text is shown only when a response object came back.
                if (responseData != null)
                    toastShow(responseData.NWErrMsg);
            }

            @Override
            public void onHttpFinish() {
            }
        });

        BaseRequestBean mRequestBean = new BaseRequestBean();
        mRequestBean.t = bllOn;
        // The request payload is built for the logged-in user's ID.
        mRequestBean.Data = bllOn.getDiscountType(LocalStoreSingleton.getInstance().getUserId());

        mHttpTask.cancelAllRequests();
        mHttpTask.doRequest(mRequestBean);
    }

    /**
     * When no item is selected yet, the first loaded item becomes the selection. No click listener
     * is attached to this adapter; its selection is read on confirm.
     */
    private void setDiscountItemAdapter(List<ChargeDiscountItemE> list) {
        if (setting.DiscountItemID <= 0 && !list.isEmpty()) {
            setting.DiscountItemID = list.get(0).DiscountTypeID;
        }

        adpDiscountItem = new ChargeDiscountItemAdapter(activity, list, setting.DiscountItemID);
        gvDiscountItem.setAdapter(adpDiscountItem);
    }

    /**
     * Swaps the input shown for the mode and focuses it. It also forces the average checkbox: on
     * for rate, off for amount, so switching type overrides what the user ticked.
     */
    private void setDiscountType(long typeId) {
        if (typeId == 2) {
            txvDiscountTypeName.setText("减免比例");
            rllDiscountTypeAmount.setVisibility(View.GONE);
            lnlDiscountTypeRate.setVisibility(View.VISIBLE);
            edtRate.requestFocus();
            cbAverage.setChecked(true);
        } else {
            txvDiscountTypeName.setText("减免金额");
            lnlDiscountTypeRate.setVisibility(View.GONE);
            rllDiscountTypeAmount.setVisibility(View.VISIBLE);
            edtAmount.requestFocus();
            cbAverage.setChecked(false);
        }
    }

    private void toastShow(String message) {
        if (toast == null) {
            toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }


    /**
     * The parameter shadows the field. Null clears all charges. Otherwise rate mode is type 2 and
     * any other type is amount mode, each with an evenly split or a distributed variant. Only the
     * even amount split can refuse, and it keeps the dialog open; all other paths dismiss and
     * notify.
     */
    private void caleDiscount(ChargeDiscountSettingE setting) {

        if (setting == null) {
            for (ChargeQueryUnpayE entity : lstChargeUnpay) {
                entity.DiscountSetting = null;
            }
        } else {
            if (setting.DiscountType == 2) {
                if (setting.IsAverage == 1) {
                    caleRateAvg(setting);
                } else {
                    caleRate(setting);
                }
            } else {
                if (setting.IsAverage == 1) {
                    if (!caleAmountAvg(setting))
                        return;
                } else {
                    caleAmount(setting);
                }
            }
        }

        dismiss();

        if (listener != null) {
            listener.onSubmit(ChargeQueryDetailDiscountAlertDialog.this);
        }
    }

    /**
     * The whole amount becomes the pool that discountDesc hands out over the charges in list
     * order.
     */
    private void caleAmount(ChargeDiscountSettingE setting) {
        setting.finalAmount = setting.DiscountAmount;
        discountDesc(setting);
    }

    /**
     * Gives every charge the same share and refuses when any bill is smaller than that share or
     * the share has more than two decimals.
     */
    private boolean caleAmountAvg(ChargeDiscountSettingE setting) {
        double finalAmount = setting.DiscountAmount;
        double splitAmount = finalAmount / lstChargeUnpay.size();
        for (ChargeQueryUnpayE entity : lstChargeUnpay) {
            if (entity.BillAmount < splitAmount) {
                toastShow("无法分摊处理，建议不使用平均分摊！\n原因：分摊后的平均减免金额大于某条费用金额");
                return false;
            }
        }

        // Counts the digits after the point in the double's string form. Example: 10/4 = 2.5 gives
        // 1 and passes; 100/3 = 33.333333333333336 gives 14 and is refused. A whole share like 5.0
        // counts as 1.
        int decimalDigits = ("" + splitAmount).length() - ("" + splitAmount).indexOf(".") - 1;
        if (decimalDigits > 2) {
            toastShow("无法分摊处理，建议不使用平均分摊！\n原因：减免金额平均分摊后小数位数过多，会造成误差");
            return false;
        }

        // Each charge gets its own clone of the setting carrying the same share as its
        // finalAmount.
        for (int i = lstChargeUnpay.size() - 1; i >= 0; i--) {
            ChargeQueryUnpayE entity = lstChargeUnpay.get(i);
            entity.DiscountSetting = setting.clone();
            entity.DiscountSetting.finalAmount = splitAmount;
        }
        return true;
    }

    /**
     * The rate applies to the payable total, rounded to 2 decimals, e.g. a total of 250 at 30
     * gives 75, which is then handed out in list order.
     */
    private void caleRate(ChargeDiscountSettingE setting) {
        setting.finalAmount = Double.valueOf(Utils.getRound(getTotalAmount() * setting.DiscountRate / 100, 2));
        discountDesc(setting);
    }

    /**
     * Each charge is reduced by the rate applied to its own bill, rounded to 2 decimals, e.g.
     * bills of 100 and 60 at 30 give 30 and 18. No check can fail here.
     */
    private void caleRateAvg(ChargeDiscountSettingE setting) {
        for (int i = 0; i < lstChargeUnpay.size(); i++) {
            ChargeQueryUnpayE entity = lstChargeUnpay.get(i);

            entity.DiscountSetting = setting.clone();
            entity.DiscountSetting.finalAmount = Double.valueOf(Utils.getRound(entity.BillAmount * entity.DiscountSetting.DiscountRate / 100, 2));
        }
    }

    /**
     * Hands out setting.finalAmount greedily in list order, each charge taking at most its bill,
     * and uses up the pool on the passed setting. Example: a pool of 150 over bills 100, 80 and 40
     * gives 100, 50 and 0.
     */
    private void discountDesc(ChargeDiscountSettingE setting) {
        for (int i = 0; i < lstChargeUnpay.size(); i++) {
            ChargeQueryUnpayE entity = lstChargeUnpay.get(i);
            if (setting.finalAmount > 0) {
                // The clone briefly carries the running pool value; the next lines overwrite its
                // finalAmount with this charge's share.
                entity.DiscountSetting = setting.clone();

                if (entity.BillAmount >= setting.finalAmount) {
                    entity.DiscountSetting.finalAmount = setting.finalAmount;
                    setting.finalAmount = 0;
                } else {
                    entity.DiscountSetting.finalAmount = entity.BillAmount;
                    // Subtracting through decimal strings keeps the carried remainder free of
                    // binary rounding drift, e.g. 0.3 minus 0.1 stays exactly 0.2.
                    setting.finalAmount = new BigDecimal("" + setting.finalAmount).subtract(new BigDecimal("" + entity.DiscountSetting.finalAmount)).doubleValue();
                }
            } else {
                entity.DiscountSetting = setting.clone();
                entity.DiscountSetting.finalAmount = 0;
            }
        }
    }


    /**
     * Payable total of the selected charges, used as the amount cap and as the base for the rate
     * mode.
     */
    private double getTotalAmount() {
        return ChargePayUtils.getPayAmount(lstChargeUnpay, false);
    }


    /**
     * Called after the dialog is dismissed and the charges' settings have been updated or cleared.
     */
    public interface OnActionListener {
        void onSubmit(Dialog dialog);
    }

    /**
     * Single-selection grid adapter used for both the reduction items and the amount/rate choice.
     * Selection is held as an ID, not a position.
     */
    public static class ChargeDiscountItemAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private Context context;

        private List<ChargeDiscountItemE> list;
        /**
         * May match no item, e.g. 0 before anything is chosen; then no cell is highlighted.
         */
        private long selectedChargeDiscountItemID;
        private OnItemClickListener listener;

        public ChargeDiscountItemAdapter(Context context, List<ChargeDiscountItemE> list, long selectedChargeDiscountItemID) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
            this.selectedChargeDiscountItemID = selectedChargeDiscountItemID;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.basic_grid_item_charge_temp_charge_id, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder h = (ViewHolder) holder;
            final ChargeDiscountItemE entity = list.get(position);
            if (getIsSelected(entity)) {
                showSelectedView(h, entity.DiscountTypeName);
            } else {
                showUnSelectedView(h, entity.DiscountTypeName);
            }

            h.cdvBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Takes the ID of the tapped row, then rebinds every row so the highlight
                    // moves, then tells the listener.
                    selectedChargeDiscountItemID = list.get(position).DiscountTypeID;
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onItemClick(selectedChargeDiscountItemID);
                    }
                }
            });
        }


        private void showUnSelectedView(ViewHolder h, String content) {
            h.cdvBackground.setBackgroundResource(R.drawable.basic_text_corner_boder_666);
            h.txvName.setTextColor(Color.parseColor("#333333"));
            h.txvName.setText(content);
        }

        private void showSelectedView(ViewHolder h, String content) {
            h.cdvBackground.setBackgroundResource(R.drawable.tab_bg_with_main_color);
            h.txvName.setTextColor(context.getResources().getColor(R.color.MainColor));
            h.txvName.setText(content);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Null entries are never shown as selected.
         */
        private boolean getIsSelected(ChargeDiscountItemE entity) {
            return entity != null && entity.DiscountTypeID == selectedChargeDiscountItemID;
        }

        /**
         * Returns the stored ID even when no item in the list has it.
         */
        public long getSelected() {
            return selectedChargeDiscountItemID;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public interface OnItemClickListener {
            public void onItemClick(long id);
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            public CardView cdvBackground;
            public TextView txvName;

            public ViewHolder(View itemView) {
                super(itemView);
                cdvBackground = (CardView) itemView.findViewById(R.id.cdvBackground);
                txvName = (TextView) itemView.findViewById(R.id.txvName);
            }
        }
    }

}
