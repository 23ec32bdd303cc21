/*
 * Builds the request that deletes one server file by its ID, adding the ID as text to the base
 * request map.
 */
package com.brirador.wygljava.agent.data.bean.system;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 删除服务器上的文件(按图片ID)
 */
public class B_FileDelete extends BBase {

    public HashMap<String, String> deleteFileByID(long id) {
        APICode = "900902";
        HashMap<String, String> map = super.getReqData();
        map.put("ID", String.valueOf(id));
        return map;
    }
}
