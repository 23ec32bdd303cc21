/*
 * Reports the location of the phone token to the server. Unlike the map-only beans, it returns a
 * BaseRequestBean that pairs this instance with the parameter map.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.matter.MobileTokenKeyLocationE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;

/**
 * 上报手机令牌所在位置(2545)
 */
public class BMobileTokenKeyLocation extends BBase {

    public BaseRequestBean<BMobileTokenKeyLocation> saveLocation(MobileTokenKeyLocationE location) {
        APICode = "2545";
        HashMap<String, String> p = getReqData();
        // fastjson serializes the whole location entity into one JSON string, which is sent under
        // the single Location key.
        p.put("Location", JSON.toJSONString(location));
        BaseRequestBean<BMobileTokenKeyLocation> bean = new BaseRequestBean<BMobileTokenKeyLocation>();
        // t holds this bean and Data holds the map. Together they form the request object that the
        // caller sends.
        bean.t = this;
        bean.Data = p;
        return bean;
    }
}
