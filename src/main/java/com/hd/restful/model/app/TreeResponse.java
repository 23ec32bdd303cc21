/*
 * Recursive tree node: each node holds its own uuid, name and level plus a list of child nodes of
 * the same type.
 */
package com.hd.restful.model.app;

import java.util.List;

/**
 * One node of the organisation tree; orgType "1" to "5" is the level, children the next level down.
 */
public class TreeResponse {

    private String uuid;
    private String name;
    private String orgType;
    /**
     * Leaves may have null or empty children, so a walk must handle both; depth is bounded only by
     * the data.
     */
    private List<TreeResponse> children;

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

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public List<TreeResponse> getChildren() {
        return children;
    }

    public void setChildren(List<TreeResponse> children) {
        this.children = children;
    }
}
