package com.brirador.wygljava.agent.data.entity.task;

public class HXTaskListReqE {
}
