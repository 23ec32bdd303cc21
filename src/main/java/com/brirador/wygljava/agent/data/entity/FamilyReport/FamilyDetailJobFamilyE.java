package com.brirador.wygljava.agent.data.entity.FamilyReport;

/**
 * 家庭关系申报: 亲属在本公司任职
 */
public class FamilyDetailJobFamilyE extends FamilyDetailItemE {
}
