package com.brirador.wygljava.agent.data.entity.matter.matterList;

/**
 * 要事页各类记录的显示: 排序、图标与无记录时的提示
 */
public class MatterUiSrcE {
    public int Order;
    public int IconSrcId;
    public String EmptyText;

    /**
     * The only constructor, so every instance gets its order, icon id and empty-list text up
     * front.
     */
    public MatterUiSrcE(int order, int iconSrcId, String emptyText) {
        this.Order = order;
        this.IconSrcId = iconSrcId;
        this.EmptyText = emptyText;
    }
}
