/*
 * Keeps one process-wide pair of greenDAO sessions: the base one, opened once by initBaseDB and
 * kept, and the user one, which openUserDB replaces after closing any earlier user database. Both
 * getters return null before the matching open call, and the user getter again after
 * clearUserDaoSession, so callers must check for null.
 */
package com.hd.patrolsdk.database.manager;

import android.content.Context;

import com.hd.patrolsdk.database.greendao.DaoMaster;
import com.hd.patrolsdk.database.greendao.DaoSession;
import com.hd.patrolsdk.database.manager.DbHelper.MyOpenHelper;

/**
 * Holds the two database sessions: the base database (users, problems, calls), opened once at start,
 * and the per-user database (current user, patrol tasks and points, passes), opened at each login.
 */
public class DatabaseManager {
    private static final String BASE_DB_NAME = "patrol_base.db";
    private static final String USER_DB_PREFIX = "patrol_user_";

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DaoSession baseDaoSession;
    private DaoSession userDaoSession;
    private MyOpenHelper userHelper;

    public static DatabaseManager get() {
        return INSTANCE;
    }

    public synchronized void initBaseDB(Context context) {
        // Repeat calls return at once, so the base database is opened only once per process.
        if (baseDaoSession != null) return;
        MyOpenHelper helper = new MyOpenHelper(context.getApplicationContext(), BASE_DB_NAME, null);
        baseDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public synchronized void openUserDB(Context context, String userId) {
        // Closes the previous user's session and database first, so switching users never leaves
        // two user databases open.
        clearUserDaoSession();
        // Each user gets a separate file: userId "1024" opens "patrol_user_1024.db", and a null
        // userId gives "patrol_user_null.db".
        userHelper = new MyOpenHelper(context.getApplicationContext(), USER_DB_PREFIX + userId + ".db", null);
        userDaoSession = new DaoMaster(userHelper.getWritableDb()).newSession();
    }

    public synchronized void clearUserDaoSession() {
        if (userDaoSession != null) {
            userDaoSession.clear();
            userDaoSession = null;
        }
        if (userHelper != null) {
            userHelper.close();
            userHelper = null;
        }
    }

    public DaoSession getBaseDaoSession() {
        return baseDaoSession;
    }

    public DaoSession getUserDaoSession() {
        return userDaoSession;
    }
}
