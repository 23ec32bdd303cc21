package com.brirador.wygljava.agent.util.Printer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 蓝牙小票打印: ESC/POS 指令与按 58mm 纸宽(32 个半角字符)排版的行
 */
public class PrintDataService {
    /** 复位 */
    public static final String RESET = "\u001B@";
    /** 左对齐 */
    public static final String ALIGN_LEFT = "\u001Ba\u0000";
    /** 居中 */
    public static final String ALIGN_CENTER = "\u001Ba\u0001";
    /** 倍高倍宽 */
    public static final String DOUBLE_HEIGHT_WIDTH = "\u001D!\u0011";

    /** 一行的半角字符数 */
    static final int LINE_WIDTH = 32;
    /** 三列时左、中两列的宽度 */
    static final int LEFT_WIDTH = 12;
    static final int MIDDLE_WIDTH = 12;

    private static final Charset GBK = Charset.forName("GBK");
    private OutputStream outputStream;

    public PrintDataService() {
    }

    public PrintDataService(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public boolean selectCommand(String command) {
        return write(command.getBytes(Charset.forName("ISO-8859-1")));
    }

    /** 发送文字; 未连接或写入失败时返回 false */
    public boolean send(String text) {
        return write(gbk(text));
    }

    /** GBK 没有半角 '¥' (U+00A5): 换成 GBK 有的全角 '￥' */
    private static byte[] gbk(String text) {
        return text.replace('\u00A5', '\uFFE5').getBytes(GBK);
    }

    /** 发送图片(打印机位图指令) */
    public boolean sendpic(byte[] data) {
        return write(data);
    }

    private boolean write(byte[] data) {
        if (outputStream == null) {
            return false;
        }
        try {
            outputStream.write(data);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 打印宽度: 中文等全角字符占两格 */
    static int width(String text) {
        return text == null ? 0 : gbk(text).length;
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /** 左右两列: 左列靠左, 右列靠右, 占满一行 */
    public static String printTwoData(String left, String right) {
        int gap = LINE_WIDTH - width(left) - width(right);
        return left + spaces(Math.max(gap, 1)) + right + "\n";
    }

    /** 三列: 左列占 LEFT_WIDTH, 中列占 MIDDLE_WIDTH, 右列靠右 */
    public static String printThreeData(String left, String middle, String right) {
        StringBuilder sb = new StringBuilder(left);
        sb.append(spaces(Math.max(LEFT_WIDTH - width(left), 1)));
        sb.append(middle);
        int used = Math.max(LEFT_WIDTH, width(left) + 1) + width(middle);
        sb.append(spaces(Math.max(LINE_WIDTH - used - width(right), 1)));
        sb.append(right).append('\n');
        return sb.toString();
    }
}
