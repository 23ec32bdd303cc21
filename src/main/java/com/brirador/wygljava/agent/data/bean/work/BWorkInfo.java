/*
 * Requests the work-desk data: the user's permitted menus, the menus for the matters page, or the
 * H5 address, each under its own API code on the same object. Menus is kept as raw JSON objects
 * rather than as a typed list.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;
import java.util.List;

/**
 * 工作台: 权限菜单(2513, 要事页 251301)与H5地址(2552)
 */
public class BWorkInfo extends BBase {
    /** 2552: H5地址 */
    public String Value;
    public int IsNewServiceManagement;
    public String QualityPhotoControl;
    /** 菜单(WorkMenuE) */
    public List<JSONObject> Menus;

    /** 当前用户的全部权限菜单 */
    @Override
    public HashMap<String, String> getReqData() {
        APICode = "2513";
        return super.getReqData();
    }

    /** 要事页的菜单 */
    public HashMap<String, String> getReqDataAtMatter() {
        APICode = "251301";
        return super.getReqData();
    }

    public HashMap<String, String> getH5Url() {
        APICode = "2552";
        return super.getReqData();
    }
}
