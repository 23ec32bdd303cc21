/*
 * Holds one renovation rectification order with its follow-ups in a nested list; dates are text.
 */
package com.brirador.wygljava.agent.data.entity.fitmentInspect;

import java.io.Serializable;
import java.util.List;

/**
 * 装修巡查整改单: 巡查发现的问题、整改期限与状态, 以及整改跟进记录
 */
public class FitmentInspectReorganizeE implements Serializable {
    public long ID;
    public String HouseName;
    public String InspectDate;
    public String InspectUserName;
    public String ProblemContent;
    public String ReorganizeLimitDate;
    public String ReorganizeStateName;
    /**
     * Not initialized, so it is null until set; check before iterating.
     */
    public List<Follow> FollowList;

    /**
     * 一条整改跟进
     */
    public static class Follow implements Serializable {
        public String FollowDate;
        public String FollowUserName;
        public String FollowContent;
    }
}
