/*
 * Runs the charge lookup screen. Users reach a customer and house either by walking a house tree
 * or by typing a search key. The tree is loaded one level per request. The left list shows the
 * first level, and clicks there or in the right grids fetch the next level. The result always goes
 * to the right pane unless isBindLeft is set. Every request goes through mHttpTask, and
 * onHttpSuccess routes each response by its request code and by the shared flags isBindLeft and
 * isKeySearchMode. Every path ends in onSelected, which opens ChargeQueryDetailActivity with the
 * chosen customer and house. A version check is also sent when data is first loaded.
 */
package com.brirador.wygljava.fragment.charge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.activity.charge.ChargeMainActivity;
import com.brirador.wygljava.activity.charge.ChargeMenuAddPopWindow;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.bean.my.BVersionInfo;
import com.brirador.wygljava.agent.data.entity.charge.ChargeHouseTreeE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSearchE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment for the charge index screen; the host activity must be a ChargeMainActivity, because
 * the drawer code casts mActivity to that type.
 */
public class ChargeIndexFragment extends ChargeBaseFragment {

    //=============================================================

    // 界面常量
    private final int pageSize = 50;

    // 更新版本是否提示
    private boolean isCheckVersion = true;

    //==============================================================

    private RelativeLayout titleBar;
    private TextView txvTitle;
    private LinearLayout lnlTitleLeft;
    public CircleImageView imvPhoto;
    public TextView txvPhoto;
    public TextView txvUserName;
    private ImageView imvMore;
    private EditText edtSearch;
    private ImageView imvSearchReset;
    /**
     * Holds the precinct part of nowHouse's path; the label below holds the rest, still starting
     * with its " > " separator, as split in bindData.
     */
    private TextView txvHouseTreePathAsPrecinct;
    private TextView txvHouseTreePathAsHouse;
    private Button btnAction;
    private ListView lsvLeft;
    /**
     * Right pane; each of its rows can hold a nested three-column grid built by
     * HouseTreeRightAdapter.
     */
    private RecyclerView lsvRight;
    /**
     * Shown only while bindRightView is called with isLoading true, that is, between a left-tree
     * click and the arrival of that node's children.
     */
    private LinearLayout lnlEmpty;
    private ListView lsvKeySearchResult;// 关键字查询


    /**
     * Builds the payloads for tree and customer searches and is set as request.t on them; it is
     * created in initData, so no tree or search request may run before initData.
     */
    private B_Charge bllOn;
    /**
     * One-shot routing flag: when true, the next bindData fills the left list and clears the flag;
     * otherwise tree results go to the right pane.
     */
    private boolean isBindLeft;
    /**
     * Node the user last chose; bindData reads its HouseName for the path labels, and
     * bindSearchResult falls back to its ID and ResName when a search finds nobody.
     */
    private ChargeHouseTreeE nowHouse;
    /**
     * Kept so a customer-choice dialog still on screen is dismissed before a new one is built.
     */
    private AlertDialog dlgCustomer;

    // 客户、房屋查询分页数据
    private int pageIndex = 0;
    /**
     * Says which search the next customer-search response belongs to: true means the top keyword
     * box, false means a house picked in the tree.
     */
    private boolean isKeySearchMode;
    /**
     * List object shared with adpResult; it is only cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the current data.
     */
    private List<ChargeSearchE> lstResult;
    private SearchResultAdapter adpResult;

    /**
     * Dismisses the loading dialog; onHttpFinish posts it with a delay, and onSelected cancels
     * that post and runs it at once.
     */
    private Runnable onHttpFinishCallBack = new Runnable() {
        @Override
        public void run() {
            // 关闭进度框
            dialogDismiss();
        }
    };

    // ================================初始化界面相关===========================================

    @Override
    protected void initView(View view) {
        // Only finds views and sets their initial state; listeners are attached later in
        // initListener, which relies on adpResult created here.
        titleBar = view.findViewById(R.id.titleBar);
        txvTitle = view.findViewById(R.id.txvTitle);
        lnlTitleLeft = view.findViewById(R.id.lnlTitleLeft);
        imvPhoto = view.findViewById(R.id.imvPhoto);
        txvPhoto = view.findViewById(R.id.txvPhoto);
        txvUserName = view.findViewById(R.id.txvUserName);
        // Shows the user name stored locally, not a value fetched from the network.
        txvUserName.setText(LocalStoreSingleton.getInstance().getUserName());// 显示用户名
        imvMore = view.findViewById(R.id.imvMore);
        edtSearch = view.findViewById(R.id.edtSearch);
        // Asks for a numeric keyboard with a decimal point; setRawInputType does not install a
        // digits-only key listener.
        edtSearch.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        imvSearchReset = view.findViewById(R.id.imvSearchReset);
        txvHouseTreePathAsPrecinct = view.findViewById(R.id.txvHouseTreePathAsPrecinct);
        txvHouseTreePathAsHouse = view.findViewById(R.id.txvHouseTreePathAsHouse);
        btnAction = view.findViewById(R.id.btnAction);
        // Kept hidden from the start, so its click handler in initListener runs only if something
        // shows the button.
        btnAction.setVisibility(View.GONE);
        lsvLeft = view.findViewById(R.id.lsvLeft);
        lsvRight = view.findViewById(R.id.lsvRight);
        // Plain vertical list; the three-column grids live inside each row, not on this outer
        // list.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        lsvRight.setLayoutManager(manager);
        lnlEmpty = view.findViewById(R.id.lnlEmpty);

        lsvKeySearchResult = view.findViewById(R.id.lsvKeySearchResult);
        // 初始化数据
        lstResult = new ArrayList<>();
        // The adapter reads the live search text on each getView to highlight matches, so it needs
        // the EditText itself, not a copy of the key.
        adpResult = new SearchResultAdapter(mActivity, lstResult, edtSearch);
        lsvKeySearchResult.setAdapter(adpResult);
        lsvKeySearchResult.setVisibility(View.GONE);

        // Starts in tree mode, so a customer-search response that arrives before any typing goes
        // to bindSearchResult.
        isKeySearchMode = false;
    }

