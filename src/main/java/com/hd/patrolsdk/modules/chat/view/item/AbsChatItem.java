/*
 * Base for the renderers of the chat list: getItemType maps an EMMessage to a view type code, and
 * each subclass supplies the layout for that code and binds the message into a GenericViewHolder.
 * Two pieces of state are shared. The picture list set through setBigImageUrls is read by image
 * items for the full-screen viewer, and the resend callback is called by confirmResend after the
 * user confirms in a dialog.
 */
package com.hd.patrolsdk.modules.chat.view.item;

import android.content.Context;
import android.text.TextUtils;

import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.modules.chat.tool.ChatHandle;
import com.hd.patrolsdk.modules.viewPiture.Picture;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public abstract class AbsChatItem {

    /**
     * Each kind has a receive and a send code in a pair, even for received and odd for sent. The
     * subclasses pick a layout by comparing only against the RECV code.
     */
    public static final int MESSAGE_TYPE_RECV_TXT = 0;
    public static final int MESSAGE_TYPE_SENT_TXT = 1;
    public static final int MESSAGE_TYPE_RECV_IMAGE = 2;
    public static final int MESSAGE_TYPE_SENT_IMAGE = 3;
    public static final int MESSAGE_TYPE_RECV_LOCATION = 4;
    public static final int MESSAGE_TYPE_SENT_LOCATION = 5;
    public static final int MESSAGE_TYPE_RECV_VOICE = 6;
    public static final int MESSAGE_TYPE_SENT_VOICE = 7;
    public static final int MESSAGE_TYPE_RECV_VIDEO = 8;
    public static final int MESSAGE_TYPE_SENT_VIDEO = 9;
    public static final int MESSAGE_TYPE_RECV_FILE = 10;
    public static final int MESSAGE_TYPE_SENT_FILE = 11;
    public static final int MESSAGE_TYPE_RECV_EXPRESSION = 12;
    public static final int MESSAGE_TYPE_SENT_EXPRESSION = 13;
    /**
     * Shared by evaluation invite or complete text messages and by evaluation-complete or
     * delete.message command messages, all of which ActionChatItem's bindData handles.
     */
    public static final int MESSAGE_TYPE_EVALUTION_INVITE = 14;

    /**
     * Boolean message attribute; when true, a text message maps to an expression code instead of a
     * text code.
     */
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";

    public static final String MESSAGE_ATTR_RECALL = "message_recall";

    public interface ResendCallback{
        void confirmResend(Context context, int position);
    }

    private ChatHandle.MessageRefreshListener mListener;
    private ResendCallback mResendCallback;
    protected List<Picture> mPictures;

    public AbsChatItem(){
    }

    protected AbsChatItem(ChatHandle.MessageRefreshListener listener){
        mListener = listener;
    }

    public void setBigImageUrls(List<Picture> pictures){
        mPictures = pictures;
    }

    /**
     * Shows a cancel or resend confirmation. Only the right button acts, passing ctx and pos to
     * the resend callback, and with no callback set confirming does nothing.
     */
    protected void confirmResend(Context ctx, EMMessage message, int pos){
        String title = "确认重发";
        String msg = "是否重发该条消息？";
        String btnLeft = "取消";
        String btnRight = "重发";
        AppDialog appDialog = AppDialog.confirm(ctx, title, msg, btnLeft, btnRight, null, view -> {
            if (mResendCallback != null) {
                mResendCallback.confirmResend(ctx, pos);
            }
        });
        appDialog.show();
    }

    /**
     * Order matters. For text messages the action_type attribute wins over the big-expression
     * flag, so an incoming or outgoing evaluation message both give 14; otherwise direction only
     * picks between the paired codes. A null message, a command with another action, or any other
     * type gives -1.
     */
    public static int getItemType(EMMessage message) {
        if (message == null) {
            return -1;
        }
        if (message.getType() == EMMessage.Type.TXT) {
            if (TextUtils.equals(message.getStringAttribute("action_type", ""), "evalution_invite")
                    || TextUtils.equals(message.getStringAttribute("action_type", ""), "evalution_complete")){
                return MESSAGE_TYPE_EVALUTION_INVITE;
            }
            if (!message.getBooleanAttribute(MESSAGE_ATTR_IS_BIG_EXPRESSION, false)) {
                return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
            } else {
                return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_EXPRESSION : MESSAGE_TYPE_SENT_EXPRESSION;
            }
        }
        if (message.getType() == EMMessage.Type.IMAGE) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
        }
        if (message.getType() == EMMessage.Type.LOCATION) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_LOCATION : MESSAGE_TYPE_SENT_LOCATION;
        }
        if (message.getType() == EMMessage.Type.VOICE) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
        }
        if (message.getType() == EMMessage.Type.VIDEO) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO : MESSAGE_TYPE_SENT_VIDEO;
        }
        if (message.getType() == EMMessage.Type.FILE) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
        }
        if (message.getType() == EMMessage.Type.CMD){
            // The body is cast to EMCmdMessageBody without a check, relying on CMD messages
            // carrying that body.
            if (TextUtils.equals(((EMCmdMessageBody) message.getBody()).action(), "evalution_complete")){
                return MESSAGE_TYPE_EVALUTION_INVITE;
            } else if (TextUtils.equals(((EMCmdMessageBody) message.getBody()).action(), "delete.message")) {
                return MESSAGE_TYPE_EVALUTION_INVITE;
            }
        }

        return -1;
    }

    public abstract int layoutId(int viewType);

    public abstract void bindData(GenericViewHolder<EMMessage, ?> holder, EMMessage bindData, int position);

    /**
     * By default taps are ignored, and release does nothing either; subclasses override them as
     * needed.
     */
    public void onItemClick(GenericViewHolder<EMMessage, ?> holder, EMMessage message){}

    public void setResendCallback(ResendCallback callback){
        mResendCallback = callback;
    }

    public void release(){}

}
