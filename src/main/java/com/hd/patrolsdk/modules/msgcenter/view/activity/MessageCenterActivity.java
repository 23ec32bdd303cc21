/*
 * Lists message-center entries with pull-to-refresh and load-more paging through
 * MessageCenterPresent. onCreate wires both gestures to queryMessageList, false for a refresh and
 * true for the next page, then starts the first refresh. onMessageList decides whether to replace
 * the list, append to it, show the empty view or stop paging.
 */
package com.hd.patrolsdk.modules.msgcenter.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.LoadMoreRecyclerView;
import com.hd.patrolsdk.modules.msgcenter.interfaces.IMessageCenter;
import com.hd.patrolsdk.modules.msgcenter.model.MessageBody;
import com.hd.patrolsdk.modules.msgcenter.present.MessageCenterPresent;
import com.hd.patrolsdk.modules.msgcenter.view.adapter.MessageCenterAdapter;

import java.util.List;

public class MessageCenterActivity extends BaseActivity<MessageCenterPresent, IMessageCenter> implements
        View.OnClickListener, IMessageCenter {


    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreRecyclerView mMessageListView;
    private MessageCenterAdapter mAdapter;

    @Override
    protected MessageCenterPresent initPresenter() {
        return new MessageCenterPresent();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topTitleView.setText(R.string.message_center);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_Layout);
        mMessageListView = (LoadMoreRecyclerView) findViewById(R.id.message_list);
        mAdapter = new MessageCenterAdapter();
        mMessageListView.setAdapter(mAdapter);
        // Passing true makes the presenter send its saved cursor, so the next page continues after
        // the last row already shown.
        mMessageListView.setLoadMoreListener(() -> presenter.queryMessageList(true));
        mRefreshLayout.setOnRefreshListener(() -> presenter.queryMessageList(false));
        presenter.queryMessageList(false);
    }

    @Override
    public void onMessageList(List<MessageBody> data, boolean isNext) {
        // Stops the refresh spinner for every result, including load-more results and failures.
        mRefreshLayout.setRefreshing(false);
        if (data == null || data.isEmpty()) {
            // An empty load-more leaves the rows already shown untouched; only an empty refresh
            // switches to the empty view.
            if (isNext) {
                mMessageListView.loadFinish(false);
            } else {
                mMessageListView.setEmptyMsg(R.string.noMessage);
                mMessageListView.showEmptyView();
            }
        } else if (isNext) {
            mAdapter.insertItems(data);
            // The flag is true only for a full page of the presenter's size: 10 rows give true and
            // 7 rows give false.
            mMessageListView.loadFinish(data.size() >= 10);
        } else {
            mAdapter.addAll(data, true);
            mMessageListView.loadFinish(data.size() >= 10);
        }
    }

    @Override
    protected void loadAgain(View view) {
        // Reloads from the first page, the same request a pull-to-refresh sends.
        presenter.queryMessageList(false);
    }

    @Override
    protected IMessageCenter initView() {
        return this;
    }

    @Override
    public void onClick(View v) {

    }
}
