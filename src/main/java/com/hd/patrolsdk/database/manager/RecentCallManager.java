/*
 * Keeps the recent-call log as RecentCallDB rows behind a lazily created singleton. New calls are
 * either written directly or merged by updateCallRecord into the newest row with the same Uuid.
 * cleanRecord prunes rows whose CallDate falls before a thirty-day cutoff. The DAO and builders
 * all come from DatabaseManager's base session, and only cleanRecord checks that the builder
 * exists.
 */
package com.hd.patrolsdk.database.manager;

import com.hd.patrolsdk.database.action.BaseDaoAction;
import com.hd.patrolsdk.database.greendao.DaoSession;
import com.hd.patrolsdk.database.greendao.RecentCallDBDao;
import com.hd.patrolsdk.database.model.contracts.RecentCallDB;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class RecentCallManager extends BaseDaoAction<RecentCallDB, RecentCallDBDao> {
    private static class Factory {
        /**
         * 静态单例
         */
        private static final AtomicReference<RecentCallManager> INSTANCE = new AtomicReference<>(new RecentCallManager());
    }

    @Override
    protected QueryBuilder<RecentCallDB> getQueryBuilder() {
        final RecentCallDBDao entityDao = getEntityDao();
        return (entityDao != null) ? entityDao.queryBuilder() : null;
    }

    @Override
    protected RecentCallDBDao getEntityDao() {
        final DaoSession daoSession = getDaoSession();
        return (daoSession != null) ? daoSession.getRecentCallDBDao() : null;
    }

    @Override
    protected DaoSession getDaoSession() {
        return DatabaseManager.get().getBaseDaoSession();
    }

    /**
     * 清理三十天之前的数据
     */
    @Override
    public void cleanRecord() {
        final QueryBuilder<RecentCallDB> queryBuilder = this.getQueryBuilder();
        if (queryBuilder == null) {
            return;
        }
        // 30L forces long arithmetic: 30*24*3600*1000 = 2,592,000,000 ms, which exceeds
        // Integer.MAX_VALUE and would overflow as int. CallDate must hold epoch milliseconds for
        // this cutoff to mean thirty days.
        final long thirtyDay = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        final DeleteQuery<RecentCallDB> dodo =
                queryBuilder.where(RecentCallDBDao.Properties.CallDate.lt(thirtyDay)).buildDelete();
        if (dodo != null) {
            // Rows are deleted in SQL without detaching them from the DAO identity scope, so
            // entities already loaded can still be served from that cache.
            dodo.executeDeleteWithoutDetachingEntities();
        }
    }

    public static RecentCallManager get() {
        return Factory.INSTANCE.get();
    }

    /**
     * 插入新记录
     */
    public long insertCallRecord(RecentCallDB callData) {
        // Unlike updateCallRecord, this does no Uuid lookup; it writes straight through the DAO by
        // the entity key.
        return this.getEntityDao().insertOrReplace(callData);
    }

    /**
     * 更新可能存在的数据
     * 时间在于接听或呼出时间，类型为呼入或呼出
     * Boolean表示是否成功
     */
    public boolean updateCallRecord(RecentCallDB callData) {
        if (callData == null) {
            return false;
        }
        // Ordering by CallDate descending makes get(0) the most recent row for this Uuid when
        // several exist.
        final List<RecentCallDB> recentCallList =
                this.getQueryBuilder()
                        .orderDesc(RecentCallDBDao.Properties.CallDate)
                        .where(RecentCallDBDao.Properties.Uuid.eq(callData.getUuid())).list();
        // 更新数据
        if (recentCallList != null && !recentCallList.isEmpty()) {
            final RecentCallDB record = recentCallList.get(0);
            record.callDate = callData.callDate;
            // Only CALL_IN or CALL_OUT overwrite the stored type. Any other value keeps the
            // previous type, while the date is still updated.
            if ((callData.callType == RecentCallDB.CALL_IN)
                    || (callData.callType == RecentCallDB.CALL_OUT)) {
                record.callType = callData.callType;
            }
            this.getEntityDao().update(record);
            return true;
        } else {
            // 插入新数据
            final long resultId = this.getEntityDao().insert(callData);
            return resultId >= 0;
        }
    }

    /**
     * 获取全部的记录，未排序
     */
    public List<RecentCallDB> getAllRecentCall() {
        return this.getQueryBuilder().list();
    }

}
