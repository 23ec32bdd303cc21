/*
 * Offers a lazily created shared instance whose getAuth always reports failure to the listener,
 * with code -1, a null exception and a fixed message. The static token field is not assigned here.
 */
package com.brirador.wygljava.agent.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 百度人脸识别的授权. Stand-in: no face service is reachable here, so getAuth reports a failure
 * and token stays unset.
 */
public class BaiduFaceUtils {
    private static BaiduFaceUtils instance;
    /** 人脸识别接口的 access_token */
    public static String token;

    public interface HttpCallBacklistener {
        void onFaceHttpSuccess(Integer code, ResponseInfo<String> data);

        void onFaceHttpFailure(Integer code, HttpException e, String bug);
    }

    public static synchronized BaiduFaceUtils getInstance() {
        if (instance == null) {
            instance = new BaiduFaceUtils();
        }
        return instance;
    }

    public void getAuth(HttpCallBacklistener listener) {
        listener.onFaceHttpFailure(-1, null, "face service unavailable");
    }
}
