package com.brirador.wygljava.agent.data.entity.warehouse;

public class ReturnGoodsDetailsBean {
}
