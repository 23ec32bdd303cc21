/*
 * Renders a text message's body through EmojiData.stringToSpan into msg_text. For sent messages it
 * also toggles the progress and failure views by send status, and the failure view opens a resend
 * confirmation.
 */
package com.hd.patrolsdk.modules.chat.view.item;

import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.chat.model.EmojiData;
import com.hd.patrolsdk.modules.chat.tool.ChatHandle;
import com.hd.patrolsdk.modules.chat.view.activity.ChatActivity;
import com.hd.patrolsdk.modules.chat.view.activity.ChatResultActivity;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class TextChatItem extends AbsChatItem {
    public TextChatItem(ChatHandle.MessageRefreshListener listener) {
        super(listener);
    }

    @Override
    public int layoutId(int viewType) {
        return viewType == MESSAGE_TYPE_RECV_TXT ? R.layout.item_chat_text_receive : R.layout.item_chat_text_sent;
    }

    @Override
    public void bindData(GenericViewHolder<EMMessage, ?> holder, EMMessage msg, int pos) {
        final EMMessage message = msg;
        EMTextMessageBody messageBody = (EMTextMessageBody) msg.getBody();

        TextView textView = (TextView) holder.getView(R.id.msg_text);

        textView.setClickable(true);
        textView.setText(EmojiData.stringToSpan(messageBody.getMessage()));
        if (message.direct().equals(EMMessage.Direct.SEND)){
            // Cleared on each bind so a recycled row never keeps a resend handler for another
            // message; only FAIL installs a new one.
            holder.getView(R.id.msg_status_fail).setOnClickListener(null);
            // CREATE and INPROGRESS show the spinner, SUCCESS hides both views, and FAIL shows the
            // failure mark. Received messages leave both views untouched.
            switch (message.status()) {
                case CREATE:
                case INPROGRESS:
                    holder.setVisibility(R.id.msg_status_progress, View.VISIBLE);
                    holder.setVisibility(R.id.msg_status_fail, View.GONE);
                    break;
                case SUCCESS:
                    holder.setVisibility(R.id.msg_status_progress, View.GONE);
                    holder.setVisibility(R.id.msg_status_fail, View.GONE);
                    break;
                case FAIL:
                    holder.setVisibility(R.id.msg_status_progress, View.GONE);
                    holder.setVisibility(R.id.msg_status_fail, View.VISIBLE);
                    holder.getView(R.id.msg_status_fail).setOnClickListener(view -> {
                        // Resend is blocked with a toast when the hosting ChatActivity or
                        // ChatResultActivity reports no relation. Other hosts go straight to
                        // confirmResend with this message and its position.
                        if (view.getContext() instanceof ChatActivity){
                            if (!((ChatActivity)view.getContext()).isHasRelation()){
                                ToastUtils.showLong(R.string.has_no_relation);
                                return;
                            }
                        } else if (view.getContext() instanceof ChatResultActivity){
                            if (!((ChatResultActivity)view.getContext()).isHasRelation()){
                                ToastUtils.showLong(R.string.has_no_relation);
                                return;
                            }
                        }
                        confirmResend(view.getContext(), message, pos);
                    });
                    break;
            }
        }
    }
}
