/*
 * Request body whose only field, updateTime, selects which problem updates come back.
 */
package com.hd.restful.model.problem;

public class ProblemInfoRequest {
    public long updateTime;//参数updateTime为空时查询所有 部位在一个月以内有修改部位内容返回所有部位内容

}
