/*
 * Only wraps a static query class holding a house id.
 */
package com.brirador.wygljava.agent.data.entity.service;

/**
 * 服务工单的客户
 */
public class CustomerE {

    /** 查询客户(602001)的条件 */
    public static class GetCustomerE {
        public long HouseID;
    }
}
