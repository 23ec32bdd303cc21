/*
 * Feeds important items to TextLinesAdapter as three lines: title with status, project with event
 * type, and happen date.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.importantInfoReport.ImportantInfoE;

import java.util.List;

/**
 * 重大事项列表: 标题与状态、项目与类型、发生时间
 */
public class ImportantInfoListAdapter extends TextLinesAdapter<ImportantInfoE> {
    public ImportantInfoListAdapter(Context context, List<ImportantInfoE> lst) {
        super(context, lst);
    }

    public void updateListActivity(List<ImportantInfoE> lst) {
        update(lst);
    }

    @Override
    protected String[] getLines(ImportantInfoE item, int position) {
        // Each optional part adds its two-space separator only when present, e.g. a null
        // projectName leaves just the event type.
        return new String[]{item.Title + (item.trackStatusName == null ? "" : "  " + item.trackStatusName),
                (item.projectName == null ? "" : item.projectName + "  ") + (item.eventTypeName == null ? "" : item.eventTypeName),
                item.happenDate};
    }
}
