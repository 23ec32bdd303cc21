/*
 * Shows a problem library that the user can browse through a three-level breadcrumb (source, then
 * category, then problem) or search by keyword. The presenter answers through the IProblemDatabase
 * callbacks. The size of tabList decides which level a tap, a tab jump or a cancel will query
 * next. Result lists are kept whole in memory and handed to the adapters in 30-item pages, and a
 * further page is appended whenever a list is scrolled to its last item. On start it loads the
 * stored sources and asks for a problem refresh. A copied problem is either returned to the
 * calling screen or put on the clipboard.
 */
package com.hd.patrolsdk.modules.problem.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.database.model.problem.ProblemDB;
import com.hd.patrolsdk.modules.chat.tool.LimitInputFilter2;
import com.hd.patrolsdk.modules.chat.tool.SpHelper;
import com.hd.patrolsdk.modules.problem.interfaces.IProblemDatabase;
import com.hd.patrolsdk.modules.problem.interfaces.onItemClickInterface;
import com.hd.patrolsdk.modules.problem.model.Tab;
import com.hd.patrolsdk.modules.problem.model.Type;
import com.hd.patrolsdk.modules.problem.present.ProblemDatabasePresent;
import com.hd.patrolsdk.modules.problem.view.adapter.ProblemAdapter;
import com.hd.patrolsdk.modules.problem.view.adapter.ProblemSearchAdapter;
import com.hd.patrolsdk.modules.problem.view.adapter.ProblemTypeAdapter;
import com.hd.patrolsdk.modules.problem.view.adapter.TabAdapter;
import com.hd.patrolsdk.ui.TopLoadMoreView;
import com.hd.patrolsdk.ui.adapter.AbsGenericAdapter;
import com.hd.patrolsdk.ui.widget.EnableEditText;
import com.hd.patrolsdk.utils.app.SPUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.app.Utils;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题库界面
 */
public class ProblemDatabaseActivity extends BaseActivity<ProblemDatabasePresent, IProblemDatabase> implements IProblemDatabase, ProblemTypeAdapter.onItemClickInterface, TabAdapter.onItemClickInterface, onItemClickInterface, View.OnClickListener {

    private static final String TAG = "ProblemDatabaseActivity";
    /**
     * mRvProblemType lists either sources or categories, mRvTab is the breadcrumb, mRvProblem
     * shows the problems of the chosen category, and mRvProblemSearch shows keyword results.
     */
    private RecyclerView mRvProblemType, mRvTab, mRvProblem, mRvProblemSearch;
    /**
     * Created on the main thread with the activity, so the delayed page insertions in loadMoreNext
     * run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private List<Type> mProblemTypeList = new ArrayList<>();
    /**
     * Breadcrumb whose size encodes the level: 1 means choosing a source, 2 means index 0 holds
     * the chosen source, and 3 means index 1 holds the chosen category as well; the last entry is
     * the placeholder marked isChoice.
     */
    private List<Tab> tabList = new ArrayList<>();
    /**
     * Full result sets; the adapters only ever receive 30-item slices taken from these lists by
     * getTargetPageList.
     */
    private List<ProblemDB> mProblemList = new ArrayList<>(), mProblemSearchList = new ArrayList<>();
    private ProblemTypeAdapter mProblemTypeAdapter;
    private TabAdapter mTabAdapter;
    private ProblemAdapter mProblemAdapter;
    private ProblemSearchAdapter mProblemSearchAdapter;
    private LinearLayoutManager tabLayoutManager;
    private EnableEditText editSearch;
    private ImageView ivClear,ivLoading;
    private TextView tvSearchTips,tvCancel;
    private LinearLayout llSearchLoading,flProblem;
    private View line;
    private RelativeLayout mRlEmpty;
    private String startActivity;
    private SpHelper mSp;
    private TopLoadMoreView mClickLoadMoreView;
    private TopLoadMoreView mSearchLoadMoreView;
    /**
     * Set in onGetSource; until then a tap on the search field is ignored.
     */
    private boolean isInitData = false;
    /**
     * Also guards against repeated loads: the scroll listener sets it to true before loading a
     * page, and only a full 30-item page sets it back to false.
     */
    private boolean isNoMoreClickData = false;
    /**
     * Zero-based page index into mProblemList; reset to 0 on each new category result.
     */
    private int currentClickProblemPage = 0;
    private boolean isNoMoreSearchData = false;
    /**
     * Zero-based page index into mProblemSearchList; reset to 0 on each new search result.
     */
    private int currentSearchProblemPage = 0;
    private String selectedSource; //首页点选的来源，第二步返回导航id使用

