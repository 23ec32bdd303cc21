package com.brirador.wygljava.agent.domain;

public class ListTitleBtn45dpObject {
}
