/*
 * Keeps the native half of a page bridge: outgoing messages, incoming calls and the replies that
 * pair them. send and callHandler turn data into a Message and park any callback in
 * responseCallbacks under a fresh id. The message is then either held in startupMessage or escaped
 * into a javascript url that is loaded on the main thread. flushMessageQueue pulls the page's
 * queue, and handleMessages settles each entry against a parked callback or a handler. Both maps
 * are unsynchronised HashMaps shared by these paths.
 */
package com.hd.commonlib.hdjsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with the JS bridge: native handlers the page calls by name, native calls of the page's
 * handlers, and the replies of both. Messages travel as JSON through the yy:// urls the
 * {@link BridgeWebViewClient} catches and the WebViewJavascriptBridge functions of the page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    /**
     * Pending replies are keyed either by a generated callback id or by a function name parsed
     * from a javascript url. Each entry is removed once it has been called.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * While this list is non-null, outgoing messages wait here instead of being dispatched;
     * setting it to null switches queueMessage to immediate dispatch.
     */
    private List<Message> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents follows the app's debuggable flag, and is only set
            // from KitKat, where the API exists.
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Installs a bridge client that also writes the given data (token, env) into the page. */
    public void initAndInjectData(String injectData) {
        // Replaces the client that init installed, so the injected data comes with this new
        // client.
        setWebViewClient(new BridgeWebViewClient(this, injectData));
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** A reply the page returned through a yy://return/{function}/{data} url. */
    void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction f = responseCallbacks.get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        // An unknown or already answered function name is ignored; a callback that is found fires
        // once and is then dropped.
        if (f != null) {
            f.onCallBack(data);
            responseCallbacks.remove(functionName);
        }
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        Message m = new Message();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            // The long plus a String concatenates, so the id joins the pre-incremented counter
            // (the first id uses 1) with the underline string and the thread's CPU time.
            String callbackStr = String.format(BridgeUtil.CALLBACK_ID_FORMAT,
                    ++uniqueId + (BridgeUtil.UNDERLINE_STR + SystemClock.currentThreadTimeMillis()));
            responseCallbacks.put(callbackStr, responseCallback);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /** Hands a message to the page; from another thread the load is posted to the main thread. */
    void dispatchMessage(Message m) {
        String messageJson = m.toJson();
        // escape special characters for json string
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(')", "\\\\'");
        final String javascriptCommand = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, messageJson);
        // WebView calls belong on the main thread; from any other thread the same command is
        // posted there and runs later rather than now.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(javascriptCommand);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(javascriptCommand);
                }
            });
        }
    }

    /**
     * Fetches the page's queued messages and handles each: a reply goes to the callback waiting
     * for it, a call goes to the handler registered under its name (or the default handler).
     */
    void flushMessageQueue() {
        // Called off the main thread it does nothing, and there is no retry.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) return;
        // loadUrl stores this callback under the parsed function name; a return url naming that
        // function reaches it through handlerReturnData.
        loadUrl(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                handleMessages(data);
            }
        });
    }

    void handleMessages(String data) {
        List<Message> list;
        try {
            list = Message.toArrayList(data);
        } catch (Exception e) {
            // A batch that fails to parse is dropped whole, and so is an empty one.
            return;
        }
        if (list == null || list.isEmpty()) return;
        for (Message m : list) {
            String responseId = m.getResponseId();
            // A message with a responseId answers an earlier native call and never goes to a
            // handler, even when no callback waits for it.
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction function = responseCallbacks.get(responseId);
                if (function != null) {
                    function.onCallBack(m.getResponseData());
                    responseCallbacks.remove(responseId);
                }
                continue;
            }
            final String callbackId = m.getCallbackId();
            CallBackFunction responseFunction;
            // When the page wants an answer, the reply function sends back a new message carrying
            // the page's callbackId as its responseId, through the same queue or dispatch path.
            if (!TextUtils.isEmpty(callbackId)) {
                responseFunction = new CallBackFunction() {
                    @Override
                    public void onCallBack(String responseData) {
                        Message responseMsg = new Message();
                        responseMsg.setResponseId(callbackId);
                        responseMsg.setResponseData(responseData);
                        queueMessage(responseMsg);
                    }
                };
            } else {
                responseFunction = new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        // the page asked for no reply
                    }
                };
            }
            BridgeHandler handler = null;
            if (!TextUtils.isEmpty(m.getHandlerName())) {
                handler = messageHandlers.get(m.getHandlerName());
            }
            // A missing or unknown name falls back to defaultHandler; if that was set to null, the
            // message is dropped and no reply is sent.
            if (handler == null) {
                handler = defaultHandler;
            }
            if (handler != null) {
                handler.handler(m.getData(), responseFunction);
            }
        }
    }

    public void loadUrl(String jsUrl, CallBackFunction returnCallback) {
        loadUrl(jsUrl);
        // Stored after loadUrl on the same thread; a second call with the same function name
        // replaces the earlier callback.
        responseCallbacks.put(BridgeUtil.parseFunctionName(jsUrl), returnCallback);
    }

    /** Registers a native handler the page calls by name. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            messageHandlers.remove(handlerName);
        }
    }

    public void unregisterHandlerAll() {
        messageHandlers.clear();
    }

    /** Calls the page's handler of that name; its reply goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }
}
