package com.brirador.wygljava.agent.domain;

public class ListIconTitle45dpObject {
}
