/*
 * Searches the text messages of every chat conversation as the user types and shows the matches
 * grouped by conversation, newest group first. Each text change stores the trimmed key in
 * currentKey, then afterTextChanged reruns the search; an empty key clears the results. The groups
 * found are kept in messageList, but the adapter gets only messageList.subList(listStart,
 * listEnd): the first three groups, then 30 more each time the load-more view or the no-data text
 * is tapped. Tapping a one-message group opens ChatResultActivity and closes this screen. Tapping
 * a larger group opens ChatSelectActivity with its message ids. The activity is registered on
 * EventBus from onCreate to onDestroy, and a ChatActivityEvent finishes it.
 */
package com.hd.patrolsdk.modules.chat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.base.widget.LoadMoreRecyclerView;
import com.hd.patrolsdk.modules.chat.event.ChatActivityEvent;
import com.hd.patrolsdk.modules.chat.model.DataSource;
import com.hd.patrolsdk.modules.chat.model.MessageList;
import com.hd.patrolsdk.modules.chat.tool.LimitInputFilter2;
import com.hd.patrolsdk.modules.chat.view.adapter.ChatSearchAdapter;
import com.hd.patrolsdk.ui.widget.EnableEditText;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatSearchActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChatSearchActivity";
    private ImageView ivSearch;
    private ImageView ivClear;
    private EnableEditText editSearch;
    private TextView tvCancel;
    private TextView tvRlTitle;
    private LinearLayout llTitle;
    private ChatSearchAdapter mAdapter;
    private LoadMoreRecyclerView mChatSearchView;
    private TextView tvNodata;
    /**
     * Every matching group from the last search, in sorted order. It is rebuilt from scratch on
     * each search.
     */
    private List<MessageList> messageList = new ArrayList<>();
    /**
     * Never changed in the shown code, so each refresh re-adds groups starting from the first one.
     */
    private int listStart = 0;
    /**
     * Exclusive end of the groups handed to the adapter. Each search resets it to min(size, 3),
     * and loadMessage raises it by 30.
     */
    private int listEnd = 3;
    /**
     * Trimmed search text. It is read by the search, set as the adapter's highlight key, and
     * passed on to ChatSelectActivity.
     */
    private String currentKey = "";
    /**
     * Makes the delayed keyboard popup in onResume happen only once, not every time the user comes
     * back to this screen.
     */
    private boolean isFirst = true;

    @Override
    protected int layoutId() {
        return R.layout.activity_chat_search;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivSearch = findViewById(R.id.ivSearch);
        ivClear = findViewById(R.id.ivClear);
        editSearch = findViewById(R.id.editSearch);
        tvCancel = findViewById(R.id.tvCancel);
        tvRlTitle = findViewById(R.id.tv_rlTitle);
        tvNodata = (TextView) findViewById(R.id.tv_no_data);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        mChatSearchView = (LoadMoreRecyclerView) findViewById(R.id.chat_search);
        mAdapter = new ChatSearchAdapter();
        mAdapter.setOneResultClick(oneResultClick);
        mAdapter.setMoreResultClick(moreResultClick);
        mChatSearchView.setAdapter(mAdapter);
        //没有数据时的文字提示
        mChatSearchView.setEmptyMsg("没有相关的聊天记录");
        //正在加载时的文字提示
        mChatSearchView.setLoadingMsg("更多聊天记录");
        //禁用没有更多数据
        mChatSearchView.setNoMoreMsg("");
        // Tapping the list's load-more view shows the next page of groups.
        mChatSearchView.setmLoadMoreViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMessage();
            }
        });
        tvCancel.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        editSearch.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvNodata.setOnClickListener(this);
        editSearch.setFilters(new InputFilter[]{new LimitInputFilter2(100)});
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard's search key only hides the keyboard, because the search has
                // already run on each text change. With empty text it also hides both the no-data
                // text and the list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (textView.getText().length() <= 0) {
                        tvNodata.setVisibility(View.GONE);
                        mChatSearchView.setVisibility(View.GONE);
                    }
                    hideSoftInput();
                    return true;
                } else if ((actionId == EditorInfo.IME_NULL) && (event != null) && (event.getAction()
                        == KeyEvent.ACTION_DOWN)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An Enter key-down from a hardware keyboard arrives as IME_NULL. Returning
                    // true consumes it, so it does nothing.
                    return true;
                }
                return false;
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // currentKey changes only when the trimmed text really differs. Adding or removing
                // surrounding spaces keeps the same key.
                if (!currentKey.equals(charSequence.toString().trim())) {
                    currentKey = charSequence.toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged runs after onTextChanged, so currentKey already holds the new
                // text when searchByKeyWord reads it below.
                int len = editable.length();
                // 设置光标的位置，文字改变时，光标自动选择到最后面
                editSearch.setSelection(editable.length());
                // 根据文字的多少，判断删除按钮是否显示
                displayIvClear(len);
                // 搜索
                searchByKeyWord();
            }
        });
        editSearch.requestFocus();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs 100 ms after the resume. Because of isFirst, the keyboard pops up only after the
        // first resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirst) {
                    showSoftInput();
                    isFirst = false;
                }
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Taps on the input box itself are ignored here.
        if (id == R.id.editSearch) {
            return;
        }
        if (id == R.id.tvCancel) {
            finish();
        } else if (id == R.id.tv_no_data) {
            loadMessage();
        } else if (id == R.id.ivClear) {
            // setText("") fires afterTextChanged, which with an empty key already calls
            // clearInput, so the explicit call repeats that reset.
            editSearch.setText("");
            clearInput();
        }
    }

    /**
     * Decides between searching and resetting from currentKey, not from the box text, so a key
     * made only of spaces counts as empty.
     */
    private void searchByKeyWord() {
        if (editSearch == null) return;
        String trim = currentKey;
        if (!TextUtils.isEmpty(trim)) {
            searchMessage(trim);
        } else {
            clearInput();
        }
    }

    private void displayIvClear(int len) {
        if (ivClear == null) return;
        if (len > 0) {
            if (ivClear.getVisibility() == View.GONE) {
                ivClear.setVisibility(View.VISIBLE);
            }
        } else {
            if (ivClear.getVisibility() == View.VISIBLE) {
                ivClear.setVisibility(View.GONE);
            }
        }
    }

    private void searchMessage(String trim) {
        // Scans every conversation from DataSource.queryChatList. For each one it searches up to
        // 2000 stored messages going back from the last message's time, and appends the last
        // message separately.
        List<EMConversation> emConversations = DataSource.queryChatList();
        messageList.clear();
        List<String> notCacheUserIds = new ArrayList<>();
        for (EMConversation emConversation : emConversations) {
            List<EMMessage> messages = new ArrayList<>();
            List<EMMessage> searchList = new ArrayList<>();
            searchList.addAll(emConversation.searchMsgFromDB(trim, emConversation.getLastMessage().getMsgTime(),
                    2000, null, EMConversation.EMSearchDirection.UP));
            searchList.add(emConversation.getLastMessage());
            for (EMMessage emMessage : searchList) {
                // Only text messages whose body contains the key as a plain substring are kept.
                if (emMessage.getType() == EMMessage.Type.TXT
                        && ((EMTextMessageBody) emMessage.getBody()).getMessage().contains(trim)) {
                    // 短十六进制关键字不匹配 [xxxxx] 形式的片段
                    if (trim.length() <= 5 && trim.matches("[0-9a-fA-F]+")) {
                        String inMsg = ((EMTextMessageBody) emMessage.getBody()).getMessage()
                                .replaceAll("(\\[)[0-9a-fA-F]{5}(])", "");
                        if (inMsg.contains(trim)) {
                            messages.add(emMessage);
                        }
                    } else {
                        messages.add(emMessage);
                    }
                }
            }
            if (messages.size() > 0) {
                MessageList messageLists = new MessageList(emConversation, messages);
                // A user found in the cache is attached to the group. Otherwise the conversation
                // id is collected in notCacheUserIds.
                ImUser imUser = DataSource.imUserCache().get(emConversation.conversationId());
                if (imUser == null) {
                    notCacheUserIds.add(emConversation.conversationId());
                } else {
                    messageLists.imUser = imUser;
                }
                messageList.add(messageLists);
            }
        }

        // Groups are ordered by the time of each group's first message, newest first. For example,
        // first-message times 500 and 900 put the 900 group ahead.
        Collections.sort(messageList, (o1, o2) -> {
            long f = o1.list.get(0).getMsgTime();
            long s = o2.list.get(0).getMsgTime();
            return s < f ? -1 : (s == f ? 0 : 1);
        });

        // The first page is at most three groups: 0 results give 0, 2 results give 2, and 10
        // results give 3.
        if (messageList.size() == 0) {
            listEnd = 0;
        } else if (messageList.size() < 3) {
            listEnd = messageList.size();
        } else {
            listEnd = 3;
        }
        updateSearchList(trim);
        if (!notCacheUserIds.isEmpty()) {
        }
    }

    /**
     * Empties the adapter, then refills it from messageList according to listEnd. Every path
     * resets the key, so highlighting follows currentKey, not the trim argument.
     */
    private void updateSearchList(String trim) {
        mAdapter.getDataSet().clear();
        mAdapter.notifyItemRangeRemoved(0, mAdapter.getDataSize());
        llTitle.setVisibility(View.VISIBLE);
        // listEnd is 0 only when messageList is empty, so addAll adds nothing and the no-data text
        // is shown instead of the list.
        if (listEnd == 0) {
            tvNodata.setText("没有相关的聊天记录");
            tvNodata.setVisibility(View.VISIBLE);
            mChatSearchView.setVisibility(View.GONE);
            mAdapter.setKey(currentKey);
            mAdapter.addAll(messageList);
        } else if (messageList.size() > 0 && messageList.size() <= 3) {
            tvNodata.setVisibility(View.GONE);
            mChatSearchView.setShowLoadMoreView(false);
            mChatSearchView.setCanLoadMore(false);
            mChatSearchView.setVisibility(View.VISIBLE);
            mAdapter.setKey(currentKey);
            mAdapter.addAll(messageList.subList(listStart, listEnd));
        } else if (listEnd < messageList.size()) {
            tvNodata.setVisibility(View.GONE);
            mChatSearchView.setShowLoadMoreView(true);
            mChatSearchView.setCanLoadMore(true);
            mChatSearchView.setVisibility(View.VISIBLE);
            mAdapter.setKey(currentKey);
            mAdapter.addAll(messageList.subList(listStart, listEnd));
        } else {
            tvNodata.setVisibility(View.GONE);
            mChatSearchView.setShowLoadMoreView(false);
            mChatSearchView.setCanLoadMore(false);
            mChatSearchView.setVisibility(View.VISIBLE);
            mAdapter.setKey(currentKey);
            mAdapter.addAll(messageList.subList(listStart, listEnd));
        }
    }

    private void loadMessage() {
        // Grows the page by 30, capped at the list size. With an empty list it stays 0, so tapping
        // the no-data text just shows it again.
        listEnd = Math.min(listEnd + 30, messageList.size());
        updateSearchList(currentKey);
    }

    private void clearInput() {
        messageList.clear();
        listEnd = 0;
        updateSearchList("");
        displayIvClear(0);
    }

    /**
     * Opens the chat at the chosen message, passing its conversation, chat type, user, id and
     * time, then closes the search screen.
     */
    private ChatSearchAdapter.OneResultClick oneResultClick = new ChatSearchAdapter.OneResultClick() {
        @Override
        public void onClick(EMMessage message, ImUser user) {
            Intent intent = new Intent(ChatSearchActivity.this, ChatResultActivity.class);
            intent.putExtra("toChatUser", message.conversationId());
            intent.putExtra("chatType", message.getChatType());
            intent.putExtra("imUser", user == null ? (Parcelable) null : (Parcelable) user);
            intent.putExtra("msgId", message.getMsgId());
            intent.putExtra("msgTime", message.getMsgTime());
            startActivity(intent);
            finish();
        }
    };

    /**
     * Opens the list of one conversation's matches, passing the ids and the current key for
     * highlighting. The search screen stays open underneath.
     */
    private ChatSearchAdapter.MoreResultClick moreResultClick = new ChatSearchAdapter.MoreResultClick() {
        @Override
        public void onClick(EMMessage message,String name, ImUser user, String[] msgIds) {
            Intent intent = new Intent(ChatSearchActivity.this, ChatSelectActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("toChatUser", message.conversationId());
            intent.putExtra("chatType", message.getChatType());
            intent.putExtra("keyWord", currentKey);
            intent.putExtra("imUser", user == null ? (Parcelable) null : (Parcelable) user);
            intent.putExtra("msgIds", msgIds);
            startActivity(intent);
        }
    };

    /**
     * Any posted ChatActivityEvent closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(ChatActivityEvent event) {
        finish();
    }
}
