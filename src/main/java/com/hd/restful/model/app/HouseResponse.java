/*
 * House entry from the server with its uuid, house number, organisation-tree level and a tmpToID
 * value, all held as strings and exposed through plain getters and setters.
 */
package com.hd.restful.model.app;

public class HouseResponse {

    private String uuid;
    private String houseNum;
    //当前对象在组织机构树中的层级
    private String orgType;
    private String tmpToID;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getTmpToID() {
        return tmpToID;
    }

    public void setTmpToID(String tmpToID) {
        this.tmpToID = tmpToID;
    }

    @Override
    public String toString() {
        // Prints every field inside quotes, so a null field appears as 'null' with quotes and
        // reads like the literal text "null".
        return "HouseResponse{" +
                "uuid='" + uuid + '\'' +
                ", houseNum='" + houseNum + '\'' +
                ", orgType='" + orgType + '\'' +
                ", tmpToID='" + tmpToID + '\'' +
                '}';
    }
}
