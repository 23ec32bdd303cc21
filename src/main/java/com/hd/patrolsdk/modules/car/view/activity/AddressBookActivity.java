/*
 * Shows a drill-down address book of organisation nodes, with a horizontal breadcrumb of tabs and
 * a keyword search panel. The presenter fetches the nodes for the current org type and UUID.
 * onSuccess merges them into the pooled addressBookList, skipping uuids already held, and
 * parseData filters that pool into the displayed list by parent uuid. Clicking an item drills into
 * cached children, asks for another level, or, for a USER entry, looks up the resident and opens a
 * chat. Clicking a tab cuts the breadcrumb back to that point. Search hides the list and shows a
 * results panel, and emptying the input brings the list back.
 */
package com.hd.patrolsdk.modules.car.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.list.LoadMoreRecyclerView;
import com.hd.patrolsdk.modules.car.interfaces.IAddressBookManager;
import com.hd.patrolsdk.modules.car.model.AddressBook;
import com.hd.patrolsdk.modules.car.present.AddressBookPresent;
import com.hd.patrolsdk.modules.car.view.adapter.AddressBookAdapter;
import com.hd.patrolsdk.modules.car.view.adapter.LinearDividerItemDecoration;
import com.hd.patrolsdk.modules.car.view.adapter.SearchAdapter;
import com.hd.patrolsdk.modules.car.view.adapter.TabAdapter;
import com.hd.patrolsdk.modules.chat.model.DataSource;
import com.hd.patrolsdk.modules.chat.view.activity.ChatActivity;
import com.hd.patrolsdk.modules.delivery.BaseListBean;
import com.hd.patrolsdk.ui.widget.EnableEditText;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.app.SearchInfos;
import com.hd.restful.model.app.UserContactResponse;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 住户通讯录
 */

public class AddressBookActivity extends BaseActivity<AddressBookPresent, IAddressBookManager> implements IAddressBookManager, View.OnClickListener, AddressBookAdapter.onItemClickInterface, TabAdapter.onItemClickInterface, SearchAdapter.onItemClickInterface {

    /**
     * orgType value of a person leaf: selecting such an entry queries user info instead of loading
     * another level, and at most one USER tab is kept, as the last one.
     */
    private static final String USER = "USER";
    /**
     * orgType value of a house level: selecting a HOUSE entry removes every HOUSE tab already in
     * the breadcrumb, and onFailure treats this type (or "5") as a level whose failure clears the
     * list.
     */
    public static final String HOUSE = "HOUSE";
    private static final String TAG = "AddressBookActivity";
    private LoadMoreRecyclerView mRecyclerView;
    private RecyclerView mRecyclerTab;
    private RecyclerView mSearchRecyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager tabLayoutManager;
    private SearchAdapter mSearchAdapter;
    private AddressBookAdapter mAdapter;
    private TabAdapter mTabAdapter;
    /**
     * Set on the first load from the response (or the court uuid), and replaced with the clicked
     * node's uuid whenever onItemClick fetches a new level; onSuccess calls parseData with it only
     * when it is non-empty.
     */
    private String mFilterUuid;//过滤 Uuid
    /**
     * mCurOrgType: 用户类型: USER(用户) ,HOUSE(房产)
     */
    private String mCurOrgType;
    /**
     * Together with mCurOrgType these are the arguments to queryAddressBookList; both start null,
     * so the first query in onCreate sends nulls, and onFailure reads an empty mCurOrgType as the
     * top level.
     */
    private String mCurUUID;
    private LinearLayout flAddressBook; //主页面
    private LinearLayout llSearchLoading;
    private LinearLayout mSearchContainer;
    private EnableEditText mSearchEdit;
    private ImageView mClearImg;
    private TextView mCancelTv;
    private TextView tvEmptyTips;
    private LinearLayout llSearch;
    private TextView tvSearchTips;//loading
    private ImageView ivLoading;//loading
    /**
     * Pool of every node received so far; mCurAddressBookList is the adapter's backing list, so it
     * is cleared and refilled in place and never reassigned.
     */
    private List<AddressBook> addressBookList = new ArrayList<>(); //原始通讯录数据
    private List<AddressBook> mCurAddressBookList = new ArrayList<>();//当前页面展示的通讯录
    /**
     * Backing list of TabAdapter; after configChoice it ends with a "请选择" placeholder entry.
     */
    private List<AddressBook> tabList = new ArrayList<>();//Tab HOUSE (房产)
    private List<SearchInfos> searchList = new ArrayList<>();
    /**
     * The current "请选择" placeholder; configChoice creates a new one each call, and onItemClick
     * removes it so the new tab lands before a fresh placeholder.
     */
    private AddressBook addressBookResponse;
    private ArrayList<AddressBook> mOriginalResultList = new ArrayList<>();

