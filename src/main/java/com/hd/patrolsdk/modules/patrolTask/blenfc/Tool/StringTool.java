/*
 * Turns bytes into upper-case hex text, two characters per byte, as Card uses to show its uid.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.Tool;

/**
 * 字节与十六进制文本.
 */
public class StringTool {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Bytes as upper-case hex text without separators; "" for null. */
    public static String byteHexToSting(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The masks undo sign extension: byte -1 gives 15 and 15, so {0x0A, -1} becomes
            // "0AFF".
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
