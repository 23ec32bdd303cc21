/*
 * Provides helpers for a POS printer reached through the IPrinter service interface. Alignment
 * bundles and two-column text come from PrinterTemplate. getOnPrintListener builds a remote
 * callback that turns known error codes into messages; because AIDL stub callbacks run on binder
 * threads, its error path posts the toast through the caller's Handler. customPrint never calls
 * the given listener and only tells the user that no printer is connected.
 */
package com.brirador.wygljava.agent.util.Printer;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.Toast;

import com.hxb.deviceservice.aidl.printer.IPrinter;
import com.hxb.deviceservice.aidl.printer.OnPrintListener;
import com.brirador.wygljava.application.GlobalApplication;

/**
 * 百富智能POS打印机. Device stand-in: the terminal's printer service is not on this machine, so
 * customPrint finds no printer and tells the user.
 */
public class BaiFuPrinter {

    public interface OnPrinterListener {
        void print(IPrinter printer);
    }

    public static Bundle left() {
        return PrinterTemplate.left();
    }

    public static Bundle center() {
        return PrinterTemplate.center();
    }

    public static Bundle right() {
        return PrinterTemplate.right();
    }

    public static String getTwo(String left, String right) {
        return PrinterTemplate.getTwo(left, right);
    }

    /** 打印机错误码的说明; 未知错误码为空 */
    public static String getErrorMsg(int errorCode) {
        // Only four codes have text. Every other code gives "", which onError below takes to mean
        // show nothing.
        switch (errorCode) {
            case 0xF0:
                return "打印机缺纸";
            case 0xF2:
                return "打印机过热";
            case 0xF3:
                return "打印机忙";
            case 0xFC:
                return "打印机故障";
            default:
                return "";
        }
    }

    public static OnPrintListener getOnPrintListener(final Handler handler) {
        return new OnPrintListener.Stub() {
            @Override
            public void onFinish() throws RemoteException {
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                final String msg = getErrorMsg(errorCode);
                // An empty message means an unlisted code, so nothing is shown; for example, 0xF2
                // posts the overheating text.
                if (msg.length() > 0) {
                    // The handler must belong to the main looper for the toast to appear, since
                    // onError runs on a binder thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            toast(msg);
                        }
                    });
                }
            }
        };
    }

    public static void customPrint(OnPrinterListener listener) {
        // The listener is not called, so no IPrinter is handed out.
        toast("未连接打印机");
    }

    private static void toast(String msg) {
        // Uses the application context, so the toast holds no reference to an activity.
        Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
