/*
 * Lists the six kinds of list an ICheckOperator reports: two post-audit levels, reported posts,
 * user appeals and two comment-audit levels.
 */
package com.hd.patrolsdk.modules.check.model;

public enum CheckType {
    CHECK_TYPE_POST_LEVEL1,              //一级帖子审核
    CHECK_TYPE_POST_LEVEL2,              //二级帖子审核
    CHECK_TYPE_REPORT_POST,              //举报帖子列表
    CHECK_TYPE_REPORT_USER,              //用户申诉列表
    CHECK_TYPE_COMMENT_LEVEL1,           //一级评论审核
    CHECK_TYPE_COMMENT_LEVEL2            //二级评论审核
}
