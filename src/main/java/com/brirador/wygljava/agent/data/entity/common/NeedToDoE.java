package com.brirador.wygljava.agent.data.entity.common;

public class NeedToDoE {
}
