/*
 * Entity for one alarm question. It holds the question's type, answer, ordering weights, delete
 * and recommend flags, and create and update audit fields. ProblemType groups these into its
 * problemList.
 */
package com.hd.restful.model.problem;

/**
 * 报警问题实体类
 *
 */

public class Problem {

    public String uuid;

    public String problemType;

    public String problemTypeName;

    public String problemDesc;

    public String problemAnswer;

    public int weight;//问题排序

    public int typeWeight;//问题类型排序

    public String courtUuid;//院\局\所

    public long createTime;

    public long updateTime;

    public String createUser;

    public String updateUser;

    public int deleteFlag;//0：未删除，1已删除；

    public int recommend;//0 精选 1 非精选

}
