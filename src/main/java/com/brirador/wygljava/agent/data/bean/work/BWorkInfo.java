package com.brirador.wygljava.agent.data.bean.work;

public class BWorkInfo {
}
