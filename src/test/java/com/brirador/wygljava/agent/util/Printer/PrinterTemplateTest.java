/*
 * Renders payment receipts and daily summaries with PrinterTemplate and checks their layout. The
 * text receipt from printOwnerPayOrderByQingDong is checked by its lines and padding. The
 * Bluetooth receipt is written through a PrintDataService into an in-memory stream and decoded
 * back as GBK. The high-definition YinLian daily summary is compared by bitmap height with the
 * standard one. Tests that read settings first load the local store from the Robolectric
 * application.
 */
package com.brirador.wygljava.agent.util.Printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemSumE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrinterTemplateTest {

    /**
     * Builds one paid line of an order. Every line gets the same house, customer, 560 order total,
     * operator, pay type and serial, so a receipt built from several lines shows each of these
     * once. ShouldChargeDate uses dashes while the calculation dates use compact yyyyMMdd, and the
     * compact form is what the receipt prints as a period.
     */
    private static ChargePayOrderDetailE line(long itemId, String name, int orderType, String month, double sum) {
        ChargePayOrderDetailE e = new ChargePayOrderDetailE();
        e.ChargeItemID = itemId;
        e.ChargeItemName = name;
        e.OrderType = orderType;
        e.ShouldChargeDate = "2024-" + month + "-01";
        e.CalcStartDate = "2024" + month + "01";
        e.CalcEndDate = "2024" + month + "28";
        e.PaidChargeSum = sum;
        e.HouseName = "1幢101";
        e.CustomerName = "李四";
        e.OrderAmount = 560;
        e.UserName = "admin";
        e.PayTypeName = "微信";
        e.TransSerial = "T0001";
        return e;
    }

    /** 缴款凭证: 同一收费项目同一年的明细合并为一行, 押金不印计费周期, 合计靠右 */
    @Test
    public void qingDongReceiptIsFilledFromTheBill() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        // The two lines of item 1 fall in the same year, so they merge into one 60.00 row. The
        // item 2 line has OrderType 3, the deposit, and gets no period line. With false the
        // receipt reads 商户留存 and never 业主, and 2 is printed as the print count on the last line.
        String receipt = PrinterTemplate.printOwnerPayOrderByQingDong(Arrays.asList(
                line(1, "物业费", 1, "01", 30), line(1, "物业费", 1, "02", 30), line(2, "装修押金", 3, "03", 500)), false, 2);

        String[] lines = receipt.split("\n");
        assertTrue(receipt.contains("商户留存"));
        assertTrue(receipt.contains("房号: 1幢101\n"));
        assertFalse(receipt.contains("业主"));
        // Each CJK character is two columns wide. 物业费 (6) + 21 spaces + 60.00 (5) = 32, and 装修押金
        // (8) + 18 spaces + 500.00 (6) = 32, so amounts end at column 32. The merged row's period
        // runs from the first line's start to the last line's end.
        assertTrue(receipt.contains("物业费" + String.format("%21s", "") + "60.00\n20240101-20240228\n"));
        assertTrue(receipt.contains("装修押金" + String.format("%18s", "") + "500.00\n----"));
        // 18 spaces + 合计 (4) + ": " (2) + ￥ (2) + 560.00 (6) = 32 columns, so the total is
        // right-aligned to the same edge.
        assertTrue(receipt.contains(String.format("%18s", "") + "合计: ￥560.00\n"));
        assertTrue(receipt.contains("流水号: T0001\n"));
        assertTrue(receipt.contains("交款人签名: "));
        assertEquals("第2次打印", lines[lines.length - 1].trim());
        // A null list gives null instead of a receipt.
        assertNull(PrinterTemplate.printOwnerPayOrderByQingDong(null, true, 1));
    }

    /** 蓝牙小票: GBK 文字, 合计带 GBK 里有的全角人民币符号, 合计行占满 32 格 */
    @Test
    public void bluetoothReceiptTotalKeepsTheYuanSign() {
        ChargePayOrderDetailE order = line(1, "物业费", 1, "01", 879.3);
        order.OrderAmount = 879.3;
        order.BillTitle = "阳光花园物业缴款凭证";
        order.OrderNo = "PO1";
        ByteArrayOutputStream paper = new ByteArrayOutputStream();

        // Every byte the template sends ends up in the stream, so the printed text can be decoded
        // and searched.
        PrinterTemplate.printOwnerPayOrderByBluetooth(new PrintDataService(paper), Collections.singletonList(order), null, 1);

        String text = new String(paper.toByteArray(), Charset.forName("GBK"));
        // In GBK, 数量：1 takes 7 bytes, the 11 spaces take 11 and 合计：￥879.30 takes 14, which makes
        // 32 in total.
        String total = "数量：1           合计：￥879.30";
        assertTrue(text.contains(total + "\n"));
        assertEquals(32, total.getBytes(Charset.forName("GBK")).length);
    }

    /** 收费易日结单 (银联高清版): 与银联版一样逐行印出各支付方式与收费项目的金额 */
    @Test
    public void hdDailySummaryListsPayTypesAndChargeItems() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        ChargeChangingItemSumE sum = new ChargeChangingItemSumE();
        sum.detail = new ChargeChangingDetailE();
        sum.detail.ChangingDate = "2026/12/14 08:00";
        sum.detail.ChangingAmount = 1380.5;
        sum.detail.ChangingTimes = 1;
        sum.lstPayType.add(new ChargeChangingItemE(1, "现金", 880.5));
        sum.lstPayType.add(new ChargeChangingItemE(2, "微信", 500));
        sum.lstChargeItem.add(new ChargeChangingItemE(11, "物业费", 1380.5));

        // Both layouts draw from the same sum, with two pay types and one charge item, so equal
        // heights mean the HD version prints the same number of rows.
        Bitmap hd = PrinterTemplate.printChangingDetailByYinLianHD(RuntimeEnvironment.getApplication(), sum);
        Bitmap standard = PrinterTemplate.printChangingDetailByYinLian(RuntimeEnvironment.getApplication(), sum);
        assertEquals(standard.getHeight(), hd.getHeight());
    }
}
