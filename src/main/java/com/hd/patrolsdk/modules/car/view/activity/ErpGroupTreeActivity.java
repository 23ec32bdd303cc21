/*
 * Activity that lets the user walk down an organization tree from a court (project) root to a
 * house, owner or carport, then either returns the pick to the caller as JSON in the result Intent
 * or opens a web charge page with it. tabList is a breadcrumb: index 0 is the court, the last
 * entry is a placeholder tab, and each picked node is inserted just before that placeholder. Every
 * selection or tab tap stores the node in mCurUUID/mCurOrgType/treeType and asks the presenter for
 * its children. Most callbacks drop responses whose requestUuid is not mCurUUID. The intent extra
 * "type" picks the mode: 1 shows a project chooser, carport lists and search; 2 and 3 return a
 * house or owner.
 */
package com.hd.patrolsdk.modules.car.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.base.widget.list.LoadMoreRecyclerView;
import com.hd.patrolsdk.logger.BHLog;
import com.hd.patrolsdk.modules.car.interfaces.IAddressBookManager;
import com.hd.patrolsdk.modules.car.model.AddressBook;
import com.hd.patrolsdk.modules.car.present.AddressBookPresent;
import com.hd.patrolsdk.modules.car.view.adapter.AddressBookAdapter;
import com.hd.patrolsdk.modules.car.view.adapter.LinearDividerItemDecoration;
import com.hd.patrolsdk.modules.car.view.adapter.TabAdapter;
import com.hd.patrolsdk.modules.car.view.fragment.ChooseProjectFragment;
import com.hd.patrolsdk.modules.delivery.BaseListBean;
import com.hd.patrolsdk.modules.h5service.H5CallBackData;
import com.hd.patrolsdk.modules.h5service.H5Extra;
import com.hd.patrolsdk.modules.h5service.H5WebActivity;
import com.hd.patrolsdk.ui.widget.EnableEditText;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.SPUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.app.SearchInfos;
import com.hd.restful.model.app.UserContactResponse;
import com.hd.restful.model.bean.AddressInfoSummary;
import com.hd.restful.model.bean.ProjectCourtBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own view for the presenter and as click listener for the main list, the breadcrumb
 * tabs and the title bar. The search list uses a separate listener.
 */
