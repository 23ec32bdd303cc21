/*
 * Serializable holder for one pushed message's type, module, label, content and execution code,
 * all public fields set directly, with a toString that prints all five.
 */
package com.hd.patrolsdk.message.entity;

import java.io.Serializable;

/***
 * 数据模型, 来自x信推送
 *
 */
public class MessageNotification implements Serializable {

    private static final long serialVersionUID = -2612218297134129257L;

    public String msgType;//0表示系统消息，1表示配置消息
    public String msgModel;//功能模块
    public String msgLabel;//消息标签
    public String msgContent;
    public String code;//执行码，根据执行码跳转页面

    @Override
    public String toString() {
        // The printed prefix differs from the class name, so log searches must use that prefix.
        return "XgNotification [msgType=" + msgType + ", msgModel="
                + msgModel + ", msgLabel=" + msgLabel
                + ", msgContent=" + msgContent + ",code=" + code + "]";
    }

}
