/*
 * Checks MenuUtils.GetOAMenuUrl, which maps an OA menu code to a MenuName and a WebURL. The URL is
 * built from the stored server root, login token and ext ID. For company ID 197, flow pages are
 * rooted at the server's domain instead of the app root.
 */
package com.brirador.wygljava.application;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuUtilsTest {

    @Before
    public void logIn() {
        Context context = RuntimeEnvironment.getApplication();
        LocalStoreSingleton store = LocalStoreSingleton.getInstance();
        store.perLoadInfo(context);
        // Both server fields are static, so they remain set for any later test in the same
        // process.
        LocalStoreSingleton.ServerUrl = "http://oa.example.com/app/newseeserver.aspx";
        LocalStoreSingleton.Server_ROOT = "http://oa.example.com/app/";
        store.storeLoginUserToken("TK");
        // The space in "E 1" appears as '+' in the expected URL, so the ext ID is form-encoded.
        store.updateExtID("E 1");
        store.storeCompanyID("1");
    }

    @Test
    public void menuCodeChoosesPageAndAddsSession() {
        // The to-do flow menu adds session and NWExID query parameters and opens the page at
        // fragment list_0.
        assertEquals("http://oa.example.com/app/Mobile/IndexForDing.aspx?session=TK&NWExID=E+1#list_0",
                MenuUtils.GetOAMenuUrl(MenuUtils.OAMenu_Flow_Todo).WebURL);
        assertEquals("新闻公告", MenuUtils.GetOAMenuUrl(MenuUtils.OAMenu_News).MenuName);
        // An unknown code still yields a URL: about:blank appended to the root.
        assertEquals("http://oa.example.com/app/about:blank", MenuUtils.GetOAMenuUrl(-12345).WebURL);
    }

    @Test
    public void company197OpensFlowPagesFromTheDomain() {
        LocalStoreSingleton.getInstance().storeCompanyID("197");
        // Only the root changes: the app/ path segment of Server_ROOT is dropped, while the page,
        // query and fragment stay the same.
        assertEquals("http://oa.example.com/Mobile/IndexForDing.aspx?session=TK&NWExID=E+1#list_0",
                MenuUtils.GetOAMenuUrl(MenuUtils.OAMenu_Flow_Todo).WebURL);
    }
}
