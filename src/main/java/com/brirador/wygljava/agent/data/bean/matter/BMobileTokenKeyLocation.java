package com.brirador.wygljava.agent.data.bean.matter;

public class BMobileTokenKeyLocation {
}
