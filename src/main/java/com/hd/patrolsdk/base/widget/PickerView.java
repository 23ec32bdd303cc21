/*
 * Shows a two-level choice as two NumberPickers side by side. The left wheel lists the map's keys
 * in the map's order, and the right wheel lists the items of the chosen key. setData fills both
 * and preselects an item, turning the left wheel refills the right one, and getSelected reads the
 * item under the right wheel.
 */
package com.hd.patrolsdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.hd.patrolsdk.modules.owner.model.HouseInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Two-wheel picker: the left wheel picks a group, the right one an item of that group.
 */
public class PickerView extends LinearLayout {
    private final NumberPicker mGroupPicker;
    private final NumberPicker mItemPicker;
    /**
     * Maps groups to their items; mGroups copies the keys so a wheel index can be turned back into
     * a key.
     */
    private Map<HouseInfo, List<HouseInfo>> mData = new LinkedHashMap<>();
    private final List<HouseInfo> mGroups = new ArrayList<>();

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mGroupPicker = new NumberPicker(context);
        mItemPicker = new NumberPicker(context);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(mGroupPicker, lp);
        addView(mItemPicker, new LayoutParams(lp));
        // Turning the group wheel resets the item wheel to the first item of the new group.
        mGroupPicker.setOnValueChangedListener((picker, oldVal, newVal) -> showItems(newVal, null));
    }

    public void setData(Map<HouseInfo, List<HouseInfo>> data, HouseInfo selectItem) {
        mData = data == null ? new LinkedHashMap<>() : data;
        mGroups.clear();
        mGroups.addAll(mData.keySet());
        // Falls back to the first group when no group holds selectItem, which includes a null
        // selectItem when no list contains null.
        int group = 0;
        for (int i = 0; i < mGroups.size(); i++) {
            List<HouseInfo> items = mData.get(mGroups.get(i));
            if (items != null && items.contains(selectItem)) {
                group = i;
                break;
            }
        }
        fill(mGroupPicker, mGroups, group);
        // 只有一组时不显示分组
        mGroupPicker.setVisibility(mGroups.size() > 1 ? VISIBLE : GONE);
        showItems(group, selectItem);
    }

    public Map<HouseInfo, List<HouseInfo>> getData() {
        return mData;
    }

    /**
     * @return 选中的条目, 没有数据时为 null
     */
    public HouseInfo getSelected() {
        List<HouseInfo> items = currentItems();
        if (items.isEmpty()) {
            return null;
        }
        // The item wheel's value indexes the current group's list; fill capped the wheel at the
        // list size minus one.
        return items.get(mItemPicker.getValue());
    }

    private List<HouseInfo> currentItems() {
        if (mGroups.isEmpty()) {
            return new ArrayList<>();
        }
        List<HouseInfo> items = mData.get(mGroups.get(mGroupPicker.getValue()));
        return items == null ? new ArrayList<>() : items;
    }

    private void showItems(int group, HouseInfo selectItem) {
        List<HouseInfo> items = mGroups.isEmpty() ? null : mData.get(mGroups.get(group));
        if (items == null) {
            items = new ArrayList<>();
        }
        // indexOf gives -1 for an item not in the list, so max turns that into 0 and the first
        // item is chosen.
        fill(mItemPicker, items, Math.max(0, items.indexOf(selectItem)));
    }

    private static void fill(NumberPicker picker, List<HouseInfo> list, int value) {
        // The displayed names are cleared before the range changes, so the old names never have to
        // fit the new range. An empty list leaves the range at 0..0 with no names.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, list.size() - 1));
        if (!list.isEmpty()) {
            String[] names = new String[list.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = list.get(i).getShowName();
            }
            picker.setDisplayedValues(names);
        }
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
    }
}
