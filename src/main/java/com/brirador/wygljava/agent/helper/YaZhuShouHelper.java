/*
 * Obtains and caches an access token for a third-party platform and builds page addresses from it.
 * getAccessToken returns the token stored in LocalStoreSingleton when one exists. Otherwise it
 * sends a blocking request on a new thread, stores a successful token and reports the result on
 * the main thread. getYaZhuShouURL reads the stored token's apiUrl, so a token should be fetched
 * first, and clearAccessToken makes the next call go to the server.
 */
package com.brirador.wygljava.agent.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 亚住手: 第三方平台的访问令牌(本地缓存, 没有时向服务器取)与页面地址
 */
public class YaZhuShouHelper {

    public interface OnGetToken {
        void get(YaZhuShouE yaZhuShou, String error);
    }

    /** 访问令牌, 同时是取令牌请求的BEAN */
    public static class YaZhuShouE extends BBase {
        public String accessToken;
        public String session_key;
        public String session_secret;
        public String apiUrl;

        public HashMap<String, String> getAccessTokenReqData() {
            APICode = "yzs_getAccessToken";
            HashMap<String, String> map = super.getReqData();
            map.put("Account", LocalStoreSingleton.getInstance().getAccountForThirdSystem());
            return map;
        }
    }

    /** 有缓存的令牌时直接回调, 否则请求服务器并缓存结果; 回调在主线程 */
    public static void getAccessToken(final HttpTask httpTask, final OnGetToken listener) {
        // With a cached token the listener is called at once on the caller's thread with an empty
        // error, not posted to the main thread.
        YaZhuShouE stored = LocalStoreSingleton.getInstance().getYaZhuShouAccessToken();
        if (!TextUtils.isEmpty(stored.accessToken)) {
            listener.get(stored, "");
            return;
        }
        // The handler is bound to the main looper, so the result callback runs on the main thread
        // even though the request runs on the new thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseRequestBean<YaZhuShouE> request = new BaseRequestBean<YaZhuShouE>();
                request.t = new YaZhuShouE();
                request.Data = request.t.getAccessTokenReqData();
                final BaseResponseData response = httpTask.doSyncRequest(request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a successful response whose record has a non-empty accessToken is
                        // cached. Anything else reports a fresh empty token together with the
                        // network error message, or a fixed failure message when there is none.
                        YaZhuShouE e = response != null && response.isSuccess() ? (YaZhuShouE) response.record : null;
                        if (e != null && !TextUtils.isEmpty(e.accessToken)) {
                            LocalStoreSingleton.getInstance().storeYaZhuShouAccessToken(e);
                            listener.get(e, "");
                        } else {
                            listener.get(new YaZhuShouE(), response == null || response.NWErrMsg == null
                                    ? "获取访问令牌失败" : response.NWErrMsg);
                        }
                    }
                });
            }
        }).start();
    }

    public static void clearAccessToken() {
        LocalStoreSingleton.getInstance().storeYaZhuShouAccessToken(null);
    }

    /** 亚住手页面地址, 由令牌返回的 apiUrl 与页面代码组成 */
    public static String getYaZhuShouURL(int page) {
        String apiUrl = LocalStoreSingleton.getInstance().getYaZhuShouAccessToken().apiUrl;
        // A slash is added only when apiUrl lacks one, so "x/a" and "x/a/" with page 3 both give
        // "x/a/3/".
        return apiUrl + (apiUrl.endsWith("/") ? "" : "/") + page + "/";
    }

    /** 通通管家: 交给能打开该地址的应用 */
    public static void openTongTongGuanjia(Activity activity, String url) {
        // Any failure to start the view intent, for example when no app handles the address, is
        // printed and swallowed, and the caller is not told.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
