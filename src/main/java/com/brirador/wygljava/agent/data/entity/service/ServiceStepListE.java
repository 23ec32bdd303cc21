/*
 * Only wraps a static query class holding a service id.
 */
package com.brirador.wygljava.agent.data.entity.service;

/**
 * 服务工单的处理步骤
 */
public class ServiceStepListE {

    /** 查询步骤(602007)的条件 */
    public static class GetStepListE {
        public long ServiceID;
    }
}
