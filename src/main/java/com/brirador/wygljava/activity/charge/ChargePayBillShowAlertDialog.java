/*
 * Shows the electronic invoices of one payment in a dialog, one invoice at a time, with a QR code,
 * the invoice number and print and view actions. show() stores the invoice list and shows the
 * dialog. It inflates the layout once and passes it to setDialogView, which fills that view for
 * one index and attaches a new set of click listeners. The previous and next buttons call
 * setDialogView again on the same view with the neighbouring index, so paging reuses the single
 * view and the shared lstBill field. The print button picks its printing route from the first
 * matching payment package installed on the device.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdQingDongPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYiShengPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYinLianPayUtils;
import com.brirador.wygljava.agent.util.Printer.CCBDeviceHelper;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import info.qualetro.simplehud.SimpleHUD;

import java.util.HashMap;
import java.util.List;

/**
 * 电子发票展示对话框
 */
public class ChargePayBillShowAlertDialog extends AlertDialog {

    private Activity activity;

    private List<ChargePayOrderBillE> lstBill;

    public ChargePayBillShowAlertDialog(Activity activity) {
        super(activity, 1);
        this.activity = activity;
    }

    /**
     * Does nothing when the list is null or empty. Otherwise position must be a valid index,
     * because setDialogView calls lstBill.get(position) with it.
     */
    public void show(List<ChargePayOrderBillE> lstBill, final int position) {

        this.lstBill = lstBill;
        if (lstBill == null || lstBill.isEmpty()) {
            return;
        }

        //显示对话框
        this.show();

        //获取View
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.basic_dialog_charge_pay_show_bill, null);

        //设置View
        setDialogView(dialogView, position);
        ChargePayBillShowAlertDialog.this.setContentView(dialogView);

        //设置弹出动画
        Window dialogWindow = ChargePayBillShowAlertDialog.this.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void setDialogView(final View dialogView, final int position) {

        // Every listener below captures this position and this orderBill, so paging works by
        // attaching fresh listeners. With three bills, next at index 0 rebuilds the view for index
        // 1, and that view's next rebuilds for index 2; at index 2 next does nothing.
        final ChargePayOrderBillE orderBill = lstBill.get(position);

        //标题
        final TextView txvPayDescribe = (TextView) dialogView.findViewById(R.id.txvPayDescribe);

        //二维码
        final RelativeLayout rllQrCode = (RelativeLayout) dialogView.findViewById(R.id.rllQrCode);
        final ImageView imvQrCode = (ImageView) dialogView.findViewById(R.id.imvQrCode);
        final TextView txvInfo = (TextView) dialogView.findViewById(R.id.txvInfo);

        //功能菜单
        final TextView txvClose = (TextView) dialogView.findViewById(R.id.txvClose);
        final Button btnConfirm = (Button) dialogView.findViewById(R.id.btnConfirm);
        final Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);

        //分页
        final LinearLayout lnlPage = (LinearLayout) dialogView.findViewById(R.id.lnlPage);
        final Button btnPage = (Button) dialogView.findViewById(R.id.btnPage);
        final Button btnLast = (Button) dialogView.findViewById(R.id.btnLast);
        final Button btnNext = (Button) dialogView.findViewById(R.id.btnNext);

        // With an image URL, the QR code encodes the URL and the QR area, title and both buttons
        // are shown. Without one, the QR is built from BillNum but its container is hidden and the
        // buttons are removed, so only the number text remains.
        if (!TextUtils.isEmpty(orderBill.BillJPGUrl)) {
            setQrCode(imvQrCode, orderBill.BillJPGUrl);
            rllQrCode.setVisibility(View.VISIBLE);

            txvPayDescribe.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            setQrCode(imvQrCode, orderBill.BillNum);
            rllQrCode.setVisibility(View.GONE);

            txvPayDescribe.setVisibility(View.INVISIBLE);
            btnConfirm.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }
        txvInfo.setText("发票号码：" + orderBill.BillNum);

        //是否显示分页信息
        lnlPage.setVisibility(lstBill.size() > 1 ? View.VISIBLE : View.GONE);
        // The label is 1-based, so index 1 of three bills reads "2/3". The paging row is hidden
        // when there is only one bill.
        btnPage.setText((position + 1) + "/" + lstBill.size());

        txvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first installed package in this order of checks gets its printer path.
                // In each HUD branch the loading message is dismissed after a fixed 3000 ms,
                // whether or not printing has finished.
                if (Utils.checkPackage(activity, "com.ums.tss.mastercontrol")) {
                    SimpleHUD.showLoadingMessage(activity, "打印中", false, false);
                    Bitmap viewBitmap1 = PrinterTemplate.printDigitalBillByYinLian(activity, lstBill.get(position).lstOrder);
                    ThirdYinLianPayUtils.customPrint(activity, viewBitmap1);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SimpleHUD.dismiss();
                        }
                    }, 3000);
                } else if (Utils.checkPackage(activity, "com.allinpay.usdk")) {
                    //通联打印
                    SimpleHUD.showLoadingMessage(activity, "打印中", false, false);
                    // This branch and the next one build and send the print job off the UI thread,
                    // while the HUD timer is still posted on the main looper.
                    new Thread(new Runnable() {
                        public void run() {
                            PrinterTemplate.printDigitalBillByTongLian(activity, lstBill.get(position).lstOrder);

                        }
                    }).start();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SimpleHUD.dismiss();
                        }
                    }, 3000);
                } else if (Utils.checkPackage(activity, "net.worthtech.worthcasher")) {
                    //易生POS
                    SimpleHUD.showLoadingMessage(activity, "打印中", false, false);
                    new Thread(new Runnable() {
                        public void run() {
                            String ReceiptContent = PrinterTemplate.printDigitalBillByYiSheng(activity, lstBill.get(position).lstOrder);

                            HashMap map = new HashMap<>();
                            map.put("option", "print");
                            map.put("content", ReceiptContent);

                            // The helper instance is created before the static start call, which
                            // receives the print map and the value 73.
                            new ThirdYiShengPayUtils(activity);
                            ThirdYiShengPayUtils.startYiShengActivity(activity, map, 73);
                        }
                    }).start();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SimpleHUD.dismiss();
                        }
                    }, 3000);
                } else if (Utils.checkPackage(activity, "com.ccb.smartpos.bankpay")) {
                    SimpleHUD.showLoadingMessage(activity, "打印中", false, false);

                    //初始化
                    CCBDeviceHelper.getInstance().login();

                    PrinterTemplate.printDigitalBillByJianHang(activity, lstBill.get(position).lstOrder);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SimpleHUD.dismiss();
                        }
                    }, 3000);
                } else {
                    // This fallback shows no HUD. When the stored company ID equals "132", only
                    // the first order of the bill is printed through printBill. Otherwise a text
                    // template is printed together with the invoice URL as QR content.
                    if ("132".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        ThirdQingDongPayUtils.printBill(activity, lstBill.get(position).lstOrder.get(0));
                    } else {
                        ThirdQingDongPayUtils.CustomPrintDataE customPrintData = new ThirdQingDongPayUtils.CustomPrintDataE();
                        customPrintData.PrintMsg = PrinterTemplate.printDigitalBillByQingDong(lstBill.get(position).lstOrder);
                        customPrintData.QrCodeStr = orderBill.BillJPGUrl;

                        ThirdQingDongPayUtils.customPrint(activity, customPrintData);
                    }
                }
            }
        });

        // Opens the invoice image URL in the in-app web view. The button is visible only when
        // BillJPGUrl is non-empty.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("matterTitle", "电子发票");
                intent.putExtra("matterUrl", orderBill.BillJPGUrl);
                activity.startActivity(intent);
            }
        });

        btnLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > 0) {
                    setDialogView(dialogView, position - 1);
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < lstBill.size() - 1) {
                    setDialogView(dialogView, position + 1);
                }
            }
        });
    }

    /**
     * The QR bitmap is 210 dp converted to pixels. If generation returns null the ImageView keeps
     * its previous image, so while paging it can still show the prior bill's code.
     */
    private void setQrCode(ImageView imvQrCode, String content) {
        int QrSize = Utils.dp2px(activity, 210);
        Bitmap qrBitmap = BitmapUtils.getBitmapFromQrCodeStr(content, QrSize);
        if (qrBitmap != null) {
            imvQrCode.setImageBitmap(qrBitmap);
        }
    }
}