    @Override
    protected int layoutId() {
        return R.layout.activity_question_datbase;
    }

    @Override
    protected IProblemDatabase initView() {
        return this;
    }

    @Override
    protected ProblemDatabasePresent initPresenter() {
        return new ProblemDatabasePresent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences are keyed by the chat account's current user, so the stored
        // last_update_problem timestamp is kept per account.
        mSp = SpHelper.get(EMClient.getInstance().getCurrentUser());
        // Decides in onCopyContent whether a copied problem is returned to the caller or copied to
        // the clipboard.
        startActivity = getIntent().getStringExtra("startActivity");
        topTitleView.setText(R.string.question_db);
        flProblem = findViewById(R.id.flQuestion);
        llSearchLoading = findViewById(R.id.llSearchLoading);
        tvSearchTips = findViewById(R.id.tv_search_tips);
        ivLoading = findViewById(R.id.ivLoading);
        line = findViewById(R.id.line0);
        ivClear = findViewById(R.id.ivClear);
        editSearch = findViewById(R.id.editSearch);
        // The field starts non-focusable, so the first tap reaches onClick instead of the
        // keyboard; being focusable then marks that search mode is active.
        editSearch.setFocusable(false);
        tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.GONE);
        // Caps what can be typed into the query with LimitInputFilter2 configured with 32.
        editSearch.setFilters(new InputFilter[]{new LimitInputFilter2(32)});
        ivClear.setOnClickListener(this);
        editSearch.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        mRlEmpty = findViewById(R.id.rl_empty);
        // 52 dp converted to pixels, e.g. at density 2.0 this gives 104 px; the same LayoutParams
        // object is shared by both footers.
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        //设置额外添加的底部加载更多视图的展示格式
        LinearLayout.LayoutParams loadMoreLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mClickLoadMoreView = new TopLoadMoreView(this);
        mClickLoadMoreView.setLayoutParams(loadMoreLayoutParams);
        mSearchLoadMoreView = new TopLoadMoreView(this);
        mSearchLoadMoreView.setLayoutParams(loadMoreLayoutParams);
        //问题标题、类型导航
        mRvProblemType = findViewById(R.id.rvAddressBook);
        mProblemTypeAdapter = new ProblemTypeAdapter(this, R.layout.item_question_type_layout, mProblemTypeList);
        mProblemTypeAdapter.setListen(this);
        mRvProblemType.setAdapter(mProblemTypeAdapter);
        mRvProblemType.setLayoutManager(new LinearLayoutManager(this));
        mRvProblemType.addItemDecoration(setDivider());
        //导航的移动
        mRvTab = findViewById(R.id.rvTab);
        mTabAdapter = new TabAdapter(this, R.layout.item_tab_layout, tabList);
        mTabAdapter.setListen(this);
        mRvTab.setAdapter(mTabAdapter);
        tabLayoutManager = new LinearLayoutManager(this);
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTab.setLayoutManager(tabLayoutManager);
        //具体问题点击后
        mRvProblem = findViewById(R.id.rvClick);
        mProblemAdapter = new ProblemAdapter();
        mProblemAdapter.setListen(this);
        mRvProblem.setAdapter(mProblemAdapter);
        mRvProblem.setLayoutManager(new LinearLayoutManager(this));
        mRvProblem.addItemDecoration(setDivider());
        //具体问题搜索后
        mRvProblemSearch = findViewById(R.id.rvSearch);
        mProblemSearchAdapter = new ProblemSearchAdapter();
        mProblemSearchAdapter.setListen(this);
        mRvProblemSearch.setAdapter(mProblemSearchAdapter);
        mRvProblemSearch.setLayoutManager(new LinearLayoutManager(this));
        mRvProblemSearch.addItemDecoration(setDivider());

