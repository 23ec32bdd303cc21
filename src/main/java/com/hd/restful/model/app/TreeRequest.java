/*
 * Request body holding one orgType string that picks which organisation levels the tree includes.
 */
package com.hd.restful.model.app;

/**
 * Comma-separated organisation types to load, e.g. "1,2,3,4,5".
 */
public class TreeRequest {

    private String orgType;

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }
}
