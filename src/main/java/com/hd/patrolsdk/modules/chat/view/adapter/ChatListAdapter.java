package com.hd.patrolsdk.modules.chat.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.base.widget.LoadMoreRecyclerView;
import com.hd.patrolsdk.databinding.ItemChatListBinding;
import com.hd.patrolsdk.modules.chat.model.Chat;
import com.hd.patrolsdk.modules.chat.model.EmojiData;
import com.hd.patrolsdk.modules.chat.tool.SpHelper;
import com.hd.patrolsdk.modules.chat.tool.TextTranslateUtils;
import com.hd.patrolsdk.modules.chat.view.activity.ChatActivity;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.ui.adapter.AbsGenericAdapter;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Conversation list rows with avatar, name, unread badge, time and a one-line preview; holding a
 * row opens a stick/delete menu through the handler callback.
 */
public class ChatListAdapter extends AbsGenericAdapter<Chat, ItemChatListBinding> implements Handler.Callback {

    private LoadMoreRecyclerView mChatListView;

    private Handler mHandler;

    /**
     * Written on the UI thread by touch events and by handleMessage; Long.MAX_VALUE after the menu
     * opens makes the elapsed-time check in ACTION_MOVE negative.
     */
    private volatile long mTouchDownTime;

    /**
     * Used both as handler message codes and as menu item ids, so STICK doubles as the long-press
     * message and the stick action.
     */
    private static final int STICK = 1, DELETE = 2;

    private View noDataLayout;
    private boolean hasNodata = false;

    public ChatListAdapter(LoadMoreRecyclerView chatListView) {
        mChatListView = chatListView;
        mHandler = new Handler(this);
        // Inflated once with the list as parent but not attached, so the same view can be added
        // and removed as a header repeatedly.
        noDataLayout = LayoutInflater.from(mChatListView.getContext()).inflate(R.layout.layout_chat_list_no_data, mChatListView, false);
    }

    @Override
    protected int variableId() {
        return 0;
    }

    @Override
    protected int layoutId(int position) {
        return R.layout.item_chat_list;
    }

