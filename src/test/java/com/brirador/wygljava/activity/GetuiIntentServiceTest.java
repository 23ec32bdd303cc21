/*
 * Drives the push service's client-id callback twice against a local server. The first update is
 * answered with a failure code and the second with a record. Each round waits until the expected
 * request count or stored id shows up, and the test then checks that the same id was sent both
 * times and ended up stored.
 */
package com.brirador.wygljava.activity;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A new push client id goes to the server; one that the server did not take is sent again on the next callback. */
@RunWith(RobolectricTestRunner.class)
public class GetuiIntentServiceTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Counts requests with NWCode 5. The trailing space in the prefix keeps codes such as "5202"
     * out of the count.
     */
    private int sent() {
        int n = 0;
        for (String r : servers.requests) {
            if (r.startsWith("5 ")) n++;
        }
        return n;
    }

    /**
     * Polls for up to ten seconds of real time. Each round advances the main looper 40 ms of
     * simulated time and sleeps 20 ms, so the server threads can answer. Afterwards it idles 600
     * ms more, so follow-up posts run. A timeout does not fail here; the assertions that follow
     * catch it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void clientIdIsSentAgainAfterAFailedUpdate() throws Exception {
        servers = new LocalServers();
        // NWRespCode -2 differs from the success code "0000" that `records` sends, so the first
        // update is answered as failed.
        servers.reply("5", "{\"Response\":{\"Head\":{},\"Data\":{\"NWRespCode\":\"-2\",\"NWErrMsg\":\"服务繁忙\"}}}");
        GetuiIntentService service = Robolectric.setupService(GetuiIntentService.class);
        service.onReceiveClientId(RuntimeEnvironment.getApplication(), "cid-7f3a");
        waitFor(() -> sent() == 1);
        assertEquals(1, sent());

        // The reply for code 5 is swapped for one successful record before the second callback.
        servers.records("5", "[{\"Code\":1}]");
        service.onReceiveClientId(RuntimeEnvironment.getApplication(), "cid-7f3a");
        waitFor(() -> "cid-7f3a".equals(LocalStoreSingleton.getInstance().getPushClientID()));
        // Two requests for the same id show that the callback sent it again after the failed first
        // update.
        assertEquals(2, sent());
        assertEquals("cid-7f3a", servers.last("5").getString("PushClientID"));
        assertEquals("cid-7f3a", LocalStoreSingleton.getInstance().getPushClientID());
    }
}
