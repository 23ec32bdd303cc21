/*
 * Wraps one event id string in a private field, with no accessors.
 */
package com.hd.patrolsdk.modules.instructions.task.bean;

public class TaskDetailRequest {

    private String eventId;

    public TaskDetailRequest(String eventId) {
        this.eventId = eventId;
    }
}