    @Override
    protected void bindData(GenericViewHolder<Chat, ItemChatListBinding> holder, Chat data, int position) {
        super.bindData(holder, data, position);
        // Pinned conversations keep a non-zero stickTime, and the selected state lets the row
        // background mark them.
        holder.itemView.setSelected(data.stickTime > 0);
        ImageView portrait = (ImageView) holder.getView(R.id.portrait);
        Glide.with(portrait.getContext()).load(data.imUser.facePic).placeholder(R.drawable.icon_default_portrait).into(portrait);
        // Loads one message from the database with an empty start id and reads index 0; an empty
        // conversation would fail here before the later null check is reached.
        EMMessage afterFristMessage = data.conversation.loadMoreMsgFromDB("", 1).get(0);
        String userName = "";
        // Without a nickname the name comes from message attributes: the peer is "toName" on
        // messages we sent and "fromName" on received ones.
        if (data.imUser.nickName == null) {
            if (afterFristMessage.direct() == EMMessage.Direct.SEND) {
                userName = afterFristMessage.getStringAttribute("toName", "");
            } else {
                userName = afterFristMessage.getStringAttribute("fromName", "");
            }
        } else {
            userName = data.imUser.nickName;
        }
        holder.setText(R.id.name, userName);
        int unRead = data.conversation.getUnreadMsgCount();
        if (unRead > 0) {
            holder.setVisibility(R.id.unread_count, View.VISIBLE);
            // Counts above 99 are capped as "99+" so the badge width stays fixed.
            holder.setText(R.id.unread_count, String.valueOf(unRead > 99 ? "99+" : unRead));
        } else {
            // INVISIBLE rather than GONE keeps the row layout from shifting when the badge
            // disappears.
            holder.setVisibility(R.id.unread_count, View.INVISIBLE);
        }
        if (afterFristMessage != null) {
            SpHelper sp = SpHelper.get(EMClient.getInstance().getCurrentUser());
            String drakKey = "[draft]" + data.conversation.conversationId();
            String timeKey = "[time]" + data.conversation.conversationId();
            boolean failed = afterFristMessage.direct() == EMMessage.Direct.SEND && afterFristMessage.status() == EMMessage.Status.FAIL;
            // A saved draft replaces the preview unless the last outgoing message failed, in which
            // case the failure is shown instead.
            if (sp.contains(drakKey) && !failed) {
                // The draft's save time can be later than the last message, so the newer of the
                // two is shown.
                holder.setText(R.id.time, TimeUtils.formatMillis(Math.max(afterFristMessage.getMsgTime(), sp.getLong(timeKey))));
                String temString = "[草稿] ";
                SpannableStringBuilder draftMessage = TextTranslateUtils.getDraftMessage(temString + sp.getText(drakKey));
                holder.setText(R.id.message, EmojiData.getEmojiSSB(draftMessage, temString + sp.getText(drakKey)));
            } else {
                EMMessageBody body = afterFristMessage.getBody();
                holder.setText(R.id.time, TimeUtils.formatMillis(afterFristMessage.getMsgTime()));
                String revokeText = "您撤回了一条消息";
                switch (afterFristMessage.getType()) {
                    case TXT: {
                        CharSequence message = ((EMTextMessageBody) body).getMessage();
                        // A received revoke notice is stored with the sender's wording, so "您" is
                        // swapped for "对方" to read from this side.
                        if (afterFristMessage.direct() == EMMessage.Direct.RECEIVE && !TextUtils.isEmpty(message) && message.equals(revokeText)) {
                            message = ((String) message).replace("您", "对方");
                        }
                        holder.setText(R.id.message, TextTranslateUtils.getFailMessage(EmojiData.getEmojiSSB(new SpannableStringBuilder(message), message.toString()), failed));
                        break;
                    }
                    case IMAGE:
                        holder.setText(R.id.message, TextTranslateUtils.getFailMessage("[图片]", failed));
                        break;
                    case VOICE:
                        holder.setText(R.id.message, TextTranslateUtils.getFailMessage("[语音]", failed));
                        break;
                    case VIDEO:
                        holder.setText(R.id.message, TextTranslateUtils.getFailMessage("[视频]", failed));
                        break;
                    default:
                        // Command bodies are cast by action name; any exception here leaves the
                        // preview text as it was before.
                        try {
                            if (body instanceof EMCmdMessageBody) {
                                //评价
                                if (TextUtils.equals(((EMCmdMessageBody) body).action(), "evalution_complete")) {
                                    holder.setText(R.id.message, TextTranslateUtils.getFailMessage("业主已评价", failed));
                                    //撤回消息
                                } else if (TextUtils.equals(((EMCmdMessageBody) body).action(), "delete.message")) {
                                    String message
                                            = afterFristMessage.direct() != EMMessage.Direct.SEND? "对方撤回了一条消息" : revokeText;
                                    holder.setText(R.id.message, TextTranslateUtils.getFailMessage(message, failed));
                                }
                            } else {
                                holder.setText(R.id.message, TextTranslateUtils.getFailMessage("[未知消息]", failed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }

    }

    @Override
    protected void onItemClick(GenericViewHolder<Chat, ItemChatListBinding> holder, Chat chat) {
        Context context = holder.itemView.getContext();
        Intent intent = new Intent(context, ChatActivity.class);
        // Hidden right away because the unread count is cleared only once the chat screen opens.
        holder.setVisibility(R.id.unread_count, View.INVISIBLE);
        EMMessage eMMessage = chat.conversation.getLastMessage();

        intent.putExtra("toChatUser", eMMessage.conversationId());
        intent.putExtra("chatType", eMMessage.getChatType());
        intent.putExtra("imUser", (Parcelable) chat.imUser);
        intent.putExtra("checkRelation", true);
        context.startActivity(intent);
    }

    @Override
    protected void onHolderCreated(GenericViewHolder<Chat, ItemChatListBinding> holder) {
        // holding a finger for 400ms opens the stick/delete menu
        holder.itemView.setOnTouchListener((view, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchDownTime = SystemClock.elapsedRealtime();
                    Message message = Message.obtain();
                    message.what = STICK;
                    message.obj = Pair.create(view, event);
                    message.arg1 = holder.getLayoutPosition();
                    // The layout position is taken at touch-down and carried with the message so
                    // the menu acts on the row that was pressed.
                    mHandler.sendMessageDelayed(message, 400);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // After 400ms the menu has shown; moves are consumed so the list does not
                    // scroll under the popup.
                    if (SystemClock.elapsedRealtime() - mTouchDownTime > 400) {
                        mHandler.removeMessages(STICK);
                        return true;
                    } else {
                        return false;
                    }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting or cancelling before 400ms removes the pending message, so a short
                    // tap never opens the menu.
                    mHandler.removeMessages(STICK);
                    break;
            }
            return false;
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        Pair<View, MotionEvent> pair = (Pair<View, MotionEvent>) msg.obj;
        View v = pair.first;
        MotionEvent event = pair.second;
        // Marks the press as handled so later ACTION_MOVE events are not treated as past the
        // threshold.
        mTouchDownTime = Long.MAX_VALUE;
        showMenu(v, event.getRawX(), event.getRawY(), msg.arg1);
        return true;
    }

    private void showMenu(View v, float x, float y, int position) {
        int finalPosition = position;
        String str;
        // Positions include header rows, so the header count is subtracted to index the data set.
        if (this.getItem(position - this.getHeaderCount()).stickTime > 0) {
            str = "取消置顶";
        } else {
            str = "消息置顶";
        }
        AppDialog.SheetItem[] items = new AppDialog.SheetItem[]{
                new AppDialog.SheetItem(STICK, Color.BLACK, str),
                new AppDialog.SheetItem(DELETE, Color.BLACK, "删除")
        };
        AdapterView.OnItemClickListener clickListener = (parent, v1, which, id) -> {
            switch (items[which].id) {
                case STICK:
                    stick(finalPosition - this.getHeaderCount());
                    break;
                case DELETE:
                    confirmDelete(v1.getContext(), finalPosition - this.getHeaderCount());
                    break;
            }
        };
        PopupWindow popupSheet = AppDialog.popupSheet(v.getContext(), 0, 0, items, clickListener);
        // Shifted left by its own width so the popup opens to the left of the touch point.
        popupSheet.showAtLocation(v, Gravity.NO_GRAVITY, (int) (x - popupSheet.getWidth()), (int) y);
    }


    /**
     * Pinned rows are kept at the top with the newest pin first; unpinned rows follow in order of
     * last message time.
     */
    private void stick(int position) {
        Chat chat = getItem(position);
        if (chat.stickTime > 0) {
            chat.stickTime = 0;
            getDataSet().remove(chat);
            int i = 0;
            // An unpinned chat goes before the first unpinned row whose last message is older, or
            // at the end if none is.
            for (; i < getDataSize(); i++) {
                Chat item = getItem(i);
                if (item.stickTime < 1) {
                    if (item.conversation.getLastMessage().getMsgTime() < chat.conversation.getLastMessage().getMsgTime()) {
                        break;
                    }
                }
            }
            getDataSet().add(i, chat);
        } else {
            chat.stickTime = System.currentTimeMillis();
            getDataSet().remove(chat);
            getDataSet().add(0, chat);
        }
        notifyDataSetChanged();
        EMMessage eMMessage = chat.conversation.getLastMessage();
        // The pin time is saved as an attribute of the last message so the order can be restored
        // when the list reloads.
        eMMessage.setAttribute("[stick]", chat.stickTime);
        chat.conversation.updateMessage(eMMessage);
    }

    private void confirmDelete(Context context, int position) {
        AppDialog dialog = AppDialog.confirm(context, "确认删除",
                "删除后,将清空该聊天的消息记录？", "取消", "删除", null, v -> {
                    Chat chat = removeItem(position);

                    //分页被制空后显示空视图
                    if (getDataSet().isEmpty()) {
                        if (getHeaderCount() == 1) {
                            addNoData();
                        }
                    } else {
                        removeNodata();
                    }

                    // Passing true also deletes the stored messages, matching the dialog's warning
                    // that history will be cleared.
                    EMClient.getInstance().chatManager().deleteConversation(chat.conversation.conversationId(), true);
                });
        dialog.setRightBtnTextColor(0xffee5252);
        dialog.show();
    }

    public void addNoData() {
        // The flag guards against adding the same header view twice.
        if (!hasNodata) {
            addHeaderView(noDataLayout);
            hasNodata = true;
        }
    }

    public void removeNodata() {
        hasNodata = false;
        removeHeaderView(noDataLayout);
    }

}