        // Must run after both adapters are set, because the listeners read mProblemAdapter and
        // mProblemSearchAdapter on every scroll.
        addOnScrollListener();
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts the IME search action, or a key-down of Enter reported with action id 0
                // (EditorInfo.IME_NULL), as sent by hardware keyboards.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == 0 && event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;
                    searchByKeyWord();
                    hideSoftInput();
                }
                return handled;
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The search adapter receives the raw current text on every change, before any
                    // search runs.
                    mProblemSearchAdapter.setKey(editSearch.getText().toString());
                    // A change that leaves the field empty (for example when setText("") clears
                    // it) hides the result panels instead of starting a search.
                    if (s.length() == 0){//光标处初始化
                        flProblem.setVisibility(View.GONE);
                        mRvProblem.setVisibility(View.GONE);
                        mRvProblemSearch.setVisibility(View.GONE);
                    }else{
                        // Every non-empty edit starts a query; searchByKeyWord trims the text, so
                        // whitespace-only input sends nothing.
                        searchByKeyWord();
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                    int textLen = s.length();
                    displayIvClear(textLen);
                }
            }
        );
        //开始的样式
        setTvSearchTips(0);
        // Seeds the breadcrumb with the single source placeholder.
        onSetTab(null);
        //查询本地数据库问题来源
        presenter.queryProblemSourceList();
        //查询最新导航问题数据
        CurrentUserDB currentUser = CurrentUserManager.get().getCurrentUser();
        // The stored timestamp is only reused when the last requesting user matches the signed-in
        // user; otherwise 0 is passed, e.g. after switching accounts.
        String lastRequestProblemUser = (String) SPUtils.get(ProblemDatabaseActivity.this, "LAST_REQUEST_USER", "");
        long last_update_problem = 0;
        if (currentUser != null && TextUtils.equals(lastRequestProblemUser, currentUser.getUserId())){
            last_update_problem = mSp.getLong("last_update_problem");
        }
        presenter.queryProblemList(last_update_problem);
    }

    /**
     * The only one of the three refresh callbacks that stamps the update time and shows a toast;
     * all three share the same empty or non-empty branching.
     */
    @Override
    public void onSuccessProblem(List<ProblemDB> list) {
        // Recorded before the list is checked, so an empty refresh still counts as an update.
        mSp.putLong("last_update_problem", System.currentTimeMillis());
        ToastUtils.showShort("问题已更新");
        if (list.size() == 0){
            setTvSearchTips(3);//没有数据
        }else {
            setTvSearchTips(1);//更新后，显示搜索栏
            // Sources are reloaded so the type list reflects the refreshed problems.
            presenter.queryProblemSourceList();
        }
    }

    @Override
    public void onNotUpdateProblem(List<ProblemDB> list) {
        // Same branching as onSuccessProblem, with no timestamp written.
        if (list.size() == 0){
            setTvSearchTips(3);//没有数据
        }else {
            setTvSearchTips(1);//更新后，显示搜索栏
            presenter.queryProblemSourceList();
        }
    }

    @Override
    public void onFailure(int code, List<ProblemDB> list) {
        // The error code is not used; the screen falls back to whatever list the presenter passes.
        if (list.size() == 0){
            setTvSearchTips(3);//没有数据
        }else {
            setTvSearchTips(1);//更新后，显示搜索栏
            presenter.queryProblemSourceList();
        }
    }

    /**
     * Answer to queryProblemSourceList. The type list is cleared in every case, and the breadcrumb
     * is reset to the source level because any jump back to sources lands here.
     */
    @Override
    public void onGetSource(List<Type> typeList) {
        mProblemTypeList.clear();
        if (typeList != null && typeList.size() != 0) {
            mRvProblem.setVisibility(View.GONE);
            mRvProblemSearch.setVisibility(View.GONE);
            mRvProblemType.setVisibility(View.VISIBLE);
            mProblemTypeList.addAll(typeList);
            mProblemTypeAdapter.notifyDataSetChanged();
        }
        onSetTab(null);
        // From here on, a tap on the search field can enter search mode.
        isInitData = true; //用来判断搜索栏什么时候能点击
    }

    /**
     * Answer to queryProblemTypeList; unlike onGetSource it leaves the breadcrumb alone, because
     * the caller has already advanced or trimmed it.
     */
    @Override
    public void onGetType(List<Type> typeList) {
        mProblemTypeList.clear();
        if (typeList != null && typeList.size() != 0) {
            mRvProblem.setVisibility(View.GONE);
            mRvProblemSearch.setVisibility(View.GONE);
            mRvProblemType.setVisibility(View.VISIBLE);
            mProblemTypeList.addAll(typeList);
            mProblemTypeAdapter.notifyDataSetChanged();
        }

    }

    /**
     * A non-null subtitle fills the current placeholder and appends the next one, e.g. ["请选择来源"]
     * with "A" becomes ["A", "请选择分类"]. At three entries nothing changes. A null subtitle, or an
     * empty list, resets to the source placeholder unless it is already the only entry.
     */
    @Override
    public void onSetTab(String subtitle) {
        if (subtitle != null && tabList.size() != 0) {//新增tab
            if (tabList.size() == 1) {
                tabList.get(0).name = subtitle;
                tabList.get(0).isChoice = false;
                tabList.add(new Tab("请选择分类", true));
            } else if (tabList.size() == 2) {
                tabList.get(1).name = subtitle;
                tabList.get(1).isChoice = false;
                tabList.add(new Tab("请选择问题", true));
            }
        } else {
            if (tabList.size() == 1 && "请选择来源".equals(tabList.get(0).name)) {
                //do nothing;
            } else {
                tabList.clear();
                tabList.add(new Tab("请选择来源", true));
            }
        }
        mTabAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchProblemByType(List<ProblemDB> problemDBList) {
        // Each category result starts over at page 0, discarding any earlier paging.
        currentClickProblemPage = 0;
        if (problemDBList != null && problemDBList.size() != 0){//有数据
            mProblemList.clear();//问题集合
            mProblemList.addAll(problemDBList);
            List<ProblemDB> targetPageList = getTargetPageList(mProblemList, currentClickProblemPage);
            // A page holds at most 30 items, so only a full first page gets the footer, e.g. 75
            // problems show 30 now and load 30, then 15 on scroll.
            if (targetPageList.size() >= 30){
                isNoMoreClickData = false;
                // Removing first keeps a repeated result from adding the same footer twice.
                mProblemAdapter.removeFooterView(mClickLoadMoreView);
                mProblemAdapter.addFooterView(mClickLoadMoreView);
                mClickLoadMoreView.reset();
                mClickLoadMoreView.setVisibility(View.VISIBLE);
            }else {
                mProblemAdapter.removeFooterView(mClickLoadMoreView);
                mClickLoadMoreView.setVisibility(View.GONE);
            }
            // The old rows are cleared and notified before the first page is added, so rows from a
            // previous category never remain.
            mProblemAdapter.getDataSet().clear();
            mProblemAdapter.notifyDataSetChanged();
            mProblemAdapter.addAll(targetPageList);//放入的第一页30个
            mRvProblem.scrollToPosition(0);

            llSearchLoading.setVisibility(View.GONE);
            mRvProblemType.setVisibility(View.GONE);
            mRvTab.setVisibility(View.VISIBLE);
            mRvProblem.setVisibility(View.VISIBLE);
            mRvProblemSearch.setVisibility(View.GONE);
        }else {//没有数据
            setTvSearchTips(2);
            // State 2 hides the breadcrumb, so it is shown again here to let the user step back.
            mRvTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchProblem(List<ProblemDB> problemDBList) {
        // Mirrors onSearchProblemByType for keyword results, but hides every browsing panel so
        // only the search list remains.
        currentSearchProblemPage = 0;
        if (problemDBList != null && problemDBList.size() != 0){//有数据
            mProblemSearchList.clear();//问题集合
            mProblemSearchList.addAll(problemDBList);
            List<ProblemDB> targetPageList = getTargetPageList(mProblemSearchList, currentSearchProblemPage);
            if (targetPageList.size() >= 30){
                isNoMoreSearchData = false;
                mProblemSearchAdapter.removeFooterView(mSearchLoadMoreView);
                mProblemSearchAdapter.addFooterView(mSearchLoadMoreView);
                mSearchLoadMoreView.reset();
                mSearchLoadMoreView.setVisibility(View.VISIBLE);
            }else {
                mProblemSearchAdapter.removeFooterView(mSearchLoadMoreView);
                mSearchLoadMoreView.setVisibility(View.GONE);
            }
            mProblemSearchAdapter.getDataSet().clear();
            mProblemSearchAdapter.notifyDataSetChanged();
            mProblemSearchAdapter.addAll(targetPageList);//放入第一页30个
            mRvProblemSearch.scrollToPosition(0);

            flProblem.setVisibility(View.GONE);
            llSearchLoading.setVisibility(View.GONE);
            tvSearchTips.setVisibility(View.GONE);
            mRvProblemType.setVisibility(View.GONE);
            mRvTab.setVisibility(View.GONE);
            mRvProblem.setVisibility(View.GONE);
            mRvProblemSearch.setVisibility(View.VISIBLE);
        }else {//没有数据
            // State 2 does not show the tip view itself, so it is made visible here.
            setTvSearchTips(2);
            tvSearchTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShowToast(String str) {
    }

    /**
     * Answer to a tap on a source, category or problem row. onSetTab runs first, and the resulting
     * breadcrumb size chooses the query. Example: tapping "A" at source level gives size 2 and
     * queries the categories of "A"; tapping "B" then gives size 3 and queries the problems of "A"
     * and "B".
     */
    @Override
    public void onItemClick(String clickType) {
        onSetTab(clickType);
        if (tabList.size() == 1){//选来源
            presenter.queryProblemSourceList();
        }else if (tabList.size() == 2){
            // Kept because the third-level query needs the source after the breadcrumb has moved
            // on.
            selectedSource = tabList.get(0).name;
            presenter.queryProblemTypeList(tabList.get(0).name);
        }else if(tabList.size() > 2){
            presenter.queryProblemListByType(selectedSource, clickType);
        }
    }

    /**
     * Jumps back to an earlier breadcrumb entry. For position 1 or 2, the entry before it holds
     * the selection to replay. Entries from the position onward are removed and a fresh
     * placeholder is appended. Example: ["A", "B", "请选择问题"] tapped at 1 becomes ["A", "请选择分类"],
     * and the categories of "A" are queried. Position 0 only re-queries sources, and onGetSource
     * then resets the breadcrumb.
     */
    @Override
    public void onTabItemClick(int position, Tab tab) {
        String downloadCode = null;
        if (position == 1 || position == 2){
            downloadCode = tabList.get(position - 1).name;
            //将之前选中的tab后面的都删除
            int dataSetSize = tabList.size();
            if (dataSetSize > position){
                List list = new ArrayList();
                for (int i = position; i < dataSetSize; i++) {
                    Tab tab1 = tabList.get(i);
                    list.add(tab1);
                }
                if (list.size() > 0){
                    tabList.removeAll(list);//删除
                    //这里修改布局
                    if (position == 1){
                        tabList.get(0).isChoice = false;
                        tabList.add(new Tab("请选择分类", true));
                    }else if (position == 2){
                        tabList.get(1).isChoice = false;
                        tabList.add(new Tab("请选择问题", true));
                    }
                    tabList.get(position).isChoice = true;
                    mTabAdapter.notifyDataSetChanged();
                }
            }
        }

        if (position == 0){
            presenter.queryProblemSourceList();
        }else if (position == 1){
            selectedSource = downloadCode;
            presenter.queryProblemTypeList(downloadCode);
        }else if (position == 2){
            presenter.queryProblemListByType(selectedSource, downloadCode);
        }
    }

    @Override
    public void onCopyContent(String StringContent) {
        //注意，这里不能写为if (startActivity.equals("ChatActivity")),如果startActivity=null会空指针
        if (startActivity != null && startActivity.equals("ChatActivity")){
            Intent intent = new Intent();
            intent.putExtra("copy", StringContent);
            setResult(RESULT_OK, intent);
            finish();
        }else{
            Utils.copyText(StringContent);
            ToastUtils.showShort("已复制");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel leaves search mode and re-queries the level shown by the breadcrumb.
        if (id == R.id.tvCancel) {
            hideSoftInput();
            // Clearing the text fires the watcher's empty branch, which hides the panels; the
            // visibility calls below run afterwards and restore the browsing view.
            editSearch.setText("");
            // Back to non-focusable, so the next tap on the field again enters search mode through
            // onClick.
            editSearch.setFocusable(false);
            if (mProblemTypeList.size() > 0){
                flProblem.setVisibility(View.VISIBLE);
            }
            mRvTab.setVisibility(View.VISIBLE);
            llSearchLoading.setVisibility(View.GONE);

            mRvProblem.setVisibility(View.GONE);
            mRvProblemSearch.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);

            Log.e(TAG, "size:"+tabList.size()+", llSearchLoading:"+llSearchLoading.getVisibility()+", tvSearchTips:"+tvSearchTips.getVisibility());
            if (tabList.size() == 1){
                presenter.queryProblemSourceList();
                mProblemList.clear();
                mProblemSearchList.clear();
                mProblemAdapter.getDataSet().clear();
                mProblemAdapter.notifyDataSetChanged();
                mProblemSearchAdapter.getDataSet().clear();
                mProblemSearchAdapter.notifyDataSetChanged();
            }else if (tabList.size() == 2){
                presenter.queryProblemTypeList(tabList.get(0).name);
                mProblemList.clear();
                mProblemSearchList.clear();
                mProblemAdapter.getDataSet().clear();
                mProblemAdapter.notifyDataSetChanged();
                mProblemSearchAdapter.getDataSet().clear();
                mProblemSearchAdapter.notifyDataSetChanged();
                selectedSource = tabList.get(0).name;
            }else if (tabList.size() > 2){
                mProblemSearchAdapter.getDataSet().clear();
                mProblemSearchAdapter.notifyDataSetChanged();
                presenter.queryProblemListByType(selectedSource, tabList.get(1).name);
            }
        } else if (id == R.id.ivClear) {
            // Only a non-empty field is cleared, avoiding a watcher round for no change.
            if (editSearch != null && !TextUtils.isEmpty(editSearch.getText().toString())){
                editSearch.setText("");
            }
        } else if (id == R.id.editSearch) {
            // Runs only once sources have arrived and only when not already in search mode.
            if (isInitData && !editSearch.isFocusable()){
                flProblem.setVisibility(View.GONE);
                mRvProblem.setVisibility(View.GONE);
                mRvProblemSearch.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);

                editSearch.setFocusable(true);
                editSearch.setFocusableInTouchMode(true);
                editSearch.requestFocus();
                showSoftInput();
                // Searches right away with whatever text the field already holds.
                searchByKeyWord();
            }
        }
    }

    /**
     * A new decoration per call, so each RecyclerView gets its own instance.
     */
    private DividerItemDecoration setDivider() {//分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        return dividerItemDecoration;
    }

    private void searchByKeyWord(){
        // Only the backing list is cleared here; the adapter rows are replaced when
        // onSearchProblem delivers results.
        mProblemSearchList.clear();
        mProblemSearchAdapter.notifyDataSetChanged();
        if (editSearch != null){
            String key = editSearch.getText().toString().trim();
            // An empty or whitespace-only key sends no query, leaving the previous rows in place.
            if (!TextUtils.isEmpty(key)){
                presenter.searchQuestionListByKeyword(key);
            }
        }
    }

    /**
     * The clear icon is shown when there is text and hidden when the length is 0; visibility only
     * changes when it differs.
     */
    private void displayIvClear(int textLenth) {
        if (ivClear != null) {
            if (textLenth > 0) {
                if (ivClear.getVisibility() == View.GONE) {
                    ivClear.setVisibility(View.VISIBLE);
                }
            } else {
                if (ivClear.getVisibility() == View.VISIBLE) {
                    ivClear.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示提示
     *
     * @param type 0-加载数据中 1-加载数据成功 2-显示没有记录 3-查询没有数据
     */
    private void setTvSearchTips(int type) {
        // State 0 spins the loading icon, 1 stops it, 2 shows the no-data tip and hides every list
        // and the divider, and 3 hides the whole problem area and shows the empty layout. The
        // animation is loaded on each call but used only by state 0.
        if (tvSearchTips != null) {
            Animation rotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.loading_rotate_anim);
            switch (type) {
                case 0:
                    flProblem.setVisibility(View.VISIBLE);
                    llSearchLoading.setVisibility(View.GONE);
                    ivLoading.setVisibility(View.VISIBLE);
                    mRvTab.setVisibility(View.VISIBLE);
                    mRvProblemType.setVisibility(View.GONE);
                    mRvProblem.setVisibility(View.GONE);
                    mRvProblemSearch.setVisibility(View.GONE);
                    ivLoading.setAnimation(rotateAnim);
                    ivLoading.startAnimation(rotateAnim);
                    tvSearchTips.setText(R.string.search_loading);
                    break;
                case 1:
                    flProblem.setVisibility(View.VISIBLE);
                    llSearchLoading.setVisibility(View.GONE);
                    ivLoading.clearAnimation();
                    ivLoading.setVisibility(View.GONE);
                    tvSearchTips.setText("");
                    break;
                case 2:
                    flProblem.setVisibility(View.VISIBLE);
                    llSearchLoading.setVisibility(View.VISIBLE);
                    line.setVisibility(View.GONE);
                    mRvTab.setVisibility(View.GONE);
                    mRvProblemType.setVisibility(View.GONE);
                    mRvProblem.setVisibility(View.GONE);
                    mRvProblemSearch.setVisibility(View.GONE);
                    tvSearchTips.setText(R.string.search_no_data);
                    break;
                case 3:
                    flProblem.setVisibility(View.GONE);
                    llSearchLoading.setVisibility(View.GONE);
                    mRlEmpty.setVisibility(View.VISIBLE);
                    ivLoading.clearAnimation();
                    ivLoading.setVisibility(View.GONE);
                    tvSearchTips.setText("");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the activity finishes so it does not stay open over the
        // previous screen.
        hideSoftInput();
        super.onBackPressed();
    }

    /**
     * Both listeners fire on every scroll step and load the next page only when the last adapter
     * position is visible and the list's flag is false.
     */
    private void addOnScrollListener(){
        mRvProblem.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//基于垂直偏移量
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvProblem.getLayoutManager();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                Log.e(TAG, "onScrolled:"+isNoMoreClickData+", currentClickProblemPage:"+currentClickProblemPage);
                if (!isNoMoreClickData && lastItemPosition == mProblemAdapter.getItemCount() - 1) {//滑到底
                    // Set before loading so the scroll events during the 300 ms delay cannot load
                    // the same page twice.
                    isNoMoreClickData = true;
                    loadMoreNext(mProblemList, mProblemAdapter);
                }
            }
        });

        mRvProblemSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//基于垂直偏移量
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvProblemSearch.getLayoutManager();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                Log.e(TAG, "onScrolled:"+isNoMoreSearchData+", currentSearchProblemPage:"+currentSearchProblemPage);
                if (!isNoMoreSearchData && lastItemPosition == mProblemSearchAdapter.getItemCount() - 1) {//滑到底
                    isNoMoreSearchData = true;
                    loadMoreNext(mProblemSearchList, mProblemSearchAdapter);
                }
            }
        });
    }

    /**
     * 加载下一页
     * @param adapter
     */
    private void loadMoreNext(List<ProblemDB> totalList, AbsGenericAdapter adapter) {
        if (adapter instanceof ProblemAdapter){
            currentClickProblemPage++;
            List<ProblemDB> targetPageList = getTargetPageList(totalList, currentClickProblemPage);
            Log.e(TAG, "size:"+targetPageList.size()+", currentClickProblemPage:"+currentClickProblemPage);
            if (targetPageList.size() != 0){
                mHandler.postDelayed(() -> {
                    adapter.insertItems(targetPageList);
                    isNoMoreClickData = targetPageList.size() < 30;
                    Log.e(TAG, "loadMoreNext: "+ isNoMoreClickData);
                    if (isNoMoreClickData){
                        mClickLoadMoreView.showProgress(false);
                        mClickLoadMoreView.setTipText(R.string.all_load_finish);
                        mClickLoadMoreView.setVisibility(View.GONE);
                    }
                }, 300);
            }
        }else if (adapter instanceof ProblemSearchAdapter){
            currentSearchProblemPage++;
            List<ProblemDB> targetPageList = getTargetPageList(totalList, currentSearchProblemPage);
            Log.e(TAG, "size:"+targetPageList.size()+", currentSearchProblemPage:"+currentSearchProblemPage);
            if (targetPageList.size() != 0){
                mHandler.postDelayed(() -> {
                    adapter.insertItems(targetPageList);
                    isNoMoreSearchData = targetPageList.size() < 30;
                    Log.e(TAG, "loadMoreNext: "+ isNoMoreSearchData);
                    if (isNoMoreSearchData){
                        mSearchLoadMoreView.showProgress(false);
                        mSearchLoadMoreView.setTipText(R.string.all_load_finish);
                        mSearchLoadMoreView.setVisibility(View.GONE);
                    }
                }, 300);
            }
        }
    }

    /**
     * 解析出目标页
     *
     * @param objectList  列表数据
     * @param currentPage 翻页请求时当前页
     * @return
     */
    private List<ProblemDB> getTargetPageList(List<ProblemDB> objectList, int currentPage) {
        // Page n covers indices 30n up to min(30n + 30, size), e.g. 75 items at page 2 give 60 to
        // 74, which is 15 items. A page past the end, or a null list, gives a new empty list.
        List<ProblemDB> list = new ArrayList<>();
        if (objectList != null) {
            int fromFocusIndex = currentPage * 30;
            if (fromFocusIndex < objectList.size()) {
                int toFocusIndex = Math.min((currentPage + 1) * 30, objectList.size());
                for (int i = fromFocusIndex; i < toFocusIndex; i++) {
                    list.add(objectList.get(i));
                }
            }
            return list;
        }
        return list;
    }
}
