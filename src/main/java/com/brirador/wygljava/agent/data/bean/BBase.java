/*
 * Base of every request bean: subclass methods set APICode and extend the map from getReqData with
 * their own fields.
 */
package com.brirador.wygljava.agent.data.bean;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;

/**
 * 业务BEAN基类: APICode 为本次请求的接口代码, getReqData 给出每个请求都带的用户参数
 */
public class BBase {
    public String APICode;

    public HashMap<String, String> getReqData() {
        // A new map on each call, so subclasses may add keys or overwrite ones such as UserID.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("UserID", "" + LocalStoreSingleton.getInstance().getUserId());
        map.put("Token", LocalStoreSingleton.getInstance().getUserToken());
        return map;
    }
}
