/*
 * Calls NetworkTypePlugin with an empty JSON object and parses the reply it hands its callback,
 * once with an active Wi-Fi network and once with none. setUp gives AppTrace the application and
 * keeps the ConnectivityManager whose shadow each test sets.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.alrebex.it.hdtoolkits.app.AppTrace;

/**
 * The page's getNetworkType call is answered with whether the device is online and over what.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTypePluginTest {

    private ConnectivityManager cm;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        AppTrace.setContext(app, 1);
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The one-element array lets the lambda store the reply. The parse assumes the plugin calls
     * back before doMethod returns, since otherwise reply[0] would still be null.
     */
    private JsonObject call() {
        final String[] reply = new String[1];
        new NetworkTypePlugin().doMethod("{}", data -> reply[0] = data);
        return new JsonParser().parse(reply[0]).getAsJsonObject();
    }

    @Test
    public void answersWifiWhenOnWifi_andNotReachableWhenOffline() {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JsonObject online = call();
        // Wi-Fi gives networkType "WIFI" with networkAvailable true.
        assertEquals("WIFI", online.get("networkType").getAsString());
        assertEquals(true, online.get("networkAvailable").getAsBoolean());

        // With no active network the reply is "NOTREACHABLE" and networkAvailable false.
        shadowOf(cm).setActiveNetworkInfo(null);
        JsonObject offline = call();
        assertEquals("NOTREACHABLE", offline.get("networkType").getAsString());
        assertEquals(false, offline.get("networkAvailable").getAsBoolean());
    }
}
