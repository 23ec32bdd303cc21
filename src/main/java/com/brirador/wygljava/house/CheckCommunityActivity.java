/*
 * Lets the user pick a community, and optionally one of its phases, for the check stage passed in
 * the intent, then opens the progress screen for that stage. The presenter's result arrives in
 * notifyData, which replaces the full cached list and re-applies the current search text.
 * filterKeyword rebuilds the displayed list from that cache, so the adapter only shows a filtered
 * copy. Rows with phases expand in place to show a nested phase list; a row without phases, or a
 * tapped phase, goes to parseItemCheck, which stores the choice per stage and starts the next
 * screen.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.CommunityBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class CheckCommunityActivity extends BaseActivity implements CheckCommunityContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_community;
    }

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.list_view)
    PullToRefreshListView listView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @InjectPresenter
    private CheckCommunityPresenter mPresenter;
    /**
     * Sent to the server as type 1 when true and 2 when false, and passed on to the progress
     * screen.
     */
    private boolean isRandomCheck;
    /**
     * The adapter's backing list; only filterKeyword clears and refills it, and it is never
     * replaced, so the adapter keeps the same reference.
     */
    private List<CommunityBean> mCommunityList = new ArrayList<>();
    /**
     * Full result of the last load; searches always filter from this list, never from the
     * displayed one.
     */
    private List<CommunityBean> mCacheList = new ArrayList<>();
    private SimpleListAdapter<CommunityBean> mAdapter;

    private CheckStage mCheckStage;

    @Override
    protected void initView() {
        final Intent intent = getIntent();
        mCheckStage = (CheckStage) intent.getSerializableExtra("extra_check_stage");
        titleView.setTitle(mCheckStage.getName());

        isRandomCheck = intent.getBooleanExtra("extra_is_random_check", false);

        initListView();
        initAdapter();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, including deleting back to an empty box, which restores
                // the full list.
                filterKeyword(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initListView() {
        listView.setEmptyView(tvEmpty);
        listView.setShowIndicator(false);
        // Only a pull down from the top triggers a refresh, which reloads everything through
        // initData.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }

    private void filterKeyword(CharSequence keyword) {
        mCommunityList.clear();
        // An empty or null keyword shows every cached community.
        if (TextUtils.isEmpty(keyword)) {
            mCommunityList.addAll(mCacheList);
        } else {
            for (CommunityBean bean : mCacheList) {
                // Case-sensitive substring match on the project name: keyword "A" keeps "A Park"
                // and "North A" but not "a park".
                if (bean.projectName.contains(keyword)) {
                    mCommunityList.add(bean);
                }
            }
        }
        // The adapter already holds mCommunityList, so notifying is enough once its contents
        // change.
        mAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        listView.setAdapter(mAdapter = new SimpleListAdapter<CommunityBean>(mContext, mCommunityList, R.layout.adapter_check_house_community_wrapper) {
            @Override
            public void convert(ViewHolder holder, final CommunityBean data, final int position) {
                TextView view = (TextView) holder
                        .setText(R.id.tv_name, data.projectName)
                        .setBackgroundColor(UIUtil.getColor(data.isExpend ? R.color.main_color : R.color.color_gray_E3))
                        .setTextColor(UIUtil.getColor(data.isExpend ? R.color.white : R.color.black))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A community with phases toggles open or closed on tap; one
                                // without phases is selected straight away, with no phase.
                                if (data.projectPhaseList != null && !data.projectPhaseList.isEmpty()) {
                                    // The flag is flipped on the bean itself, which is the same
                                    // object held in mCacheList, so expansion survives
                                    // re-filtering until the next load replaces the beans.
                                    mCommunityList.get(position).isExpend = !data.isExpend;
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    parseItemCheck(data, null);
                                }
                            }
                        })
                        .getView();

                // Both arrows get bounds from their intrinsic size, because setCompoundDrawables
                // needs bounds set beforehand; the up arrow marks an expanded row and the down
                // arrow a collapsed one.
                Drawable topDrawable = UIUtil.getDrawable(R.drawable.arrow_top);
                topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
                Drawable downDrawable = UIUtil.getDrawable(R.drawable.arrow_down);
                downDrawable.setBounds(0, 0, downDrawable.getIntrinsicWidth(), downDrawable.getIntrinsicHeight());

                view.setCompoundDrawables(null, null, data.isExpend ? topDrawable : downDrawable, null);

                // The nested phase list in this row is shown only while the row is expanded.
                ListView listView = (ListView) holder.getView(R.id.list_view);
                listView.setVisibility(data.isExpend ? View.VISIBLE : View.GONE);

                // Nested rows are built only for communities with phases; tapping a phase selects
                // both the community and that phase, and only the first phase row gets a top line
                // of size 3.
                if (data.projectPhaseList != null && !data.projectPhaseList.isEmpty()) {
                    listView.setAdapter(new SimpleListAdapter<CommunityBean.ProjectPhaseListBean>(mContext, data.projectPhaseList, R.layout.adapter_check_house_community_wrapper_item) {
                        @Override
                        public void convert(ViewHolder phaseHolder, final CommunityBean.ProjectPhaseListBean phaseData, final int phasePosition) {
                            ((XTextView) phaseHolder.setText(R.id.tv_name, phaseData.phaseName)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            parseItemCheck(data, phaseData);
                                        }
                                    }).getView())
                                    .setLineTopSize(phasePosition == 0 ? 3 : 0);
                        }
                    });
                }
            }
        });
    }

    private void parseItemCheck(CommunityBean data, CommunityBean.ProjectPhaseListBean phaseBean) {

        // Values are keyed by stage number, so each stage keeps its own selection. Phase values
        // are cleared when no phase is chosen.
        LocalManager.getInstance().storeCommunityId(mCheckStage.getStage(), data.projectId);
        LocalManager.getInstance().storeCommunityName(mCheckStage.getStage(), data.projectName);
        if (phaseBean != null) {
            LocalManager.getInstance().storeCommunityPhaseId(mCheckStage.getStage(), phaseBean.phaseId);
            LocalManager.getInstance().storeCommunityPhaseName(mCheckStage.getStage(), phaseBean.phaseName);
        } else {
            LocalManager.getInstance().storeCommunityPhaseId(mCheckStage.getStage(), LocalManager.INVALID_ID);
            LocalManager.getInstance().storeCommunityPhaseName(mCheckStage.getStage(), "");
        }
        ToastUtil.show("选择小区成功");

        // The stage and random-check flag travel on to the progress screen under the same extra
        // keys this screen read them from.
        Intent intent = new Intent(mContext, CheckHouseProgressActivity.class);

        if (mCheckStage != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_check_stage", mCheckStage);
            intent.putExtras(bundle);
        }
        intent.putExtra("extra_is_random_check", isRandomCheck);
        startActivity(intent);

        AppManager.getInstance().detachLastActivity();
    }

    @Override
    protected void initData() {
        // Runs on first load and on each pull-to-refresh; the loading dialog is closed in
        // notifyData.
        showLoading("加载数据中...");
        mPresenter.loadTotalCommunity(String.valueOf(mCheckStage.getStage()), isRandomCheck ? 1 : 2);
    }

    @Override
    public void notifyData(List<CommunityBean> communityList) {
        closeLoading();
        // Ends the pull-to-refresh animation when this load came from a pull.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        mCacheList.clear();
        mCacheList.addAll(communityList);
        // Re-applies the trimmed search text so a refresh keeps the user's filter: with "  A "
        // typed, only names containing "A" appear.
        filterKeyword(etSearch.getText().toString().trim());
    }
}
