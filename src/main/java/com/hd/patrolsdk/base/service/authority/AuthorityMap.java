package com.hd.patrolsdk.base.service.authority;

/**
 * Constant names are sent as authority names, so they must match the server's spelling exactly.
 */
public enum AuthorityMap {
    FORUM_POST,//发帖
    FORUM_POST_FIRST,
    FORUM_POST_SECOND,
    FORUM_POST_COMPLAINANT,
    FORUM_POST_COMPLAIN,//投诉
    FORUM_COMMENT_FIRST,//一级评论
    FORUM_COMMENT_SECOND,//二级评论

    /**
     * The YCWX constants feed the paid-order flags in AuthorityManager.
     */
    YCWX_QXGD,//取消工单
    YCWX_SL,//受理
    YCWX_XGLB,//修改类别
    YCWX_CXPD,//重新派单
    YCWX_JD,//接单
    YCWX_SK,//收款
    YCWX_TJCLR,//添加处理人
    YCWX_LRWL,//录入物料
    YCWX_QRWC,//确认完成
    YCWX_HF,//回访
    YCWX_HFSJYI,//回访升级第一次
    YCWX_HFSJER,//回访升级第二次
    YCWX_QXGDTK,//取消工单并退款
}
