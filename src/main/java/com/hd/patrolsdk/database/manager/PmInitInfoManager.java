/*
 * Saves a single text value as a PmInitInfoDB row in the current user's database, through the
 * session, DAO and query-builder chain of BaseDaoAction. No get() accessor is declared here, so an
 * instance has to be created before calling insertPminitInfo.
 */
package com.hd.patrolsdk.database.manager;

import com.hd.patrolsdk.database.action.BaseDaoAction;
import com.hd.patrolsdk.database.greendao.DaoSession;
import com.hd.patrolsdk.database.greendao.PmInitInfoDBDao;
import com.hd.patrolsdk.database.model.pm.PmInitInfoDB;

import org.greenrobot.greendao.query.QueryBuilder;

public class PmInitInfoManager extends BaseDaoAction<PmInitInfoDB, PmInitInfoDBDao> {

    @Override
    protected QueryBuilder<PmInitInfoDB> getQueryBuilder() {
        PmInitInfoDBDao entityDao = getEntityDao();
        return entityDao != null ? entityDao.queryBuilder() : null;
    }

    @Override
    protected PmInitInfoDBDao getEntityDao() {
        DaoSession session = getDaoSession();
        return session != null ? session.getPmInitInfoDBDao() : null;
    }

    @Override
    protected DaoSession getDaoSession() {
        return DatabaseManager.get().getUserDaoSession();
    }


    public void insertPminitInfo(String info) {
        if (info == null) return;
        // Null info is ignored, and the id is left null so the database assigns the key.
        PmInitInfoDB pmInitInfoDB = new PmInitInfoDB(null,info);
        insertOrReplace(pmInitInfoDB);
    }
}
