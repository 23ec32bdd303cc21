/*
 * One department in a flat list: its uuid, name and parent uuid.
 */
package com.hd.restful.model.app;

public class DepartmentListResponse {

    private String uuid;
    private String name;
    /**
     * Points to another entry's uuid, so a tree can be rebuilt from the flat list by matching
     * parentUuid to uuid.
     */
    private String parentUuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }
}
