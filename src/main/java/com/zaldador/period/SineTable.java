/*
 * Supplies byte-sized products of a sample value and a 24-step sine for DftUtil.transformBytes.
 */
package com.zaldador.period;

import static java.lang.Math.PI;
import static java.lang.Math.sin;

public final class SineTable {

    // sineTable[i][j] = sin(2 * PI * i / 24) * j, truncated to a byte
    private static byte[][] sineTable = new byte[54][129];
    static {
        for (int i = 0; i < 54; ++i) {
            for (int j = 0; j < 129; ++j) {
                sineTable[i][j] = (byte)(sin(2 * PI * i / 24.0) * j);
            }
        }
    }


    public static byte sampleAt(int i, int value) {
        //value is in range -128..127
        return value >= 0 ? sineTable[i][value] : (byte)-sineTable[i][-value];
    }

    public static void main(String[] args) {
        System.out.println(2 * sin(2 * PI / 12.0));
        System.out.println(2 * sin(2 * PI * 13 / 12.0));
    }

    public static byte sampleWrapped(int i, int value) {
        // Six rows, a quarter of 24, turn the sine into a cosine; the modulo keeps the row below
        // 48.
        return sampleAt((i + 6) % (24 * 2), value);
    }
}
