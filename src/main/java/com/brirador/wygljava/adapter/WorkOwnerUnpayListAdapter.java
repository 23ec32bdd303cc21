/*
 * Shows an owner's unpaid bills as rows of a checkbox beside the three text lines built by
 * TextLinesAdapter, and keeps the chosen bills in selectList. Checking or unchecking a row, or
 * calling selectItemList, updates that list and hands it to the listener set through
 * setOnItemClickListener. getSelectList returns this same live list, so callers see later changes.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.brirador.wygljava.agent.data.entity.work.OwnerChargeNeedPayListE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主未缴费用: 每行可勾选, 勾选变化时把已选账单交给 OnItemSelectChangedListener
 */
public class WorkOwnerUnpayListAdapter extends TextLinesAdapter<OwnerChargeNeedPayListE> {

    public interface OnItemSelectChangedListener {
        void onChanged(List<OwnerChargeNeedPayListE> lstNeedPay);
    }

    /**
     * Membership uses contains and remove, so it depends on how OwnerChargeNeedPayListE defines
     * equals; bills stay in the order they were chosen.
     */
    private final List<OwnerChargeNeedPayListE> selectList = new ArrayList<>();
    private OnItemSelectChangedListener listener;

    public WorkOwnerUnpayListAdapter(Context context, List<OwnerChargeNeedPayListE> lst) {
        super(context, lst);
    }

    public void setOnItemClickListener(OnItemSelectChangedListener listener) {
        this.listener = listener;
    }

    public List<OwnerChargeNeedPayListE> getSelectList() {
        return selectList;
    }

    /**
     * Selects every listed bill, or none.
     */
    public void selectItemList(boolean all) {
        selectList.clear();
        if (all) {
            selectList.addAll(lst);
        }
        // Redraws first so every checkbox rebinds to the new selection; the listener is then told
        // once with the whole list.
        notifyDataSetChanged();
        performChange(selectList);
    }

    public void performChange(List<OwnerChargeNeedPayListE> lstNeedPay) {
        if (listener != null) {
            listener.onChanged(lstNeedPay);
        }
    }

    @Override
    protected String[] getLines(OwnerChargeNeedPayListE item, int position) {
        return new String[]{item.ChargeItemName + "  ￥" + Utils.getRound(item.BillAmount, 2), item.HouseName,
                DataUtils.getDateTimeFormatShort(item.BillDate)};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        CheckBox checkBox;
        if (row == null) {
            row = new LinearLayout(context);
            checkBox = new CheckBox(context);
            row.addView(checkBox);
            // The text stack from the base class fills all the width left after the checkbox,
            // since it has zero width and weight 1.
            row.addView(super.getView(position, null, parent), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        } else {
            checkBox = (CheckBox) row.getChildAt(0);
            // getLines always returns three strings, so the base class reuses the given stack in
            // place; this is why its return value can be ignored here.
            super.getView(position, row.getChildAt(1), parent);
        }
        final OwnerChargeNeedPayListE item = lst.get(position);
        // The listener is cleared before setChecked so that restoring the state on a recycled row
        // does not fire the previous item's listener and change the selection.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectList.contains(item));
        checkBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                // The contains check keeps a bill in the list only once, even if the box reports
                // checked twice.
                if (isChecked && !selectList.contains(item)) {
                    selectList.add(item);
                } else if (!isChecked) {
                    selectList.remove(item);
                }
                // The listener is told on every toggle, unchecks included.
                performChange(selectList);
            }
        });
        return row;
    }
}
