/*
 * Shows an owner's paid charges through TextLinesAdapter as three lines: the charge item with the
 * paid amount rounded to two places by Utils.getRound, the house name, and the payment time.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoPaymentQuery;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 业主已缴费用: 收费项目与金额、房产、缴费时间
 */
public class WorkOwnerPaidListAdapter extends TextLinesAdapter<BOwnerInfoPaymentQuery> {
    public WorkOwnerPaidListAdapter(Context context, List<BOwnerInfoPaymentQuery> lst) {
        super(context, lst);
    }

    @Override
    protected String[] getLines(BOwnerInfoPaymentQuery item, int position) {
        // A null HouseName hides the second line in the base class.
        return new String[]{item.ChargeItemName + "  ￥" + Utils.getRound(item.ChargePaid, 2), item.HouseName,
                DataUtils.getDateTimeFormatNormal(item.PayDate)};
    }
}
