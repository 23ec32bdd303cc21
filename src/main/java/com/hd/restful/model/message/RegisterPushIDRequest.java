/*
 * Request body pairing an account with a push ID; both fields are public and sent as set.
 */
package com.hd.restful.model.message;

public class RegisterPushIDRequest {
    public String account;
    public String pushId;
}
