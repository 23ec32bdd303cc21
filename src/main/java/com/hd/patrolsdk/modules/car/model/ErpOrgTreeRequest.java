/*
 * Request body for the ERP organisation tree query, with tree type, organisation type and node
 * uuid all given at construction.
 */
package com.hd.patrolsdk.modules.car.model;

public class ErpOrgTreeRequest{
    // 0:默认全部（房屋除外），1:业主，2:租客，3:员工
    public int treeType;
    //组织类型 (YF-物业 FW-房屋(收费) HO-组织（人IM） RO-组织（角色IM）)，不传默认查收费的房屋
    public String orgType;

    public String uuid;

    public ErpOrgTreeRequest(int treeType, String orgType, String uuid) {
        this.treeType = treeType;
        this.orgType = orgType;
        this.uuid = uuid;
    }
}
