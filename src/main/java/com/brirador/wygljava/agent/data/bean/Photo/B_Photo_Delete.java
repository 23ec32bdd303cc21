/*
 * Request bean for deleting one server-side file by its FileID; the ID is sent as given.
 */
package com.brirador.wygljava.agent.data.bean.Photo;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 删除服务器上的文件(按FileID)
 */
public class B_Photo_Delete extends BBase {

    public HashMap<String, String> deleteServerFileByFileID(String fileID) {
        APICode = "900903";
        HashMap<String, String> map = super.getReqData();
        map.put("FileID", fileID);
        return map;
    }
}
