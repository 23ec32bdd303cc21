/*
 * Extends IBaseView with four callbacks through which a caller passes data into the view: an int
 * open state, a list of HouseOwner, a HouseInfo-keyed map of HouseInfo lists with one checked
 * HouseInfo, and post devices grouped by string key.
 */
package com.hd.patrolsdk.modules.permitthrough.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.owner.model.HouseInfo;
import com.hd.patrolsdk.modules.owner.model.HouseOwner;
import com.hd.restful.model.permitthrough.PostAddressResponse;

import java.util.List;
import java.util.Map;

public interface IPermitThroughView extends IBaseView {

    void refreshOpenState(int openState);

    void checkCommerResult(List<HouseOwner> ownerList);

    void setDataForPostAddress(Map<HouseInfo, List<HouseInfo>> map, HouseInfo checkMHouse);

    void setPostDevices(Map<String, List<PostAddressResponse.Row.PostDevices>> devicesMap);
}
