/*
 * Shows a centered breakdown of the orders it is given, split into a billable and a non-billable
 * list. show(List) stores the orders, shows the window, inflates the layout and fills both lists.
 * getCanOrNotBill merges orders with the same charge item ID and order type into one row whose
 * PaidChargeSum is their total. The non-billable section is hidden when it has no rows.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

import java.util.ArrayList;
import java.util.List;

public class ChargePayBillPrintInfoAlertDialog extends AlertDialog {
    private Activity activity;
    private List<ChargePayOrderDetailE> lstOrder;

    public ChargePayBillPrintInfoAlertDialog(Activity activity) {
        super(activity, android.app.AlertDialog.THEME_TRADITIONAL);
        this.activity = activity;
    }

    /**
     * Shows the window and only then sets the layout. lstOrder must be non-null, because
     * setDialogView iterates it.
     */
    public void show(final List<ChargePayOrderDetailE> lstOrder) {
        this.lstOrder = lstOrder;

        show();

        View view = LayoutInflater.from(this.activity).inflate(R.layout.basic_dialog_charge_pay_print_bill_info, null);

        setDialogView(view);
        setContentView(view);

        Window window = this.getWindow();
        // Lets the dialog's views use the soft keyboard, centers the window and stretches it to
        // the display width.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.CENTER);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Display d = this.activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setAttributes(p);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void setDialogView(View view) {
        ImageView imvClose = view.findViewById(R.id.imvClose);
        FullSizeListView lsvCanBill = view.findViewById(R.id.lsvCanBill);
        LinearLayout lnlNotBill = view.findViewById(R.id.lnlNotBill);
        FullSizeListView lsvNotBill = view.findViewById(R.id.lsvNotBill);

        // Element 0 holds the billable rows and element 1 the non-billable rows.
        List<ChargePayOrderDetailE>[] lsts = getCanOrNotBill();
        List<ChargePayOrderDetailE> lstCanBill = lsts[0], lstNotBill = lsts[1];

        lsvCanBill.setAdapter(new BillListAdapter(activity, lstCanBill));
        lsvNotBill.setAdapter(new BillListAdapter(activity, lstNotBill));

        // Hides the whole non-billable block, heading included, when no order falls into it.
        lnlNotBill.setVisibility(lstNotBill.isEmpty() ? View.GONE : View.VISIBLE);

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargePayBillPrintInfoAlertDialog.this.dismiss();
            }
        });
    }

    /**
     * Merges each order into its bucket by searching for a row with the same ChargeItemID and
     * OrderType. For example, billable orders (item 5, type 1, 10), (5, 1, 15) and (5, 2, 8)
     * become two rows worth 25 and 8. New row objects are created, so the summing never changes
     * the caller's orders.
     */
    private List<ChargePayOrderDetailE>[] getCanOrNotBill() {
        List<ChargePayOrderDetailE> lstCanBill = new ArrayList<>();
        List<ChargePayOrderDetailE> lstNotBill = new ArrayList<>();

        for (ChargePayOrderDetailE order : this.lstOrder) {
            // The bucket is chosen by getIsBillEnable(), so equal items on opposite sides stay
            // separate rows.
            List<ChargePayOrderDetailE> lstTempOrder = order.getIsBillEnable() ? lstCanBill : lstNotBill;
            ChargePayOrderDetailE exist = null;

            for (ChargePayOrderDetailE temp : lstTempOrder) {
                if (order.ChargeItemID == temp.ChargeItemID && order.OrderType == temp.OrderType) {
                    exist = temp;
                    break;
                }
            }

            if (exist == null) {
                ChargePayOrderDetailE o = new ChargePayOrderDetailE();
                o.ChargeItemID = order.ChargeItemID;
                o.OrderType = order.OrderType;
                o.ChargeItemName = order.ChargeItemName;
                o.PaidChargeSum = order.PaidChargeSum;
                o.IsCanBill = order.IsCanBill;
                o.BillNum = order.BillNum;
                lstTempOrder.add(o);
            } else {
                exist.PaidChargeSum += order.PaidChargeSum;
            }
        }

        return new List[]{lstCanBill, lstNotBill};
    }

    /**
     * Row adapter shared by both lists. It reuses inflated rows through a ViewHolder stored in the
     * view tag.
     */
    public class BillListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ChargePayOrderDetailE> lst;

        public BillListAdapter(Context context,List<ChargePayOrderDetailE> lst) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.lst = lst;
        }

        @Override
        public int getCount() {
            return this.lst.size();
        }

        @Override
        public Object getItem(int i) {
            return this.lst.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, final ViewGroup viewGroup) {
            ChargePayOrderDetailE item = this.lst.get(i);

            ViewHolder viewHolder;

            // Inflates the row and looks up its views only for a new row. Recycled rows take their
            // cached holder from the tag.
            if (view == null) {
                viewHolder = new BillListAdapter.ViewHolder();
                view = this.inflater.inflate(R.layout.basic_list_item_charge_pay_print_bill_info, null);
                viewHolder.txvChargeItemName = view.findViewById(R.id.txvChargeItemName);
                viewHolder.txvCalcDate = view.findViewById(R.id.txvCalcDate);
                viewHolder.txvOrderAmount = view.findViewById(R.id.txvOrderAmount);
                view.setTag(viewHolder);
            } else {
                viewHolder = (BillListAdapter.ViewHolder) view.getTag();
            }

            viewHolder.txvChargeItemName.setText(item.ChargeItemName);
            viewHolder.txvOrderAmount.setText("¥" + Utils.getRound(item.PaidChargeSum, 2));
            // Amounts of billable rows are coloured #FF6600 and all others #666666.
            viewHolder.txvOrderAmount.setTextColor(Color.parseColor(item.getIsBillEnable() ? "#FF6600" : "#666666"));

            return view;
        }

        private class ViewHolder {
            public TextView txvChargeItemName;
            public TextView txvCalcDate;
            public TextView txvOrderAmount;
        }
    }
}
