package com.brirador.wygljava.agent.data.bean.my;

public class BProjectInfo {
}
