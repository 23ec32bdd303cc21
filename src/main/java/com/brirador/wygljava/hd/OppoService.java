/*
 * Receives the three message kinds the push SDK delivers: command, app and SPT data messages. Each
 * handler first lets the base service process the message, then writes the message's string form
 * to both loggers under the same tag.
 */
package com.brirador.wygljava.hd;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.AppPushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.lidroid.xutils.util.LogUtils;

public class OppoService extends AppPushService {

    private String TAG = "OPPOService";

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        LogUtils.d("-----------------------------------> " + commandMessage.toString());
        Log.d(TAG, commandMessage.toString());
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        String content = appMessage.getContent();
        LogUtils.d("-----------------------------------> " + appMessage.toString());
        Log.d(TAG, appMessage.toString());
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        // Unlike the other two handlers, this one hands the base class the application context
        // rather than the context it was given.
        super.processMessage(context.getApplicationContext(), sptDataMessage);
        String mes = sptDataMessage.getContent();
        LogUtils.d("-----------------------------------> " + sptDataMessage.toString());
        Log.d(TAG, sptDataMessage.toString());
    }

}
