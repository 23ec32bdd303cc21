/*
 * Integer constants shared by the push code: message kinds, task statuses, and event type codes
 * paired with a Chinese label. MessageReceiver compares a payload's eventTypeID with getCode() of
 * these enum entries to choose a dispatcher. The JPush and igexin receivers pass
 * MessageType.TEXT_MSG when forwarding.
 */
package com.hd.patrolsdk.message.core;

/**
 * 消息类型常量定义
 *
 */
public class MessageDesc {

    /**
     * Values are 1, 3, 4, 5, 100 and 101, so code must not assume they are consecutive.
     */
    public static class MessageType {
        public static final int TEXT_MSG = 1; //新消息
        public static final int TASK_MSG = 3;//任务消息

        public static final int TASK_FINISH_MSG = 4;//任务完成
        public static final int TASK_FINISH_FORCE = 5;//强制任务完成

        public static final int TEXT_ALL_MSG = 100;//全部消息
        public static final int TEXT_FOLLOW_MSG = 101;//尾随消息
    }

    /**
     * Task states with values 0 through 5.
     */
    public static class MessageStatus {
        public static final int STATUS_UNRECEIVED = 0;//新任务,待接单
        public static final int STATUS_RECEIVED = 1;   //接单
        public static final int STATUS_ONDUTY = 2;   //值班中
        public static final int STATUS_FINISHED = 3;   //完成巡查,待补报
        public static final int STATUS_FINISHED_REMOVE = 4;   //完成巡查,及待补报
        public static final int STATUS_FINISHED_FORCE_REMOVE = 5;   //点查任务强制完成,及待补
    }

    /**
     * Most codes are in the 70000 range, but 30303, 79999, 80001, 90001 and 100001 are not, and
     * several entries carry an empty label.
     */
    public enum EventTypeEnums {
        PAT_UPLOAD_GPS(70000, "GPS坐标上报"),
        PAT_DISPATCH_TASK_UPLOAD(70001, "校验派遣任务上报"),
        PAT_LOGIN_OUT_MSG(70002, "用户登录登出通知"),
        PAT_UPLOAD_TASKINFO(70003, "任务信息上报（包含巡更点信息）"),
        PAT_GET_TASK_REQUEST(70004, "获取设备任务"),
        PAT_UPLOAD_EMERGENCY(70005, "应急事件上报"),
        PAT_TASK_STATUS(70006, "任务状态上报"),
        PAT_POINT_RESULT(70008, "巡查点巡查结果上报"),
        PAT_DISPATCH_FINISH(70009, "派遣任务完成上报"),

        /**
         * MessageReceiver routes seven codes: 70010, 70012, 70024, 70077, 80001, 90001 and 100001;
         * any other eventTypeID is dropped there.
         */
        PAT_SEND_MESSAGE(70010, "巡更文本消息下发"),
        PAT_SEND_TASK(70012, ""),
        PATROL_SEND_RETURN(70013, ""),
        PAT_DEVICE_LOGIN_RETURN(70014, ""),
        PAT_DISPATCH_TASK_RETURN(70015, "校验派遣任务结果下发"),
        PAT_VISITOR_LETGO_COUNT(70016, ""),
        PAT_DEVICE_INTERCOM_CONTROL(70017, "呼叫室内机"),
        PAT_SEND_PEOPLE_EXCEPTION(70020, ""),
        PAT_SEND_DEVICE_EXCEPTION(70021, ""),
        PAT_SEND_DEVICE_ONLINE_OFFLINE(70022, ""),
        PAT_SEND_DEVICE_ERROR(70023, ""),
        PAT_SEND_CANCEL_TASK(70024, "撤消任务"),
        PAT_SEND_USER_EXCEPTION(70050, "保安异常"),
        PAT_SEND_EMERGENCY_EVENT(70051, "巡更报事"),
        PAT_SEND_SHAODW_EVENT(30303, "尾随报事"),

        PAT_SHAODW_EVENT_TYPE(79999, ""),

        PAT_BEYOND_BORDER(70077, "越界预警"),
        DELIVERY_ORDER_NEW_ORDER(80001, "在线配送"),
        PAID_SERVICE_NEW_ORDER(90001, "有偿维修"),
        PAT_DECORATION_EVENT(100001, "装修申请");
        /**
         * Both fields can be changed through the setters. Enum constants are single shared
         * instances, so a setCode call changes the value that every later comparison in
         * MessageReceiver sees.
         */
        private int code;
        private String message;

        EventTypeEnums(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }


}
