/*
 * Reply of the logout call, holding only a token string.
 */
package com.hd.restful.model.admin;

public class LogoutResponse {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
