package com.brirador.wygljava.agent.data.entity.FamilyReport;

/**
 * 家庭关系申报: 亲属在竞争单位任职
 */
public class FamilyDetailJobCompeteE extends FamilyDetailItemE {
}
