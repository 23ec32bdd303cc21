package com.brirador.wygljava.agent.Factory;

public interface IChargeQueryDetailGroupListener {
}
