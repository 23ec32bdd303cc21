/*
 * Fetches the open-task counts for the logged-in user and stores them where other screens read
 * them. The counts come back as a map keyed by type, are copied into a TaskNumberBean, and are
 * saved in DefaultDataManager. Only then is the instruction query callback told about them.
 * Without a user or token, no request is made.
 */
package com.hd.patrolsdk.modules.instructions;

import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskNumberBean;
import com.hd.patrolsdk.sdk.query.CommonQueryType;
import com.hd.patrolsdk.sdk.query.QueryHelper;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

import java.util.Map;

/**
 * 指令信息: loads the counts of open tasks after login, keeps them in DefaultDataManager and tells
 * the instruction query callback.
 */
public class InstructionManager {

    public static void getInstructionsData() {
        CurrentUserDB currentUser = CurrentUserManager.get().getCurrentUser();
        if (currentUser == null || currentUser.getToken() == null) {
            return;
        }
        // The request sends the token with an empty object as its body. The scheduler transformer
        // decides on which threads the call and the callback run.
        RestfulClient.api().getTaskNumber(currentUser.getToken(), new Object())
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        // A response that is not a map is dropped silently, leaving the stored
                        // counts unchanged.
                        if (!(data instanceof Map)) {
                            return;
                        }
                        Map<String, Object> map = (Map<String, Object>) data;
                        TaskNumberBean bean = new TaskNumberBean();
                        // Each count is read under its type key, and a missing key becomes 0.
                        bean.set$1(count(map, "1"));
                        bean.set$12(count(map, "12"));
                        bean.set$13(count(map, "13"));
                        bean.set$2(count(map, "2"));
                        bean.set$3(count(map, "3"));
                        DefaultDataManager.getsInstance().updateTaskNumberBean(bean);
                        // The bean is stored before the callback is told, so a listener reading
                        // DefaultDataManager sees the new counts.
                        QueryHelper.getHelper(CommonQueryType.TYPE_INSTRUCTION).notifyCommonCallBack();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        L.e("getInstructionsData onFailure: " + msg);
                    }
                });
    }

    /**
     * Any Number is accepted and truncated, so 3 and 3.0 both give 3. A string such as "3" gives
     * 0.
     */
    private static int count(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
