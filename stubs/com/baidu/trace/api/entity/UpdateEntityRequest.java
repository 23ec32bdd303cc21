// Stand-in for the Baidu trace SDK's UpdateEntityRequest (not served by Maven Central): only the members this project calls.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseRequest;

public class UpdateEntityRequest extends BaseRequest {
    private String entityName;
    private String entityDesc;

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntityDesc(String entityDesc) {
        this.entityDesc = entityDesc;
    }
}
