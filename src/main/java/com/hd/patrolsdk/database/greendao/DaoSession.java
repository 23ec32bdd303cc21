/*
 * Holds one DAO per entity type for a single greenDAO session over one database. The constructor
 * copies each registered DaoConfig, gives the copy this session's identity scope, builds the DAO
 * on it and registers the DAO under its entity class. As a result, both the typed getters and the
 * generic session methods reach the same DAO instance. clear empties every identity scope, so
 * later reads come from the database rather than from cached objects.
 */
package com.hd.patrolsdk.database.greendao;

import java.util.Map;

import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.database.model.PermitThroughDB;
import com.hd.patrolsdk.database.model.contracts.RecentCallDB;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.database.model.login.UserDB;
import com.hd.patrolsdk.database.model.pm.PmInitInfoDB;
import com.hd.patrolsdk.database.model.problem.ProblemDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the shared configurations; each one carries this session's identity
     * scope.
     */
    private final DaoConfig currentUserDBDaoConfig;
    private final DaoConfig userDBDaoConfig;
    private final DaoConfig pmInitInfoDBDaoConfig;
    private final DaoConfig recentCallDBDaoConfig;
    private final DaoConfig problemDBDaoConfig;
    private final DaoConfig patrolPointDBDaoConfig;
    private final DaoConfig patrolTaskDBDaoConfig;
    private final DaoConfig permitThroughDBDaoConfig;

    /**
     * Created once in the constructor and returned by the getters for the whole life of the
     * session.
     */
    private final CurrentUserDBDao currentUserDBDao;
    private final UserDBDao userDBDao;
    private final PmInitInfoDBDao pmInitInfoDBDao;
    private final RecentCallDBDao recentCallDBDao;
    private final ProblemDBDao problemDBDao;
    private final PatrolPointDBDao patrolPointDBDao;
    private final PatrolTaskDBDao patrolTaskDBDao;
    private final PermitThroughDBDao permitThroughDBDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning makes the identity scope set on the next line belong to this session alone
        // rather than to the shared config. The map must hold an entry for every DAO class, as
        // DaoMaster's constructor registers them.
        currentUserDBDaoConfig = daoConfigMap.get(CurrentUserDBDao.class).clone();
        currentUserDBDaoConfig.initIdentityScope(type);

        userDBDaoConfig = daoConfigMap.get(UserDBDao.class).clone();
        userDBDaoConfig.initIdentityScope(type);

        pmInitInfoDBDaoConfig = daoConfigMap.get(PmInitInfoDBDao.class).clone();
        pmInitInfoDBDaoConfig.initIdentityScope(type);

        recentCallDBDaoConfig = daoConfigMap.get(RecentCallDBDao.class).clone();
        recentCallDBDaoConfig.initIdentityScope(type);

        problemDBDaoConfig = daoConfigMap.get(ProblemDBDao.class).clone();
        problemDBDaoConfig.initIdentityScope(type);

        patrolPointDBDaoConfig = daoConfigMap.get(PatrolPointDBDao.class).clone();
        patrolPointDBDaoConfig.initIdentityScope(type);

        patrolTaskDBDaoConfig = daoConfigMap.get(PatrolTaskDBDao.class).clone();
        patrolTaskDBDaoConfig.initIdentityScope(type);

        permitThroughDBDaoConfig = daoConfigMap.get(PermitThroughDBDao.class).clone();
        permitThroughDBDaoConfig.initIdentityScope(type);

        // Each DAO gets its own config copy plus this session, so any relation it resolves goes
        // through the same session.
        currentUserDBDao = new CurrentUserDBDao(currentUserDBDaoConfig, this);
        userDBDao = new UserDBDao(userDBDaoConfig, this);
        pmInitInfoDBDao = new PmInitInfoDBDao(pmInitInfoDBDaoConfig, this);
        recentCallDBDao = new RecentCallDBDao(recentCallDBDaoConfig, this);
        problemDBDao = new ProblemDBDao(problemDBDaoConfig, this);
        patrolPointDBDao = new PatrolPointDBDao(patrolPointDBDaoConfig, this);
        patrolTaskDBDao = new PatrolTaskDBDao(patrolTaskDBDaoConfig, this);
        permitThroughDBDao = new PermitThroughDBDao(permitThroughDBDaoConfig, this);

        // Maps each entity class to its DAO, so generic session calls such as insert, update,
        // delete and load can find the right DAO from an entity's class.
        registerDao(CurrentUserDB.class, currentUserDBDao);
        registerDao(UserDB.class, userDBDao);
        registerDao(PmInitInfoDB.class, pmInitInfoDBDao);
        registerDao(RecentCallDB.class, recentCallDBDao);
        registerDao(ProblemDB.class, problemDBDao);
        registerDao(PatrolPointDB.class, patrolPointDBDao);
        registerDao(PatrolTaskDB.class, patrolTaskDBDao);
        registerDao(PermitThroughDB.class, permitThroughDBDao);
    }

    /**
     * Drops cached entities only and leaves database rows untouched. Objects already handed out
     * are no longer the ones returned by later loads.
     */
    public void clear() {
        currentUserDBDaoConfig.clearIdentityScope();
        userDBDaoConfig.clearIdentityScope();
        pmInitInfoDBDaoConfig.clearIdentityScope();
        recentCallDBDaoConfig.clearIdentityScope();
        problemDBDaoConfig.clearIdentityScope();
        patrolPointDBDaoConfig.clearIdentityScope();
        patrolTaskDBDaoConfig.clearIdentityScope();
        permitThroughDBDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, which is never null.
     */
    public CurrentUserDBDao getCurrentUserDBDao() {
        return currentUserDBDao;
    }

    public UserDBDao getUserDBDao() {
        return userDBDao;
    }

    public PmInitInfoDBDao getPmInitInfoDBDao() {
        return pmInitInfoDBDao;
    }

    public RecentCallDBDao getRecentCallDBDao() {
        return recentCallDBDao;
    }

    public ProblemDBDao getProblemDBDao() {
        return problemDBDao;
    }

    public PatrolPointDBDao getPatrolPointDBDao() {
        return patrolPointDBDao;
    }

    public PatrolTaskDBDao getPatrolTaskDBDao() {
        return patrolTaskDBDao;
    }

    public PermitThroughDBDao getPermitThroughDBDao() {
        return permitThroughDBDao;
    }

}