public class ErpGroupTreeActivity extends BaseActivity<AddressBookPresent, IAddressBookManager> implements
        IAddressBookManager, View.OnClickListener, AddressBookAdapter.onItemClickInterface, TabAdapter.onItemClickInterface {
    private static final String TAG = "AddressBookActivity";
    private LoadMoreRecyclerView mRecyclerView;
    private AddressBookAdapter mAdapter;

    private RecyclerView mRecyclerTab;
    private TabAdapter mTabAdapter;

    private TextView tvEmptyTips, tvLoadAgain;
    /**
     * Backing list shared with mAdapter, so it is only mutated in place and followed by
     * notifyDataSetChanged; replacing the reference would detach the adapter.
     */
    private List<AddressBook> mCurAddressBookList = new ArrayList<>();
    /**
     * Breadcrumb shared with mTabAdapter. After configChoice it holds at least the court tab and
     * the placeholder, so tabList.size() - 2 is the deepest selected node, or the court tab when
     * nothing is selected.
     */
    private List<AddressBook> tabList = new ArrayList<>();
    /**
     * mCurUUID is the node whose children were last requested; it stays empty until the first item
     * or tab click, so the first root response is always accepted.
     */
    private String mCurUUID, mCurOrgType, mCurCourtUuid, mCurCourtName;
    private LinearLayoutManager layoutManager, tabLayoutManager;
    /**
     * Static, so the 800 ms reload debounce in onClick also spans later instances of this
     * activity.
     */
    private static long mStartTime;
    /**
     * Mode read from the intent extra "type": 1, 2 or 3 select the flows in onItemClick; 0 is the
     * default when the extra is absent.
     */
    private int type = 0;
    private int treeType;
    private static final String HOUSE = "HOUSE";
    private static final String USER = "USER";
    /**
     * Last page number reported by the server for the main carport list; load-more asks for
     * currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Same as currentPage but for the keyword search list, so paging the search does not disturb
     * the browsing list.
     */
    private int searchPage = 1;

    private LinearLayout mSearchContainer;
    private EnableEditText mSearchEdit;
    private ImageView mClearImg;
    /**
     * Clear icon empties the edit, which through the TextWatcher also hides the search overlay.
     * The search button runs a page-1 search only when the current node has org type 8, 9 or 10;
     * for other nodes the tap does nothing.
     */
    private final View.OnClickListener mSearchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ivClear) {
                mSearchEdit.setText("");
            } else if (v.getId() == R.id.tvCancel) {
                String text = mSearchEdit.getText().toString();
                if (text.isEmpty()) {
                    ToastUtils.showShort("请输入搜索内容...");
                    return;
                }
                if (!TextUtils.isEmpty(mCurOrgType) && (mCurOrgType.equals("8")
                        || mCurOrgType.equals("9") || mCurOrgType.equals("10"))) {
                    // A new search starts from an empty result list, because
                    // onSuccessGetCarPortByOrgId appends pages to mSearchList.
                    mSearchList.clear();
                    presenter.queryCarPortByOrgId(mCurUUID, mCurCourtUuid, 1, text);
                }
            }
        }
    };

    private LinearLayout mTitleContainer;
    private ImageView mArrowDownIv;
    private ChooseProjectFragment proFrag;

    private BottomSheetBehavior<LinearLayout> mBottomSheetLL;

    private LinearLayout llSearch, llSearchLoading;
    private LoadMoreRecyclerView mSearchRecyclerView;
    /**
     * Backing list shared with mSearchAdapter; appended page by page and cleared only when a new
     * search starts.
     */
    private ArrayList<AddressBook> mSearchList = new ArrayList<>();
    private AddressBookAdapter mSearchAdapter;
    private TextView tvSearchTips;
    /**
     * A picked search result clears the keyword, closes the overlay and then goes through the
     * normal onItemClick path, so it extends the breadcrumb like a main-list pick.
     */
    private final AddressBookAdapter.onItemClickInterface mSearchListen = new AddressBookAdapter.onItemClickInterface() {
        @Override
        public void onItemClick(AddressBook addressBook) {
            mSearchEdit.setText("");
            setSearchLayoutShow(false);
            ErpGroupTreeActivity.this.onItemClick(addressBook);
        }

        @Override
        public void remove(int position) {

        }
    };

    /**
     * Main-thread handler, used only to delay collapsing the bottom sheet until the keyboard is
     * hidden.
     */
    private Handler mHandler;

    @Override
    protected AddressBookPresent initPresenter() {
        return new AddressBookPresent();
    }

    @Override
    protected IAddressBookManager initView() {
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_address_tree;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler(getMainLooper());

        // Read once here; onClick and onItemClick read the same extra again into locals of the
        // same name.
        type = getIntent().getIntExtra("type", 0);

        topTitleView.setText(R.string.owner_address_book);
        mTitleContainer = findViewById(R.id.title_container);
        mBottomSheetLL = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        mArrowDownIv = findViewById(R.id.iv_arrow_down);

        mRecyclerView = findViewById(R.id.rvAddressBook);
        // The adapter renders mCurAddressBookList directly, so later list changes only need a
        // notify.
        mAdapter = new AddressBookAdapter(this, R.layout.item_address_book_layout, mCurAddressBookList);

        mRecyclerTab = findViewById(R.id.rvTab);
        mTabAdapter = new TabAdapter(R.layout.item_tab_layout, tabList);
        mTabAdapter.setContext(getApplicationContext());
        tabLayoutManager = new LinearLayoutManager(this);
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTab.setLayoutManager(tabLayoutManager);
        mRecyclerTab.setAdapter(mTabAdapter);
        mTabAdapter.setListen(this);
        // Renders the breadcrumb; it is still empty here and is filled by configChoice further
        // down.
        mTabAdapter.notifyDataSetChanged();

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setCanLoadMore(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(setDivider());
        mRecyclerView.setLoadMoreDivider(14);
        // Load-more on the main list fetches the next carport page for the current node with no
        // keyword; the result is appended below the tree children.
        mRecyclerView.setLoadMoreListener(() -> {
            showLoadingDialog(IBaseView.LoadingType.NormalLoading);
            presenter.queryCarPortByOrgId(mCurUUID, mCurCourtUuid, currentPage + 1, null);
        });
        mAdapter.setItemEnable(true);
        mAdapter.setListen(this);
        mRecyclerView.setAdapter(mAdapter);

        tvEmptyTips = findViewById(R.id.tvEmptyTips);
        tvLoadAgain = findViewById(R.id.tvLoadAgain);
        tvLoadAgain.setOnClickListener(this);

        // Mode 1 shows the right title action, the arrow and a collapsed project chooser sheet,
        // and restores the last project saved under "charge_choose_project".
        if (type == 1) {
            rightTitleView.setText("收费明细");
            rightTitleView.setTextColor(ContextCompat.getColor(this, R.color.theme_text_main));
            mBottomSheetLL.setState(BottomSheetBehavior.STATE_COLLAPSED);
            mArrowDownIv.setVisibility(View.VISIBLE);
            mTitleContainer.setOnClickListener(this);
            proFrag = ChooseProjectFragment.create();
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_content, proFrag).commitAllowingStateLoss();

            ProjectCourtBean courtBean = GsonUtil.jsonToObject((String) SPUtils.get(this, "charge_choose_project", ""), ProjectCourtBean.class);
            // A missing or blank saved court uuid falls back to the default court from
            // DefaultDataManager.
            if (courtBean != null && courtBean.getCourtUuid() != null && !courtBean.getCourtUuid().equals("")) {
                mCurCourtUuid = courtBean.getCourtUuid();
                mCurCourtName = courtBean.getCourtName();
            } else {
                mCurCourtUuid = DefaultDataManager.getsInstance().getCourtUuid();
                mCurCourtName = DefaultDataManager.getsInstance().getOrgName();
            }

        } else {
            // Other modes hide the chooser sheet and always use the default court.
            mArrowDownIv.setVisibility(View.GONE);
            mBottomSheetLL.setState(BottomSheetBehavior.STATE_HIDDEN);
            mCurCourtUuid = DefaultDataManager.getsInstance().getCourtUuid();
            mCurCourtName = DefaultDataManager.getsInstance().getOrgName();
        }

        // Must run after mCurCourtUuid and mCurCourtName are set, because the root tab copies
        // them.
        configChoice(true);
        initTopTitle(mCurCourtName);

        //设置输入框
        initSearchEdit();

        initSearchLayout();

        showLoadingDialog(IBaseView.LoadingType.NormalLoading);
        // Root request: tree type 0, org type "3", keyed by the court uuid; onTabItemClick(1)
        // builds the same request to return to the root.
        presenter.queryErpOrgTree(0, "3", mCurCourtUuid);
    }

    @Override
    protected void onTitleRightClick() {
        if (type == 1) {
            H5Extra h5Extra = new H5Extra().setUrl("https://h5.example/smartapp/face2FaceCollection.html#/face2face/collection/chargeDetail").setTitle("收费明细");
            h5Extra.setType(1).setChooseCourtId(mCurCourtUuid);
            H5WebActivity.start(this, h5Extra);
        }
    }

    @Override
    public void onSuccess(List<AddressBook> list, String requestUuid) {
        hideLoadingDialog();
        if (!TextUtils.isEmpty(mCurUUID) && !mCurUUID.equals(requestUuid)) {
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(tabList.get(tabList.size() - 2).erpId) && type == 2) {
            AddressBook addressBook = new AddressBook();
            addressBook.orgType = USER;
            addressBook.name = "其他";
            addressBook.address = "";
            // Builds the address from tabs 1 to size-2, with a dash before the last one. Example:
            // tabs [court, A, B, C, placeholder], size 5: j=1 gives "A", j=2 "AB", j=3 "AB-C".
            for (int j = 1; j < tabList.size() - 1; j++) {
                addressBook.address = addressBook.address + (j == tabList.size() - 2 ? "-" + tabList.get(j).name : tabList.get(j).name);
            }
            list.add(addressBook);
        }
        notifyChangeListDate(list, true);
        mRecyclerView.loadFinish(false);
        if (tvEmptyTips.getVisibility() == View.VISIBLE) {
            tvEmptyTips.setVisibility(View.GONE);
        }
        if (tvLoadAgain.getVisibility() == View.VISIBLE) {
            tvLoadAgain.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String msg, String code) {
        hideLoadingDialog();
        mRecyclerView.loadFinish(false);
        if (!"账号小区未绑定".equals(msg)) {
            if (!"无数据".equals(msg)) {
                if (!"所分配房屋无业主居住".equals(msg)) {
                    // Only house-level nodes (orgType HOUSE or 5) show the query-failed text here;
                    // the list is emptied first.
                    if (("HOUSE".equals(mCurOrgType) || "5".equals(mCurOrgType)) && tvEmptyTips != null) {
                        notifyChangeListDate(null, true);
                        tvEmptyTips.setVisibility(View.VISIBLE);
                        tvEmptyTips.setText(R.string.query_failed);
                    }
                    // At the root (no node chosen yet) the tip depends on connectivity: no-network
                    // with the reload button, otherwise query failed.
                    if (TextUtils.isEmpty(mCurOrgType)) {
                        tvEmptyTips.setVisibility(View.VISIBLE);
                        if (!NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                            Drawable nav_up = getResources().getDrawable(R.drawable.img_no_wifi);
//获取一个能够描述Drawable四个边的顶点位置的矩形，然后设置给Drawable。
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
//画在哪里？左上右下。
                            tvEmptyTips.setCompoundDrawables(null, nav_up, null, null);//只放上面
                            tvEmptyTips.setText(R.string.page_no_network_1);
                            tvLoadAgain.setVisibility(View.VISIBLE);
                        } else {
                            tvEmptyTips.setText(R.string.query_failed);
                        }
                    }
                } else {
                    if (type == 2) {
                        // The list is cleared directly rather than through notifyChangeListDate,
                        // so the visibility of the list and tips is set by hand below.
                        mCurAddressBookList.clear();
                        if (!TextUtils.isEmpty(tabList.get(tabList.size() - 2).erpId)) {
                            AddressBook addressBook = new AddressBook();
                            addressBook.orgType = USER;
                            addressBook.name = "其他";
                            addressBook.address = "";
                            for (int j = 1; j < tabList.size() - 1; j++) {
                                addressBook.address = addressBook.address + (j == tabList.size() - 2 ? "-" + tabList.get(j).name : tabList.get(j).name);
                            }
                            mCurAddressBookList.add(addressBook);
                        }
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.loadFinish(false);
                        if (tvEmptyTips.getVisibility() == View.VISIBLE)
                            tvEmptyTips.setVisibility(View.GONE);
                        if (tvLoadAgain.getVisibility() == View.VISIBLE)
                            tvLoadAgain.setVisibility(View.GONE);
                    } else {
                        tvEmptyTips.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        tvEmptyTips.setText(R.string.no_owner);
                    }
                }
            } else {
                // This branch handles the server's no-data message; it only changes the view at
                // the root, so deeper nodes keep their current list.
                if (TextUtils.isEmpty(mCurOrgType)) {
                    tvEmptyTips.setVisibility(View.VISIBLE);
                    if (!NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                        Drawable nav_up = getResources().getDrawable(R.drawable.img_no_wifi);
//获取一个能够描述Drawable四个边的顶点位置的矩形，然后设置给Drawable。
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
//画在哪里？左上右下。
                        tvEmptyTips.setCompoundDrawables(null, nav_up, null, null);//只放上面
                        tvEmptyTips.setText(R.string.page_no_network_1);
                        tvLoadAgain.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        tvEmptyTips.setText(R.string.no_owner);
                    }
                }
            }
        } else {
            // Account not bound to a court: shows the no-owner tip and leaves the list as it is.
            tvEmptyTips.setVisibility(View.VISIBLE);
            tvEmptyTips.setText(R.string.no_owner);
        }
    }

    @Override
    public void onSuccessQueryErpOrgTree(List<AddressBook> list, String requestUuid) {
        hideLoadingDialog();
        Log.d("lucas", "curr uuid = " + mCurUUID + ", request uuid = " + requestUuid);
        if (!TextUtils.isEmpty(mCurUUID) && !mCurUUID.equals(requestUuid)) {
            return;
        }
        mSearchContainer.setVisibility(View.GONE);
        isShowRecyclerContent(true);
        if (type == 2 || type == 3) {
            // Removing through the iterator avoids ConcurrentModificationException while filtering
            // in place.
            for (Iterator<AddressBook> iter = list.iterator(); iter.hasNext(); ) {
                AddressBook bean = iter.next();
                if ("8".equals(bean.orgType) || "9".equals(bean.orgType) || "10".equals(bean.orgType)) {
                    iter.remove();
                }
            }
        }
        notifyChangeListDate(list, true);
        mRecyclerView.loadFinish(false);

        if (type == 1 && !TextUtils.isEmpty(mCurOrgType) && (mCurOrgType.equals("8")
                || mCurOrgType.equals("9") || mCurOrgType.equals("10"))) {
            showLoadingDialog(IBaseView.LoadingType.NormalLoading);
            presenter.queryCarPortByOrgId(mCurUUID, mCurCourtUuid, 1, null);
        }
    }

    @Override
    public void onSearchFailure() {

    }

    @Override
    public void onQueryErpOrgTreeFail(String msg, String requestUuid) {
        BHLog.i(TAG, "onQueryErpOrgTreeFail");
        hideLoadingDialog();
        mRecyclerView.loadFinish(false);
        if (!TextUtils.isEmpty(mCurUUID) && !mCurUUID.equals(requestUuid)) {
            return;
        }
        isShowRecyclerContent(false);
        if (!NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            Drawable nav_up = getResources().getDrawable(R.drawable.img_no_wifi);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tvEmptyTips.setCompoundDrawables(null, nav_up, null, null);//只放上面
            tvEmptyTips.setText(R.string.page_no_network_1);
            tvLoadAgain.setVisibility(View.VISIBLE);
        } else {
            // A failed tree query on an org type 8, 9 or 10 node still falls through to the
            // carport query, so such nodes can show carports without tree children.
            if (!TextUtils.isEmpty(mCurOrgType) && (mCurOrgType.equals("8")
                    || mCurOrgType.equals("9") || mCurOrgType.equals("10"))) {
                showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                notifyChangeListDate(null, true);
                presenter.queryCarPortByOrgId(mCurUUID, mCurCourtUuid, 1, null);
            } else {
                tvEmptyTips.setText("暂无业主");
            }
        }
    }

    @Override
    public void onSuccessGetCarPortByOrgId(BaseListBean<AddressBook> results, String requestUuid) {
        hideLoadingDialog();
        if (!TextUtils.isEmpty(mCurUUID) && !mCurUUID.equals(requestUuid)) {
            return;
        }
        if (results.result != null && results.result.size() > 0) {
            mSearchContainer.setVisibility(View.VISIBLE);
        } else {
            mSearchContainer.setVisibility(View.GONE);
        }

        if(!mSearchEdit.getText().toString().equals("")){
            mSearchContainer.setVisibility(View.VISIBLE);
        }

        // Later load-more calls request their own list's page + 1, so the page reported by the
        // server drives paging.
        if (mSearchEdit.getText().toString().length() > 0) {
            searchPage = results.currentPage;
        } else {
            currentPage = results.currentPage;
        }
        // Search results are filtered by checkCarPortIsExist and appended. loadFinish gets true
        // only on a full page: with pageSize 20, 20 items enable further loading and 7 do not.
        if (mSearchEdit.getText().toString().length() > 0) {
            if (results.result != null) {
                setSearchLayoutShow(true);
                for (AddressBook item : results.result) {
                    if (checkCarPortIsExist(item.address, mSearchEdit.getText().toString())) {
                        mSearchList.add(item);
                    }
                }
                mSearchAdapter.notifyDataSetChanged();
                mSearchRecyclerView.loadFinish(results.result.size() == results.pageSize);
            }
            // The no-result tip shows when the server returned nothing or none of the items passed
            // the filter.
            setSearchTipsShow(results.result == null || mSearchList.size() == 0);
        } else if (results.result != null) {
            // Appends without clearing, so tree children already shown for this node stay above
            // the carports.
            notifyChangeListDate(results.result, false);
            mRecyclerView.loadFinish(results.result.size() == results.pageSize);
        }
        // Checks the main adapter even after a search page, so an empty browse list still shows
        // its tip.
        if (mAdapter.getItemCount() == 0) {
            isShowRecyclerContent(false);
            if (!NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                Drawable nav_up = getResources().getDrawable(R.drawable.img_no_wifi);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tvEmptyTips.setCompoundDrawables(null, nav_up, null, null);//只放上面
                tvEmptyTips.setText(R.string.page_no_network_1);
                tvLoadAgain.setVisibility(View.VISIBLE);
            } else {
                tvEmptyTips.setText("暂无业主");
            }
        }
    }

    @Override
    public void onGetCarPortByOrgIdFail(String msg, String requestUuid) {
        BHLog.i(TAG, "onQueryErpOrgTreeFail");
        hideLoadingDialog();
        mRecyclerView.loadFinish(false);
        if (!TextUtils.isEmpty(mCurUUID) && !mCurUUID.equals(requestUuid)) {
            return;
        }
        if (mAdapter.getItemCount() == 0) {
            isShowRecyclerContent(false);
            if (!NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                Drawable nav_up = getResources().getDrawable(R.drawable.img_no_wifi);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tvEmptyTips.setCompoundDrawables(null, nav_up, null, null);//只放上面
                tvEmptyTips.setText(R.string.page_no_network_1);
                tvLoadAgain.setVisibility(View.VISIBLE);
            } else {
                tvEmptyTips.setText("暂无业主");
            }
        } else {
            ToastUtils.showShort("加载失败");
        }
    }

    @Override
    public void onSuccessQueryPaymentUserFromErp(List<AddressBook> list, String requestUuid) {
        hideLoadingDialog();
        if (!TextUtils.isEmpty(mCurUUID) && !mCurUUID.equals(requestUuid)) {
            return;
        }
        isShowRecyclerContent(true);
        notifyChangeListDate(list, true);
        mRecyclerView.loadFinish(false);
    }

    @Override
    public void onQueryPaymentUserFromErpFailure(String msg, String requestUuid) {
        BHLog.i(TAG, "onQueryPaymentUserFromErpFailure");
        hideLoadingDialog();
        mRecyclerView.loadFinish(false);
        if (!TextUtils.isEmpty(mCurUUID) && !mCurUUID.equals(requestUuid)) {
            return;
        }
        isShowRecyclerContent(false);
        if (!NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            Drawable nav_up = getResources().getDrawable(R.drawable.img_no_wifi);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tvEmptyTips.setCompoundDrawables(null, nav_up, null, null);//只放上面
            tvEmptyTips.setText(R.string.page_no_network_1);
            tvLoadAgain.setVisibility(View.VISIBLE);
        } else {
            tvEmptyTips.setText("暂无业主");
        }
    }

    /**
     * Shows either the main list or the empty tip, never both.
     */
    private void isShowRecyclerContent(boolean isShow) {
        mRecyclerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvEmptyTips.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSuccessSearch(List<SearchInfos> infos) {

    }

    @Override
    public void onSuccessUser(UserContactResponse mResults) {
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvLoadAgain) {
            long diff = System.currentTimeMillis() - mStartTime;
            L.e("diff = " + diff);
            if (diff > 800) {
                mStartTime = System.currentTimeMillis();
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    return;
                }
                tvLoadAgain.setVisibility(View.GONE);
                tvEmptyTips.setCompoundDrawables(null, null, null, null);
                showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                AddressBook one = tabList.get(tabList.size() - 2);
                int type = getIntent().getIntExtra("type", 0);
                // Modes 1 to 3 reload through the tree query; mode 0 reloads through the address
                // book query.
                if (type > 0) {
                    if (one != null) {
                        presenter.queryErpOrgTree(one.treeType, one.orgType, one.uuid);
                    } else {
                        presenter.queryErpOrgTree(0, "3", mCurCourtUuid);
                    }
                } else {
                    if (one != null) {
                        presenter.queryAddressBookList(one.orgType, one.uuid);
                    } else {
                        presenter.queryAddressBookList("", "");
                    }
                }
            }
        } else if (id == R.id.title_container) {
            BottomSheetChange();
        }
    }

    /**
     * Toggles the project sheet. When expanded it hides the keyboard first and collapses 100 ms
     * later; when collapsed it expands and repositions the chooser list. Other states, such as the
     * hidden sheet used outside mode 1, do nothing.
     */
    private void BottomSheetChange() {
        if (mBottomSheetLL.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            hideSoftInput();
            mHandler.postDelayed(() -> mBottomSheetLL.setState(BottomSheetBehavior.STATE_COLLAPSED), 100);
        } else if (mBottomSheetLL.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomSheetLL.setState(BottomSheetBehavior.STATE_EXPANDED);
            proFrag.fixedLocationPosition();
        }
    }

    /**
     * The person last picked in the leaf branch of onItemClick; its fields fill the summary that
     * is returned or passed to the web page.
     */
    private AddressBook mCurAddressBook;

    @Override
    public void onItemClick(AddressBook addressBook) {
        L.w("size is orgType = " + addressBook.orgType + " ,userType = " + addressBook.userType);

        Log.d("angeli", "selected item uuid = " + addressBook.uuid + ", cur uuid = " + mCurUUID);
        if (mRecyclerTab.getVisibility() == View.GONE) {
            mRecyclerTab.setVisibility(View.VISIBLE);
        }
        if (!tabList.contains(addressBook)) {
            int type = getIntent().getIntExtra("type", 0);
            // Modes 2 and 3 keep persons out of the breadcrumb; mode 1 keeps out anything with a
            // customerID.
            if ((type == 2 || type == 3) && !USER.equals(addressBook.orgType)) {
                tabList.add(tabList.size() - 1, addressBook);
            } else if (type == 1 && TextUtils.isEmpty(addressBook.customerID)) {
                tabList.add(tabList.size() - 1, addressBook);
            }
            mTabAdapter.notifyDataSetChanged();
            tabLayoutManager.scrollToPosition(tabList.size() - 1);
        }

        if (USER.equals(addressBook.orgType) || !TextUtils.isEmpty(addressBook.customerID)) {
            // The synthetic entry from onSuccess has neither uuid nor customerID: the result is
            // the deepest breadcrumb house, named as court name, a newline, then the built
            // address.
            if (TextUtils.isEmpty(addressBook.uuid)
                    && TextUtils.isEmpty(addressBook.customerID)) {
                Intent intent = new Intent();
                AddressInfoSummary summary = new AddressInfoSummary();
                summary.setCourtUuid(mCurCourtUuid);
                summary.setCourtName(tabList.get(0).name);
                summary.setHouseUuid(tabList.get(tabList.size() - 2).uuid);
                summary.setHouseName(summary.getCourtName() + "\n" + addressBook.address);
                summary.setErpHouseUuid(tabList.get(tabList.size() - 2).erpId);
                intent.putExtra("address_info", new Gson().toJson(new H5CallBackData(summary, 0)));
                setResult(RESULT_OK, intent);
                supportFinishAfterTransition();
            } else {
                // A real person: the summary carries the house, person and ERP ids taken from the
                // picked entry.
                this.mCurAddressBook = addressBook;
                AddressInfoSummary summary = new AddressInfoSummary();
                summary.setCourtUuid(mCurCourtUuid);
                summary.setCourtName(tabList.get(0).name);
                summary.setHouseUuid(mCurAddressBook.orgParentUuid);
                summary.setHouseName(mCurAddressBook.address);
                summary.setUserUuid(mCurAddressBook.uuid);
                summary.setUserName(mCurAddressBook.name);
                summary.setPhone(mCurAddressBook.phone);
                summary.setErpUserUuid(mCurAddressBook.customerID);
                summary.setErpHouseUuid(mCurAddressBook.erpId);

                // Mode 2 returns the person, with the house name and ERP house id taken from the
                // breadcrumb instead of the entry.
                if (getIntent().getIntExtra("type", 0) == 2) {
                    summary.setHouseName(summary.getCourtName() + "\n" + addressBook.address);
                    summary.setErpHouseUuid(tabList.get(tabList.size() - 2).erpId);
                    final Intent intent = new Intent();
                    intent.putExtra("address_info", new Gson().toJson(new H5CallBackData(summary, 0)));
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                } else if (getIntent().getIntExtra("type", 0) == 1) {
                    // A carportCode on the deepest breadcrumb node marks the pick as a parking
                    // space and passes its carport type along.
                    if (!TextUtils.isEmpty(tabList.get(tabList.size() - 2).carportCode)) {
                        summary.setParkingSpace(true);
                        summary.setCarportType(tabList.get(tabList.size() - 2).carportType);
                    }

                    summary.setGender(mCurAddressBook.gender);
                    // Mode 1 keeps this activity open and starts the financial charge web page
                    // with the summary as plain JSON, not wrapped in H5CallBackData.
                    Intent intent = new Intent(this, H5WebActivity.class);
                    intent.putExtra("address_info", new Gson().toJson(summary));
                    intent.putExtra("extra_custom_data", new H5Extra().setUrl("https://h5.example/smartapp/face2FaceCollection.html#/face2face/collection/financialCharge")
                            .setTitle("财务收费"));
                    startActivity(intent);
                }

            }
        } else {

            // Set before the request so callbacks for the previously selected node are dropped by
            // the uuid checks.
            mCurOrgType = addressBook.orgType;
            treeType = addressBook.treeType;
            mCurUUID = addressBook.uuid;
            showLoadingDialog(IBaseView.LoadingType.NormalLoading);
            // Nodes with neither erpId nor carportCode are inner tree nodes and load their
            // children through the tree query.
            if (TextUtils.isEmpty(addressBook.erpId) && TextUtils.isEmpty(addressBook.carportCode)) {
                presenter.queryErpOrgTree(treeType, mCurOrgType, mCurUUID);
            } else {
                if (type == 2) {
                    presenter.queryAddressBookList(HOUSE, mCurUUID);
                } else if (type == 1) {
                    // erpId wins when both ids are set; carportCode is used only when erpId is
                    // empty.
                    String erpOrCode = TextUtils.isEmpty(addressBook.erpId) ? addressBook.carportCode : addressBook.erpId;
                    presenter.queryPaymentUserFromErp(erpOrCode, mCurCourtUuid, mCurUUID);
                } else if (type == 3) {
                    AddressInfoSummary summary = new AddressInfoSummary();
                    summary.setHouseUuid(addressBook.uuid);
                    String text = "";
                    // Mode 3 returns the house name as tab names 1 to size-2 joined with no
                    // separator. The clicked house was just added at size-2, so tabs [court, A, B,
                    // house, placeholder] give "ABhouse".
                    for (int j = 1; j < tabList.size() - 1; j++) {
                        text += tabList.get(j).name;
                    }
                    summary.setHouseName(text);

                    Intent intent = new Intent();
                    intent.putExtra("address_info", new Gson().toJson(new H5CallBackData(summary, 0)));
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                }
            }
        }
    }

    @Override
    public void remove(int position) {
        L.w("删除Position: " + position);
    }

    @Override
    public void onTabItemClick(final int position, AddressBook bean) {
        if (tvEmptyTips != null && tvEmptyTips.getVisibility() == View.VISIBLE) {
            tvEmptyTips.setVisibility(View.GONE);
            tvLoadAgain.setVisibility(View.GONE);
        }
        if (tabList != null) {
            int tabSize = tabList.size();
            if (bean != null) {
                L.w("onTabItemClick Position: " + position + " ,tabSize = " + tabSize + ",orgType = " + bean.orgType);
            }
            if (tabSize > position) {
                List<AddressBook> myList = new ArrayList<>();
                myList.addAll(tabList.subList(0, position));
                AddressBook addressBook = new AddressBook();
                addressBook.isChoice = true;
                addressBook.name = "请选择";
                myList.add(addressBook);
                tabList.clear();
                tabList.addAll(myList);
                mTabAdapter.notifyDataSetChanged();
            }
            showLoadingDialog(IBaseView.LoadingType.NormalLoading);
            // Read after truncation, so index position-1 is the last kept node.
            AddressBook addressBook = tabList.get(position - 1);
            mCurOrgType = addressBook.orgType;
            mCurUUID = addressBook.uuid;
            treeType = addressBook.treeType;
            // Position 1 means the court root, whose tab has no uuid, so the root request is
            // rebuilt from mCurCourtUuid.
            if (position == 1) {
                mCurUUID = mCurCourtUuid;
                mCurOrgType = "3";
                treeType = 0;
            }

            // 切换节点时候清空搜索框内容
            mSearchEdit.setText("");
            // mCurUUID is updated before the query, so late replies for the abandoned branch are
            // discarded.
            presenter.queryErpOrgTree(treeType, mCurOrgType, mCurUUID);
        }
    }

    /**
     * With true it rebuilds the breadcrumb as the court tab (its name, and the court uuid in
     * orgParentUuid) plus a placeholder; with false it only appends a placeholder.
     */
    private void configChoice(boolean needAddProject) {
        if (needAddProject) {
            tabList.clear();
            AddressBook addressBook = new AddressBook();
            addressBook.name = mCurCourtName;
            addressBook.orgParentUuid = mCurCourtUuid;
            tabList.add(addressBook);
        }
        AddressBook addressBook = new AddressBook();
        addressBook.isChoice = true;
        addressBook.name = "请选择";
        tabList.add(addressBook);
    }

    /**
     * Each list gets its own divider instance; the last row has no divider.
     */
    private LinearDividerItemDecoration setDivider() {
        final LinearDividerItemDecoration dividerItemDecoration = new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setShowLastDivider(false);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        return dividerItemDecoration;
    }

    /**
     * Switches the project: updates the title, toggles the sheet, saves the choice under the key
     * read in onCreate, and restarts browsing from the new court. The court fields must be set
     * before configChoice and onTabItemClick(1), which both read them.
     */
    public void setTitleName(ProjectCourtBean courtBean) {
        initTopTitle(courtBean.getCourtName());
        BottomSheetChange();
        SPUtils.put(this, "charge_choose_project", GsonUtil.jsonObj2Str(courtBean));
        mCurCourtUuid = courtBean.getCourtUuid();
        mCurCourtName = courtBean.getCourtName();
        configChoice(true);
        onTabItemClick(1, null);
    }

    /**
     * Returns the project name currently shown in the title bar.
     */
    public String getTitleName() {
        return topTitleView.getText().toString();
    }

    /**
     * Replaces (needClear) or appends to the main list, then shows the list or the empty tip from
     * the resulting item count. A null list with needClear empties the list.
     */
    private void notifyChangeListDate(List<AddressBook> list, boolean needClear) {
        if (needClear) {
            mCurAddressBookList.clear();
        }
        if (list != null) {
            mCurAddressBookList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();

        mRecyclerView.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        tvEmptyTips.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The search button keeps its tvCancel id, is relabelled and hidden; the keyboard search
     * action or Enter still triggers its listener through performClick and then hides the
     * keyboard.
     */
    private void initSearchEdit() {
        mSearchContainer = findViewById(R.id.search_container);
        mSearchEdit = findViewById(R.id.editSearch);
        mClearImg = findViewById(R.id.ivClear);
        TextView mCancelTv = findViewById(R.id.tvCancel);
        mSearchContainer.setVisibility(View.GONE);

        mSearchEdit.setHint("搜索车位");
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Hardware Enter arrives as IME_NULL with a key event, so only ACTION_DOWN is
                // handled to avoid searching twice per key press.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (actionId == EditorInfo.IME_NULL
                                && event != null
                                && event.getAction() == KeyEvent.ACTION_DOWN
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mCancelTv.performClick();
                    hideSoftInput();
                    handled = true;
                }
                return handled;
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the text, by typing or by the clear icon, is what closes the search
                // overlay.
                if (s.toString().length() > 0) {
                    mClearImg.setVisibility(View.VISIBLE);
                } else {
                    mClearImg.setVisibility(View.GONE);
                    setSearchLayoutShow(false);
                }
            }
        });

        mClearImg.setOnClickListener(mSearchOnClickListener);
        mCancelTv.setText("搜索");
        mCancelTv.setVisibility(View.GONE);
        mCancelTv.setOnClickListener(mSearchOnClickListener);
    }

    /**
     * The first argument is the item address and the second the search text. It searches from the
     * character after the last "->": for "A->B12" the tail is ">B12", which contains "B1". With no
     * "->", lastIndexOf gives -1 and the whole address is searched.
     */
    public boolean checkCarPortIsExist(String key, String address) {
        String targetAddress = key.substring(key.lastIndexOf("->") + 1);
        return targetAddress.contains(address);
    }

    /**
     * The search list gets its own adapter over mSearchList; its load-more asks for searchPage + 1
     * with the keyword currently in the edit.
     */
    private void initSearchLayout() {
        llSearch = findViewById(R.id.llSearch);
        mSearchRecyclerView = findViewById(R.id.rvSearch);
        mSearchAdapter = new AddressBookAdapter(this, R.layout.item_address_book_layout, mSearchList);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchRecyclerView.addItemDecoration(setDivider());
        mSearchRecyclerView.setAdapter(mSearchAdapter);
        mSearchAdapter.setListen(mSearchListen);
        mSearchRecyclerView.setLoadMoreListener(() -> presenter.queryCarPortByOrgId(mCurUUID, mCurCourtUuid, searchPage + 1, mSearchEdit.getText().toString()));
        llSearchLoading = findViewById(R.id.llSearchLoading);
        tvSearchTips = findViewById(R.id.tvSearchTips);
        tvSearchTips.setText(R.string.search_no_data);
    }

    /**
     * Toggles the llSearchLoading container; tvSearchTips was given the no-data text in
     * initSearchLayout.
     */
    private void setSearchTipsShow(boolean isShow) {
        llSearchLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the search results overlay llSearch.
     */
    private void setSearchLayoutShow(boolean isShow) {
        llSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
