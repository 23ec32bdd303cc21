/*
 * Shows a centred fee dialog in one of two modes, chosen by which show method is called. One mode
 * is a read-only repair confirmation showing the given total, service and material fees; the other
 * is an editable payment form. The show methods only fill fields and call show, and onCreateDialog
 * builds the view from those fields, so they must be set before the dialog is created. In payment
 * mode both buttons check the two fee fields, scale them by 100 and hand material, service and
 * total to the listener, the left through savePayFee and the right through onConfirm. The close
 * view reports onCancel.
 */
package com.hd.patrolsdk.modules.paidservice.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.camera.ScreenUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class PaidServiceConfirmDialog extends DialogFragment {


    /**
     * True only after showPaymentDialog. It switches initView between editable fields and
     * read-only labels, and decides whether the buttons pass fees to the listener.
     */
    private boolean isEditable = false;
    private String totalFee;
    private String serviceFee;
    private String materialFee;

    private DialogClickListener mListener;
    /**
     * Button labels. showPaymentDialog replaces both, while repair mode keeps these.
     */
    private String cancel = "返回";
    private String confirm = "确认完成维修";

    /**
     * With a null FragmentManager the values are stored but nothing is shown.
     */
    public void showRepairConfirmDialog(String totalFee, String serviceFee, String materialFee, DialogClickListener listener, FragmentManager fm) {
        this.totalFee = totalFee;
        this.serviceFee = serviceFee;
        this.materialFee = materialFee;
        this.mListener = listener;
        if (fm != null)
            show(fm, "service_confirm_dialog");
    }


    public void showPaymentDialog(String serviceFee, String materialFee, DialogClickListener listener, FragmentManager fm) {
        isEditable = true;
        this.serviceFee = serviceFee;
        this.materialFee = materialFee;
        cancel = "保存金额";
        confirm = "收款";
        this.mListener = listener;
        if (fm != null)
            show(fm, "service_payment_dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.ActionSheet_Theme);
        // Touches outside do not close it, so it ends through its buttons or the back key.
        dialog.setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_paid_service_order_comfirm, null, false);
        initView(v);


        dialog.setContentView(v);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Width is the screen width less 53dp, about 307dp on a 360dp-wide screen; height
            // follows the content.
            attributes.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dipConvertPx(getContext(), 53);
            attributes.dimAmount = 0.4f;
            window.getDecorView().setPadding(0, 0, 0, 0);
        }


        return dialog;


    }

    private void initView(View v) {
        final TextView contentTv = (TextView) v.findViewById(R.id.content);
        TextView rightLabel1 = (TextView) v.findViewById(R.id.right_label_1);
        TextView rightLabel2 = (TextView) v.findViewById(R.id.right_label_2);
        final TextView serviceEt = (TextView) v.findViewById(R.id.right_label_et_1);
        final TextView materialEt = (TextView) v.findViewById(R.id.right_label_et_2);

        final TextView cancelTv = (TextView) v.findViewById(R.id.cancel);
        TextView okayTv = (TextView) v.findViewById(R.id.okay);


        cancelTv.setText(cancel);
        okayTv.setText(confirm);


        if (isEditable) {
            contentTv.setVisibility(View.GONE);
            serviceEt.setEnabled(true);
            materialEt.setEnabled(true);
            // The prefilled fees are set before the filters are attached, so they are shown
            // exactly as given.
            if (!TextUtils.isEmpty(serviceFee))
                serviceEt.setText(serviceFee);
            if (!TextUtils.isEmpty(materialFee))
                materialEt.setText(materialFee);
            // Same price rule as the material list: a lone 0 or up to five integer digits with no
            // leading zero, plus up to two decimals. A "." typed at the start becomes "0.". One
            // instance serves both fields, as it keeps no state of its own.
            InputFilter[] filters = {new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (!TextUtils.isEmpty(source)) {
                        if (source.length() > 1 && !Pattern.matches("^(([1-9]\\d{0,4})|0)(\\.\\d{1,2})?$", dest.toString() + source.toString())) {
                            return "";
                        }
                        if (dstart == 0) {
                            if (".".equals(source.subSequence(0, 1).toString()))
                                return "0.";
                            if (!Pattern.matches("^[0-9]$", source.toString()))
                                return "";
                        } else if (".".contentEquals(source)) {
                            if (dest.toString().contains("."))
                                return "";
                        } else if (!Pattern.matches("^(([1-9]\\d{0,4})|0)(\\.\\d{1,2})?$", dest.toString() + source.toString())) {
                            return "";
                        }
                    }
                    return source;
                }
            }};
            serviceEt.setFilters(filters);
            materialEt.setFilters(filters);
        } else {
            contentTv.setText(totalFee);
            contentTv.setVisibility(View.VISIBLE);
            rightLabel1.setText(serviceFee);
            rightLabel2.setText(materialFee);
        }

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (isEditable) {
                        // Both fields empty shows a toast and keeps the dialog open. A single
                        // empty field counts as "0", giving 0.0.
                        if (TextUtils.isEmpty(materialEt.getText()) && TextUtils.isEmpty(serviceEt.getText())) {
                            ToastUtils.showShort("费用不能为空");
                            return;
                        }
                        String materialText = TextUtils.isEmpty(materialEt.getText()) ? "0" : materialEt.getText().toString();
                        String serviceText = TextUtils.isEmpty(serviceEt.getText()) ? "0" : serviceEt.getText().toString();

                        // Yuan are converted to cents, e.g. 12.5 becomes 1250.0, and the values
                        // are passed as strings such as "1250.0".
                        BigDecimal material = new BigDecimal(materialText).movePointRight(2).setScale(1, BigDecimal.ROUND_HALF_UP);
                        BigDecimal service = new BigDecimal(serviceText).movePointRight(2).setScale(1, BigDecimal.ROUND_HALF_UP);
                        // For example, 12.5 and 3 give 1250.0 + 300.0, so the total is passed as
                        // "1550.0".
                        BigDecimal total = material.add(service);
                        mListener.savePayFee(material.toPlainString(), service.toPlainString(), total.toPlainString());
                    }
                }
                // In repair mode this button reports nothing and only dismisses.
                dismissAllowingStateLoss();
            }
        });

        okayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (isEditable) {
                        if (TextUtils.isEmpty(materialEt.getText()) && TextUtils.isEmpty(serviceEt.getText())) {
                            ToastUtils.showShort("费用不能为空");
                            return;
                        }
                        String materialText = TextUtils.isEmpty(materialEt.getText()) ? "0" : materialEt.getText().toString();
                        String serviceText = TextUtils.isEmpty(serviceEt.getText()) ? "0" : serviceEt.getText().toString();

                        BigDecimal material = new BigDecimal(materialText).movePointRight(2).setScale(1, BigDecimal.ROUND_HALF_UP);
                        BigDecimal service = new BigDecimal(serviceText).movePointRight(2).setScale(1, BigDecimal.ROUND_HALF_UP);
                        BigDecimal total = material.add(service);
                        mListener.onConfirm(material.toPlainString(), service.toPlainString(), total.toPlainString());
                    } else
                        mListener.onConfirm("", "", "");
                }
                dismissAllowingStateLoss();
            }
        });

        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports onCancel in either mode without reading the fields.
                    mListener.onCancel();
                }
                dismissAllowingStateLoss();
            }
        });


    }


    /**
     * Fee arguments come in the order material, service, total, as plain strings of cents with one
     * decimal place.
     */
    public interface DialogClickListener {


        void savePayFee(String fee1, String fee2, String total);

        void onCancel();

        void onConfirm(String fee1, String fee2, String total);
    }


}
