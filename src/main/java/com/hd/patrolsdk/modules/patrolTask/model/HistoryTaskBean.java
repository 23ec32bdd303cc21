/*
 * Data model for one section of the history list: a date title string and the patrol tasks shown
 * under it.
 */
package com.hd.patrolsdk.modules.patrolTask.model;

import com.hd.patrolsdk.database.model.PatrolTaskDB;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     desc   : 日期为标题子item的数据model
 * </pre>
 */
public class HistoryTaskBean implements Serializable {
    private String timeTitle;
    /**
     * HistoryTaskPresent fills this with the tasks that share this title, newest start time first.
     */
    private List<PatrolTaskDB> patrolTaskDBList;

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public List<PatrolTaskDB> getPatrolTaskDBList() {
        return patrolTaskDBList;
    }

    public void setPatrolTaskDBList(List<PatrolTaskDB> patrolTaskDBList) {
        this.patrolTaskDBList = patrolTaskDBList;
    }
}
