/*
 * Holds one page of complaint rows. Each row names the complained-about account and court, plus
 * the reporter's account, id and court. The row's privileges are Strings here, while the audit
 * request uses ints.
 */
package com.hd.restful.model.check.list;

import java.io.Serializable;
import java.util.List;

/*
* uuid:投诉处理的uuid，
courtUuid：被投诉人的项目Uuid
courtName：被投诉人的项目名称
accName：被投诉的人账号名字
phone：被投诉的人的手机号
complainName: 投诉人的名字
complainTime:投诉的时间
reportAccNumber：投诉人的账号
reportUnionId：投诉人的usrUuid
reportCourtUuid：投诉人的项目uuid
reportCourtName：投诉人的项目名
complainType：投诉类型
complainTypeName：投诉类型名
complainReason：投诉理由
imgUrlList:投诉的图片
auditResult：审核结果
postPrivilege：隐私屏蔽
chatPrivilege：论坛聊天权限
* */

public class ComplaiantResponse implements Serializable{

    public int currentPage;
    public int pageSize;
    public int totalCount;
    public List<Data> result;

    public static class Data implements Serializable{
        public String uuid;
        public String courtUuid;
        public String courtName;
        public String accName;
        public String phone;
        public String reportAccNumber;
        public String reportUnionId;
        public String reportCourtUuid;
        public String reportCourtName;
        public String complainName;
        public long complainTime;
        public int complainType;
        public String complainTypeName;
        public String complainReason;
        /**
         * Holds image URLs as a plain string list and is not parsed from JSON.
         */
        public List<String> imgUrlList;

        public String postPrivilege;
        public String chatPrivilege;
        public int auditResult;
    }
}
