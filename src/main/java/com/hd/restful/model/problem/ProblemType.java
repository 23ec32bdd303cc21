/*
 * Holds one problem category: its uuid, name, sort weight, owning court, timestamps and the
 * Problem items under it.
 */
package com.hd.restful.model.problem;

import java.util.List;

public class ProblemType {
    public String uuid;//问题的类型UUID M 下次获取问题时上传lastUpdateTime 字段并保存该UUID

    public String name;//问题类型 M 问题类型名称

    public int weight;//类型排序 N

    public String courtUuid;//法院、派出所、监狱 M关联（[post_court])uuid

    public long createTime;

    public long updateTime;

    public List<Problem> problemList;//该类型下的问题列表（Array）

    /**
     * Leaves out problemList, so nested problems never appear in the output, and writes numeric
     * fields inside quotes as well.
     */
    @Override
    public String toString() {
        return "ProblemType{" +
                "uuid='" + uuid + '\'' +
                "name='" + name + '\'' +
                "weight='" + weight + '\'' +
                "courtUuid='" + courtUuid + '\'' +
                "createTime='" + createTime + '\'' +
                "updateTime='" + updateTime + '\'' +
                '}';
    }
}
