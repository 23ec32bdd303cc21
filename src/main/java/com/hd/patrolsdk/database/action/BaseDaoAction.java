/*
 * Gives each manager the same null-guarded write operations over a greenDAO DAO with Long keys.
 * The subclass supplies the DAO, the session and a query builder. Every method fetches the DAO
 * afresh on each call before writing.
 */
package com.hd.patrolsdk.database.action;

import com.hd.patrolsdk.database.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Common write actions of the managers. Each manager names its DAO and the session (base or per-user
 * database) it lives in; with no open session every action does nothing and insertOrReplace returns -1.
 */
public abstract class BaseDaoAction<T, D extends AbstractDao<T, Long>> {

    protected abstract QueryBuilder<T> getQueryBuilder();

    protected abstract D getEntityDao();

    protected abstract DaoSession getDaoSession();

    /**
     * 插入或替换, 返回行id
     */
    public long insertOrReplace(T entity) {
        D dao = getEntityDao();
        // Returns -1 for a missing DAO or entity; otherwise it returns the row id the DAO reports.
        if (dao == null || entity == null) return -1;
        return dao.insertOrReplace(entity);
    }

    public void insertOrReplaceInTx(List<T> entities) {
        D dao = getEntityDao();
        // An empty list is skipped as well as a null one, so no transaction is opened for nothing.
        if (dao == null || entities == null || entities.isEmpty()) return;
        dao.insertOrReplaceInTx(entities);
    }

    public void update(T entity) {
        D dao = getEntityDao();
        if (dao == null || entity == null) return;
        dao.update(entity);
    }

    public void deleteByKey(Long key) {
        D dao = getEntityDao();
        if (dao == null || key == null) return;
        dao.deleteByKey(key);
    }

    public void deleteByKeyAsync(final Long key) {
        final D dao = getEntityDao();
        DaoSession session = getDaoSession();
        if (dao == null || session == null || key == null) return;
        // The delete runs later inside a transaction on greenDAO's async session, so this method
        // returns before the row is gone. The DAO captured above is the one that performs the
        // delete.
        session.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                dao.deleteByKey(key);
            }
        });
    }

    /**
     * 清理过期数据, 默认不清理
     */
    public void cleanRecord() {
    }
}
