package com.brirador.wygljava.agent.util.trace;

public class TraceOperateUtil {
}
