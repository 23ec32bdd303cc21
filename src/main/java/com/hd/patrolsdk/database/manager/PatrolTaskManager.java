/*
 * Stores and queries patrol task rows in the current user's database through greenDAO, using a
 * lazily created shared instance from get(). Tasks carry the TASK_STATE codes. Most queries filter
 * on TaskStatus plus three upload tags, and any tag above TASK_UPLOAD_STATUS_DEFAULT marks a task
 * as still needing upload. Every method first resolves the session, the DAO and a new
 * QueryBuilder. A null at any step makes the method return an empty list, null or false, or do
 * nothing. cleanRecord and the delete helpers prune rows, and hasExceptionPoint reads result codes
 * defined in PatrolPointManager.
 */
package com.hd.patrolsdk.database.manager;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.hd.patrolsdk.database.action.BaseDaoAction;
import com.hd.patrolsdk.database.greendao.DaoSession;
import com.hd.patrolsdk.database.greendao.PatrolTaskDBDao;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class PatrolTaskManager extends BaseDaoAction<PatrolTaskDB, PatrolTaskDBDao> {

    /**
     * Status codes stored as text in TaskStatus; the history, upload and unfinished checks below
     * each select a subset of them.
     */
    public final static String TASK_STATE_NOT_TASK = "0";//无任务
    public final static String TASK_STATE_NOT_BEGIN = "1";//未开始
    public final static String TASK_STATE_EXECUTING = "2";//执行中
    public final static String TASK_STATE_NORMAL_TERMINATE = "3";//正常结束
    public final static String TASK_STATE_ENFORCE_TERMINATE = "4";//强制结束
    public final static String TASK_STATE_RELIEVE_EXCEPTION = "5";//解除异常
    /**
     * Upload tags: queries treat a task as needing upload only when a tag is above DEFAULT, so
     * FAIL (1) qualifies and OK (-1) and DEFAULT (0) do not.
     */
    public final static int TASK_UPLOAD_STATUS_DEFAULT = 0;//默认状态
    public final static int TASK_UPLOAD_STATUS_FAIL = 1;//上传失败状态
    public final static int TASK_UPLOAD_STATUS_OK = -1;//上传状态正常状态/未上传状态
    /**
     * Window for getHistoryPatrolTaskList: 7 days is 604,800,000 ms back from now.
     */
    public final static int QUERY_DAYS = 7;//查询7天内的数据

    /**
     * Returns the shared instance, which the JVM creates once when the holder class is first used.
     */
    public static PatrolTaskManager get() {
        return Factory.INSTANCE.get();
    }

    private static class Factory {
        private static final AtomicReference<PatrolTaskManager> INSTANCE = new AtomicReference<>(new PatrolTaskManager());
    }

    @Override
    protected QueryBuilder<PatrolTaskDB> getQueryBuilder() {
        PatrolTaskDBDao entityDao = getEntityDao();
        return entityDao != null ? entityDao.queryBuilder() : null;
    }

    @Override
    protected PatrolTaskDBDao getEntityDao() {
        DaoSession session = getDaoSession();
        return session != null ? session.getPatrolTaskDBDao() : null;
    }

    @Override
    protected DaoSession getDaoSession() {
        return DatabaseManager.get().getUserDaoSession();
    }

    @Override
    public void cleanRecord() {
        // Deletes tasks whose StartTime (milliseconds) is more than 30 days old.
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return;
        long current = System.currentTimeMillis();
        // 30 days is 2,592,000,000 ms. A task that started exactly at the cutoff is kept, because
        // the test is strictly less than.
        long before = current - DateUtils.DAY_IN_MILLIS * 30;
        DeleteQuery<PatrolTaskDB> deleteQuery = queryBuilder
                .where(PatrolTaskDBDao.Properties.StartTime.lt(before))
                .buildDelete();
        if (deleteQuery == null) return;
        // Rows are deleted in SQL without being detached from the session's identity cache, so
        // entities already loaded stay in memory.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    public PatrolTaskDB insertPatrolTask(long userId, String taskId, String taskName,
                                         String routeName, String remark, String taskStatus,
                                         long startTime, long endTime, String region,
                                         int startUploadTag, int middleUploadTag, int endUploadTag) {
        // The id is null so the database assigns the key. Returns the entity only if
        // insertOrReplace reports a positive value, and null otherwise.
        PatrolTaskDB patrolTaskDB = new PatrolTaskDB(null, userId, taskId, taskName,
                routeName, remark, taskStatus, startTime, endTime, region, startUploadTag, middleUploadTag, endUploadTag);
        return insertOrReplace(patrolTaskDB) > 0 ? patrolTaskDB : null;
    }

    public void insertPatrolTaskList(List<PatrolTaskDB> taskDBS) {
        insertOrReplaceInTx(taskDBS);
    }

    public void updatePatrolTask(PatrolTaskDB taskDBS) {
        // Skips null tasks and tasks with an empty task id. The update itself goes by the entity's
        // primary key, not by taskId.
        if (taskDBS == null || TextUtils.isEmpty(taskDBS.getTaskId())) return;
        update(taskDBS);
    }

    /**
     * 条件查询
     */
    public List<PatrolTaskDB> getHistoryPatrolTaskList() {
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        long endTime = System.currentTimeMillis();
        long startTime = endTime - DateUtils.DAY_IN_MILLIS * QUERY_DAYS;
        // Selects tasks that ended normally or by force and whose StartTime falls within the last
        // QUERY_DAYS days. The two where calls are ANDed, and BETWEEN includes both ends.
        return queryBuilder
                .where(PatrolTaskDBDao.Properties.TaskStatus.in(TASK_STATE_NORMAL_TERMINATE, TASK_STATE_ENFORCE_TERMINATE))
                .where(PatrolTaskDBDao.Properties.StartTime.between(startTime, endTime))
                .list();
    }

    /**
     * 根据任务id,获取任务
     */
    public PatrolTaskDB getPatrolTask(String taskId) {
        if (taskId == null) return null;
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return null;
        // When several rows share the task id, only the first in query order is returned.
        List<PatrolTaskDB> list = queryBuilder.where(PatrolTaskDBDao.Properties.TaskId.eq(taskId)).list();
        if (list == null || list.isEmpty()) return null;
        return list.get(0);
    }

    /**
     * 获取任务列表,根据任务id
     */
    public List<PatrolTaskDB> getPatrolTaskList(String taskId) {
        // Unlike the list queries, this returns null instead of an empty list for a null id, a
        // missing session or no match.
        if (taskId == null) return null;
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return null;
        List<PatrolTaskDB> list = queryBuilder.where(PatrolTaskDBDao.Properties.TaskId.eq(taskId)).list();
        if (list == null || list.isEmpty()) return null;
        return list;
    }

    /**
     * 判断是否是本地的任务
     */
    public boolean isLocalTask(String taskId) {
        if (taskId == null) return false;
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return false;
        // True only when a row with this id has a status other than 0 or 1. For example, status 2,
        // 3, 4 or 5 gives true and not-begun gives false.
        List<PatrolTaskDB> list = queryBuilder
                .where(PatrolTaskDBDao.Properties.TaskId.eq(taskId),
                        PatrolTaskDBDao.Properties.TaskStatus.notIn(TASK_STATE_NOT_TASK,TASK_STATE_NOT_BEGIN)).list();
        return !(list == null || list.isEmpty());
    }


    /**
     * 条件查询，获取执行中的任务
     */
    public List<PatrolTaskDB> getExcutingPatrolTask() {
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        // Executing tasks sorted by StartTimeMillis ascending, which is a different property from
        // the StartTime used by cleanRecord and the history query.
        return (queryBuilder
                .where(PatrolTaskDBDao.Properties.TaskStatus.in(TASK_STATE_EXECUTING))
                .orderAsc(PatrolTaskDBDao.Properties.StartTimeMillis).list());
    }

    /**
     * 条件查询，获取执行中需要上传的任务
     */
    public List<PatrolTaskDB> getDoingNeedUploadPatrolTask() {
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        // Executing tasks with at least one of the start, middle or end upload tags above 0,
        // oldest EndTime first. For example, tags (-1, 1, 0) match through the middle tag, while
        // (-1, -1, 0) do not.
        List<PatrolTaskDB> list = queryBuilder
                .where(PatrolTaskDBDao.Properties.TaskStatus.in(TASK_STATE_EXECUTING),
                        queryBuilder.or(PatrolTaskDBDao.Properties.MiddleUploadTag.gt(TASK_UPLOAD_STATUS_DEFAULT),
                                PatrolTaskDBDao.Properties.StartUploadTag.gt(TASK_UPLOAD_STATUS_DEFAULT),
                                PatrolTaskDBDao.Properties.EndUploadTag.gt(TASK_UPLOAD_STATUS_DEFAULT)))
                .orderAsc(PatrolTaskDBDao.Properties.EndTime)
                .list();
        // Returns null when nothing matches but an empty list when there is no session, so callers
        // must handle both.
        if (list == null || list.isEmpty()) return null;
        return list;
    }


    /**
     * 条件查询,获取未开始的任务
     */
    public List<PatrolTaskDB> getWillPatrolTask() {
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        // Not-begun tasks, earliest StartTimeMillis first.
        return queryBuilder
                .where(PatrolTaskDBDao.Properties.TaskStatus.in(TASK_STATE_NOT_BEGIN))
                .orderAsc(PatrolTaskDBDao.Properties.StartTimeMillis).list();
    }

    /**
     * 删除最早的一条执行中或未开始的任务
     */
    public void delectExePatrolTask() {
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return;
        // Executing and not-begun tasks are pooled and sorted together by StartTimeMillis, so the
        // row deleted is the one with the smallest value, whichever of the two states it has.
        List<PatrolTaskDB> patrolTaskDBS = queryBuilder
                .where(PatrolTaskDBDao.Properties.TaskStatus.in(TASK_STATE_EXECUTING, TASK_STATE_NOT_BEGIN))
                .orderAsc(PatrolTaskDBDao.Properties.StartTimeMillis).list();

        // Nothing is deleted when the list is empty. Otherwise only the first row is removed, by
        // primary key, through the shared instance.
        if (patrolTaskDBS == null || patrolTaskDBS.isEmpty()) return;
        get().deleteByKey(patrolTaskDBS.get(0).getId());
    }

    public void deleteExcutingTaskStatus() {
        // The list is empty when there is no session, so the loop body, which calls
        // getDaoSession() again, runs only after a successful query.
        List<PatrolTaskDB> excutingPatrolTask = getExcutingPatrolTask();
        for (PatrolTaskDB task : excutingPatrolTask) {
            getDaoSession().delete(task);
        }
    }

    public void deleteWillTaskStatus() {
        // Same pattern as deleteExcutingTaskStatus, applied to not-begun tasks and deleted one
        // entity at a time.
        List<PatrolTaskDB> willPatrolTask = getWillPatrolTask();
        for (PatrolTaskDB task : willPatrolTask) {
            getDaoSession().delete(task);
        }
    }

    /**
     * 条件删除
     */
    public boolean deletePatroTask(String taskId) {
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        // Returns false for a null id, a missing session or no match. When several rows share the
        // id, only the first is deleted and true is still returned.
        if (queryBuilder == null || taskId == null) return false;
        List<PatrolTaskDB> patrolTaskDBS = queryBuilder.where(PatrolTaskDBDao.Properties.TaskId.eq(taskId)).list();
        if (patrolTaskDBS == null || patrolTaskDBS.isEmpty()) return false;

        deleteByKey(patrolTaskDBS.get(0).getId());
        return true;
    }

    /**
     * 是否有异常点
     */
    public boolean hasExceptionPoint(PatrolTaskDB taskDB) {
        if (taskDB == null || taskDB.getPatrolPointList() == null) return false;
        for (PatrolPointDB patrolPointDB : taskDB.getPatrolPointList()) {
            // Codes 2, 3 and 0 count as exceptions; normal (1) and skipped (5) do not. The loop
            // returns at the first hit, and since equals is called on the constant, a null result
            // type is simply not a match.
            if (PatrolPointManager.RESULT_TYPE_TIMEOUT_NOT_SIGN.equals(patrolPointDB.getResultType()) ||
                    PatrolPointManager.RESULT_TYPE_TIMEOUT_SIGN.equals(patrolPointDB.getResultType()) ||
                    PatrolPointManager.RESULT_TYPE_NOT_START.equals(patrolPointDB.getResultType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有未完成的任务
     */
    public boolean hasUnfinishedTask(){
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return false;
        // True while any task is executing or not begun; the rows are fetched only to test for
        // emptiness.
        List<PatrolTaskDB> list = queryBuilder
                .where(PatrolTaskDBDao.Properties.TaskStatus.in(TASK_STATE_EXECUTING, TASK_STATE_NOT_BEGIN))
                .list();
        return !(list == null || list.isEmpty());
    }
    /**
     * 获取需要上传的已结束任务
     */
    public List<PatrolTaskDB> getNeedUploadTaskList() {
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        // Same upload-tag test as getDoingNeedUploadPatrolTask, but applied to normally or
        // forcibly terminated tasks, oldest EndTime first.
        List<PatrolTaskDB> list = queryBuilder
                .where(PatrolTaskDBDao.Properties.TaskStatus.in(TASK_STATE_NORMAL_TERMINATE, TASK_STATE_ENFORCE_TERMINATE),
                        queryBuilder.or(PatrolTaskDBDao.Properties.MiddleUploadTag.gt(TASK_UPLOAD_STATUS_DEFAULT),
                                PatrolTaskDBDao.Properties.StartUploadTag.gt(TASK_UPLOAD_STATUS_DEFAULT),
                                PatrolTaskDBDao.Properties.EndUploadTag.gt(TASK_UPLOAD_STATUS_DEFAULT)))
                .orderAsc(PatrolTaskDBDao.Properties.EndTime)
                .list();

        // Here an empty result is returned as an empty list, never null.
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }

        return list;
    }

    /**
     * 是否有任务需要上传
     */
    public boolean isTaskNeedUpload() {
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return false;
        // Boolean form of getNeedUploadTaskList, without ordering.
        List<PatrolTaskDB> list = queryBuilder
                .where(PatrolTaskDBDao.Properties.TaskStatus.in(TASK_STATE_NORMAL_TERMINATE, TASK_STATE_ENFORCE_TERMINATE),
                        queryBuilder.or(PatrolTaskDBDao.Properties.MiddleUploadTag.gt(TASK_UPLOAD_STATUS_DEFAULT),
                                PatrolTaskDBDao.Properties.StartUploadTag.gt(TASK_UPLOAD_STATUS_DEFAULT),
                                PatrolTaskDBDao.Properties.EndUploadTag.gt(TASK_UPLOAD_STATUS_DEFAULT)))
                .list();
        return !(list == null || list.isEmpty());
    }
    /**
     * 任务界面是是否有上传标记
     */
    public boolean isAllTaskNeedUpload() {
        QueryBuilder<PatrolTaskDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return false;
        // Also includes executing tasks, so this is true if any executing or terminated task has
        // an upload tag above 0.
        List<PatrolTaskDB> list = queryBuilder
                .where(PatrolTaskDBDao.Properties.TaskStatus.in(TASK_STATE_EXECUTING,TASK_STATE_NORMAL_TERMINATE, TASK_STATE_ENFORCE_TERMINATE),
                        queryBuilder.or(PatrolTaskDBDao.Properties.MiddleUploadTag.gt(TASK_UPLOAD_STATUS_DEFAULT),
                                PatrolTaskDBDao.Properties.StartUploadTag.gt(TASK_UPLOAD_STATUS_DEFAULT),
                                PatrolTaskDBDao.Properties.EndUploadTag.gt(TASK_UPLOAD_STATUS_DEFAULT)))
                .list();
        return !(list == null || list.isEmpty());
    }
}
