/*
 * Bottom dialog in which the user picks an address step by step through a tree of house levels,
 * with one pager page and one tab per level. The presenter sends the whole tree through
 * showAllData, which keeps it as one map per level, and sends single branches through
 * showHouseData. The first page shows the root keys. Each page's HouseNumberAdapter reports clicks
 * through ihouseNumberAction, which adds a page, refills the next one or removes deeper ones. Each
 * page view carries its orgType and title as tags, and on commit the tab texts become the address
 * string and the orgType-to-text map passed to the input callback.
 */
package com.hd.patrolsdk.base.widget.inputhouse;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.modules.owner.interfaces.IInputCallBack;
import com.hd.patrolsdk.modules.owner.model.HouseInfo;
import com.hd.patrolsdk.modules.owner.view.adapter.HouseNumberDecoration;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class InputHouseNumberDialog extends AppCompatDialog implements IinputHouseNumber {
    /**
     * Created and attached in the constructor, so it exists before onCreate or updateData call
     * loadData.
     */
    private InputHouseNumberPresenter presenter;
    private TabLayout inputNumberTL;
    private IInputCallBack inputCallBack;
    private ModifyScrollViewPager vp;
    /**
     * Every MyPagerAdapter shares this list by reference, so views added or removed here change
     * the pager's page count once the adapter is notified or set again.
     */
    private List<View> pageViewList;
    private TextView cancelBtn;
    /**
     * Set at the end of onCreate, so showAllData can tell whether the first page exists yet to
     * draw on.
     */
    private boolean finishedOncreate = false;
    private TextView commitBtn;
    /**
     * Level maps from showAllData, each keyed by a parent node with its children as the value;
     * getDataMap picks one by orgType.
     */
    private Map<HouseInfo, List<HouseInfo>> villageData;
    private Map<HouseInfo, List<HouseInfo>> termData;
    private Map<HouseInfo, List<HouseInfo>> buildingData;
    private Map<HouseInfo, List<HouseInfo>> unitData;
    private Map<HouseInfo, List<HouseInfo>> levelData;
    /**
     * Its keys fill the first page, and the map itself becomes that page's child lookup.
     */
    private Map<HouseInfo, List<HouseInfo>> rootMap;
    /**
     * When set before the root page is drawn, this replaces the level name on the first tab.
     */
    private String subTitle;
    /**
     * A commit loading and the other loading types each reuse their own dialog.
     */
    private AppDialog loadingDialog;
    private AppDialog loadingCommitDialog;


    /**
     * Sizes the window to full width, a fixed height and bottom gravity, then creates the
     * presenter that onCreate and updateData call later.
     */
    public InputHouseNumberDialog(Context context) {
        super(context, R.style.AppDialog_noShape);
        setContentView(R.layout.dialog_search_owner_house_input);
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.input_dialog_height);
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        presenter = new InputHouseNumberPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the pager and its first page must exist before the tabs are bound to
        // it and createTab labels tab 0, and the buttons are looked up before any click can reach
        // updateBtnState.
        initViewPager();
        initTabLayout();
        initAction();
        // If showAllData already cached the tree, the root is drawn now; otherwise the tree is
        // requested, and showAllData draws it after checking the flag set below.
        if (hasData())
            firtTimeShowView();
        else
            presenter.loadData();
        finishedOncreate = true;
    }

    private void firtTimeShowView() {
        List<HouseInfo> rootData = new ArrayList<>();
        rootData.addAll(rootMap.keySet());
        String rootOrgType = rootMap.keySet().iterator().next().getOrgType();
        // The title and tag go to the current page, replacing the provisional "1" that createTab
        // set.
        setTabTitle(subTitle == null ? HouseInfo.getOrgName(rootOrgType) : subTitle, rootOrgType);
        RecyclerView mRecyclerView = pageViewList.get(0).findViewById(R.id.housenumer_input_rv);
        HouseNumberAdapter rootAdapter = new HouseNumberAdapter(R.layout.item_housenumber, rootData, rootMap,
                ihouseNumberAction
        );
        // Three columns, and the decoration takes the same column count plus the gap dimension.
        GridLayoutManager rootGridLayoutManager = new GridLayoutManager(getContext(), 3);

        mRecyclerView.addItemDecoration(new HouseNumberDecoration(3, (int) getContext().getResources().getDimension(R.dimen.input_dialog_number_gap), false));
        mRecyclerView.setLayoutManager(rootGridLayoutManager);
        mRecyclerView.setAdapter(rootAdapter);
    }


    /**
     * Public reload that returns at once when any level map is cached, so repeated calls fetch the
     * tree only while nothing is stored.
     */
    public void updateData() {
        if (hasData()) {
            return;
        }
        presenter.loadData();
    }

    /**
     * Only the five level maps are tested, not rootMap, so a tree whose level maps all came back
     * null still counts as having no data.
     */
    private boolean hasData() {
        return villageData != null || termData != null || buildingData != null || unitData != null || levelData != null;
    }

    public void setInputCallBack(IInputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    private void initViewPager() {
        vp = findViewById(R.id.input_number_vp);
        pageViewList = new ArrayList<>();
        // The pager starts with exactly one page; addNewPage appends the others.
        nextPage();
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(pageViewList);
        vp.setAdapter(myPagerAdapter);
    }

    private void nextPage() {
        // Inflated without a parent because the pager adapter attaches it in instantiateItem.
        View nextPage = this.getLayoutInflater().inflate(R.layout.item_number_input, null);
        pageViewList.add(nextPage);
    }

    private void initTabLayout() {
        inputNumberTL = findViewById(R.id.input_number_tl);
        // Scrollable mode lets the tabs keep their width as pages are added.
        inputNumberTL.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Binding builds the tabs from the pager adapter, so tab i matches page i.
        inputNumberTL.setupWithViewPager(vp);
        // Gives the first tab a provisional level "1" label and tag until the root's orgType is
        // known.
        createTab("1");
    }


    /**
     * Passes adapter events to this dialog; every adapter created here shares this one instance.
     */
    HouseNumberAdapter.IhouseNumberAction ihouseNumberAction = new HouseNumberAdapter.IhouseNumberAction() {
        @Override
        public void nextPage(List<HouseInfo> houseInfos) {
            InputHouseNumberDialog.this.nextPage(houseInfos);
        }

        @Override
        public void loadHouseNumber(HouseInfo houseInfo) {
            // Each tab view in the tab strip (the TabLayout's first child) is made unclickable,
            // and the pager gets setForbitScroll(true) while the branch is requested; any
            // exception here is only logged.
            try {
                ViewGroup tabStrip = (ViewGroup) inputNumberTL.getChildAt(0);
                int tabCount = tabStrip.getChildCount();
                for (int i = 0; i < tabCount; i++) {
                    tabStrip.getChildAt(i).setClickable(false);
                }
                vp.setForbitScroll(true);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            // After 200 ms, on the schedulers from RxJavaUtils, the tabs are made clickable again
            // and setForbitScroll(false) is passed; this depends only on the timer, not on the
            // load finishing.
            Observable.timer(200, TimeUnit.MILLISECONDS).compose(RxJavaUtils.observableSchedulers())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            try {
                                ViewGroup tabStrip = (ViewGroup) inputNumberTL.getChildAt(0);
                                int tabCount = tabStrip.getChildCount();
                                for (int i = 0; i < tabCount; i++) {
                                    tabStrip.getChildAt(i).setClickable(true);
                                }
                            } catch (Exception e) {
                                L.e(e.getMessage());
                            }
                            vp.setForbitScroll(false);
                        }
                    });
            // The result comes back through showHouseData, which passes the branch to nextPage.
            presenter.loadHouseNumberList(houseInfo);
        }

        // Receives true only from level "6" pages.
        @Override
        public void updateReadyState(boolean isReady) {
            updateBtnState(isReady);
        }

        @Override
        public void updateTitle(String title, String orgType) {
            setTabTitle(title, orgType);
        }
    };


    private void initAction() {


        cancelBtn = findViewById(R.id.cancel_btn);
        commitBtn = findViewById(R.id.commit_btn);

        // One listener serves both buttons, which it tells apart by identity.
        View.OnClickListener listener = (view) -> {
            if (view == cancelBtn) {
                dismiss();
            } else if (view == commitBtn && commitBtn.isEnabled()) {
                if (inputCallBack != null) {
                    // The selection is read from the last page, which after removing deeper pages
                    // is the deepest level chosen.
                    HouseInfo lastInfo = getLastSelectedInfo();
                    if (lastInfo != null)
                        inputCallBack.inputResult(buildDetailAddress(), buildMediaCallTargetCode(), lastInfo);
                }
                // Dismisses even when no callback is set.
                dismiss();
            }

        };

        cancelBtn.setOnClickListener(listener);
        commitBtn.setOnClickListener(listener);
    }

    /**
     * Labels the tab at the pager's current index with the level name and tags the matching page
     * with orgType; that tab must already exist.
     */
    private void createTab(String orgType) {
        TabLayout.Tab newTab = inputNumberTL.getTabAt(vp.getCurrentItem());
        pageViewList.get(vp.getCurrentItem()).setTag(R.id.input_number_item_orgtype_tag, orgType);
        newTab.setText(HouseInfo.getOrgName(orgType));
    }

    @Override
    public void showAllData(Map<HouseInfo, List<HouseInfo>> rootMap,
                            Map<HouseInfo, List<HouseInfo>> villageData,
                            Map<HouseInfo, List<HouseInfo>> termData,
                            Map<HouseInfo, List<HouseInfo>> buildingData,
                            Map<HouseInfo, List<HouseInfo>> unitData,
                            Map<HouseInfo, List<HouseInfo>> levelData) {
        // A null or empty root leaves any cached tree and the views unchanged.
        if (rootMap == null || rootMap.isEmpty())
            return;

        this.villageData = villageData;
        this.termData = termData;
        this.buildingData = buildingData;
        this.unitData = unitData;
        this.levelData = levelData;
        this.rootMap = rootMap;
        // Before onCreate finishes the views don't exist yet, so onCreate sees hasData and draws
        // from these cached maps.
        if (finishedOncreate)
            firtTimeShowView();
    }

    @Override
    public void showHouseData(Map<HouseInfo, List<HouseInfo>> houseData, HouseInfo clickedKey) {
        // The branch is looked up by the clicked node; when it is missing or empty only a toast
        // appears and the pages stay as they are.
        List<HouseInfo> datas = houseData.get(clickedKey);
        if (datas == null || datas.isEmpty()) {
            ToastUtils.showShort(R.string.hava_no_house_data);
        } else {
            nextPage(houseData.get(clickedKey));
        }
    }

    @Override
    public void networkNotAvailable(boolean available) {

    }

    @Override
    public void timeout(int requestCode) {

    }

    @Override
    public void showLoadingDialog(IBaseView.LoadingType type) {
        // Each dialog is created on first use and shown only if it is not already showing, so
        // repeated calls do not stack dialogs.
        if (type == IBaseView.LoadingType.CommitLoading) {
            if (loadingCommitDialog == null)
                loadingCommitDialog = AppDialog.loading(getContext(), type, null);

            if (loadingCommitDialog != null && !loadingCommitDialog.isShowing())
                loadingCommitDialog.show();

        } else {
            if (loadingDialog == null)
                loadingDialog = AppDialog.loading(getContext(), type, null);

            if (loadingDialog != null && !loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Both dialogs are dismissed whichever type opened them, and a failed dismiss is logged
        // rather than thrown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }

        if (loadingCommitDialog != null && loadingCommitDialog.isShowing()) {
            try {
                loadingCommitDialog.dismiss();
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    }


    /**
     * Only firtTimeShowView reads this, so it must be set before the root page is drawn.
     */
    public void setSubTitle(String orgTitle) {
        this.subTitle = orgTitle;
    }

    /**
     * Returns the adapter's shared selection object rather than a copy, or null when there are no
     * pages or the last page has no list view.
     */
    private HouseInfo getLastSelectedInfo() {
        if (pageViewList == null || pageViewList.isEmpty())
            return null;
        RecyclerView mRv = pageViewList.get(pageViewList.size() - 1).findViewById(R.id.housenumer_input_rv);
        if (mRv == null)
            return null;
        return ((HouseNumberAdapter) mRv.getAdapter()).getSelectedHouseInfo();
    }


    private void updateBtnState(boolean ready) {
        // The commit click checks the enabled flag, and the background matches it.
        commitBtn.setEnabled(ready);
        if (commitBtn.isEnabled()) {
            commitBtn.setBackgroundResource(R.drawable.border_radius_blue);
        } else {
            commitBtn.setBackgroundResource(R.drawable.border_radius_gray);
        }
    }

    /**
     * Handles a click on a page that is not the last one, or a no-data result. realAdd is 1 when
     * there are children to show, so swPoint is the next page to refill; otherwise swPoint is the
     * current page. Every page after swPoint is removed once its selection is cleared. Example:
     * with 4 pages, current page 1 and children given, swPoint is 2, page 3 is removed and page 2
     * is refilled; with null, swPoint is 1 and pages 2 and 3 are removed.
     */
    private void updatePage(List<HouseInfo> houseInfos) {
        int realAdd = (houseInfos == null || houseInfos.isEmpty()) ? 0 : 1;
        int swPoint = vp.getCurrentItem() + realAdd;

        // Stops when swPoint would point past the last page.
        if (swPoint > vp.getAdapter().getCount() - 1)
            return;

        //从当前点击页到viewlist的末尾的viewItem全部删除，并清空其中内容
        if (swPoint < pageViewList.size() - 1) {
            int curIn = swPoint;
            // Always removes index curIn + 1 while curIn stays fixed, so the list shrinks until
            // swPoint is its last index.
            while (curIn < pageViewList.size() - 1) {
                RecyclerView mRv = pageViewList.get(curIn + 1).findViewById(R.id.housenumer_input_rv);
                HouseNumberAdapter adapter = ((HouseNumberAdapter) mRv.getAdapter());
                if (adapter != null)
                    adapter.clearSelectedHouse();

                pageViewList.remove(curIn + 1);
            }
        }

        // Tells the pager its page count changed before either early return.
        vp.getAdapter().notifyDataSetChanged();
        if (realAdd == 0)
            return;

        // Moves to the refilled page first so that setTabTitle writes the title and tags on that
        // page.
        vp.setCurrentItem(swPoint);

        //设置当前View
        RecyclerView mRv = pageViewList.get(swPoint).findViewById(R.id.housenumer_input_rv);
        String orgType = houseInfos.get(0).getOrgType();
        HouseNumberAdapter adapter = ((HouseNumberAdapter) mRv.getAdapter());
        // The page is reused for new items, so the old selection is cleared and the adapter takes
        // the level and map of the first new item's orgType.
        adapter.clearSelectedHouse();
        adapter.setNumberData(houseInfos, getDataMap(orgType));
        mRv.getAdapter().notifyDataSetChanged();
        setTabTitle(HouseInfo.getOrgName(orgType), orgType);
    }

    /**
     * Adds a page for the children of a click on the last page. While there are fewer than six
     * pages, newPageIndex equals the current count, which is the index the new page gets; with 2
     * pages it is 2.
     */
    private void addNewPage(List<HouseInfo> houseInfos) {
        if (houseInfos == null || houseInfos.isEmpty())
            return;

        int newPageIndex = vp.getAdapter().getCount() % 6;

        nextPage();
        View newPage = pageViewList.get(newPageIndex);
        String orgType = houseInfos.get(0).getOrgType();
        RecyclerView mRecyclerView = newPage.findViewById(R.id.housenumer_input_rv);

        HouseNumberAdapter adapter = new HouseNumberAdapter(R.layout.item_housenumber, houseInfos, getDataMap(orgType), ihouseNumberAction);
        GridLayoutManager rootGridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.addItemDecoration(new HouseNumberDecoration(3, getContext().getResources().getDimensionPixelSize(R.dimen.input_dialog_number_gap), false));
        mRecyclerView.setLayoutManager(rootGridLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // A new pager adapter over the same list makes the pager, and the tabs bound to it, pick
        // up the added page.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(pageViewList);
        vp.setAdapter(myPagerAdapter);

        vp.setCurrentItem(newPageIndex);
        // Runs after setCurrentItem so the label and tag land on the new page, not the previous
        // one.
        createTab(orgType);
    }

    /**
     * A non-empty list while on the last page adds a page; anything else, including null or an
     * empty list, goes to updatePage to refill the next page or remove deeper ones.
     */
    private void nextPage(List<HouseInfo> rootInfo) {

        if (rootInfo != null && !rootInfo.isEmpty() && vp.getCurrentItem() == vp.getAdapter().getCount() - 1) {
            addNewPage(rootInfo);
        } else
            updatePage(rootInfo);
    }

    /**
     * Joins the tab texts in order with no separator and skips null texts; tabs "A" and "B" give
     * "AB".
     */
    private String buildDetailAddress() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < inputNumberTL.getTabCount(); i++) {
            CharSequence text = inputNumberTL.getTabAt(i).getText();
            if (text != null)
                stringBuffer.append(text);
        }
        return stringBuffer.toString();
    }


    /**
     * Maps each page's orgType tag to its tab text, so a repeated orgType keeps the later tab's
     * text; this relies on tab i matching page i.
     */
    private Map<String, String> buildMediaCallTargetCode() {
        StringBuffer stringBuffer = new StringBuffer();


        boolean isVillageInputMode = "2".equals(pageViewList.get(0).
                getTag(R.id.input_number_item_orgtype_tag));

        Map<String, String> datas = new HashMap<>();
        /*首页类型为"2"时跳过第一个标签*/
        int tbCount = inputNumberTL.getTabCount();
        for (int i = 0; i < tbCount; i++) {
            if (i == 0 && isVillageInputMode)
                continue;
            CharSequence text = inputNumberTL.getTabAt(i).getText();
            Object codeObject = pageViewList.get(i).getTag(R.id.input_number_item_orgtype_tag);
            if (text != null && codeObject != null) {
                datas.put((String) codeObject, text.toString());
            }
        }
        return datas;
    }

    /**
     * Writes the title to the selected tab but the tags to the pager's current page, so the two
     * must point at the same page.
     */
    private void setTabTitle(String titile, String orgType) {
        TabLayout.Tab newTab = inputNumberTL.getTabAt(inputNumberTL.getSelectedTabPosition());
        newTab.setText(titile);

        //记录当前页的类型
        pageViewList.get(vp.getCurrentItem()).setTag(R.id.input_number_item_orgtype_tag, orgType);
        //记录当前页的标题，供getPageTitle使用
        pageViewList.get(vp.getCurrentItem()).setTag(R.id.input_number, titile);
    }


    /**
     * Levels "1" to "5" select the village, term, building, unit and level maps in that order;
     * "6", an unknown value or an empty string give null, so a level "6" adapter has no map.
     */
    private Map<HouseInfo, List<HouseInfo>> getDataMap(String orgType) {
        if (TextUtils.isEmpty(orgType))
            return null;

        int levelIndex = -1;
        switch (orgType) {
            case "1":
                levelIndex = 0;
                break;
            case "2":
                levelIndex = 1;
                break;
            case "3":
                levelIndex = 2;
                break;
            case "4":
                levelIndex = 3;
                break;
            case "5":
                levelIndex = 4;
                break;
            case "6":
                levelIndex = 5;
                break;
        }
        switch (levelIndex) {
            case 0:
                return villageData;
            case 1:
                return termData;
            case 2:
                return buildingData;
            case 3:
                return unitData;
            case 4:
                return levelData;
        }
        return null;
    }


    /**
     * Returns the pager to the first page, redraws it and resets that tab's title to the level
     * name held by page 0's adapter.
     */
    public void clearInput() {
        if (pageViewList == null)
            return;
        vp.getAdapter().notifyDataSetChanged();
        vp.setCurrentItem(0);
        RecyclerView rv = (RecyclerView) pageViewList.get(0).findViewById(R.id.housenumer_input_rv);
        HouseNumberAdapter adapter = (HouseNumberAdapter) rv.getAdapter();
        // Page 0 has no adapter until the root has been drawn.
        if (adapter != null) {
            String orgType = adapter.orgType;
            if (orgType != null) {
                rv.getAdapter().notifyDataSetChanged();
                setTabTitle(HouseInfo.getOrgName(orgType), orgType);
            }
        }
    }

    /**
     * Serves the views from the shared list; instantiateItem attaches the stored view itself, so a
     * page keeps its list and adapter while it is off screen.
     */
    private class MyPagerAdapter extends PagerAdapter {
        List<View> viewList;

        public MyPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the title tag that setTabTitle stored, or null for a page it has not titled
            // yet.
            return (String) viewList.get(position).getTag(R.id.input_number);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }


}
