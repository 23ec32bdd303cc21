/*
 * Maps each command type to a wire name and a numeric code, and resolves incoming text to a
 * constant by either one. Both lookups scan values() in declaration order and return null when the
 * input is empty or matches no constant.
 */
package com.hd.patrolsdk.netty.constant;

import com.hd.patrolsdk.utils.network.StringUtils;

/**
 * description: 命令类型
 */
public enum CommandTypeEnum {
    /**
     * Codes run consecutively from 100 to 120, and each name string equals the constant's own
     * identifier.
     */
    COM_DEV_REGISTER("COM_DEV_REGISTER",100),
    PAT_USER_LOGIN("PAT_USER_LOGIN",101),
    PAT_SEND_LOGINMSG("PAT_SEND_LOGINMSG",102),
    PAT_SEND_MESSAGE("PAT_SEND_MESSAGE",103),
    PAT_GET_TASK_REQUEST("PAT_GET_TASK_REQUEST",104),
    PAT_SEND_TASK("PAT_SEND_TASK",105),
    PAT_UPLOAD_EMERGENCY("PAT_UPLOAD_EMERGENCY",106),
    PAT_POINT_RESULT("PAT_POINT_RESULT",107),
    PAT_TASK_STATUS("PAT_TASK_STATUS",108),
    PAT_EXE_FEEDBACK("PAT_EXE_FEEDBACK",109),
    COM_HEARTBEAT("COM_HEARTBEAT",110),
    PAT_UPLOAD_GPS("PAT_UPLOAD_GPS",111),
    COM_QUERY_DIR("COM_QUERY_DIR",112),
    PAT_UPLOAD_SENDPERSON_FINISH("PAT_UPLOAD_SENDPERSON_FINISH",113),
    PAT_USER_LOGIN_STATUS("PAT_USER_LOGIN_STATUS",114),
    PAT_TASK_SYN("PAT_TASK_SYN",115),
    PAT_SEND_LOGOUT("PAT_SEND_LOGOUT",116),
    PAT_VAL_TASK("PAT_VAL_TASK",117),
    PAT_SEND_VAL_RES("PAT_SEND_VAL_RES",118),
    PAT_INTERCOM_CTRL("PAT_INTERCOM_CTRL",119),
    PAT_INTERCOM_UPLOAD("PAT_INTERCOM_UPLOAD",120);


    private String name;
    private Integer code;

    CommandTypeEnum(String name, Integer code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Compares the input after StringUtils.trim with each code's decimal text, so "105" gives
     * PAT_SEND_TASK, while "0105" matches nothing.
     */
    public static CommandTypeEnum getEnumByCode(String code) {
        if (StringUtils.isEmpty(code)) return null;
        for (CommandTypeEnum e : CommandTypeEnum.values()) {
            if (StringUtils.trim(code).equals(e.getCode().toString()))
                return e;
        }
        return null;
    }

    /**
     * Looks up by the name field, not the code; the comparison is case-sensitive, so
     * "PAT_SEND_TASK" matches but "pat_send_task" returns null.
     */
    public static CommandTypeEnum getNoByCode(String name) {
        if (StringUtils.isEmpty(name)) return null;
        for (CommandTypeEnum e : CommandTypeEnum.values()) {
            if (StringUtils.trim(name).equals(e.getName()))
                return e;
        }
        return null;
    }
}
