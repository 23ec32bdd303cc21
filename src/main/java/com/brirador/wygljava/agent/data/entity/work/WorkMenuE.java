package com.brirador.wygljava.agent.data.entity.work;

public class WorkMenuE {
}
