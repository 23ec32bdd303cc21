/*
 * Audit rows that work in two modes. When showAudit is set, each title gets a ticked or empty box
 * prefix and a click toggles the item in selected, redraws, and reports a copy of the selection.
 * Otherwise a click reports the row position. Both reports go through the optional
 * OnActionListener.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.audit.AuditListE;

import java.util.ArrayList;
import java.util.List;

/**
 * 稽核列表; showAudit 时点击条目切换勾选, 否则点击打开详情
 */
public class AuditListAdapter extends TextRowAdapter<AuditListE> {
    private final boolean showAudit;
    /**
     * Membership uses List.contains and remove, so it follows AuditListE.equals; it is not cleared
     * when the data changes, only by clearSelected.
     */
    private final List<AuditListE> selected = new ArrayList<>();
    private OnActionListener listener;

    public interface OnActionListener {
        void onSelect(List<AuditListE> list);

        void onItemClick(int position);
    }

    public AuditListAdapter(Context context, List<AuditListE> list, boolean showAudit) {
        super(context, list);
        this.showAudit = showAudit;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public List<AuditListE> getSelected() {
        // A copy, so callers cannot change the adapter's selection through it.
        return new ArrayList<>(selected);
    }

    public void clearSelected() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final AuditListE item = getItem(position);
        // The title view is found as android.R.id.text1 and rewritten after the base class has
        // filled it.
        if (showAudit) {
            ((TextView) view.findViewById(android.R.id.text1)).setText((selected.contains(item) ? "☑ " : "☐ ") + getTitle(item, position));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAudit) {
                    // remove returns false when the item is absent, so one tap adds it and the
                    // next tap removes it.
                    if (!selected.remove(item)) {
                        selected.add(item);
                    }
                    // Redraws so the box prefix matches the new selection.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelect(getSelected());
                    }
                } else if (listener != null) {
                    // With no listener set, a click outside audit mode does nothing.
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }

    @Override
    protected CharSequence getTitle(AuditListE item, int position) {
        return item.AuditItem;
    }

    @Override
    protected CharSequence getDetail(AuditListE item, int position) {
        return item.AuditObjectDepartmentName + "  " + item.StatusName;
    }
}
