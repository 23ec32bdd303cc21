/*
 * Shows one level of the house tree as a grid of names and turns each click into navigation. A
 * click copies the item into one shared selection object and redraws the grid to highlight it.
 * Then, depending on the page's orgType, it passes the item's children from constructionData to
 * the listener's nextPage, asks the listener to load them, or reports that there is no data. While
 * the listener is null every callback does nothing, and only a click on a level "6" page marks the
 * input ready.
 */
package com.hd.patrolsdk.base.widget.inputhouse;

import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.owner.model.HouseInfo;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.util.List;
import java.util.Map;

public class HouseNumberAdapter extends SingleAdapter<HouseInfo> {
    /**
     * Parent-to-children map for the level below this page, looked up with the clicked item as
     * key; it can be null, and the dialog's getDataMap returns null for level "6" pages.
     */
    private Map<HouseInfo, List<HouseInfo>> constructionData;
    /**
     * Only ever assigned here and changed in place, so a reference from getSelectedHouseInfo
     * reflects later clicks and clears.
     */
    private HouseInfo selectedHouseInfo = new HouseInfo();
    private IhouseNumberAction ihouseNumberAction;
    /**
     * Level of this page, read from the first element of the list, so the list must be non-empty
     * whenever it is set; the dialog's clearInput reads it directly.
     */
    public String orgType;

    /**
     * Without a listener, clicks still update the selection, but navigation does nothing until
     * setIhouseNumberAction is called.
     */
    protected HouseNumberAdapter(int layoutResId, List<HouseInfo> data, Map<HouseInfo, List<HouseInfo>> constructionData) {
        super(layoutResId, data);
        this.constructionData = constructionData;
        orgType = data.get(0).getOrgType();
    }

    protected HouseNumberAdapter(int layoutResId, List<HouseInfo> data, Map<HouseInfo, List<HouseInfo>> constructionData, IhouseNumberAction ihouseNumberAction) {
        super(layoutResId, data);
        this.constructionData = constructionData;
        this.ihouseNumberAction = ihouseNumberAction;
        orgType = data.get(0).getOrgType();
    }

    public void setIhouseNumberAction(IhouseNumberAction ihouseNumberAction) {
        this.ihouseNumberAction = ihouseNumberAction;
    }

    public HouseInfo getSelectedHouseInfo() {
        return selectedHouseInfo;
    }

    /**
     * Implemented by the dialog, and reached only through the null-checking wrappers below.
     */
    interface IhouseNumberAction {
        //跳转到下一页
        void nextPage(List<HouseInfo> houseInfos);

        //加载房屋号码
        void loadHouseNumber(HouseInfo houseInfo);

        //确定按钮显示
        void updateReadyState(boolean isReady);

        //设置Tab标题
        void updateTitle(String titile, String orgType);
    }

    private void nextPage(List<HouseInfo> houseInfos) {
        if (ihouseNumberAction != null)
            ihouseNumberAction.nextPage(houseInfos);
    }

    private void loadHouseNumber(HouseInfo houseInfo) {
        if (ihouseNumberAction != null)
            ihouseNumberAction.loadHouseNumber(houseInfo);
    }

    private void updateReadyState(boolean isReady) {
        if (ihouseNumberAction != null)
            ihouseNumberAction.updateReadyState(isReady);
    }

    private void setTabTitle(String title, String orgType) {
        if (ihouseNumberAction != null)
            ihouseNumberAction.updateTitle(title, orgType);
    }

    @Override
    public void setData(List<HouseInfo> data) {
        super.setData(data);
        // Re-reads the level because the dialog reuses a page for the items of a different level.
        orgType = data.get(0).getOrgType();
    }

    /**
     * setData refreshes orgType before the map is replaced, and the caller must notify the view
     * itself, as the dialog's updatePage does.
     */
    public void setNumberData(List<HouseInfo> data, Map<HouseInfo, List<HouseInfo>> constructionData) {
        setData(data);
        this.constructionData = constructionData;
    }

    /**
     * Highlights by uuid match because selectedHouseInfo is a copy, not the item itself; after
     * clearSelectedHouse its uuid is null and no cell is highlighted.
     */
    @Override
    public void convert(int position, HouseInfo number, BaseViewHolder holder) {
        holder.setText(R.id.house_number, number.getName());
        if (selectedHouseInfo != null && number != null && number.getUuid().equals(selectedHouseInfo.getUuid()))
            holder.setBackgroundResource(R.id.house_number, R.drawable.shape_selected_item_blue);
        else {
            holder.setBackgroundResource(R.id.house_number, R.drawable.input_dialog_item_bg_selector);
        }
    }

    /**
     * Clears the fields instead of replacing the object, so anyone holding the selection sees it
     * cleared.
     */
    public void clearSelectedHouse() {
        selectedHouseInfo.setUuid(null);
        selectedHouseInfo.setName(null);
        selectedHouseInfo.setOrgType(null);
    }

    /**
     * The title is set first so the dialog tags the current page before nextPage may switch to
     * another page.
     */
    @Override
    public void onItemClick(View view, int position, HouseInfo item) {
        super.onItemClick(view, position, item);
        setTabTitle(item.getName(), item.getOrgType());
        selectedHouseInfo.setUuid(item.getUuid());
        selectedHouseInfo.setName(item.getName());
        selectedHouseInfo.setOrgType(item.getOrgType());
        // Redraws the grid so the highlight moves to the clicked cell.
        notifyDataSetChanged();

        // Levels "5" and "6" never read the map, so a missing map counts as no data only for other
        // levels; for example, a level "2" page with a null map shows a toast and calls
        // nextPage(null), and the dialog then removes the pages after the current one.
        if ((constructionData == null || constructionData.isEmpty()) && !"5".equals(orgType) && !"6".equals(orgType)) {
            dealNoDataCase();
            return;
        }



        /**
         * 1 =》 2 => 3 => 4=> 5  => 6
         * 村/社 => 期 => 栋=> 单元=>楼层=>房号
         */

        if ("1".equals(orgType)) {
            List<HouseInfo> data = constructionData.get(item);
            if (data == null || data.isEmpty()) {
                dealNoDataCase();
                return;
            }
            nextPage(data);
        } else if ("2".equals(orgType)) {
            List<HouseInfo> data = constructionData.get(item);
            if (data == null || data.isEmpty()) {
                dealNoDataCase();
                return;
            }
            nextPage(data);
        } else if ("3".equals(orgType)) {
            // From level "3" down, a node with no cached children is loaded through the listener
            // instead of being reported as having no data.
            List<HouseInfo> data = constructionData.get(item);
            if (data == null || data.isEmpty()) {
                loadHouseNumber(item);
                return;
            }
            nextPage(data);

        } else if ("4".equals(orgType)) {
            List<HouseInfo> data = constructionData.get(item);
            if (data == null || data.isEmpty()) {
                loadHouseNumber(item);
                return;
            }
            nextPage(data);
        } else if ("5".equals(orgType)) {
            //加载房屋号码信息
            loadHouseNumber(item);
        } else if ("6".equals(orgType)) {
        }

        // Only level "6" enables commit, and a click on any other level that reaches this line
        // disables it; the early returns above leave the state as it was.
        updateReadyState("6".equals(orgType));
    }

    /**
     * Shows the no-data toast, then passes null so the dialog removes later pages without adding
     * one.
     */
    private void dealNoDataCase() {
        ToastUtils.showShort(R.string.hava_no_house_data);
        nextPage(null);
    }
}
