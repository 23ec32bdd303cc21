/*
 * Exercises the database managers against a fresh base database and a per-user database for "u1",
 * both opened before each test. Tasks, points, passes and the current user go through the user
 * session, which the test closes after each run. Users and recent calls go through the base
 * database. Each test writes rows through one manager and reads them back through its query
 * methods, checking order, filtering, replacement and cleanup.
 */
package com.hd.patrolsdk.database.manager;

import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.manager.login.UserManager;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.database.model.PermitThroughDB;
import com.hd.patrolsdk.database.model.contracts.RecentCallDB;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Before
    public void open() {
        DatabaseManager.get().initBaseDB(RuntimeEnvironment.getApplication());
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "u1");
    }

    @After
    public void close() {
        // Clearing the user session after each test means the next test reopens "u1" without any
        // leftover session.
        DatabaseManager.get().clearUserDaoSession();
    }

    /**
     * Builds a point with only its task id, point id, route order and result type set, which are
     * the fields these tests read.
     */
    private static PatrolPointDB point(String taskId, String pointId, int orderNo, String resultType) {
        PatrolPointDB p = new PatrolPointDB();
        p.setTaskId(taskId);
        p.setTaskPointId(pointId);
        p.setOrderNo(orderNo);
        p.setResultType(resultType);
        return p;
    }

    @Test
    public void taskKeepsItsPointsInRouteOrder() {
        long now = System.currentTimeMillis();
        assertNotNull(PatrolTaskManager.get().insertPatrolTask(now, "dev", "u1", "t1", "night", "2",
                now, now + DAY, "", 0, 1, 0));
        // Points are inserted out of route order, and one belongs to t2. The task must list only
        // t1's two points, sorted so that p1 (orderNo 1) comes before p2 (orderNo 2).
        PatrolPointManager.get().insertPatrolPointList(Arrays.asList(point("t1", "p2", 2, "2"),
                point("t1", "p1", 1, "1"), point("t2", "p9", 1, "0")));

        PatrolTaskDB task = PatrolTaskManager.get().getPatrolTask("t1");
        assertEquals("night", task.getTaskName());
        List<PatrolPointDB> points = task.getPatrolPointList();
        assertEquals(2, points.size());
        assertEquals("p1", points.get(0).getTaskPointId());
        // Of t1's points, with result types "1" and "2", exactly one counts as an exception. Both
        // hasExceptionPoint and the list of size 1 agree on this.
        assertTrue(PatrolTaskManager.get().hasExceptionPoint(task));
        assertEquals(1, PatrolPointManager.get().getExceptionPatrolPointList("t1").size());
        assertEquals(1, PatrolTaskManager.get().getExcutingPatrolTask().size());
        // The two upload checks give opposite answers on the same single task, so they do not test
        // the same condition.
        assertTrue(PatrolTaskManager.get().isAllTaskNeedUpload());
        assertFalse(PatrolTaskManager.get().isTaskNeedUpload());
    }

    @Test
    public void cleanRecordDropsOnlyTasksOlderThanThirtyDays() {
        long now = System.currentTimeMillis();
        PatrolTaskManager.get().insertPatrolTask(now, "dev", "u1", "new", "a", "3", now, now, "", 0, 0, 0);
        // Both tasks have the same insert time. Only the seventh argument differs: 40 days back
        // versus now. cleanRecord drops the task whose value is older than 30 days and keeps the
        // other.
        PatrolTaskManager.get().insertPatrolTask(now, "dev", "u1", "old", "b", "3", now - 40 * DAY, now, "", 0, 0, 0);
        PatrolTaskManager.get().cleanRecord();
        assertNotNull(PatrolTaskManager.get().getPatrolTask("new"));
        assertNull(PatrolTaskManager.get().getPatrolTask("old"));
    }

    @Test
    public void passesComeNewestFirstAndOneUserAtATime() {
        // Creates v0, v1 and v2 with open times 0, 1000 and 2000. Only v1 is marked uploaded.
        for (int i = 0; i < 3; i++) {
            PermitThroughDB pass = new PermitThroughDB();
            pass.setVisitorUuid("v" + i);
            pass.setOpenTime(1000L * i);
            pass.setIsUpload(i == 1);
            PermitThroughManager.get().insertPermitThrough(pass);
        }
        // The latest pass by open time is v2, at 2000. The passes not yet uploaded are v0 and v2,
        // which gives 2.
        assertEquals("v2", PermitThroughManager.get().queryLatestPermitThroughDB().getVisitorUuid());
        assertEquals(2, PermitThroughManager.get().queryNoUploadPermitThroughList().size());
        PermitThroughManager.get().deletePermitThroughDB("v2");
        assertNull(PermitThroughManager.get().getPermitThroughDB("v2"));

        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok", "u1", "zhang", null, null,
                null, null, null, null, 0L));
        // A second insert for the same user "u1" with a new token. getCurrentUser then returns the
        // later token, tok2.
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok2", "u1", "zhang", null, null,
                null, null, null, null, 0L));
        assertEquals("tok2", CurrentUserManager.get().getCurrentUser().getToken());
        // After the user session is cleared, both the current user and the passes read as absent
        // or empty.
        DatabaseManager.get().clearUserDaoSession();
        assertNull(CurrentUserManager.get().getCurrentUser());
        assertTrue(PermitThroughManager.get().queryPermitThroughList().isEmpty());
    }

    @Test
    public void baseDatabaseKeepsUsersAndCalls() {
        // Users are looked up by account name. An account that was never inserted, "wang", returns
        // null.
        UserManager.get().insertUser(null, "li", "pw", "tok", "Li", null, null, null, null, null, null,
                null, null, null, null, null);
        assertEquals("tok", UserManager.get().getUser("li").getToken());
        assertNull(UserManager.get().getUser("wang"));

        RecentCallDB call = new RecentCallDB(null, "c1", 100L, RecentCallDB.CALL_IN);
        // Both writes use uuid c1 and both report true. The second replaces the first rather than
        // adding a row, leaving date 200 and CALL_OUT.
        assertTrue(RecentCallManager.get().updateCallRecord(call));
        RecentCallDB again = new RecentCallDB(null, "c1", 200L, RecentCallDB.CALL_OUT);
        assertTrue(RecentCallManager.get().updateCallRecord(again));
        // Only c1's rows are counted, so any other calls in the list cannot affect the check that
        // exactly one remains.
        int found = 0;
        for (RecentCallDB c : RecentCallManager.get().getAllRecentCall()) {
            if ("c1".equals(c.getUuid())) {
                found++;
                assertEquals(200L, c.callDate);
                assertEquals(RecentCallDB.CALL_OUT, c.callType);
            }
        }
        assertEquals(1, found);
    }
}
