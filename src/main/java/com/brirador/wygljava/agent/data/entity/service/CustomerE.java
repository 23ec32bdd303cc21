package com.brirador.wygljava.agent.data.entity.service;

public class CustomerE {
}
