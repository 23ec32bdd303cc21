/*
 * Setter-only body for updating the housekeeper's details; the class exposes no getters.
 */
package com.hd.restful.model.app;

/**
 * Updates the housekeeper's own info; only the fields set are sent.
 */
public class UpdateHkeeperInfoRequest {
    public String userId;
    private String motto;
    private String contactPhone;
    /**
     * A boxed Long so an unset hire date stays null rather than 0.
     */
    private Long hireDate;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Takes a primitive long, so once set the date cannot be put back to null through this method.
     */
    public void setHireDate(long hireDate) {
        this.hireDate = hireDate;
    }
}
