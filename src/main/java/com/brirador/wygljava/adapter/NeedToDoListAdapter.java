/*
 * Renders pending items with a project row layout of three text views: the type name with any
 * status appended, the title, and the user name with the time. A tap on a row passes that row's
 * position to the OnItemClick given at construction. recordType is only held and returned by
 * getRecordType.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.common.NeedToDoE;

import java.util.List;

/**
 * 待办列表: 类型(及紧急程度)、标题、发起人与时间; 点击行交给 OnItemClick
 */
public class NeedToDoListAdapter extends BaseAdapter {

    /**
     * Callback for row taps; it receives the adapter position of the tapped row.
     */
    public interface OnItemClick {
        void gotoDetail(int position);
    }

    private final Context context;
    private final List<NeedToDoE> list;
    private final int recordType;
    private final OnItemClick onItemClick;

    public NeedToDoListAdapter(Context context, List<NeedToDoE> list, int recordType, OnItemClick onItemClick) {
        this.context = context;
        this.list = list;
        this.recordType = recordType;
        this.onItemClick = onItemClick;
    }

    public int getRecordType() {
        return recordType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.basic_list_item_matter_main, parent, false);
        }
        // When StatusName is empty, the first view shows only TypeName; otherwise it shows, for
        // example, TypeName and StatusName joined by " · ". UserName gets two trailing spaces only
        // when present, and a null DateTime is dropped.
        NeedToDoE e = list.get(position);
        ((TextView) convertView.findViewById(R.id.txvRecordTypeName))
                .setText(TextUtils.isEmpty(e.StatusName) ? e.TypeName : e.TypeName + " · " + e.StatusName);
        ((TextView) convertView.findViewById(R.id.txvTitle)).setText(e.Title);
        ((TextView) convertView.findViewById(R.id.txvCreateUserNameAndCreateDateTimeDisplayStr))
                .setText((e.UserName == null ? "" : e.UserName + "  ") + (e.DateTime == null ? "" : e.DateTime));
        // A fresh listener is set on every bind, so a recycled row reports its current position,
        // not the position it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, taps do nothing.
                if (onItemClick != null) {
                    onItemClick.gotoDetail(position);
                }
            }
        });
        return convertView;
    }
}
