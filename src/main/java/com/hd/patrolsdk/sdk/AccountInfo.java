/*
 * Immutable after construction: there are no setters, so the five constructor values never change,
 * and uuid, facePic, name, phone and status always read null from this class.
 */
package com.hd.patrolsdk.sdk;

import com.hd.patrolsdk.sdk.permission.JobPermission;

/**
 * The account the app hands to PatrolSDK.setAccount: user id and token (both required), user
 * name, push device id and the job permission; the remaining profile fields stay unset.
 */
public class AccountInfo {
    private String userId;
    private String userToken;
    private String userName;
    private String uuid;
    private String facePic;
    private String name;
    private String deviceid;
    private String phone;
    private String status;
    private JobPermission jobPermission;

    /**
     * Stores each argument as given with no null check, so the caller must make sure userId and
     * token are present; the JobPermission object is kept by reference.
     */
    public AccountInfo(String userId, String userToken, String userName, String deviceid, JobPermission jobPermission) {
        this.userId = userId;
        this.userToken = userToken;
        this.userName = userName;
        this.deviceid = deviceid;
        this.jobPermission = jobPermission;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFacePic() {
        return facePic;
    }

    public String getName() {
        return name;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public JobPermission getJobPermission() {
        return jobPermission;
    }
}
