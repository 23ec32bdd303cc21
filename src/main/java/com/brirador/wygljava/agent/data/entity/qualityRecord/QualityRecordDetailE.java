/*
 * Carries one quality check item inside a check record: the item and its parent, its score and
 * deduction, the pass result, remarks, attachment data and the counts of questions asked and
 * passed. The outer class is Serializable. It nests three non-static inner classes with smaller
 * field sets, so each of their instances needs an enclosing QualityRecordDetailE, as in outer.new
 * QualityRecordDetailE_Save().
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;

import java.io.Serializable;

public class QualityRecordDetailE implements Serializable {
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

    /// 上级检查项ID，没有时为0
    public long ParentID;

    /// 检查项分值
    public float ItemScore;

    /// 检查总分数（扣分）
    public float CheckScore;

    /// 检查日期
    public String CheckDate;

    /// 检查结果（所有检查项都选通过才能算通过）
    public short IsPass;

    /// 检查方法
    public String CheckMethod;

    /// 检查备注
    public String CheckRemark;

    /// 是否禁用项（0：否；1：是）
    public short IsRedLine;

    /// 通过分值比例 PassScore/Score 子项未通过就按子项通过分值比例计算，通过就是1
    public float PassScoreRate;

    /// 检查记录ID
    public long RecordID;

    /// 是否已勾选
    public short IsChecked;

    /// 是否已上传
    public short IsUpload;

    /// 必检执行子项的情况，0 显示单位和确定按钮, 1 已填, 2 未填
    public int IsMustItem;

    /// 整改要求
    public String ReviseLimit;

    /// 文件附件ID，用于上传将本地检查日期保存时上传
    public long FileID;

    /// 照片附件数量（根据该字段将本地检查日期保存时上传）
    public int FileIDCount;

    /// 需整改项参照使用
    public String CheckRemark2;

    /// 总提问数
    public int AllCount;

    /// 总通过数
    public int PassCount;

    /**
     * Repeats a subset of the outer item fields with the same types, so values can be copied one
     * field at a time. It does not itself declare Serializable.
     */
    public class QualityRecordDetailE_Save {
        /// 检查项ID
        public long ID;
        /// 检查总分数（扣分）
        public float CheckScore;
        /// 检查结果（所有检查项都选通过才能算通过）
        public short IsPass;
        /// 检查备注
        public String CheckRemark;
        /// 是否已勾选
        public short IsChecked;
        /// 整改要求
        public String ReviseRequirement;
        /// 总提问数
        public int AllCount;
        /// 总通过数
        public int PassCount;
        /// 检查日期
        public String CheckDate;

        /// 是否易混淆项（0：否；1：是）
        public int IsDoubt;

        /// 是否关键（0：否；1：是）
        public int IsInvolve;
    }

    /**
     * Carries only a quality record ID.
     */
    public class QualityRecordDetailE_GetParentIDsByRecordID {
        public long QualityRecordID;
    }

    /**
     * Pairs a quality record ID with a parent ID. Both are long, the same type as RecordID and
     * ParentID in the outer class.
     */
    public class QualityRecordDetailE_GetParentByID {
        public long QualityRecordID;
        public long ParentID;
    }
}
