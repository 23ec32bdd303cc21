/*
 * Checks how ChargePayUtils.getPayAmount totals unpaid bills. Amounts are added per charge
 * standard, and each bill's DiscountSetting.finalAmount is subtracted unless false is passed.
 * Rounding by each bill's Mantissa happens only when the stored app setting turns it on. setUp
 * reloads the local store and stores an empty setting before each test, so every test starts with
 * rounding off.
 */
package com.brirador.wygljava.agent.util.Pay;

import static org.junit.Assert.assertEquals;

import com.brirador.wygljava.agent.data.entity.charge.ChargeDiscountSettingE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChargePayUtilsTest {

    @Before
    public void setUp() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalStoreSingleton.getInstance().storeAppSetting("");
    }

    /**
     * Builds one unpaid bill with ChargeRoundType fixed at 2. Bills that share a chargeID count as
     * one charge standard, both when summing and when rounding.
     */
    private static ChargeQueryUnpayE bill(long chargeID, double amount, int mantissa) {
        ChargeQueryUnpayE e = new ChargeQueryUnpayE();
        e.ChargeID = chargeID;
        e.BillAmount = amount;
        e.Mantissa = mantissa;
        e.ChargeRoundType = 2;
        return e;
    }

    /** 合计按收费标准累加 (无浮点误差), 再减去各笔减免 */
    @Test
    public void payAmountSumsBillsAndTakesOffDiscounts() {
        // As doubles, 0.1 + 0.2 gives 0.30000000000000004, so expecting exactly 10.3 with a delta
        // of 0 shows the total is not plain double addition.
        List<ChargeQueryUnpayE> lst = Arrays.asList(bill(1, 0.1, 0), bill(1, 0.2, 0), bill(2, 10, 0));
        assertEquals(10.3, ChargePayUtils.getPayAmount(lst), 0);

        lst.get(2).DiscountSetting = new ChargeDiscountSettingE();
        lst.get(2).DiscountSetting.finalAmount = 0.3;
        // Only the third bill has a discount: 10.3 − 0.3 = 10.0. With false the discount is
        // ignored and the total stays 10.3.
        assertEquals(10.0, ChargePayUtils.getPayAmount(lst), 0);
        assertEquals(10.3, ChargePayUtils.getPayAmount(lst, false), 0);
        assertEquals(0, ChargePayUtils.getPayAmount(Collections.<ChargeQueryUnpayE>emptyList()), 0);
    }

    /** 开启尾数处理 (应用设置第 39 位) 时, 每个收费标准的合计只处理一次: 1 四舍五入, 2 舍去 */
    @Test
    public void roundingIsAppliedOncePerChargeWhenSwitchedOn() {
        List<ChargeQueryUnpayE> lst = Arrays.asList(bill(1, 1.004, 1), bill(1, 1.004, 1), bill(2, 3.339, 2));
        // With rounding off the raw sum is kept: 1.004 + 1.004 + 3.339 = 5.347.
        assertEquals(5.347, ChargePayUtils.getPayAmount(lst), 1e-9);

        StringBuilder setting = new StringBuilder();
        for (int i = 0; i < 39; i++) setting.append('0');
        // Thirty-nine '0' characters followed by '1' put the switch at index 39 of the setting
        // string.
        LocalStoreSingleton.getInstance().storeAppSetting(setting.append('1').toString());
        // Charge 1 is summed first (2.008) and then rounded half up by Mantissa 1 to 2.01, which
        // is not 1.00 + 1.00. Charge 2 (3.339) is cut down by Mantissa 2 to 3.33.
        assertEquals(2.01 + 3.33, ChargePayUtils.getPayAmount(lst), 1e-9);
    }
}
