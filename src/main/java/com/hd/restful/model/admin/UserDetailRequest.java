/*
 * Body of the user-detail lookup, carrying only the user id.
 */
package com.hd.restful.model.admin;

public class UserDetailRequest {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
