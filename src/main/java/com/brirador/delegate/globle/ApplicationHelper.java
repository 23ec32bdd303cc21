/*
 * Sets up app-wide services once at startup and links activity lifecycle events to the managers
 * that track activities and sub-databases. init first registers the lifecycle callbacks, then
 * configures and builds the shared HTTP client, then initializes the utility singletons, and
 * finally clears sub-database data. The callbacks fire only for activities created after
 * registration. When an activity starts with a sub_db_id extra, that id goes to SubDbManager.pop.
 * When an activity is destroyed, SubDbManager.pull and DialogManager release what belongs to it
 * before AppManager detaches it.
 */
package com.brirador.delegate.globle;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.utils.AppUtil;
import com.brirador.core.utils.SPUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.utils.ToastUtil;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApplicationHelper {

    /**
     * Intent extra key. An activity whose launching intent carries it hands the int value to
     * SubDbManager when it is created.
     */
    public static final String SUB_DB_ID = "sub_db_id";

    private static ApplicationHelper mInstance = null;

    private ApplicationHelper() {
    }

    /**
     * Creates the single instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static ApplicationHelper getInstance() {
        if (mInstance == null) {
            synchronized (ApplicationHelper.class) {
                if (mInstance == null) {
                    mInstance = new ApplicationHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 统一对象初始化
     */
    public void init(Application app) {
        //注册Activity生命周期监听器
        registerActivityLifecycleListener(app);
        //初始化网络请求框架
        initNetClient(app);
        //初始化 UIUtil
        UIUtil.init(app.getApplicationContext());
        //初始化 SPUtil
        SPUtil.init(AppUtil.getAppName(app));
        //初始化 LocalManager
        LocalManager.getInstance().init(app);
        //初始化 ToastUtil
        ToastUtil.init(app);
        //初始化 UploadManager
        UploadManager.getInstance().init(app);
        //清理子库数据
        SubDbManager.getInstance().clearSubDb();
    }

    /**
     * In debuggable builds the logger prints every request and response body, headers included, under the tag
     * OkHttpLog. The 2 is passed through to RetrofitHelper as given. build() runs here, before the
     * rest of init.
     */
    private void initNetClient(Application app) {
        //初始化网络请求框架
        RetrofitHelper.getInstance()
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.d("OkHttpLog", message);
                    }
                }).setLevel((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                        ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE), 2)
                .build();
    }

    /**
     * Adds the interceptor to the shared RetrofitHelper and returns this so calls can be chained.
     * It does not call build() itself; initNetClient is the only place here that does.
     */
    public ApplicationHelper addInterceptor(Interceptor interceptor) {
        RetrofitHelper.getInstance().addInterceptor(interceptor);
        return this;
    }

    private void registerActivityLifecycleListener(Application app) {
        // Every activity created from now on is reported to AppManager, so init has to run before
        // the first activity is created for all of them to be tracked.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                //Activity创建添加到应用
                AppManager.getInstance().attachActivity(activity);
                //注册子库
                if (activity.getIntent().hasExtra(SUB_DB_ID)) {
                    // hasExtra already confirmed the key, so the default 0 is returned only if the
                    // stored extra is not an int.
                    int dbId = activity.getIntent().getIntExtra(SUB_DB_ID, 0);
                    SubDbManager.getInstance().pop(activity, dbId);
                }
            }

            // The start, resume, pause, stop and save-state callbacks are empty; the interface
            // requires all of them to be implemented.
            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            // Runs for every destroyed activity, including ones created without a sub_db_id extra,
            // so pull is also called for activities that SubDbManager.pop never received.
            @Override
            public void onActivityDestroyed(Activity activity) {
                //Activity销毁删除出自己引用的对象
                SubDbManager.getInstance().pull(activity);
                // Dialogs created with this activity as their context are released here, before
                // the activity is detached from AppManager.
                DialogManager.getInstance().releaseDialogWithContext(activity);

                //Activity销毁从应用中移除
                AppManager.getInstance().detachActivity(activity);
            }
        });
    }
}
