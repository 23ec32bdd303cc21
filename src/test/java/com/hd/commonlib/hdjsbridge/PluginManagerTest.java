/*
 * Wires a bridge web view, the plugin manager singleton and a web view client together, then
 * replays the page's side of one call through URLs. First comes the queue signal, then the fetched
 * queue holding one getAppInfo message. Robolectric's shadow records each URL the web view loads,
 * which is how the test sees the fetch script and the answer sent back. Two plugins share one
 * method name, and the answer is expected to carry the first one's reply. tearDown stops the
 * singleton so its state does not reach other tests.
 */
package com.hd.commonlib.hdjsbridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    /**
     * Answers with its reply text, a colon and the data it received, so the answer shows which
     * plugin ran and what data it got.
     */
    private static Plugin plugin(final String name, final String reply) {
        return new Plugin() {
            @Override
            public String getMethodName() {
                return name;
            }

            @Override
            public void doMethod(String data, CallBackFunction function) {
                function.onCallBack(reply + ":" + data);
            }
        };
    }

    @After
    public void tearDown() {
        PluginManager.getInstance().stop();
    }

    @Test
    public void pageCallReachesItsPluginAndTheReplyGoesBack() {
        BridgeWebView webView = new BridgeWebView(RuntimeEnvironment.getApplication());
        webView.setStartupMessage(null);
        PluginManager.getInstance().injectionPlugins(Arrays.asList(
                plugin(BridgeMethod.GET_APP_INFO, "first"), plugin(BridgeMethod.GET_APP_INFO, "second")));
        PluginManager.getInstance().start(webView);
        BridgeWebViewClient client = new BridgeWebViewClient(webView);

        // The page signals queued messages, native code fetches the queue, the page hands it over.
        assertTrue(client.shouldOverrideUrlLoading(webView, BridgeUtil.YY_OVERRIDE_SCHEMA + "__QUEUE_MESSAGE__/"));
        assertEquals(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, BridgeUtil.YY_FETCH_QUEUE
                + "[{\"handlerName\":\"getAppInfo\",\"callbackId\":\"cb_7\",\"data\":\"v\"}]"));

        // The last load hands the response back to the page. It carries callback id cb_7 and
        // first:v, the reply of the first plugin given data v.
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        assertTrue(answer, answer.contains("cb_7") && answer.contains("first:v"));
    }
}
