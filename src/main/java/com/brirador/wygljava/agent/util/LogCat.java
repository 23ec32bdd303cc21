package com.brirador.wygljava.agent.util;

public class LogCat {
}
