package com.brirador.wygljava.agent.domain;

public class ListTitleDetail45dpObject {
}
