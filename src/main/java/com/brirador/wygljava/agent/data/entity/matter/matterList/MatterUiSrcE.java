package com.brirador.wygljava.agent.data.entity.matter.matterList;

public class MatterUiSrcE {
    public String Order;
    public String IconSrcId;
    public String EmptyText;
}
