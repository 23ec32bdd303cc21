/*
 * Stores and queries ProblemDB rows through one shared instance. Each query method walks the chain
 * getDaoSession, getEntityDao, getQueryBuilder. When DatabaseManager has no base session, that
 * chain yields a null builder and the method returns null instead of a list. Inserts go through
 * the inherited insertOrReplace. Lookups filter by source, by source plus type, or by a title
 * substring.
 */
package com.hd.patrolsdk.database.manager;

import com.hd.patrolsdk.database.action.BaseDaoAction;
import com.hd.patrolsdk.database.greendao.DaoSession;
import com.hd.patrolsdk.database.greendao.ProblemDBDao;
import com.hd.patrolsdk.database.model.problem.ProblemDB;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 存储问题问题答案数据的管理类
 */
public class ProblemManager extends BaseDaoAction<ProblemDB, ProblemDBDao> {
    /**
     * The holder class is initialised on the first get() call, so the instance is created lazily
     * and once per class loader; the shown code never reassigns the AtomicReference.
     */
    private static class Factory {
        /**
         * 静态单例
         */
        private static final AtomicReference<ProblemManager> INSTANCE = new AtomicReference<>(new ProblemManager());
    }

    @Override
    protected QueryBuilder<ProblemDB> getQueryBuilder() {
        final ProblemDBDao dao = getEntityDao();
        return (dao != null) ? dao.queryBuilder() : null;
    }

    @Override
    protected ProblemDBDao getEntityDao() {
        final DaoSession session = getDaoSession();
        return (session != null) ? session.getProblemDBDao() : null;
    }

    @Override
    protected DaoSession getDaoSession() {
        return DatabaseManager.get().getBaseDaoSession();
    }

    public static ProblemManager get() {
        return Factory.INSTANCE.get();
    }

    public long insertQuestion(Long id, String source, String type,String pictureUrl,String content,String problemId,boolean result){
        // Two constructor arguments are fixed at -1, so this overload cannot set them; callers
        // needing those fields pass a ready ProblemDB instead.
        return insertOrReplace(new ProblemDB(id, source, type, -1,pictureUrl, -1,content, problemId, result));
    }


    public long insertQuestion(ProblemDB question){
        return insertOrReplace(question);
    }


    /**
     * 清理数据
     */
    @Override
    public void cleanRecord() {
        this.getEntityDao().deleteAll();
    }

    public List<ProblemDB> getProblemList(){
        QueryBuilder<ProblemDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) {
            return null;
        }
        return queryBuilder.list();
    }

    public List<ProblemDB> getProblemListBySource(String source){
        QueryBuilder<ProblemDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) {
            return null;
        }
        return queryBuilder.where(ProblemDBDao.Properties.Source.eq(source)).list();
    }

    public List<ProblemDB> getProblemListByType(String source,String type){
        QueryBuilder<ProblemDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) {
            return null;
        }
        // Both conditions passed to where are combined with AND, so a row must match the source
        // and the type.
        return queryBuilder.where(ProblemDBDao.Properties.Source.eq(source),ProblemDBDao.Properties.Type.eq(type)).list();
    }

    // 标题中包含关键字的问题
    public List<ProblemDB> getProblemListByKeyword(String source){
        QueryBuilder<ProblemDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) {
            return null;
        }
        // The parameter is matched against Title, not Source. Wrapping it in % makes a substring
        // LIKE, so "pump" matches "Old pump valve". Any % or _ in the input also acts as a
        // wildcard.
        return queryBuilder.where(ProblemDBDao.Properties.Title.like("%" + source+"%")).list();
    }

}
