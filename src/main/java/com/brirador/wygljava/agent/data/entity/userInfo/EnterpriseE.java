/*
 * An enterprise id and name pair.
 */
package com.brirador.wygljava.agent.data.entity.userInfo;

/**
 * SAAS版账号所属企业
 */
public class EnterpriseE {
    public long EnterpriseId;
    public String EnterpriseName;
}
