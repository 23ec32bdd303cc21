/*
 * Reads and writes patrol point rows in the current user's database through greenDAO, building on
 * BaseDaoAction. A single shared instance comes from get(). Every query resolves the user
 * DaoSession, then the DAO, then a new QueryBuilder, and a null at any step makes readers return
 * an empty list or null and makes writers stop early. Most list queries filter by task id and sort
 * by OrderNo ascending, so callers get points in route order. Filters use the result codes
 * declared here and the upload status values from PatrolTaskManager.
 */
package com.hd.patrolsdk.database.manager;

import com.hd.patrolsdk.database.action.BaseDaoAction;
import com.hd.patrolsdk.database.greendao.DaoSession;
import com.hd.patrolsdk.database.greendao.PatrolPointDBDao;
import com.hd.patrolsdk.database.model.PatrolPointDB;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The three overrides below form the chain that every method here uses to reach the table.
 */
public class PatrolPointManager extends BaseDaoAction<PatrolPointDB, PatrolPointDBDao> {

    /**
     * The exception queries in this class match every code except RESULT_TYPE_NORMAL_SIGN, so they
     * include 0 and 5. PatrolTaskManager.hasExceptionPoint counts only 0, 2 and 3.
     */
    public final static String RESULT_TYPE_NOT_START = "0";//未开始
    public final static String RESULT_TYPE_NORMAL_SIGN = "1";//正常打卡
    public final static String RESULT_TYPE_TIMEOUT_NOT_SIGN = "2";//超时未打卡
    public final static String RESULT_TYPE_TIMEOUT_SIGN = "3";//超时打卡
    public final static String RESULT_TYPE_JUMP = "5";//跳过

    /**
     * Returns the shared instance. The JVM initializes the holder class on the first call, so the
     * instance is created lazily and only once.
     */
    public static PatrolPointManager get() {
        return Factory.INSTANCE.get();
    }

    private static class Factory {
        private static final AtomicReference<PatrolPointManager> INSTANCE = new AtomicReference<>(new PatrolPointManager());
    }

    @Override
    protected QueryBuilder<PatrolPointDB> getQueryBuilder() {
        // A null DAO is passed on as null so callers can bail out. Each call returns a new
        // builder, so where clauses never carry over between queries.
        PatrolPointDBDao entityDao = getEntityDao();
        return entityDao != null ? entityDao.queryBuilder() : null;
    }

    @Override
    protected PatrolPointDBDao getEntityDao() {
        DaoSession session = getDaoSession();
        return session != null ? session.getPatrolPointDBDao() : null;
    }

    @Override
    protected DaoSession getDaoSession() {
        // Binds this manager to the per-user session from DatabaseManager. When that session is
        // null, the whole chain yields null.
        return DatabaseManager.get().getUserDaoSession();
    }


    /**
     * 插入巡更点
     *
     * @param taskId        任务id
     * @param taskPointId   巡更点id
     * @param pointName     巡更点名称
     * @param orderNo       任务顺序
     * @param uploadStatusTag 是否已经上传
     * @param latitude      纬度
     * @param longitude     经度
     * @param planTime      计划巡检时间
     * @param resultTime    结果上传时间
     * @param createTime    创建时间
     * @param updateTime    修改时间
     * @param resultType    巡检结果
     */
    public PatrolPointDB insertOrReplacePatrolPoint(String taskId,
                                                    String taskPointId,
                                                    String pointName,
                                                    int orderNo,
                                                    int uploadStatusTag,
                                                    double latitude,
                                                    double longitude,
                                                    String planTime,
                                                    String resultTime,
                                                    long createTime,
                                                    long updateTime,
                                                    int resultType,
                                                    int taskInspectionType) {
        // The id is null so the database assigns the key. The three false flags and the empty
        // string are fixed for every row created here, and resultType is stored as given.
        PatrolPointDB patrolPointDB = new PatrolPointDB(null,
                taskId,
                taskPointId,
                pointName,
                orderNo,
                uploadStatusTag,
                latitude,
                longitude,
                planTime,
                resultTime,
                createTime,
                updateTime,
                false,
                false,
                false,
                "",
                resultType,
                taskInspectionType);
        // Returns the built entity only when insertOrReplace reports a value above zero, and null
        // otherwise.
        return insertOrReplace(patrolPointDB) > 0 ? patrolPointDB : null;
    }

    public void insertPatrolPointList(List<PatrolPointDB> patrolPointDBS) {
        // Bulk counterpart of the single insert; the entities are stored as passed, with whatever
        // ids they already carry.
        insertOrReplaceInTx(patrolPointDBS);
    }

    public void updatePatrolPoint(PatrolPointDB patrolPointDB) {
        // Relies on the entity's primary key to find the row, so pass an entity that was loaded or
        // inserted earlier.
        update(patrolPointDB);
    }


    /**
     * 条件查询
     *
     * @param taskId      任务Id
     * @param taskPointId 巡更点Id
     */
    public QueryBuilder<PatrolPointDB> getPatrolPoint(String taskId, String taskPointId) {
        // Returns null for either null id or a missing session, so callers must null-check before
        // running the builder.
        if (taskId == null || taskPointId == null) return null;
        QueryBuilder<PatrolPointDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return null;
        // Both conditions are ANDed. The builder is returned unexecuted, so the caller chooses
        // list(), unique() or more clauses.
        return queryBuilder.where(PatrolPointDBDao.Properties.TaskId.eq(taskId), PatrolPointDBDao.Properties.TaskPointId.eq(taskPointId));
    }

