/*
 * Serializable property-management record that converts itself into the PropertyDB database
 * entity.
 */
package com.hd.restful.model;

import com.hd.patrolsdk.database.model.pm.PropertyDB;

import java.io.Serializable;

public class Property implements Serializable {

    private static final long serialVersionUID = -3679379179406145810L;
    public String project;
    public String courtUuid;
    public String uuid;
    public String address;
    public String hiredate;
    public String contactPhone;
    public String motto;
    public String company;


    /**
     * 物业
     *
     * @return PropertyDb
     */
    public PropertyDB transferToPropertyDB() {
        // Passes null as the first PropertyDB argument, and hiredate and motto are not carried
        // into the entity.
        return new PropertyDB(null, project, courtUuid, uuid, address, contactPhone,  company);
    }
}
