/*
 * Shows a chat conversation opened at one searched-for message and lets the user send text, emoji,
 * voice, images and video, or ask for an evaluation. onCreate runs initData first: it reads the
 * peer and target message from the intent and loads a window of history around that message. setup
 * then reads the window sizes it left behind to decide whether the top and bottom "load more" rows
 * appear, and scrolls to the target. Scrolling to either edge pages more history in. Tapping the
 * input box, a panel button or resend switches to the newest page through loadLastData, at most
 * once. Incoming, recalled and command messages arrive on mMessageListener and are posted to the
 * main-thread handler before they touch the adapter, while sendMessage stamps sender, receiver and
 * push attributes on every outgoing message before handing it to ChatHandle.
 */
package com.hd.patrolsdk.modules.chat.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.logger.BHLog;
import com.hd.patrolsdk.modules.chat.event.ChatActivityEvent;
import com.hd.patrolsdk.modules.chat.model.DataSource;
import com.hd.patrolsdk.modules.chat.model.EmojiData;
import com.hd.patrolsdk.modules.chat.tool.ChatClient;
import com.hd.patrolsdk.modules.chat.tool.ChatHandle;
import com.hd.patrolsdk.modules.chat.tool.LimitInputFilter2;
import com.hd.patrolsdk.modules.chat.tool.PermissionHandle;
import com.hd.patrolsdk.modules.chat.tool.SpHelper;
import com.hd.patrolsdk.modules.chat.tool.TopSmoothScroller;
import com.hd.patrolsdk.modules.chat.tool.VoiceRecorder;
import com.hd.patrolsdk.modules.chat.view.adapter.ChatAdapter;
import com.hd.patrolsdk.modules.chat.view.adapter.EmojiAdapter;
import com.hd.patrolsdk.modules.chat.view.adapter.MoreAdapter;
import com.hd.patrolsdk.modules.chat.view.item.AbsChatItem;
import com.hd.patrolsdk.modules.chat.view.listener.ChatListConnectListener;
import com.hd.patrolsdk.modules.chat.view.listener.OnMultimediaSelectedListener;
import com.hd.patrolsdk.modules.chat.view.listener.PermissionListener;
import com.hd.patrolsdk.modules.chat.view.listener.SimpleMessageListener;
import com.hd.patrolsdk.ui.TopLoadMoreView;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatResultActivity extends BaseActivity implements View.OnClickListener,
    OnMultimediaSelectedListener, PermissionListener, ChatListConnectListener {
  private static final String TAG = "ChatResultActivity";
  /**
   * Created with the activity on the main thread, so every post from listener callbacks and every
   * delayed UI step runs on the main looper.
   */
  private Handler mHandler = new Handler();
  private TextView mTopTitle;
  private TextView btnRight;
  private TextView mAddTv;
  private LinearLayout mLayoutMsgEdit;
  private EditText mMsgEdit;
  private TextView mPressSpeak;
  private ImageView mMsgSwitch;
  private ImageView mMsgExpression;
  private ImageView mMsgMore;
  private View mSendBtn;
  private View mEmojiPanel;
  private View mMorePanel;
  private VoiceRecorder mVoiceRecorder;
  private ChatAdapter mAdapter;
  private EmojiAdapter mEmojiAdapter;
  private MoreAdapter mMoreAdapter;
  private ViewStub mEmojiViewStub;
  private ViewStub mMoreViewStub;
  /**
   * Conversation id of the peer, read from the intent. It also keys the saved draft and draft
   * time.
   */
  private String mToChatUser = "";
  private EMMessage.ChatType mChatType = EMMessage.ChatType.Chat;
  private EMConversation mConversation;

  /**
   * Id of the message to open at. If the conversation has no message with this id, mMsgTime
   * (default: now) is used to find the nearest one.
   */
  private String mMsgId = "";
  private long mMsgTime = 0L;

  private RecyclerView mMsgListView;
  private TopLoadMoreView mTopLoadMoreView;
  private TopLoadMoreView mBottomLoadMoreView;

  /**
   * Page size for every history query after the first window.
   */
  private final int mPageSize = 30;
  /**
   * Set to true both when older history is used up and while a page load is in flight, so
   * onScrolled cannot start a second load; the load then resets it from the page size.
   */
  private boolean isNoMorePreData = false;
  private boolean isNoMoreNextData = false;
  /**
   * Becomes false once the user touches the input box, which switches to the newest page; no
   * further pages are then loaded downward.
   */
  private boolean needLoadNextData = true;
  /**
   * Filled by loadRearchResultData before setup runs: older-message count, newer-message count,
   * and the target's 1-based position in the first window.
   */
  private int initPreSize = 0;
  private int initNextSize = 0;
  private int initPosition;

  private volatile boolean mAnimatorRunning;

  private String currentInput = "";
  /**
   * Stays true until the first onResume. Messages received while true are kept in tempMsg and
   * marked read only when the screen comes back.
   */
  private boolean isBackground = true;
  /**
   * Set to false only when the server reports the service relation is gone; read through
   * isHasRelation.
   */
  private boolean hasRelation = true;
  private ImUser mUser;
  /**
   * One push-extension object shared by all sends. Each send overwrites the same keys and attaches
   * this object.
   */
  JSONObject jsonObject = new JSONObject();

  /**
   * Hyphenate callbacks for this screen. Each one filters by conversation id, so messages from
   * other chats are ignored, and posts its adapter work to mHandler.
   */
  private SimpleMessageListener mMessageListener = new SimpleMessageListener() {
    @Override
    public void onMessageReceived(List<EMMessage> messages) {

      final List<EMMessage> newMessages = new ArrayList<>();
      for (EMMessage message : messages) {
        // The conversation may still be null if initData could not get one; it is then created on
        // demand, the same way initData does.
        if (mConversation == null) {
          EMConversation.EMConversationType type =
              EMConversation.msgType2ConversationType("", mChatType);
          mConversation = EMClient.getInstance().chatManager().getConversation(mToChatUser, type, true);
        }

        if (message.conversationId().equals(mConversation.conversationId())) {
          newMessages.add(message);

          // In the background the message stays unread and is queued, so onResume can mark it read
          // and update the unread count.
          if (isBackground) {
            tempMsg.add(message);
          } else {
            mConversation.markMessageAsRead(message.getMsgId());
          }
        }
      }
      // The list is captured as a final copy, so the posted runnable inserts exactly this batch,
      // possibly an empty one, and then jumps to the bottom.
      mHandler.post(() -> {
        mAdapter.insertItems(newMessages);
        msgListScrollToBottom(0);
      });
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
      String replaceString = getString(R.string.recall_a_message);
      // Every "你" in the recall_a_message resource is replaced with the peer's nickname, to build
      // the placeholder text shown for a recalled message.
      String reaplceString1 = replaceString.replace("你", mUser.nickName);
      mHandler.post(() -> {
      List old = mAdapter.getDataSet();
      for (EMMessage recallMessage : messages) {
        if (recallMessage.conversationId().equals(mConversation.conversationId())) {
          // Builds a local, already read, successful text message with the recalled message's
          // sender and timestamp, and flags it with message_recall. It is stored in the
          // conversation so it also appears after a reload.
          EMMessage replaceMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
          replaceMessage.addBody(new EMTextMessageBody(reaplceString1));
          replaceMessage.setFrom(recallMessage.getFrom());
          replaceMessage.setUnread(false);
          replaceMessage.setMsgTime(recallMessage.getMsgTime());
          replaceMessage.setLocalTime(recallMessage.getMsgTime());
          replaceMessage.setAttribute("message_recall", true);
          replaceMessage.setStatus(EMMessage.Status.SUCCESS);
          mConversation.insertMessage(replaceMessage);
          // The placeholder is inserted at the recalled message's index, and then the original is
          // removed, so it takes the same slot. A recalled message not currently in the list only
          // gets the stored placeholder.
          int index = old.indexOf(recallMessage);
          if (index >= 0) {
            old.add(index, replaceMessage);
            old.remove(recallMessage);
          }
        }
      }
      ChatHandle.refreshMessage(mAdapter);
      });
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
      EMLog.i("Chat", "receive new cmd message " + messages);
      final List<EMMessage> newMessages = new ArrayList<>();
      for (EMMessage message : messages) {
        if (mConversation == null) {
          EMConversation.EMConversationType type =
              EMConversation.msgType2ConversationType("", mChatType);
          mConversation = EMClient.getInstance().chatManager().getConversation(mToChatUser, type, true);
        }

        if (message.conversationId().equals(mConversation.conversationId())) {

          // Assumes each command message in this conversation carries an EMCmdMessageBody; the
          // action string decides what is shown.
          EMCmdMessageBody cmdBody = (EMCmdMessageBody) message.getBody();
          String action = cmdBody.action();
          // An evaluation-complete command becomes a local text message sent from the peer with
          // action_type evalution_complete. getLastEvalutionComplete later finds it by that text,
          // sender and attribute.
          if (TextUtils.equals(action, "evalution_complete")) {
            EMMessage replaceMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            replaceMessage.setMsgTime(System.currentTimeMillis());
            replaceMessage.setUnread(false);
            replaceMessage.addBody(new EMTextMessageBody("业主已评价"));
            replaceMessage.setAttribute("action_type", "evalution_complete");
            replaceMessage.setAttribute("fromName", mUser.nickName);
            replaceMessage.setFrom(mUser.imUuid);
            if (mConversation != null) {
              mConversation.insertMessage(replaceMessage);
            }
            newMessages.add(replaceMessage);
          } else {
            // Any other command message is put into the list as it arrived.
            newMessages.add(message);
          }
        }
      }
      mHandler.post(() -> {
        mAdapter.insertItems(newMessages);

        msgListScrollToBottom(0);
      });
    }
  };

  @Override protected int layoutId() {
    return R.layout.activity_chat;
  }

  /**
   * The order matters. initData fills initPreSize, initNextSize and initPosition before setup
   * reads them. findViews must come before initUser and setup. queryUser is asynchronous, so
   * initUser first shows the user passed in the intent.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    findViews();
    queryUser();
    initUser();
    setup();
    handleInputTouch();
    sendVoiceMsg();
  }

  /**
   * Runs twice: once with the intent's user and again after queryUser gets the server copy.
   */
  private void initUser(){
    topTitleView.setText(mUser.nickName);
    mAddTv.setText(mUser.houseAddress);
  }

  /**
   * Marks this chat as current in ChatClient and flushes messages that arrived while stopped. The
   * unread count is refreshed only if something was queued.
   */
  @Override protected void onResume() {
    super.onResume();
    isBackground = false;
    ChatClient.get().setCurrentChatId(mToChatUser);
    if (mConversation!=null && tempMsg.size() > 0){
      for (EMMessage message:tempMsg){
        mConversation.markMessageAsRead(message.getMsgId());
      }
      tempMsg.clear();
      ChatClient.get().notifyUnreadCountChanged();
    }
  }

  @Override protected void onStop() {
    super.onStop();
    isBackground = true;
  }



  List<EMMessage> tempMsg = new ArrayList<>();

  /**
   * Saves the draft before leaving. An empty trimmed draft removes both keys. A new draft, or one
   * that differs from the stored one, is saved with the current time. Example: stored "hi", user
   * leaves with "hi" again, so nothing is written and the old time stays. The message listener is
   * then removed and nulled, so onDestroy does not remove it twice.
   */
  @Override public void onBackPressed() {
    String draft = mMsgEdit.getText().toString().trim();
    if ("".equals(draft)) {
      getSp().remove(draftKey());
      getSp().remove(timeKey());
    } else {
      String saveLastMsg = getSp().getText(draftKey());
      if (!getSp().contains(draftKey())) {
        getSp().putText(draftKey(), draft);
        getSp().putLong(timeKey(), System.currentTimeMillis());
      } else {
        if (!draft.equals(saveLastMsg)) {
          getSp().putText(draftKey(), draft);
          getSp().putLong(timeKey(), System.currentTimeMillis());
        }
      }
    }
    EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
    mMessageListener = null;
    ChatClient.get().setCurrentChatId(null);
    ChatClient.get().notifyUnreadCountChanged();
    mAdapter.destroy();
    super.onBackPressed();
  }

  /**
   * MoreAdapter exists only after the more panel was first inflated; before that, results are not
   * forwarded.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (mMoreAdapter != null) {
      mMoreAdapter.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Registers the connection listener under this class name, which onDestroy uses to unregister,
   * and adds the message listener before any history is read. getConversation is called with
   * create set to true. The first window is loaded only when the conversation already has
   * messages; otherwise the init sizes stay 0 and setup hides both load-more rows.
   */
  private void initData() {
    ChatClient.get().setOnConnectListener(ChatResultActivity.this.getClass().getName(), this);
    ChatClient.get().checkNetworkConnect();
    EMClient.getInstance().chatManager().addMessageListener(mMessageListener);

    mVoiceRecorder = new VoiceRecorder(this);
    mAdapter = new ChatAdapter();
    mAdapter.setResendCallback(mResendCallback);

    mToChatUser = getIntent().getStringExtra("toChatUser");
    mChatType = (EMMessage.ChatType) getIntent().getSerializableExtra("chatType");
    mUser = getIntent().getParcelableExtra("imUser");
    mMsgId = getIntent().getStringExtra("msgId");
    mMsgTime = getIntent().getLongExtra("msgTime", System.currentTimeMillis());
    EMConversation.EMConversationType type =
        EMConversation.msgType2ConversationType("", mChatType);
    mConversation = EMClient.getInstance().chatManager().getConversation(mToChatUser, type, true);
    if (mConversation != null && mConversation.getAllMsgCount() > 0) {
      mConversation.markAllMessagesAsRead();
      ChatClient.get().notifyUnreadCountChanged();
      loadRearchResultData();
    }
  }

  private void findViews() {
    mTopTitle = findViewById(R.id.top_title);
    btnRight = findViewById(R.id.tv_top_right);
    mAddTv = findViewById(R.id.tv_add);
    mLayoutMsgEdit = findViewById(R.id.ll_msg_edit);
    mMsgEdit = findViewById(R.id.msg_edit);
    mPressSpeak = findViewById(R.id.press_speak);
    mMsgSwitch = findViewById(R.id.msg_switch);
    mMsgExpression = findViewById(R.id.msg_expression);
    mMsgMore = findViewById(R.id.msg_more);
    mSendBtn = findViewById(R.id.send_msg);
    mEmojiViewStub = findViewById(R.id.emoji_view_stub);
    mMoreViewStub = findViewById(R.id.more_view_stub);
    mMsgListView = findViewById(R.id.chat_msg_list);
  }

  /**
   * A saved draft puts the send button in place of the more button and restores emoji spans. The
   * keyboard and bottom scroll are delayed, so they happen after the view is attached and laid
   * out.
   */
  private void setup() {
    String draft = getSp().getText(draftKey());
    if (!"".equals(draft)) {
      mMsgMore.setVisibility(View.GONE);
      mSendBtn.setVisibility(View.VISIBLE);
      CharSequence content = EmojiData.stringToSpan(draft);
      mMsgEdit.setText(content);
      mMsgEdit.requestFocus();
      mMsgEdit.postDelayed(() -> {
        showSoftInput();
        msgListScrollToBottom(200);
      }, 100);
    }
    mMsgSwitch.setOnClickListener(this);
    mMsgExpression.setOnClickListener(this);
    mMsgMore.setOnClickListener(this);
    mSendBtn.setOnClickListener(this);
    mTopTitle.setOnClickListener(this);
    btnRight.setBackgroundResource(R.drawable.icn_cellphone);
    btnRight.setOnClickListener(this);
    // The only input filter on the box is LimitInputFilter2, built with 500.
    mMsgEdit.setFilters(new InputFilter[] { new LimitInputFilter2(500) });

    LinearLayoutManager manager1 = new LinearLayoutManager(this);
    mMsgListView.setLayoutManager(manager1);

    mTopLoadMoreView = new TopLoadMoreView(this);
    // 52 dp converted to pixels; for example, density 3 gives 156 px for both load-more rows.
    int height = (int) (getResources().getDisplayMetrics().density * 52);
    RecyclerView.LayoutParams params =
        new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
    mTopLoadMoreView.setLayoutParams(params);

    mBottomLoadMoreView = new TopLoadMoreView(this);
    mBottomLoadMoreView.setLayoutParams(params);

    // The first window asked for 10 older messages. Fewer than 9 means older history is treated as
    // used up: for example, 8 older messages leaves no header and no upward paging.
    if (initPreSize < 9) {
      isNoMorePreData = true;
      mAdapter.removeHeaderView(mTopLoadMoreView);
    } else {
      mAdapter.addHeaderView(mTopLoadMoreView);
    }

    // Fewer than a full page of 30 newer messages means the newest end is already shown, so there
    // is no footer.
    if (initNextSize < mPageSize) {
      isNoMoreNextData = true;
      mAdapter.removeFooterView(mBottomLoadMoreView);
    } else {
      mAdapter.addFooterView(mBottomLoadMoreView);
    }

    mMsgListView.setAdapter(mAdapter);
    // Delayed 400 ms so the adapter has laid out before the scroll. With 10 older messages,
    // initPosition is 11 and the header is at 0, so position 11 is the target. With 5 older,
    // initPosition is 6 and there is no header, so the target is at 5. The scroll listener is
    // attached only after this, so the initial scroll cannot trigger paging.
    mHandler.postDelayed(() -> {
      TopSmoothScroller scroller = new TopSmoothScroller(this);
      if (initPosition < 11) {
        scroller.setTargetPosition(Math.max(initPosition - 1, 0));
      } else {
        scroller.setTargetPosition(initPosition);
      }
      manager1.startSmoothScroll(scroller);
      addOnScrollListener(manager1);
    }, 400);
  }

  /**
   * Position 0 is the header row, so reaching it pages older messages. The last row is the footer,
   * so getItemCount() - 2 is the last message and reaching it pages newer ones. Each flag is set
   * before its load starts, to block repeated triggers.
   */
  private void addOnScrollListener(LinearLayoutManager manager) {
    mMsgListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        if (!isNoMorePreData && firstVisibleItemPosition == 0) {
          isNoMorePreData = true;
          loadMorePre();
        } else if (!isNoMoreNextData && lastVisibleItemPosition == mAdapter.getItemCount() - 2) {
          isNoMoreNextData = true;
          if (needLoadNextData) {
            loadMoreNext();
          }
        }
      }
    });
  }

  /**
   * fetchHistoryMessages pulls a page older than the first listed message from the server into the
   * local store, synchronously; failures are only printed. The page is then read from the local
   * store, older than item 0.
   */
  private void loadMorePre() {
    try {
      EMClient.getInstance()
          .chatManager()
          .fetchHistoryMessages(mConversation.conversationId(),
              EMConversation.msgType2ConversationType("", mChatType), mPageSize,
              mAdapter.getDataSet().get(0).getMsgId());
    } catch (HyphenateException e) {
      e.printStackTrace();
    }
    int index = 0;
    List<EMMessage> data =
        mConversation.loadMoreMsgFromDB(mAdapter.getItem(index).getMsgId(), mPageSize);
    // Loaded history is marked as read before it is shown.
    for (int i = 0; i < data.size(); i++) {
      data.get(i).setUnread(false);
    }
    // Inserted at the top after 300 ms. A page shorter than 30 ends upward paging and removes the
    // header; a full page clears the flag so the next scroll to the top loads again.
    mHandler.postDelayed(() -> {
      mAdapter.insertItems(index, data);
      isNoMorePreData = data.size() < mPageSize;
      if (isNoMorePreData) {
        mTopLoadMoreView.showProgress(false);
        mTopLoadMoreView.setTipText(R.string.all_load_finish);
        mAdapter.removeHeaderView(mTopLoadMoreView);
      }
    }, 300);
    try {
      EMClient.getInstance()
          .chatManager()
          .fetchHistoryMessages(mConversation.conversationId(),
              EMConversation.msgType2ConversationType("", mChatType), mPageSize,
              mAdapter.getDataSet().get(0).getMsgId());
    } catch (HyphenateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Searches the local store downward from the timestamp of the item at getItemCount() - 3.
   * Results are appended after 300 ms. A page shorter than 30 hides the footer and keeps downward
   * paging off.
   */
  private void loadMoreNext() {
    //往后推，从第N个数据开始，取30条数据
    List<EMMessage> data = mConversation.searchMsgFromDB(
        mAdapter.getItem(mAdapter.getItemCount() - 3).getMsgTime(), mPageSize,
        EMConversation.EMSearchDirection.DOWN);
    mHandler.postDelayed(() -> {
      mAdapter.insertItems(data);
      isNoMoreNextData = data.size() < mPageSize;
      if (isNoMoreNextData) {
        mBottomLoadMoreView.showProgress(false);

        mBottomLoadMoreView.setTipText(R.string.all_load_finish);
        mBottomLoadMoreView.setVisibility(View.GONE);
      }
    }, 300);
  }

  /**
   * Looks up the peer on the server by IM id. The first result replaces mUser, is cached by
   * imUuid, refreshes the header and starts the relation check. The result is ignored if the
   * activity is finishing; a failure is only logged.
   */
  private void queryUser() {
    DataSource.imUserPage(mToChatUser, new RestfulObserver<List<ImUser>>() {
      @Override protected void onSuccess(List<ImUser> imUsers) {
        if (isFinishing()) return;
        if (imUsers != null && !imUsers.isEmpty()) {
          mUser = imUsers.get(0);
          DataSource.imUserCache().put(mUser.imUuid, mUser);
          initUser();
          checkRelation();
        }
      }

      @Override protected void onFailure(String resultInfo) {
        EMLog.w("queryUser", resultInfo);
      }
    });
  }

  /**
   * Skipped when the user has no userId. A false answer shows a notice, hides the whole input row
   * (the parent of the voice switch) and records the lost relation.
   */
  private void checkRelation() {
    if (mUser.userId == null) {
      return;
    }
    DataSource.imUserSession(mUser.userId, new RestfulObserver<Boolean>() {
      @Override protected void onSuccess(Boolean aBoolean) {
        if (isFinishing()) return;
        if (!aBoolean) {
          final AppDialog dialog =
              AppDialog.alert(ChatResultActivity.this, "温馨提示", "服务关系已解除", "知道了", null);
          dialog.show();
          ((View) mMsgSwitch.getParent()).setVisibility(View.GONE);
          hasRelation = aBoolean;
        }
      }

      @Override protected void onFailure(String resultInfo) {
        EMLog.w("checkRelation", resultInfo);
      }
    });
  }

  /**
   * Storage is scoped to the logged-in IM account, so drafts of different accounts do not mix.
   */
  private SpHelper getSp() {
    return SpHelper.get(EMClient.getInstance().getCurrentUser());
  }

  /**
   * For example, peer "abc" gives "[draft]abc"; timeKey gives "[time]abc" for the same peer.
   */
  private String draftKey() {
    return "[draft]" + mToChatUser;
  }

  private String timeKey() {
    return "[time]" + mToChatUser;
  }

  /**
   * The watcher toggles send and more only when the text actually changed since the last call, so
   * the more button shows exactly when the box is empty.
   */
  private void handleInputTouch() {
    mMsgEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!currentInput.equals(s.toString())) {
          currentInput = s.toString();
          if (s.length() > 0) {
            mMsgMore.setVisibility(View.GONE);
            mSendBtn.setVisibility(View.VISIBLE);
          } else {
            mMsgMore.setVisibility(View.VISIBLE);
            mSendBtn.setVisibility(View.GONE);
          }
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });

    // Acts on finger-up only. Touching the input box closes the panels, stops downward paging,
    // switches to the newest page and scrolls down after 400 ms to let the keyboard open. Touching
    // the list only hides the keyboard. Returning false lets both views keep their normal touch
    // handling.
    View.OnTouchListener handle = (v, event) -> {
      if (event.getActionMasked() == MotionEvent.ACTION_UP) {
        hideEmojiPanel();
        hideMorePanel();
        mMsgMore.setSelected(false);
        int viewId = v.getId();
        if (viewId == R.id.msg_edit) {
          needLoadNextData = false;
          mBottomLoadMoreView.setVisibility(View.GONE);
          loadLastData();
          msgListScrollToBottom(400);
        } else if (viewId == R.id.chat_msg_list) {
          hideSoftInput();
        }
      }
      return false;
    };
    mMsgEdit.setOnTouchListener(handle);
    mMsgListView.setOnTouchListener(handle);
  }

  /**
   * Recording starts 400 ms after the press. Releasing earlier removes startTask, so a short tap
   * records nothing.
   */
  private void sendVoiceMsg() {
    Runnable startTask = () -> {
      mPressSpeak.setText(R.string.loosen_end);
      mVoiceRecorder.startRecording();
    };

    mVoiceRecorder.setCallback(new VoiceRecorder.VoiceRecorderCallback() {
      @Override public void onVoiceRecording(int volume) {
      }

      // A finished recording becomes a voice message that is shown at once and then sent.
      @Override public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
        //录音完成
        EMMessage message =
            EMMessage.createVoiceSendMessage(voiceFilePath, voiceTimeLength, mToChatUser);
        mAdapter.insertItem(message);
        msgListScrollToBottom(0);
        sendMessage(message);
      }
    });

    // y is relative to the button's top, so y <= 0 means the finger is at or above the button.
    // While recording, a move above calls loosenCancel and any other move calls moveUpCancel. On
    // release, a finger above discards the recording; otherwise it is stopped, which reaches
    // onVoiceRecordComplete. Returning true keeps every event of the gesture on this button.
    mPressSpeak.setOnTouchListener((v, event) -> {
      final float y = event.getY();
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          mAdapter.destroy();
          mPressSpeak.setPressed(true);
          mHandler.postDelayed(startTask, 400);
          break;
        case MotionEvent.ACTION_MOVE:
          if (mVoiceRecorder.isRecording()) {
            if (y > 0F) {

              mVoiceRecorder.moveUpCancel();
            } else {

              mVoiceRecorder.loosenCancel();
            }
          }

          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          mVoiceRecorder.moveUpCancel();
          mHandler.removeCallbacks(startTask);
          mPressSpeak.setPressed(false);
          mPressSpeak.setText(R.string.press_speak);
          if (y > 0F) {
            mVoiceRecorder.stopRecording();
          } else {
            mVoiceRecorder.discardRecording();
          }
          break;
      }
      return true;
    });
  }

  /**
   * The local path is set as both thumbnail and remote URL, so the item can show the picture
   * before any upload sets real URLs.
   */
  @Override public void onImageSelected(String imgPath) {
    EMMessage message = EMMessage.createImageSendMessage(imgPath, false, mToChatUser);
    EMImageMessageBody body = (EMImageMessageBody) message.getBody();
    body.setThumbnailUrl(imgPath);
    body.setRemoteUrl(imgPath);
    mAdapter.insertItem(message);
    msgListScrollToBottom(100);
    sendMessage(message);
  }

  /**
   * Same as images: the local screenshot and file path stand in for thumbnail and remote URL until
   * the send completes.
   */
  @Override public void onVideoRecorded(String path, String screen, int duration) {
    EMMessage videoMsg = EMMessage.createVideoSendMessage(path, screen, duration, mToChatUser);
    EMVideoMessageBody body = (EMVideoMessageBody) videoMsg.getBody();
    body.setThumbnailUrl(screen);
    body.setRemoteUrl(path);
    mAdapter.insertItem(videoMsg);
    msgListScrollToBottom(100);
    sendMessage(videoMsg);
  }

  /**
   * Appends copied text at the cursor end, closes panels and opens the keyboard after 100 ms, once
   * focus has moved.
   */
  @Override public void onCopySuccessed(String text) {
    if (mMsgEdit != null) {
      mMsgEdit.append(text);
      mMsgEdit.requestFocus();
      hideEmojiPanel();
      hideMorePanel();
      mMsgEdit.postDelayed(() -> showSoftInput(), 100);
    }
  }

  /**
   * Decides from three timestamps whether an evaluation invite may be sent. With no owner message
   * (lastRes 0), it refuses. If an invite exists, a completion newer than both the invite and the
   * last owner message refuses, and an invite newer than the last owner message reports that one
   * was already sent. Example: lastRes 1000, invite 1500, complete 0 means already invited;
   * lastRes 2000, invite 1500 means a new invite is sent.
   */
  @Override
  @SuppressWarnings("unused") public void sendValueAction() {
    long lastRes = getLastResponse();
    long evalutionInvite = getLastEvalutionTime();
    long evalutionComplet = getLastEvalutionComplete();
    long currentTime = System.currentTimeMillis();

    if (lastRes == 0) {
      Toast.makeText(this, "请在业主咨询后发起评价", Toast.LENGTH_SHORT).show();
      return;
    }
    if (evalutionInvite == 0 || evalutionInvite == 0) {
    } else {
      if (evalutionComplet > evalutionInvite && evalutionComplet > lastRes) {
        BHLog.i("ccp", "已评价，需重新触发");

        Toast.makeText(this, "请在业主咨询后发起评价", Toast.LENGTH_SHORT).show();
        return;
      }
      if (evalutionInvite > lastRes) {
        BHLog.i("ccp", "邀请评价: 没回复");
        Toast.makeText(this, "您已发起业主评价", Toast.LENGTH_SHORT).show();
        return;
      }
    }

    String content = "您已发起业主评价";
    EMMessage sendMessage = EMMessage.createTxtSendMessage(content, mToChatUser);
    mAdapter.insertItem(sendMessage);
    msgListScrollToBottom(0);
    // The attribute is set before sendMessage, so getLastEvalutionTime can later find this message
    // by action_type.
    sendMessage.setAttribute("action_type", "evalution_invite");
    sendMessage(sendMessage);
  }

  /**
   * Stamps both parties' names and user types, the court id and msgType "0". It builds the push
   * payload from a preview of the content, prefixes the sender name for push title and name, then
   * lets ChatHandle send and update the adapter. mUser here is whichever copy is current: from the
   * intent or from queryUser.
   */
  private void sendMessage(EMMessage message) {
    String fromName = ChatClient.get().getImUser().nickName;
    String userType = ChatClient.get().getImUser().userType;
    String courtUuid = DefaultDataManager.getsInstance().getCourtUuid();
    message.setAttribute("fromName", fromName);
    message.setAttribute("fromUserType", userType);
    message.setAttribute("toName", mUser.nickName);
    message.setAttribute("toUserType", mUser.userType);
    message.setAttribute("courtUuid", courtUuid);
    message.setAttribute("msgType", "0");
    try {
      jsonObject.put("em_push_mutable_content", 1);
      jsonObject.put("em_push_content", getMessageContent(message));
      jsonObject.put("em_push_name", "管家"+fromName);
      jsonObject.put("em_push_title_loc_key", "管家"+fromName);
      jsonObject.put("msgType", "0");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    message.setAttribute("em_apns_ext", jsonObject);
    ChatHandle.sendMessage(message, mAdapter);
  }

  /**
   * Produces the push preview text. Text goes through EmojiData.getContent; media types become
   * fixed placeholders; anything else is unknown.
   */
  private String getMessageContent(EMMessage msg) {
    EMMessageBody mBody = msg.getBody();
    switch (msg.getType()) {
      case TXT:
        String content = ((EMTextMessageBody) mBody).getMessage();
        // Only an incoming text equal to the self-recall wording is rewritten from "您" to "对方";
        // any other text passes unchanged.
        if (msg.direct() == EMMessage.Direct.RECEIVE && !TextUtils.isEmpty(content) && content.equals(
            "您撤回了一条消息")) {
          content = content.replace("您", "对方");
        }
        return EmojiData.getContent(content);
      case IMAGE:
        return "[图片]";
      case VOICE:
        return "[语音]";
      case VIDEO:
        return "[视频]";
      default:
        return "[未知消息]";
    }
  }

  /**
   * Both panels are null until first inflated from their ViewStubs, so hiding before that is a
   * no-op.
   */
  private void hideEmojiPanel() {
    if (mEmojiPanel != null) {
      mEmojiPanel.setVisibility(View.GONE);
    }
  }

  private void hideMorePanel() {
    if (mMorePanel != null) {
      mMorePanel.setVisibility(View.GONE);
    }
  }

  /**
   * The item count is read again inside the delayed runnable, so items added during the delay are
   * included. An empty adapter does nothing.
   */
  private void msgListScrollToBottom(int delay) {

    if (mAdapter.getItemCount() > 0) {
      if (delay > 0) {
        mHandler.postDelayed(() -> {
          mMsgListView.scrollToPosition(mAdapter.getItemCount() - 1);
        }, delay);
      } else {
        mMsgListView.scrollToPosition(mAdapter.getItemCount() - 1);
      }
    }
  }

  /**
   * Delaying the panel's reveal lets hideSoftInput take effect first, so panel and keyboard are
   * not shown together.
   */
  private void setViewVisible(final View v, final int visibility, int delay) {
    if (delay > 0) {
      mHandler.postDelayed(() -> {
        v.setVisibility(visibility);
      }, delay);
    } else {
      v.setVisibility(visibility);
    }
  }

  public boolean isHasRelation() {
    return hasRelation;
  }

  /**
   * Resend takes the item out of the list and the conversation, marks it in progress, and switches
   * to the newest page. It then re-adds it at the end and sends it again, so the retry appears as
   * the latest message. The conversation is looked up as a single chat, whatever mChatType is.
   */
  private AbsChatItem.ResendCallback mResendCallback = new AbsChatItem.ResendCallback() {

    @Override public void confirmResend(Context context, int position) {
      if (mAdapter != null) {

        EMMessage message = mAdapter.removeItem(position);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(
            message.conversationId(), EMConversation.EMConversationType.Chat, true);
        conversation.removeMessage(message.getMsgId());
        message.setStatus(EMMessage.Status.INPROGRESS);
        loadLastData();
        mAdapter.insertItem(message);
        ChatHandle.refreshMessage(mAdapter);
        ChatHandle.sendMessage(message, mAdapter);
        msgListScrollToBottom(100);
      }
    }
  };

  @Override public void onClick(View view) {

    int widgetID = view.getId();
    // Without record permission it returns at once. When permission is later granted,
    // onPermissionGranted clicks this button again.
    if (widgetID == R.id.msg_switch) {//“按住说话”点击按钮

      if (!PermissionHandle.hasPermission(this, PERMISSION_AUDIO, Manifest.permission.RECORD_AUDIO)) {
        return;
      }

      loadLastData();
      mMsgMore.setSelected(false);
      hideEmojiPanel();
      hideMorePanel();
      // Toggles between the hold-to-talk button and the text row. Going back to text refocuses the
      // box, opens the keyboard and scrolls after 100 ms.
      if (!mPressSpeak.isShown()) {
        hideSoftInput();
        mMsgSwitch.setImageResource(R.drawable.icon_property_text);
        mPressSpeak.setVisibility(View.VISIBLE);
        mLayoutMsgEdit.setVisibility(View.GONE);
        mMsgEdit.clearFocus();
      } else {
        mMsgSwitch.setImageResource(R.drawable.icon_property_voice);
        mPressSpeak.setVisibility(View.GONE);
        mLayoutMsgEdit.setVisibility(View.VISIBLE);
        mMsgEdit.requestFocus();
        showSoftInput();
        msgListScrollToBottom(100);
      }
    } else if (widgetID == R.id.send_msg) {
      loadLastData();
      String saveDraft = mMsgEdit.getText().toString().trim();
      mMsgMore.setSelected(false);
      // A blank message (spaces only) is not sent. The box is cleared and a notice is shown;
      // closing it reopens the keyboard after 100 ms.
      if ("".equals(saveDraft)) {
        mMsgEdit.setText("");
        (AppDialog.alert(ChatResultActivity.this, "温馨提示", "不能发送空白消息", "知道了", new View.OnClickListener() {

          @Override public void onClick(View v) {
            v.postDelayed(() -> showSoftInput(), 100);
          }
        })).show();
        return;
      }
      // The text is sent untrimmed. Only the emptiness check uses the trimmed copy.
      EMMessage message =
          EMMessage.createTxtSendMessage(mMsgEdit.getText().toString(), mToChatUser);
      mAdapter.insertItem(message);
      msgListScrollToBottom(0);
      mMsgEdit.setText("");
      sendMessage(message);
    } else if (widgetID == R.id.emoji_delete) {
      // Sends a DEL key press and release, so the box deletes exactly as a hardware backspace
      // would, including whole emoji spans.
      KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
      KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
      mMsgEdit.dispatchKeyEvent(down);
      mMsgEdit.dispatchKeyEvent(up);
    } else if (widgetID == R.id.msg_expression) {
      hideMorePanel();
      loadLastData();
      mMsgMore.setSelected(false);
      mPressSpeak.setVisibility(View.GONE);
      mLayoutMsgEdit.setVisibility(View.VISIBLE);
      // First tap inflates the emoji panel (three rows, scrolling sideways). Later taps switch
      // between the panel and the keyboard. The expression icon shows which one a tap will bring
      // up.
      if (mEmojiPanel == null) {
        hideSoftInput();
        mMsgExpression.setImageResource(R.drawable.icon_property_text);
        mEmojiPanel = mEmojiViewStub.inflate();
        mEmojiPanel.findViewById(R.id.emoji_delete).setOnClickListener(this);
        RecyclerView list = mEmojiPanel.findViewById(R.id.emoji_list);
        list.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.HORIZONTAL, false));
        mEmojiAdapter = new EmojiAdapter(mMsgEdit);
        mEmojiAdapter.addAll(EmojiData.getEmojiSet());
        list.setAdapter(mEmojiAdapter);
        mMsgEdit.requestFocus();
      } else if (mEmojiPanel.isShown()) {
        mMsgExpression.setImageResource(R.drawable.icon_property_emoji);
        mEmojiPanel.setVisibility(View.GONE);
        mMsgEdit.requestFocus();
        showSoftInput();
      } else {
        hideSoftInput();
        mMsgExpression.setImageResource(R.drawable.icon_property_text);
        setViewVisible(mEmojiPanel, View.VISIBLE, 50);
      }
      msgListScrollToBottom(100);
    } else if (widgetID == R.id.msg_more) {
      loadLastData();
      hideEmojiPanel();
      mPressSpeak.setVisibility(View.GONE);
      mLayoutMsgEdit.setVisibility(View.VISIBLE);
      // First tap inflates the more panel as a four-column grid. MoreAdapter gets this activity as
      // context and as the listener that receives image, video and copy results. Later taps toggle
      // the panel against the keyboard.
      if (mMorePanel == null) {
        hideSoftInput();
        mMorePanel = mMoreViewStub.inflate();
        RecyclerView list = (RecyclerView) mMorePanel;
        list.setLayoutManager(new GridLayoutManager(this, 4));
        mMoreAdapter = new MoreAdapter(this, this);
        mMoreAdapter.addAll(DataSource.moreItemList());
        list.setAdapter(mMoreAdapter);
        mMsgMore.setSelected(true);
      } else if (mMorePanel.isShown()) {
        mMorePanel.setVisibility(View.GONE);
        mMsgMore.setSelected(false);
        mMsgEdit.requestFocus();
        showSoftInput();
      } else {
        hideSoftInput();
        setViewVisible(mMorePanel, View.VISIBLE, 50);
        mMsgMore.setSelected(true);
        mMsgEdit.clearFocus();
      }
      msgListScrollToBottom(100);
    } else if (widgetID == R.id.top_title) {
      hideEmojiPanel();
      hideMorePanel();
      hideSoftInput();

    } else if (widgetID == R.id.tv_top_right) {
      // Shows the owner's phone number. The call button checks call permission first; if it is
      // granted late, onPermissionGranted places the call.
      AppDialog dialog =
          AppDialog.confirm(this, "业主号码", mUser.phone, "取消", "呼叫", null, new View.OnClickListener() {
            @Override public void onClick(View view) {
              if(!PermissionHandle.hasPermission(ChatResultActivity.this, PERMISSION_CALL, Manifest.permission.CALL_PHONE)) {
                return;
              }
              Intent intent = new Intent();
              intent.setAction(Intent.ACTION_CALL);
              intent.setData(Uri.parse("tel:" + mUser.phone));
              startActivity(intent);
            }
          });
      dialog.show();
    }
  }

  /**
   * Request codes shared with PermissionHandle and MoreAdapter; onPermissionGranted uses them to
   * repeat the action that asked.
   */
  static final int PERMISSION_AUDIO = 1;
  static final int PERMISSION_CAMERA = 3;
  static final int PERMISSION_ALBUM = 2;
  static final int PERMISSION_CALL = 4;

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // PermissionHandle turns the system result into onPermissionGranted or onPermissionDenied on
    // this activity.
    PermissionHandle.onRequestPermissionsResult(this, requestCode,permissions, this);
  }

  /**
   * Repeats the action that asked for the permission. The call is placed only if the user and
   * phone number are known.
   */
  @Override public void onPermissionGranted(int requestCode) {
    switch (requestCode){
      case PERMISSION_AUDIO:
        mMsgSwitch.callOnClick();
        break;
      case PERMISSION_ALBUM:
        mMoreAdapter.openPhotoAlbum();
        break;
      case PERMISSION_CAMERA:
        mMoreAdapter.openCamera();
        break;
      case PERMISSION_CALL:
        if (mUser != null && !TextUtils.isEmpty(mUser.phone)) {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_CALL);
          intent.setData(Uri.parse("tel:" + mUser.phone));
          startActivity(intent);
        }
        break;
    }
  }

  /**
   * Shows one hint for each denied permission set. Audio and camera codes share a branch because
   * either request may include both permissions.
   */
  @Override public void onPermissionDenied(int requestCode, String[] permissions) {
    List<String> deniedPermissions = Arrays.asList(permissions);
    if (requestCode == PERMISSION_ALBUM) {
      if (deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        Toast.makeText(this, "请打开照片权限", Toast.LENGTH_SHORT).show();
      }
    } else if (requestCode == PERMISSION_AUDIO || requestCode == PERMISSION_CAMERA) {
      boolean hasCamera = deniedPermissions.contains(Manifest.permission.CAMERA);
      boolean hasAudio = deniedPermissions.contains(Manifest.permission.RECORD_AUDIO);
      if (hasCamera && hasAudio) {
        Toast.makeText(this, "请打开拍摄和录音权限", Toast.LENGTH_SHORT).show();
      } else if (hasCamera) {
        Toast.makeText(this, "请打开拍摄权限", Toast.LENGTH_SHORT).show();
      } else if (hasAudio) {
        Toast.makeText(this, "请打开录音权限", Toast.LENGTH_SHORT).show();
      }
    } else if (requestCode == PERMISSION_CALL) {
      if (deniedPermissions.contains(Manifest.permission.CALL_PHONE)) {
        Toast.makeText(this, "请打开呼叫权限", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Builds the first window. If the target id is not in the conversation, up to 30 messages before
   * mMsgTime and 1 after are searched, and the last of them becomes the target: the one just after
   * the time if any, otherwise the newest before it.
   */
  private void loadRearchResultData() {
    EMMessage searchMsg = mConversation.getMessage(this.mMsgId, true);
    if (searchMsg == null) {
      List<EMMessage> msgs = new ArrayList<>();
      List<EMMessage> msgContent = mConversation.searchMsgFromDB(this.mMsgTime, mPageSize,
          EMConversation.EMSearchDirection.UP);//查询30个数据,往前推
      msgs.addAll(msgContent);
      //查询时间点之后的一个数据,往后推
      List<EMMessage> searchTimeMsg =
          mConversation.searchMsgFromDB(this.mMsgTime, 1, EMConversation.EMSearchDirection.DOWN);
      msgs.addAll(searchTimeMsg);
      if (msgs.size() > 0) {
        searchMsg = msgs.get(msgs.size() - 1);
      }
    }
    // Up to 10 messages older than the target, then the target, then up to 30 from its time
    // onward. Example: 10 older and 30 newer give a 41-item window with initPreSize 10,
    // initPosition 11 and initNextSize 30.
    List<EMMessage> data = mConversation.loadMoreMsgFromDB(searchMsg.getMsgId(), 10);
    initPreSize = data.size();
    data.add(searchMsg);//最后加上需要户查询的消息
    initPosition = data.size();

    //从第N个数据开始，取30条数据(第N个是需要查询的消息)
    List<EMMessage> nextData = mConversation.searchMsgFromDB(searchMsg.getMsgTime(), mPageSize,
        EMConversation.EMSearchDirection.DOWN);
    initNextSize = nextData.size();
    data.addAll(nextData);
    mAdapter.addAll(data);

    // If the window already ends at the conversation's newest message, loadLastData will not
    // reload the newest page later.
    if (data.size() > 0) {
      if (data.get((data.size() - 1)).getMsgId().equals(mConversation.getLastMessage().getMsgId())) {
        hasLoadedLastMessage = true;
        Log.e(TAG, "initData: 已加载最后一条消息");
      }
    }
    // Messages still marked as being created or sending from an earlier session are shown as
    // failed, so they offer resend.
    for (EMMessage message : data) {
      switch (message.status()) {
        case CREATE:
        case INPROGRESS:
          message.setStatus(EMMessage.Status.FAIL);
          break;
      }
    }
  }

  /**
   * Makes loadLastData run at most once per screen.
   */
  private boolean hasLoadedLastMessage = false;
  private long onday = 24 * 60 * 60 * 1000;//一天

  /**
   * Switches from the search window to the newest page: up to 29 older messages plus the last one.
   * Paging is first turned off, and upward paging is turned back on only for a full page of 30.
   */
  private void loadLastData() {
    if (hasLoadedLastMessage) return;
    hasLoadedLastMessage = true;

    isNoMorePreData = true;
    mAdapter.removeHeaderView(mTopLoadMoreView);
    isNoMoreNextData = true;
    mAdapter.removeFooterView(mBottomLoadMoreView);

    EMMessage lastMessage = mConversation.getLastMessage();
    // A new conversation (an owner from the address book) has no message yet: nothing to load.
    if (lastMessage == null) return;
    List<EMMessage> data = mConversation.loadMoreMsgFromDB(lastMessage.getMsgId(), mPageSize - 1);
    data.add(lastMessage);
    if (data.size() >= mPageSize) {
      isNoMorePreData = false;
      mAdapter.addHeaderView(mTopLoadMoreView);
    }
    mAdapter.addAll(data);
    for (EMMessage message : data) {
      switch (message.status()) {
        case CREATE:
        case INPROGRESS:
          message.setStatus(EMMessage.Status.FAIL);
          break;
      }
    }
  }

  /**
   * Finds up to 20 sent messages with the invite wording from the current user, walking from the
   * end of the result list. The first one tagged evalution_invite decides: its time if it
   * succeeded or is sending, otherwise 0, so a failed invite does not count.
   */
  public long getLastEvalutionTime() {
    List<EMMessage> list = mConversation.searchMsgFromDB("您已发起业主评价",
        System.currentTimeMillis(), 20, ChatClient.get().getImUser().imUuid,
        EMConversation.EMSearchDirection.UP);
    EMMessage message;
    if (list != null && list.size() > 0) {
      for (int i = list.size() - 1; i >= 0; i--) {
        message = list.get(i);
        String type = message.getStringAttribute("action_type", "");
        if (TextUtils.equals(type, "evalution_invite")) {
          if (message.status() == EMMessage.Status.SUCCESS || message.status() == EMMessage.Status.INPROGRESS) {
            return message.getMsgTime();
          } else {
            return 0;
          }
        }
      }
    } else {
      Log.e("ccp", "邀请评价: list==null or 0");
    }
    return 0;
  }

  /**
   * Same search for the completion notice from the peer. It returns the time of the first tagged
   * evalution_complete walking from the end, or 0 if there is none.
   */
  public long getLastEvalutionComplete() {
    List<EMMessage> list = mConversation.searchMsgFromDB("业主已评价", System.currentTimeMillis(), 20,
        mUser.imUuid, EMConversation.EMSearchDirection.UP);
    EMMessage message;
    if (list != null && list.size() > 0) {
      for (int i = list.size() - 1; i >= 0; i--) {
        message = list.get(i);
        String type = message.getStringAttribute("action_type", "");
        if (TextUtils.equals(type, "evalution_complete")) {
          return message.getMsgTime();
        }
      }
    } else {
      Log.e("ccp", "已评价: list==null or 0");
    }

    return 0;
  }

  /**
   * Searches up to 100 messages from the peer with no keyword. It returns the time of the first
   * received message, from the end, that is neither an evaluation invite nor a completion, or 0 if
   * none is found.
   */
  public long getLastResponse() {
    Log.e("ccp", "getLastResponse: " + mUser.imUuid);
    List<EMMessage> list = mConversation.searchMsgFromDB("", System.currentTimeMillis(), 100,
        mUser.imUuid, EMConversation.EMSearchDirection.UP);
    EMMessage message;
    if (list != null && list.size() > 0) {
      for (int i = list.size() - 1; i >= 0; i--) {
        message = list.get(i);
        if (message.direct() == EMMessage.Direct.RECEIVE && !TextUtils.equals(
            message.getStringAttribute("action_type", ""), "evalution_complete") && !TextUtils.equals(
            message.getStringAttribute("action_type", ""), "evalution_invite")) {
          return message.getMsgTime();
        }
      }
    } else {
      Log.e("ccp", "业主发消息: list==null or 0");
    }
    return 0;
  }

  /**
   * Connection progress needs no UI reaction on this screen.
   */
  @Override public void onConnecting() {

  }

  @Override public void onConnectSuccess() {

  }

  @Override public void onConnectFailed() {

  }

  /**
   * Built once and reused; each kick updates its text with the new time.
   */
  private AppDialog appDialog;

  /**
   * Reads the kick time stored under IM_USER_KICKED_OFF_TIME. A time after today's start uses
   * millis2String3; an earlier one uses millis2String9. Cancel posts ChatActivityEvent and closes
   * the screen; the other button logs in again. A dialog already on screen is not shown twice.
   */
  @Override public void onConnectKickedOffLine() {
    Log.i(TAG, "USER_KICKED_BY_OTHER_DEVICE");
    long time = SpHelper.get("IM_USER_KICKED_OFF_TIME").getLong("IM_USER_KICKED_OFF_TIME");
    String timeString;
    if(time > TimeUtils.getWeeOfToday())
      timeString = TimeUtils.millis2String3(time);
    else
      timeString = TimeUtils.millis2String9(time);
    if (isFinishing()) return;
    if (appDialog == null) {
      appDialog = AppDialog.confirmTwo(ChatResultActivity.this,
              "您的管家账号已于"+timeString+"在其他设备登录，是否重新登录？",
              "提示", "取消", "重新登录",
              new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          EventBus.getDefault()
                  .post(new ChatActivityEvent());
          finish();
        }
      }, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ChatClient.get().reLoginIm();
          onConnecting();
        }
      });
    }
    if (appDialog.isShowing()) return;
    appDialog.setSubTitleContent("您的管家账号已于"+timeString+"在其他设备登录，是否重新登录？").show();

  }

  /**
   * A successful re-login closes this screen.
   */
  @Override public void onReLoginSuccess() {
    finish();
  }

  /**
   * A new dialog is built for each failure. Its buttons either close the screen with
   * ChatActivityEvent or retry the login.
   */
  @Override public void onReLoginFailed() {
    if (isFinishing()) return;
    AppDialog dialog = AppDialog.confirmTwo(ChatResultActivity.this,
            "登陆失败，是否重试？", "提示", "取消","重新登录",
            new View.OnClickListener() {
              @Override public void onClick(View v) {
                EventBus.getDefault().post(new ChatActivityEvent());
                finish();
              }
            }, new View.OnClickListener() {
              @Override public void onClick(View v) {
                ChatClient.get().reLoginIm();
              }
            });
    dialog.show();
  }

  /**
   * This screen has no presenter or view contract; both base-class hooks return null.
   */
  @Override protected IBasePresenter initPresenter() {
    return null;
  }

  @Override protected IBaseView initView() {
    return null;
  }

  /**
   * Clears the current chat id and unregisters the connection listener by class name. The message
   * listener is removed here only if onBackPressed has not already removed and nulled it.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    ChatClient.get().setCurrentChatId(null);
    ChatClient.get().unRegisterConnectListener(getClass().getName());
    if (mMessageListener != null) {
      EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
    }
  }
}
