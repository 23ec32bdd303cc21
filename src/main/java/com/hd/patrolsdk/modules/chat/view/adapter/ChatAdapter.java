/*
 * Adapts a list of chat SDK messages for a list view and hands each message's layout, binding and
 * click handling to a per-type chat item delegate, falling back to an empty item for unmapped
 * types. While binding, it decides whether to show a time header and whether a recalled message
 * shows its notice instead of its content. It also attaches a long-press detector that opens a
 * copy/recall popup. Recall goes either through the SDK recall call or through a command message,
 * depending on the message's age. Either way, the original message is replaced in place by a saved
 * "recalled" text message.
 */
package com.hd.patrolsdk.modules.chat.view.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.logger.BHLog;
import com.hd.patrolsdk.modules.chat.model.DataSource;
import com.hd.patrolsdk.modules.chat.tool.ChatClient;
import com.hd.patrolsdk.modules.chat.tool.ChatHandle;
import com.hd.patrolsdk.modules.chat.view.item.AbsChatItem;
import com.hd.patrolsdk.modules.chat.view.item.ActionChatItem;
import com.hd.patrolsdk.modules.chat.view.item.EmptyChatItem;
import com.hd.patrolsdk.modules.chat.view.item.ImageChatItem;
import com.hd.patrolsdk.modules.chat.view.item.TextChatItem;
import com.hd.patrolsdk.modules.chat.view.item.VideoChatItem;
import com.hd.patrolsdk.modules.chat.view.item.VoiceChatItem;
import com.hd.patrolsdk.modules.chat.view.listener.GenericCallback;
import com.hd.patrolsdk.modules.viewPiture.Picture;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.ui.adapter.AbsGenericAdapter;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.app.Utils;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends AbsGenericAdapter<EMMessage, ViewDataBinding>
        implements ChatHandle.MessageRefreshListener, Handler.Callback {
    /**
     * Maps item type codes to delegates; types 0/1, 2/3, 6/7 and 8/9 each share one delegate
     * instance, so setup done through one key also applies to its pair.
     */
    private SparseArray<AbsChatItem> mChatItems = new SparseArray<>();
    private EmptyChatItem mEmptyChatItem = new EmptyChatItem();
    private Handler mHandler;

    private volatile long mTouchDownTime;

    /**
     * Serve both as the Handler message code for the pending long press and as the ids of popup
     * sheet items.
     */
    private static final int COPY = 1;
    private static final int RECALL = 2;

    private AbsChatItem.ResendCallback mResendCallback;

    private RecallMessageListener recallMessageListener;

    /**
     * Creating the Handler here binds it to the constructing thread's looper, so delayed
     * long-press messages are handled on that thread.
     */
    public ChatAdapter() {
        AbsChatItem textChatItem = new TextChatItem(this);
        mChatItems.put(0, textChatItem);
        mChatItems.put(1, textChatItem);

        AbsChatItem imageChatItem = new ImageChatItem(this);
        mChatItems.put(2, imageChatItem);
        mChatItems.put(3, imageChatItem);

        AbsChatItem voiceChatItem = new VoiceChatItem(this);
        mChatItems.put(6, voiceChatItem);
        mChatItems.put(7, voiceChatItem);

        AbsChatItem videoChatItem = new VideoChatItem(this);
        mChatItems.put(8, videoChatItem);
        mChatItems.put(9, videoChatItem);

        ActionChatItem actionChatItem = new ActionChatItem(this);
        mChatItems.put(14, actionChatItem);

        mHandler = new Handler(this);
    }

    @Override
    protected int itemType(int position) {
        // The same type code keys into mChatItems in layoutId, bindData and onItemClick, so these
        // stay consistent for a message.
        return AbsChatItem.getItemType(getItem(position));
    }

    @Override
    protected int layoutId(int itemType) {
        return mChatItems.get(itemType, mEmptyChatItem).layoutId(itemType);
    }

    @Override
    protected int variableId() {
        return 0;
    }

    @Override
    protected void bindData(GenericViewHolder<EMMessage, ViewDataBinding> holder, EMMessage itemData, int position) {
        super.bindData(holder, itemData, position);

        // Clears any listener left on a recycled row before the delegate binds.
        holder.itemView.setOnClickListener(null);
        // The header is shown when at least 60 whole seconds separate this message from the
        // previous one. For example, a gap of 59,999 ms gives 59 s and stays hidden, while 60,000
        // ms shows it; the first row always shows it.
        if (position > 0) {
            EMMessage lastMessage = getItem(position - 1);
            // Server time is used when the current message has one, and then the previous
            // message's server time is compared too; otherwise both local times are compared.
            if (itemData.getMsgTime() > 0) {
                if (compareTimeInterval(lastMessage.getMsgTime(), itemData.getMsgTime())) {
                    holder.setVisibility(R.id.time, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.time, View.GONE);
                }
            } else {
                if (compareTimeInterval(lastMessage.localTime(), itemData.localTime())) {
                    holder.setVisibility(R.id.time, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.time, View.GONE);
                }
            }
        } else {
            holder.setVisibility(R.id.time, View.VISIBLE);
        }
        if (itemData.getMsgTime() > 0) {
            holder.setText(R.id.time, TimeUtils.formatMillis(itemData.getMsgTime()));
        } else {
            holder.setText(R.id.time, TimeUtils.formatMillis(itemData.localTime()));
        }
        BHLog.i("ChatAdapter", "bind data - position = " + position
                + ", msg time = " + itemData.getMsgTime()
                + ", local time = " + itemData.localTime()
                + ", msg id = " + itemData.getMsgId()
                + ", conversation id = " + itemData.conversationId());
        int type = AbsChatItem.getItemType(itemData);

        int noticeMessage = R.id.msg_notice;
        // Only layouts that tag a view "msgContent" take part in the recall switch; rows without
        // it are left as bound.
        View contentView = holder.itemView.findViewWithTag("msgContent");
        if (contentView != null) {
            if (itemData.getBooleanAttribute("message_recall", false)) {
                holder.setVisibility(noticeMessage, View.VISIBLE);
                contentView.setVisibility(View.GONE);
            } else {
                holder.setVisibility(noticeMessage, View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        }

        AbsChatItem baseChatItem = mChatItems.get(type, mEmptyChatItem);
        baseChatItem.bindData(holder, itemData, position);
        // The callback is passed on during every bind, so it reaches the delegate even if set
        // after construction.
        if (mResendCallback != null) {
            baseChatItem.setResendCallback(mResendCallback);
        }

        int viewId = 0;
        EMMessage.Type emType = itemData.getType();
        // Only these four message types have a long-press target; other types keep viewId at 0,
        // and when the holder finds no view no touch listener is attached.
        switch (emType) {
            case TXT:
                viewId = R.id.msg_text;
                break;
            case IMAGE:
                viewId = R.id.msg_image;
                break;
            case VOICE:
                viewId = R.id.msg_voice;
                break;
            case VIDEO:
                viewId = R.id.msg_first_frame;
                break;
        }
        if (holder.getView(viewId) == null) {
            return;
        }
        // Long press (400 ms) opens the action popup
        holder.getView(viewId).setOnTouchListener((v, event) -> {
            final int action = event.getActionMasked();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    mTouchDownTime = SystemClock.elapsedRealtime();

                    Message message = Message.obtain();
                    message.what = COPY;
                    message.obj = Pair.create(v, event);
                    // The data position is captured when the finger goes down; the header rows are
                    // subtracted so getItem can use it later.
                    message.arg1 = holder.getLayoutPosition() - getHeaderCount();
                    // If the finger stays down 400 ms without up, cancel or late move,
                    // handleMessage opens the popup.
                    mHandler.sendMessageDelayed(message, 400);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // A move after 400 ms cancels the pending popup and consumes the event;
                    // earlier moves leave the timer running.
                    if (SystemClock.elapsedRealtime() - mTouchDownTime > 400) {
                        mHandler.removeMessages(COPY);
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    mHandler.removeMessages(COPY);
                    break;
                }
            }
            // Returning false lets the view's normal click handling still see the events.
            return false;
        });
    }

    @Override
    protected void onItemClick(GenericViewHolder<EMMessage, ViewDataBinding> holder, EMMessage data) {
        mChatItems.get(AbsChatItem.getItemType(data), mEmptyChatItem).onItemClick(holder, data);
    }

    private ArrayList<Picture> mPictures = new ArrayList<>();

    @Override
    protected void onDataSetChanged(List<EMMessage> dataSet) {
        // Rebuilt on every data change so the gallery list follows message order; only image and
        // video messages are added.
        mPictures.clear();
        for (EMMessage message : dataSet) {
            EMMessage.Type type = message.getType();
            if (type == EMMessage.Type.IMAGE) {
                EMImageMessageBody imageMessageBody = (EMImageMessageBody) (message.getBody());
                Picture picture = new Picture(imageMessageBody.getLocalUrl(),
                        imageMessageBody.getRemoteUrl(), message.hashCode());
                picture.setType(Picture.TYPE.IMAGE);
                mPictures.add(picture);
            } else if (type == EMMessage.Type.VIDEO) {
                EMVideoMessageBody body = (EMVideoMessageBody) (message.getBody());

                String url = body.getThumbnailUrl();
                Picture picture = new Picture(url, message.hashCode());
                // For sent videos, the local file is used if it still exists, otherwise the remote
                // URL; received videos always use the remote URL.
                if (message.direct() == EMMessage.Direct.SEND) {
                    File file = new File(body.getLocalUrl());
                    if (!file.exists()) {
                        picture.videoUrl = body.getRemoteUrl();
                    } else {
                        picture.videoUrl = body.getLocalUrl();
                    }
                } else {
                    picture.videoUrl = body.getRemoteUrl();
                }
                picture.setType(Picture.TYPE.VIDEO);
                mPictures.add(picture);
            }
        }

        // Keys 2 and 8 hold the same instances as 3 and 9, so both image and video delegates share
        // this one list.
        mChatItems.get(2).setBigImageUrls(mPictures);
        mChatItems.get(8).setBigImageUrls(mPictures);
    }

    @Override
    public void onMessageRefresh() {
        notifyDataSetChanged();
    }

    public void destroy() {
        // Key 7 holds the voice delegate shared with key 6, so this releases the single voice
        // item.
        mChatItems.get(7, mEmptyChatItem).release();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        Pair<View, MotionEvent> data = (Pair<View, MotionEvent>) msg.obj;
        View v = data.first;
        MotionEvent event = data.second;
        // Setting the down time to the maximum makes later move deltas negative, so moves after
        // the popup opens are no longer consumed.
        mTouchDownTime = Long.MAX_VALUE;
        int position = msg.arg1;
        moreActions(v, event.getRawX(), event.getRawY(), position);
        return true;
    }

    /**
     * Builds the popup from the permitted actions: copy only for the text view, and recall only
     * for messages this user sent.
     */
    private void moreActions(View view, float x, float y, int position) {
        List<AppDialog.SheetItem> data = new ArrayList<>(3);
        if (view.getId() == R.id.msg_text) {
            data.add(new AppDialog.SheetItem(COPY, 0xff000000, "复制"));
        }
        if (getItem(position).direct() == EMMessage.Direct.SEND) {
            data.add(new AppDialog.SheetItem(RECALL, 0xff000000, "撤回"));
        }

        AppDialog.SheetItem[] items = new AppDialog.SheetItem[data.size()];
        data.toArray(items);

        PopupWindow popupWindow = AppDialog.popupSheet(view.getContext(),
                0, 0, items, (builder, v, index, id) -> {
                    int actionId = items[index].id;
                    switch (actionId) {
                        case COPY:
                            Utils.copyText(((TextView) view).getText());
                            break;
                        case RECALL:
                            confirmAction(RECALL, v.getContext(), position);
                            break;
                    }
                });

        //防止sheet item数组为空，弹出一个空白的pop
        if (items.length > 0) {
            // The popup's right edge is placed at the touch point by subtracting its width from
            // the raw x.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    (int) (x - popupWindow.getWidth()),
                    (int) (y));
        }
    }

    /**
     * Asks the user to confirm a recall with a bottom sheet; text messages get a second option
     * that recalls and then passes the original text to the listener for editing.
     */
    private void confirmAction(int id, Context context, int position) {
        String title = "";
        String body = "";
        switch (id) {
            case RECALL:
                title = "是否撤回该条消息";
                body = "撤回";
                break;
        }

        AppDialog.SheetItem sheetTitle = new AppDialog.SheetItem(0xff999999, title);
        //只有文本消息可以撤回并重新编辑
        AppDialog.SheetItem[] sheetBodies;

        EMMessage message = getItem(position);

        if (message.getType() == EMMessage.Type.TXT) {
            sheetBodies = new AppDialog.SheetItem[]{
                    new AppDialog.SheetItem(0, 0xff333333, body),
                    new AppDialog.SheetItem(1, 0xff333333, "撤回并重新编辑")
            };
        } else {
            sheetBodies = new AppDialog.SheetItem[]{
                    new AppDialog.SheetItem(0, 0xff333333, body),
            };
        }

        AppDialog.bottomSheet(context, sheetTitle, sheetBodies,
                (builder, v, index, id1) -> {
                    switch (sheetBodies[index].id) {
                        case 0:
                            recallMessage(context, position);
                            break;
                        case 1:
                            // The listener is called right after the recall request is started,
                            // not after it succeeds, so it gets the text even if the recall later
                            // fails.
                            recallMessage(context, position);
                            if (recallMessageListener != null) {
                                recallMessageListener.onMessageRecalledReedit(((EMTextMessageBody) message.getBody()).getMessage());
                            }
                            break;
                    }
                });
    }

    /**
     * Chooses the recall path by the message's local time. At 3 or more whole minutes old, it
     * sends a "delete.message" command marked fake_delete. Otherwise it uses the SDK recall call,
     * and after success it sends a command marked sdkapi. For example, 179,000 ms is 179 s, which
     * is 2 whole minutes, so it takes the SDK path.
     */
    private void recallMessage(Context context, int position) {
        String recallFormat = context.getString(R.string.recall_a_message);
        EMMessage message = getItem(position);

        // A local time at or after now gives a non-positive interval, which also selects the SDK
        // recall branch.
        if (compareTimeInterval3(message.localTime(), System.currentTimeMillis())) {
            EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
            cmdMessage.setTo(message.getTo());
            cmdMessage.addBody(new EMCmdMessageBody("delete.message"));
            cmdMessage.setAttribute("fromName", ChatClient.get().getImUser().nickName);
            cmdMessage.setAttribute("fromUserType", ChatClient.get().getImUser().userType);

            // Recipient name and type are added only when the conversation's user is in the cache.
            ImUser userModel = DataSource.imUserCache().get(message.conversationId());
            if (userModel != null) {
                cmdMessage.setAttribute("toName", userModel.nickName);
                cmdMessage.setAttribute("toUserType", userModel.userType);
            }

            cmdMessage.setAttribute("delete_type", "fake_delete");
            cmdMessage.setAttribute("courtUuid", ChatClient.get().getImUser().courtUuid);

            cmdMessage.setAttribute("msg_id", message.getMsgId());
            cmdMessage.setDirection(EMMessage.Direct.SEND);
            cmdMessage.setMessageStatusCallback(new GenericCallback() {
                @Override
                public void onSuccess() {
                    // The local swap happens only after the command is reported sent; on error
                    // only a toast is shown.
                    handleRecall(recallFormat, message, position);
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtils.showShort(R.string.msg_recall_fail);
                }
            });
            EMClient.getInstance().chatManager().sendMessage(cmdMessage);

        } else {
            EMClient.getInstance().chatManager().aysncRecallMessage(message, new GenericCallback() {
                @Override
                public void onSuccess() {
                    handleRecall(recallFormat, message, position);

                    sendCmdIn2Minute(message);
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtils.showShort(R.string.msg_recall_fail);
                }
            });
        }
    }

    /**
     * Tells the other side which message id was recalled through the SDK, using the same
     * attributes as the fake-delete command but with delete_type sdkapi and no status callback.
     */
    private void sendCmdIn2Minute(EMMessage tmsg) {
        EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMessage.setTo(tmsg.getTo());
        cmdMessage.addBody(new EMCmdMessageBody("delete.message"));
        cmdMessage.setAttribute("fromName", ChatClient.get().getImUser().nickName);
        cmdMessage.setAttribute("fromUserType", ChatClient.get().getImUser().userType);

        ImUser userModel = DataSource.imUserCache().get(tmsg.conversationId());
        if (userModel != null) {
            cmdMessage.setAttribute("toName", userModel.nickName);
            cmdMessage.setAttribute("toUserType", userModel.userType);
        }

        cmdMessage.setAttribute("delete_type", "sdkapi");
        cmdMessage.setAttribute("courtUuid", ChatClient.get().getImUser().courtUuid);

        cmdMessage.setAttribute("msg_id", tmsg.getMsgId());
        EMClient.getInstance().chatManager().sendMessage(cmdMessage);
    }

    /**
     * Saves a text message with the recall notice and the original's server and local times, so it
     * sorts where the original was. Its "message_recall" flag makes bindData show the notice view.
     * The original is then removed from both the adapter list and the stored conversation.
     */
    private void handleRecall(String recallFormat, EMMessage message, int position) {
        EMMessage changeMsg = EMMessage.createTxtSendMessage(recallFormat, message.getTo());
        changeMsg.setMsgTime(message.getMsgTime());
        changeMsg.setLocalTime(message.localTime());
        changeMsg.setAttribute("message_recall", true);
        changeMsg.setStatus(EMMessage.Status.SUCCESS);
        EMClient.getInstance().chatManager().saveMessage(changeMsg);

        // Remove then add at the same index keeps the list length and the neighbours' positions
        // unchanged.
        getDataSet().remove(position);
        EMConversation conversation = EMClient.getInstance()
                .chatManager()
                .getConversation(message.conversationId(), EMConversation.EMConversationType.Chat, true);
        conversation.removeMessage(message.getMsgId());

        getDataSet().add(position, changeMsg);
        // Refresh goes through ChatHandle rather than notifying directly.
        ChatHandle.refreshMessage(this);
    }

    private boolean compareTimeInterval(long time1, long time2) {
        long interval = time2 - time1;
        // The interval must be positive, so equal or reversed times never show a header; seconds
        // are truncated before comparing with 60.
        return interval > 0 && interval / 1000 >= 60;
    }

    private boolean compareTimeInterval3(long time1, long time2) {
        long interval = time2 - time1;
        // Truncates to whole minutes, so anything under 180,000 ms counts as within 3 minutes.
        return interval > 0 && interval / 1000 / 60 >= 3;
    }

    public void setResendCallback(AbsChatItem.ResendCallback mResendCallback) {
        this.mResendCallback = mResendCallback;
    }

    /**
     * Receives the original text when the user picks recall-and-edit on a text message.
     */
    public interface RecallMessageListener {
        void onMessageRecalledReedit(String content);
    }

    public void setRecallMessageListener(RecallMessageListener recallMessageListener) {
        this.recallMessageListener = recallMessageListener;
    }
}
