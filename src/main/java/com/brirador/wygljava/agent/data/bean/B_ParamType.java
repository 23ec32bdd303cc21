package com.brirador.wygljava.agent.data.bean;

public class B_ParamType {
}
