/*
 * Renders one-line notices into msg_notice. An evaluation invite shows text by its send status, a
 * completed evaluation shows a fixed notice, and a delete.message command shows a recall notice
 * worded by direction.
 */
package com.hd.patrolsdk.modules.chat.view.item;

import android.text.TextUtils;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.chat.tool.ChatHandle;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

public class ActionChatItem extends AbsChatItem {
    public ActionChatItem(ChatHandle.MessageRefreshListener listener) {
        super(listener);
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_chat_action_value;
    }

    @Override
    public void bindData(GenericViewHolder<EMMessage, ?> holder, EMMessage bindData, int position) {
        TextView tvAction = (TextView) holder.getView(R.id.msg_notice);

        // The action_type attribute is checked before the command body, so a message carrying it
        // never reaches the command branch. Statuses other than the four listed leave the text as
        // it was.
        if (TextUtils.equals(bindData.getStringAttribute("action_type", ""), "evalution_invite")){
            switch (bindData.status()) {
                case CREATE:
                case INPROGRESS:
                    tvAction.setText("正在发起服务评价...");
                    break;
                case SUCCESS:
                    tvAction.setText("您已发起业主评价");
                    break;
                case FAIL:
                    tvAction.setText("业主评价发起失败，请重新发起");
                    break;
                default:
                    break;
            }
        } else if (TextUtils.equals(bindData.getStringAttribute("action_type", ""), "evalution_complete")){
            tvAction.setText("业主已评价");
        } else {
            // The instanceof check keeps messages without a command body out of the cast; a
            // command with any other action leaves the text as it was.
            if (bindData.getBody() instanceof EMCmdMessageBody) {
                if (TextUtils.equals(((EMCmdMessageBody) bindData.getBody()).action(), "evalution_complete")) {
                    tvAction.setText("业主已评价");
                } else if (TextUtils.equals(((EMCmdMessageBody) bindData.getBody()).action(), "delete.message")) {
                    if (bindData.direct() == EMMessage.Direct.SEND) {
                        tvAction.setText("您撤回了一条消息");
                    } else{
                        tvAction.setText("对方撤回了一条消息");
                    }

                }
            }
        }
    }
}
