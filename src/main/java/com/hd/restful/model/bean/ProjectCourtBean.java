/*
 * Holds one user-to-court link together with its organisation and parent organisation, and is
 * serializable. Only courtUuid and courtName have setters. The other fields have no setter or
 * constructor, so they get values only through deserialization or reflection.
 */
package com.hd.restful.model.bean;

import java.io.Serializable;

public class ProjectCourtBean implements Serializable{

    private static final long serialVersionUID = -486938400231735810L;
    private String uuid;
    private String userMultiUuid;
    private String userName;
    private String orgUuid;
    private String orgName;
    private String courtUuid;
    private String courtName;
    private String orgParentUuid;
    private String orgParentName;

    public String getUuid() {
        return uuid;
    }

    public String getUserMultiUuid() {
        return userMultiUuid;
    }

    public String getUserName() {
        return userName;
    }


    public String getOrgUuid() {
        return orgUuid;
    }


    public String getOrgName() {
        return orgName;
    }


    public String getCourtUuid() {
        return courtUuid;
    }

    /**
     * Lets callers overwrite the court identity while the user and organisation fields stay as
     * they were loaded.
     */
    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public String getCourtName() {
        return courtName;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public String getOrgParentUuid() {
        return orgParentUuid;
    }

    public String getOrgParentName() {
        return orgParentName;
    }

}
