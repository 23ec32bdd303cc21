/*
 * Carries a notification tag in type, with an optional text message, list of SendTaskRep entries
 * and Android Bundle, and defines the tag strings that type is compared against. The constructors
 * accept only type and message; the task list and bundle are attached afterwards through setters
 * and stay null otherwise.
 */
package com.hd.patrolsdk.netty.event;

import android.os.Bundle;

import com.hd.patrolsdk.netty.model.respond.SendTaskRep;

import java.util.List;

/**
 * Netty服务器发送的巡更任务
 */
public class SendTaskEvent {

    /**
     * Listeners match these tags by string value, so each value, not the constant's name, must
     * stay distinct from the others.
     */
    public static final String MESSAGE_REMIND = "message_remind";
    public static final String SEND_TASK_NAME = "send_task_name";
    public static final String SAVE_XUN_TASK_DATA_SUCCESS_SP_KEY = "save_xun_task_data_success_sp_key";

    public static final String GET_VIDEO = "get_video";
    public static final String FINISH_INSTRUCTION_CALLBACK = "FINISH_INSTRUCTION_CALLBACK";
    public static final String REQUEST_SEND_TASK_SUCCESS = "request_send_task_success";
    public static final String UPLOAD_XUNGENG_EXCEPTION_FINISH = "upload_xungeng_exception_success";
    public static final String UP_LOAD_MESSAGE_SUCCESS = "up_load_message_success";
    private String type;
    private String message;
    private List<SendTaskRep> sendTaskList;
    private Bundle bundle;

    /**
     * message stays null with this constructor.
     */
    public SendTaskEvent(String type) {
        this.type = type;
    }

    public SendTaskEvent(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public List<SendTaskRep> getSendTaskList() {
        return sendTaskList;
    }

    public void setSendTaskList(List<SendTaskRep> sendTaskList) {
        this.sendTaskList = sendTaskList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;

    }
}
