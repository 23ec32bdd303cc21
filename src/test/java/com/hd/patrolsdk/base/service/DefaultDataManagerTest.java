/*
 * Checks that DefaultDataManager's sign-in data fetch survives a patrol init reply whose data is
 * null, and still stores the court from the property init reply. Both endpoints are stubbed and a
 * user database and current user are set up. RxJava's global error handler is replaced so that
 * anything thrown is collected. The test waits for two requests and a court, then expects no
 * errors and court uuid C1. tearDown resets the RxJava plugins and stops the servers so neither
 * carries into other tests.
 */
package com.hd.patrolsdk.base.service;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;

/** The patrol SDK's start-up data, asked for when the user signs in. */
@RunWith(RobolectricTestRunner.class)
public class DefaultDataManagerTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        servers.stop();
    }

    @Test
    public void startUpDataWithoutABodyStillLoadsTheCommunity() throws Exception {
        servers = new LocalServers();
        // data is null here; this is the case under test.
        servers.reply("/api/patrolapi/patrolLogin/loginInitData", "{\"code\":\"00000\",\"message\":\"\",\"data\":null}");
        servers.reply("/api/propertyapi/pm/pmLoginInitData", "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"court\":{\"uuid\":\"C1\",\"name\":\"阳光花园\"},"
                + "\"property\":{\"uuid\":\"PR1\",\"courtUuid\":\"C1\",\"project\":\"阳光花园\"}}}");
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // a throw out of a reply's handling on the main thread: the app would stop there
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(thrown::add);

        DefaultDataManager.getsInstance().obtainDefaultData("reg-1", "zhangsan");
        // Both init requests must have gone out and a court must be set before the checks; polling
        // covers the replies arriving asynchronously.
        waitFor(() -> servers.requests.size() >= 2 && DefaultDataManager.getsInstance().getCourt() != null);
        servers.stop();
        // Comparing the list's text with "[]" puts any collected throwables into the failure
        // message.
        assertEquals("[]", thrown.toString());
        assertEquals("C1", DefaultDataManager.getsInstance().getCourtUuid());
    }
}
