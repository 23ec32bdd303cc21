/*
 * Serializable result of querying one house's problems: counts by status, the full problem list,
 * and floor plans whose marks locate problems by x and y. The nesting runs FloorPlanBean to
 * CoordinatesSummaryBean to CoordinatesBean, so one plan holds many marked problems and each
 * problem may have several points.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 根据房屋查询问题状态列表 Bean
 */
public class RoomProblemBean implements Serializable {

    public int waitRepairCount;// 待整改
    public int hasclosedCount; // 待关闭
    public int hasRepairedCount;// 已关闭
    /**
     * The totals are stored as received; nothing here checks that they add up or match the size of
     * problemList.
     */
    public int totalCount;//总数
    public List<FloorPlanBean> problemXYList;//楼层
    public List<CheckProblemBean> problemList;//问题列表
    /**
     * checkState is left out of toString below, so it does not show in logs.
     */
    public int checkState;//房间检查状态 1 待开始 2待接收 3已接收

    @Override
    public String toString() {
        return "RoomProblemBean{" +
                "waitRepairCount=" + waitRepairCount +
                ", hasclosedCount=" + hasclosedCount +
                ", hasRepairedCount=" + hasRepairedCount +
                ", totalCount=" + totalCount +
                ", problemXYList=" + problemXYList +
                ", problemList=" + problemList +
                '}';
    }

    /**
     * One floor plan image and the problem marks placed on it.
     */
    public static class FloorPlanBean implements Serializable {
        public int layoutImgId; // 户型图ID
        public String layoutImgUrl; // 户型图URL
        public List<CoordinatesSummaryBean> layoutProblemXy;// 图纸标记对应的xy轴

        @Override
        public String toString() {
            return "FloorPlanBean{" +
                    "layoutImgId=" + layoutImgId +
                    ", layoutImgUrl='" + layoutImgUrl + '\'' +
                    ", layoutProblemXy=" + layoutProblemXy +
                    '}';
        }

        public static class CoordinatesSummaryBean implements Serializable {
            public int problemState;
            /**
             * Pairs a problem's result id and state with its list of points.
             */
            public int checkResultId;
            public List<CoordinatesBean> xyList;

            @Override
            public String toString() {
                return "CoordinatesSummaryBean{" +
                        "problemState=" + problemState +
                        ", checkResultId=" + checkResultId +
                        ", xyList=" + xyList +
                        '}';
            }

            public static class CoordinatesBean implements Serializable {
                /**
                 * Doubles, so marks keep fractional positions; the scale they are measured in is
                 * not set here.
                 */
                public double xnumber; // 图纸标记 回显X 轴
                public double ynumber; // 图纸标记 回显Y 轴

                @Override
                public String toString() {
                    return "CoordinatesBean{" +
                            "xnumber=" + xnumber +
                            ", ynumber=" + ynumber +
                            '}';
                }
            }
        }
    }
}
