/*
 * Callback that delivers an input result with its type, values map and HouseInfo.
 */
package com.hd.patrolsdk.modules.owner.interfaces;

import com.hd.patrolsdk.modules.owner.model.HouseInfo;

import java.util.Map;

public interface IInputCallBack {
    void inputResult(String type, Map<String, String> map, HouseInfo info);
}
