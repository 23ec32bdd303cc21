/*
 * Uploads the final state of one patrol task for the logged-in user through
 * RestfulClient.api().uploadAllPatStatus. synTaskRequest first fills each history point's late
 * reason from its status code. It then sends the request with the current user's token and reports
 * the outcome to an optional Client.SendDataListener. MsgManager is a lazily created singleton
 * reached through getInstance.
 */
package com.hd.patrolsdk.netty.manager;

import android.text.TextUtils;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.netty.client.Client;
import com.hd.patrolsdk.netty.model.PatrolHistoryPoint;
import com.hd.patrolsdk.netty.model.request.TaskDataSynReq;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.UploadAllPatStatusRequest;
import com.hd.restful.model.app.UploadAllPatStatusResponse;

import java.util.List;

public class MsgManager {
    private static MsgManager instance;

    private MsgManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MsgManager getInstance() {
        if (instance == null) {
            instance = new MsgManager();
        }
        return instance;
    }


    CurrentUserDB mCurrentUserDb;


    /**
     * Returns without calling the listener when no user is stored or the token is empty, so a
     * caller waiting on the listener receives neither success nor failure in that case.
     */
    public void synTaskRequest(TaskDataSynReq taskSynReq, final Client.SendDataListener sendDataListener) {

        CurrentUserDB mCurrentUserDb = CurrentUserManager.get().getCurrentUser();
        if (null == mCurrentUserDb || TextUtils.isEmpty(mCurrentUserDb.getToken())) {
            return;
        }

        // Mutates the points inside the caller's request in place: status "5" gets the
        // jump_position string resource, "2" gets "未打点", "3" gets "超时", and any other status keeps
        // its existing late reason; a null or empty list skips the loop.
        List<PatrolHistoryPoint> patrolHistoryPoints = taskSynReq.getPatrolHistoryPoints();
        if (null != patrolHistoryPoints && !patrolHistoryPoints.isEmpty()){
            for (PatrolHistoryPoint patrolHistoryPoint : patrolHistoryPoints){
                if ("5".equals(patrolHistoryPoint.getHistoryPointStatus())){
                    patrolHistoryPoint.setLateReason(ApplicationProxy.getInstance().getResources().getString(R.string.jump_position));
                }else if ("2".equals(patrolHistoryPoint.getHistoryPointStatus())){
                    patrolHistoryPoint.setLateReason("未打点");
                }else if ("3".equals(patrolHistoryPoint.getHistoryPointStatus())){
                    patrolHistoryPoint.setLateReason("超时");
                }
            }
        }


        // The request is built from the same point list that was just updated, so the filled late
        // reasons are what gets uploaded.
        RestfulClient.api().uploadAllPatStatus(
                mCurrentUserDb.getToken(),
                new UploadAllPatStatusRequest(taskSynReq.getUuid(), taskSynReq.getStopTime(), taskSynReq.getTaskStatus(), taskSynReq.getCarryStatus(), taskSynReq.getAbnormalReason(), taskSynReq.getPatrolHistoryPoints())
        )
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<UploadAllPatStatusResponse>() {
                    @Override
                    protected void onSuccess(UploadAllPatStatusResponse response) {
                        if (sendDataListener != null) {
                            sendDataListener.onSuccess();
                        }
                    }

                    // The error text is not passed on; the listener only learns that the call
                    // failed.
                    @Override
                    protected void onFailure(String error) {
                        if (sendDataListener != null) {
                            sendDataListener.onFailure();
                        }
                    }
                });
    }
}
