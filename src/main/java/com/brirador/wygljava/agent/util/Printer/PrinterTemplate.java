/*
 * Turns payment-order details, daily settlement summaries and owner bill lists into receipts for
 * several printer back ends. Some methods write straight to a device: the Bluetooth
 * PrintDataService via selectCommand/send, an IWoyouService, BaiFuPrinter's or CCBDeviceHelper's
 * IPrinter, or Printer.Step jobs run by TongLianPrinter. Others return something for the caller to
 * print: a layout rendered to a Bitmap, 32-wide plain text, or a JSON line list. Order receipts
 * take header fields from the first ChargePayOrderDetailE, and most of them first collapse the
 * details through getOrderGroup so each charge item, order type and year prints once with summed
 * amounts. Tail text comes from getParam by copy index, and the text builders share addLine,
 * subStr and getLengthEnd to wrap and align by byte width. The static stepList is rebuilt by every
 * TongLian method before TongLianPrinter.startPrint runs it.
 */
package com.brirador.wygljava.agent.util.Printer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ccb.deviceservice.aidl.printer.OnPrintListener;
import com.hxb.deviceservice.aidl.printer.IPrinter;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.utils.QrCode;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.activity.my.BillPreviewAndPrintActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemSumE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

import info.qualetro.simplehud.SimpleHUD;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 *  打印的数据模板
 *
 */

public class PrinterTemplate {
    /**
     * Step queue handed to TongLianPrinter.startPrint. Each TongLian method assigns a fresh
     * ArrayList here before adding its single step, so one call's step is not carried into the
     * next call's job.
     */
    private static List<Printer.Step> stepList;

