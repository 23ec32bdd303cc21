/*
 * Runs a list of print steps on the terminal printer through a Printer.Progress. doPrint executes
 * the steps in list order on a single printer. Both the finish callback and the crash callback log
 * the device service out, so each startPrint must be preceded by its own DeviceService login.
 * Failures are shown as a toast with the error code in hex.
 */
package com.brirador.wygljava.agent.util.Printer;

import android.widget.Toast;

import com.brirador.wygljava.application.GlobalApplication;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.device.Printer;

import java.util.List;

/**
 * 通联(联迪)智能POS打印机: 调用前须已 DeviceService.login; 打印结束(或出错)后登出设备服务
 */
public class TongLianPrinter {

    /** 打印机状态, 0 (Printer.ERROR_NONE) 表示可以打印 */
    public static int getPrinterStatus() {
        // Read directly from the Printer singleton on each call; nothing is cached here.
        return Printer.getInstance().getStatus();
    }

    /** 按顺序执行打印步骤; 打印失败时提示错误码 */
    public static void startPrint(final List<Printer.Step> steps) {
        Printer.Progress progress = new Printer.Progress() {
            @Override
            public void doPrint(Printer printer) throws Exception {
                // An exception from one step leaves the loop, so the steps after it do not run.
                for (Printer.Step step : steps) {
                    step.doPrint(printer);
                }
            }

            @Override
            public void onFinish(int error) {
                // Logs out before checking the error, so the next print needs a fresh login
                // whether or not this one succeeded.
                DeviceService.logout();
                if (error != Printer.ERROR_NONE) {
                    // Integer.toHexString gives lowercase hex with no padding; for example, error
                    // 240 shows as 0xf0.
                    toast("打印失败, 错误码: 0x" + Integer.toHexString(error));
                }
            }

            @Override
            public void onCrash() {
                DeviceService.logout();
                toast("打印机异常");
            }
        };
        progress.start();
    }

    public static String getTwo(String left, String right) {
        return PrinterTemplate.getTwo(left, right);
    }

    private static void toast(String msg) {
        Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
