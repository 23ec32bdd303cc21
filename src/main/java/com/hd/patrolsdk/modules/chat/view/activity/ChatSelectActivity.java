/*
 * Shows the search matches from one conversation, opened from ChatSearchActivity. initData reads
 * name, msgIds, keyWord, toChatUser, chatType and imUser from the Intent, looks up each message by
 * id in that conversation, and loads them into a ChatSelectAdapter with the keyword set as its
 * key. initViews then puts the title built from the name in the top bar and attaches that adapter
 * to the list. For this reason initData must run before initViews. The screen is registered on
 * EventBus until onDestroy, and a ChatActivityEvent closes it.
 */
package com.hd.patrolsdk.modules.chat.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.chat.event.ChatActivityEvent;
import com.hd.patrolsdk.modules.chat.model.Message;
import com.hd.patrolsdk.modules.chat.view.adapter.ChatSelectAdapter;
import com.hd.patrolsdk.modules.chat.view.decoration.ChatListDecoration;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatSelectActivity extends BaseActivity implements View.OnClickListener {

    private EMConversation mConversation;
    private RecyclerView mMessageListView;
    /**
     * Ids of the matching messages. Each id becomes one row, in the order given.
     */
    String[] msgIds;
    String title = "";
    String keyWord = "";
    private ImUser mUser;
    private ChatSelectAdapter mAdapter;
    private String mToChatUser = "";
    private EMMessage.ChatType mChatType = EMMessage.ChatType.Chat;
    private List<Message> list = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_chat_select;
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
        initData();
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void initData() {
        // The title is the partner's name in quotes, followed by text meaning "chat history".
        title = "\"" + getIntent().getStringExtra("name") + "\"的聊天记录";
        msgIds = getIntent().getStringArrayExtra("msgIds");
        keyWord = getIntent().getStringExtra("keyWord");
        mToChatUser = getIntent().getStringExtra("toChatUser");
        mChatType = (EMMessage.ChatType) getIntent().getSerializableExtra("chatType");
        mUser = getIntent().getParcelableExtra("imUser");
        // If the conversation cannot be found, the list stays empty and the screen shows no rows.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mToChatUser);
        if (conversation != null) {
            for (String msgId : msgIds) {
                // Each row pairs the conversation with the message fetched by id, and every row
                // carries the same mUser.
                Message temp = new Message(conversation, conversation.getMessage(msgId, true));
                temp.imUser = mUser;
                list.add(temp);
            }
        }
        mAdapter = new ChatSelectAdapter();
        mAdapter.setKey(keyWord);
        mAdapter.addAll(list);
    }

    private void initViews() {
        // topTitleView is not declared in this class; it is inherited from BaseActivity.
        topTitleView.setText(title);
        mMessageListView = (RecyclerView) findViewById(R.id.message_list);
        mMessageListView.setLayoutManager(new LinearLayoutManager(this));
        mMessageListView.addItemDecoration(new ChatListDecoration(this));
        mMessageListView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any posted ChatActivityEvent closes this screen on the main thread, together with the search
     * screen if it is still open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(ChatActivityEvent event) {
        finish();
    }
}
