/*
 * Turns a job's permission code strings into an int bit mask of feature flags, and keeps one
 * static current instance shared by the whole process. The constructor maps codes to flags,
 * apendPermission and removePermission change bits and return this so calls can be chained, and
 * supportPatrol tests the patrol bit.
 */
package com.hd.patrolsdk.sdk.permission;

/**
 * 职业权限
 */
public class JobPermission {


    /**
     * 安保-巡查
     */
    public static final int FLAG_PATROL = 0x01;
    /**
     * 客服-客服聊天
     */
    public static final int FLAG_CHAT = 0x02;
    /**
     * 人事-小区社群
     */
    public static final int FLAG_COMMUNICATION = 0x04;
    /**
     * 仓库
     */
    public static final int FLAG_DELIVERY_ORDER = 0x08;


    // 当前选择的职业所适合的权限
    private static JobPermission currentJobPermission;

    // 职业类型 7722人事职位编码
    private String type;

    // 权限
    private int permission;

    /**
     * Returns null until setCurrentJobPermission has been called; the static field has no
     * synchronization.
     */
    public static JobPermission getCurrentJobPermission() {
        return currentJobPermission;
    }

    public static void setCurrentJobPermission(JobPermission currentJobPermission) {
        JobPermission.currentJobPermission = currentJobPermission;
    }

    /**
     * Three different codes all set FLAG_PATROL, and codes that match no branch, such as
     * P_PERMITTHROUGH, set no bit. A null array or null element is skipped, and repeated codes are
     * harmless because OR is idempotent; for example P_Patrol plus P_CHAT gives 0x01|0x02 = 0x03.
     */
    public JobPermission(String type, String... permissions) {
        this.type = type;
        if (permissions != null) {
            for (String code : permissions) {
                if (PermissionCodes.P_Patrol.equals(code) || PermissionCodes.P_Patrol_1.equals(code) || PermissionCodes.P_Instrotation.equals(code)) {
                    permission |= FLAG_PATROL;

                } else if (PermissionCodes.P_CHAT.equals(code)) {
                    permission |= FLAG_CHAT;

                } else if (PermissionCodes.P_COMMUNITY.equals(code)) {
                    permission |= FLAG_COMMUNICATION;

                } else if (PermissionCodes.P_DELIVERY_ORDERS.equals(code)) {
                    permission |= FLAG_DELIVERY_ORDER;

                }
            }
        }
    }


    public JobPermission apendPermission(int flag) {
        // The flag may combine several bits; for example 0x03 with 0x04 becomes 0x07.
        permission = permission | flag;
        return this;
    }

    public JobPermission removePermission(int flag) {
        // Clears only the given bits, so 0x07 minus 0x02 gives 0x05, and removing an absent bit
        // changes nothing.
        permission = permission & ~flag;
        return this;
    }


    public String getJob() {
        return type;
    }

    public void setJob(String type) {
        this.type = type;
    }

    public int getPermission() {
        return permission;
    }

    /**
     * Replaces the whole mask, dropping any bits the constructor derived from codes.
     */
    public void setPermission(int permission) {
        this.permission = permission;
    }

    /**
     * 是否支持巡查
     */
    public boolean supportPatrol() {
        // FLAG_PATROL is the lowest bit, so the AND is either 0 or 1.
        return (permission & FLAG_PATROL) > 0;
    }

    @Override
    public String toString() {
        return "JobPermission{" +
                "job='" + type + '\'' +
                ", permission=" + permission +
                '}';
    }
}
