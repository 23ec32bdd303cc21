package com.brirador.wygljava.agent.data.entity.system;

public class ResponseDataE {
}
