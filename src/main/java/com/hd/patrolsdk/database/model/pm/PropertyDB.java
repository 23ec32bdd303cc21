/*
 * Stores one property-management entry as a plain mutable record with no logic. The record holds
 * the project, the court it belongs to, its own uuid, an address, a contact phone and a company.
 */
package com.hd.patrolsdk.database.model.pm;

/**
 * 物业: the stored form of a Property.
 */
public class PropertyDB {

    private Long id;
    private String project;
    /**
     * A string reference to a court uuid. Nothing here checks that it names a stored court.
     */
    private String courtUuid;
    private String uuid;
    private String address;
    private String contactPhone;
    private String company;

    public PropertyDB() {
    }

    /**
     * Takes the seven values in field declaration order; all after id are Strings, so swapped
     * arguments compile silently.
     */
    public PropertyDB(Long id, String project, String courtUuid, String uuid, String address, String contactPhone, String company) {
        this.id = id;
        this.project = project;
        this.courtUuid = courtUuid;
        this.uuid = uuid;
        this.address = address;
        this.contactPhone = contactPhone;
        this.company = company;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getCourtUuid() {
        return courtUuid;
    }

    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
