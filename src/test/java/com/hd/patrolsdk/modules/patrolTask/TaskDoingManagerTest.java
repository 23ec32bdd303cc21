/*
 * Drives the patrol manager directly, without its screen. setUp uses reflection to put a running
 * task with one point into the manager's fields. Each test then hands in a card read or a location
 * fix and checks whether that point got a sign time; a point is unsigned while getPointTime() is
 * 0. The manager comes from getInstance(), so setUp rewrites its fields before every test instead
 * of relying on what the last test left.
 */
package com.hd.patrolsdk.modules.patrolTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.entity.LocationData;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.eventbus.NfcEventBus;
import com.hd.patrolsdk.utils.app.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The card a reader hands in signs the current point of the running task only when its number
 * matches the point's card.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDoingManagerTest {

    private TaskDoingManager manager;
    private PatrolPointDB point;
    private PatrolTaskDB task;

    @Before
    public void setUp() throws Exception {
        // ApplicationProxy's static appInstance and Utils are both given the Robolectric
        // application before the manager is fetched.
        Application app = RuntimeEnvironment.getApplication();
        set(ApplicationProxy.class, null, "appInstance", app);
        Utils.init(app);
        // Every data source given to Robolectric's media player gets a 100 ms length and no
        // preparation delay, so any player the manager builds can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        manager = TaskDoingManager.getInstance();

        point = new PatrolPointDB();
        point.setTaskPointId("p1");
        point.setCardNumber("04A1B2C3");
        point.setResultType("0");
        List<PatrolPointDB> points = new ArrayList<>();
        points.add(point);
        task = new PatrolTaskDB();
        task.setTaskId("t1");
        // Status "2" is the state treated as running. Starting an hour ago means the task has
        // begun, which the location test shows is required.
        task.setTaskStatus("2");
        task.setStartTime(System.currentTimeMillis() - 3600_000L);
        set(PatrolTaskDB.class, task, "patrolPointList", points);

        set(TaskDoingManager.class, manager, "mPatrolTaskDB", task);
        set(TaskDoingManager.class, manager, "taskState", "2");
        set(TaskDoingManager.class, manager, "currentPosition", 0);
    }

    /**
     * Writes a field that may be private; a null target writes a static field.
     */
    private static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    @Test
    public void matchingCardSignsCurrentPoint_otherCardDoesNot() {
        // FFFFFFFF differs from the point's card, so the point keeps its 0 sign time.
        manager.onNfcEventBusEvent(new NfcEventBus("FFFFFFFF"));
        assertEquals(0L, point.getPointTime());

        // The point's own number in lower case still signs it, so the comparison ignores case, and
        // the sign is flagged as made by NFC.
        manager.onNfcEventBusEvent(new NfcEventBus("04a1b2c3"));
        assertTrue(point.getPointTime() > 0);
        assertTrue(point.getIsNFC());
    }

    @Test
    public void fixAtAPointWithoutCardSignsItOnceTheTaskHasBegun() {
        // With no card number the point can only be signed by position; the fix below equals its
        // coordinates, within its precision of 20.
        point.setCardNumber(null);
        point.setLatitude(30.5);
        point.setLongitude(114.3);
        point.setGpsPrecision(20);
        LocationData here = new LocationData();
        here.setLatitude(30.5);
        here.setLongitude(114.3);
        // A start an hour ahead means the task has not begun, so a matching fix changes nothing.
        task.setStartTime(System.currentTimeMillis() + 3600_000L);
        manager.locCallback(here);
        assertEquals(0L, point.getPointTime());

        task.setStartTime(System.currentTimeMillis() - 3600_000L);
        manager.locCallback(here);
        assertTrue(point.getPointTime() > 0);
    }

    @Test
    public void cardIsIgnoredWhenTaskIsNotRunning() throws Exception {
        set(TaskDoingManager.class, manager, "taskState", "1");
        // With task state "1" instead of "2", even the matching card is not taken.
        manager.onNfcEventBusEvent(new NfcEventBus("04A1B2C3"));
        assertEquals(0L, point.getPointTime());
    }
}
