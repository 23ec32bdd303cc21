/*
 * Request body for submitting a pass check: position, checked items and pictures. Each PicInfo
 * keeps a localUrl beside the uploaded pictUrl.
 */
package com.hd.restful.model.releasepass;

import java.util.List;

public class CheckPassInfoRequest {

    public String uuid;
    public String passPosition;
    public List<ItemInfo> itemList;
    public List<PicInfo> pictList;

    public static class PicInfo {
        public short pictType;
        public String pictUrl;
        public String localUrl;
    }
}
