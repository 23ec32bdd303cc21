/*
 * Renders search results in which each row groups the matching messages for one chat partner. Rows
 * with one match show that message's text with the search key marked, and rows with more matches
 * show a count instead. A tap on a single-match row goes to the one-result callback with that
 * message; a tap on any other row goes to the more-result callback with all message ids. Call
 * setKey before rows bind, because the key feeds indexOf when a single-match row is bound.
 */
package com.hd.patrolsdk.modules.chat.view.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.databinding.ItemChatListBinding;
import com.hd.patrolsdk.modules.chat.model.EmojiData;
import com.hd.patrolsdk.modules.chat.model.MessageList;
import com.hd.patrolsdk.modules.chat.tool.TextTranslateUtils;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.ui.adapter.AbsGenericAdapter;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class ChatSearchAdapter extends AbsGenericAdapter<MessageList, ItemChatListBinding> implements Handler.Callback {

    private static final String TAG = "ChatSearchAdapter";

    private OneResultClick oneResultClick;

    private String currenKey;

    public interface OneResultClick {
        void onClick(EMMessage message, ImUser imUser);
    }

    private MoreResultClick moreResultClick;

    public interface MoreResultClick {
        void onClick(EMMessage message, String userName, ImUser imUser, String[] msgIds);
    }

    @Override
    protected int variableId() {
        return 0;
    }


    @Override
    protected int layoutId(int position) {
        return R.layout.item_chat_search;
    }

    @Override
    protected void bindData(GenericViewHolder<MessageList, ItemChatListBinding> holder, MessageList data, int position) {
        super.bindData(holder, data, position);
        // The first message in the group gives the row its direction and name attributes, and it
        // is the message passed to either click callback.
        EMMessage message = data.list.get(0);
        ImageView portrait = (ImageView) holder.getView(R.id.portrait);
        String userName;
        if (data.imUser != null) {
            Glide.with(portrait.getContext()).load(data.imUser.facePic).placeholder(R.drawable.icon_default_portrait).into(portrait);
            userName = data.imUser.nickName;
        } else {
            Glide.with(portrait.getContext()).load("").placeholder(R.drawable.icon_default_portrait).into(portrait);
            // With no ImUser, the name comes from the message attributes: for a sent message it is
            // the recipient's "toName", for a received one the "fromName", each defaulting to
            // empty.
            userName = message.direct() == EMMessage.Direct.SEND ?
                    message.getStringAttribute("toName", "") : message.getStringAttribute("fromName", "");
        }
        holder.setText(R.id.name, userName);
        if (data.list.size() > 1) {
            // For example, three messages give "3条相关聊天记录".
            String more = data.list.size() + "条相关聊天记录";
            holder.setText(R.id.message, more);
        } else if (data.list.size() == 1) {
            // The cast assumes a text body.
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            String source = body.getMessage();
            int index = source.indexOf(currenKey);
            String temMsg;
            // A long lead-in is trimmed so the key stays visible. Example: with the key at index
            // 50, substring(35) keeps 15 characters before it, and "..." is prepended, so the key
            // sits at index 18. If the key is absent, indexOf gives -1 and the full text is shown.
            if (index > 35) {
                temMsg = "..." + source.substring(index - 15);
            } else {
                temMsg = source;
            }
            // The helper gets the trimmed text, so the key is marked within what is actually
            // displayed.
            SpannableStringBuilder singleString = EmojiData.getEmojiSSB(TextTranslateUtils.gethasKeyMessage(currenKey, temMsg), temMsg);
            holder.setText(R.id.message, singleString);
        } else {
            holder.setText(R.id.message, "");
        }
    }

    @Override
    protected void onItemClick(GenericViewHolder<MessageList, ItemChatListBinding> holder, MessageList data) {
        // A row with exactly one message reports just that message; every other row takes the
        // multi-result path.
        if (data.list.size() == 1) {
            EMMessage message = data.list.get(0);
            if (oneResultClick != null)
                oneResultClick.onClick(message, data.imUser);
        } else {
            if (moreResultClick != null) {
                String[] msgIds = new String[data.list.size()];
                EMMessage message = data.list.get(0);
                // The name is always taken from message attributes here, even when an ImUser is
                // present.
                String userName = message.direct() == EMMessage.Direct.SEND ?
                        message.getStringAttribute("toName", "") : message.getStringAttribute("fromName", "");
                // Ids are filled in reverse list order. For a list [a, b, c], msgIds is [c.id,
                // b.id, a.id].
                for (int i = 0; i < data.list.size(); i++) {
                    EMMessage message1 = data.list.get(data.list.size() - 1 - i);
                    msgIds[i] = message1.getMsgId();
                }
                moreResultClick.onClick(message, userName, data.imUser, msgIds);
            }
        }
    }

    public void setKey(String key) {
        this.currenKey = key;
    }

    public void setOneResultClick(OneResultClick oneResultClick) {
        this.oneResultClick = oneResultClick;
    }

    public void setMoreResultClick(MoreResultClick moreResultClick) {
        this.moreResultClick = moreResultClick;
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
