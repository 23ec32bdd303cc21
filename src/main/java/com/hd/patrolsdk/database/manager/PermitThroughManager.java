/*
 * Keeps PermitThroughDB records in the current user's database. It offers single and bulk inserts,
 * lookup and delete by visitor UUID, a newest-first listing, an unuploaded listing and a 30-day
 * purge. A shared instance comes from get(). Each method reaches the table through getDaoSession,
 * getEntityDao and getQueryBuilder, and returns an empty list, null or -1, or does nothing, when
 * the session is missing. OpenTime drives the ordering, the latest-record lookup and the cleanup.
 */
package com.hd.patrolsdk.database.manager;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.hd.patrolsdk.database.action.BaseDaoAction;
import com.hd.patrolsdk.database.greendao.DaoSession;
import com.hd.patrolsdk.database.greendao.PermitThroughDBDao;
import com.hd.patrolsdk.database.model.PermitThroughDB;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class PermitThroughManager extends BaseDaoAction<PermitThroughDB, PermitThroughDBDao> {
    /**
     * Caps each of the two list queries at 100 rows.
     */
    private static final int QUERY_COUNT_LIMIT = 100;

    public static PermitThroughManager get() {
        return Factory.INSTANCE.get();
    }

    private static class Factory {
        private static final AtomicReference<PermitThroughManager> INSTANCE = new AtomicReference<>(new PermitThroughManager());
    }

    @Override
    protected QueryBuilder<PermitThroughDB> getQueryBuilder() {
        PermitThroughDBDao entityDao = getEntityDao();
        return entityDao != null ? entityDao.queryBuilder() : null;
    }

    @Override
    protected PermitThroughDBDao getEntityDao() {
        DaoSession session = getDaoSession();
        return session != null ? session.getPermitThroughDBDao() : null;
    }

    @Override
    protected DaoSession getDaoSession() {
        return DatabaseManager.get().getUserDaoSession();
    }

    @Override
    public void cleanRecord() {
        QueryBuilder<PermitThroughDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return;
        long current = System.currentTimeMillis();
        // The cutoff is 30 days before now in milliseconds and is passed to the OpenTime condition
        // as its decimal string. Matching rows are deleted without detaching loaded entities.
        long before = current - DateUtils.DAY_IN_MILLIS * 30;
        DeleteQuery<PermitThroughDB> deleteQuery = queryBuilder
                .where(PermitThroughDBDao.Properties.OpenTime.lt(Long.toString(before)))
                .buildDelete();
        if (deleteQuery == null) return;
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 查询通行记录列表
     *
     * @return 通行记录列表
     */
    public List<PermitThroughDB> queryPermitThroughList() {
        QueryBuilder<PermitThroughDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        // Returns the 100 rows with the largest OpenTime, newest first; older rows cannot be
        // reached through this method.
        return queryBuilder
                .limit(QUERY_COUNT_LIMIT)
                .orderDesc(PermitThroughDBDao.Properties.OpenTime)
                .list();
    }

    /**
     * 查询未上传的通行记录列表
     *
     * @return 未上传的通行记录列表
     */
    public List<PermitThroughDB> queryNoUploadPermitThroughList() {
        QueryBuilder<PermitThroughDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return new ArrayList<>();
        // Returns up to 100 records with IsUpload false, in no set order. When more than 100 are
        // pending, the rest need later calls.
        return queryBuilder
                .limit(QUERY_COUNT_LIMIT)
                .where(PermitThroughDBDao.Properties.IsUpload.eq(false))
                .list();
    }

    public PermitThroughDB queryLatestPermitThroughDB() {
        QueryBuilder<PermitThroughDB> builder = getQueryBuilder();
        if (builder == null) return null;
        // Loads every record in OpenTime descending order and returns the first, or null if there
        // are no rows or no session.
        List<PermitThroughDB> permitThroughDBS = builder.orderDesc(PermitThroughDBDao.Properties.OpenTime).list();
        if (permitThroughDBS == null || permitThroughDBS.isEmpty()) return null;
        return permitThroughDBS.get(0);
    }

    /**
     * 插入单条通行记录
     *
     * @param permitThroughDB 通行记录
     * @return id == -1 表示插入失败
     */
    public long insertPermitThrough(PermitThroughDB permitThroughDB) {
        // A null record returns -1 without touching the database; otherwise the value from
        // insertOrReplace is returned as is.
        if (permitThroughDB == null) return -1;
        return insertOrReplace(permitThroughDB);
    }

    public void insertPermitThroughList(List<PermitThroughDB> permitThroughDBS) {
        insertOrReplaceInTx(permitThroughDBS);
    }

    public PermitThroughDB getPermitThroughDB(String visitorUuid) {
        // A null or empty UUID returns null; when several rows match, only the first is returned.
        if (TextUtils.isEmpty(visitorUuid)) return null;
        QueryBuilder<PermitThroughDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) return null;
        List<PermitThroughDB> list = queryBuilder.where(PermitThroughDBDao.Properties.VisitorUuid.eq(visitorUuid)).list();
        if (list == null || list.isEmpty()) return null;
        return list.get(0);
    }

    public void deletePermitThroughDB(String visitorUuid) {
        // Deletes at most one row, the one getPermitThroughDB finds. No match or no session makes
        // this a silent no-op.
        PermitThroughDB throughDB = getPermitThroughDB(visitorUuid);
        DaoSession session = getDaoSession();
        if (session == null || throughDB == null) return;
        session.delete(throughDB);
    }

}
