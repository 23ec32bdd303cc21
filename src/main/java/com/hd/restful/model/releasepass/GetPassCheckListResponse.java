/*
 * Holds one pass check record: time, position, pictures and items. The nested PicInfo has no
 * localUrl, unlike CheckPassInfoRequest.PicInfo, and the two are distinct types.
 */
package com.hd.restful.model.releasepass;

import java.util.List;

public class GetPassCheckListResponse {
    public String uuid;
    public long passTime;
    public String passPosition;
    public List<PicInfo> pictList;
    public List<ItemInfo> itemList;

    public static class PicInfo {
        public short pictType;
        public String pictUrl;
    }

    public static class ItemInfo {
        public String itemName;
        public String itemDesc;
        public int itemCount;
        public short itemType;
    }
}
