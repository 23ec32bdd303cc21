/*
 * Checks the settings kept by LocalStoreSingleton. Credentials are written encrypted under a key
 * that depends on the current ServerUrl, so they read back only under the same server. A saved
 * server address replaces the defaults when perLoadInfo loads. ServerUrl is static and the store
 * is a singleton, so both tests change shared state.
 */
package com.brirador.wygljava.agent.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreSingletonTest {

    @Test
    public void credentialsAreStoredEncryptedUnderTheServerKey() {
        Context context = RuntimeEnvironment.getApplication();
        LocalStoreSingleton store = LocalStoreSingleton.getInstance();
        store.perLoadInfo(context);
        LocalStoreSingleton.ServerUrl = "http://crm.server.example/newseeserver.aspx";
        store.storeLoginUserInfo("zhang", "secret");
        store.storeLoginUserToken("T1");

        // Reads the raw preference behind the store to show the password is not kept as plain
        // text.
        String raw = context.getSharedPreferences("Acitivity", Context.MODE_PRIVATE).getString("UserPassword", "");
        assertFalse(raw.contains("secret"));
        assertEquals("zhang", store.getUserAccount());
        assertEquals("secret", store.getUserPwd());
        assertTrue(store.isLogin());

        // another key: what was stored can no longer be read
        LocalStoreSingleton.ServerUrl = "http://agilelife.example/newseeserver.aspx";
        // Under a different ServerUrl the stored values no longer decrypt, so the account reads
        // empty and the user no longer counts as logged in.
        assertEquals("", store.getUserAccount());
        assertFalse(store.isLogin());
    }

    @Test
    public void savedServerAddressReplacesDefaultOnLoad() {
        Context context = RuntimeEnvironment.getApplication();
        // The addresses are saved through Utils.setData before perLoadInfo runs, because
        // perLoadInfo is what picks them up.
        com.brirador.wygljava.agent.util.Utils.setData(context, "ServerUrl", "http://127.0.0.1:8080/newseeserver.aspx");
        com.brirador.wygljava.agent.util.Utils.setData(context, "Server_ROOT", "http://127.0.0.1:8080/");
        LocalStoreSingleton.getInstance().perLoadInfo(context);

        assertEquals("http://127.0.0.1:8080/newseeserver.aspx", LocalStoreSingleton.getInstance().getServerUrl());
        assertEquals("http://127.0.0.1:8080/", LocalStoreSingleton.getInstance().getServer_ROOT());
        assertEquals(0, LocalStoreSingleton.getInstance().getInstallInfo());
    }
}
