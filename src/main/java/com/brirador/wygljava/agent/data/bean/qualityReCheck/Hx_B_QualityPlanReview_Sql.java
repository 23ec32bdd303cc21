/*
 * Reuses the sheet storage of Hx_B_QualityPlanRevise_Sql for review sheets, passing its own
 * database file name and the name ReviewStatus. getUnCheckedReviewCount delegates to the inherited
 * revise count.
 */
package com.brirador.wygljava.agent.data.bean.qualityReCheck;

import android.content.Context;

import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

/**
 * 本机的品质复查单: 与整改单同一存法, 状态为 ReviewStatus
 */
public class Hx_B_QualityPlanReview_Sql extends Hx_B_QualityPlanRevise_Sql {
    /**
     * One shared instance per process, created on first use under the class lock.
     */
    private static Hx_B_QualityPlanReview_Sql instance;

    private Hx_B_QualityPlanReview_Sql(Context context) {
        super(context, "wygl_quality_review.db", "ReviewStatus");
    }

    public static synchronized Hx_B_QualityPlanReview_Sql getInstance(Context context) {
        if (instance == null) {
            instance = new Hx_B_QualityPlanReview_Sql(context);
        }
        return instance;
    }

    public int getUnCheckedReviewCount(int status, ReturnCodeE rc) {
        return getUnCheckedReviseCount(status, rc);
    }
}
