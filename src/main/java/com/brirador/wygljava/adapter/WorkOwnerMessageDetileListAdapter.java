/*
 * Shows an owner's service tickets through TextLinesAdapter as three lines: the content, the
 * ticket number with its state, and the creation time in normal format.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.work.OwnerServerListE;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

/**
 * 业主的报修/投诉/咨询工单列表
 */
public class WorkOwnerMessageDetileListAdapter extends TextLinesAdapter<OwnerServerListE> {
    private final int type;

    /**
     * @param type 3 报修, 4 投诉, 5 咨询 (the owner screen's grid position)
     */
    public WorkOwnerMessageDetileListAdapter(Context context, List<OwnerServerListE> lst, int type) {
        super(context, lst);
        this.type = type;
    }

    @Override
    protected String[] getLines(OwnerServerListE item, int position) {
        // A null ServiceNo also drops its two trailing spaces; a null Content is hidden by the
        // base class.
        return new String[]{item.Content, (item.ServiceNo == null ? "" : item.ServiceNo + "  ")
                + (item.ServiceStateName == null ? "" : item.ServiceStateName), DataUtils.getDateTimeFormatNormal(item.CreateDate)};
    }
}