    /**
     * 蓝牙通用打印测试
     */
    public static void printTestByBluetooth(final PrintDataService service, final Activity activity) {

        service.selectCommand(PrintDataService.ALIGN_CENTER);
        service.selectCommand(PrintDataService.DOUBLE_HEIGHT_WIDTH);
        // The first send doubles as a printer check. If it returns false, the rest of the test
        // receipt is skipped and a "select a printer first" toast is posted through runOnUiThread,
        // which keeps the Toast on the main thread whichever thread called this method.
        if (!service.send("新视窗")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请先选择打印机", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        service.send(" \n");
        service.send(" \n");
        // RESET follows the blank lines so the double height and width chosen for the title does
        // not carry into the body. Alignment is then selected again, because the reset comes
        // before the ALIGN_LEFT command.
        service.selectCommand(PrintDataService.RESET);

        service.selectCommand(PrintDataService.ALIGN_LEFT);
        service.send("业主：李四\n");
        service.send("房号：示例大厦1幢2楼101室\n");
        service.send("订单号：20170310158945788687\n");
        service.send("--------------------------------");

        service.selectCommand(PrintDataService.ALIGN_LEFT);
        // printThreeData and printTwoData return ready-padded row strings. The fixed sample values
        // run through the same column layout that printOwnerPayOrderByBluetooth uses for real
        // orders.
        service.send(PrintDataService.printThreeData("收费项目", "计费周期", "金额"));
        service.send(PrintDataService.printThreeData("物业费", "20170101-20170131", "30.00"));
        service.send(PrintDataService.printThreeData("物业费", "20170201-20170228", "30.00"));
        service.send(PrintDataService.printThreeData("物业费", "20170301-20170331", "30.00"));
        service.send("--------------------------------");

        service.send(PrintDataService.printTwoData("数量：3", "合计：¥90.00"));
        service.send("收费员：admin\n");
        service.send("支付方式：支付宝支付\n");
        service.send("支付时间：2017.03.07 09:08\n");
        // sendpic prints the QR bytes built by WoyouBytesUtils.getZXingQRCode for the sample order
        // number at size 240. The real Bluetooth receipt makes the same call with OrderNo.
        service.sendpic(WoyouBytesUtils.getZXingQRCode("20170310158945788687", 240));
        service.selectCommand(PrintDataService.ALIGN_CENTER);
        service.send("诚信永恒 服务第一\n");
        service.send("000-00000000\n");
        service.send("保留小票在一个月内开票有效，超出作废\n");
        service.send(" \n");
        service.send(" \n");
        service.send(" \n");

    }


    /**
     * 商米打印（业主缴款凭证 或 电子票据）
     */
    public static void printOwnerPayOrderBySunmi(IWoyouService woyouService, ICallback printCallback,
                                                 List<ChargePayOrderDetailE> lstOrder) {

        // A null or empty list prints nothing. Otherwise the title, owner, order number, totals
        // and footer come from the first detail. Every detail becomes its own table row; nothing
        // is merged here.
        if (lstOrder == null || lstOrder.isEmpty())
            return;

        ChargePayOrderDetailE order = lstOrder.get(0);

        try {
            //打印标题
            woyouService.setFontSize(24, printCallback);
            // The title goes out through printTextWithFont at size 36, while the setFontSize 24
            // just before sets the size for later text. Alignment value 1 is set for the title and
            // again before the QR and footer lines; 0 is used for the blocks in between.
            woyouService.setAlignment(1, printCallback);
            woyouService.printTextWithFont(order.BillTitle + "\n", "", 36, printCallback);
            woyouService.lineWrap(1, null);
            // The raw bytes from getFontVerticalSpacing with 38 set the line spacing before the
            // body. The same call is sent again after the totals row, so the body and the footer
            // use the same spacing value.
            woyouService.sendRAWData(WoyouBytesUtils.getFontVerticalSpacing((byte) 38), printCallback);

            woyouService.setAlignment(0, printCallback);
            woyouService.printText("业主：" + order.CustomerName + "\n", printCallback);
            woyouService.printText("房号：" + order.HouseName + "\n", printCallback);
            woyouService.printText("订单号：" + order.OrderNo + "\n", printCallback);
            woyouService.printText("-------------------------------\n", printCallback);

            //打印表格
            String[] arrContent = new String[3];
            // Row widths {7,17,7} and the header's {8,15,8} both add up to 31, matching the
            // 31-character dash rules above and below the table. colsAlign supplies one alignment
            // code per column.
            int[] colsWidth = new int[]{7, 17, 7};
            int[] colsAlign = new int[]{0, 1, 2};

            arrContent[0] = "收费项目";
            arrContent[1] = " 计费周期";
            arrContent[2] = "金额";
            woyouService.printColumnsText(arrContent, new int[]{8, 15, 8}, colsAlign, printCallback);

            for (ChargePayOrderDetailE item : lstOrder) {
                // A charge name whose byte length is over the 7-wide first column is printed alone
                // on its own left-aligned line, and the row's first cell is left blank so the
                // period and amount still print. A name measuring 8 takes its own line; one
                // measuring 6 stays in the cell.
                if (WoyouBytesUtils.getBytesLength(item.ChargeItemName) > colsWidth[0]) {
                    woyouService.setAlignment(0, printCallback);
                    woyouService.printText(item.ChargeItemName + "\n", printCallback);
                    arrContent[0] = "";
                } else {
                    arrContent[0] = item.ChargeItemName;
                }
                // The period cell joins start and end with "-", so "20170101" and "20170131" give
                // "20170101-20170131" in the 17-wide middle column.
                arrContent[1] = item.CalcStartDate + "-" + item.CalcEndDate;
                arrContent[2] = Utils.getRound(item.PaidChargeSum, 2);
                woyouService.printColumnsText(arrContent, colsWidth, colsAlign, printCallback);
            }

            woyouService.setAlignment(0, printCallback);
            woyouService.printText("-------------------------------\n", printCallback);

            //打印合计
            colsWidth = new int[]{16, 15};
            // The totals row has two columns, 16 and 15 wide (31 again). The count is the number
            // of raw details, and the amount is OrderAmount from the first detail rounded to two
            // places, not a sum of the printed rows.
            colsAlign = new int[]{0, 2};
            arrContent = new String[2];
            arrContent[0] = "数量：" + lstOrder.size();
            arrContent[1] = "合计：¥" + Utils.getRound(order.OrderAmount, 2);
            woyouService.printColumnsText(arrContent, colsWidth, colsAlign, printCallback);

            //恢复行间距
            woyouService.sendRAWData(WoyouBytesUtils.getFontVerticalSpacing((byte) 38), printCallback);

            woyouService.setAlignment(0, printCallback);
            woyouService.printText("收费员：" + order.UserName + "\n", printCallback);
            woyouService.printText("支付方式：" + order.PayTypeName + "支付\n", printCallback);
            woyouService.printText("支付时间：" + order.OrderPayTime + "\n", printCallback);

            woyouService.setAlignment(1, printCallback);

            woyouService.sendRAWData(WoyouBytesUtils.getZXingQRCode(order.OrderNo, 240), printCallback);
            woyouService.printText(order.BillEnding1 + "\n", printCallback);
            woyouService.printText(order.BillEnding2 + "\n", printCallback);
            woyouService.printText(order.Remark + "\n", printCallback);
            // lineWrap(3) feeds three lines after the last footer text. Like the earlier lineWrap,
            // it passes a null callback.
            woyouService.lineWrap(3, null);

        } catch (RemoteException e) {
            // A RemoteException from any call ends the job at that point. Calls already made are
            // not undone, and the caller gets nothing beyond the printed stack trace.
            e.printStackTrace();
        }

    }

    /**
     * 蓝牙通用打印（业主缴款凭证 或 电子票据）
     */
    public static void printOwnerPayOrderByBluetooth(PrintDataService service,
                                                     List<ChargePayOrderDetailE> lstOrder,
                                                     final Activity activity, final int nBillType) {

        // A null or empty list returns before anything is sent. Unlike a failed first send, it
        // opens no preview and shows no toast.
        if (lstOrder == null || lstOrder.isEmpty())
            return;

        ChargePayOrderDetailE order = lstOrder.get(0);

        service.selectCommand(PrintDataService.RESET);
        service.selectCommand(PrintDataService.DOUBLE_HEIGHT_WIDTH);
        service.selectCommand(PrintDataService.ALIGN_CENTER);
        // The title send is the printer check. On failure, nBillType 2 opens
        // BillPreviewAndPrintActivity with extra type=2, and nBillType 1 posts a "select a printer
        // first" toast. Any other value returns silently. In all three cases nothing after the
        // title is attempted.
        if (!service.send(order.BillTitle)) {
            if (nBillType == 2) {
                Intent intent = new Intent(activity, BillPreviewAndPrintActivity.class);
                intent.putExtra("type", 2);
                activity.startActivity(intent);
            }
            if (nBillType == 1) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "请先选择打印机", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return;
        }

        service.send(" \n");
        service.send(" \n");
        // RESET drops the double size used for the title before the body is written. Alignment is
        // chosen again afterwards, since the reset comes first.
        service.selectCommand(PrintDataService.RESET);
        service.selectCommand(PrintDataService.ALIGN_LEFT);
        service.send("业主：" + order.CustomerName + "\n");
        service.send("房号：" + order.HouseName + "\n");
        service.send("订单号：" + order.OrderNo + "\n");
        service.send("--------------------------------");

        service.selectCommand(PrintDataService.ALIGN_LEFT);
        service.send(PrintDataService.printThreeData("收费项目", "计费周期", "金额"));
        // Each raw detail becomes one printThreeData row. The same item in different periods
        // therefore prints on separate rows here, unlike the renderers that call getOrderGroup.
        for (ChargePayOrderDetailE item : lstOrder) {
            service.send(PrintDataService.printThreeData(item.ChargeItemName, item.CalcStartDate + "-" + item.CalcEndDate, Utils.getRound(item.PaidChargeSum, 2)));
        }
        service.send("--------------------------------");

        service.send(PrintDataService.printTwoData("数量：" + lstOrder.size(), "合计：¥" + Utils.getRound(order.OrderAmount, 2)));
        service.send("收费员：" + order.UserName + "\n");
        service.send("支付方式：" + order.PayTypeName + "支付\n");
        service.send("支付时间：" + order.OrderPayTime + "\n");
        // ALIGN_CENTER is selected only after the QR bytes are sent, so it governs the ending
        // lines that follow.
        service.sendpic(WoyouBytesUtils.getZXingQRCode(order.OrderNo, 240));
        service.selectCommand(PrintDataService.ALIGN_CENTER);
        service.send(order.BillEnding1 + "\n");
        service.send(order.BillEnding2 + "\n");
        service.send(order.Remark + "\n");
        service.send(" \n");
        service.send(" \n");
        service.send(" \n");
    }

    /**
     * Renders the HD receipt layout to a Bitmap. Header fields come from the first detail. Items
     * are grouped per house and merged, and each house gets its own heading, column header, item
     * rows and remark line. A null or empty list returns null.
     */
    public static Bitmap printOwnerPayOrderByYinLianHD(Context context, List<ChargePayOrderDetailE> lstOrder,
                                                       boolean isCustomerPart, int nSuit) {
        if (lstOrder == null || lstOrder.isEmpty())
            return null;

        ChargePayOrderDetailE order = lstOrder.get(0);

        // Inflating with a null parent means no container layout params apply. The view is not
        // attached to any window here; the lnlContent subtree is turned into a bitmap at the end.
        View printView = LayoutInflater.from(context).inflate(R.layout.a_charge_pay_yinlian_print_hd, null);

        TextView txvBillSubTitle = printView.findViewById(R.id.txvBillSubTitle); //副标题
        TextView txvCustomerName = printView.findViewById(R.id.txvCustomerName); //业主
        LinearLayout lnlItemParent = printView.findViewById(R.id.lnlItemParent);  //账单项目列表
        LinearLayout lnlQrCode = printView.findViewById(R.id.lnlQrCode);//二维码
        TextView txvOrderAmount = printView.findViewById(R.id.txvOrderAmount);  //合计金额
        TextView txvBillEnding1 = printView.findViewById(R.id.txvBillEnding1);  //商户名称
        TextView txvMerchantNo = printView.findViewById(R.id.txvMerchantNo);    //商户号
        TextView txvTerminalNo = printView.findViewById(R.id.txvTerminalNo);    //终端号
        TextView txvUserName = printView.findViewById(R.id.txvUserName);        //操作员
        TextView txvPayTypeName = printView.findViewById(R.id.txvPayTypeName);  //支付方式
        TextView txvBillAmount = printView.findViewById(R.id.txvBillAmount);    //凭证金额
        TextView txvOrderPayTime = printView.findViewById(R.id.txvOrderPayTime);    //支付时间
        TextView txvTransSerial = printView.findViewById(R.id.txvTransSerial);  //交易单号
        TextView txvSign = printView.findViewById(R.id.txvSign); //交款人签名
        TextView txvPrintCount = printView.findViewById(R.id.txvPrintCount); //打印次数
        ImageView iv_logo = printView.findViewById(R.id.iv_logo);
        // ThirdTransData is parsed as JSON. Only a non-empty object fills merchant number,
        // terminal number and merchant name; otherwise those views keep what the layout defines.
        JSONObject jsObj = JSON.parseObject(order.ThirdTransData);
        if (jsObj != null && !jsObj.isEmpty()) {
            String merchantNo = jsObj.getString("merchantNo");
            String terminalNo = jsObj.getString("terminalNo");
            String merchantName = jsObj.getString("merchantName");
            txvMerchantNo.setText(merchantNo);
            txvTerminalNo.setText(terminalNo);
            txvBillEnding1.setText(merchantName);
        }
        // isCustomerPart picks the copy. The customer copy gets the customer subtitle, shows the
        // QR block and hides the signature line; the merchant copy does the opposite.
        txvBillSubTitle.setText(isCustomerPart ? "客户留存" : "商户留存");
        lnlQrCode.setVisibility(isCustomerPart ? View.VISIBLE : View.GONE);
        // For one exact CompanyName the logo is swapped and the QR block is hidden, overriding the
        // customer-copy setting just above. Calling equals on the literal keeps a null CompanyName
        // from throwing.
        if ("示例企业".equals(order.CompanyName)) {
            iv_logo.setImageResource(R.drawable.icon_logo_hk);
            lnlQrCode.setVisibility(View.GONE);
        }
        txvCustomerName.setText(order.CustomerName);
        txvOrderAmount.setText(Utils.getRound(order.OrderAmount, 2));
        txvUserName.setText(order.UserName);
        txvPayTypeName.setText(order.PayTypeName + "支付");
        // The same rounded OrderAmount fills both the total and the "RMB" voucher amount, so the
        // two always match.
        txvBillAmount.setText("RMB " + Utils.getRound(order.OrderAmount, 2));
        txvOrderPayTime.setText(order.OrderPayTime);
        txvTransSerial.setText(order.TransSerial);
        txvSign.setVisibility(isCustomerPart ? View.GONE : View.VISIBLE);
        // nSuit is inserted into the print-count line; for example, 2 yields the text for the
        // second print.
        txvPrintCount.setText("第" + nSuit + "次打印");
        // Each house's list comes back already merged by getOrderGroup, so the loop draws one row
        // per charge item, order type and year within that house.
        HashMap<String, List<ChargePayOrderDetailE>> mapByHouse = getOrderGroupByHouse(lstOrder);
        // HashMap iteration order is not the input order. Houses can appear on the receipt in a
        // different order from lstOrder.
        for (String houseName : mapByHouse.keySet()) {
            List<ChargePayOrderDetailE> lstItems = mapByHouse.get(houseName);
            // The house heading uses 24 px black serif text with a 5 px top margin. Most rows
            // built in code in this class use the same style, so the rendered bitmap keeps one
            // look.
            TextView txv = new TextView(context);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.setMargins(0, 5, 0, 0);
            txv.setLayoutParams(lp1);
            txv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv.setTextColor(0xFF000000);
            txv.setTypeface(Typeface.SERIF);
            txv.setText("房号: " + houseName);
            lnlItemParent.addView(txv);

            // Column header row: three text views with weight 1 each share the width equally, and
            // the last one has right gravity for the amount column.
            LinearLayout lnl1 = new LinearLayout(context);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(0, 5, 0, 0);
            lnl1.setLayoutParams(lp2);
            lnl1.setOrientation(LinearLayout.HORIZONTAL);

            TextView txv1 = new TextView(context);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp3.weight = 1f;
            txv1.setLayoutParams(lp3);
            txv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv1.setTextColor(0xFF000000);
            txv1.setTypeface(Typeface.SERIF);
            txv1.setText("收费项目");
            lnl1.addView(txv1);
            TextView txv2 = new TextView(context);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp4.weight = 1f;
            txv2.setLayoutParams(lp4);
            txv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv2.setTextColor(0xFF000000);
            txv2.setTypeface(Typeface.SERIF);
            txv2.setText("计费周期");
            lnl1.addView(txv2);
            TextView txv4 = new TextView(context);
            LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp5.weight = 1f;
            lp5.gravity = Gravity.RIGHT;
            txv4.setLayoutParams(lp5);
            txv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv4.setTextColor(0xFF000000);
            txv4.setTypeface(Typeface.SERIF);
            txv4.setText("金额");
            lnl1.addView(txv4);
            lnlItemParent.addView(lnl1);

            // remark is reset for each house, so one house's remarks are not shown under another
            // house.
            String remark = "";
            for (ChargePayOrderDetailE item : lstItems) {
                // Item rows have two cells: a weight-1 name cell that takes the free width, and a
                // wrap-content amount cell pushed to the right edge.
                LinearLayout lnl = new LinearLayout(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 5, 0, 0);
                lnl.setLayoutParams(lp);
                lnl.setOrientation(LinearLayout.HORIZONTAL);

                TextView txv1_1 = new TextView(context);
                LinearLayout.LayoutParams lp_sub1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp_sub1.weight = 1f;
                txv1_1.setLayoutParams(lp_sub1);
                txv1_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                txv1_1.setTextColor(0xFF000000);
                txv1_1.setTypeface(Typeface.SERIF);
                // Deposit items show only the name. Other items add a second line with the merged
                // CalcStartDate-CalcEndDate period.
                if (!item.isDeposit()) {
                    txv1_1.setText(item.ChargeItemName + "\n" + item.CalcStartDate + "-" + item.CalcEndDate);
                } else {
                    txv1_1.setText(item.ChargeItemName);
                }

                TextView txv1_2 = new TextView(context);
                LinearLayout.LayoutParams lp_sub2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                txv1_2.setLayoutParams(lp_sub2);
                txv1_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                txv1_2.setTextColor(0xFF000000);
                txv1_2.setTypeface(Typeface.SERIF);
                txv1_2.setText(Utils.getRound(item.PaidChargeSum, 2));

                lnl.addView(txv1_1);
                lnl.addView(txv1_2);
                lnlItemParent.addView(lnl);
                // Remarks within a house are joined with ";". The first item's non-empty remark
                // starts the text and later non-empty remarks are appended; remarks "a", "" and
                // "b" give "a;b". Each merged item carries the remark of the first detail that
                // formed it.
                if (!TextUtils.isEmpty(item.ChargeRemark)) {
                    if (item == lstItems.get(0)) {
                        remark = item.ChargeRemark;
                    } else {
                        remark += ";" + item.ChargeRemark;
                    }
                }
            }

            TextView txv_remark = new TextView(context);
            LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            txv_remark.setLayoutParams(lp11);
            txv_remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv_remark.setTextColor(0xFF000000);
            txv_remark.setTypeface(Typeface.SERIF);
            txv_remark.setText("备注: " + remark);
            lnlItemParent.addView(txv_remark);
        }

        // Only lnlContent is rendered. Measuring and drawing are left to
        // BitmapUtils.getBitmapFromView.
        return BitmapUtils.getBitmapFromView(printView.findViewById(R.id.lnlContent));
    }

    /**
     * Renders the standard receipt layout to a Bitmap from merged items. RetainType matters only
     * for the merchant copy when isPackageZM is true, where it chooses between two retention
     * subtitles.
     */
    public static Bitmap printOwnerPayOrderByYinLian(Context context, List<ChargePayOrderDetailE> lstOrder,
                                                     boolean isCustomerPart, int nSuit, int RetainType) {
        if (lstOrder == null || lstOrder.isEmpty())
            return null;

        ChargePayOrderDetailE order = lstOrder.get(0);

        View printView = LayoutInflater.from(context).inflate(R.layout.a_charge_pay_yinlian_print, null);

        TextView txvBillTitle = printView.findViewById(R.id.txvBillTitle);      //标题
        TextView txvBillSubTitle = printView.findViewById(R.id.txvBillSubTitle);      //副标题
        LinearLayout lnlCustomerName = printView.findViewById(R.id.lnlCustomerName);      //业主姓名
        TextView txvCustomerName = printView.findViewById(R.id.txvCustomerName); //业主
        TextView txvHouseName = printView.findViewById(R.id.txvHouseName); //房号（单元号）
        LinearLayout lnlItemParent = printView.findViewById(R.id.lnlItemParent);  //账单项目列表
        TextView txvOrderAmount = printView.findViewById(R.id.txvOrderAmount);  //合计金额
        LinearLayout lnlBillEnding1 = printView.findViewById(R.id.lnlBillEnding1);  //商户名称
        TextView txvBillEnding1 = printView.findViewById(R.id.txvBillEnding1);  //商户名称
        TextView txvUserName = printView.findViewById(R.id.txvUserName);        //操作员
        TextView txvPayTypeName = printView.findViewById(R.id.txvPayTypeName);  //支付方式
        TextView txvOrderPayTime = printView.findViewById(R.id.txvOrderPayTime);    //支付时间
        TextView txvTransSerial = printView.findViewById(R.id.txvTransSerial);  //交易单号
        LinearLayout lnlBillNum = printView.findViewById(R.id.lnlBillNum);
        TextView txvBillNum = printView.findViewById(R.id.txvBillNum);
        TextView txvBillEnding2 = printView.findViewById(R.id.txvBillEnding2);  //票尾提示
        TextView txvSign = printView.findViewById(R.id.txvSign); //交款人签名
        TextView txvPrintCount = printView.findViewById(R.id.txvPrintCount); //打印次数
        LinearLayout lnlRemark = printView.findViewById(R.id.lnlRemark); //备注
        TextView txvRemark = printView.findViewById(R.id.txvRemark); //备注

        txvBillSubTitle.setText(isCustomerPart ? "客户留存" : "商户留存");
        // App setting index 48 controls the owner-name row: 0 hides it, any other value shows it.
        // printOwnerPayOrderByQingDong reads the same setting but adds the owner only when it
        // equals 1.
        int saas = LocalStoreSingleton.getInstance().getAppSettingByIndex(48);
        if (saas == 0)
            lnlCustomerName.setVisibility(View.GONE);
        else
            lnlCustomerName.setVisibility(View.VISIBLE);
        // For the ZM package, the merchant copy's subtitle is replaced: RetainType 0 picks one
        // retention text and any other value the other. The remark block is made visible for both
        // copies; the customer copy keeps its subtitle.
        if (GlobalApplication.getInstance().isPackageZM(context)) {
            if (!isCustomerPart) {
                if (RetainType == 0) {
                    txvBillSubTitle.setText("项目留存");
                } else {
                    txvBillSubTitle.setText("财务留存");
                }
            }
            lnlRemark.setVisibility(View.VISIBLE);
        }

        txvCustomerName.setText(order.CustomerName);
        txvHouseName.setText(order.HouseName);
        txvOrderAmount.setText(Utils.getRound(order.OrderAmount, 2));
        txvBillEnding1.setText(order.BillEnding1);
        txvUserName.setText(order.UserName);
        txvPayTypeName.setText(order.PayTypeName + "支付");
        txvOrderPayTime.setText(order.OrderPayTime);
        txvTransSerial.setText(order.TransSerial);
        // The bill number row is made visible only when BillJPGUrl is empty and BillNum is not.
        // Otherwise it keeps its layout visibility.
        if (TextUtils.isEmpty(order.BillJPGUrl) && !TextUtils.isEmpty(order.BillNum)) {
            lnlBillNum.setVisibility(View.VISIBLE);
            txvBillNum.setText(order.BillNum);
        }
        // getParam index 1 gives the customer-copy tail text and 0 the merchant-copy text. A
        // non-empty matching BillEnding2 segment overrides the built-in default.
        txvBillEnding2.setText(getParam(order, isCustomerPart ? 1 : 0));
        txvSign.setVisibility(isCustomerPart ? View.GONE : View.VISIBLE);
        txvPrintCount.setText("第" + nSuit + "次打印");
        List<ChargePayOrderDetailE> lstMerge = getOrderGroup(lstOrder);
        for (ChargePayOrderDetailE item : lstMerge) {
            LinearLayout lnl = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 5, 0, 0);
            lnl.setLayoutParams(lp);
            lnl.setOrientation(LinearLayout.HORIZONTAL);

            TextView txv1 = new TextView(context);
            LinearLayout.LayoutParams lp_sub1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_sub1.weight = 1f;
            txv1.setLayoutParams(lp_sub1);
            txv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv1.setTextColor(0xFF000000);
            txv1.setTypeface(Typeface.SERIF);
            if (!item.isDeposit()) {
                txv1.setText(item.ChargeItemName + "\n" + item.CalcStartDate + "-" + item.CalcEndDate);
            } else {
                txv1.setText(item.ChargeItemName);
            }

            TextView txv2 = new TextView(context);
            LinearLayout.LayoutParams lp_sub2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            txv2.setLayoutParams(lp_sub2);
            txv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv2.setTextColor(0xFF000000);
            txv2.setTypeface(Typeface.SERIF);
            txv2.setText(Utils.getRound(item.PaidChargeSum, 2));
            lnl.addView(txv1);
            lnl.addView(txv2);
            lnlItemParent.addView(lnl);
        }
        // Remarks are joined across all merged items with ";" in list order. The text is set
        // either way; whether it shows depends on lnlRemark's visibility.
        String remark = "";
        for (ChargePayOrderDetailE item : lstMerge) {
            if (!TextUtils.isEmpty(item.ChargeRemark)) {
                if (item == lstMerge.get(0)) {
                    remark = item.ChargeRemark;
                } else {
                    remark += ";" + item.ChargeRemark;
                }
            }
        }
        txvRemark.setText(remark);
        return BitmapUtils.getBitmapFromView(printView.findViewById(R.id.lnlContent));
    }


