package com.brirador.wygljava.agent.util.Printer;

import com.landicorp.android.eptapi.device.Printer;

import java.util.List;

/**
 * 通联(联迪)智能POS打印机. Device stand-in: no POS printer is attached here, so the status is
 * never ready (0) and startPrint prints nothing.
 */
public class TongLianPrinter {
    /** 打印机未连接 */
    public static final int STATUS_NO_DEVICE = -1;

    /** 0 表示可以打印 */
    public static int getPrinterStatus() {
        return STATUS_NO_DEVICE;
    }

    public static void startPrint(List<Printer.Step> steps) {
    }

    public static String getTwo(String left, String right) {
        return PrinterTemplate.getTwo(left, right);
    }
}
