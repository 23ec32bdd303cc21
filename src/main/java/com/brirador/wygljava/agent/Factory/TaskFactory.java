/*
 * Picks the task once, at construction, from the online flag: online it registers the API code
 * with HttpTask and uses it, offline it builds a LocalTask.
 */
package com.brirador.wygljava.agent.Factory;

import android.content.Context;

import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

/**
 * 在线时用 HttpTask 请求并保存该接口的返回, 离线时用 LocalTask 取保存的返回
 */
public class TaskFactory {
    public ITask mTask;

    public TaskFactory(Context context, HttpTask httpTask, HttpTask.HttpTaskImplements listener, String apiCode) {
        if (LocalStoreSingleton.IsOnline) {
            // Checked first so that repeated factories for the same API code leave it listed only
            // once.
            if (!httpTask.lstAppCodeForSaveRes.contains(apiCode)) {
                httpTask.lstAppCodeForSaveRes.add(apiCode);
            }
            mTask = httpTask;
        } else {
            mTask = new LocalTask(context, listener);
        }
    }
}
