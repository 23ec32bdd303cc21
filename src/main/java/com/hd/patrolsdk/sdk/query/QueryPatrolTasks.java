/*
 * Patrol status result whose desc holds display text; the no-arg form leaves state and desc null.
 */
package com.hd.patrolsdk.sdk.query;

public class QueryPatrolTasks extends CommonQueryResult {

    public PatrolState state;

    public String desc;

    public QueryPatrolTasks(boolean querySuccessed, PatrolState state, String desc) {
        super(querySuccessed);
        this.state = state;
        this.desc = desc;
    }

    public QueryPatrolTasks() {
    }
}
