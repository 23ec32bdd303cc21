package com.brirador.wygljava.agent.data.bean.qualityRevise;

public class Hx_B_QualityPlanRevise_Sql {
}
