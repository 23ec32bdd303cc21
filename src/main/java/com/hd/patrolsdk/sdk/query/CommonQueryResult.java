/*
 * Base query result that records only whether the query succeeded; subclasses add the payload.
 */
package com.hd.patrolsdk.sdk.query;

/**
 * 查询的返回结果
 */
public class CommonQueryResult {

    protected boolean querySuccessed;

    public CommonQueryResult() {
    }

    public CommonQueryResult(boolean querySuccessed) {
        this.querySuccessed = querySuccessed;
    }
}
