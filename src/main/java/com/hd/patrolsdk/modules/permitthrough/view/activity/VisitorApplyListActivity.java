/*
 * Shows the visitor application list. onCreate() attaches an empty adapter to the load-more list
 * and asks the presenter for data, and the results come back through onVisitorApplyList(). The
 * activity hands itself to the presenter as the view.
 */
package com.hd.patrolsdk.modules.permitthrough.view.activity;

import android.os.Bundle;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.LoadMoreRecyclerView;
import com.hd.patrolsdk.modules.permitthrough.interfaces.IVisitorApplyList;
import com.hd.patrolsdk.modules.permitthrough.model.VisitorApply;
import com.hd.patrolsdk.modules.permitthrough.present.VisitorApplyListPresent;
import com.hd.patrolsdk.modules.permitthrough.view.adapter.VisitorApplyListAdapter;

import java.util.List;

public class VisitorApplyListActivity extends BaseActivity<VisitorApplyListPresent, IVisitorApplyList> implements IVisitorApplyList {
    private LoadMoreRecyclerView mListView;
    private VisitorApplyListAdapter mAdapter;

    @Override
    protected VisitorApplyListPresent initPresenter() {
        return new VisitorApplyListPresent();
    }

    @Override
    protected IVisitorApplyList initView() {
        // Returns this because the activity implements IVisitorApplyList.
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_visitor_apply_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topTitleView.setText(R.string.visitor_apply);
        mListView = findViewById(R.id.visitor_apply_list);
        // The adapter is attached before queryList() runs, so the results have somewhere to land
        // when they arrive.
        mAdapter = new VisitorApplyListAdapter();

        mListView.setAdapter(mAdapter);
        presenter.queryList();
    }

    @Override
    public void onVisitorApplyList(List<VisitorApply> applies) {
        // Each batch from the presenter goes to the adapter through addAll with true, and then
        // loadFinish(false) is called on the list.
        mAdapter.addAll(applies, true);
        mListView.loadFinish(false);
    }
}
