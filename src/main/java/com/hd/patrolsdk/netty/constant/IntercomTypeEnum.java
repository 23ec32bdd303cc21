/*
 * Lists intercom signalling commands with lowercase names and codes 100 to 105, with lookups by
 * code text or by name that return null when the input is empty or matches no constant.
 */
package com.hd.patrolsdk.netty.constant;

import com.hd.patrolsdk.utils.network.StringUtils;

/**
 * description: 对讲相关命令
 */
public enum  IntercomTypeEnum {
    INVITE("invite",100),
    RINGING("ringing",101),//振铃
    ACCEPT("accept",102),
    BYE("bye",103),
    STATE("state",104),
    FEEDBACK("feedback",105);


    private String name;
    private Integer code;

    IntercomTypeEnum(String name, Integer code) {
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
     * "102" resolves to ACCEPT; the code is compared as decimal text, so input with leading zeros
     * or a sign misses.
     */
    public static IntercomTypeEnum getEnumByCode(String code) {
        if (StringUtils.isEmpty((code))) return null;
        for (IntercomTypeEnum e : IntercomTypeEnum.values()) {
            if (StringUtils.trim(code).equals(e.getCode().toString()))
                return e;
        }
        return null;
    }

    /**
     * Case-sensitive: "bye" gives BYE but "BYE" returns null.
     */
    public static IntercomTypeEnum getNoByCode(String name) {
        if (StringUtils.isEmpty(name)) return null;
        for (IntercomTypeEnum e : IntercomTypeEnum.values()) {
            if (StringUtils.trim(name).equals(e.getName()))
                return e;
        }
        return null;
    }
}
