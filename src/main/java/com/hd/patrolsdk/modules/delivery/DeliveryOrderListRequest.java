/*
 * Request body asking for one page of a court's delivery orders filtered by status.
 * DeliveryOrderActivity defines the status strings "2" for delivering and "3" for delivered.
 */
package com.hd.patrolsdk.modules.delivery;

public class DeliveryOrderListRequest {

    /*
    {
	"courtUuid" : "0ed4ad6c8c6ed413fc11d1f5a46a0559",
	"employeeOrderStatus" : 2,//3：已完成 2：配送中
	"currentPage" : 1,
	"pageSize" : 10
}
     */

    private String courtUuid;
    /**
     * Sent as a string, although the sample body shows a number.
     */
    private String employeeOrderStatus;
    private int currentPage;
    private int pageSize;

    public DeliveryOrderListRequest(String courtUuid, String employeeOrderStatus, int currentPage, int pageSize) {
        this.courtUuid = courtUuid;
        this.employeeOrderStatus = employeeOrderStatus;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }
}
