/*
 * Builds a WebView in code with JavaScript and DOM storage on, and a plain WebViewClient so links
 * open in the same view. It then loads the address or HTML from the launching intent, and the back
 * key walks the page history before leaving the activity.
 */
package com.brirador.wygljava.views.basic_views;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirador.wygljava.activity.BaseActivity;

/**
 * Shows a web page inside the app: the address comes as "matterUrl" or "URL", the title as
 * "matterTitle" or "Title"; "Text" gives HTML to show instead of an address.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("matterTitle");
        // matterTitle wins; if both keys are missing the title is set to null.
        setTitle(title != null ? title : getIntent().getStringExtra("Title"));
        String url = getIntent().getStringExtra("matterUrl");
        if (url == null) {
            url = getIntent().getStringExtra("URL");
        }
        String text = getIntent().getStringExtra("Text");
        // An address, from either key, wins over Text; with neither the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        } else if (text != null) {
            webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
