package com.brirador.wygljava.agent.data.entity.signIn;

public class CheckInfoE {
}
