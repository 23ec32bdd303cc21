/*
 * Shows the success layout and closes itself from a worker thread after about three seconds,
 * posting a SendTaskEvent with "upload_xungeng_exception_success" as it does. The back button is
 * swallowed, so the user cannot leave before the timer. onDestroy raises the thread's stop flag.
 */
package com.hd.patrolsdk.modules.patrolTask.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.netty.event.SendTaskEvent;
import com.hd.patrolsdk.utils.log.L;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务上传成功
 */

public class SuccessActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.success_layout1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopTitle(getString(R.string.patrol_title));
        start();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SuccessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    /**
     * Only one worker runs; a call while one exists does nothing.
     */
    private void start() {
        if (thread == null) {
            thread = new MyThread();
            thread.start();
        }
    }

    /**
     * Sets the flag and drops the reference; the thread leaves its loop only after finishing its
     * current sleep and post.
     */
    private void stopThread() {
        if (thread != null) {
            thread.stopVar = true;
            thread = null;
        }
    }

    private MyThread thread;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopThread();
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return this;
    }

    @Override
    public void onBackPressed() {
    }

    private class MyThread extends Thread {

        public boolean stopVar;

        public void run() {

            // Each pass sleeps 3 s, calls finish, then posts the event, and repeats until stopVar
            // is set; an interruption is printed and the loop continues.
            while (stopVar == false) {
                try {
                    sleep(3000);
                    finish();
                    L.e("SuccessActivity thread name:" + Thread.currentThread().getName());
                    SendTaskEvent sendTaskEvent = new SendTaskEvent("upload_xungeng_exception_success");
                    EventBus.getDefault().post(sendTaskEvent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
