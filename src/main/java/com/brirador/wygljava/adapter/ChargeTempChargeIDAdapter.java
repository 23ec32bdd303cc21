/*
 * Shows at most MAX_SHOW charge cells in a GridTextAdapter, and the last cell turns into a "more"
 * button when there are more items. The selection is kept in the inherited selectedPosition and is
 * set through notifyDataSetChangedWithSelectedPosition. A selection beyond the visible cells is
 * shown on the more button, both by its name and by marking that cell selected after the base
 * bind.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;

import java.util.List;

/**
 * 收费项目网格: 项目多于 MAX_SHOW 个时只列前 MAX_SHOW-1 个, 末格为"更多"
 */
public class ChargeTempChargeIDAdapter extends GridTextAdapter {
    static final int MAX_SHOW = 6;
    private final List<ChargeTempPayChargeIDE> list;

    public static class SpaceItemDecoration extends com.brirador.wygljava.adapter.SpaceItemDecoration {
        public SpaceItemDecoration(int horizontal, int vertical) {
            super(horizontal, vertical);
        }
    }

    public ChargeTempChargeIDAdapter(Context context, List<ChargeTempPayChargeIDE> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // With 9 items only 6 cells are created. With 4 items all 4 are shown and there is no more
        // button.
        return list == null ? 0 : Math.min(list.size(), MAX_SHOW);
    }

    public boolean getIsMoreBtn(int position) {
        // True only for cell 5, and only when the list holds 7 or more items. Exactly 6 items are
        // all shown normally.
        return list != null && list.size() > MAX_SHOW && position == MAX_SHOW - 1;
    }

    public void notifyDataSetChangedWithSelectedPosition(int position) {
        // Stores the selection and rebinds every cell. The index is a list index, so it may point
        // past the visible cells.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence getText(int position) {
        if (getIsMoreBtn(position)) {
            // When the selection is at index 5 or later, the more cell shows that item's
            // ChargeName with an arrow instead of 更多. selectedPosition must then be a valid list
            // index.
            return selectedPosition >= MAX_SHOW - 1 ? list.get(selectedPosition).ChargeName + " ▸" : "更多";
        }
        ChargeTempPayChargeIDE item = list.get(position);
        // Falls back to ChargeItemName when ChargeName is null.
        return item.ChargeName != null ? item.ChargeName : item.ChargeItemName;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after super.onBindViewHolder, so a hidden selection such as index 7 leaves the more
        // cell marked selected.
        if (getIsMoreBtn(position) && selectedPosition >= MAX_SHOW - 1) {
            holder.textView.setSelected(true);
        }
    }
}
