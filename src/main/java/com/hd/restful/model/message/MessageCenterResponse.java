package com.hd.restful.model.message;

import com.hd.patrolsdk.modules.msgcenter.model.MessageBody;

import java.util.List;

/**
 * Paging fields mirror the server response; rows may be null when a page has no messages.
 */
public class MessageCenterResponse {

    public int total;//Int N 消息总条数

    public int pageNo;//Int M 0页 1页 N页 开始请求消息总页数

    public String beginDate;//长时间 M 开始日期

    public String endDate;//长时间 M 结束日期

    public int pageSize;//Int N  分页查询数

    public int currentPage;//Int N 当前页数

    public List<MessageBody> rows;//消息数据集合（Array） M 消息基本属性详见[MessageBody]
}
