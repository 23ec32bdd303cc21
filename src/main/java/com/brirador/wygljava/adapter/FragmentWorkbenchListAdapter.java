/*
 * Shows a list of menu groups, one row per group: the group's ModuleName as a title above a
 * FullSizeGridView. Each grid is filled by a new FragmentWorkbenchGridMenuAdapter built over that
 * group's own sublist. The isEdit flag and Type value, set at construction or through setIsEdit,
 * are passed down to every grid adapter each time a row is bound, so a change only shows after
 * notifyDataSetChanged, which setIsEdit and update both call. Binding a row also prunes that
 * group's sublist in place, so the SuperWorkMenuE objects the caller handed in are changed by
 * display.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseMainActivity;
import com.brirador.wygljava.agent.data.entity.work.SuperWorkMenuE;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;

import java.util.List;

//组的适配器
public class FragmentWorkbenchListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SuperWorkMenuE> list;
    private FragmentWorkbenchGridMenuAdapter.OnGridListener gridListener;
    private Context context;
    /**
     * Handed to each grid adapter on bind; false unless a four- or five-argument constructor or
     * setIsEdit sets it.
     */
    private boolean isEdit = false;
    /**
     * Passed through unchanged to each grid adapter; stays 0 unless the five-argument constructor
     * sets it.
     */
    private int Type = 0;


    public FragmentWorkbenchListAdapter(Context context, List<SuperWorkMenuE> list, FragmentWorkbenchGridMenuAdapter.OnGridListener gridListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.gridListener = gridListener;
    }

    public FragmentWorkbenchListAdapter(Context context, List<SuperWorkMenuE> list, FragmentWorkbenchGridMenuAdapter.OnGridListener gridListener, boolean isEdit) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.isEdit = isEdit;
        this.gridListener = gridListener;
    }

    public FragmentWorkbenchListAdapter(Context context, List<SuperWorkMenuE> list, FragmentWorkbenchGridMenuAdapter.OnGridListener gridListener, boolean isEdit, int Type) {
        inflater = LayoutInflater.from(context);
        this.Type = Type;
        this.context = context;
        this.list = list;
        this.isEdit = isEdit;
        this.gridListener = gridListener;
    }


    /**
     * Drops entries whose MenuID equals "7722C" from each group's sublist of the new data before
     * storing it and redrawing. The incoming list is modified in place, and every group's sublist
     * must be non-null here, unlike in getView.
     */
    public void update(List<SuperWorkMenuE> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).list.size(); j++) {
                if (list.get(i).list.get(j).MenuID.equals("7722C"))
                    list.get(i).list.remove(j);
            }
        }
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Redraws so that every visible row rebuilds its grid adapter with the new flag.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        this.notifyDataSetChanged();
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
        ViewHolder viewHolder = null;
        // Only a fresh row inflates the layout and looks up its two child views; a recycled row
        // reuses the holder kept in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.a_workbench_list_item, null);
            viewHolder.tv_titleName = (TextView) convertView.findViewById(R.id.tv_titleName);
            viewHolder.grid_work = (FullSizeGridView) convertView.findViewById(R.id.grid_work);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_titleName.setText(list.get(position).ModuleName);
        viewHolder.tv_titleName.setTextColor(context.getResources().getColor(R.color.text_workbench_text_color_3));

        // The loop walks the sublist from the end so that removing an entry does not shift indices
        // still to be visited. Any menu that containsMenu reports as a warehouse menu is dropped,
        // and a group with a null sublist skips the pruning.
        if (list.get(position).list != null) {
            for (int x = list.get(position).list.size() - 1; x >= 0; x--) {
                if (AssetsWarehouseMainActivity.WarehouseMenu.containsMenu(list.get(position).list.get(x).MenuID)) {
                    list.get(position).list.remove(x);
                }
            }
        }


        // A new grid adapter is built on every bind, so the grid always reflects the current
        // isEdit and Type and the sublist as just pruned.
        FragmentWorkbenchGridMenuAdapter adapter = new FragmentWorkbenchGridMenuAdapter(context, list.get(position).list, gridListener, isEdit, Type);
        viewHolder.grid_work.setAdapter(adapter);
        return convertView;
    }

    private static class ViewHolder {
        public TextView tv_titleName;
        public FullSizeGridView grid_work;
    }

}
