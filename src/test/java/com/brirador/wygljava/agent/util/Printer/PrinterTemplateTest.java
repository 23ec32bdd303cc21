package com.brirador.wygljava.agent.util.Printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrinterTemplateTest {

    /** 蓝牙小票: GBK 文字, 金额带全角人民币符号, 合计行占满 32 格 */
    @Test
    public void receiptTotalKeepsTheYuanSign() {
        ChargePayOrderDetailE order = new ChargePayOrderDetailE();
        order.BillTitle = "阳光花园物业缴款凭证";
        order.OrderNo = "PO1";
        order.ChargeItemName = "物业费";
        order.OrderAmount = 879.3;
        order.PaidChargeSum = 879.3;
        ByteArrayOutputStream paper = new ByteArrayOutputStream();

        PrinterTemplate.printOwnerPayOrderByBluetooth(new PrintDataService(paper), Collections.singletonList(order), null, 1);

        String text = new String(paper.toByteArray(), Charset.forName("GBK"));
        String total = "数量：1           合计：￥879.30";
        assertTrue(text.contains(total + "\n"));
        assertEquals(32, total.getBytes(Charset.forName("GBK")).length);
    }
}
