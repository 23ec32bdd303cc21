/*
 * Fetches the message list ten rows at a time on an IO thread. It parses each row's JSON into a
 * MsgEntity, builds an InsTask from the payload, and posts the result to the view on the UI
 * thread. The logTime field is the paging cursor: a refresh omits it, and a next-page request
 * sends the last row's logTime from the previous page. A failure reaches the view as a null list.
 */
package com.hd.patrolsdk.modules.msgcenter.present;

import android.text.TextUtils;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.InsTask;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.message.core.ThreadManager;
import com.hd.patrolsdk.modules.msgcenter.interfaces.IMessageCenter;
import com.hd.patrolsdk.modules.msgcenter.model.MessageBody;
import com.hd.patrolsdk.modules.msgcenter.model.MsgDetail;
import com.hd.patrolsdk.modules.msgcenter.model.MsgEntity;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.Request;
import com.hd.restful.model.message.MessageCenterResponse;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MessageCenterPresent extends BasePresenter<IMessageCenter> {

    /**
     * Shared paging cursor, set only when a non-empty page arrives; an empty or failed page leaves
     * it unchanged, so a repeated load-more sends the same request.
     */
    private long logTime;

    public void queryMessageList(final boolean isNext) {
        Request request = Request.create();
        request.putParam("eventType", "70077");
        // This page size matches the 10-row threshold that MessageCenterActivity uses to decide
        // whether more pages may follow.
        request.putParam("pageSize", 10);
        if (isNext) {
            request.putParam("logTime", logTime);
        }
        RestfulClient.api().messageCenterList(getToken(), request.param())
                .subscribeOn(Schedulers.io())
                .subscribe(new RestfulObserver<MessageCenterResponse>(view) {
                    @Override
                    protected void onSuccess(MessageCenterResponse response) {
                        List<MessageBody> data = null;
                        // A null response becomes a null list, which the view handles like an
                        // empty one.
                        if (response != null) {
                            data = response.rows;
                        }
                        postUiThread(handleData(data), isNext);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        L.e(msg);
                        // handleData returns null unchanged, so the view shows its empty or
                        // finished state.
                        postUiThread(handleData(null), isNext);
                    }
                });
    }

    private List<MessageBody> handleData(List<MessageBody> data) {
        if (data != null && !data.isEmpty()) {
            MessageBody last = data.get(0);
            for (MessageBody entity : data) {
                last = entity;
                entity.entity = GsonUtil.jsonToObject(entity.data, MsgEntity.class);

                // When parsing yields null or no data, dbData stays null for that row.
                if (entity.entity != null && entity.entity.data != null) {
                    entity.dbData = saveToDb(entity.entity.data.msgContent,
                            entity.entity.title,
                            entity.entity.subTitle,
                            entity.readFlag, entity.logTime);
                }
            }
            // the last item's logTime is the cursor for the next page
            logTime = last.logTime;
        }
        return data;
    }

    /**
     * Maps a message payload onto the positional InsTask constructor and puts empty strings, null
     * or 0 in the slots this message has no value for. A null picUrl becomes an empty string, and
     * only the first finished picture is kept. Returns null when the detail or its payload is
     * missing.
     */
    private InsTask saveToDb(MsgDetail msgContent, String title, String subTitle, String readFlag, long logTime) {
        if (msgContent != null && msgContent.payload != null) {
            String picUrl =
                    msgContent.payload.picUrl == null ? "" : msgContent.payload.picUrl;
            String finishedPic = "";

            if (msgContent.payload.finishPicArr != null && !msgContent.payload.finishPicArr.isEmpty()) {
                finishedPic = msgContent.payload.finishPicArr.get(0);
            }
            return new InsTask(
                    null, msgContent.messageId,
                    msgContent.payload.content,
                    "",
                    msgContent.payload.eventAddr,
                    msgContent.payload.eventType,
                    picUrl,
                    "", msgContent.payload.eventTime, msgContent.payload.eventTime, "", msgContent.payload.eventId,
                    msgContent.payload.msgType, "", "", 0L, finishedPic, "",
                    "", title, subTitle,readFlag,logTime,
                    TextUtils.isEmpty(msgContent.payload.msgType) ? 0 : Integer.parseInt(msgContent.payload.msgType)
                    );
        }
        return null;
    }

    private void postUiThread(List<MessageBody> data, boolean isNext) {
        // The network callback runs off the main thread, so the view update is posted; the null
        // check skips the call when no view is set.
        ThreadManager.getInstance().postUITask(() -> {
            if (view != null) {
                view.onMessageList(data, isNext);
            }
        });
    }

    /**
     * Returns the current user's token, or an empty string when no user is stored.
     */
    public String getToken() {
        CurrentUserDB user = CurrentUserManager.get().getCurrentUser();
        if (user != null) return user.getToken();
        return "";
    }
}
