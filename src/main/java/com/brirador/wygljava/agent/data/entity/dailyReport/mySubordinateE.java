package com.brirador.wygljava.agent.data.entity.dailyReport;

public class mySubordinateE {
}
