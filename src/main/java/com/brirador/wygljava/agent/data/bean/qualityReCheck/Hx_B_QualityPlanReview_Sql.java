package com.brirador.wygljava.agent.data.bean.qualityReCheck;

public class Hx_B_QualityPlanReview_Sql {
}