    /**
     * Last USER entry chosen; onSuccessUser copies its phone and address onto the resident before
     * starting the chat.
     */
    private AddressBook mCurAddressBook;
    private TextView tvLoadAgain;
    /**
     * Static, so the 800 ms retry throttle in onClick carries over between instances of this
     * activity in the same process.
     */
    private static long mStartTime = 0;

    /**
     * 搜索部分逻辑
     */
    private final View.OnClickListener mSearchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ivClear) {
                // Emptying the text fires afterTextChanged, which shows the list again and hides
                // the search panel.
                mSearchEdit.setText("");
            } else if (v.getId() == R.id.tvCancel) {
                //点击搜索按钮后,隐藏通讯录列表,显示搜索结果
                mRecyclerView.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);

                String key = mSearchEdit.getText().toString();

                // An empty key leaves the list hidden and the panel shown; whitespace-only text
                // passes this check, but searchByKeyWord trims it and sends no query after
                // clearing old results.
                if (key.isEmpty()) {
                    ToastUtils.showShort("请输入搜索内容...");
                    return;
                }
                searchByKeyWord();

            }
        }
    };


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
        return R.layout.activity_address_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // topTitleView and presenter are used right after this call, so they must be ready once it
        // returns.
        super.onCreate(savedInstanceState);
        topTitleView.setText(R.string.owner_address_book);
        flAddressBook = findViewById(R.id.flAddressBook);
        mRecyclerView = findViewById(R.id.rvAddressBook);
        mRecyclerView.setCanLoadMore(false);
        // The adapter holds mCurAddressBookList itself, which is why parseData mutates that list
        // and callers then notify.
        mAdapter = new AddressBookAdapter(this, R.layout.item_address_book_layout, mCurAddressBookList);
        mRecyclerTab = findViewById(R.id.rvTab);
        mTabAdapter = new TabAdapter(R.layout.item_tab_layout, tabList);

        //设置上下文
        mTabAdapter.setContext(getApplicationContext());

        tabLayoutManager = new LinearLayoutManager(this);
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTab.setLayoutManager(tabLayoutManager);
        mRecyclerTab.setAdapter(mTabAdapter);
        mTabAdapter.setListen(this);

        // Seeds the breadcrumb as [root, 请选择], where root carries the org name and the court uuid
        // as its parent, so clicking it lists top-level nodes.
        configChoice(true);
        mTabAdapter.notifyDataSetChanged();

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(setDivider());
        mAdapter.setItemEnable(true);
        mAdapter.setListen(this);
        mRecyclerView.setAdapter(mAdapter);

        llSearch = findViewById(R.id.llSearch);
        mSearchRecyclerView = findViewById(R.id.rvSearch);
        mSearchAdapter = new SearchAdapter(this, R.layout.item_search_layout, searchList);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchRecyclerView.addItemDecoration(setDivider());
        mSearchRecyclerView.setAdapter(mSearchAdapter);
        mSearchAdapter.setListen(this);

        llSearchLoading = findViewById(R.id.llSearchLoading);
        tvSearchTips = findViewById(R.id.tvSearchTips);//loading
        ivLoading = findViewById(R.id.ivLoading);
        tvEmptyTips = findViewById(R.id.tvEmptyTips);
        tvLoadAgain = findViewById(R.id.tvLoadAgain);
        tvLoadAgain.setOnClickListener(this);
        // First load with null type and uuid; the result arrives in onSuccess or onFailure.
        presenter.queryAddressBookList(mCurOrgType, mCurUUID);
        initSearchEdit();
    }

    @Override
    public void onSuccess(List<AddressBook> data, String total) {
        mRecyclerView.loadFinish(false);
        if (TextUtils.isEmpty(mFilterUuid)) {
            //清空自己
            addressBookList.clear();

            if (data != null && data.size() > 0) {
                // The first entry's parent is taken as the level to display, so a first response's
                // nodes are shown as the children of that parent.
                mFilterUuid = data.get(0).orgParentUuid;
                L.w("1_mFilterUuid = " + mFilterUuid);
            } else {
                mFilterUuid = DefaultDataManager.getsInstance().getCourtUuid();
                L.w("2_mFilterUuid = " + mFilterUuid);
            }
        }
        if (data != null && data.size() > 0) {
            List<AddressBook> tmpList = new ArrayList<>();
            for (AddressBook addressBook : data) {
                String uuid = addressBook.uuid;
                if (!TextUtils.isEmpty(uuid)) {
                    // Each incoming entry is compared against the whole pool; one matched by
                    // several pooled copies is added to tmpList several times, which removeAll
                    // tolerates.
                    for (AddressBook addressBookTmp : addressBookList) {
                        if (uuid.equals(addressBookTmp.uuid)) {
                            tmpList.add(addressBook);
                        }

                    }
                }
            }
            if (tmpList.size() > 0) {
                data.removeAll(tmpList);
            }
        }

        // New entries go after the existing ones, so parseData keeps the pool's order.
        addressBookList.addAll(data);
        if (!TextUtils.isEmpty(mFilterUuid)) {
            parseData(mFilterUuid);
        }
        mAdapter.notifyDataSetChanged();
        if (tvEmptyTips.getVisibility() == View.VISIBLE) {
            tvEmptyTips.setVisibility(View.GONE);
        }
        if (tvLoadAgain.getVisibility() == View.VISIBLE) {
            tvLoadAgain.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String e, String errorCode) {
        mRecyclerView.loadFinish(false);
        if ("账号小区未绑定".equals(e)) {
            tvEmptyTips.setVisibility(View.VISIBLE);
            //账号小区未绑定
            tvEmptyTips.setText(R.string.no_owner);
        } else if ("无数据".equals(e)) {
            // "无数据" for a deeper level changes nothing, so the previous list stays on screen.
            if (TextUtils.isEmpty(mCurOrgType)) {
                tvEmptyTips.setVisibility(View.VISIBLE);
                if (!NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                    Drawable drawable = getResources().getDrawable(R.drawable.img_no_wifi);
                    // setCompoundDrawables draws using the drawable's own bounds, so they must be
                    // set first or nothing appears.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvEmptyTips.setCompoundDrawables(null, drawable, null, null);
                    tvEmptyTips.setText(R.string.page_no_network_1);
                    tvLoadAgain.setVisibility(View.VISIBLE);
                } else {
                    tvEmptyTips.setText(R.string.no_owner);
                }
            }
        } else if ("所分配房屋无业主居住".equals(e)) {
            //所分配房屋无业主居住
            tvEmptyTips.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            tvEmptyTips.setText(R.string.no_owner);
        } else {
            // Any other error on a HOUSE or "5" level empties the displayed list and shows the
            // query-failed tip.
            if (HOUSE.equals(mCurOrgType) || "5".equals(mCurOrgType)) {
                if (tvEmptyTips != null) {
                    mCurAddressBookList.clear();
                    mAdapter.notifyDataSetChanged();
                    tvEmptyTips.setVisibility(View.VISIBLE);
                    tvEmptyTips.setText(R.string.query_failed);
                }
            }
            if (TextUtils.isEmpty(mCurOrgType)) {
                tvEmptyTips.setVisibility(View.VISIBLE);
                if (!NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                    Drawable drawable = getResources().getDrawable(R.drawable.img_no_wifi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvEmptyTips.setCompoundDrawables(null, drawable, null, null);
                    tvEmptyTips.setText(R.string.page_no_network_1);
                    tvLoadAgain.setVisibility(View.VISIBLE);
                } else {
                    tvEmptyTips.setText(R.string.query_failed);
                }
            }
        }

    }

    @Override
    public void onQueryErpOrgTreeFail(String backMsg, String status) {

    }

    @Override
    public void onSuccessQueryErpOrgTree(List<AddressBook> data, String status) {

    }

    @Override
    public void onQueryPaymentUserFromErpFailure(String backMsg, String status) {

    }

    @Override
    public void onSuccessQueryPaymentUserFromErp(List<AddressBook> data, String status) {

    }

    @Override
    public void onSuccessUser(UserContactResponse userContactResponse) {
        if (userContactResponse != null && userContactResponse.resident != null) {
            final ImUser resident = userContactResponse.resident;
            DataSource.imUserCache().put(resident.imUuid, resident);
            boolean isActive = resident.activated;
            L.e("activated = " + isActive + " ,imUuid = " + userContactResponse.resident.imUuid);
            if (isActive && !TextUtils.isEmpty(resident.imUuid)) {
                String mobile = null;
                String houseAddress = null;
                if (mCurAddressBook != null) {
                    mobile = mCurAddressBook.phone;
                    houseAddress = mCurAddressBook.address;
                    L.i("phone = " + mobile + " ,houseAddress = " + houseAddress);
                    // Phone and address come from the chosen address-book entry, overwriting the
                    // resident's values, including with null when the entry lacks them.
                    resident.phone = mobile;
                    resident.houseAddress = houseAddress;
                }
                Intent intent = new Intent(AddressBookActivity.this, ChatActivity.class);
                // ChatActivity reads the peer id, chat type and user object from these three
                // extras.
                intent.putExtra("toChatUser", resident.imUuid);
                intent.putExtra("chatType", EMMessage.ChatType.Chat);
                intent.putExtra("imUser", resident == null ? (Parcelable) null : resident);
                AddressBookActivity.this.startActivity(intent);
            } else {
                ToastUtils.showLong(R.string.chat_failed);
            }
        } else {
            L.e(userContactResponse == null ? "response is null" : "resident is " + userContactResponse.resident);
        }
    }

    @Override
    public void onSuccessSearch(List<SearchInfos> datas) {
        // Results are appended; searchByKeyWord clears the list before each query, so one search's
        // results don't mix with another's.
        searchList.addAll(datas);
        mSearchAdapter.notifyDataSetChanged();
        setTvSearchTips(1);
    }

    @Override
    public void onSearchFailure() {
        setTvSearchTips(2);
    }

    @Override
    public void onSuccessGetCarPortByOrgId(BaseListBean<AddressBook> data, String totalMount) {

    }

    @Override
    public void onGetCarPortByOrgIdFail(String str, String status) {

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.tvLoadAgain) {
                long diff = System.currentTimeMillis() - mStartTime;
                L.e("diff = " + diff);
                if (diff > 800) {
                    mStartTime = System.currentTimeMillis();
                    if (NetWorkUtils.isNetworkAvailable(this)) {
                        tvLoadAgain.setVisibility(View.GONE);
                        // Removes the no-wifi image set by onFailure before querying again.
                        tvEmptyTips.setCompoundDrawables(null, null, null, null);
                        presenter.queryAddressBookList(mCurOrgType, mCurUUID);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AddressBook item) {
        boolean isChildNode = item.isChildNode;
        L.w("size is orgType = " + item.orgType + " ,userType = " + item.userType);
        if (mRecyclerTab.getVisibility() == View.GONE) {
            mRecyclerTab.setVisibility(View.VISIBLE);
        }

        // An item already in tabList leaves the breadcrumb unchanged, and the code below still
        // loads its level.
        if (!tabList.contains(item)) {
            if (tabList != null && tabList.size() > 0 && USER.equals(item.orgType)) {
                AddressBook mAddressBook = tabList.get(tabList.size() - 1);
                // Replaces the trailing USER tab with the newly picked user.
                if (USER.equals(mAddressBook.orgType) && mAddressBook.uuid != item.uuid) {
                    tabList.remove(mAddressBook);
                }
            }
            if (tabList != null && tabList.size() > 0 && HOUSE.equals(item.orgType)) {
                List<AddressBook> tmpList = new ArrayList<>();
                for (AddressBook addressBook : tabList) {
                    if (HOUSE.equals(addressBook.orgType)) {
                        tmpList.add(addressBook);
                    }
                }
                tabList.removeAll(tmpList);
            }
            tabList.add(item);

            if (addressBookResponse != null) {
                //选择居住时 remove 掉请选择
                tabList.remove(addressBookResponse);
            }
            // A USER tab ends the breadcrumb, so no new placeholder follows it.
            if (!USER.equals(item.orgType)) {
                configChoice(false);
            }
            mTabAdapter.notifyDataSetChanged();
            // Keeps the newest tab visible in the horizontal row.
            tabLayoutManager.scrollToPosition(tabList.size() - 1);
        }
        // Child nodes are already pooled, so only a refilter is needed. Otherwise a non-USER node
        // sets type, uuid and filter so onSuccess shows its children, and a USER node starts the
        // resident lookup.
        if (isChildNode) {
            parseData(item.uuid);
            mAdapter.notifyDataSetChanged();
        } else {
            if (!USER.equals(item.orgType)) {
                mCurOrgType = item.orgType;
                mCurUUID = item.uuid;
                mFilterUuid = item.uuid;
                presenter.queryAddressBookList(mCurOrgType, mCurUUID);
            } else {
                mCurAddressBook = item;
                presenter.queryUserInfo(item);
            }
        }
    }

    @Override
    public void remove(int position) {
        L.w("删除Position: " + position);
    }

    @Override
    public void onTabItemClick(int position, AddressBook item) {
        if (tvEmptyTips != null && tvEmptyTips.getVisibility() == View.VISIBLE) {
            tvEmptyTips.setVisibility(View.GONE);
            tvLoadAgain.setVisibility(View.GONE);
        }
        if (tabList != null) {
            int size = tabList.size();
            L.w("onTabItemClick Position: " + position + " ,tabSize = " + size + ",orgType = " + item.orgType);
            if (size > position) {
                List<AddressBook> list = new ArrayList<>();
                for (int i = position; i < size; i++) {
                    list.add(tabList.get(i));
                }
                if (list.size() > 0) {
                    tabList.removeAll(list);
                    configChoice(false);
                    mTabAdapter.notifyDataSetChanged();

                }
            }
            // Runs even when position is past the end; mCurOrgType and mCurUUID are left as they
            // were.
            parseData(item.orgParentUuid);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onSearchItemClick(SearchInfos data) {
        AddressBook mAddressBook = new AddressBook();
        mAddressBook.uuid = data.uuid;
        mAddressBook.orgParentUuid = data.orgParentUuid;
        mAddressBook.orgType = data.orgType;
        mAddressBook.name = data.name;
        mAddressBook.userType = data.userType;
        mAddressBook.userNum = data.userNum;
        mAddressBook.address = data.address;
        mAddressBook.phone = data.phone;
        mAddressBook.avatar = data.avatar;
        L.w("size is orgType: " + mAddressBook.orgType);
        if (USER.equals(mAddressBook.orgType)) {
            mCurAddressBook = mAddressBook;
            presenter.queryUserInfo(mAddressBook);
        }
    }

    /**
     * Clears old results before the query so the panel shows only the new search; state 0 shows
     * the spinner until onSuccessSearch or onSearchFailure.
     */
    private void searchByKeyWord() {
        searchList.clear();
        mSearchAdapter.notifyDataSetChanged();
        String keyWord = null;
        if (null != mSearchEdit) {
            keyWord = mSearchEdit.getText().toString().trim();
            L.i("keyWord = " + keyWord);
            if (!TextUtils.isEmpty(keyWord)) {
                setTvSearchTips(0);
                presenter.searchAddressBook(keyWord);
            }
        }
    }

    /**
     * Linear filter of the pool by orgParentUuid into the displayed list; mParentId must be
     * non-null since equals is called on it, and the caller must notify the adapter.
     */
    private void parseData(String mParentId) {
        mCurAddressBookList.clear();
        mRecyclerView.setVisibility(View.VISIBLE);
        if (addressBookList != null) {
            for (int i = 0; i < addressBookList.size(); i++) {
                AddressBook mAddressBook = addressBookList.get(i);
                if (mParentId.equals(mAddressBook.orgParentUuid)) {
                    mCurAddressBookList.add(mAddressBook);
                }
            }
        }
    }

    /**
     * isInit is true only from onCreate, where the root tab is added first; every call appends a
     * fresh placeholder and stores it in addressBookResponse.
     */
    private void configChoice(boolean isInit) {
        if (isInit) {
            AddressBook book = new AddressBook();
            book.name = DefaultDataManager.getsInstance().getOrgName();
            book.orgParentUuid = DefaultDataManager.getsInstance().getCourtUuid();
            tabList.add(book);
        }
        addressBookResponse = new AddressBook();
        addressBookResponse.isChoice = true;
        addressBookResponse.name = "请选择";
        tabList.add(addressBookResponse);
    }

    private LinearDividerItemDecoration setDivider() {
        LinearDividerItemDecoration decoration = new LinearDividerItemDecoration(this, 1);
        decoration.setShowLastDivider(false);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        return decoration;
    }

    /**
     * States: 0 loading with a rotating icon, 1 success with a blank tip, 2 failure, 3 cleared.
     * The animation is loaded on every call, even when the state does not use it.
     */
    private void setTvSearchTips(int state) {
        if (tvSearchTips != null) {
            Animation loadingAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.loading_rotate_anim);
            switch (state) {
                case 0://loading
                    llSearch.setVisibility(View.VISIBLE);
                    llSearchLoading.setVisibility(View.VISIBLE);
                    ivLoading.setVisibility(View.VISIBLE);
                    ivLoading.setAnimation(loadingAnim);
                    ivLoading.startAnimation(loadingAnim);
                    tvSearchTips.setText(R.string.search_loading);
                    break;
                case 1://成功
                    llSearch.setVisibility(View.VISIBLE);
                    llSearchLoading.setVisibility(View.VISIBLE);
                    ivLoading.clearAnimation();
                    ivLoading.setVisibility(View.GONE);
                    if (tvSearchTips != null) {
                        tvSearchTips.setText("");
                    }
                    break;
                case 2://失败
                    ivLoading.clearAnimation();
                    ivLoading.setVisibility(View.GONE);
                    llSearch.setVisibility(View.VISIBLE);

                    // Offline failures leave the tip blank; online ones show the no-data text.
                    if (!NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                        if (tvSearchTips != null) {
                            tvSearchTips.setText("");
                        }
                    } else {
                        if (tvSearchTips != null) {
                            tvSearchTips.setText(R.string.search_no_data);
                        }
                    }
                    break;
                case 3://清空
                    if (tvSearchTips != null) {
                        tvSearchTips.setText("");
                    }
                    if (ivLoading != null) {
                        ivLoading.clearAnimation();
                        ivLoading.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private void initSearchEdit() {
        // Wires the search box: a keyboard search presses the 搜索 button, typing toggles the clear
        // icon, and emptied input brings back the address list.
        mSearchContainer = findViewById(R.id.search_container);
        mSearchEdit = findViewById(R.id.editSearch);
        mClearImg = findViewById(R.id.ivClear);
        mCancelTv = findViewById(R.id.tvCancel);

        // 默认即显示搜索布局
        mSearchContainer.setVisibility(View.VISIBLE);
        // 软键盘搜索监听
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;   // 是否消费该动作
                // 搜索动作
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL
                        && event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Accepts the IME search action alone, or an Enter key-down sent as IME_NULL,
                    // since && binds tighter than ||; the button click then runs the same check
                    // and search as a tap.
                    consumed = true;
                    // 触发搜索按钮,同时收起软键盘
                    mCancelTv.performClick();
                    hideSoftInput();
                }
                return consumed;
            }
        });

        //输入框变化监听
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入为空时恢复通讯录列表
                if (s.toString().length() > 0) {
                    mClearImg.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the input, by typing or by the clear icon, hides the search panel
                    // and shows the address list again.
                    mClearImg.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    llSearch.setVisibility(View.GONE);
                }

            }
        });

        mClearImg.setOnClickListener(mSearchOnClickListener);
        // tvCancel acts as the search button, so its label is set here and it shares the search
        // listener.
        mCancelTv.setText("搜索");
        mCancelTv.setOnClickListener(mSearchOnClickListener);
    }

}
