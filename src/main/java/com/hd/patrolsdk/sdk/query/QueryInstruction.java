/*
 * Carries InstructionQueryHelper's count; the no-arg form leaves taskCount 0 and success false.
 */
package com.hd.patrolsdk.sdk.query;

public class QueryInstruction extends CommonQueryResult {

    public int taskCount;

    public QueryInstruction(){}

    public QueryInstruction(boolean querySuccessed,int taskCount) {
        super(querySuccessed);
        this.taskCount  = taskCount;
    }
}
