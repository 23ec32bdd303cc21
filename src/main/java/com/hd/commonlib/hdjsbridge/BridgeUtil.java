package com.hd.commonlib.hdjsbridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The bridge's url protocol: the page signals native code by loading "yy://" urls, and hands its
 * message queue back as "yy://return/_fetchQueue/" + JSON; native code answers by running JavaScript.
 */
public class BridgeUtil {
    public final static String YY_OVERRIDE_SCHEMA = "yy://";
    public final static String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    public final static String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";
    public final static String EMPTY_STR = "";
    public final static String UNDERLINE_STR = "_";
    public final static String SPLIT_MARK = "/";

    /**
     * Callback ids come out like "JAVA_CB_1_12345" (see BridgeWebView.doSend).
     */
    public final static String CALLBACK_ID_FORMAT = "JAVA_CB_%s";
    public final static String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    public final static String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    public final static String JAVASCRIPT_STR = "javascript:";

    /**
     * The data of a return url: for "yy://return/_fetchQueue/[...]" the JSON after the function name.
     */
    public static String getDataFromReturnUrl(String url) {
        if (url.startsWith(YY_FETCH_QUEUE)) {
            return url.replace(YY_FETCH_QUEUE, EMPTY_STR);
        }
        String[] functionAndData = url.replace(YY_RETURN_DATA, EMPTY_STR).split(SPLIT_MARK, 2);
        if (functionAndData.length >= 2) {
            return functionAndData[1];
        }
        return null;
    }

    /**
     * The function name of a return url: "_fetchQueue" for "yy://return/_fetchQueue/[...]".
     */
    public static String getFunctionFromReturnUrl(String url) {
        String[] functionAndData = url.replace(YY_RETURN_DATA, EMPTY_STR).split(SPLIT_MARK);
        if (functionAndData.length >= 1) {
            return functionAndData[0];
        }
        return null;
    }

    /**
     * The function name of a "javascript:name(...)" string.
     */
    public static String parseFunctionName(String jsUrl) {
        // "javascript:WebViewJavascriptBridge._fetchQueue();" loses its prefix and then its "();",
        // leaving "_fetchQueue". That is the same key the page's return url names, which is how
        // BridgeWebView matches a reply to its request.
        return jsUrl.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
    }

    public static void webViewLoadLocalJs(WebView view, String path) {
        String jsContent = assetFile2Str(view.getContext(), path);
        view.loadUrl(JAVASCRIPT_STR + jsContent);
    }

    /**
     * The text of an asset file with line comments and line breaks removed, or null when it cannot be read.
     */
    public static String assetFile2Str(Context c, String urlStr) {
        InputStream in = null;
        try {
            in = c.getAssets().open(urlStr);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                // Only whole-line // comments are dropped, and lines are joined with no break
                // between them. The script must therefore end its statements with semicolons and
                // keep // comments off lines that hold code, or everything after such a comment
                // would join into it.
                if (!line.matches("^\\s*\\/\\/.*")) {
                    sb.append(line);
                }
            }
            bufferedReader.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
