/*
 * Drives BridgeWebViewClient directly with hand-built requests and page events. One test checks
 * that an ordinary https link whose query ends in a bare percent sign is left to the WebView. The
 * other records every evaluateJavascript script. It checks that the token given at construction is
 * injected for pages of the opened site but not for pages of another host.
 */
package com.hd.commonlib.hdjsbridge;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewClientTest {

    @Test
    public void pageLinkWithAPercentSignLoadsAsUsual() {
        BridgeWebView webView = new BridgeWebView(RuntimeEnvironment.getApplication());
        // The trailing "100%" is not a complete percent escape; the test expects loading to go on
        // regardless.
        final Uri url = Uri.parse("https://h5.example/notice?title=100%");
        // A minimal WebResourceRequest for a user-tapped, main-frame GET; only getUrl carries test
        // data.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // false means the client does not take over the load, so the WebView opens the page
        // itself.
        assertFalse(new BridgeWebViewClient(webView).shouldOverrideUrlLoading(webView, request));
    }

    @Test
    public void tokenGoesToThePagesOfTheOpenedSiteOnly() {
        final List<String> scripts = new ArrayList<>();
        // Overriding evaluateJavascript captures each script instead of running it, so the test
        // can search the injected text.
        BridgeWebView webView = new BridgeWebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                scripts.add(script);
            }
        };
        BridgeWebViewClient client = new BridgeWebViewClient(webView, "{\"token\":\"tk-1\",\"unionid\":\"u1\",\"env\":\"release\"}");
        // Drops anything evaluated during construction, so only the page events below count.
        scripts.clear();
        client.onPageStarted(webView, "https://h5.patrol.example/smartapp/trainingManual.html", null);
        client.onPageFinished(webView, "https://h5.patrol.example/smartapp/trainingManual.html");
        // A second page on the same host, started after the first finished; the token must still
        // be among the scripts.
        client.onPageStarted(webView, "https://h5.patrol.example/smartapp/staffStyle.html", null);
        assertTrue(scripts.toString().contains("tk-1"));

        scripts.clear();
        // A different host: no script evaluated for it may contain the token.
        client.onPageStarted(webView, "https://news.other.example/article.html", null);
        client.onPageFinished(webView, "https://news.other.example/article.html");
        assertFalse(scripts.toString().contains("tk-1"));
    }
}
