package com.brirador.wygljava.agent.util.Printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PrinterTemplateTest {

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
        String receipt = PrinterTemplate.printOwnerPayOrderByQingDong(Arrays.asList(
                line(1, "物业费", 1, "01", 30), line(1, "物业费", 1, "02", 30), line(2, "装修押金", 3, "03", 500)), false, 2);

        String[] lines = receipt.split("\n");
        assertTrue(receipt.contains("商户留存"));
        assertTrue(receipt.contains("房号: 1幢101\n"));
        assertFalse(receipt.contains("业主"));
        assertTrue(receipt.contains("物业费" + String.format("%21s", "") + "60.00\n20240101-20240228\n"));
        assertTrue(receipt.contains("装修押金" + String.format("%18s", "") + "500.00\n----"));
        assertTrue(receipt.contains(String.format("%18s", "") + "合计: ￥560.00\n"));
        assertTrue(receipt.contains("流水号: T0001\n"));
        assertTrue(receipt.contains("交款人签名: "));
        assertEquals("第2次打印", lines[lines.length - 1].trim());
        assertNull(PrinterTemplate.printOwnerPayOrderByQingDong(null, true, 1));
    }
}
