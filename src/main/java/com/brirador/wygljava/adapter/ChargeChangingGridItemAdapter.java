/*
 * Gives GridTextAdapter one two-line cell per ChargeChangingItemE: the name above its Value,
 * rounded by Utils.getRound to two places.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 交班汇总网格: 每格为一个分组名称与其金额合计
 */
public class ChargeChangingGridItemAdapter extends GridTextAdapter {
    private final List<ChargeChangingItemE> list;

    /**
     * This subclass only passes its spacings to the package-level SpaceItemDecoration, so callers
     * can reach it through this adapter's name.
     */
    public static class SpaceItemDecoration extends com.brirador.wygljava.adapter.SpaceItemDecoration {
        public SpaceItemDecoration(int horizontal, int vertical) {
            super(horizontal, vertical);
        }
    }

    public ChargeChangingGridItemAdapter(Context context, List<ChargeChangingItemE> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    protected CharSequence getText(int position) {
        ChargeChangingItemE item = list.get(position);
        return item.Name + "\n" + Utils.getRound(item.Value, 2);
    }
}
