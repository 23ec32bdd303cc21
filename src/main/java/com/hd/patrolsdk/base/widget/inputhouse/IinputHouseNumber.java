/*
 * View contract the dialog implements for the presenter: the whole house tree arrives at once
 * through showAllData, and a branch fetched for one clicked node arrives through showHouseData.
 */
package com.hd.patrolsdk.base.widget.inputhouse;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.owner.model.HouseInfo;

import java.util.List;
import java.util.Map;

public interface IinputHouseNumber extends IBaseView {
    /**
     * The keys of rootMap are the top nodes; every other map is keyed by a parent node and holds
     * its children, one map per level.
     */
    void showAllData(
            Map<HouseInfo, List<HouseInfo>> rootMap,
            Map<HouseInfo, List<HouseInfo>> villageData,
            Map<HouseInfo, List<HouseInfo>> termData,
            Map<HouseInfo, List<HouseInfo>> buildingData,
            Map<HouseInfo, List<HouseInfo>> unitData,
            Map<HouseInfo, List<HouseInfo>> levelData
    );


    /**
     * 显示点击树的某一个节点后的加载的数据
     *
     * @param houseData  加载的分支数据
     * @param clickedKey 被点击的节点
     */
    void showHouseData(Map<HouseInfo, List<HouseInfo>> houseData, HouseInfo clickedKey);

}
