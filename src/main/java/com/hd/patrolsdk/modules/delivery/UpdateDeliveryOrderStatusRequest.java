/*
 * Request body that applies one status to a list of order numbers. onmOrderPhoneUpdateDto carries
 * court, house id and phone for each household. The presenter puts exactly one entry in each list.
 * The sample body lists several order numbers but no status and no household list.
 */
package com.hd.patrolsdk.modules.delivery;

import java.util.List;

public class UpdateDeliveryOrderStatusRequest {

    /*
    {
	"orderNos" : ["8796","1067","8696","5340","0727","0656","1062","1060","1061","1094"]
}
     */

    private List<String> orderNos;
    private String status;
    private List<PushHouseInfo> onmOrderPhoneUpdateDto;

    public UpdateDeliveryOrderStatusRequest(List<String> orderNos, String status, List<PushHouseInfo> onmOrderPhoneUpdateDto) {
        this.orderNos = orderNos;
        this.status = status;
        this.onmOrderPhoneUpdateDto = onmOrderPhoneUpdateDto;
    }

    /**
     * Identifies one household by court, house and phone; note the constructor's argument order.
     */
    public static class PushHouseInfo {

        public String courtUuid;
        public String houseId;
        public String phone;

        public PushHouseInfo(String courtUuid, String houseId, String phone) {
            this.courtUuid = courtUuid;
            this.houseId = houseId;
            this.phone = phone;
        }
    }
}
