/*
 * The dialog calls loadData when no tree is cached, and loadHouseNumberList for a node whose
 * children must be fetched.
 */
package com.hd.patrolsdk.base.widget.inputhouse;

import com.hd.patrolsdk.modules.owner.model.HouseInfo;

public interface IinputHouseNumberPresenter {
    void loadData();

    void loadHouseNumberList(HouseInfo houseInfo);
}
