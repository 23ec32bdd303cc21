/*
 * One customer rating; Satisfaction is an int code, times are text.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

/**
 * 维修评价(微信端客户评价): 满意度(1 满意 4 一般 5 不满意)、客户意见与评价时间
 */
public class ServiceWXE implements Serializable {
    public long ServiceID;
    public int Satisfaction;
    public String CustomerIdea;
    public String EvaluationTime;
}
