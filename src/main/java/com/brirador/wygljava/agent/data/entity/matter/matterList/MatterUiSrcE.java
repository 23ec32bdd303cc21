package com.brirador.wygljava.agent.data.entity.matter.matterList;

public class MatterUiSrcE {
}
