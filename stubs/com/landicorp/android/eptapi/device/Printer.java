// Stand-in for the Landi POS terminal SDK's printer (not served by any registry). There is no terminal on
// this machine: the status is "not available" and a print progress reports that error to its onFinish
// without printing. The format, alignment, QR codes and queued lines hold their values.
package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.utils.QrCode;

import java.util.ArrayList;
import java.util.List;

public class Printer {
    public static final int ERROR_NONE = 0x00;
    public static final int ERROR_NOT_AVAILABLE = 0xFF;

    private static final Printer INSTANCE = new Printer();

    private Format format = new Format();
    private boolean autoTrunc = true;
    private final List<Line> lines = new ArrayList<>();

    public static Printer getInstance() {
        return INSTANCE;
    }

    /** Answers ERROR_NONE when the printer can print; no terminal here, so never. */
    public int getStatus() {
        return ERROR_NOT_AVAILABLE;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public void setAutoTrunc(boolean autoTrunc) {
        this.autoTrunc = autoTrunc;
    }

    public void printText(String text) {
        printText(Alignment.LEFT, text);
    }

    public void printText(Alignment alignment, String text) {
        lines.add(new Line(alignment, text, null, 0));
    }

    public void printMid(String text) {
        printText(Alignment.CENTER, text);
    }

    public void printQrCode(Alignment alignment, QrCode qrCode, int height) {
        lines.add(new Line(alignment, null, qrCode, height));
    }

    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    /** One piece of a print job, run against the printer. */
    public interface Step {
        void doPrint(Printer printer) throws Exception;
    }

    /** A print job: doPrint queues the lines, onFinish gets the resulting status. */
    public static abstract class Progress implements Step {
        public abstract void onFinish(int error);

        public abstract void onCrash();

        /**
         * This stub calls onFinish with the status alone and never runs doPrint, whereas the Landi
         * SDK runs doPrint against the printer before onFinish.
         */
        public void start() {
            onFinish(INSTANCE.getStatus());
        }
    }

    public static class Format {
        public static final int ASC_SC1x1 = 0x00;
        public static final int ASC_DOT24x12 = 0x01;
        public static final int HZ_SC1x1 = 0x00;
        public static final int HZ_DOT24x24 = 0x01;

        private int ascScale;
        private int ascSize;
        private int hzScale;
        private int hzSize;

        public void setAscScale(int ascScale) {
            this.ascScale = ascScale;
        }

        public void setAscSize(int ascSize) {
            this.ascSize = ascSize;
        }

        public void setHzScale(int hzScale) {
            this.hzScale = hzScale;
        }

        public void setHzSize(int hzSize) {
            this.hzSize = hzSize;
        }
    }

    private static class Line {
        final Alignment alignment;
        final String text;
        final QrCode qrCode;
        final int height;

        Line(Alignment alignment, String text, QrCode qrCode, int height) {
            this.alignment = alignment;
            this.text = text;
            this.qrCode = qrCode;
            this.height = height;
        }
    }
}
