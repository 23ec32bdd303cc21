/*
 * Binds message list rows and handles taps on them. bindData shows a red dot beside the title
 * while readFlag is "1". Tapping a row that has dbData opens the instruction details screen with
 * that data, then setReadFlag asks the server to mark the message read using the token from
 * getToken. Only after the server confirms does the model's readFlag become "0" and the dot clear
 * on the same holder, so the row and the model stay in step without a rebind.
 */
package com.hd.patrolsdk.modules.msgcenter.view.adapter;

import android.content.Context;
import android.content.Intent;

import com.android.databinding.library.baseAdapters.BR;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.databinding.MessageListItemBinding;
import com.hd.patrolsdk.modules.instructions.detail.view.InstructionsDetailsActivity;
import com.hd.patrolsdk.modules.msgcenter.model.MessageBody;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.ui.adapter.AbsGenericAdapter;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.message.ReadFlagRequest;

public class MessageCenterAdapter extends AbsGenericAdapter<MessageBody, MessageListItemBinding> {
    @Override
    protected int variableId() {
        return BR.messageModel;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.message_list_item;
    }

    @Override
    protected void bindData(GenericViewHolder<MessageBody, MessageListItemBinding> holder, MessageBody messageBody, int position) {
        // Both branches set the drawables because rows are recycled, so a row that showed the dot
        // must have it cleared when rebound. Only the exact string "1" shows the dot, and null or
        // any other value clears it.
        if ("1".equals(messageBody.readFlag)) {
            holder.setDrawables(R.id.title, R.drawable.unread_red_dot, 0, 0, 0);
        } else {
            holder.setDrawables(R.id.title, 0, 0, 0, 0);
        }
    }

    @Override
    protected void onItemClick(GenericViewHolder<MessageBody, MessageListItemBinding> holder, MessageBody messageBody) {
        // Rows without dbData ignore taps, so they neither open details nor get marked read.
        if (messageBody.dbData != null) {
            Context ctx = holder.itemView.getContext();
            Intent intent = new Intent(ctx, InstructionsDetailsActivity.class);
            intent.putExtra("message", messageBody.dbData);
            ctx.startActivity(intent);

            setReadFlag(holder, messageBody);
        }
    }

    /**
     * 设置信息已读状态
     */
    private void setReadFlag(final GenericViewHolder<MessageBody, MessageListItemBinding> holder, final MessageBody mb) {
        // A message already marked "0" sends no request, while any other value, including null,
        // goes to the server.
        if ("0".equals(mb.readFlag)) {
            return;
        }

        ReadFlagRequest req = new ReadFlagRequest();
        req.uuid = mb.uuid;
        RestfulClient.api().readFlag(getToken(), req)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        // If the request fails, the dot stays and the next tap retries.
                        mb.readFlag = "0";
                        holder.setDrawables(R.id.title, 0, 0, 0, 0);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        L.e(msg);
                    }
                });
    }

    /**
     * Gives an empty string rather than null when no current user is stored.
     */
    public String getToken() {
        CurrentUserDB user = CurrentUserManager.get().getCurrentUser();
        return user != null ? user.getToken() : "";
    }
}
