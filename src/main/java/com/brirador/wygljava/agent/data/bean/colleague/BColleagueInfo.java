package com.brirador.wygljava.agent.data.bean.colleague;

public class BColleagueInfo {
}
