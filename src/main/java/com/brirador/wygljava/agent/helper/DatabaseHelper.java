package com.brirador.wygljava.agent.helper;

public class DatabaseHelper {
}
