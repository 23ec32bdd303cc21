/*
 * Plain data holder for one keeper's profile, with one getter and one setter per field and no
 * checks. Any string field may be null, and hiredate is 0 until it is set.
 */
package com.hd.patrolsdk.modules.status.bean;

public class ResultKeeperInfo {
    private String idmAccount;
    private String name;
    private String courtUuid;
    private String contactPhone;
    private String motto;
    /**
     * Hire date is kept as a long; its unit and epoch are chosen by whoever sets it.
     */
    private long hiredate;

    public String getIdmAccount() {
        return idmAccount;
    }

    public void setIdmAccount(String idmAccount) {
        this.idmAccount = idmAccount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourtUuid() {
        return courtUuid;
    }

    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public long getHiredate() {
        return hiredate;
    }

    public void setHiredate(long hiredate) {
        this.hiredate = hiredate;
    }
}
