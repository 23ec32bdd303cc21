package com.hd.commonlib.hdjsbridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebViewClient extends WebViewClient {

  /**
   * Typed as BridgeWebView so the callbacks can reach its bridge methods; shouldCall skips tel
   * handling when it is null.
   */
  private BridgeWebView webView;
  /**
   * JSON text with optional token, unionid and env keys; while it is null nothing is written to
   * localStorage.
   */
  private String injectData;
  /**
   * URL of the first page started through this client; it is set once and never reset, and its
   * host decides which later pages get the injected values.
   */
  private String firstPageUrl;
  private final String TAG = "BridgeWebView";


  public BridgeWebViewClient(BridgeWebView webView) {
    this.webView = webView;
  }

  public BridgeWebViewClient(BridgeWebView webView, String injectData) {
    this.webView = webView;
    this.injectData = injectData;

    // Writes the values at once into whatever document the view holds now; later loads on the
    // first page's host write them again.
    addTokenToLocalStorage();
  }

  public void setInjectData(String data) {
    // Replacing the data also writes it immediately; passing null stops further writes but leaves
    // values already stored in the page.
    this.injectData = data;
    addTokenToLocalStorage();
  }


  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    // Every certificate error cancels the load, and the listener is not told about it.
    handler.cancel();

  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {

    try {
      url = URLDecoder.decode(url, "UTF-8");
      Log.i(TAG, "shouldOverrideUrlLoading aa url= " + url);
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      e.printStackTrace();
    }
    if (shouldCall(url)) {
      return true;
    }
    if (url.startsWith("yy://return/")) {
      webView.handlerReturnData(url);
      return true;
    } else if (url.startsWith("yy://")) {
      webView.flushMessageQueue();
      return true;
    } else {
      return super.shouldOverrideUrlLoading(view, url);
    }

  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    // Below Android N this overload falls back to the default behaviour, and the String overload
    // does the routing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return super.shouldOverrideUrlLoading(view, request);
    } else {
      Log.i(TAG, "shouldOverrideUrlLoading bb request= " + request);
      String url = request.getUrl().toString();
      // Unlike the String overload, the tel: check runs on the undecoded URL, before decoding.
      if (shouldCall(url)) {
        return true;
      }
      try {
        url = URLDecoder.decode(url, "UTF-8");
      } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        e.printStackTrace();
      }
      if (url.startsWith("yy://return/")) {
        webView.handlerReturnData(url);
        return true;
      } else if (url.startsWith("yy://")) {
        webView.flushMessageQueue();
        return true;
      } else {
        return super.shouldOverrideUrlLoading(view, request);
      }
    }
  }

  private boolean shouldCall(String url) {
    if (!TextUtils.isEmpty(url) && url.startsWith("tel:") && webView != null) {
      // Hands the tel: URL to whatever activity handles ACTION_VIEW; the new-task flag is needed
      // because the view's context need not be an activity.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      webView.getContext().startActivity(intent);
      return true;
    }
    return false;
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    Log.i(TAG, "shouldInterceptRequest ### 11111 url= " + url);
    return super.shouldInterceptRequest(view, url);
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

    // Only works out and logs the MIME type for http and https requests; every request is still
    // served by the default path.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      String url = request.getUrl().toString();
      Log.i(TAG, "shouldInterceptRequest ### 22222 url= " + url);
       if (url.startsWith("http://") || url.startsWith("https://")) {
          MimeTypeMap singleton = MimeTypeMap.getSingleton();
          String type = singleton.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
          Log.i(TAG, "shouldInterceptRequest ### 22222 mimiType= " + type);
       }
    }
    return super.shouldInterceptRequest(view, request);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    Log.i(TAG, "onPageStarted");
    // Values are rewritten on each load so every new page on the host of the first page sees them;
    // a page of another site does not.
    if (firstPageUrl == null) {
      firstPageUrl = url;
    }
    // Example: if the first page is on host a, a later page on host a is written to and one on
    // host b is not; two URLs without a host compare equal.
    if (TextUtils.equals(Uri.parse(firstPageUrl).getHost(), Uri.parse(url).getHost())) {
      addTokenToLocalStorage();
    }
    // polyfill.js from assets runs on every page start, whether or not the host matches.
    String loadUrl = "javascript:" + BridgeUtil.assetFile2Str(view.getContext(), "polyfill.js");
    Log.i(TAG, "onPageStarted loadUrl= " + loadUrl);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

      webView.evaluateJavascript(loadUrl, new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String s) {
          Log.i(TAG, "Calling js back success!! ");
        }
      });
    } else {
      webView.loadUrl(loadUrl);

    }

  }

  @Override
  public void onPageFinished(WebView view, String url) {
    Log.i(TAG, "onPageFinished");
    // The null guard covers a finish reported before any start, when no first host is known yet.
    if (firstPageUrl != null && TextUtils.equals(Uri.parse(firstPageUrl).getHost(), Uri.parse(url).getHost())) {
      addTokenToLocalStorage();
    }
    super.onPageFinished(view, url);
    // The bridge script from assets is injected on every finish, after the storage values.
    String loadUrl = "javascript:" + BridgeUtil.assetFile2Str(view.getContext(), "WebViewJavascriptBridge.js");
    Log.i(TAG, "onPageFinished loadUrl= " + loadUrl);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

      webView.evaluateJavascript(loadUrl, new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String s) {
          Log.i(TAG, "Calling js back success!! ");
        }
      });
    } else {
      webView.loadUrl(loadUrl);

    }
    // Messages sent before the bridge script existed wait in the view's startup list; they are
    // dispatched in list order and the list is then cleared, so none is sent twice.
    if (webView.getStartupMessage() != null) {
      for (Message m : webView.getStartupMessage()) {
        webView.dispatchMessage(m);
      }
      webView.setStartupMessage(null);
    }
    // The listener is told last, after the bridge script and startup messages.
    if (onWebviewClientListener != null) {
      onWebviewClientListener.onPageFinish(view, url);
    }
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    super.onReceivedError(view, errorCode, description, failingUrl);
    if (onWebviewClientListener != null) {
      // The older callback has no request or error objects, so the listener gets nulls for the
      // handler, request and error.
      onWebviewClientListener.onLoadError(view, null, null, null);
    }
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    // This overload does not call super; it only forwards the request and error to the listener.
    if (onWebviewClientListener != null) {
      onWebviewClientListener.onLoadError(view, null, request, error);
    }
  }

  private OnWebviewClientListener onWebviewClientListener;

  public void setOnWebviewClientListener(
      OnWebviewClientListener onWebviewClientListener) {
    this.onWebviewClientListener = onWebviewClientListener;
  }

  /**
   * Receives page finishes and load errors; this class always passes null for the handler.
   */
  public interface OnWebviewClientListener {

    void onPageFinish(WebView view, String url);

    void onLoadError(WebView view, SslErrorHandler handler, WebResourceRequest request, WebResourceError error);
  }

  private static final String LOCAL_HDSMART_JS = "h5cache/js/hdsmart.js";
  private static final String REMOTE_HDSMART_JS = "http://h5.example/dist/smarthome/js/hdsmart.js";
  private static Map<String, String> mResStaticMap = new HashMap<>();

  static {
    mResStaticMap.put(REMOTE_HDSMART_JS, LOCAL_HDSMART_JS);
  }

  private void addTokenToLocalStorage() {
    Log.i(TAG, "addTokenToLocalStorage >>> injectData set= " + (injectData != null));
    // Without data, the method returns before touching the page.
    if (injectData == null) {
      return;
    }
    String token, unionId, env;
    try {
      JSONObject jsonObject = new JSONObject(injectData);
      // optString gives an empty string for a missing key, so all three storage items are still
      // written.
      token = jsonObject.optString("token");
      unionId = jsonObject.optString("unionid");
      env = jsonObject.optString("env");
      // values are quoted as JS string literals so they cannot break out of the script
      if (Build.VERSION.SDK_INT >= 19) {
        webView.evaluateJavascript("window.localStorage.setItem('jwt-token'," + JSONObject.quote(token) + ");", null);
        webView.evaluateJavascript("window.localStorage.setItem('unionId'," + JSONObject.quote(unionId) + ");", null);
        webView.evaluateJavascript("window.localStorage.setItem('env'," + JSONObject.quote(env) + ");", null);
      } else {
        webView.loadUrl("javascript:(function(){window.localStorage.setItem('jwt-token'," + JSONObject.quote(token) + ")})()");
        webView.loadUrl("javascript:(function(){window.localStorage.setItem('unionId'," + JSONObject.quote(unionId) + ")})()");
        webView.loadUrl("javascript:(function(){window.localStorage.setItem('env'," + JSONObject.quote(env) + ")})()");
        webView.reload();
      }
    } catch (JSONException e) {
      // Unparseable data is only logged, and nothing is written.
      e.printStackTrace();
    }
  }

}
