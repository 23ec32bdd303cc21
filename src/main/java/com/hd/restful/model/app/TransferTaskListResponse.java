/*
 * Each entry gives a user id and a name, so a list can show the name while keeping the id.
 */
package com.hd.restful.model.app;

/**
 * 可转交人员: one person a running patrol task can be handed over to.
 */
public class TransferTaskListResponse {

    private String userId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