    /**
     * 获取侧滑控件
     */
    @SuppressLint("RestrictedApi")
    private DrawerLayout getDrawerLayout() {
        // Returns null when the fragment is detached or the host has no drawer; every caller
        // checks for null before using the result.
        if (mActivity != null && ((ChargeMainActivity) mActivity).drawerLayout != null) {
            return ((ChargeMainActivity) mActivity).drawerLayout;
        } else {
            return null;
        }

    }

    // ================================初始化数据===========================================

    @Override
    protected void initData() {
        // 查询版本信息
        checkVersion(false);

        // 初始化业务对象
        bllOn = new B_Charge();

        // Loads the tree only when a precinct ID greater than zero is stored; with zero or below,
        // both panes stay empty until refreshData is called from elsewhere.
        if (LocalStoreSingleton.getInstance().getPrecinctID() > 0) {
            // 获取数据
            refreshData();
        }
    }

    /**
     * On each resume the keyboard is shown unless the side drawer is open, and the drawer listener
     * is installed again.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 显示键盘
        if (getDrawerLayout() == null || !getDrawerLayout().isDrawerOpen(Gravity.START)) {
            // Calls getDrawerLayout twice; the || stops before the second call when it is null, so
            // isDrawerOpen never runs on null.
            showKeyBoard(300);
        }

        // 判断侧滑状态
        if (getDrawerLayout() != null) {
            // setDrawerListener replaces any earlier listener, so installing it on each resume
            // does not stack handlers.
            getDrawerLayout().setDrawerListener(new DrawerLayout.DrawerListener() {

                @Override
                public void onDrawerSlide(View arg0, float arg1) {

                }

                @Override
                public void onDrawerStateChanged(int arg0) {
                }

                @Override
                public void onDrawerOpened(View arg0) {

                    // 刷新侧滑页数据
                    ChargeMyFragment chargeMyFragment = ((ChargeMainActivity) mActivity).chargeMyFragment;
                    // The drawer page may not exist yet; when it does, it is refreshed and its
                    // head view is asked to update this fragment's header widgets.
                    if (chargeMyFragment != null) {
                        chargeMyFragment.refreshData();
                        // 刷新头像组件
                        chargeMyFragment.updateChargeIndexFragmentHead();
                    }

                    // 解锁侧滑
                    getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                    // 收键盘
                    setAlwaysShowInput(false);
                    PublicFunction.closeKeyBoard(mActivity);
                }

                // LOCK_MODE_LOCKED_CLOSED stops swipe gestures from opening the drawer, so after
                // it closes the title-bar tap below is the way to open it again; openDrawer still
                // works while locked.
                @Override
                public void onDrawerClosed(View arg0) {
                    // 锁定侧滑
                    getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    setAlwaysShowInput(true);

                    // 显示键盘
                    showKeyBoard(0);
                }
            });
        }

    }

    // ================================点击事件===========================================

    @Override
    protected void initListener() {
        // 点打开侧滑
        lnlTitleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening in code works even while the drawer is locked closed by onDrawerClosed.
                if (getDrawerLayout() != null) {
                    getDrawerLayout().openDrawer(Gravity.START);
                }
            }
        });

        // 弹出菜单
        imvMore.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                // The popup is anchored under the whole title bar, not under the icon that was
                // tapped.
                ChargeMenuAddPopWindow addPopWindow = new ChargeMenuAddPopWindow(mActivity);
                addPopWindow.showPopupWindow(titleBar);
            }
        });

        // 监听EditText状态
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit to the text starts a new first-page search, and that call cancels any
                // request still running. Clearing the box instead empties the result list, which
                // also hides it.
                String key = edtSearch.getText().toString().trim();
                if (!key.isEmpty()) {
                    imvSearchReset.setVisibility(View.VISIBLE);

                    // 关键字查询
                    runRunnableSearchCustomerAndHouse(key, true);
                } else {
                    imvSearchReset.setVisibility(View.GONE);

                    // 清空关键字查询的结果
                    bindKeySearchResult(new ArrayList<ChargeSearchE>());
                }
            }
        });

        // 收键盘
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action, so the IME action only closes the
                // keyboard and never moves focus or submits.
                PublicFunction.closeKeyBoard(mActivity);
                return true;
            }
        });

        // 清空搜索关键字
        imvSearchReset.setOnClickListener(new View.OnClickListener() {

            // Cancels first, so a search still in flight cannot refill the list; the setText("")
            // then runs afterTextChanged, which empties and hides the results.
            @Override
            public void onClick(View view) {
                // 取消任务
                mHttpTask.cancelAllRequests();

                // 清空关键字
                edtSearch.setText("");
            }
        });

        // 选择该界面显示的小区
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen for the whole stored precinct: customer ID 0 with an
                // empty name, and the precinct passed as the house.
                onSelected(0, "", LocalStoreSingleton.getInstance().getPrecinctID(),
                        LocalStoreSingleton.getInstance().getPrecinctName());
            }
        });

        // ====================================左右树状控制========================================
        // 左边树状点击
        onLeftClick = new HouseTreeLeftAdapter.OnActionListener() {

            // Clears the right pane and shows the loading view before the fetch. nowHouse must be
            // set before the request so that bindData builds the path labels from this node when
            // the children arrive.
            @Override
            public void onContentClick(ChargeHouseTreeE e) {
                // 将右边置空
                bindRightView(new ArrayList<ChargeHouseTreeE>(), true);

                // 显示右边准备查询
                nowHouse = e;

                // 取数据
                runRunnableGetHouseTree(e);
            }
        };

        // 右边点击
        onRightClick = new HouseTreeRightAdapter.OnActionListener() {

            // Nodes whose ResKind is one of "5" to "9" start a customer search for that house. Any
            // other kind fetches the next tree level into the right pane, since isBindLeft is
            // false by then.
            @Override
            public void onContentClick(ChargeHouseTreeE e) {
                nowHouse = e;
                String[] strArr = {"5", "6", "7", "8", "9"};
                boolean isSearchMode = Arrays.asList(strArr).contains(nowHouse.ResKind);

                if (isSearchMode) {
                    // 需跳转到界面
                    runRunnableSearchCustomerAndHouse(nowHouse);
                } else {
                    // 取数据
                    runRunnableGetHouseTree(nowHouse);
                }
            }
        };

        // -----输入查询部分代码--------------
        lsvKeySearchResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false closes the keyboard on touch but still lets the list scroll and
                // deliver clicks.
                PublicFunction.closeKeyBoard(mActivity);
                return false;
            }
        });

        // 点击搜索的内容
        adpResult.setOnActionListener(new SearchResultAdapter.OnActionListener() {
            @Override
            public void onContentClick(ChargeSearchE item) {
                // Passes the result row's own customer and house straight to the detail screen; no
                // further request is made.
                onSelected(item.CustomerID, item.CustomerName, item.HouseID, item.HouseName);
            }
        });
    }

    // ================================实际业务===========================================
    public void refreshData() {
        // Resets the tree to the stored precinct. ResName is copied into HouseName so the path
        // shows only the precinct, with no " > " part.
        nowHouse = new ChargeHouseTreeE();
        nowHouse.ID = LocalStoreSingleton.getInstance().getPrecinctID();
        nowHouse.ResName = LocalStoreSingleton.getInstance().getPrecinctName();
        nowHouse.HouseName = nowHouse.ResName;

        // 清空左右区域，显示准备查询
        isBindLeft = true;
        // Binding an empty list first uses up isBindLeft, which clears the left list and leaves
        // the right pane empty with the loading view hidden. That is why the flag is set to true
        // again before the real request.
        bindData(new ArrayList<ChargeHouseTreeE>());

        isBindLeft = true;
        runRunnableGetHouseTree(nowHouse);
    }

    /**
     * 获取树状
     *
     * @param e
     */
    private void runRunnableGetHouseTree(ChargeHouseTreeE e) {
        // 拿小区ID取数据
        BaseRequestBean request = new BaseRequestBean();
        // Does not cancel earlier requests or show a loading dialog; the response comes back
        // through onHttpSuccess and is bound by bindData.
        request.t = bllOn;
        request.Data = bllOn.getHouseTree(e.ID);
        mHttpTask.doRequest(request);
    }

