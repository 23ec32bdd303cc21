package com.brirador.wygljava.agent.util.Pay;

public class ThirdWenZhouPayUtils {
}
