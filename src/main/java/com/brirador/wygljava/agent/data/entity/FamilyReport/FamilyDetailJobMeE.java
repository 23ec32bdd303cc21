package com.brirador.wygljava.agent.data.entity.FamilyReport;

/**
 * 家庭关系申报: 本人在外兼职
 */
public class FamilyDetailJobMeE extends FamilyDetailItemE {
}
