/*
 * Carries a batch of server short messages as SendMsgRep entries together with a type string, and
 * defines the string codes for message kinds, message categories and configuration steps. Both
 * constructors copy the given list into the event's own ArrayList, while setmSendMessageList
 * stores the caller's list object as is.
 */
package com.hd.patrolsdk.netty.event;

import com.hd.patrolsdk.netty.model.respond.SendMsgRep;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收到服务器发送的短消息
 */
public class SendMsgEvent {

    //发送短信类型：文本短信
    public static final String TEXT_MSG = "1";

    //发送短信类型：任务短信
    public static final String TASK_MSG = "3";

    //发送短信结束类型 结束任务
    public static final String TASK_FINISH_MSG = "4";


    //发送短信结束类型 结束任务
    public static final String TASK_FINISH_FORCE = "5";


    //短信对应的具体类别
    //短信类型，100：全员消息（管理中心下发）；101，指挥中心消息；500：刷新任务状态
    public static final String TEXT_ALL_MSG = "100";
    public static final String TEXT_FOLLOW_MSG = "101";
    public static final String TASK_REFRESH_STATUS = "500";

    //发送短信类型：配置短信
    public static final String CONFIG_RECEIVE = "1";
    /**
     * These configuration codes reuse values of the message-type codes above: "1" equals TEXT_MSG
     * and "3" equals TASK_MSG, so a type string alone cannot tell the two groups apart.
     */
    public static final String CONFIG_ACCEPT = "2";
    public static final String CONFIG_FINISH = "3";


    public List<SendMsgRep> mSendMessageList = new ArrayList<>();

    /**
     * A null list throws NullPointerException from addAll; later changes to the caller's list do
     * not reach the event.
     */
    public SendMsgEvent(List<SendMsgRep> mSendMessageList) {
        this.mSendMessageList.clear();
        this.mSendMessageList.addAll(mSendMessageList);
    }

    public SendMsgEvent(List<SendMsgRep> mSendMessageList, String type) {
        this.mSendMessageList.clear();
        this.mSendMessageList.addAll(mSendMessageList);
        this.type = type;
    }

    public List<SendMsgRep> getmSendMessageList() {
        return mSendMessageList;
    }

    public void setmSendMessageList(List<SendMsgRep> mSendMessageList) {
        this.mSendMessageList = mSendMessageList;
    }

    /**
     * Stays null when the one-argument constructor is used.
     */
    public String type;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "SendMsgEvent{" +
                "mSendMessageList=" + mSendMessageList +
                ", type='" + type + '\'' +
                '}';
    }
}
