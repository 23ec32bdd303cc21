/*
 * Serializable record of one inspection problem: its project, batch and house keys, its location,
 * the standard problem details and status, attached files, the reviewer, repairer and recheck
 * data, and a list of processing steps. Most ids come with a matching name field for display. The
 * nested lists hold FileResultBean and CheckProblemProgressBean items, which also implement
 * Serializable. All fields are public and mutable, and nothing here validates them.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 查房问题Bean
 */
public class CheckProblemBean implements Serializable {

    public int id;                      // 审核结果ID
    public int projectId;              // 项目id
    public int batchId;                 // 批次id
    public int houseId;                 // 户id
    public String checkTime;           // 检查时间
    public String problemTitle;        // 问题描述 （自动生成）
    public int checkType;              // 检查方式
    public String checkTypeName;       // 检查方式名称
    /**
     * User ids in this class are long, unlike the int ids of projects, houses and units.
     */
    public long createUserid;               // 采集人id
    public String createUsername;      // 采集人
    public String createTime;           // 采集时间
    public String houseFullName;        // 位置名称：单元/楼号+户号
    public int housePositionid;        // 房屋部位id
    public String housePositionName;   // 房屋部位名称
    public int targetId;               // 客户群
    public String targetName;          // 客户群名称
    public int standardProblemid;      // 问题
    public String standardProblemContent; // 问题描述
    public String standardProblemCode; // 问题编号
    public String standardProblemType; // 问题类型
    public String standardProblemLevel;// 问题等级
    /**
     * Each code is kept next to its name string; this class does not define the mapping between
     * them.
     */
    public int problemState;           // 问题状态
    public String problemStateName;    // 问题状态名称
    /**
     * A second, finer state pair sits beside problemState and is stored independently of it.
     */
    public int problemState2;           // 问题小分类状态
    public String problemStateName2;    // 问题小分类状态名称
    /**
     * Left null unless assigned; toString then prints null.
     */
    public List<FileResultBean> fileList;    // 内容涉及的文件
    public String checkMemo;           // 问题描述
    public long checkUserid;                // 审核人id
    public String checkUsername;       // 审核人
    public int checkStage;             // 审核阶段
    public String checkStageName;      // 审核阶段名称
    public int mendUnitid;             // 整改单位id
    public String mendUnitName;        // 整改单位
    /**
     * Stored as a plain count; nothing here ties it to the length of checkresultProcessList.
     */
    public int mendCount;              // 整改次数
    public long mendUserid;                 // 整改人id
    public String mendUsername;        // 整改人
    /**
     * Stored as an int, so values other than 0 and 1 are not rejected here.
     */
    public int isRandomcheck;           // 是否需要复检 0:不需要复检 1:需要复检
    public long randomcheckUserid;          // 复检人id
    public String randomcheckUsername; // 复检人
    public int randomCheckResult;     // 复检结果
    /**
     * Each entry carries its own checkresultId and may carry its own file list.
     */
    public List<CheckProblemProgressBean> checkresultProcessList;    // 处理情况流程信息列表
    /**
     * taskId is the numeric key and taskCode is the text shown for it.
     */
    public long taskId;                     // 任务编码
    public String taskCode;            // 任务编码显示

    /**
     * Starts at 1, so a problem counts as one item unless a caller overwrites it when grouping
     * problems under a category; the category bean's counter starts at 0 instead.
     */
    public int mItemCount = 1; // 后台无值，作为类目时需要赋值

    /**
     * Concatenates every field, including mItemCount. The two lists print through their elements'
     * own toString, so the output grows with the number of files and steps, and null fields appear
     * as null.
     */
    @Override
    public String toString() {
        return "CheckProblemBean{" +
                "id=" + id +
                ", projectId=" + projectId +
                ", batchId=" + batchId +
                ", houseId=" + houseId +
                ", checkTime='" + checkTime + '\'' +
                ", problemTitle='" + problemTitle + '\'' +
                ", checkType=" + checkType +
                ", checkTypeName='" + checkTypeName + '\'' +
                ", createUserid=" + createUserid +
                ", createUsername='" + createUsername + '\'' +
                ", createTime='" + createTime + '\'' +
                ", houseFullName='" + houseFullName + '\'' +
                ", housePositionid=" + housePositionid +
                ", housePositionName='" + housePositionName + '\'' +
                ", targetId=" + targetId +
                ", targetName='" + targetName + '\'' +
                ", standardProblemid=" + standardProblemid +
                ", standardProblemContent='" + standardProblemContent + '\'' +
                ", standardProblemCode='" + standardProblemCode + '\'' +
                ", standardProblemType='" + standardProblemType + '\'' +
                ", standardProblemLevel='" + standardProblemLevel + '\'' +
                ", problemState=" + problemState +
                ", problemStateName='" + problemStateName + '\'' +
                ", problemState2=" + problemState2 +
                ", problemStateName2='" + problemStateName2 + '\'' +
                ", fileList=" + fileList +
                ", checkMemo='" + checkMemo + '\'' +
                ", checkUserid=" + checkUserid +
                ", checkUsername='" + checkUsername + '\'' +
                ", checkStage=" + checkStage +
                ", checkStageName='" + checkStageName + '\'' +
                ", mendUnitid=" + mendUnitid +
                ", mendUnitName='" + mendUnitName + '\'' +
                ", mendCount=" + mendCount +
                ", mendUserid=" + mendUserid +
                ", mendUsername='" + mendUsername + '\'' +
                ", isRandomcheck=" + isRandomcheck +
                ", randomcheckUserid=" + randomcheckUserid +
                ", randomcheckUsername='" + randomcheckUsername + '\'' +
                ", randomCheckResult=" + randomCheckResult +
                ", checkresultProcessList=" + checkresultProcessList +
                ", taskId=" + taskId +
                ", taskCode='" + taskCode + '\'' +
                ", mItemCount=" + mItemCount +
                '}';
    }
}
