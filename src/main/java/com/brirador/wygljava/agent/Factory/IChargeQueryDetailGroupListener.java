/*
 * Callback contract for the grouped charge detail list: taps, long presses and the split and
 * discount actions on a charge type and year group report back here.
 */
package com.brirador.wygljava.agent.Factory;

import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;

import java.util.List;

/**
 * 收费明细分组列表的操作回调
 */
public interface IChargeQueryDetailGroupListener {
    /**
     * Receives the whole current selection as a list, while the other single-entry callbacks
     * receive one unpaid entry.
     */
    void onClickEnable(List<ChargeQueryUnpayE> lstSelected);

    void onClickNotEnable(ChargeQueryUnpayE unpayE);

    void onLongClick(ChargeQueryUnpayE unpayE);

    void onSplitClick(ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE allLevelE);

    void onDiscount(ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE allLevelE);
}
