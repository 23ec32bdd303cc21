package com.hd.restful.model.app;

/**
 * describe: Permission interface
 */

public class AuthorityRequest {

    /**
     * The account name whose permissions are requested.
     */
    public String username;

}
