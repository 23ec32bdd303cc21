/*
 * Serializable entry for a standard problem that needs attention, linked to a customer group by
 * targetId, with its content, code, type, urgency and standard.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 需关注问题Bean
 */
public class ProblemAttentionBean implements Serializable {

    public int id;              // 问题ID
    public int targetId;        // 客户群编码
    public String problemContent;// 问题名称
    public String problemCode;  // 问题编码
    /**
     * Type and urgency are int codes with separate names here, whereas CheckProblemBean keeps its
     * standard problem type and level as strings.
     */
    public int problemType;     // 问题类型编码
    public String problemTypeName; // 问题类型名称
    public int problemLevel;    // 问题紧急程度编码
    public String problemLevelName; // 问题紧急程度名称
    public String problemStandard; // 问题标准
    /**
     * An int flag whose values this class does not interpret.
     */
    public int enabled;         // 有效标识

    @Override
    public String toString() {
        return "ProblemAttentionBean{" +
                "id=" + id +
                ", targetId=" + targetId +
                ", problemContent='" + problemContent + '\'' +
                ", problemCode='" + problemCode + '\'' +
                ", problemType=" + problemType +
                ", problemTypeName='" + problemTypeName + '\'' +
                ", problemLevel=" + problemLevel +
                ", problemLevelName='" + problemLevelName + '\'' +
                ", problemStandard='" + problemStandard + '\'' +
                ", enabled=" + enabled +
                '}';
    }
}
