package com.brirador.wygljava.agent.data.entity.FamilyReport;

/**
 * 家庭关系申报: 本人投资
 */
public class FamilyDetailInvestmentMeE extends FamilyDetailItemE {
}
