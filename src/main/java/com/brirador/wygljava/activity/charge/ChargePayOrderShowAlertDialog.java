/*
 * Shows the unpaid charges of a set of houses as a dialog. getOrderText builds the text: one line
 * per house, one indented line per charge item with its rounded amount, and a grand total. show
 * puts that text in a vertical layout, adds a QR code of payUrl when it is not empty, and sends
 * the print button to the listener. The listener may be set any time before the button is pressed.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待缴费用的缴费单: 按房屋列出费用与合计, 有电子缴费地址时附二维码; "打印" 交给 OnPrintListener
 */
public class ChargePayOrderShowAlertDialog {
    private Activity activity;
    private List<ChargeQueryDetailHouseE> lstHouse;
    private String payUrl;
    private OnPrintListener listener;
    private AlertDialog dialog;

    public interface OnPrintListener {
        void onClick();
    }

    public ChargePayOrderShowAlertDialog(Activity activity, List<ChargeQueryDetailHouseE> lstHouse, String payUrl) {
        this.activity = activity;
        this.lstHouse = lstHouse;
        this.payUrl = payUrl;
    }

    public void setOnPrintListener(OnPrintListener listener) {
        this.listener = listener;
    }

    /**
     * Static, so it depends only on the list passed in. For house A with items X and Y, the output
     * is "A", then "  X  ¥x" and "  Y  ¥y", then "合计: ¥" with the total.
     */
    public static String getOrderText(List<ChargeQueryDetailHouseE> lstHouse) {
        StringBuilder sb = new StringBuilder();
        List<ChargeQueryUnpayE> lstAll = new ArrayList<>();
        for (ChargeQueryDetailHouseE house : lstHouse) {
            sb.append(house.HouseName).append("\n");
            for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE t : house.lstChargeTypeAndYear) {
                sb.append("  ").append(t.ChargeItemName).append("  ¥")
                        .append(Utils.getRound(ChargePayUtils.getPayAmount(t.lstChargeUnpay), 2)).append("\n");
                // Collects every unpaid entry, so the grand total is worked out once over all of
                // them rather than by adding the rounded subtotals.
                lstAll.addAll(t.lstChargeUnpay);
            }
        }
        // With an empty house list, the text is only the total line, computed over an empty list.
        sb.append("合计: ¥").append(Utils.getRound(ChargePayUtils.getPayAmount(lstAll), 2));
        return sb.toString();
    }

    public void show() {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(32, 32, 32, 32);
        TextView txvOrder = new TextView(activity);
        txvOrder.setText(getOrderText(lstHouse));
        view.addView(txvOrder);
        // No QR code is added for a null or empty payUrl.
        if (!TextUtils.isEmpty(payUrl)) {
            ImageView imvQrCode = new ImageView(activity);
            imvQrCode.setImageBitmap(BitmapUtils.getBitmapFromQrCodeStr(payUrl, 400));
            view.addView(imvQrCode);
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("缴费单")
                .setView(view)
                .setNegativeButton("关闭", null)
                .setPositiveButton("打印", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With no listener, pressing print only closes the dialog.
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                })
                .show();
    }

    /**
     * Does nothing if show was never called.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
