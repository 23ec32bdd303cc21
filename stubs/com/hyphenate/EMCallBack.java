// Stand-in for the Hyphenate (Easemob) chat SDK's EMCallBack (not served by Maven Central): only the members this project calls.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
