/*
 * Fills one workbench group's grid with menu cells and turns taps into actions for the host
 * through OnGridListener. Outside edit mode a tap reports action 0. In edit mode, a tap on a menu
 * whose IsAddToTopWork is 0 does one of two things. It adds the menu to the shared static
 * LocalStoreSingleton.lstCustomMenu and reports 1, or it reports 2 when that list already holds
 * MAX_CUSTOM entries. In edit mode, menus already added ignore taps.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 工作台一组菜单的格子. 点击时: 非编辑状态 onGridAction(menu, 0) 打开菜单; 编辑状态下未加入常用的菜单
 * 加入 LocalStoreSingleton.lstCustomMenu 后 onGridAction(menu, 1), 常用已满(MAX_CUSTOM)时 onGridAction(menu, 2)
 */
public class FragmentWorkbenchGridMenuAdapter extends BaseAdapter {
    /**
     * Cap on lstCustomMenu, checked as size >= 8. With 7 entries a tap adds the eighth, and the
     * next tap on another menu reports 2.
     */
    public static final int MAX_CUSTOM = 8;

    public interface OnGridListener {
        void onGridAction(WorkMenuE menu, int action);
    }

    private final Context context;
    private final List<WorkMenuE> list;
    private final OnGridListener gridListener;
    private final boolean isEdit;
    private final int type;

    public FragmentWorkbenchGridMenuAdapter(Context context, List<WorkMenuE> list, OnGridListener gridListener, boolean isEdit, int type) {
        this.context = context;
        this.list = list;
        this.gridListener = gridListener;
        this.isEdit = isEdit;
        this.type = type;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.basic_grid_item_work, null);
        }
        final WorkMenuE menu = list.get(position);
        ImageView workImg = (ImageView) convertView.findViewById(R.id.workImg);
        // A non-empty IconUrl wins and is loaded relative to the server root. Otherwise IconIndex
        // names a drawable, e.g. "Repair" becomes resource "repair_2".
        if (menu.IconUrl != null && !menu.IconUrl.equals("")) {
            ImageLoader.getInstance().displayImage(LocalStoreSingleton.getInstance().getServer_ROOT() + menu.IconUrl, workImg);
        } else if (menu.IconIndex != null) {
            workImg.setImageResource(Utils.getResIdByName(context, menu.IconIndex.toLowerCase() + "_2"));
        }
        ((TextView) convertView.findViewById(R.id.workTxt)).setText(menu.MenuName);
        // The add flag shows only in edit mode, on menus not yet in the custom list, so setting
        // IsAddToTopWork below and redrawing hides it.
        convertView.findViewById(R.id.flagImg).setVisibility(isEdit && menu.IsAddToTopWork == 0 ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.rllBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEdit) {
                    gridListener.onGridAction(menu, 0);
                } else if (menu.IsAddToTopWork == 0) {
                    if (LocalStoreSingleton.lstCustomMenu.size() >= MAX_CUSTOM) {
                        gridListener.onGridAction(menu, 2);
                    } else {
                        menu.IsAddToTopWork = 1;
                        LocalStoreSingleton.lstCustomMenu.add(menu);
                        // Redraws before the callback so the flag on this cell is already gone.
                        notifyDataSetChanged();
                        gridListener.onGridAction(menu, 1);
                    }
                }
            }
        });
        return convertView;
    }
}
