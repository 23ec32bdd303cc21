/*
 * Holds six pending-audit counts, one for each kind of item and audit level. The constructor sets
 * them all, in the order declared here. The first two counts, the middle two and the last two are
 * each plain ints with no other checks, so any two of the same type can be swapped by mistake
 * without a compile error.
 */
package com.hd.restful.model.check.list;

public class PostMainResponse {

    /**
     * 待审核贴子总数(level1)
     */
    public int toAuditPostCountLevel1;
    /**
     * 待审核贴子总数(level2)
     */
    public int toAuditPostCountLevel2;
    /**
     * 待审核个人投诉总数
     */
    public int toAuditAccComplainCount;
    /**
     * 待审核贴子投诉总数
     */
    public int toAuditPostComplainCount;
    /**
     * 待审核评论总数(一级审核)
     */
    public int toAuditCommentLevel1;
    /**
     * 待审核评论总数(二级审核)
     */
    public int toAuditCommentLevel2;

    public PostMainResponse(int toAuditPostCountLevel1, int toAuditPostCountLevel2, int toAuditAccComplainCount, int toAuditPostComplainCount, int toAuditCommentLevel1, int toAuditCommentLevel2) {
        this.toAuditPostCountLevel1 = toAuditPostCountLevel1;
        this.toAuditPostCountLevel2 = toAuditPostCountLevel2;
        this.toAuditAccComplainCount = toAuditAccComplainCount;
        this.toAuditPostComplainCount = toAuditPostComplainCount;
        this.toAuditCommentLevel1 = toAuditCommentLevel1;
        this.toAuditCommentLevel2 = toAuditCommentLevel2;
    }
}
