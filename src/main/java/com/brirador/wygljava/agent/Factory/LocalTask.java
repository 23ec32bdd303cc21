package com.brirador.wygljava.agent.Factory;

public class LocalTask {
}
