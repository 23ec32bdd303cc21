/*
 * Request body whose page value is fixed; scene is the only value the caller supplies.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

public class MiniProgramCodeRequest {

    private String scene;
    private String page = "pages/repairBill/repairBill";

    public MiniProgramCodeRequest(String scene) {
        this.scene = scene;
    }
}
