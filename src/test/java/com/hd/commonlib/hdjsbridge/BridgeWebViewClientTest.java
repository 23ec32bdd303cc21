/*
 * Hands the bridge web view client a main-frame page request whose URL ends in a bare percent sign
 * and expects it not to be overridden, so the web view loads the page itself. The request is an
 * anonymous WebResourceRequest that returns fixed values for every field a client may read.
 */
package com.hd.commonlib.hdjsbridge;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewClientTest {

    @Test
    public void pageLinkWithAPercentSignLoadsAsUsual() {
        BridgeWebView webView = new BridgeWebView(RuntimeEnvironment.getApplication());
        // A % with no two hex digits after it is not a valid percent escape, and the client must
        // still return false for this URL.
        final Uri url = Uri.parse("https://h5.example/notice?title=100%");
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        assertFalse(new BridgeWebViewClient(webView).shouldOverrideUrlLoading(webView, request));
    }
}
