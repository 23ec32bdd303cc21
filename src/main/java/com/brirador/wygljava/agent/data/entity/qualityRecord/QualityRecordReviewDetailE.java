package com.brirador.wygljava.agent.data.entity.qualityRecord;

import java.io.Serializable;

/**
 * Serializable review detail; it shares most of its fields with the rectify detail but adds
 * ItemScore and ReviewScore.
 */
public class QualityRecordReviewDetailE implements Serializable {
    /// ID
    public long ID;

    /// 检查项ID
    public long ItemID;

    /// 上级检查项名称
    public String AncestorName;

    /// 检查项名称
    public String ItemName;

    /// 是否易混淆项（0：否；1：是）
    public int IsDoubt;

    /// 是否关键（0：否；1：是）
    public int IsInvolve;

    /// 关键项试是否显示（0：否；大于0显示“是”）
    public int ShowInvolve;

    /// 要点（可整改要求）
    public String ReviseRequirement;

    /// 检查项分值
    public float ItemScore;

    /// 整改要求
    public String ReviseLimit;

    /// 检查总分数（扣分）
    public float CheckScore;

    /// 检查方法0=书面审查;1=查看功能;2=视频抽查;3=现场检查
    public String CheckMethod;

    /// 是否已勾选
    public int IsChecked;

    /// 检查结果（所有检查项都选通过才能算通过）
    public int IsPass;

    /// 整改措施
    public String CorrectMeasure;

    /// 现场编制的整改措施
    public String ReviseMeasure;

    /// 整改方案
    public String RevisePlan;

    /// 整改结果
    public String ReviewResult;

    /// 整改前照片附件ID 现场拍照
    public long FileID;

    /// 责任部门整改后封面图ID(最新的最后一条)
    public long FileID3;

    /// 复核得分
    public float ReviewScore;

    /// 上级检查项ID, 0则为父节点
    public long ParentID;

    /// 检查日期
    public String CheckDate;

    /// 检查记录ID
    public long RecordID;

    /// 检查备注
    public String CheckRemark;

    /// 是否已上传
    public int IsUpload;

    /// 企业整改措施文件ID(最新的最后一条)
    public long FileID4;

    /// 企业整改措施文件计数 照片附件数量（根据该字段将本地检查日期保存时上传）
    public int FileID4Count;

    /// 是否逾期
    public int IsExpired;

    /// 是否已复核
    public int IsReviewedNew;

    /// 复核通过数
    public int IsReviewedPass;

    /// 复核未通过数
    public int IsReviewedNoPass;

    /// 整改未通过数
    public int IsRevisedNoPass;

    /// 整改通过数
    public int IsRevisedPass;

    /// 通过分值比例 PassScore/Score 子项未通过就按子项通过分值比例计算，通过就是1
    public float PassScoreRate;

    /**
     * Non-static inner class, so it needs an enclosing instance; it is the payload for saving a
     * review.
     */
    public class ReviewDetailSaveE {
        /// ID
        public long ID;
        /// 是否复核通过
        public int IsReviewedPass;
        /// 整改结果
        public String ReviewResult;
        /// 复核得分
        public float ReviewScore;
    }
}
