/*
 * Feeds an important item's track records to TextLinesAdapter as two lines: track content, then
 * tracker and date.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.importantInfoReport.ImportantDetailListInfoE;

import java.util.List;

/**
 * 重大事项的跟踪记录: 内容、跟踪人与时间
 */
public class ImportantDetailInfoListAdapter extends TextLinesAdapter<ImportantDetailListInfoE> {
    public ImportantDetailInfoListAdapter(Context context, List<ImportantDetailListInfoE> lst) {
        super(context, lst);
    }

    public void updateListActivity(List<ImportantDetailListInfoE> lst) {
        update(lst);
    }

    @Override
    protected String[] getLines(ImportantDetailListInfoE item, int position) {
        // Null parts drop out. A name without a date still carries its two trailing spaces, and
        // both null give an empty line.
        return new String[]{item.trackContent, (item.trackUserName == null ? "" : item.trackUserName + "  ")
                + (item.trackDate == null ? "" : item.trackDate)};
    }
}
