/*
 * Checks that a bridge handler answering from a background thread still gets its reply to the
 * page. The client is fed the two override URLs the JS side would send: first the queue-message
 * signal, then the fetched queue holding one call to getHouse with callback id cb_3. The handler
 * answers on a new thread. After that thread is joined and the main looper drained, the last URL
 * loaded into the WebView must carry both the callback id and the reply.
 */
package com.hd.commonlib.hdjsbridge;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {

    @Test
    public void replyGivenAfterBackgroundWorkReachesThePage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeWebView webView = new BridgeWebView(page);
        page.setContentView(webView);
        webView.setStartupMessage(null);
        // A one-element array lets the anonymous handler hand its thread out to the test, which
        // must join it.
        final Thread[] worker = new Thread[1];
        webView.registerHandler("getHouse", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                worker[0] = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        function.onCallBack("3-201");
                    }
                });
                worker[0].start();
            }
        });
        BridgeWebViewClient client = new BridgeWebViewClient(webView);

        client.shouldOverrideUrlLoading(webView, BridgeUtil.YY_OVERRIDE_SCHEMA + "__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(webView, BridgeUtil.YY_FETCH_QUEUE
                + "[{\"handlerName\":\"getHouse\",\"callbackId\":\"cb_3\",\"data\":\"{}\"}]");
        // join makes sure onCallBack has run; idling the main looper then runs any work the reply
        // posted to the UI thread before the loaded URL is read.
        worker[0].join();
        shadowOf(Looper.getMainLooper()).idle();

        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer != null && answer.contains("cb_3") && answer.contains("3-201"));
    }
}
