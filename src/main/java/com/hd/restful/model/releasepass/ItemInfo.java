/*
 * Plain public-field record of one item kind on a pass. hasCheck is transient, so Java
 * serialization skips it and it comes back as 0 after deserialization.
 */
package com.hd.restful.model.releasepass;

/**
 * One kind of item on a pass: how many were applied for, how many are left to let through, and
 * (on the device only) how many the guard has checked this time.
 */
public class ItemInfo {
    public String itemName;
    public String itemDesc;
    public int itemCount;
    /** 剩余可放行数量 */
    public int itemCountLeft;
    /** 类型 1, 2, 3: the three groups the pass screen shows */
    public short itemType;
    /** 本次放行数量, 不由服务端填写 */
    public transient int hasCheck;
}