    /**
     * 获取巡更点列表
     */
    public List<PatrolPointDB> getPatrolPointList(String taskId) {
        if (taskId == null) return new ArrayList<>();
        QueryBuilder<PatrolPointDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        // The guards return an empty list instead of null, so callers can iterate without a check.
        return queryBuilder.where(PatrolPointDBDao.Properties.TaskId.eq(taskId)).orderAsc(PatrolPointDBDao.Properties.OrderNo).list();
    }
    /**
     * 获取巡更点列表,去掉计划时间为空的
     */
    public List<PatrolPointDB> getPatrolPointListNoPlanTime(String taskId) {
        if (taskId == null) return new ArrayList<>();
        QueryBuilder<PatrolPointDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        // Same as getPatrolPointList, except that rows whose PlanTime is NULL are left out.
        return queryBuilder.where(PatrolPointDBDao.Properties.TaskId.eq(taskId),
                PatrolPointDBDao.Properties.PlanTime.isNotNull())
                .orderAsc(PatrolPointDBDao.Properties.OrderNo)
                .list();
    }
    /**
     * 根据类型查询的巡更点列表
     */
    public List<PatrolPointDB> getPatrolPointListByResultType(String taskId, Object... resultType) {
        // Any null argument, including a null element among the codes, returns an empty list
        // before the database is queried.
        if (taskId == null || resultType == null) return new ArrayList<>();
        for (Object type : resultType) {
            if (type == null) return new ArrayList<>();

        }
        QueryBuilder<PatrolPointDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        // IN over the given codes. For example, (taskId, RESULT_TYPE_TIMEOUT_NOT_SIGN,
        // RESULT_TYPE_TIMEOUT_SIGN) yields that task's points with code 2 or 3, in route order.
        return queryBuilder.where(PatrolPointDBDao.Properties.TaskId.eq(taskId),
                PatrolPointDBDao.Properties.ResultType.in(resultType))
                .orderAsc(PatrolPointDBDao.Properties.OrderNo)
                .list();
    }

    /**
     * 获取异常的巡更点列表
     */

    public List<PatrolPointDB> getExceptionPatrolPointList(String taskId) {
        if (taskId == null) return new ArrayList<>();
        QueryBuilder<PatrolPointDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        // Every code other than RESULT_TYPE_NORMAL_SIGN counts as an exception here, so
        // not-started (0) and skipped (5) points come back along with the timeouts.
        return queryBuilder.where(PatrolPointDBDao.Properties.TaskId.eq(taskId),
                PatrolPointDBDao.Properties.ResultType.notEq(RESULT_TYPE_NORMAL_SIGN))
                .orderAsc(PatrolPointDBDao.Properties.OrderNo)
                .list();
    }

    /**
     * 获取异常的巡更点列表(去掉计划时间为空的)
     */

    public List<PatrolPointDB> getExceptionPatrolPointListNoPlanTime(String taskId) {
        if (taskId == null) return new ArrayList<>();
        QueryBuilder<PatrolPointDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        // Adds the PlanTime IS NOT NULL filter of getPatrolPointListNoPlanTime to the exception
        // filter above.
        return queryBuilder.where(PatrolPointDBDao.Properties.TaskId.eq(taskId),
                PatrolPointDBDao.Properties.ResultType.notEq(RESULT_TYPE_NORMAL_SIGN),
                PatrolPointDBDao.Properties.PlanTime.isNotNull())
                .orderAsc(PatrolPointDBDao.Properties.OrderNo)
                .list();
    }
    /**
     * 删除计划巡更时间为null的异常数据
     */
     public void delectExceptionPlanTime_not(String taskId){
         // A null task id or a missing session makes this a no-op.
         if (taskId == null) return ;
         QueryBuilder<PatrolPointDB> queryBuilder = getQueryBuilder();
         if (queryBuilder == null) return ;
         // Loads only this task's rows with a NULL PlanTime; the ordering affects just the
         // sequence of deletes.
         List<PatrolPointDB> list = queryBuilder.where(PatrolPointDBDao.Properties.TaskId.eq(taskId),
                 PatrolPointDBDao.Properties.PlanTime.isNull())
                 .orderAsc(PatrolPointDBDao.Properties.OrderNo)
                 .list();
         for (PatrolPointDB patrolPointDB:list) {
             // Each row is removed by primary key through deleteByKeyAsync, with one call per row.
             deleteByKeyAsync(patrolPointDB.getId());
         }
     }


    /**
     * 获取没有上传点的列表
     */
    public List<PatrolPointDB> getPatrolPointListNotUpload(String taskId) {
        if (taskId == null) return new ArrayList<>();
        QueryBuilder<PatrolPointDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        // Matches upload tags above TASK_UPLOAD_STATUS_DEFAULT (0). A tag of
        // TASK_UPLOAD_STATUS_FAIL (1) is returned, while 0 and TASK_UPLOAD_STATUS_OK (-1) are not.
        // No ordering is applied.
        return queryBuilder.where(PatrolPointDBDao.Properties.TaskId.eq(taskId)
                , PatrolPointDBDao.Properties.UploadStatusTag.gt(PatrolTaskManager.TASK_UPLOAD_STATUS_DEFAULT))
                .list();
    }

}
