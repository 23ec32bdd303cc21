package com.hd.patrolsdk.sdk.query;

/**
 * Receives the result of one query type; the helper calls it synchronously.
 */
public interface CommonCallback {
    /**
     * 查询的结果
     *
     * @param queryType    类型
     * @param queryResult 结果
     */
    void queryResult(CommonQueryType queryType, CommonQueryResult queryResult);
}
