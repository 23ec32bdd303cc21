/*
 * Serializable summary of house and problem counts with completion, pass and handover rates.
 * Nothing here computes the percentages or checks them against the counts.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 房屋状态统计Bean
 */
public class HouseStateBean implements Serializable {

    public int totalRoomCount;      // 房屋数量
    /**
     * Floats as delivered; this class does not say whether they run from 0 to 1 or from 0 to 100.
     */
    public float finishedPercent;   // 完成百分比
    public float passedPercent;     // 合格百分比
    public int waitRoomCount;       // 待整改房屋数量
    public int mendingRoomCount;    // 整改中房屋数量
    public int passedRoomCount;     // 合格房屋数量

    /**
     * The problem counts are independent fields, and no sum is enforced against totalProblemCount.
     */
    public int totalProblemCount;   // 问题数
    public int waitMendProblemCount;// 待整改问题
    public int mendedProblemCount;  // 已整改问题
    public int passedProblemCount;  // 待审核问题

    public int waitTakeRoomCount;   // 待接房数量
    public int takedRoomCount;      // 已接房数量
    public int checkedRoomCount;    // 已查房数量
    /**
     * Same float type as the other rates, and also not derived here from the two room counts
     * above.
     */
    public float takedPercent;//    接房率

    @Override
    public String toString() {
        return "HouseStateBean{" +
                "totalRoomCount=" + totalRoomCount +
                ", finishedPercent=" + finishedPercent +
                ", passedPercent=" + passedPercent +
                ", waitRoomCount=" + waitRoomCount +
                ", mendingRoomCount=" + mendingRoomCount +
                ", passedRoomCount=" + passedRoomCount +
                ", totalProblemCount=" + totalProblemCount +
                ", waitMendProblemCount=" + waitMendProblemCount +
                ", mendedProblemCount=" + mendedProblemCount +
                ", passedProblemCount=" + passedProblemCount +
                ", waitTakeRoomCount=" + waitTakeRoomCount +
                ", takedRoomCount=" + takedRoomCount +
                ", checkedRoomCount=" + checkedRoomCount +
                ", takedPercent=" + takedPercent +
                '}';
    }
}
