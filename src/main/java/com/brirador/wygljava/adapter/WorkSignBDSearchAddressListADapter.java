/*
 * Lists nearby places for adjusting a sign-in location, with the name over the address, and marks
 * the row at selectedPosition with "✓ ".
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.work.SignTuneSurround;

import java.util.List;

/**
 * 考勤地点微调的周边地点列表; 选中的一行在名称前标 ✓
 */
public class WorkSignBDSearchAddressListADapter extends TextLinesAdapter<SignTuneSurround> {
    /**
     * -1 marks no row. setSelectedPosition does not redraw, so the caller must call
     * notifyDataSetChanged to move the mark.
     */
    private int selectedPosition = -1;

    public WorkSignBDSearchAddressListADapter(Context context, List<SignTuneSurround> lst) {
        super(context, lst);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected String[] getLines(SignTuneSurround item, int position) {
        return new String[]{(position == selectedPosition ? "✓ " : "") + item.name, item.address};
    }
}
