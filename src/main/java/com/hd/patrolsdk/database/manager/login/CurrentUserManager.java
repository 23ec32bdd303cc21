/*
 * Keeps the logged-in user as the single CurrentUserDB row of the user database. Every access goes
 * through DatabaseManager's current user session, so before openUserDB or after
 * clearUserDaoSession there is no DAO: reads return null and deleteAll does nothing.
 */
package com.hd.patrolsdk.database.manager.login;

import com.hd.patrolsdk.database.action.BaseDaoAction;
import com.hd.patrolsdk.database.greendao.CurrentUserDBDao;
import com.hd.patrolsdk.database.greendao.DaoSession;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 当前登录用户: one row in the per-user database, replaced at each login and deleted at logout.
 */
public class CurrentUserManager extends BaseDaoAction<CurrentUserDB, CurrentUserDBDao> {

    public static CurrentUserManager get() {
        return Factory.INSTANCE.get();
    }

    private static class Factory {
        /**
         * The one instance is created when Factory is first used, and get() always returns that
         * same object.
         */
        private static final AtomicReference<CurrentUserManager> INSTANCE = new AtomicReference<>(new CurrentUserManager());
    }

    @Override
    protected QueryBuilder<CurrentUserDB> getQueryBuilder() {
        final CurrentUserDBDao dao = getEntityDao();
        return (dao != null) ? dao.queryBuilder() : null;
    }

    @Override
    protected CurrentUserDBDao getEntityDao() {
        final DaoSession session = getDaoSession();
        return (session != null) ? session.getCurrentUserDBDao() : null;
    }

    @Override
    protected DaoSession getDaoSession() {
        return DatabaseManager.get().getUserDaoSession();
    }

    /**
     * 保存当前用户, 只保留一条
     */
    public long insertCurrentUser(CurrentUserDB currentUserDB) {
        // Deleting first means that after this call the table holds only the new user, which is
        // the row getCurrentUser returns.
        deleteAll();
        return insertOrReplace(currentUserDB);
    }

    /**
     * 获取当前用户, 未登录时为 null
     */
    public CurrentUserDB getCurrentUser() {
        QueryBuilder<CurrentUserDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) {
            return null;
        }
        // limit(1) reads a single row; an empty table gives null rather than an exception.
        List<CurrentUserDB> result = queryBuilder.limit(1).list();
        return (result != null && !result.isEmpty()) ? result.get(0) : null;
    }

    public void deleteAll() {
        final CurrentUserDBDao dao = getEntityDao();
        if (dao != null) {
            dao.deleteAll();
        }
    }
}
