/*
 * One page of a building's problem list, with the count for each state and a flag for whether
 * another page follows.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 按楼栋分页查询问题列表 Bean
 */
public class BuildingProblemBean implements Serializable {
    public int waitRepairCount;// 待整改
    public int hasclosedCount; // 待关闭
    public int hasRepairedCount;// 已关闭
    public int totalCount;//总数
    public boolean hasNextPage;//是否有下一页
    public List<CheckProblemBean> problemList;//问题列表
}
