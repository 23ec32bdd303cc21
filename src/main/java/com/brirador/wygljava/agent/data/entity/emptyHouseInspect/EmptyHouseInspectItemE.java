/*
 * Empty-house inspection item with content, remark, integer result, and attachment count and file
 * ID.
 */
package com.brirador.wygljava.agent.data.entity.emptyHouseInspect;

import java.io.Serializable;
import java.util.List;

public class EmptyHouseInspectItemE implements Serializable {
    public int FileCount;
    public long FileID;
    public long ID;
    public String ItemContent;
    public String ItemName;
    public String ItemRemark;
    public int ItemResult;
}