    /**
     * Queues a single Printer.Step holding the receipt and hands it to TongLianPrinter. A login
     * failure is only logged. Each early exit below calls DeviceService.logout so the session
     * opened here is closed.
     */
    public static void printOwnerPayOrderByTongLian(final Context context,
                                                    final List<ChargePayOrderDetailE> lstOrder,
                                                    final boolean isCustomerPart, final int nSuit) {

        try {
            DeviceService.login(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lstOrder == null || lstOrder.isEmpty()) {
            DeviceService.logout();
            return;
        }

        final ChargePayOrderDetailE order = lstOrder.get(0);
        // A non-zero getPrinterStatus aborts with an "ERROR_PRINT" toast before any step is built.
        if (TongLianPrinter.getPrinterStatus() != 0) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "ERROR_PRINT", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }
        // Reassigning the shared static list here discards any step from an earlier job before
        // this one is added.
        stepList = new ArrayList<>();
        if (stepList == null) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "printer has not inited!", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }
        // doPrint runs when TongLianPrinter executes the list, not at this point. It reads the
        // captured parameters and the lstOrder reference then, so changes the caller makes to that
        // list in the meantime show up in the print.
        stepList.add(new Printer.Step() {
            @Override
            public void doPrint(Printer printer) throws Exception {
                // The fonts are set before any text: 24x12 for ASCII and 24x24 for Hanzi, both at
                // 1x scale, together with setAutoTrunc(false). Every line in this step uses that
                // one format.
                Printer.Format format = new Printer.Format();
                format.setAscScale(Printer.Format.ASC_SC1x1);
                format.setAscSize(Printer.Format.ASC_DOT24x12);
                format.setHzScale(Printer.Format.HZ_SC1x1);
                format.setHzSize(Printer.Format.HZ_DOT24x24);
                printer.setAutoTrunc(false);
                printer.setFormat(format);
                printer.printMid("交易凭证\n");//居中
                printer.printText("\n");//空格
                printer.printText(isCustomerPart ? "客户留存\n" : "商户留存\n");
                printer.printText("\n");

                printer.printText("房号: " + order.HouseName + "\n");//按默认方式打印
                printer.printText("--------------------------------\n");
                printer.printText("收费项目      计费周期      金额\n");
                String remarks = "";
                // Merging happens inside the step, so getOrderGroup runs when the printer executes
                // it. Each merged item prints its name and amount on one getTwo line, and its
                // period on the next unless it is a deposit.
                List<ChargePayOrderDetailE> lstMerge = getOrderGroup(lstOrder);
                for (ChargePayOrderDetailE item : lstMerge) {
                    printer.printText(TongLianPrinter.getTwo(item.ChargeItemName, Utils.getRound(item.PaidChargeSum, 2)) + "\n");
                    if (!item.isDeposit()) {
                        printer.printText(item.CalcStartDate + "-" + item.CalcEndDate + "\n");
                    }
                    if (!TextUtils.isEmpty(item.ChargeRemark)) {
                        if (item == lstMerge.get(0)) {
                            remarks = item.ChargeRemark;
                        } else {
                            remarks += ";" + item.ChargeRemark;
                        }
                    }
                }
                printer.printText("--------------------------------\n");
                // The right-aligned total uses OrderAmount from the first detail, not a sum of the
                // printed rows.
                printer.printText(Printer.Alignment.RIGHT, "合计: ￥" + Utils.getRound(order.OrderAmount, 2) + "\n");
                printer.printText("商户名称: " + order.BillEnding1 + "\n");//按默认方式打印
                printer.printText("收费员: " + order.UserName + "\n");//按默认方式打印
                printer.printText("支付方式: " + order.PayTypeName + "支付" + "\n");//按默认方式打印
                printer.printText("支付时间: " + order.OrderPayTime + "\n");//按默认方式打印
                printer.printText("流水号: " + order.TransSerial + "\n");//按默认方式打印
                printer.printText("备注: " + remarks + "\n");//按默认方式打印
                printer.printText("\n");
                // Tail text is centred. A getParam value can contain newlines, which are printed
                // as they are.
                printer.printText(Printer.Alignment.CENTER, getParam(order, isCustomerPart ? 1 : 0) + "\n");
                printer.printText("\n");

                if (!isCustomerPart) {
                    printer.printText("交款人签名: " + "\n");
                    printer.printText("\n");
                }
                printer.printText(Printer.Alignment.CENTER, "第" + nSuit + "次打印" + "\n");

                // Five newlines feed paper after the print-count line.
                printer.printText("\n\n\n\n\n");

            }
        });
        // Hands the one-step list to TongLianPrinter, which calls doPrint on it.
        TongLianPrinter.startPrint(stepList);
    }



    /**
     * Builds the receipt as a JSON string of the form {"list":[{"type":n,"content":text},...]} for
     * the caller to print. A null or empty list returns null.
     */
    public static String printOwnerPayOrderByYiSheng(Context context, List<ChargePayOrderDetailE> lstOrder,
                                                     boolean isCustomerPart, int nSuit) {

        if (lstOrder == null || lstOrder.isEmpty())
            return null;

        ChargePayOrderDetailE order = lstOrder.get(0);

        JSONObject jsResult = new JSONObject();
        JSONArray jsArray = new JSONArray();
        // Type 6 is used here for the title, total, tail text and print count. Type 2 is used for
        // ordinary lines, including the empty spacer entries.
        add(6, "交易凭证", jsArray);
        add(2, "", jsArray);
        add(2, isCustomerPart ? "客户留存" : "商户留存", jsArray);
        add(2, "", jsArray);
        add(2, "房号: " + order.HouseName, jsArray);
        add(2, "--------------------------------", jsArray);
        String remarks = "";
        List<ChargePayOrderDetailE> lstMerge = getOrderGroup(lstOrder);
        for (ChargePayOrderDetailE item : lstMerge) {
            // Each merged item is one line: its name, two spaces, "￥" and the two-place amount. A
            // period line follows unless the item is a deposit.
            String str_item = item.ChargeItemName + "  ￥" + Utils.getRound(item.PaidChargeSum, 2);
            add(2, str_item, jsArray);

            if (!item.isDeposit())
                add(2, item.CalcStartDate + "-" + item.CalcEndDate, jsArray);
            if (!TextUtils.isEmpty(item.ChargeRemark)) {
                if (item == lstMerge.get(0)) {
                    remarks = item.ChargeRemark;
                } else {
                    remarks += ";" + item.ChargeRemark;
                }
            }
        }

        add(2, "--------------------------------", jsArray);

        add(6, "合计: ￥" + Utils.getRound(order.OrderAmount, 2), jsArray);
        add(2, "商户名称: " + order.BillEnding1, jsArray);
        add(2, "收费员: " + order.UserName, jsArray);
        add(2, "支付方式: " + order.PayTypeName + "支付", jsArray);
        add(2, "支付时间: " + order.OrderPayTime, jsArray);
        add(2, "流水号: " + order.TransSerial, jsArray);
        add(2, "备注: " + remarks, jsArray);
        add(2, "", jsArray);
        add(6, getParam(order, isCustomerPart ? 1 : 0), jsArray);
        add(2, "", jsArray);

        if (!isCustomerPart) {
            add(2, "交款人签名: ", jsArray);
            add(2, "", jsArray);
        }

        add(6, "第" + nSuit + "次打印", jsArray);

        // The array is wrapped under the "list" key and serialised with fastjson's toString.
        jsResult.put("list", jsArray);
        return jsResult.toString();
    }

    /**
     * Appends one {type, content} object to jsArray. The value passed as pos is stored under
     * "type". The array is changed in place, so entries keep the order of the calls.
     */
    public static void add(int pos, String text, JSONArray jsArray) {
        JSONObject jsObj = new JSONObject();
        jsObj.put("type", pos);
        jsObj.put("content", text);
        jsArray.add(jsObj);
    }

    /**
     * 百富蓝牙打印（业主缴款凭证）
     */
    public static void printOwnerPayOrderByBaiFu(final Context context, final List<ChargePayOrderDetailE> lstOrder,
                                                 final boolean isCustomerPart, final int nSuit) {
        // Header data comes from the first detail. The job itself is assembled inside
        // OnPrinterListener.print, and that listener is handed to BaiFuPrinter.customPrint at the
        // end.
        if (lstOrder == null || lstOrder.isEmpty())
            return;

        final ChargePayOrderDetailE order = lstOrder.get(0);

        // Everything in print runs only when the listener is called, so the captured parameters
        // are read at that time.
        BaiFuPrinter.OnPrinterListener onPrinterListener = new BaiFuPrinter.OnPrinterListener() {
            @Override
            public void print(IPrinter printer) {
                try {
                    printer.addText(BaiFuPrinter.center(), "交易凭证");/*居中*/
                    printer.feedLine(1);
                    printer.addText(BaiFuPrinter.left(), isCustomerPart ? "客户留存" : "商户留存");
                    printer.feedLine(1);

                    printer.addText(BaiFuPrinter.left(), "业主: " + order.CustomerName);/*居左*/
                    printer.addText(BaiFuPrinter.left(), "房号: " + order.HouseName);/*居左*/
                    printer.addText(BaiFuPrinter.left(), "---------------------------");
                    printer.addText(BaiFuPrinter.left(), "收费项目   计费周期    金额");
                    // Merged items print as a getTwo name/amount line, followed by the period
                    // unless the item is a deposit. The column header above is fixed text.
                    for (ChargePayOrderDetailE item : getOrderGroup(lstOrder)) {
                        printer.addText(BaiFuPrinter.left(), BaiFuPrinter.getTwo(item.ChargeItemName, Utils.getRound(item.PaidChargeSum, 2)));
                        if (!item.isDeposit())
                            printer.addText(BaiFuPrinter.left(), item.CalcStartDate + "-" + item.CalcEndDate);
                    }
                    printer.addText(BaiFuPrinter.left(), "---------------------------");
                    printer.addText(BaiFuPrinter.right(), "合计: ￥" + Utils.getRound(order.OrderAmount, 2));
                    printer.feedLine(1);
                    printer.addText(BaiFuPrinter.left(), "商户名称: " + order.BillEnding1);/*居左*/
                    printer.addText(BaiFuPrinter.left(), "收费员: " + order.UserName);/*居左*/
                    printer.addText(BaiFuPrinter.left(), "支付方式: " + order.PayTypeName + "支付");/*居左*/
                    printer.addText(BaiFuPrinter.left(), "支付时间: " + order.OrderPayTime);/*居左*/
                    printer.addText(BaiFuPrinter.left(), "流水号: " + order.TransSerial);/*居左*/
                    printer.feedLine(1);
                    // Tail text here is fixed per copy rather than taken from getParam, so
                    // BillEnding2 has no effect on this renderer.
                    if (isCustomerPart) {
                        printer.addText(BaiFuPrinter.center(), "此凭证请在1个月内换取发票");
                        printer.addText(BaiFuPrinter.center(), "跨期跨年视同不更换");
                    } else {
                        printer.addText(BaiFuPrinter.center(), "此联仅作收费依据");
                    }
                    printer.feedLine(1);
                    if (!isCustomerPart) {
                        printer.feedLine(1);
                        printer.addText(BaiFuPrinter.left(), "交款人签名: ");/*居左*/
                        printer.feedLine(1);
                    }

                    //按城市加盖公章图片
                    String city = LocalStoreSingleton.getInstance().getCityName();
                    // The seal image defaults to one drawable. It switches to one of two others
                    // when the stored city name contains the matching place name, and the first
                    // match wins.
                    int resId = R.drawable.zhongfang_seal_yinchuan_384x200;
                    if (city.contains("西宁"))
                        resId = R.drawable.zhongfang_seal_xining_384x200;
                    else if (city.contains("滨发"))
                        resId = R.drawable.zhongfang_seal_binfa_384x200;
                    // The seal is decoded at 384x200, compressed to JPEG at quality 100, and
                    // passed to addImage with its width and height in a Bundle.
                    Bitmap bmpTmp = BitmapUtils.decodeSampledBitmapFromResource(context.getResources(), resId, 384, 200);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmpTmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] imageDate = baos.toByteArray();
                    Bundle bundle = new Bundle();
                    bundle.putInt("width", 384);
                    bundle.putInt("height", 200);
                    printer.addImage(bundle, imageDate);

                    printer.addText(BaiFuPrinter.center(), "第" + nSuit + "次打印");/*居中*/

                    printer.feedLine(6);

                    // startPrint sends the job with a listener from
                    // BaiFuPrinter.getOnPrintListener bound to a new Handler. new Handler() takes
                    // the current thread's Looper, so the thread running print needs one.
                    printer.startPrint(BaiFuPrinter.getOnPrintListener(new Handler()));
                    //6秒后自动打印客户联
                    if (!isCustomerPart) {
                        // For the merchant copy, this method is called again with isCustomerPart
                        // true 6000 ms after startPrint is called. That second call schedules
                        // nothing, so one merchant request leads to two jobs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                printOwnerPayOrderByBaiFu(context, lstOrder, true, nSuit);
                            }
                        }, 6000);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        BaiFuPrinter.customPrint(onPrinterListener);
    }

    /**
     * Qing Dong Bluetooth Print
     *
     * @param lstOrder 在同一个缴款单中的缴费清单
     */
    public static String printOwnerPayOrderByQingDong(List<ChargePayOrderDetailE> lstOrder, boolean isCustomerPart, int nSuit) {

        // Returns the receipt as plain text padded to a 32-byte width for the caller to send. A
        // null or empty list returns null.
        if (lstOrder == null || lstOrder.isEmpty())
            return null;

        ChargePayOrderDetailE order = lstOrder.get(0);

        StringBuilder strBuilder = new StringBuilder();
        // addLine with gravity 0 centres within 32. With no gravity it only wraps text longer than
        // 32.
        strBuilder.append(addLine("交易凭证", 0) + "\n");
        strBuilder.append("\n");
        strBuilder.append(addLine(isCustomerPart ? "客户留存" : "商户留存") + "\n");
        strBuilder.append("\n");
        // The owner line is added only when app setting 48 equals 1.
        int saas = LocalStoreSingleton.getInstance().getAppSettingByIndex(48);
        if (saas == 1) {
            strBuilder.append(addLine("业主: " + order.CustomerName) + "\n");
        }
        strBuilder.append(addLine("房号: " + order.HouseName) + "\n");
        strBuilder.append("--------------------------------\n");
        strBuilder.append("收费项目    计费周期        金额\n");
        for (ChargePayOrderDetailE item : getOrderGroup(lstOrder)) {
            // The amount is right-aligned into what remains of the name's last line. If
            // getLengthEnd gives 10, the amount is padded within 22 so it ends at column 32. A
            // name that wraps fills the rest of its final line the same way.
            strBuilder.append(addLine(item.ChargeItemName) + addLine(Utils.getRound(item.PaidChargeSum, 2), 1, 32 - getLengthEnd(item.ChargeItemName, 32)) + "\n");
            if (!item.isDeposit()) {
                strBuilder.append(item.CalcStartDate + "-" + item.CalcEndDate + "\n");
            }
            // A usage line is added only when the stored company ID equals the string "201" and
            // the merged UseDegrees is positive. DecimalFormat "#,##0.0000" shows 1234.5 as
            // "1,234.5000".
            if ("201".equals(LocalStoreSingleton.getInstance().getCompanyID()) && item.UseDegrees > 0) {
                strBuilder.append("用量：" + new DecimalFormat("#,##0.0000").format(item.UseDegrees) + "\n");
            }
        }
        strBuilder.append("--------------------------------\n");
        // The total uses OrderAmount, right-aligned with gravity 1 in 32.
        strBuilder.append(addLine("合计: ￥" + Utils.getRound(order.OrderAmount, 2), 1) + "\n");
        strBuilder.append("\n");
        strBuilder.append(addLine("商户名称: " + order.BillEnding1) + "\n");
        strBuilder.append(addLine("收费员: " + order.UserName) + "\n");
        strBuilder.append(addLine("支付方式: " + order.PayTypeName + "支付") + "\n");
        strBuilder.append(addLine("支付时间: " + order.OrderPayTime) + "\n");
        strBuilder.append(addLine("流水号: " + order.TransSerial) + "\n");

        strBuilder.append("\n");
        // printParam centres each line of the tail text on its own, so a two-line customer text
        // gives two centred lines.
        printParam(order, strBuilder, isCustomerPart ? 1 : 0);
        strBuilder.append("\n");

        if (!isCustomerPart) {
            strBuilder.append("\n");
            strBuilder.append(addLine("交款人签名: ") + "\n");
            strBuilder.append("\n");
        }

        strBuilder.append("\n");
        strBuilder.append(addLine("第" + nSuit + "次打印", 0) + "\n");
        return strBuilder.toString();
    }

    /**
     * 建行蓝牙打印（业主缴款凭证）
     */
    public static void printOwnerPayOrderByJianHang(final Activity activity, final List<ChargePayOrderDetailE> lstOrder,
                                                    final boolean isCustomerPart, final int nSuit) {
        // Prints the same receipt as the BaiFu version, but through CCBDeviceHelper's printer.
        // Tail text comes from getParam, and there is no seal image or owner line.
        if (lstOrder == null || lstOrder.isEmpty())
            return;

        final ChargePayOrderDetailE order = lstOrder.get(0);
        // The printer is fetched from the helper singleton on each call. The startPrint call at
        // the end sends everything added to it.
        com.ccb.deviceservice.aidl.printer.IPrinter printer = CCBDeviceHelper.getInstance().getPrinter();
        try {
            printer.addText(center(), "交易凭证");/*居中*/
            printer.feedLine(1);
            printer.addText(left(), isCustomerPart ? "客户留存" : "商户留存");
            printer.feedLine(1);

            printer.addText(left(), "房号: " + order.HouseName);/*居左*/
            printer.addText(left(), "--------------------------------");
            printer.addText(left(), "收费项目   计费周期    金额");
            for (ChargePayOrderDetailE item : getOrderGroup(lstOrder)) {
                printer.addText(left(), getTwo(item.ChargeItemName, Utils.getRound(item.PaidChargeSum, 2)));
                if (!item.isDeposit())
                    printer.addText(left(), item.CalcStartDate + "-" + item.CalcEndDate);
            }
            printer.addText(left(), "--------------------------------");
            printer.addText(right(), "合计: ￥" + Utils.getRound(order.OrderAmount, 2));
            printer.feedLine(1);
            printer.addText(left(), "商户名称: " + order.BillEnding1);/*居左*/
            printer.addText(left(), "收费员: " + order.UserName);/*居左*/
            printer.addText(left(), "支付方式: " + order.PayTypeName + "支付");/*居左*/
            printer.addText(left(), "支付时间: " + order.OrderPayTime);/*居左*/
            printer.addText(left(), "流水号: " + order.TransSerial);/*居左*/
            printer.feedLine(1);
            printer.addText(center(), getParam(order, isCustomerPart ? 1 : 0));
            printer.feedLine(1);
            if (!isCustomerPart) {
                printer.addText(left(), "交款人签名: ");/*居左*/
                printer.feedLine(1);
            }
            printer.addText(center(), "第" + nSuit + "次打印");/*居中*/

            printer.feedLine(6);

            // The listener is an AIDL stub, so its callbacks arrive on a binder thread rather than
            // the main thread. That is why error toasts go through runOnUiThread.
            printer.startPrint(new OnPrintListener.Stub() {
                @Override
                public void onFinish() throws RemoteException {
                    // Only the customer copy logs out on finish. The merchant copy is followed by
                    // a customer copy that still uses the same device session.
                    if (isCustomerPart)
                        CCBDeviceHelper.getInstance().logout();
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    // Error codes are mapped with BaiFuPrinter.getErrorMsg. An empty message means
                    // no HUD dismissal and no toast.
                    final String errToast = BaiFuPrinter.getErrorMsg(errorCode);
                    if (!TextUtils.isEmpty(errToast)) {
                        SimpleHUD.dismiss();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, errToast, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });

            //5秒后自动打印客户联
            if (!isCustomerPart) {
                // 5000 ms after startPrint is called for the merchant copy, the customer copy is
                // started with isCustomerPart true. That call does not reschedule, so the chain
                // stops there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        printOwnerPayOrderByJianHang(activity, lstOrder, true, nSuit);
                    }
                }, 5000);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 银联打印
     * 电子票据
     */
    public static Bitmap printDigitalBillByYinLian(Context context, List<ChargePayOrderDetailE> lstOrder) {
        // Renders the digital bill layout with a QR code of BillJPGUrl. A null or empty list
        // returns null.
        if (lstOrder == null || lstOrder.isEmpty())
            return null;

        ChargePayOrderDetailE order = lstOrder.get(0);

        View printView = LayoutInflater.from(context).inflate(R.layout.a_charge_pay_yinlian_print_digital_bill, null);

        TextView txvBillTitle = printView.findViewById(R.id.txvBillTitle);      //标题
        TextView txvCustomerName = printView.findViewById(R.id.txvCustomerName); //业主
        TextView txvHouseName = printView.findViewById(R.id.txvHouseName); //房号（单元号）
        LinearLayout lnlItemParent = printView.findViewById(R.id.lnlItemParent);  //账单项目列表
        TextView txvOrderAmount = printView.findViewById(R.id.txvOrderAmount);  //合计金额
        TextView txvBillEnding1 = printView.findViewById(R.id.txvBillEnding1);  //商户名称
        TextView txvUserName = printView.findViewById(R.id.txvUserName);        //操作员
        TextView txvPayTypeName = printView.findViewById(R.id.txvPayTypeName);  //支付方式
        TextView txvOrderPayTime = printView.findViewById(R.id.txvOrderPayTime);    //支付时间
        TextView txvTransSerial = printView.findViewById(R.id.txvTransSerial);  //交易单号
        TextView txvBillEnding2 = printView.findViewById(R.id.txvBillEnding2);  //票尾提示
        ImageView imvQrCode = printView.findViewById(R.id.imvQrCode); //二维码

        txvCustomerName.setText(order.CustomerName);
        txvHouseName.setText(order.HouseName);
        txvBillEnding1.setText(order.BillEnding1);
        txvUserName.setText(order.UserName);
        txvPayTypeName.setText(order.PayTypeName + "支付");
        txvOrderPayTime.setText(order.OrderPayTime);
        txvTransSerial.setText(order.TransSerial);
        // Tail text uses getParam index 2: the third BillEnding2 segment, or the built-in scan
        // prompt.
        txvBillEnding2.setText(getParam(order, 2));

        // The QR is 250 dp converted to pixels. If getBitmapFromQrCodeStr returns null, the image
        // view keeps its layout default.
        int qrSize = Utils.dp2px(context, 250);
        Bitmap bmpQrCode = BitmapUtils.getBitmapFromQrCodeStr(order.BillJPGUrl, qrSize);
        if (bmpQrCode != null) {
            imvQrCode.setImageBitmap(bmpQrCode);
        }

        List<ChargePayOrderDetailE> lstMerge = getOrderGroup(lstOrder);
        double dAmount = 0.0;
        for (ChargePayOrderDetailE item : lstMerge) {
            LinearLayout lnl = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 5, 0, 0);
            lnl.setLayoutParams(lp);
            lnl.setOrientation(LinearLayout.HORIZONTAL);

            TextView txv1 = new TextView(context);
            LinearLayout.LayoutParams lp_sub1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_sub1.weight = 1f;
            txv1.setLayoutParams(lp_sub1);
            txv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv1.setTextColor(0xFF000000);
            txv1.setTypeface(Typeface.SERIF);
            if (!item.isDeposit()) {
                txv1.setText(item.ChargeItemName + "\n" + item.CalcStartDate + "-" + item.CalcEndDate);
            } else {
                txv1.setText(item.ChargeItemName);
            }

            TextView txv2 = new TextView(context);
            LinearLayout.LayoutParams lp_sub2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            txv2.setLayoutParams(lp_sub2);
            txv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv2.setTextColor(0xFF000000);
            txv2.setTypeface(Typeface.SERIF);
            txv2.setText(Utils.getRound(item.PaidChargeSum, 2));
            lnl.addView(txv1);
            lnl.addView(txv2);
            lnlItemParent.addView(lnl);
            dAmount += item.PaidChargeSum;
        }

        // The total is the sum of the printed merged items, not OrderAmount. Merged rows of 60.00
        // and 30.00 show 90.00.
        txvOrderAmount.setText(Utils.getRound(dAmount, 2));

        return BitmapUtils.getBitmapFromView(printView.findViewById(R.id.lnlContent));
    }

    /**
     * 青动蓝牙打印
     * 电子票据
     */
    public static String printDigitalBillByQingDong(List<ChargePayOrderDetailE> lstOrder) {
        // Returns the digital bill as 32-wide text. A null or empty list returns null.
        if (lstOrder == null || lstOrder.isEmpty())
            return null;

        ChargePayOrderDetailE order = lstOrder.get(0);

        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(addLine("电子票据", 0) + "\n");
        strBuilder.append("\n");

        strBuilder.append(addLine("房号: " + order.HouseName) + "\n");
        strBuilder.append("--------------------------------\n");
        strBuilder.append("收费项目    计费周期        金额\n");
        List<ChargePayOrderDetailE> lstMerge = getOrderGroup(lstOrder);
        // dAmount sums the merged amounts, and that sum is what the total line prints.
        double dAmount = 0.0;
        for (ChargePayOrderDetailE item : lstMerge) {
            strBuilder.append(addLine(item.ChargeItemName) + addLine(Utils.getRound(item.PaidChargeSum, 2), 1, 32 - getLengthEnd(item.ChargeItemName, 32)) + "\n");
            if (!item.isDeposit()) {
                strBuilder.append(item.CalcStartDate + "-" + item.CalcEndDate + "\n");
            }
            dAmount += item.PaidChargeSum;
        }
        strBuilder.append("--------------------------------\n");
        strBuilder.append(addLine("合计: ￥" + Utils.getRound(dAmount, 2), 1) + "\n");
        strBuilder.append("\n");

        strBuilder.append(addLine("商户名称: " + order.BillEnding1) + "\n");
        // The operator label here differs from the receipt's, and no print count or signature line
        // is added.
        strBuilder.append(addLine("开票员: " + order.UserName) + "\n");
        strBuilder.append(addLine("支付方式: " + order.PayTypeName + "支付") + "\n");
        strBuilder.append(addLine("支付时间: " + order.OrderPayTime) + "\n");
        strBuilder.append(addLine("流水号: " + order.TransSerial) + "\n");

        strBuilder.append("\n");
        // Index 2 tail text is centred line by line. The returned text holds no QR content.
        printParam(order, strBuilder, 2);

        return strBuilder.toString();
    }


    /**
     * Uses the same login, status check and logout handling as printOwnerPayOrderByTongLian. The
     * step prints the digital bill with a summed total and a QR code.
     */
    public static void printDigitalBillByTongLian(final Context context,
                                                  final List<ChargePayOrderDetailE> lstOrder) {

        try {
            DeviceService.login(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lstOrder == null || lstOrder.isEmpty()) {
            DeviceService.logout();
            return;
        }

        final ChargePayOrderDetailE order = lstOrder.get(0);

        if (TongLianPrinter.getPrinterStatus() != 0) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "ERROR_PRINT", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }
        stepList = new ArrayList<>();
        if (stepList == null) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "printer has not inited!", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }
        stepList.add(new Printer.Step() {
            @Override
            public void doPrint(Printer printer) throws Exception {
                Printer.Format format = new Printer.Format();
                format.setAscScale(Printer.Format.ASC_SC1x1);
                format.setAscSize(Printer.Format.ASC_DOT24x12);
                format.setHzScale(Printer.Format.HZ_SC1x1);
                format.setHzSize(Printer.Format.HZ_DOT24x24);
                printer.setAutoTrunc(false);
                printer.setFormat(format);
                printer.printMid("电子票据\n");//居中
                printer.printText("\n");//空格

                printer.printText("房号: " + order.HouseName + "\n");//按默认方式打印
                printer.printText("--------------------------------\n");
                printer.printText("收费项目      计费周期      金额\n");

                double dAmount = 0.0;
                for (ChargePayOrderDetailE item : getOrderGroup(lstOrder)) {
                    printer.printText(TongLianPrinter.getTwo(item.ChargeItemName, Utils.getRound(item.PaidChargeSum, 2)) + "\n");
                    if (!item.isDeposit()) {
                        printer.printText(item.CalcStartDate + "-" + item.CalcEndDate + "\n");
                    }
                    dAmount += item.PaidChargeSum;
                }

                printer.printText("--------------------------------\n");
                printer.printText(Printer.Alignment.RIGHT, "合计: ￥" + Utils.getRound(dAmount, 2) + "\n");
                printer.printText("商户名称: " + order.BillEnding1 + "\n");//按默认方式打印
                printer.printText("开票员: " + order.UserName + "\n");//按默认方式打印
                printer.printText("支付方式: " + order.PayTypeName + "支付" + "\n");//按默认方式打印
                printer.printText("支付时间: " + order.OrderPayTime + "\n");//按默认方式打印
                printer.printText("流水号: " + order.TransSerial + "\n");//按默认方式打印
                printer.printText("\n");
                printer.printText(Printer.Alignment.CENTER, getParam(order, 2) + "\n");

                // The QR for BillJPGUrl is printed centred at 250, after the tail text and before
                // the paper feed.
                printer.printQrCode(Printer.Alignment.CENTER, new QrCode(order.BillJPGUrl, 2), 250);
                printer.printText("\n\n\n\n\n");

            }
        });
        TongLianPrinter.startPrint(stepList);
    }

    /**
     * Builds the digital bill as the same JSON line list as the receipt version, with a summed
     * total and the QR payload as its last entry. A null or empty list returns null.
     */
    public static String printDigitalBillByYiSheng(Context context, List<ChargePayOrderDetailE> lstOrder) {
        if (lstOrder == null || lstOrder.isEmpty())
            return null;

        ChargePayOrderDetailE order = lstOrder.get(0);

        JSONObject jsResult = new JSONObject();
        JSONArray jsArray = new JSONArray();
        add(6, "电子票据", jsArray);
        add(2, "", jsArray);

        add(2, "房号: " + order.HouseName, jsArray);
        add(2, "--------------------------------", jsArray);

        List<ChargePayOrderDetailE> lstMerge = getOrderGroup(lstOrder);
        double dAmount = 0.0;
        for (ChargePayOrderDetailE item : lstMerge) {
            String str_item = item.ChargeItemName + "  ￥" + Utils.getRound(item.PaidChargeSum, 2);
            add(2, str_item, jsArray);
            if (!item.isDeposit()) {
                add(2, item.CalcStartDate + "-" + item.CalcEndDate, jsArray);
            }

            dAmount += item.PaidChargeSum;
        }
        add(2, "--------------------------------", jsArray);

        add(6, "合计: ￥" + Utils.getRound(dAmount, 2), jsArray);
        add(2, "商户名称: " + order.BillEnding1, jsArray);
        add(2, "开票员: " + order.UserName, jsArray);
        add(2, "支付方式: " + order.PayTypeName + "支付", jsArray);
        add(2, "支付时间: " + order.OrderPayTime, jsArray);
        add(2, "流水号: " + order.TransSerial, jsArray);
        add(2, "", jsArray);

        // Type 5 appears only for QR payloads in this class, here BillJPGUrl.
        add(5, order.BillJPGUrl, jsArray);

        jsResult.put("list", jsArray);
        return jsResult.toString();
    }

    /**
     * 建行蓝牙打印（电子票据）
     */
    public static void printDigitalBillByJianHang(final Activity activity, final List<ChargePayOrderDetailE> lstOrder) {
        // Prints the digital bill through CCBDeviceHelper's printer: merged items, summed total,
        // tail text from getParam index 2, then the QR image.
        if (lstOrder == null || lstOrder.isEmpty())
            return;

        final ChargePayOrderDetailE order = lstOrder.get(0);
        com.ccb.deviceservice.aidl.printer.IPrinter printer = CCBDeviceHelper.getInstance().getPrinter();
        try {
            printer.addText(center(), "电子票据");/*居中*/
            printer.feedLine(1);

            printer.addText(left(), "房号: " + order.HouseName);/*居左*/
            printer.addText(left(), "--------------------------------");
            printer.addText(left(), "收费项目      计费周期      金额");

            double dAmount = 0.0;
            for (ChargePayOrderDetailE item : getOrderGroup(lstOrder)) {
                printer.addText(left(), getTwo(item.ChargeItemName, Utils.getRound(item.PaidChargeSum, 2)));
                if (!item.isDeposit()) {
                    printer.addText(left(), item.CalcStartDate + "-" + item.CalcEndDate);
                }
                dAmount += item.PaidChargeSum;
            }

            printer.addText(left(), "--------------------------------");
            printer.addText(right(), "合计: ￥" + Utils.getRound(dAmount, 2));
            printer.addText(left(), "商户名称: " + order.BillEnding1);/*居左*/
            printer.addText(left(), "开票员: " + order.UserName);/*居左*/
            printer.addText(left(), "支付方式: " + order.PayTypeName + "支付");/*居左*/
            printer.addText(left(), "支付时间: " + order.OrderPayTime);/*居左*/
            printer.addText(left(), "流水号: " + order.TransSerial);/*居左*/
            printer.feedLine(1);
            printer.addText(center(), getParam(order, 2));
            printer.feedLine(1);

            // The QR bitmap is 160 dp in pixels and JPEG-compressed at quality 100. It is added
            // with qrCode(qrSize) so the declared width and height match the bitmap.
            int qrSize = Utils.dp2px(activity, 160);
            Bitmap bmpQrCode = BitmapUtils.getBitmapFromQrCodeStr(order.BillJPGUrl, qrSize);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmpQrCode.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageDate = baos.toByteArray();
            printer.addImage(qrCode(qrSize), imageDate);

            printer.feedLine(6);

            printer.startPrint(new OnPrintListener.Stub() {
                @Override
                public void onFinish() throws RemoteException {
                    // No second copy follows this job, so onFinish always logs out.
                    CCBDeviceHelper.getInstance().logout();
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    final String errToast = BaiFuPrinter.getErrorMsg(errorCode);
                    if (!TextUtils.isEmpty(errToast)) {
                        SimpleHUD.dismiss();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, errToast, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按房号分组，每组再按收费项目合并累加
     */
    private static HashMap<String, List<ChargePayOrderDetailE>> getOrderGroupByHouse(List<ChargePayOrderDetailE> lstOrder) {
        // The first pass buckets details by getHouseName, creating a list the first time a name is
        // seen. A null name is a valid HashMap key and forms its own group.
        HashMap<String, List<ChargePayOrderDetailE>> mapByHouse = new HashMap<>();
        for (ChargePayOrderDetailE item : lstOrder) {
            String houseName = item.getHouseName();
            List<ChargePayOrderDetailE> lstTmp = mapByHouse.get(houseName);
            if (lstTmp==null){
                lstTmp = new ArrayList<>();
                mapByHouse.put(houseName,lstTmp);
            }

            lstTmp.add(item);
        }

        // The second pass replaces each bucket with its getOrderGroup result. Putting a value for
        // an existing key is not a structural change, so iterating keySet while doing it does not
        // break the loop.
        for(String houseName : mapByHouse.keySet()){
            mapByHouse.put(houseName,getOrderGroup(mapByHouse.get(houseName)));
        }

        return mapByHouse;
    }

    /**
     * 按收费项目、订单类型和应收年份分组，并累加金额与用量、合并计费周期
     */
    private static List<ChargePayOrderDetailE> getOrderGroup(List<ChargePayOrderDetailE> lstOrder) {

        // lstRet keeps merged items in order of first appearance. Each input item is checked
        // linearly against every merged item so far.
        List<ChargePayOrderDetailE> lstRet = new ArrayList<>();

        for (ChargePayOrderDetailE item_org : lstOrder) {
            ChargePayOrderDetailE item_rs = null;
            for (ChargePayOrderDetailE item_rst : lstRet) {
                // Items merge when ChargeItemID and OrderType compare equal with == and
                // ShouldChargeDate has the same first four characters; "2017-01-15" and
                // "2017-03-15" both give "2017". A date shorter than four characters groups under
                // the empty year.
                if (item_org.ChargeItemID == item_rst.ChargeItemID
                        && item_org.OrderType == item_rst.OrderType
                        && getYearStr(item_org.ShouldChargeDate).equals(getYearStr(item_rst.ShouldChargeDate))) {
                    item_rs = item_rst;
                    break;
                }
            }
            // A new merged item copies only the listed fields. Fields not copied, such as
            // CustomerName or HouseName, keep whatever a new ChargePayOrderDetailE holds, and the
            // remark kept is the first detail's.
            if (item_rs == null) {
                item_rs = new ChargePayOrderDetailE();
                item_rs.ChargeItemID = item_org.ChargeItemID;
                item_rs.ChargeItemName = item_org.ChargeItemName;
                item_rs.OrderType = item_org.OrderType;
                item_rs.PaidChargeSum = item_org.PaidChargeSum;
                item_rs.ShouldChargeDate = item_org.ShouldChargeDate;
                item_rs.CalcStartDate = item_org.CalcStartDate;
                item_rs.CalcEndDate = item_org.CalcEndDate;
                item_rs.ChargeRemark = item_org.ChargeRemark;
                item_rs.UseDegrees = item_org.UseDegrees;
                lstRet.add(item_rs);
            } else {
                // Merging adds PaidChargeSum and UseDegrees and widens the period. 30.00 for
                // 20170101-20170131 plus 30.00 for 20170301-20170331 gives 60.00 for
                // 20170101-20170331.
                item_rs.PaidChargeSum += item_org.PaidChargeSum;
                item_rs.UseDegrees += item_org.UseDegrees;
                // Start and end are compared as strings, which sorts dates correctly only when
                // both share one fixed-width format such as yyyyMMdd. An empty current value is
                // simply replaced.
                if (TextUtils.isEmpty(item_rs.CalcStartDate) || item_rs.CalcStartDate.compareTo(item_org.CalcStartDate) > 0) {
                    item_rs.CalcStartDate = item_org.CalcStartDate;
                }
                if (TextUtils.isEmpty(item_rs.CalcEndDate) || item_rs.CalcEndDate.compareTo(item_org.CalcEndDate) < 0) {
                    item_rs.CalcEndDate = item_org.CalcEndDate;
                }
            }
        }

        return lstRet;
    }

    /**
     * Returns the first four characters, or an empty string for null or shorter input, so such
     * dates share one group.
     */
    private static String getYearStr(String strDate) {
        int length = strDate != null ? strDate.length() : 0;
        if (length >= 4)
            return strDate.substring(0, 4);
        else
            return "";
    }

    /**
     * 银联打印日结清单
     */
    public static Bitmap printChangingDetailByYinLian(Context context, ChargeChangingItemSumE dynamicPwdData) {

        // Fills the daily settlement layout. Operator and precinct come from LocalStoreSingleton
        // and the serial from Build.SERIAL; the total and print count come from detail. One row is
        // added per pay type and per charge item.
        View printView = LayoutInflater.from(context).inflate(R.layout.a_charge_pay_yinlian_print_changing, null);

        TextView txvBillTitle = printView.findViewById(R.id.txvBillTitle);      //标题

        TextView txvUserName = printView.findViewById(R.id.txvUserName);        //收费员

        TextView txvPrecinctName = printView.findViewById(R.id.txvPrecinctName);  //项目名称
        TextView txvPosSerial = printView.findViewById(R.id.txvPosSerial);  //POS机序列号
        TextView txvBeginDate = printView.findViewById(R.id.txvBeginDate);    //起始日期
        TextView txvEndDate = printView.findViewById(R.id.txvEndDate);  //结束日期

        LinearLayout lnlPayType = printView.findViewById(R.id.lnlPayType);        //支付方式
        LinearLayout lnlChargeItem = printView.findViewById(R.id.lnlChargeItem);        //收费项目

        TextView txvChangingAmount = printView.findViewById(R.id.txvChangingAmount);  //合计金额
        TextView txvPrintTime = printView.findViewById(R.id.txvPrintTime);  //打印时间
        TextView txvChangingTimes = printView.findViewById(R.id.txvChangingTimes); //打印次数


        txvUserName.setText(LocalStoreSingleton.getInstance().getUserName());
        txvPrecinctName.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        txvPosSerial.setText(Build.SERIAL);

        // ChangingDate is parsed with "yyyy/MM/dd HH:mm", and the end of the range is
        // DataUtils.getDateAfter of it with 1. Both are shown in the same pattern.
        Date txvBeginDate_Date = DataUtils.getDate(dynamicPwdData.detail.ChangingDate, "yyyy/MM/dd HH:mm");
        Date txvEndDate_Date = DataUtils.getDateAfter(txvBeginDate_Date, 1);

        txvBeginDate.setText(DataUtils.getDateStrFormat(txvBeginDate_Date, "yyyy/MM/dd HH:mm"));
        txvEndDate.setText(DataUtils.getDateStrFormat(txvEndDate_Date, "yyyy/MM/dd HH:mm"));

        txvChangingAmount.setText(Utils.getRound(dynamicPwdData.detail.ChangingAmount, 2));
        // The print time is the device clock at the moment of rendering, to the minute.
        txvPrintTime.setText("打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm"));
        txvChangingTimes.setText("第" + dynamicPwdData.detail.ChangingTimes + "次打印");


        // Pay-type and charge-item rows share one two-cell layout: a weight-1 name cell and a
        // wrap-content amount cell.
        for (int i = 0; i < dynamicPwdData.lstPayType.size(); i++) {
            LinearLayout lnl = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 5, 0, 0);
            lnl.setLayoutParams(lp);
            lnl.setOrientation(LinearLayout.HORIZONTAL);

            TextView txv1 = new TextView(context);
            LinearLayout.LayoutParams lp_sub1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_sub1.weight = 1f;
            txv1.setLayoutParams(lp_sub1);
            txv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv1.setTextColor(0xFF000000);
            txv1.setTypeface(Typeface.SERIF);
            txv1.setText(dynamicPwdData.lstPayType.get(i).Name);

            TextView txv2 = new TextView(context);
            LinearLayout.LayoutParams lp_sub2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            txv2.setLayoutParams(lp_sub2);
            txv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv2.setTextColor(0xFF000000);
            txv2.setTypeface(Typeface.SERIF);
            txv2.setText(Utils.getRound(dynamicPwdData.lstPayType.get(i).Value, 2));
            lnl.addView(txv1);
            lnl.addView(txv2);
            lnlPayType.addView(lnl);
        }

        for (int i = 0; i < dynamicPwdData.lstChargeItem.size(); i++) {
            LinearLayout lnl = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 5, 0, 0);
            lnl.setLayoutParams(lp);
            lnl.setOrientation(LinearLayout.HORIZONTAL);

            TextView txv1 = new TextView(context);
            LinearLayout.LayoutParams lp_sub1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_sub1.weight = 1f;
            txv1.setLayoutParams(lp_sub1);
            txv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv1.setTextColor(0xFF000000);
            txv1.setTypeface(Typeface.SERIF);
            txv1.setText(dynamicPwdData.lstChargeItem.get(i).Name);

            TextView txv2 = new TextView(context);
            LinearLayout.LayoutParams lp_sub2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            txv2.setLayoutParams(lp_sub2);
            txv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv2.setTextColor(0xFF000000);
            txv2.setTypeface(Typeface.SERIF);
            txv2.setText(Utils.getRound(dynamicPwdData.lstChargeItem.get(i).Value, 2));
            lnl.addView(txv1);
            lnl.addView(txv2);
            lnlChargeItem.addView(lnl);
        }

        return BitmapUtils.getBitmapFromView(printView.findViewById(R.id.lnlContent));
    }

    /**
     * 银联高清版打印收费易日结清单
     */
    public static Bitmap printChangingDetailByYinLianHD(Context context, ChargeChangingItemSumE dynamicPwdData) {

        // Same content and steps as printChangingDetailByYinLian, but it inflates the HD
        // settlement layout.
        View printView = LayoutInflater.from(context).inflate(R.layout.a_charge_pay_yinlian_print_changing_hd, null);

        TextView txvBillTitle = printView.findViewById(R.id.txvBillTitle);      //标题
        TextView txvUserName = printView.findViewById(R.id.txvUserName);        //收费员
        TextView txvPrecinctName = printView.findViewById(R.id.txvPrecinctName);  //项目名称
        TextView txvPosSerial = printView.findViewById(R.id.txvPosSerial);  //POS机序列号
        TextView txvBeginDate = printView.findViewById(R.id.txvBeginDate);    //起始日期
        TextView txvEndDate = printView.findViewById(R.id.txvEndDate);  //结束日期
        LinearLayout lnlPayType = printView.findViewById(R.id.lnlPayType);        //支付方式
        LinearLayout lnlChargeItem = printView.findViewById(R.id.lnlChargeItem);        //收费项目
        TextView txvChangingAmount = printView.findViewById(R.id.txvChangingAmount);  //合计金额
        TextView txvPrintTime = printView.findViewById(R.id.txvPrintTime);  //打印时间
        TextView txvChangingTimes = printView.findViewById(R.id.txvChangingTimes); //打印次数


        txvUserName.setText(LocalStoreSingleton.getInstance().getUserName());
        txvPrecinctName.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        txvPosSerial.setText(Build.SERIAL);

        Date txvBeginDate_Date = DataUtils.getDate(dynamicPwdData.detail.ChangingDate, "yyyy/MM/dd HH:mm");
        Date txvEndDate_Date = DataUtils.getDateAfter(txvBeginDate_Date, 1);

        txvBeginDate.setText(DataUtils.getDateStrFormat(txvBeginDate_Date, "yyyy/MM/dd HH:mm"));
        txvEndDate.setText(DataUtils.getDateStrFormat(txvEndDate_Date, "yyyy/MM/dd HH:mm"));
        txvChangingAmount.setText(Utils.getRound(dynamicPwdData.detail.ChangingAmount, 2));
        txvPrintTime.setText("打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm"));
        txvChangingTimes.setText("第" + dynamicPwdData.detail.ChangingTimes + "次打印");

        for (int i = 0; i < dynamicPwdData.lstPayType.size(); i++) {
            LinearLayout lnl = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 5, 0, 0);
            lnl.setLayoutParams(lp);
            lnl.setOrientation(LinearLayout.HORIZONTAL);

            TextView txv1 = new TextView(context);
            LinearLayout.LayoutParams lp_sub1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_sub1.weight = 1f;
            txv1.setLayoutParams(lp_sub1);
            txv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv1.setTextColor(0xFF000000);
            txv1.setTypeface(Typeface.SERIF);
            txv1.setText(dynamicPwdData.lstPayType.get(i).Name);

            TextView txv2 = new TextView(context);
            LinearLayout.LayoutParams lp_sub2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            txv2.setLayoutParams(lp_sub2);
            txv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv2.setTextColor(0xFF000000);
            txv2.setTypeface(Typeface.SERIF);
            txv2.setText(Utils.getRound(dynamicPwdData.lstPayType.get(i).Value, 2));
            lnl.addView(txv1);
            lnl.addView(txv2);
            lnlPayType.addView(lnl);
        }

        for (int i = 0; i < dynamicPwdData.lstChargeItem.size(); i++) {
            LinearLayout lnl = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 5, 0, 0);
            lnl.setLayoutParams(lp);
            lnl.setOrientation(LinearLayout.HORIZONTAL);

            TextView txv1 = new TextView(context);
            LinearLayout.LayoutParams lp_sub1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_sub1.weight = 1f;
            txv1.setLayoutParams(lp_sub1);
            txv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv1.setTextColor(0xFF000000);
            txv1.setTypeface(Typeface.SERIF);
            txv1.setText(dynamicPwdData.lstChargeItem.get(i).Name);

            TextView txv2 = new TextView(context);
            LinearLayout.LayoutParams lp_sub2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            txv2.setLayoutParams(lp_sub2);
            txv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv2.setTextColor(0xFF000000);
            txv2.setTypeface(Typeface.SERIF);
            txv2.setText(Utils.getRound(dynamicPwdData.lstChargeItem.get(i).Value, 2));
            lnl.addView(txv1);
            lnl.addView(txv2);
            lnlChargeItem.addView(lnl);
        }

        return BitmapUtils.getBitmapFromView(printView.findViewById(R.id.lnlContent));
    }

    /**
     * 百富蓝牙打印收费日结单
     */

    public static void printChangingDetailByBaiFu(final ChargeChangingItemSumE dynamicPwdData) {

        // The listener builds the settlement job when print is called. Unlike the merchant
        // receipt, no follow-up copy is scheduled.
        final ChargeChangingItemSumE data = dynamicPwdData;
        BaiFuPrinter.OnPrinterListener onPrinterListener = new BaiFuPrinter.OnPrinterListener() {
            @Override
            public void print(IPrinter printer) {
                try {
                    printer.addText(BaiFuPrinter.center(), "收费易日结清单");/*居中*/
                    printer.feedLine(1);

                    printer.addText(BaiFuPrinter.left(), "---------------------------");
                    printer.addText(BaiFuPrinter.left(), "收费员: " + LocalStoreSingleton.getInstance().getUserName());/*居左*/
                    printer.addText(BaiFuPrinter.left(), "项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName());/*居左*/
                    printer.addText(BaiFuPrinter.left(), "POS机序列号: " + Build.SERIAL);        /*居左*/
                    // The date range is derived as in the bitmap version: parsed ChangingDate,
                    // then DataUtils.getDateAfter with 1.
                    Date txvBeginDate_Date = DataUtils.getDate(data.detail.ChangingDate, "yyyy/MM/dd HH:mm");
                    Date txvEndDate_Date = DataUtils.getDateAfter(txvBeginDate_Date, 1);
                    printer.addText(BaiFuPrinter.left(), "日结日期:  " + DataUtils.getDateStrFormat(txvBeginDate_Date, "yyyy/MM/dd HH:mm"));/*居左*/
                    printer.addText(BaiFuPrinter.left(), "      至   " + DataUtils.getDateStrFormat(txvEndDate_Date, "yyyy/MM/dd HH:mm"));/*居左*/
                    printer.addText(BaiFuPrinter.left(), "---------------------------");

                    printer.addText(BaiFuPrinter.center(), "支付方式");

                    for (int i = 0; i < data.lstPayType.size(); i++) {
                        printer.addText(BaiFuPrinter.left(), BaiFuPrinter.getTwo(data.lstPayType.get(i).Name, Utils.getRound(data.lstPayType.get(i).Value, 2)));
                    }

                    printer.addText(BaiFuPrinter.left(), "---------------------------");
                    printer.addText(BaiFuPrinter.center(), "收费项目");
                    for (int i = 0; i < data.lstChargeItem.size(); i++) {
                        printer.addText(BaiFuPrinter.left(), BaiFuPrinter.getTwo(data.lstChargeItem.get(i).Name, Utils.getRound(data.lstChargeItem.get(i).Value, 2)));
                    }

                    printer.addText(BaiFuPrinter.left(), "---------------------------");
                    printer.addText(BaiFuPrinter.right(), "合计: " + Utils.getRound(data.detail.ChangingAmount, 2));

                    printer.addText(BaiFuPrinter.left(), "---------------------------");
                    printer.feedLine(1);
                    printer.addText(BaiFuPrinter.left(), "收费员签名: ");/*居左*/
                    printer.feedLine(1);
                    printer.addText(BaiFuPrinter.left(), "主管签名: ");/*居左*/
                    printer.feedLine(1);


                    printer.addText(BaiFuPrinter.center(), "打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm"));/*居中*/
                    printer.addText(BaiFuPrinter.center(), "第" + data.detail.ChangingTimes + "次打印");/*居中*/

                    printer.feedLine(6);

                    // startPrint uses a listener bound to a new Handler on the thread running
                    // print.
                    printer.startPrint(BaiFuPrinter.getOnPrintListener(new Handler()));


                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };

        BaiFuPrinter.customPrint(onPrinterListener);
    }

    /**
     * 青动蓝牙打印
     * 针对日结清单
     */
    public static String printChangingDetailByQingDong(ChargeChangingItemSumE dynamicPwdData) {

        // Builds the settlement as 32-wide text. The print time here includes seconds, unlike the
        // bitmap, BaiFu and JianHang versions.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(addLine("收费易日结清单", 0) + "\n");
        strBuilder.append("\n");
        strBuilder.append("--------------------------------\n");
        strBuilder.append(addLine("收费员: " + LocalStoreSingleton.getInstance().getUserName()) + "\n");
        strBuilder.append(addLine("项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName()) + "\n");/*居左*/
        strBuilder.append(addLine("POS机序列号: " + Build.SERIAL) + "\n");        /*居左*/
        Date txvBeginDate_Date = DataUtils.getDate(dynamicPwdData.detail.ChangingDate, "yyyy/MM/dd HH:mm");
        Date txvEndDate_Date = DataUtils.getDateAfter(txvBeginDate_Date, 1);
        strBuilder.append(addLine("日结日期: " + DataUtils.getDateStrFormat(txvBeginDate_Date, "yyyy/MM/dd HH:mm") + "至") + "\n");/*居左*/
        strBuilder.append(addLine("          " + DataUtils.getDateStrFormat(txvEndDate_Date, "yyyy/MM/dd HH:mm")) + "\n");/*居左*/
        strBuilder.append("--------------------------------\n");
        strBuilder.append(addLine("支付方式", 0) + "\n");
        String str_la = "";
        String str_lb;
        // 每行两项：偶数项居左，奇数项按前一项长度居右
        for (int i = 0; i < dynamicPwdData.lstPayType.size(); i++) {
            str_lb = dynamicPwdData.lstPayType.get(i).Name + ": " + Utils.getRound(dynamicPwdData.lstPayType.get(i).Value, 2);
            // If getLength gives 9 for "A: 10.00" and 8 for "B: 5.00", the first is appended as
            // is. The second is right-aligned in 32 - 9 = 23, so 15 spaces, and then the line
            // ends.
            if (i % 2 == 0)
                strBuilder.append(addLine(str_lb));
            else
                strBuilder.append(addLine(str_lb, 1, 32 - getLength(str_la)) + "\n");
            str_la = str_lb;
        }
        // With an odd count the last entry has no partner and no newline yet, so one is added
        // here.
        if (dynamicPwdData.lstPayType.size() % 2 != 0)
            strBuilder.append("\n");
        strBuilder.append("--------------------------------\n");
        strBuilder.append(addLine("收费项目", 0) + "\n");
        for (int i = 0; i < dynamicPwdData.lstChargeItem.size(); i++) {
            str_la = dynamicPwdData.lstChargeItem.get(i).Name + ": ";
            strBuilder.append(addLine(str_la));
            // Each charge item prints "name: ", then its amount right-aligned into the rest of
            // that text's last 32-wide line, as in the order receipts.
            strBuilder.append(addLine(Utils.getRound(dynamicPwdData.lstChargeItem.get(i).Value, 2), 1, 32 - getLengthEnd(str_la, 32)) + "\n");
        }
        strBuilder.append("--------------------------------\n");
        strBuilder.append(addLine("合计: " + Utils.getRound(dynamicPwdData.detail.ChangingAmount, 2), 1) + "\n");
        strBuilder.append("--------------------------------\n");
        strBuilder.append("\n");
        strBuilder.append(addLine("收费员签名: ") + "\n");
        strBuilder.append("\n");
        strBuilder.append(addLine("主管签名: ") + "\n");
        strBuilder.append("\n");
        strBuilder.append(addLine("打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"), 0) + "\n");/*居中*/
        strBuilder.append(addLine("第" + dynamicPwdData.detail.ChangingTimes + "次打印", 0) + "\n");/*居中*/
        return strBuilder.toString();
    }

    /**
     * 通联打印收费日结单
     */

    public static void printChangingDetailByTongLian(final Context context, final ChargeChangingItemSumE dynamicPwdData) {
        // Same login, status check, stepList reset and logout handling as the TongLian order
        // methods. Here the only early-exit input check is a null dynamicPwdData.
        try {
            DeviceService.login(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dynamicPwdData == null) {
            DeviceService.logout();
            return;
        }

        if (TongLianPrinter.getPrinterStatus() != 0) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "ERROR_PRINT", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }
        stepList = new ArrayList<>();
        if (stepList == null) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "printer has not inited!", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }

        stepList.add(new Printer.Step() {
            @Override
            public void doPrint(Printer printer) throws Exception {

                Printer.Format format = new Printer.Format();
                format.setAscScale(Printer.Format.ASC_SC1x1);
                format.setAscSize(Printer.Format.ASC_DOT24x12);
                format.setHzScale(Printer.Format.HZ_SC1x1);
                format.setHzSize(Printer.Format.HZ_DOT24x24);
                printer.setAutoTrunc(false);
                printer.setFormat(format);

                printer.printMid("收费易日结清单\n");//居中
                printer.printText("\n");//空格

                printer.printText("--------------------------------\n");
                printer.printText("收费员: " + LocalStoreSingleton.getInstance().getUserName() + "\n");/*居左*/
                printer.printText("项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName() + "\n");/*居左*/
                printer.printText("POS机序列号: " + Build.SERIAL + "\n");        /*居左*/
                Date txvBeginDate_Date = DataUtils.getDate(dynamicPwdData.detail.ChangingDate, "yyyy/MM/dd HH:mm");
                Date txvEndDate_Date = DataUtils.getDateAfter(txvBeginDate_Date, 1);
                printer.printText("日结日期: " + DataUtils.getDateStrFormat(txvBeginDate_Date, "yyyy/MM/dd HH:mm") + "至\n");/*居左*/
                printer.printText("          " + DataUtils.getDateStrFormat(txvEndDate_Date, "yyyy/MM/dd HH:mm") + "\n");/*居左*/
                printer.printText("--------------------------------\n");
                printer.printMid("支付方式\n");//居中
                for (int i = 0; i < dynamicPwdData.lstPayType.size(); i++) {
                    printer.printText(TongLianPrinter.getTwo(dynamicPwdData.lstPayType.get(i).Name, Utils.getRound(dynamicPwdData.lstPayType.get(i).Value, 2)) + "\n");
                }
                // An odd number of pay types adds one blank line after the list.
                if (dynamicPwdData.lstPayType.size() % 2 != 0)
                    printer.printText("\n");

                printer.printText("--------------------------------\n");
                printer.printMid("收费项目\n");//居中
                for (int i = 0; i < dynamicPwdData.lstChargeItem.size(); i++) {
                    printer.printText(TongLianPrinter.getTwo(dynamicPwdData.lstChargeItem.get(i).Name, Utils.getRound(dynamicPwdData.lstChargeItem.get(i).Value, 2)) + "\n");
                }

                printer.printText("--------------------------------\n");
                printer.printText(Printer.Alignment.RIGHT, "合计: " + Utils.getRound(dynamicPwdData.detail.ChangingAmount, 2) + "\n");

                printer.printText("--------------------------------\n");
                printer.printText("\n");
                printer.printText("收费员签名: " + "\n");
                printer.printText("\n");
                printer.printText("主管签名: " + "\n");/*居左*/
                printer.printText("\n");
                printer.printMid("打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss") + "\n");/*居中*/
                printer.printMid("第" + dynamicPwdData.detail.ChangingTimes + "次打印\n");/*居中*/

                printer.printText("\n\n\n\n\n");

            }
        });
        TongLianPrinter.startPrint(stepList);
    }

    /**
     * YiSheng 打印（针对日结清单）
     */
    public static String printChangingDetailByYiSheng(ChargeChangingItemSumE dynamicPwdData) {
        // Builds the settlement as the JSON line list. Type 6 is used for headings, total, print
        // time and print count, and each amount line shows the name, two spaces, "￥" and the
        // value.
        JSONObject jsResult = new JSONObject();
        JSONArray jsArray = new JSONArray();
        add(6, "收费易日结清单", jsArray);
        add(2, "", jsArray);
        add(2, "--------------------------------", jsArray);
        add(2, "收费员: " + LocalStoreSingleton.getInstance().getUserName(), jsArray);
        add(2, "项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName(), jsArray);/*居左*/
        add(2, "POS机序列号: " + Build.SERIAL, jsArray);        /*居左*/
        Date txvBeginDate_Date = DataUtils.getDate(dynamicPwdData.detail.ChangingDate, "yyyy/MM/dd HH:mm");
        Date txvEndDate_Date = DataUtils.getDateAfter(txvBeginDate_Date, 1);
        add(2, "日结日期: " + DataUtils.getDateStrFormat(txvBeginDate_Date, "yyyy/MM/dd HH:mm") + "至", jsArray);/*居左*/
        add(2, "          " + DataUtils.getDateStrFormat(txvEndDate_Date, "yyyy/MM/dd HH:mm"), jsArray);/*居左*/
        add(2, "--------------------------------", jsArray);
        add(6, "支付方式", jsArray);
        for (int i = 0; i < dynamicPwdData.lstPayType.size(); i++) {
            add(2, dynamicPwdData.lstPayType.get(i).Name + "  ￥" + Utils.getRound(dynamicPwdData.lstPayType.get(i).Value, 2), jsArray);
        }
        add(2, "--------------------------------", jsArray);
        add(6, "收费项目", jsArray);
        for (int i = 0; i < dynamicPwdData.lstChargeItem.size(); i++) {
            add(2, dynamicPwdData.lstChargeItem.get(i).Name + "  ￥" + Utils.getRound(dynamicPwdData.lstChargeItem.get(i).Value, 2), jsArray);
        }
        add(2, "--------------------------------", jsArray);
        add(6, "合计: ￥" + Utils.getRound(dynamicPwdData.detail.ChangingAmount, 2), jsArray);
        add(2, "--------------------------------", jsArray);
        add(2, "", jsArray);
        add(2, "收费员签名: ", jsArray);
        add(2, "", jsArray);
        add(2, "主管签名: ", jsArray);
        add(2, "", jsArray);
        add(6, "打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"), jsArray);
        add(6, "第" + dynamicPwdData.detail.ChangingTimes + "次打印", jsArray);
        jsResult.put("list", jsArray);
        return jsResult.toString();
    }

    /**
     * 建行蓝牙打印（针对日结清单）
     */
    public static void printChangingDetailByJianHang(final Activity activity, ChargeChangingItemSumE dynamicPwdData) {

        // Prints the settlement through CCBDeviceHelper's printer. Only one copy is printed, so
        // onFinish always logs out.
        com.ccb.deviceservice.aidl.printer.IPrinter printer = CCBDeviceHelper.getInstance().getPrinter();
        try {
            printer.addText(center(), "收费易日结清单");/*居中*/
            printer.feedLine(1);
            printer.addText(left(), "--------------------------------");
            printer.addText(left(), "收费员: " + LocalStoreSingleton.getInstance().getUserName());/*居左*/
            printer.addText(left(), "项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName());/*居左*/
            printer.addText(left(), "POS机序列号: " + Build.SERIAL);        /*居左*/
            Date txvBeginDate_Date = DataUtils.getDate(dynamicPwdData.detail.ChangingDate, "yyyy/MM/dd HH:mm");
            Date txvEndDate_Date = DataUtils.getDateAfter(txvBeginDate_Date, 1);
            printer.addText(left(), "日结日期:  " + DataUtils.getDateStrFormat(txvBeginDate_Date, "yyyy/MM/dd HH:mm"));/*居左*/
            printer.addText(left(), "      至   " + DataUtils.getDateStrFormat(txvEndDate_Date, "yyyy/MM/dd HH:mm"));/*居左*/
            printer.addText(left(), "--------------------------------");
            printer.addText(center(), "支付方式");
            for (int i = 0; i < dynamicPwdData.lstPayType.size(); i++) {
                printer.addText(left(), getTwo(dynamicPwdData.lstPayType.get(i).Name, Utils.getRound(dynamicPwdData.lstPayType.get(i).Value, 2)));
            }
            printer.addText(left(), "--------------------------------");
            printer.addText(center(), "收费项目");
            for (int i = 0; i < dynamicPwdData.lstChargeItem.size(); i++) {
                printer.addText(left(), getTwo(dynamicPwdData.lstChargeItem.get(i).Name, Utils.getRound(dynamicPwdData.lstChargeItem.get(i).Value, 2)));
            }
            printer.addText(left(), "--------------------------------");
            printer.addText(right(), "合计: " + Utils.getRound(dynamicPwdData.detail.ChangingAmount, 2));
            printer.addText(left(), "--------------------------------");
            printer.feedLine(1);
            printer.addText(left(), "收费员签名: ");/*居左*/
            printer.feedLine(1);
            printer.addText(left(), "主管签名: ");/*居左*/
            printer.feedLine(1);

            printer.addText(center(), "打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm"));/*居中*/
            printer.addText(center(), "第" + dynamicPwdData.detail.ChangingTimes + "次打印");/*居中*/
            printer.feedLine(6);

            printer.startPrint(new OnPrintListener.Stub() {
                @Override
                public void onFinish() throws RemoteException {
                    CCBDeviceHelper.getInstance().logout();
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    final String errToast = BaiFuPrinter.getErrorMsg(errorCode);
                    if (!TextUtils.isEmpty(errToast)) {
                        SimpleHUD.dismiss();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, errToast, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the owner bill list as 32-wide text. Each house gets a heading formatted by
     * ChargeBaseActivity.getHouseNameFormatStr, and each item gets a name/amount line and a period
     * line. A grand total covers all houses.
     */
    public static String printChargeOrderByQingDong(List<ChargeQueryDetailHouseE> dynamicPwdData, boolean mobilePay) {

        StringBuilder strBuilder = new StringBuilder();
        int width = 32;
        strBuilder.append(addLine("业主缴费清单", 0) + "\n");
        strBuilder.append("\n");
        strBuilder.append("--------------------------------\n");
        strBuilder.append(addLine("小区: " + LocalStoreSingleton.getInstance().getPrecinctName()) + "\n");

        double allMoney = 0;
        for (ChargeQueryDetailHouseE house : dynamicPwdData) {
            strBuilder.append("--------------------------------\n");
            strBuilder.append(addLine(ChargeBaseActivity.getHouseNameFormatStr(house.HouseName, false), 0) + "\n");
            for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE item : house.lstChargeTypeAndYear) {
                // Items of type 3, -98 or -99 are skipped and left out of the total. The bitmap,
                // JSON and JianHang versions skip only -98 and -99.
                if (item.ChargeItemTypeID == 3 || item.ChargeItemTypeID == -98 || item.ChargeItemTypeID == -99) {
                    continue;
                }
                // The amount is right-aligned into what remains of the name's last line, using the
                // local width of 32 for both addLine and getLengthEnd.
                strBuilder.append(addLine(item.ChargeItemName) + addLine(Utils.getRound(item.GroupAmount, 2), 1, width - getLengthEnd(item.ChargeItemName, width)) + "\n");
                strBuilder.append(item.CalcStartDate + "-" + item.CalcEndDate + "\n");
                allMoney += item.GroupAmount;
            }


        }
        strBuilder.append("--------------------------------\n");
        strBuilder.append(addLine("合计: " + Utils.getRound(allMoney, 2), 1) + "\n");

        strBuilder.append("--------------------------------\n");


        strBuilder.append("\n");

        // Without mobile pay, a "pay at the service centre" line comes before the print time. With
        // it, a "scan the QR code below" line follows instead; the returned text carries no QR
        // code itself.
        if (!mobilePay) {
            strBuilder.append(addLine("请到客服中心进行缴费", 0) + "\n");
            strBuilder.append("\n");
        }

        strBuilder.append(addLine("打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"), 0) + "\n");
        if (mobilePay) {
            strBuilder.append("\n");
            strBuilder.append(addLine("请扫描下方二维码缴费", 0) + "\n");

        }

        return strBuilder.toString();

    }

    /**
     * 打印业主清单
     */
    public static Bitmap printChargeOrderByYinLian(Context context, List<ChargeQueryDetailHouseE> dynamicPwdData,
                                                   String strQrToken, boolean mobilePay) {

        // Renders the owner bill list layout. Each house gets a centred heading, rows for its
        // items and a separator, and a QR block or reminder is shown depending on mobilePay.
        View printView = LayoutInflater.from(context).inflate(R.layout.a_charge_pay_yinlian_print_order, null);

        LinearLayout lnlItemParent = printView.findViewById(R.id.lnlItemParent);  //账单项目列表
        LinearLayout lnlQrCode = printView.findViewById(R.id.lnlQrCode);//二维码
        TextView txvHouseName = printView.findViewById(R.id.txvHouseName);      //小区名称
        TextView txvOrderAmount = printView.findViewById(R.id.txvOrderAmount);  //合计金额

        TextView txvOrderPayTime = printView.findViewById(R.id.txvOrderPayTime);    //打印时间

        TextView txvBillEnding = printView.findViewById(R.id.txvBillEnding);    //提醒

        ImageView imvQrCode = printView.findViewById(R.id.imvQrCode); //二维码

        txvHouseName.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        txvOrderPayTime.setText(DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"));
        double allMoney = 0;

        for (ChargeQueryDetailHouseE house : dynamicPwdData) {
            LinearLayout lnl = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 5, 0, 0);
            lnl.setLayoutParams(lp);
            lnl.setOrientation(LinearLayout.VERTICAL);

            TextView txv = new TextView(context);
            LinearLayout.LayoutParams lp_sub = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            txv.setLayoutParams(lp_sub);
            txv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv.setTextColor(0xFF000000);
            txv.setGravity(Gravity.CENTER);
            txv.setTypeface(Typeface.SERIF);
            txv.setText(ChargeBaseActivity.getHouseNameFormatStr(house.HouseName, false));
            lnl.addView(txv);
            lnlItemParent.addView(lnl);

            for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE item : house.lstChargeTypeAndYear) {

                // Items of type -98 or -99 are skipped and excluded from the total.
                if (item.ChargeItemTypeID == -98 || item.ChargeItemTypeID == -99) continue;

                LinearLayout lnl2 = new LinearLayout(context);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp2.setMargins(0, 5, 0, 0);
                lnl2.setLayoutParams(lp2);
                lnl2.setOrientation(LinearLayout.HORIZONTAL);

                TextView txv1 = new TextView(context);
                LinearLayout.LayoutParams lp_sub1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp_sub1.weight = 1f;
                txv1.setLayoutParams(lp_sub1);
                txv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                txv1.setTextColor(0xFF000000);
                txv1.setTypeface(Typeface.SERIF);
                txv1.setText(item.ChargeItemName + "\n" + item.CalcStartDate + "-" + item.CalcEndDate);

                TextView txv2 = new TextView(context);
                LinearLayout.LayoutParams lp_sub2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                txv2.setLayoutParams(lp_sub2);
                txv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                txv2.setTextColor(0xFF000000);
                txv2.setTypeface(Typeface.SERIF);
                txv2.setText(Utils.getRound(item.GroupAmount, 2));
                allMoney += item.GroupAmount;

                lnl2.addView(txv1);
                lnl2.addView(txv2);
                lnlItemParent.addView(lnl2);
            }

            // The total is set after each house to the running sum, so after the loop it holds the
            // grand total. With no houses it keeps the layout's default.
            txvOrderAmount.setText(Utils.getRound(allMoney, 2));

            TextView txv3 = new TextView(context);
            LinearLayout.LayoutParams lp_sub3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            txv3.setLayoutParams(lp_sub3);
            txv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txv3.setTextColor(0xFF000000);
            txv3.setSingleLine(true);
            // A long dash string in a single-line view serves as the separator. setSingleLine
            // keeps it on one line at whatever width the view gets.
            txv3.setText("------------------------------------------------------------------------------------------------");
            lnlItemParent.addView(txv3);


        }

        // With mobilePay, the QR block is shown with strQrToken encoded at 250 dp. Otherwise the
        // bill-ending reminder is shown.
        if (mobilePay) {
            lnlQrCode.setVisibility(View.VISIBLE);
            int qrSize = Utils.dp2px(context, 250);
            Bitmap bmpQrCode = BitmapUtils.getBitmapFromQrCodeStr(strQrToken, qrSize);
            if (bmpQrCode != null) {
                imvQrCode.setImageBitmap(bmpQrCode);
            }
        } else {
            txvBillEnding.setVisibility(View.VISIBLE);
        }


        return BitmapUtils.getBitmapFromView(printView.findViewById(R.id.lnlContent));
    }

    /**
     * Builds the owner bill list as the JSON line list. Each house heading is type 6 and each item
     * is a name/amount line plus a period line; the grand total covers all houses.
     */
    public static String printChargeOrderByYiSheng(Context context, List<ChargeQueryDetailHouseE> dynamicPwdData,
                                                   String strQrToken, boolean mobilePay) {
        JSONObject jsResult = new JSONObject();
        JSONArray jsArray = new JSONArray();
        add(6, "业主缴费清单", jsArray);
        add(2, "", jsArray);
        add(2, "--------------------------------", jsArray);
        add(2, "小区：" + LocalStoreSingleton.getInstance().getPrecinctName(), jsArray);
        add(2, "--------------------------------", jsArray);
        double allMoney = 0;
        for (ChargeQueryDetailHouseE house : dynamicPwdData) {
            add(6, ChargeBaseActivity.getHouseNameFormatStr(house.HouseName, false), jsArray);
            add(2, "", jsArray);
            for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE item : house.lstChargeTypeAndYear) {
                if (item.ChargeItemTypeID == -98 || item.ChargeItemTypeID == -99) continue;
                add(2, item.ChargeItemName + "  ￥" + Utils.getRound(item.GroupAmount, 2), jsArray);
                add(2, item.CalcStartDate + "-" + item.CalcEndDate, jsArray);
                allMoney += item.GroupAmount;
            }
            add(2, "--------------------------------", jsArray);
        }
        add(6, "合计: ￥" + Utils.getRound(allMoney, 2), jsArray);
        add(2, "--------------------------------", jsArray);
        add(2, "", jsArray);
        if (!mobilePay) {
            add(6, "请到客服中心缴费", jsArray);
            add(2, "", jsArray);
        }
        add(6, "打印时间：" + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"), jsArray);
        add(2, "", jsArray);
        if (mobilePay) {
            add(6, "请扫描下方二维码缴费", jsArray);
            // With mobile pay, the QR token goes last as a type 5 entry after the scan prompt.
            add(5, strQrToken, jsArray);
        }
        jsResult.put("list", jsArray);
        return jsResult.toString();
    }

    /**
     * 建行蓝牙打印（业主缴费清单）
     */
    public static void printChargeOrderByJianHang(final Activity activity, List<ChargeQueryDetailHouseE> dynamicPwdData,
                                                  String strQrToken, boolean mobilePay) {

        // Prints the same list as the JSON version through CCBDeviceHelper's printer. The QR image
        // is added only for mobile pay, and onFinish always logs out.
        com.ccb.deviceservice.aidl.printer.IPrinter printer = CCBDeviceHelper.getInstance().getPrinter();
        try {
            printer.addText(center(), "业主缴费清单");/*居中*/
            printer.feedLine(1);
            printer.addText(left(), "--------------------------------");
            printer.addText(left(), "小区: " + LocalStoreSingleton.getInstance().getPrecinctName());/*居左*/
            printer.addText(left(), "--------------------------------");
            double allMoney = 0;
            for (ChargeQueryDetailHouseE house : dynamicPwdData) {
                printer.addText(center(), ChargeBaseActivity.getHouseNameFormatStr(house.HouseName, false));
                printer.feedLine(1);
                for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE item : house.lstChargeTypeAndYear) {
                    if (item.ChargeItemTypeID == -98 || item.ChargeItemTypeID == -99) continue;
                    printer.addText(left(), getTwo(item.ChargeItemName, Utils.getRound(item.GroupAmount, 2)));
                    printer.addText(left(), item.CalcStartDate + "-" + item.CalcEndDate);
                    allMoney += item.GroupAmount;
                }
                printer.addText(left(), "--------------------------------");
            }
            printer.addText(right(), "合计: ￥" + Utils.getRound(allMoney, 2));
            printer.addText(left(), "--------------------------------");
            printer.feedLine(1);
            if (!mobilePay) {
                printer.addText(center(), "请到客服中心缴费");/*居中*/
                printer.feedLine(1);
            }
            printer.addText(center(), "打印时间：" + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"));/*居中*/
            printer.feedLine(1);
            if (mobilePay) {
                printer.addText(center(), "请扫描下方二维码缴费");/*居中*/
                printer.feedLine(1);

                int qrSize = Utils.dp2px(activity, 160);
                Bitmap bmpQrCode = BitmapUtils.getBitmapFromQrCodeStr(strQrToken, qrSize);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmpQrCode.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imageDate = baos.toByteArray();
                printer.addImage(qrCode(qrSize), imageDate);
            }
            printer.feedLine(6);

            printer.startPrint(new OnPrintListener.Stub() {
                @Override
                public void onFinish() throws RemoteException {
                    CCBDeviceHelper.getInstance().logout();
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    final String errToast = BaiFuPrinter.getErrorMsg(errorCode);
                    if (!TextUtils.isEmpty(errToast)) {
                        SimpleHUD.dismiss();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, errToast, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // This method catches any Exception rather than only RemoteException, so a failure
            // while building the QR image also ends here.
            e.printStackTrace();
        }
    }

    /**
     * 获取固定总长度的字符串
     */
    private static String addLine(String strSrc) {
        // With no gravity (-1), text is only wrapped at 32 and never padded, including its
        // continuation lines.
        return addLine(strSrc, -1);
    }

    /**
     * 获取固定总长度的字符串
     * <p>
     * gravity=0表示居中
     */
    private static String addLine(String strSrc, int gravity) {
        // Applies the standard 32-byte line width.
        return addLine(strSrc, gravity, 32);
    }

    /**
     * 获取固定总长度的字符串
     * <p>
     * gravity=0表示居中，1表示居右，超长时换行
     */
    private static String addLine(String strSrc, int gravity, int nTotal) {
        // Text that fits nTotal is padded on the left for gravity 0 (centre) or 1 (right), and
        // returned unchanged for any other gravity. Longer text is cut with subStr and the rest is
        // wrapped recursively.
        int strLength = getLength(strSrc);
        String strRet = "";

        if (strLength <= nTotal) {
            if (gravity == 0) //居中
                strRet = getLineSpaceAtCenter(strSrc, nTotal) + strSrc;
            else if (gravity == 1) //居右
                strRet = getLineSpace(strSrc, nTotal) + strSrc;
            else
                strRet = strSrc;
        } else {
            try {
                String newStr = subStr(strSrc, nTotal);
                // Continuation lines wrap at 32 whatever nTotal was, with the same gravity. For
                // example, gravity 1 and nTotal 22 cut the first line at 22 bytes at most and
                // right-align the rest within 32. If GBK is unsupported, the stack trace is
                // printed and the empty string is returned.
                strRet = newStr + "\n" + addLine(strSrc.substring(newStr.length(), strSrc.length()), gravity, 32);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return strRet;
    }

    /**
     * 获取居中所需的空格
     */
    private static String getLineSpaceAtCenter(String strSrc, int nTotal) {
        int strLength = getLength(strSrc);
        // Integer division drops an odd space: text measuring 9 in 32 gets (32 - 9) / 2 = 11
        // spaces on the left. Text at or over the width gets none.
        int addSpaceCount = (nTotal - strLength) / 2;

        String add = "";
        if (addSpaceCount > 0) {
            for (int b = 0; b < addSpaceCount; b++) {
                add += " ";
            }
        }

        return add;
    }

    /**
     * 获取靠右所需的空格
     */
    private static String getLineSpace(String strSrc, int nTotal) {
        int strLength = getLength(strSrc);
        // Fills the gap up to nTotal: text measuring 8 in 32 gets 24 spaces. A zero or negative
        // gap gives none.
        int addSpaceCount = nTotal - strLength;

        String add = "";
        if (addSpaceCount > 0) {
            for (int b = 0; b < addSpaceCount; b++) {
                add += " ";
            }
        }

        return add;
    }

    /**
     * 获取字节长度
     */
    private static int getLength(String strSrc) {
        // Utils.getBytesLength is the width used by every padding decision in this class, while
        // subStr cuts by GBK byte count.
        return Utils.getBytesLength(strSrc);
    }

    /**
     * 获取末尾长度 超过指定长度，反复截取最后一行长度
     */
    private static int getLengthEnd(String strSrc, int nWidth) {

        String newStr = strSrc;
        // Strips leading chunks that subStr fits into nWidth until the rest fits, then returns the
        // rest's width. For a name measuring 40 at width 32 whose first chunk is 32, the result is
        // 8. Text that already fits returns its own width.
        while (getLength(newStr) > nWidth) {
            try {
                newStr = newStr.substring(subStr(newStr, nWidth).length(), newStr.length());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                break;
            }
        }
        return getLength(newStr);
    }

    private static String subStr(String str, int nWidth) throws UnsupportedEncodingException {
        // Null gives an empty string, so callers can treat it as zero width.
        if (str == null)
            return "";

        // Starts from the first nWidth characters, or all of them, and drops one character at a
        // time until the GBK encoding fits nWidth bytes. For 20 Han characters at width 32, the
        // start is 40 bytes. nCurr counts down from 31; once it is below 20 the cut shrinks to 19,
        // 18, 17 and then 16 characters, which is 32 bytes and fits.
        String newStr = str.substring(0, str.length() < nWidth ? str.length() : nWidth);
        int byteLength = newStr.getBytes("GBK").length;
        int nCurr = nWidth;
        while (byteLength > nWidth) {
            nCurr -= 1;
            newStr = str.substring(0, nCurr > str.length() ? str.length() : nCurr);
            byteLength = newStr.getBytes("GBK").length;
        }
        return newStr;
    }

    /**
     * 按行居中拼接票尾提示
     */
    private static void printParam(ChargePayOrderDetailE order, StringBuilder strBuilder, int nIndex) {
        // Splits getParam's text on newlines and centres each piece in 32. The default customer
        // text has two lines, so it becomes two centred lines.
        String strParam = getParam(order, nIndex);

        String[] arrParam = strParam.split("\n");
        for (String sParamOne : arrParam) {
                strBuilder.append(addLine(sParamOne, 0) + "\n");
        }
    }

    /**
     * 获取第nIndex项标题
     */
    private static String getParam(ChargePayOrderDetailE order, int nIndex) {
        // Built-in defaults by index, as the callers use them: 0 for the merchant copy, 1 for the
        // customer copy (two lines), 2 for the digital bill's scan prompt.
        String[] arrParams = new String[3];
        arrParams[0] = "此联仅作收费依据";
        arrParams[1] = "此联可在1个月内换取发票\n超出作废";
        arrParams[2] = "扫一扫，查看电子发票";

        String billEnding2 = order.BillEnding2;

        String sRet = null;
        if (!TextUtils.isEmpty(billEnding2)) {
            // BillEnding2 holds "&"-separated overrides in the same index order, and each literal
            // backslash-n pair in a chosen segment becomes a newline. "X&Y\nZ" gives "X" for 0,
            // "Y" and "Z" on two lines for 1, and the default for 2 because there is no third
            // segment.
            String[] arrEd2 = billEnding2.split("&");
            if (nIndex >= 0 && nIndex < arrEd2.length) {
                sRet = arrEd2[nIndex].replace("\\n", "\n");
            }
        }

        // An empty segment, such as the middle one in "X&&Z", or an empty BillEnding2 falls back
        // to the default. String.split drops trailing empty segments, so "X&" has only one.
        if (TextUtils.isEmpty(sRet)) {
            sRet = arrParams[nIndex];
        }

        return sRet;
    }

    /**
     * Format Bundle for addText in the JianHang methods. center() and right() set only font and
     * alignment and leave autoTrunc unset.
     */
    public static Bundle left() {
        Bundle format = new Bundle();
        format.putInt("font", 1);// 0表示16点阵字体，1表示24点阵字体。
        format.putInt("align", 0);// 0表示居左打印，1表示居中打印，2表示居右打印
        format.putBoolean("autoTrunc", false);// 超过一行是否自动换行：true表示不换行；false表示换行
        return format;
    }

    public static Bundle center() {
        Bundle format = new Bundle();
        format.putInt("font", 1);
        format.putInt("align", 1);
        return format;
    }

    public static Bundle right() {
        Bundle format = new Bundle();
        format.putInt("font", 1);
        format.putInt("align", 2);
        return format;
    }

    /**
     * Image Bundle for addImage: a fixed offset of 62, plus width and height both set to size. The
     * callers pass the same pixel size they used to draw the QR bitmap.
     */
    public static Bundle qrCode(int size) {
        Bundle format = new Bundle();
        format.putInt("offset", 62);
        format.putInt("width", size);
        format.putInt("height", size);
        return format;
    }

    public static String getTwo(String left, String right) {
        String empty = "";
        // Pads between left and right so the pair fills 32 bytes; widths 8 and 5 give 19 spaces.
        // When they add up to 32 or more, no space is inserted and the two strings are simply
        // joined.
        int len = 32 - Utils.getBytesLength(left) - Utils.getBytesLength(right);
        if (len > 0) {
            for (int b = 0; b < len; b++) {
                empty += " ";
            }
        }
        return left + empty + right;
    }
}
