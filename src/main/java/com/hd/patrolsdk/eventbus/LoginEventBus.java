/*
 * Event object that carries a user id and an int state, both changeable after construction through
 * the setters.
 */
package com.hd.patrolsdk.eventbus;

/**
 * 登录状态事件: state 1 is posted when the SDK logs out.
 */
public class LoginEventBus {

    private String userId;
    /**
     * Defaults to 0 when the no-argument constructor is used, and 0 is not the logout value 1.
     */
    private int state;

    public LoginEventBus() {
    }

    public LoginEventBus(String userId, int state) {
        this.userId = userId;
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
