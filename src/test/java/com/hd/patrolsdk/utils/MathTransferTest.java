/*
 * Checks MathTransfer's conversions both ways: whole-yuan amounts print with no fraction ("2500",
 * "0"), and half a yuan keeps one digit ("2500.5"). Yuan text times 100 gives cents, and a float
 * area drops a zero fraction.
 */
package com.hd.patrolsdk.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Rent is stored in cents and edited in yuan; areas are shown without trailing zeros. */
public class MathTransferTest {

    @Test
    public void centsAndYuanConvertBothWays() {
        assertEquals("2500", MathTransfer.getYuanStrByCent(250000));
        assertEquals("2500.5", MathTransfer.getYuanStrByCent(250050));
        assertEquals("0", MathTransfer.getYuanStrByCent(0));
        assertEquals(250000, MathTransfer.getCentByYuanStr("2500"));
        assertEquals(99999900, MathTransfer.getCentByYuanStr("999999"));
    }

    @Test
    public void areaDropsTrailingZeros() {
        assertEquals("80", MathTransfer.replaceDecimal(80.0f));
        assertEquals("80.5", MathTransfer.replaceDecimal(80.5f));
    }
}
