/*
 * Paged request body for the car-port query. The organisation id, court uuid, page number and page
 * size come through the constructor. The optional carportName is set separately and has no getter.
 */
package com.hd.patrolsdk.modules.car.model;

public class GetCarPortByOrgId {
    private String  orgId;

    private String  courtUuid;

    private int  currentPage;
    private int  pageSize;

    private String carportName;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCourtUuid() {
        return courtUuid;
    }

    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public GetCarPortByOrgId(String orgId, String courtUuid, int currentPage, int pageSize) {
        this.orgId = orgId;
        this.courtUuid = courtUuid;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    /**
     * The name stays null unless this is called. AddressBookPresent always calls it, passing
     * whatever name filter its caller supplied.
     */
    public void setCarportName(String carportName) {
        this.carportName = carportName;
    }
}
