/*
 * Carries the paid-service amount in taskCount; the no-arg form leaves it 0 and success false.
 */
package com.hd.patrolsdk.sdk.query;

public class QueryPaidService extends CommonQueryResult {

    public int taskCount;

    public QueryPaidService(){}

    public QueryPaidService(boolean querySuccessed,int taskCount) {
        super(querySuccessed);
        this.taskCount  = taskCount;
    }
}
