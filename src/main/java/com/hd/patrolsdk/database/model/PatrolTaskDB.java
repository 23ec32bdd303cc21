/*
 * Holds one patrol task and loads its points on demand. Scalar fields come from the constructors
 * and setters. The point list is never passed in; it is fetched through the DaoSession stored by
 * __setDaoSession, by querying PatrolPointDBDao with this task's taskId. The result is cached
 * until resetPatrolPointList clears it, so a task never attached to a session keeps its scalar
 * fields but throws when asked for its points.
 */
package com.hd.patrolsdk.database.model;

import com.hd.patrolsdk.database.greendao.DaoSession;
import com.hd.patrolsdk.database.greendao.PatrolPointDBDao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * 巡更任务: a patrol task of the user; its points (patrolPointList) are those rows of PatrolPointDB with the same taskId.
 */
public class PatrolTaskDB {

    private Long id;
    private long startTimeMillis;
    private String deviceId;
    private String userId;
    private String taskId;
    private String taskName;
    private String taskStatus;
    private long startTime;
    private long endTime;
    private String abnormalReason;
    private int startUploadTag;
    private int middleUploadTag;
    private int endUploadTag;
    /**
     * Cache of the task's points; null means not loaded, so the next getPatrolPointList call runs
     * the query.
     */
    private List<PatrolPointDB> patrolPointList;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public PatrolTaskDB() {
    }

    /**
     * Sets every stored field but neither the point list nor the session, which are filled in
     * later.
     */
    public PatrolTaskDB(Long id, long startTimeMillis, String deviceId, String userId, String taskId, String taskName, String taskStatus, long startTime, long endTime, String abnormalReason, int startUploadTag, int middleUploadTag, int endUploadTag) {
        this.id = id;
        this.startTimeMillis = startTimeMillis;
        this.deviceId = deviceId;
        this.userId = userId;
        this.taskId = taskId;
        this.taskName = taskName;
        this.taskStatus = taskStatus;
        this.startTime = startTime;
        this.endTime = endTime;
        this.abnormalReason = abnormalReason;
        this.startUploadTag = startUploadTag;
        this.middleUploadTag = middleUploadTag;
        this.endUploadTag = endUploadTag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getAbnormalReason() {
        return abnormalReason;
    }

    public void setAbnormalReason(String abnormalReason) {
        this.abnormalReason = abnormalReason;
    }

    public int getStartUploadTag() {
        return startUploadTag;
    }

    public void setStartUploadTag(int startUploadTag) {
        this.startUploadTag = startUploadTag;
    }

    public int getMiddleUploadTag() {
        return middleUploadTag;
    }

    public void setMiddleUploadTag(int middleUploadTag) {
        this.middleUploadTag = middleUploadTag;
    }

    public int getEndUploadTag() {
        return endUploadTag;
    }

    public void setEndUploadTag(int endUploadTag) {
        this.endUploadTag = endUploadTag;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not
     * persisted, make changes to the target entity.
     */
    public List<PatrolPointDB> getPatrolPointList() {
        // Loaded once per reset: the query uses the taskId current at that moment, so changing
        // taskId afterwards keeps the old list until resetPatrolPointList is called.
        if (patrolPointList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // An object made with new and never loaded or attached has no session to query
                // through, so the lookup fails here.
                throw new DaoException("Entity is detached from DAO context");
            }
            PatrolPointDBDao targetDao = daoSession.getPatrolPointDBDao();
            // The query runs outside the lock, so two threads may both query; the re-check below
            // keeps the first list stored, and both callers return that stored list.
            List<PatrolPointDB> patrolPointListNew = targetDao._queryPatrolTaskDB_PatrolPointList(taskId);
            synchronized (this) {
                if (patrolPointList == null) {
                    patrolPointList = patrolPointListNew;
                }
            }
        }
        return patrolPointList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPatrolPointList() {
        // The next getPatrolPointList call queries again and sees rows of PatrolPointDB changed
        // since the last load.
        patrolPointList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // The field is transient, so a task restored by Java serialization has no session and must
        // be given one again before getPatrolPointList can query.
        this.daoSession = daoSession;
    }


}
