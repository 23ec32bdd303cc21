package com.brirador.wygljava.agent.data.entity.FamilyReport;

/**
 * 家庭关系申报: 亲属投资
 */
public class FamilyDetailInvestmentFamilyE extends FamilyDetailItemE {
}
