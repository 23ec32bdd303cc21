package com.brirador.wygljava.agent.domain;

public class ListTitleEditText45dpObject {
}
