/*
 * Collects invoice details for a set of paid charge orders in a bottom-anchored dialog and returns
 * them as a ChargePayBillE through OnActionListener. show(...) stores the orders, listener, mode
 * and bill type, then create() shows the window, inflates the layout, fills the form from the
 * first order and sums the billable and non-billable amounts. The bill-title field is an
 * AutoCompleteTextView whose filter sends a title-history request through the shared HttpTask, and
 * the success callback refills its adapter. A Boolean tag on that field decides whether the next
 * filter pass queries, so text set by code does not start a request. dismiss cancels any pending
 * request.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChargePayBillPrintAlertDialog extends AlertDialog {
    private Activity activity;
    private List<ChargePayOrderDetailE> lstOrder;
    private TextView txvTitle;
    private TextView txvClose;
    private LinearLayout lnlOrderAmount;
    private TextView txvOrderAmount;
    private TextView txvNotBillAmount;
    private ImageView imvNotBillAmount;
    private LinearLayout lnlKPRUserNameAndFHRUserName;
    private EditText edtKPRUserName;
    private EditText edtFHRUserName;
    private AutoCompleteTextView edtBillTitle;
    private EditText edtCustomerTaxCode;
    private EditText edtCustomerAddressPhone;
    private EditText edtCustomerBankAccount;
    private EditText edtBillRemark;
    private OnActionListener listener;
    /**
     * Mode 1 makes the dialog cancelable and slides it in from the bottom. Mode 3 hides the close
     * icon. Any other value leaves it non-cancelable, and the close icon asks for confirmation
     * first.
     */
    private int billMode;
    /**
     * ParamFlag selects the electronic-invoice branch, ParamValueName goes into the title text,
     * and ParamValue is copied into the submitted bill.
     */
    private ParamDicE billType;
    /**
     * Set once in the constructor from the company ID; when true, the issuer and reviewer row
     * stays visible and both names are required.
     */
    private boolean isHengDa;
    /**
     * Read from app setting 62. With 0 (and isHengDa false) the issuer/reviewer row is hidden;
     * with 1 empty names default to the current user and both become required.
     */
    private int isShow;//开票人是否可输入
    /**
     * When true the bill-title field cannot take focus, so the title cannot be typed or searched.
     */
    private boolean isLvCheng;
    /*获取历史发票抬头相关*/
    private B_ChargePay bllOn;
    /**
     * Created in initBillTitleView. Each new query and dismiss() cancel whatever is still pending
     * on it.
     */
    private HttpTask mHttpTask;

    public interface OnActionListener {
        void confirm(ChargePayBillE bill);
    }

    public ChargePayBillPrintAlertDialog(Activity activity) {
        super(activity, android.app.AlertDialog.THEME_TRADITIONAL);
        this.activity = activity;
        // The company ID and setting are read once here, so these flags stay fixed for the
        // dialog's lifetime.
        isHengDa = "197".equals(LocalStoreSingleton.getInstance().getCompanyID());
        isLvCheng = "2".equals(LocalStoreSingleton.getInstance().getCompanyID());
        isShow = LocalStoreSingleton.getInstance().getAppSettingByIndex(62);
    }

    /**
     * Use this instead of the plain show(). The fields must be set before create() because
     * setDialogView reads lstOrder.get(0) and billType, so lstOrder needs at least one order and
     * billType must be non-null.
     */
    public void show(final List<ChargePayOrderDetailE> lstOrder, final OnActionListener listener, int billMode, ParamDicE billType) {
        this.lstOrder = lstOrder;
        this.listener = listener;
        this.billMode = billMode;
        this.billType = billType;
        create();
    }

    /**
     * True only when the bill type's flag is "LOCAL_DIANZIFAPIAO". It hides the extra
     * electronic-invoice rows when false and turns on the distinct-names check in submit when
     * true.
     */
    private boolean isDianZiFaPiao() {
        return "LOCAL_DIANZIFAPIAO".equals(this.billType.ParamFlag);
    }

    /**
     * Shows the window first and then sets the inflated layout as its content. It applies the
     * cancel rules for billMode and stretches the window to full display width at the bottom.
     */
    @Override
    public void create() {
        show();

        View view = LayoutInflater.from(this.activity).inflate(R.layout.basic_dialog_charge_pay_print_bill, null);

        setDialogView(view);
        setContentView(view);
        setViewCancelable(view, this.billMode);

        Window window = this.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts inside this AlertDialog bring up the
        // soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(this.billMode == 1 ? R.style.PopupMenuAnimBottomInBottomOut : 0);
        // Resizing keeps the form fields above the keyboard, and the keyboard starts hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Display d = this.activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setAttributes(p);
    }

    @Override
    public void dismiss() {
        // Stops outstanding title-history requests when the dialog closes. The success callback
        // also checks isShowing() before touching the adapter.
        if (this.mHttpTask != null) {
            this.mHttpTask.cancelAllRequests();
        }
        super.dismiss();
    }

    private void setDialogView(View view) {
        // The first order supplies the default form values. Every order counts toward the amount
        // totals.
        final ChargePayOrderDetailE order = this.lstOrder.get(0);

        this.txvTitle = view.findViewById(R.id.txvTitle);
        this.txvClose = view.findViewById(R.id.txvClose);
        this.lnlOrderAmount = view.findViewById(R.id.lnlOrderAmount);
        this.txvOrderAmount = view.findViewById(R.id.txvOrderAmount);
        this.txvNotBillAmount = view.findViewById(R.id.txvNotBillAmount);
        this.imvNotBillAmount = view.findViewById(R.id.imvNotBillAmount);
        this.lnlKPRUserNameAndFHRUserName = view.findViewById(R.id.lnlKPRUserNameAndFHRUserName);
        this.edtKPRUserName = view.findViewById(R.id.edtKPRUserName);
        this.edtFHRUserName = view.findViewById(R.id.edtFHRUserName);
        this.edtBillTitle = view.findViewById(R.id.edtBillTitle);
        // Must follow the lookup of edtBillTitle, because it configures that view and also creates
        // bllOn and mHttpTask.
        initBillTitleView();
        this.edtCustomerTaxCode = view.findViewById(R.id.edtCustomerTaxCode);
        this.edtCustomerAddressPhone = view.findViewById(R.id.edtCustomerAddressPhone);
        this.edtCustomerBankAccount = view.findViewById(R.id.edtCustomerBankAccount);
        this.edtBillRemark = view.findViewById(R.id.edtBillRemark);

        this.txvTitle.setText("开具" + this.billType.ParamValueName);

        // 如果不是电子发票，则隐藏电子发票相关的若干项
        if (!this.isDianZiFaPiao()) {
            view.findViewById(R.id.lnlDianZiFaPiaoView1).setVisibility(View.GONE);
            view.findViewById(R.id.lnlDianZiFaPiaoView2).setVisibility(View.GONE);
        }

        // Index 0 is the billable total and index 1 the non-billable total. For example, billable
        // orders of 100 and 20 plus a non-billable order of 30 give [120, 30].
        double[] lstAmount = getCanOrNotBillAmount();
        double OrderAmount = lstAmount[0], NotBillAmount = lstAmount[1];

        this.txvOrderAmount.setText("¥" + Utils.getRound(OrderAmount, 2));

        // The non-billable note and its icon appear only when that total is above zero.
        if (NotBillAmount > 0) {
            this.txvNotBillAmount.setText(Html.fromHtml("不可开票金额<font color='#FF6600'>" + Utils.getRound(NotBillAmount, 2) + "</font>元"));
        } else {
            this.txvNotBillAmount.setVisibility(View.GONE);
            this.imvNotBillAmount.setVisibility(View.GONE);
        }

        // 开票人设置不可输入的时候,隐藏开票人和复核人信息。
        if (!isHengDa && isShow == 0) {
            this.lnlKPRUserNameAndFHRUserName.setVisibility(View.GONE);
        }

        // Empty issuer or reviewer names default to the logged-in user's name. This writes into
        // the first order object itself, not just into the field.
        if (isShow == 1 && !isHengDa) {
            if (TextUtils.isEmpty(order.KPRUserName))
                order.KPRUserName = LocalStoreSingleton.getInstance().getUserName();
            if (TextUtils.isEmpty(order.FHRUserName))
                order.FHRUserName = LocalStoreSingleton.getInstance().getUserName();
        }

        this.edtKPRUserName.setText(order.KPRUserName);
        this.edtFHRUserName.setText(order.FHRUserName);
        // Falls back to the customer name when the order has no saved invoice title.
        String billTitle = TextUtils.isEmpty(order.BillRise) ? order.CustomerName : order.BillRise;
        // Set to false before setText, so the filter pass caused by this text only flips the tag
        // back to true and does not query the title history.
        this.edtBillTitle.setTag(false);
        this.edtBillTitle.setText(billTitle);
        // With isLvCheng the title keeps the prefilled value and no suggestion search can be
        // typed.
        this.edtBillTitle.setFocusable(!isLvCheng);
        this.edtBillTitle.setFocusableInTouchMode(!isLvCheng);
        this.edtCustomerTaxCode.setText(order.CustomerTaxCode);
        this.edtCustomerAddressPhone.setText(order.CustomerAddressPhone);
        this.edtCustomerBankAccount.setText(order.CustomerBankAccount);
        this.edtBillRemark.setText(order.BillRemark);

        // Puts the cursor after the prefilled text in each field.
        this.edtBillTitle.setSelection(this.edtBillTitle.getText().length());
        this.edtCustomerTaxCode.setSelection(this.edtCustomerTaxCode.getText().length());
        this.edtCustomerAddressPhone.setSelection(this.edtCustomerAddressPhone.getText().length());
        this.edtCustomerBankAccount.setSelection(this.edtCustomerBankAccount.getText().length());
        this.edtBillRemark.setSelection(this.edtBillRemark.getText().length());

        // Tapping the amount row opens the per-charge-item breakdown of the same orders.
        this.lnlOrderAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargePayBillPrintInfoAlertDialog billPrintInfoAlertDialog = new ChargePayBillPrintInfoAlertDialog(activity);
                billPrintInfoAlertDialog.show(lstOrder);
            }
        });

        // Tapping this view runs submit(). The dialog stays open afterwards, and closing it is
        // left to the listener or the close controls.
        this.txvClose.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
    }

    /**
     * Only mode 1 is cancelable. Then the background tap and the close icon dismiss at once;
     * otherwise the background tap does nothing and the icon asks first. In mode 3 the icon is
     * hidden, so the dialog has no close control of its own.
     */
    private void setViewCancelable(View view, int billMode) {
        final boolean isCancelable = billMode == 1;

        // setCancelable also decides whether the back key closes the dialog.
        this.setCancelable(isCancelable);

        View viewBackground = view.findViewById(R.id.viewBackground);
        ImageView imvClose = view.findViewById(R.id.imvClose);

        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelable) {
                    dismiss();
                }
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelable) {
                    dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提醒");
                    builder.setMessage("确定要关闭吗？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        if (billMode == 3) {
            imvClose.setVisibility(View.GONE);
        }
    }

    /**
     * Splits PaidChargeSum by each order's getIsBillEnable(). An empty order list gives [0, 0].
     */
    private double[] getCanOrNotBillAmount() {
        double[] lstAmount = new double[]{0, 0};

        for (ChargePayOrderDetailE order : this.lstOrder) {
            if (order.getIsBillEnable()) {
                lstAmount[0] += order.PaidChargeSum;
            } else {
                lstAmount[1] += order.PaidChargeSum;
            }
        }

        return lstAmount;
    }

    /**
     * Copies the trimmed field values into a new bill and then checks three things in order: the
     * title is not empty, issuer and reviewer are given when isShow is 1 or isHengDa, and for an
     * electronic invoice the two names differ. The first failed check shows a toast and returns
     * without calling the listener.
     */
    private void submit() {
        ChargePayBillE bill = new ChargePayBillE();

        bill.KPRUserName = this.edtKPRUserName.getText().toString().trim();
        bill.FHRUserName = this.edtFHRUserName.getText().toString().trim();
        bill.BillRise = this.edtBillTitle.getText().toString().trim();
        bill.CustomerTaxCode = this.edtCustomerTaxCode.getText().toString().trim();
        bill.CustomerAddressPhone = this.edtCustomerAddressPhone.getText().toString().trim();
        bill.CustomerBankAccount = this.edtCustomerBankAccount.getText().toString().trim();
        bill.BillRemark = this.edtBillRemark.getText().toString().trim();
        bill.BillType = this.billType.ParamValue;

        if (TextUtils.isEmpty(bill.BillRise)) {
            Toast.makeText(activity, "发票抬头不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (isShow == 1 || isHengDa) {
            if (TextUtils.isEmpty(bill.KPRUserName) || TextUtils.isEmpty(bill.FHRUserName)) {
                Toast.makeText(activity, "开票人和复核人不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // An electronic invoice needs different issuer and reviewer names; the earlier check may
        // be skipped, so empty names are not compared here.
        if (this.isDianZiFaPiao()) {
            if (!TextUtils.isEmpty(bill.KPRUserName) && bill.KPRUserName.equals(bill.FHRUserName)) {
                Toast.makeText(activity, "开票人和复核人不能相同", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // With no listener the validated bill is dropped.
        if (this.listener != null) {
            this.listener.confirm(bill);
        }
    }

    /**
     * Cancels the previous request before each new one, so only the answer for the latest key
     * arrives. An empty key only cancels. The request carries bllOn as t and the body built by
     * getBillHistory(key) as Data.
     */
    private void runRunnableGetBillHistory(String key) {
        this.mHttpTask.cancelAllRequests();

        if (!TextUtils.isEmpty(key)) {
            BaseRequestBean mRequest = new BaseRequestBean();
            mRequest.t = this.bllOn;
            mRequest.Data = this.bllOn.getBillHistory(key);
            this.mHttpTask.doRequest(mRequest);
        }
    }

    private void initBillTitleView() {
        this.edtBillTitle.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A threshold of 1 starts filtering, and with it a history query, from the first typed
        // character.
        this.edtBillTitle.setThreshold(1);

        // The adapter starts empty and is filled only by the HTTP success callback below.
        final BillAdapter adapter = new BillAdapter(activity, new ArrayList<ChargePayBillE>(), this.edtBillTitle);
        this.edtBillTitle.setAdapter(adapter);

        this.edtBillTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BillAdapter adapter = (BillAdapter) edtBillTitle.getAdapter();

                if (adapter != null) {
                    ChargePayBillE contract = adapter.getItem(position);

                    // Tag false again so that setting the picked title does not start another
                    // query. The tax code, address/phone and bank account are then copied from the
                    // chosen history record.
                    edtBillTitle.setTag(false);
                    edtBillTitle.setText(contract.BillTitle);
                    edtBillTitle.setSelection(edtBillTitle.getText().length());

                    edtCustomerTaxCode.setText(contract.CustomerTaxCode);
                    edtCustomerAddressPhone.setText(contract.CustomerAddressPhone);
                    edtCustomerBankAccount.setText(contract.CustomerBankAccount);
                }
            }
        });

        this.bllOn = new B_ChargePay();
        this.mHttpTask = new HttpTask(this.activity, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpFailure(BaseResponseData result, String taskFlag) {

            }

            @Override
            public void onHttpSuccess(BaseResponseData result, String taskFlag) {
                // Only responses tagged with task flag "5123" are handled. A null or empty Record
                // gives an empty list, which clears the suggestions.
                if (taskFlag.equals("5123")) {
                    List records = result.Record;
                    List<ChargePayBillE> lstBillTitle = records != null && !records.isEmpty() ? JSON.parseArray(records.toString(), ChargePayBillE.class) : new ArrayList<>();
                    BillAdapter adapter = (BillAdapter) edtBillTitle.getAdapter();

                    // Skips the update once the dialog is no longer showing.
                    if (adapter != null && isShowing()) {
                        adapter.notifyDataSetChanged(lstBillTitle);
                    }
                }
            }

            @Override
            public void onHttpFinish() {

            }
        });
    }

    /**
     * Holds the title suggestions. Its filter is used only to trigger the network query:
     * performFiltering returns null and publishResults does nothing, so the list changes only
     * through notifyDataSetChanged(List).
     */
    private class BillAdapter extends BaseAdapter implements Filterable {
        private Context context;
        private List<ChargePayBillE> list;
        private AutoCompleteTextView acTextView;

        public BillAdapter(Context context, List<ChargePayBillE> list, AutoCompleteTextView acTextView) {
            this.context = context;
            this.list = list;
            this.acTextView = acTextView;
        }

        /**
         * Replaces the contents of the same list the adapter reads, then refreshes the drop-down.
         */
        public void notifyDataSetChanged(List<ChargePayBillE> lstBillTitle) {
            this.list.clear();
            this.list.addAll(lstBillTitle);

            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public ChargePayBillE getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChargePayBillE item = this.getItem(position);

            TextView txv = new TextView(this.context);

            txv.setTextColor(Color.BLACK);
            txv.setTextSize(14);
            txv.setGravity(Gravity.CENTER_VERTICAL);
            txv.setMinHeight(Utils.dp2px(this.context, 40));
            int padding = Utils.dp2px(this.context, 5);
            // Horizontal padding is twice the vertical: 10dp at the sides and 5dp at the top and
            // bottom.
            txv.setPadding(padding * 2, padding, padding * 2, padding);
            // Highlights the currently typed key inside each suggested title, using the action-bar
            // text colour.
            txv.setText(Utils.highLightKeyText(this.context.getResources().getColor(R.color.text_action_bar_color), item.BillTitle, this.acTextView.getText().toString().trim()));

            LinearLayout llrt = new LinearLayout(this.context);
            llrt.addView(txv);

            return llrt;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // The tag must already hold a Boolean here; setDialogView sets it before any
                    // user input. A true tag queries with the current text, and a false tag is
                    // reset so the next change does query.
                    if ((boolean) edtBillTitle.getTag()) {
                        runRunnableGetBillHistory(acTextView.getText().toString().trim());
                    } else {
                        edtBillTitle.setTag(true);
                    }

                    return null;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                }
            };
        }
    }
}
