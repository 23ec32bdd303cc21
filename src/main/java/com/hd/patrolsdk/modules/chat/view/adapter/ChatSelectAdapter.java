/*
 * Lists single messages that matched a search, each with its sender name, time and text, with the
 * search key marked. Tapping a row starts ChatResultActivity with the conversation and that
 * message's identity. Call setKey before binding, because bindData hands the key to the marking
 * helper.
 */
package com.hd.patrolsdk.modules.chat.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.databinding.ItemChatListBinding;
import com.hd.patrolsdk.modules.chat.model.EmojiData;
import com.hd.patrolsdk.modules.chat.model.Message;
import com.hd.patrolsdk.modules.chat.tool.SpHelper;
import com.hd.patrolsdk.modules.chat.tool.TextTranslateUtils;
import com.hd.patrolsdk.modules.chat.view.activity.ChatResultActivity;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.ui.adapter.AbsGenericAdapter;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class ChatSelectAdapter extends AbsGenericAdapter<Message, ItemChatListBinding> implements Handler.Callback {

    private static final String TAG = "ChatSelectAdapter";

    private String currenKey;

    @Override
    protected int variableId() {
        return 0;
    }

    @Override
    protected int layoutId(int position) {
        return R.layout.item_chat_select;
    }

    @Override
    protected void bindData(GenericViewHolder<Message, ItemChatListBinding> holder, Message data, int position) {
        super.bindData(holder, data, position);
        EMMessage message = data.message;
        // A row whose message is null keeps only what the base bind set up.
        if (message == null)
            return;
        // The name is the message's "fromName" attribute. When that is missing, it falls back to
        // the name SpHelper stores under "mImUser_Name" for the current IM user.
        String chatName = message.getStringAttribute("fromName", SpHelper.get(EMClient.getInstance().getCurrentUser()).getText("mImUser_Name"));
        ImageView portrait = (ImageView) holder.getView(R.id.portrait);
        // Sent messages always show the default placeholder. Received ones use the ImUser's
        // facePic when an ImUser is attached.
        if (message.direct() == EMMessage.Direct.SEND) {
            Glide.with(portrait.getContext()).load("").placeholder(R.drawable.icon_default_portrait).into(portrait);
        } else {
            if (data.imUser != null) {
                Glide.with(portrait.getContext()).load(data.imUser.facePic).placeholder(R.drawable.icon_default_portrait).into(portrait);
            } else {
                Glide.with(portrait.getContext()).load("").placeholder(R.drawable.icon_default_portrait).into(portrait);
            }
        }
        // The cast assumes a text body, so other message types would fail here.
        EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
        String msgB = textMessageBody.getMessage();
        SpannableStringBuilder ssb = EmojiData.getEmojiSSB(TextTranslateUtils.gethasKeyMessage(currenKey, msgB),msgB);
        holder.setText(R.id.name, chatName);
        holder.setText(R.id.time, TimeUtils.formatMillis(message.getMsgTime()));
        holder.setText(R.id.message, ssb);
    }

    @Override
    protected void onItemClick(GenericViewHolder<Message, ItemChatListBinding> holder, Message chat) {
        Context context = holder.itemView.getContext();
        Intent intent = new Intent(context, ChatResultActivity.class);
        EMMessage eMMessage = chat.message;
        // The extras give the opened activity the conversation id, chat type, partner, message id
        // and send time of the tapped message.
        intent.putExtra("toChatUser", eMMessage.conversationId());
        intent.putExtra("chatType", eMMessage.getChatType());
        // The explicit Parcelable cast fails with ClassCastException if the ImUser does not
        // implement Parcelable.
        intent.putExtra("imUser", (Parcelable) chat.imUser);
        intent.putExtra("msgId", eMMessage.getMsgId());
        intent.putExtra("msgTime", eMMessage.getMsgTime());
        context.startActivity(intent);
    }

    public void setKey(String key) {
        this.currenKey = key;
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        return false;
    }

}
