/*
 * Persists UserDB login records and finds them by user name, through one instance created when
 * get() first runs. On each call, the DAO and query builder are fetched from DatabaseManager's
 * base session. When that session is missing they become null, and getUser then returns null.
 * Inserts and updates delegate to the inherited insertOrReplace and update.
 */
package com.hd.patrolsdk.database.manager.login;

import com.hd.patrolsdk.database.action.BaseDaoAction;
import com.hd.patrolsdk.database.greendao.DaoSession;
import com.hd.patrolsdk.database.greendao.UserDBDao;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.model.login.UserDB;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.greendao.query.QueryBuilder;

public class UserManager extends BaseDaoAction<UserDB, UserDBDao> {

    public static UserManager get() {
        return Factory.INSTANCE.get();
    }

    /**
     * The holder defers building the UserManager until get() first touches Factory, and the class
     * initialisation runs once.
     */
    private static class Factory {
        private static final AtomicReference<UserManager> INSTANCE = new AtomicReference<>(new UserManager());
    }

    @Override
    protected QueryBuilder<UserDB> getQueryBuilder() {
        final UserDBDao dao = getEntityDao();
        return (dao != null) ? dao.queryBuilder() : null;
    }

    @Override
    protected UserDBDao getEntityDao() {
        final DaoSession session = getDaoSession();
        return (session != null) ? session.getUserDBDao() : null;
    }

    @Override
    protected DaoSession getDaoSession() {
        return DatabaseManager.get().getBaseDaoSession();
    }


    /**
     * 插入新数据
     */
    public long insertUser(Long id, String username, String password,String token,String realName,String phone, String email,String avatar,
                           String department,String position,String companyId,String companyName,String province,String city,
                           String address,String remark) {
        // Builds the entity positionally, so argument order must match UserDB's constructor;
        // swapping two String fields would compile but store wrong data.
        return insertOrReplace(new UserDB(id, username, password,token,realName,phone,email,avatar,department,
                position,companyId,companyName,province,city,address,remark));
    }

    /**
     * 插入新数据
     */
    public long insertUser(UserDB userDB) {
        return insertOrReplace(userDB);
    }

    /**
     * 更新数据
     */
    public void updateUser(UserDB userDB) {
        update(userDB);
    }


    /**
     * 通过用户名查询用户
     * */
    public UserDB getUser(String username){
        // A null name returns null before any query is built.
        if (username == null){
            return null;
        }
        QueryBuilder<UserDB> queryBuilder = getQueryBuilder();
        if (queryBuilder == null) {
            return null;
        }
        List<UserDB> result = queryBuilder.where(UserDBDao.Properties.UserName.eq(username)).list();
        // If several rows share the user name, the first in the list is returned; no ordering is
        // set, so which row comes first is not fixed.
        return (result != null && !result.isEmpty()) ? result.get(0) : null;
    }

}