    /**
     * 根据房屋，取客户数据
     *
     * @param e
     */
    private void runRunnableSearchCustomerAndHouse(ChargeHouseTreeE e) {
        // 取消之前任务
        mHttpTask.cancelAllRequests();

        // 设置模式
        isKeySearchMode = false;

        // 查询客户
        showLoadingMessage();
        // Shows the loading dialog. It asks for the first page of 20 rows for house e.ID with no
        // key, and sets isKeySearchMode false so the reply goes to bindSearchResult.
        BaseRequestBean request = new BaseRequestBean();
        request.t = bllOn;
        request.Data = bllOn.searchCustomerAndHouse(0, 20, null, e.ID);
        mHttpTask.doRequest(request);
    }

    /**
     * 根据关键字，取客户数据
     *
     * @param key
     * @param pageReset
     */
    private void runRunnableSearchCustomerAndHouse(String key, boolean pageReset) {
        // 取消之前任务
        mHttpTask.cancelAllRequests();

        // 设置模式
        isKeySearchMode = true;

        // pageReset true starts again at page 0. With false, the current pageIndex is sent
        // unchanged, because nothing in this fragment moves it forward.
        if (pageReset) {
            pageIndex = 0;
        }

        // 查询房屋
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        // Key-only search: house ID 0 and pageSize rows (50) per page; the reply goes to
        // bindKeySearchResult because isKeySearchMode is true.
        requestBean.Data = bllOn.searchCustomerAndHouse(pageIndex, pageSize, key, 0);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 查询最新版本信息
     */
    public void checkVersion(boolean isWaitDialog) {
        // initData passes false, so the startup check runs without a loading dialog; the reply is
        // handled in the "4010" branch of onHttpSuccess.
        if (isWaitDialog) {
            // 显示进度框
            showLoadingMessage();
        }

        // 查询版本
        BaseRequestBean request = new BaseRequestBean();
        BVersionInfo bllVersion = new BVersionInfo();
        request.t = bllVersion;
        request.Data = bllVersion.getReqData(mActivity, LocalStoreSingleton.ChargeEasyVersionKey);
        mHttpTask.doRequest(request, false);
    }

    // ================================网络回调===========================================

    @Override
    public void onHttpSuccess(final BaseResponseData responseData, final String requestCode) {
        super.onHttpSuccess(responseData, requestCode);
        // The base handler runs first; then each request code picks how Record is parsed and which
        // bind method gets the rows.
        if (requestCode.equals("2050")) {
            // 树状
            List records = responseData.Record;
            List<ChargeHouseTreeE> lstData = new ArrayList<>();
            if (records != null && !records.isEmpty()) {
                // Record is turned back into JSON text and parsed as ChargeHouseTreeE; a null or
                // empty Record gives an empty list, which still goes to bindData.
                lstData = JSON.parseArray(records.toString(), ChargeHouseTreeE.class);
            }

            // 绑定数据
            bindData(lstData);
        } else if (requestCode.equals("2016")) {
            // 搜索客户
            List records = responseData.Record;
            List<ChargeSearchE> lstData = new ArrayList<>();
            if (records != null && !records.isEmpty()) {
                lstData = JSON.parseArray(records.toString(), ChargeSearchE.class);
            }

            // The same request code serves both searches, so the mode flag set by the last search
            // call decides which view gets the rows.
            if (!isKeySearchMode) {
                // 界面搜索
                bindSearchResult(lstData);
            } else {
                // 顶部搜索
                bindKeySearchResult(lstData);
            }
        } else if (requestCode.equals("4010")) {
            // 获取版本信息
            final BVersionInfo vInfo = (BVersionInfo) responseData.record;
            // A missing name or "0.0.0" stores the installed app version. Any other name that
            // differs from the stored one, while isCheckVersion is still true, is stored first and
            // then compared.
            if (vInfo.VersionName == null || "0.0.0".equals(vInfo.VersionName)) {
                // 取最新版错误，那么取本地版本号
                LocalStoreSingleton.getInstance().storeVersionName(Utils.getVersion(mActivity));
            } else {
                // 版本不一致，则提示
                if (!vInfo.VersionName.equals(LocalStoreSingleton.getInstance().getVersionName()) && isCheckVersion) {
                    // 将新版本号保存下来，防止提示显示多次
                    LocalStoreSingleton.getInstance().storeVersionName(vInfo.VersionName);

                    // 比较版本号
                    compareVersion(mActivity, vInfo, new Runnable() {
                        // Runs only when compareVersion finds the server version newer than the
                        // installed one.
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(vInfo.VersionFeature)) {
                                // Drops the first line of the feature text and joins the rest with
                                // CRLF; for example "v2\r\nA\r\nB" gives "A\r\nB". A one-line text
                                // gives "", and the dialog is still shown.
                                String[] arr = vInfo.VersionFeature.split("\r\n");
                                String feature = "";
                                for (int i = 1; i < arr.length; i++) {
                                    feature += arr[i];
                                    if (i < arr.length - 1) {
                                        feature += "\r\n";
                                    }
                                }

                                // Shows the release notes with a single dismiss button and no
                                // other action.
                                DialogManager.getInstance().showUpdateVersionDialog(mActivity, vInfo.VersionName, feature, "", "知道了", new OnDialogClickListener() {

                                    @Override
                                    public void onClick(com.brirador.delegate.dialog.AlertDialog dialog, View view) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, final String requestCode) {
        // For the tree request only, an NWRespCode of "-901" is shown as an empty level and
        // returns early, so the base failure handling is skipped.
        if (requestCode.equals("2050")) {
            if (responseData != null && "-901".equals(responseData.NWRespCode)) {
                // 没有下级数据，按空数据显示
                bindData(new ArrayList<ChargeHouseTreeE>());
                return;
            }
        }

        // All other failures, and tree failures with any other code, go to the base handling.
        super.onHttpFailure(responseData, requestCode);
    }

    @Override
    public void onHttpFinish() {
        // The loading dialog stays up 500 ms after the last request finishes; onSelected can
        // cancel that wait.
        mHandler.postDelayed(onHttpFinishCallBack, 500);
    }

    /**
     * 比较版本号，新版本较大时执行showUpdateRunnable
     */
    public int compareVersion(Context context, BVersionInfo versionInfo, Runnable showUpdateRunnable) {
        // 不再提示
        isCheckVersion = false;

        // 比较版本
        int flag = compareVersionName(versionInfo.VersionName, Utils.getVersion(mActivity));
        // isCheckVersion is cleared before comparing, so this fragment shows at most one prompt
        // whatever the result. The runnable runs only when the result is positive, that is, when
        // the given version is newer than the installed one.
        if (flag > 0) {
            if (showUpdateRunnable != null) {
                showUpdateRunnable.run();
            }
        }

        return flag;
    }

    /**
     * 按段比较版本号，数字部分按数值比较
     */
    private static int compareVersionName(String v1, String v2) {
        // Compares segment by segment and returns the first non-zero difference; a missing segment
        // counts as "0", so "1.0" equals "1". For "1.10" against "1.9", segment 0 gives "1" and
        // "1", which are equal. Segment 1 gives "10" and "9", and the longer digit string wins, so
        // the result is positive. Comparing text alone would have made "1.9" the larger.
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            // Keeps only the leading digits and then strips leading zeros, while the lookahead
            // keeps a single "0". For example "010b" becomes "10", "0" stays "0", and "beta"
            // becomes "".
            String nx = x.replaceFirst("^(\\d*).*$", "$1").replaceFirst("^0+(?=\\d)", "");
            String ny = y.replaceFirst("^(\\d*).*$", "$1").replaceFirst("^0+(?=\\d)", "");
            int cmp;
            if (!nx.isEmpty() && !ny.isEmpty() && !nx.equals(ny)) {
                // Both parts have digits and differ, so a longer digit string is the larger
                // number, and equal lengths compare by digit text. This avoids parsing and so
                // cannot overflow on long segments.
                cmp = nx.length() != ny.length() ? nx.length() - ny.length() : nx.compareTo(ny);
            } else {
                // Used when either side has no leading digits or the digit parts match. The whole
                // segments are then compared as text: "2b" against "2a" is positive, and "rc"
                // against "1" uses character order.
                cmp = x.compareTo(y);
            }
            if (cmp != 0) {
                return cmp;
            }
        }
        return 0;
    }

    // ================================界面赋值===========================================

    private void bindData(List<ChargeHouseTreeE> list) {
        // 已选择的房屋路径
        String path = nowHouse.HouseName;

        // 显示类目名称
        path = path.replace("->", " > ");
        // Splits at the first separator. For "P->B1->U2" the path becomes "P > B1 > U2", the
        // precinct label gets "P", and the house label gets " > B1 > U2" including its leading
        // separator. With no separator the house label is cleared.
        String nowHouseName = "";
        if (path.contains(" > ")) {
            // 当前位置
            String address = path;
            int index = address.indexOf(" > ");

            // 小区信息
            String precinctName = address.substring(0, index);
            nowHouseName = address.substring(index, address.length());

            // 选择过小区
            path = precinctName;
        }

        // 显示
        txvHouseTreePathAsPrecinct.setText(path);
        txvHouseTreePathAsHouse.setText(nowHouseName);

        // 赋值
        if (isBindLeft) {
            // The flag is cleared before binding, because bindLeftView selects a node right away
            // and that selection's fetch must land in the right pane.
            isBindLeft = false;
            bindLeftView(list);
        } else {
            bindRightView(list, false);
        }
    }

    /**
     * Always builds a new root adapter, whose constructor resets the shared selection to -1 before
     * the first node is selected.
     */
    private void bindLeftView(List<ChargeHouseTreeE> list) {
        // 左边树状显示
        HouseTreeLeftAdapter adapter = new HouseTreeLeftAdapter(mActivity, list, -1);
        // The listener must be set before select below; otherwise selecting the first node would
        // not start the fetch for the right pane.
        adapter.setOnActionListener(onLeftClick);
        lsvLeft.setAdapter(adapter);

        // 选中
        if (list == null || list.isEmpty()) {
            bindRightView(new ArrayList<ChargeHouseTreeE>(), false);
        } else {
            // Selects the first node itself when it has no children, otherwise its first child.
            // This runs onLeftClick, which loads that node's children into the right pane.
            if (list.get(0).lsChild == null || list.get(0).lsChild.isEmpty()) {
                adapter.select(list.get(0));
            } else {
                adapter.select(list.get(0).lsChild.get(0));
            }
        }
    }

    /**
     * A new top-level adapter per call; its rows wire their grids to onRightClick through the
     * listener set here.
     */
    private void bindRightView(List<ChargeHouseTreeE> list, boolean isLoading) {
        // 右边显示
        HouseTreeRightAdapter adapter = new HouseTreeRightAdapter(mActivity, list, false);
        adapter.setOnActionListener(onRightClick);
        lsvRight.setAdapter(adapter);

        // 判读显示-空
        lnlEmpty.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * 赋值查询到的数据
     *
     * @param list
     */
    private void bindSearchResult(List<ChargeSearchE> list) {
        // With no customer found, the detail screen opens for the current node alone, using
        // customer ID 0.
        if (list == null || list.isEmpty()) {
            onSelected(0, "", nowHouse.ID, nowHouse.ResName);
            return;
        }

        // 仅有一个可以直接去
        if (list.size() == 1) {
            // A single match opens directly without asking.
            onSelected(list.get(0).CustomerID, list.get(0).CustomerName, list.get(0).HouseID, list.get(0).HouseName);
            return;
        }

        // 自定义Dialog
        if (dlgCustomer != null && dlgCustomer.isShowing()) {
            // Dismisses any earlier dialog so that only one list of choices is on screen.
            dlgCustomer.dismiss();
        }

        ItemAlertDialog.ItemBuilder builder = new ItemAlertDialog.ItemBuilder(mActivity);

        // 显示标题
        String title = "请选择";
        builder.addTitle(title);

        // 插入条目
        for (final ChargeSearchE result : list) {
            // Each row reads "CustomerName (type)". Each callback captures its own result, so a
            // tap opens the detail screen for that row's customer and house.
            String name = result.CustomerName + " (" + result.CustomerTypeName.trim() + ")";
            ItemAlertDialog.ItemBuilder.Callback cal = new ItemAlertDialog.ItemBuilder.Callback() {
                @Override
                public void onItemClick(String item) {
                    onSelected(result.CustomerID, result.CustomerName, result.HouseID, result.HouseName);
                }
            };
            builder.addItem(name, cal);
        }

        // 显示
        dlgCustomer = builder.create();
        dlgCustomer.show();
    }

    /**
     * Fills the shared list in place. The list is shown only when the search box still has text
     * and there are results, so a reply that arrives after the box was cleared stays hidden.
     */
    private void bindKeySearchResult(List<ChargeSearchE> list) {
        // 绑定查询结果
        lstResult.clear();
        lstResult.addAll(list);
        adpResult.notifyDataSetChanged();

        // 是否显示结果
        boolean show = (!edtSearch.getText().toString().trim().isEmpty() && !lstResult.isEmpty());
        lsvKeySearchResult.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 跳转到查询详情界面
     */
    private void onSelected(long customerID, String customerName, long houseID, String houseName) {
        // The loading dialog is closed before the activity starts. Half a second later the search
        // text is cleared, which runs afterTextChanged and hides the keyword results.
        setAlwaysShowInput(false);

        // 立即关闭进度框
        mHandler.removeCallbacks(onHttpFinishCallBack);
        // Runs the dismiss right away instead of waiting for the 500 ms post from onHttpFinish.
        onHttpFinishCallBack.run();

        // All four values go in as extras under fixed keys; tree picks with no customer pass 0 and
        // an empty name.
        Intent intent = new Intent(mActivity, ChargeQueryDetailActivity.class);
        intent.putExtra("CustomerID", customerID);
        intent.putExtra("CustomerName", customerName);
        intent.putExtra("HouseID", houseID);
        intent.putExtra("HouseName", houseName);
        startActivity(intent);

        // 清空关键字
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing here triggers the TextWatcher, so the result list is emptied and the
                // reset icon hidden once the user comes back.
                edtSearch.setText("");
                setAlwaysShowInput(true);
            }
        }, 500);
    }

    // ================================左边树状控制===========================================

    // 保存左右事件的变量
    private HouseTreeLeftAdapter.OnActionListener onLeftClick;
    private HouseTreeRightAdapter.OnActionListener onRightClick;

    /**
     * Nested list adapter: a node with children shows as a grey header over a full-size child list
     * with its own adapter, and a node with none shows as a selectable row.
     */
    private static class HouseTreeLeftAdapter extends BaseAdapter {
        private Context context;
        private List<ChargeHouseTreeE> list;
        private LayoutInflater inflater;
        /**
         * Static and set only by the three-argument constructor, so it points to the newest root
         * adapter; a selection in any nested list refreshes the whole tree from there.
         */
        private static HouseTreeLeftAdapter adpParent;// 因为是嵌套，如果是本身刷新，then parent刷新
        /**
         * Static, so all nested adapters share one selected ID; the root constructor overwrites it
         * and select sets it.
         */
        private static long selectedHouseID = -1;// 记录本地标记的ID，显示状态而已
        private OnActionListener listener;

        /**
         * Used for child lists: it leaves adpParent and the shared selection alone.
         */
        public HouseTreeLeftAdapter(Context context, List<ChargeHouseTreeE> data) {
            this.context = context;
            this.list = data;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Used for the root: it makes itself the adapter to refresh and resets the shared selected
         * ID.
         */
        public HouseTreeLeftAdapter(Context context, List<ChargeHouseTreeE> data, long selectedHouseID) {
            this.context = context;
            this.list = data;
            adpParent = this;
            this.selectedHouseID = selectedHouseID;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            final ChargeHouseTreeE e = list.get(position);

            // Rows are reused through the tag ViewHolder, so every branch below must reset each
            // property it changes.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_list_item_charge_search_house_tree_left, null);
                holder = new ViewHolder();
                holder.txvName = convertView.findViewById(R.id.txvName);
                holder.lsvChild = convertView.findViewById(R.id.lsvChild);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 显示名称
            holder.txvName.setText(e.ResName);

            // Header rows get a new child adapter on every bind and have their click handler
            // removed. That clears any leaf handler left on a reused row, so only leaf rows can be
            // selected.
            if (e.lsChild != null && !e.lsChild.isEmpty()) {
                // 有子集数据

                // 设置显示
                holder.txvName.setTextColor(Color.parseColor("#666666"));
                holder.txvName.setBackgroundColor(Color.parseColor("#E2E2E2"));
                holder.txvName.setTextSize(12);
                holder.txvName.setMinHeight(0);

                // 递归绑定下级数据
                bindChild(holder.lsvChild, e.lsChild, listener);

                // 显示子集
                holder.lsvChild.setVisibility(View.VISIBLE);

                // 点击事件
                holder.txvName.setOnClickListener(null);
            } else {
                // 最底层

                // 选中或没选中状态
                if (e.ID == selectedHouseID) {
                    // A leaf is highlighted when its ID matches the shared selection; otherwise
                    // its background goes back to transparent, so a reused row loses an old
                    // highlight.
                    holder.txvName.setTextColor(context.getResources().getColor(R.color.MainColor));
                    holder.txvName.setBackgroundColor(Color.WHITE);
                } else {
                    holder.txvName.setTextColor(Color.parseColor("#666666"));

                    holder.txvName.setBackgroundColor(0x00000000);
                }

                // 设置显示
                holder.txvName.setTextSize(16);
                holder.txvName.setMinHeight(Utils.dp2px(context, 50));

                // 隐藏子集
                holder.lsvChild.setVisibility(View.GONE);

                // 点击事件
                holder.txvName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the node from list at click time by the captured position.
                        select(list.get(position));
                    }
                });
            }

            return convertView;
        }

        // 点击事件
        public void select(ChargeHouseTreeE e) {
            // 记录已选择的ID
            selectedHouseID = e.ID;

            // 刷新选择
            if (adpParent != null) {
                // Records the ID, refreshes the root so every level redraws its highlight, then
                // tells the listener, which fetches that node's children.
                adpParent.notifyDataSetChanged();
            }

            // listener
            if (listener != null) {
                listener.onContentClick(e);
            }
        }

        /**
         * 监听数据点击
         *
         * @param l
         */
        public void setOnActionListener(OnActionListener l) {
            listener = l;
        }

        /**
         * 监听接口
         */
        public interface OnActionListener {
            void onContentClick(ChargeHouseTreeE e);
        }

        /**
         * 递归赋值
         *
         * @param listView
         * @param list
         * @param onClick
         */
        private void bindChild(FullSizeListView listView, List<ChargeHouseTreeE> list, OnActionListener onClick) {
            // The child adapter shares this adapter's listener, so leaf clicks at any depth reach
            // the same onLeftClick.
            HouseTreeLeftAdapter adapter = new HouseTreeLeftAdapter(context, list);
            adapter.setOnActionListener(onClick);

            listView.setAdapter(adapter);
        }

        private class ViewHolder {
            public TextView txvName;
            public FullSizeListView lsvChild;
        }
    }
    // ================================右边树状控制===========================================

    private static class HouseTreeRightAdapter extends RecyclerView.Adapter<HouseTreeRightAdapter.ViewHolder> {
        private Context context;
        private List<ChargeHouseTreeE> list;
        /**
         * False for the outer rows, true for the grids nested inside them.
         */
        private boolean isGridMode;
        private LayoutInflater inflater;
        private OnActionListener listener;

        public HouseTreeRightAdapter(Context context, List<ChargeHouseTreeE> list, boolean isGridMode) {
            this.context = context;
            this.list = list;
            this.isGridMode = isGridMode;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // In list mode, if the first node has no children, the whole level is treated as
            // leaves. One row is shown, and onBindViewHolder puts every node in its grid;
            // otherwise there is one titled row per node.
            if (isGridMode || list == null || list.isEmpty()) {
                return list.size();
            }

            // 判断一下是否是叶子节点
            return (list.get(0).lsChild == null || list.get(0).lsChild.isEmpty()) ? 1 : list.size();
        }

        public ChargeHouseTreeE getItem(int position) {
            return list.get(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = inflater.inflate(R.layout.basic_list_item_charge_search_house_tree_right, parent, false);
            ViewHolder viewHolder = new ViewHolder(item);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ChargeHouseTreeE e = list.get(position);
            // Grid cells show only the name; in list mode a row shows a title and its grid of
            // children, or an untitled grid of the whole list when it is a leaf level.
            if (isGridMode) {
                holder.txvName.setBackgroundResource(R.drawable.charge_search_by_house_tree_right_grid_item);
                holder.txvName.setTextColor(Color.parseColor("#666666"));
                holder.txvName.setText(e.ResName);
                holder.txvName.setVisibility(View.VISIBLE);

                holder.gvChild.setVisibility(View.GONE);
            } else {
                holder.txvName.setBackgroundResource(R.drawable.charge_search_by_house_tree_right_grid_title);
                holder.txvName.setTextColor(context.getResources().getColor(R.color.MainColor));
                if (e.lsChild == null || e.lsChild.isEmpty()) {
                    holder.txvName.setVisibility(View.GONE);
                    bindChild(holder.gvChild, list);
                } else {
                    holder.txvName.setText(e.ResName);
                    holder.txvName.setVisibility(View.VISIBLE);
                    bindChild(holder.gvChild, e.lsChild);
                }
                holder.gvChild.setVisibility(View.VISIBLE);
            }

        }

        /**
         * 绑定Grid
         *
         * @param gv
         * @param list
         */
        private void bindChild(final RecyclerView gv, List<ChargeHouseTreeE> list) {
            // Each grid gets a new adapter. A click looks up the grid's current adapter when it
            // happens and reports that node to this row adapter's listener, which is onRightClick.
            HouseTreeRightAdapter adapter = new HouseTreeRightAdapter(context, list, true);
            gv.setAdapter(adapter);
            gv.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (listener != null) {
                        listener.onContentClick(((HouseTreeRightAdapter) gv.getAdapter()).getItem(position));
                    }
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txvName;
            public RecyclerView gvChild;

            public ViewHolder(View item) {
                super(item);
                // Keeps this holder out of the recycled pool, so the grid, its layout manager and
                // its decoration stay with the row that created them.
                setIsRecyclable(false);
                this.txvName = item.findViewById(R.id.txvName);
                this.gvChild = item.findViewById(R.id.gvChild);

                // Three columns per grid. The decoration gives each cell 2.5 dp on each side, so
                // neighbouring cells are 5 dp apart, and 10 dp below each row.
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                gvChild.setLayoutManager(manager);
                gvChild.addItemDecoration(new SpaceItemDecoration(Utils.dp2px(context, 2.5f), Utils.dp2px(context, 10)));
            }
        }

        /**
         * Adds the same padding to every item; the top offset is left at zero.
         */
        public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

            private int spaceH;
            private int spaceV;

            public SpaceItemDecoration(int spaceH, int spaceV) {
                this.spaceH = spaceH;
                this.spaceV = spaceV;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = spaceH;
                outRect.right = spaceH;
                outRect.bottom = spaceV;
            }
        }

        /**
         * 监听数据点击
         *
         * @param l
         */
        public void setOnActionListener(OnActionListener l) {
            listener = l;
        }

        /**
         * 监听接口
         */
        public interface OnActionListener {
            void onContentClick(ChargeHouseTreeE e);
        }
    }

    // -------------------关键字查询部分--------------------------------

    private static class SearchResultAdapter extends BaseAdapter {
        private Context context;
        private List<ChargeSearchE> list;
        private EditText edtSearch;
        private LayoutInflater inflater;
        private OnActionListener listener;

        /**
         * The EditText is kept so that each getView highlights the text typed at the time the row
         * is drawn.
         */
        public SearchResultAdapter(Context context, List<ChargeSearchE> list, EditText edtSearch) {
            this.context = context;
            this.list = list;
            this.edtSearch = edtSearch;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Captured as final so the click handler below reports the row it was drawn for, even
            // after the view is reused.
            final ChargeSearchE t = list.get(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_list_item_charge_search_keyword_result, null);
                holder = new ViewHolder();
                holder.lnlContent = convertView.findViewById(R.id.lnlContent);
                holder.txvCustomerName = convertView.findViewById(R.id.txvCustomerName);
                holder.txvHouseName = convertView.findViewById(R.id.txvHouseName);
                holder.txvHelpInput = convertView.findViewById(R.id.txvHelpInput);
                holder.txvCustomerTypeName = convertView.findViewById(R.id.txvCustomerTypeName);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 获取查询高亮的颜色
            int color = context.getResources().getColor(R.color.text_action_bar_color);
            String key = edtSearch.getText().toString().trim();

            // 显示查询结果，带查询结果
            holder.txvCustomerName.setText(Utils.highLightKeyText(color, t.CustomerName, key));
            holder.txvHouseName.setText(Utils.highLightKeyText(color, ChargeBaseActivity.getHouseNameFormatStr(t.HouseName), key));
            holder.txvHelpInput.setText(Utils.highLightKeyText(color, t.HelpInput, key));
            // Hides the help-input line when it is empty, so a reused row does not keep an old
            // value.
            holder.txvHelpInput.setVisibility(TextUtils.isEmpty(t.HelpInput) ? View.GONE : View.VISIBLE);
            holder.txvCustomerTypeName.setText(t.CustomerTypeName.trim());

            // 点击事件
            holder.lnlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until setOnActionListener is called; initListener sets it so
                    // a tap opens the detail screen.
                    if (listener != null) {
                        listener.onContentClick(t);
                    }
                }
            });

            return convertView;
        }

        /**
         * 监听数据点击
         *
         * @param l
         */
        public void setOnActionListener(OnActionListener l) {
            listener = l;
        }

        /**
         * 监听接口
         */
        public interface OnActionListener {
            void onContentClick(ChargeSearchE item);
        }

        private class ViewHolder {
            public LinearLayout lnlContent;
            public TextView txvCustomerName;
            public TextView txvHouseName;
            public TextView txvHelpInput;
            public TextView txvCustomerTypeName;
        }
    }

    @Override
    protected int getContentView() {
        // Layout that initView searches for every view it uses.
        return R.layout.fragment_charge_index;
    }

    // ================================键盘相关===========================================

    private void showKeyBoard(long delay) {

    }

    private void setAlwaysShowInput(boolean always) {

    }

}
