/*
 * Shows owner search results through TextLinesAdapter: name with customer type, house with room
 * status, and phone. Null type or status names become empty, and a null phone hides the third
 * line.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.work.OwnerQueryE;

import java.util.List;

/**
 * 业主查询结果: 姓名与类别、房产与状态、电话
 */
public class WorkQueryListAdapter extends TextLinesAdapter<OwnerQueryE> {
    public WorkQueryListAdapter(Context context, List<OwnerQueryE> lst) {
        super(context, lst);
    }

    @Override
    protected String[] getLines(OwnerQueryE item, int position) {
        return new String[]{item.CustomerName + "  " + (item.CustomerTypeName == null ? "" : item.CustomerTypeName),
                item.HouseName + "  " + (item.RoomStatusName == null ? "" : item.RoomStatusName), item.DisplayPhone};
    }
}
