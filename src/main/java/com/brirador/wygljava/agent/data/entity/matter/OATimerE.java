package com.brirador.wygljava.agent.data.entity.matter;

public class OATimerE {
}
