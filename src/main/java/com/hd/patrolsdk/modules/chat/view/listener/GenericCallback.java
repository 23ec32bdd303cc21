/*
 * Lets a subclass of EMCallBack implement only success and error by giving onProgress an empty
 * body.
 */
package com.hd.patrolsdk.modules.chat.view.listener;

import com.hyphenate.EMCallBack;

/**
 * An {@link EMCallBack} whose progress reports are ignored.
 */
public abstract class GenericCallback implements EMCallBack {

    @Override
    public void onProgress(int progress, String status) {
    }
}
