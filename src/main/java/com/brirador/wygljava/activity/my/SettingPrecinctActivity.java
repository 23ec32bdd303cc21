/*
 * Lets the user pick a property from a hierarchy that is loaded from the server one level at a
 * time. Each level is a grid page in a non-swipeable pager, and a breadcrumb bar tracks the path.
 * Every response appends one entry to four parallel lists (views, grids, raw items, filtered
 * items) indexed by currentPageIndex. Drilling down calls runRunnableGetPrecinct, onHttpSuccess
 * and bindViewPager in turn, and going back calls onPagerBack and removeStalePages. Depending on
 * the intent flags, one tap selects a precinct (choose, then the default-precinct request, then a
 * result). Otherwise taps drill down, and a long press enters single or multi choice, which
 * returns comma-joined IDs and names. Choices can be persisted through LocalStoreSingleton, and
 * the search box filters the current page by ResName.
 */
package com.brirador.wygljava.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.my.BProjectInfo;
import com.brirador.wygljava.agent.data.bean.remind.B_Precinct;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.UnScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingPrecinctActivity extends BaseActionBarActivity {
    /**
     * Intent extra key. When true, and isPackageHengDa returns false, every loaded page gets an
     * extra synthetic "other" entry.
     */
    public static final String EXTRA_REPORT_OR_REPAIR = "extra_report_or_repair";
    /**
     * ResName and HouseName of the synthetic entry added in onHttpSuccess; its other fields keep
     * BProjectInfo's defaults.
     */
    public static final String QT_OTHER = "QT_其他";
    /**
     * Result code for every successful selection; the cancel paths use RESULT_CANCELED instead.
     */
    private static final int RESULTCODE = 1;

    /**
     * Breadcrumb label for the next page. onItemClick_GotoChild sets it before the asynchronous
     * response arrives, and bindPrecintNavigationBar reads it when that response builds the new
     * page.
     */
    private String ClassName = "";
    private boolean isComeFromCheck = false;
    private boolean isComeFromService = false;
    private boolean isSavePrecinct = true;
    private boolean isSelectPrecinctDetail = false;//是否可以钻入子一级节点
    private boolean isSingleChoice = true;//钻入下一级后的选择方式，单选或多选
    private boolean isCanClearPrecinct = false;//是否可以清空房产
    private boolean isGetJustPrecinct = false;//仅获取小区
    private boolean isMustChoose = false;//是否必须选择房产
    private boolean isAutoChooseWhenSinglePrecinct = false;//是否在唯一房产时，直接选中
    private boolean isReportOrRepairt = false;
    private boolean isExistDefaultPrecinct = false;
    /**
     * Right title-button texts: index 0 clears when not drilling down, 1 enters selection mode, 2
     * leaves it.
     */
    private String[] titleBarRightStr = new String[]{"清除","选择","取消"};
    private UnScrollViewPager viewPager;
    private HorizontalScrollView navigationScroll;
    /**
     * One breadcrumb TextView per loaded page, in page order; after each bind or back step its
     * size is currentPageIndex + 1.
     */
    private List<TextView> lstStructure = new ArrayList<>();
    private EditText search_content;
    private TextView search_cancel;
    private RelativeLayout rllChoice;
    private TextView txvChoice;
    private TextView txvAll;
    private TextView txvOK;
    private TextView structure0;
    private LinearLayout structure_lay;

    /**
     * viewList, gridViewList, srcDataList and tempDataList are parallel stacks with one entry per
     * page. srcDataList keeps the unfiltered items, and tempDataList is the list each page's
     * adapter renders, filtered in place by the search box.
     */
    List<View> viewList;
    PrecinctPagerAdapter pagerAdapter;
    List<GridView> gridViewList;
    /**
     * Index of the page on display; -1 until the first response has been bound.
     */
    int currentPageIndex;
    List<List<BProjectInfo>> srcDataList;
    List<List<BProjectInfo>> tempDataList;
    LayoutInflater inflater;

    /**
     * -1 means no SubDBConfigID has been recorded yet in this drill-down. It is filled from a
     * ResKind 1 node or from the first chosen item, and is later stored as the SubDBConfigID.
     */
    private int CachePrecinctID = -1;
    private int CacheSubDBConfigID;
    private String CachePrecinctName;
    /**
     * Set by choose or when drilling through a ResKind 1 node. It is sent in the default-precinct
     * request and returned in the result.
     */
    private int PrecinctID;
    private String PrecinctName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWindowAlpha(true);
		setContentView(R.layout.a_my_setting_preinct);
		
        // initView must run first, because initData calls setTitleBarRight, which touches
        // mTitleBar and rllChoice.
        initView();
		initData();
	}

	private void initView() {
		mTitleBar = (HomeTitleBar) findViewById(R.id.my_setting_precinct_title);
		mTitleBar.setCenterTitle("选择房产");
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        viewPager = findViewById(R.id.viewPager);
        search_content = findViewById(R.id.search_content);
        search_cancel = findViewById(R.id.search_cancel);
        rllChoice= findViewById(R.id.rllChoice);
        txvChoice= findViewById(R.id.txvChoice);
        txvAll= findViewById(R.id.txvAll);
        txvOK= findViewById(R.id.txvOK);
        structure0= findViewById(R.id.structure0);
        structure_lay= findViewById(R.id.structure_lay);
        navigationScroll = findViewById(R.id.navigationScroll);
	}

	private void initData() {
        Intent intent = getIntent();
        //处理参数
        isSavePrecinct = intent.getBooleanExtra("isSavePrecinct", true);
        isComeFromCheck = intent.getBooleanExtra("isComeFromCheck", false);
        isComeFromService = intent.getBooleanExtra("isComeFromService", false);
        isSelectPrecinctDetail = intent.getBooleanExtra("isSelectPrecinctDetail", false);
        isSingleChoice = intent.getBooleanExtra("isSingleChoice", true);
        isCanClearPrecinct = intent.getBooleanExtra("isCanClearPrecinct", false);
        isGetJustPrecinct = intent.getBooleanExtra("isGetJustPrecinct", false);
        isMustChoose = intent.getBooleanExtra("isMustChoose", false);
        isAutoChooseWhenSinglePrecinct = intent.getBooleanExtra("isAutoChooseWhenSinglePrecinct", false);
        isReportOrRepairt = intent.getBooleanExtra(EXTRA_REPORT_OR_REPAIR, false);
        isExistDefaultPrecinct = intent.getBooleanExtra("isExistDefaultPrecinct", false);

        // With isSelectMode false, currentPageIndex is not consulted, so this call is fine before
        // the index is set to -1.
        setTitleBarRight(false);
        // Starts at -1 so the first bindViewPager increment lands on page 0.
        currentPageIndex = -1;
        inflater = getLayoutInflater();
        viewList = new ArrayList<>();
        gridViewList = new ArrayList<>();
        srcDataList = new ArrayList<>();
        tempDataList = new ArrayList<>();
        pagerAdapter=new PrecinctPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);

        // With a default precinct flagged, loading starts from the stored precinct's children.
        // ParentID 0 makes the request filter by the logged-in operator instead.
        if (!isExistDefaultPrecinct)
            runRunnableGetPrecinct(0);
        else
            runRunnableGetPrecinct(LocalStoreSingleton.getInstance().getPrecinctID());

    }

    /**
     * Sets the right title button, and whether the choice bar is shown, for the current mode. In
     * drill-down mode it switches between "select" and "cancel". Otherwise it offers "clear" only
     * when isCanClearPrecinct is set.
     */
    private void setTitleBarRight(boolean isSelectMode)
    {
        if (isSelectPrecinctDetail)
        {//长按item进入选择模式
            // Selection mode is shown only once a page exists; "select all" appears only for multi
            // choice.
            if ((currentPageIndex>=0)&&isSelectMode)
            {
                mTitleBar.setRightBtnTextXZ( titleBarRightStr[2]);
                txvAll.setVisibility(isSingleChoice?View.GONE:View.VISIBLE);
                rllChoice.setVisibility(View.VISIBLE);
            }
            else
            {
                mTitleBar.setRightBtnTextXZ( titleBarRightStr[1]);
                rllChoice.setVisibility(View.GONE);
                // Resets the count text to its empty form when leaving selection mode.
                setChoiceCount(null);
            }
            // When a default precinct exists, the button's visibility is not changed here.
            if (!isExistDefaultPrecinct)
                mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);

        }
        else {
            mTitleBar.setRightBtnTextXZ( titleBarRightStr[0]);
            mTitleBar.setRightBtnVisibleXZ(isCanClearPrecinct ? View.VISIBLE : View.GONE);
            rllChoice.setVisibility(View.GONE);
        }
    }

    /**
     * Single choice shows the first item's ResName; multi choice shows a count. For example, three
     * picked items show "已选择：3个". In single choice, a non-null list must hold at least one item.
     */
    private void setChoiceCount(List<BProjectInfo> lstChoice)
    {
        if (lstChoice==null)
            txvChoice.setText("已选择："+(isSingleChoice?"":"0个"));
        else
            txvChoice.setText("已选择："+(isSingleChoice?lstChoice.get(0).ResName:lstChoice.size()+"个"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {

            @Override
            public void onAction() {
                // In drill-down mode the button toggles selection mode on the current page; null
                // means no item click is simulated. Otherwise it clears the stored precinct (when
                // saving is on) and returns ID 0 with an empty name.
                if (isSelectPrecinctDetail)
                {
                    if (currentPageIndex<0)
                        return;
                    ((PrecinctAdapter) gridViewList.get(currentPageIndex).getAdapter()).setOnItemClickMode(null);
                }
                else
                {
                    if (isSavePrecinct) {
                        LocalStoreSingleton.getInstance().updatePrecinctID(0, "");// 房产
                        LocalStoreSingleton.getInstance().storeSubDBConfigID(0);
                    }
                    doSelect(0, "");
                }
            }
        });
        mTitleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {
            @Override
            public void onAction() {
            	onBack();
            }
        });
        search_content.addTextChangedListener(textWatcher);
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_content.setText("");
                PublicFunction.closeKeyBoard(SettingPrecinctActivity.this);
            }
        });
        txvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PrecinctAdapter) gridViewList.get(currentPageIndex).getAdapter()).selectAll();
            }
        });
        txvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the chosen items in selection order into three comma-separated strings.
                // For example, IDs 12 and 15 give "12,15", and names follow the same order.
                List<BProjectInfo> lstChoice = ((PrecinctAdapter) gridViewList.get(currentPageIndex).getAdapter()).getLstChoice();
                if (lstChoice.isEmpty())
                {
                    toastShow("当前没有选中项！",Toast.LENGTH_SHORT);
                    return;
                }
                String ResIDs="",ResNames="",ResNamesDetail="";
                for (BProjectInfo bpi:lstChoice)
                {
                    if (ResIDs.isEmpty()) {
                        ResIDs+=bpi.ID;
                        ResNames+=bpi.ResName;
                        ResNamesDetail+=bpi.HouseName;
                    }
                    else {
                        ResIDs+=","+bpi.ID;
                        ResNames+=","+bpi.ResName;
                        ResNamesDetail+=","+bpi.HouseName;
                    }
                }
                // Falls back to the first chosen item when no ResKind 1 node was passed through
                // while drilling down.
                if (CachePrecinctID==-1) {//尚未记录小区时，取第一个选中项
                    PrecinctID = lstChoice.get(0).ID;
                    PrecinctName = lstChoice.get(0).HouseName;
                    CachePrecinctID = lstChoice.get(0).SubDBConfigID;
                }
                if (isSavePrecinct) {
                    LocalStoreSingleton.getInstance().updateResPrecinctIDs(ResIDs, ResNames, ResNamesDetail);
                    // 是否保存房产
                    if (PrecinctID != LocalStoreSingleton.getInstance().getPrecinctID()) {
                        LocalStoreSingleton.getInstance().updatePrecinctID(PrecinctID, PrecinctName);// 房产
                        LocalStoreSingleton.getInstance().storeSubDBConfigID(CachePrecinctID);
                    }
                }
                if (isComeFromService) // 如果是服务，则直接把选择的房产添加至该服务点
                    LocalStoreSingleton.getInstance().updatePrecinctForServices(PrecinctID, PrecinctName, CachePrecinctID);
                // Returns the multi-field result; no server call is made on this path.
                doSelect(ResIDs,ResNames,ResNamesDetail);
            }
        });
        structure0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the first breadcrumb leaves the screen with RESULT_CANCELED.
                dialogDismiss();
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    /**
     * 根据ParentID获取房产信息
     */
    private void runRunnableGetPrecinct(int ParentID) {
        // Builds the Remark filter clause. A positive ParentID lists that node's children;
        // otherwise the list is restricted to the current user's operator code. isGetJustPrecinct
        // is sent as 1 or 0. The response comes back through onHttpSuccess or onHttpFailure.
        String Remark;
        if (ParentID > 0)
            Remark = "and A.ParentID=" + ParentID;
        else
            Remark = "and b.OperatorCode='" + LocalStoreSingleton.getInstance().getUserId()+"'";

        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean<>();
        BProjectInfo bPrecinct = new BProjectInfo();
        baseRequestBean.t = bPrecinct;
        baseRequestBean.Data = bPrecinct.getReqData("", 0, 9999, Remark, isGetJustPrecinct?1:0, isComeFromCheck,isComeFromService);

        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * 设置默认房产
     */
    private void runRunnableSetDefaultPrecinct() {

        // Sends PrecinctID as a string; success is handled by the 9907 branch of onHttpSuccess,
        // which then returns the result.
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean<>();
        B_Precinct bPrecinct = new B_Precinct();
        baseRequestBean.t = bPrecinct;
        baseRequestBean.Data = bPrecinct.setDefautlPrecinctReqData(PrecinctID +"");

        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String ServiceCode) {

        super.onHttpSuccess(baseResponseData, ServiceCode);
        // Both list service codes are handled alike. Code 52 records are first remapped so their
        // Precinct fields fill ID, HouseName and ResName, which lets the adapter and choose treat
        // every record the same way.
        if (ServiceCode.equals("2011") || ServiceCode.equals("52")) {// 小区信息获取成功

            List<BProjectInfo> listData =baseResponseData.records;
            // A null records list becomes an empty page rather than skipping the page.
            if (listData==null)
                listData=new ArrayList<>();
            if(ServiceCode.equals("52")) {
                for (BProjectInfo bp:listData)
                {
                    bp.ID=bp.PrecinctID;
                    bp.HouseName=bp.PrecinctName;
                    bp.ResName=bp.PrecinctName;
                }
            }

            List<BProjectInfo> objects = new ArrayList<BProjectInfo>();// 原始数据
            List<BProjectInfo> tempObjects = new ArrayList<BProjectInfo>();
            objects.addAll(listData);
            tempObjects.addAll(listData);
            // Drops pages beyond currentPageIndex so the new entries land at currentPageIndex + 1,
            // the index bindViewPager moves to. For example, if the user went back from page 2 to
            // page 0 and the delayed trim has not run yet, pages 1–2 are removed here and the new
            // page becomes page 1.
            removeStalePages();
            srcDataList.add(objects);
            tempDataList.add(tempObjects);
            // The synthetic entry is added after listData was copied, so the auto-choose size
            // check below counts only server records.
            if (isReportOrRepairt && !GlobalApplication.getInstance().isPackageHengDa(this)){//添加 其他
                BProjectInfo info = new BProjectInfo();
                info.ResName = QT_OTHER;
                info.HouseName = QT_OTHER;
                objects.add(info);
                tempObjects.add(info);
            }

            bindViewPager();
            // Auto-selection happens only when the server returned exactly one record.
            if ((isAutoChooseWhenSinglePrecinct)&&(listData.size()==1))
            {
                choose(listData.get(0));
            }
            else
                setWindowAlpha(false);
        }
        if (ServiceCode.equals("9907")) {// 设置默认房产成功

            // The default precinct was accepted, so the single-precinct result is returned and the
            // screen closes.
            doSelect(PrecinctID,PrecinctName);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData baseResponseData, String ServiceCode) {
        super.onHttpFailure(baseResponseData, ServiceCode);
        // On a failed list request no page is added, and currentPageIndex stays where it was.
        if (ServiceCode.equals("2011")||ServiceCode.equals("52"))// 小区信息获取失败
            setWindowAlpha(false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.basic_scale_center_out);
    }
    /**
     * Filters the current page as the query changes. The quoted pattern matches ResName as a
     * literal substring, so an empty query keeps every item. tempDataList is refilled in place,
     * which the adapter sees because it holds that same list.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (currentPageIndex<0)
                return;
            // Pattern.quote keeps characters such as "." or "(" in the query from acting as regex
            // syntax.
            Pattern pattern = Pattern.compile(".*" + Pattern.quote(s.toString()) + ".*");
            tempDataList.get(currentPageIndex).clear();
            for (int i = 0; i < srcDataList.get(currentPageIndex).size(); i++) {
                Matcher matcher = pattern.matcher(srcDataList.get(currentPageIndex).get(i).ResName);
                if (matcher.find())
                    tempDataList.get(currentPageIndex).add( srcDataList.get(currentPageIndex).get(i));
            }
            ((PrecinctAdapter) gridViewList.get(currentPageIndex).getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Shares viewList with the activity, so pages added or removed there appear after
     * notifyDataSetChanged.
     */
    public class PrecinctPagerAdapter extends PagerAdapter {

        private List<View> mListViews;

        public PrecinctPagerAdapter(List<View> mListViews ) {
            this.mListViews = mListViews;// 构造方法，参数是我们的页卡
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)// 这个方法用来销毁一个页卡
        {
            container.removeView((View) object);// 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) // 这个方法用来实例化一个页卡
        {
            // The view is inserted at child position 0; the ViewPager places it by its own
            // position records.
            container.addView(mListViews.get(position), 0);// 添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {// 数据改变时重建所有页卡
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so trimmed pages
            // disappear from the pager.
            return POSITION_NONE;
        }

    }

    /**
     * Creates the page for the data onHttpSuccess just appended. The order matters: view and grid
     * are added first, then the pager is notified, then the index is incremented and moved to. The
     * adapter is built last on tempDataList at the new index, which must line up with the data
     * lists.
     */
    private void bindViewPager(){
        View vi=inflater.inflate(R.layout.basic_viewpager_set_precint,null);
        viewList.add(vi);// 添加页卡
        GridView gridView=(GridView)vi.findViewById(R.id.gridView);
        gridViewList.add(gridView);
        pagerAdapter.notifyDataSetChanged();// 数据改变通知
        currentPageIndex++;//从-1增加
        viewPager.setCurrentItem(currentPageIndex);
        PrecinctAdapter precinctAdapter = new PrecinctAdapter(SettingPrecinctActivity.this, tempDataList.get(currentPageIndex),
                isSavePrecinct, isSelectPrecinctDetail, isSingleChoice);
        gridViewList.get(currentPageIndex).setAdapter( precinctAdapter);// 适配数据
        // Clears any query from the previous page so the new page starts unfiltered.
        search_content.setText("");// 重置

        bindPrecintNavigationBar();// 绑定项目结构
    }
    /**
     * Adds one breadcrumb for the new page. The first is labelled "房产项目"; later ones show
     * ClassName with an arrow. The previous crumb turns MainColor and the newest stays grey. The
     * bar is hidden while only one crumb exists.
     */
    private void bindPrecintNavigationBar(){// 绑定项目结构
        TextView structureX = new TextView(this);
        lstStructure.add(structureX);
        navigationScroll.setVisibility(lstStructure.size()==1?View.GONE:View.VISIBLE);
        if (lstStructure.size()>=2)
            lstStructure.get(lstStructure.size()-2).setTextColor(getResources().getColor(R.color.MainColor));

        structureX.setTextColor(Color.parseColor("#888888"));
        structureX.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);// 字号16sp
        structureX.setGravity(Gravity.CENTER_VERTICAL);// 设置文本垂直居中
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);// 布局大小
        if (lstStructure.size()==1) {
            structureX.setText("房产项目");
            params.setMargins(Utils.dp2px(this, 10), 0, Utils.dp2px(this, 10), 0);
        }
        else {
            structureX.setText(ClassName);
            structureX.setCompoundDrawablesWithIntrinsicBounds(R.drawable.equip_arrow, 0, 0, 0);// 左侧添加箭头
            params.setMargins(0, 0, Utils.dp2px(this, 10), 0);
        }
        structureX.setCompoundDrawablePadding(Utils.dp2px(this, 10));// 控制箭头和文字的距离
        structureX.setLayoutParams(params);
        // The tag holds the crumb's own index. On a tap, size − tag − 1 pages are popped: with 4
        // crumbs, tapping tag 1 calls onPagerBack twice, leaving 2 crumbs.
        structureX.setTag(lstStructure.size()-1);// tag表示在structure中的位置
        structureX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer) structureX.getTag();
                int t = lstStructure.size() - tag-1;
                for (int i = 0; i < t; i++) {
                    onPagerBack();
                }
            }
        });
        structure_lay.addView(structureX);
        // The scroll is posted with a delay so it runs after the new crumb has been laid out,
        // keeping the newest crumb visible.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigationScroll.fullScroll(View.FOCUS_RIGHT);
            }
        }, 200);
    }

    /**
     * Records the tapped precinct and, when saving, stores its ID, name, SubDBConfigID and city.
     * The resource list is rewritten only if the name is not already among the stored names. The
     * result is returned only after the default-precinct request succeeds.
     */
    private void choose(BProjectInfo projectInfo )
    {
        PrecinctID = projectInfo.ID;// 房产ID
        PrecinctName = projectInfo.HouseName;// 房产名称
        if (isSavePrecinct) {
            LocalStoreSingleton.getInstance().updatePrecinctID(PrecinctID, PrecinctName);// 房产
            LocalStoreSingleton.getInstance().storeSubDBConfigID(projectInfo.SubDBConfigID);
            LocalStoreSingleton.getInstance().storeCityName(projectInfo.CityName);
            if (!LocalStoreSingleton.getInstance().getResPrecinctNames().contains(PrecinctName))
                LocalStoreSingleton.getInstance().updateResPrecinctIDs(PrecinctID+"",projectInfo.ResName, PrecinctName);
        }
        if (isComeFromService) // 如果是服务，则直接把选择的房产添加至该服务点
            LocalStoreSingleton.getInstance().updatePrecinctForServices(PrecinctID, PrecinctName, projectInfo.SubDBConfigID);
        runRunnableSetDefaultPrecinct();// 设置默认房产
    }
    /**
     * Single-precinct result (PrecinctID, PrecinctName); also used with 0 and "" to signal a
     * cleared precinct.
     */
    private void doSelect(int PrecinctID,String PrecinctName)
    {
        dialogDismiss();
        Intent intent = new Intent();
        intent.putExtra("PrecinctID", PrecinctID);
        intent.putExtra("PrecinctName", PrecinctName);
        setResult(RESULTCODE, intent);
        finish();
    }
    /**
     * Multi-field result built from comma-joined strings; the caller keeps the three strings in
     * matching order.
     */
    private void doSelect(String ResIDs,String ResNames,String ResNamesDetail)
    {
        dialogDismiss();
        Intent intent = new Intent();
        intent.putExtra("ResIDs", ResIDs);
        intent.putExtra("ResNames", ResNames);
        intent.putExtra("ResNamesDetail", ResNamesDetail);
        setResult(RESULTCODE, intent);
        finish();
    }
    /**
     * Goes back one page. Any selection mode is left first so the title bar and choice bar reset.
     * Falling below page 0 cancels the screen. Otherwise the pager moves back, and the pages
     * beyond it are trimmed 500 ms later.
     */
    private void onPagerBack(){
        if (isSelectPrecinctDetail) {
            PrecinctAdapter pa = (PrecinctAdapter) (gridViewList.get(currentPageIndex).getAdapter());
            if (pa.getIsSelectMode())
                ((PrecinctAdapter) (gridViewList.get(currentPageIndex).getAdapter())).setOnItemClickMode(null);
        }
        currentPageIndex--;
        if (currentPageIndex < 0) {
            setResult(RESULT_CANCELED);
            finish();// 完成且退出页面
            return;
        } else {
            viewPager.setCurrentItem(currentPageIndex );
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If a new response arrives before this runs, onHttpSuccess has already
                    // trimmed, and this pass then removes nothing beyond the new page.
                    removeStalePages();
                }
            }, 500);

            search_content.setText("");
            // Pops the last breadcrumb and greys the new last one, keeping the crumb count equal
            // to currentPageIndex + 1.
            structure_lay.removeView(lstStructure.get(lstStructure.size()-1));
            lstStructure.remove(lstStructure.size()-1);
            if (!lstStructure.isEmpty())
                lstStructure.get(lstStructure.size()-1).setTextColor(Color.parseColor("#888888"));
            navigationScroll.setVisibility(lstStructure.size()==1?View.GONE:View.VISIBLE);
        }

    }

    /**
     * Keeps only the first currentPageIndex + 1 entries of all four parallel lists, removing from
     * the end, and always notifies the pager.
     */
    private void removeStalePages() {
        while (viewList.size() > currentPageIndex + 1) {
            gridViewList.remove(gridViewList.size() - 1);
            viewList.remove(viewList.size() - 1);
            srcDataList.remove(srcDataList.size() - 1);
            tempDataList.remove(tempDataList.size() - 1);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // When a choice is mandatory, leaving asks for confirmation. Confirming logs out, calls
        // GlobalApplication's finish and opens the login screen; cancelling keeps this screen
        // open.
        if (isMustChoose) {// 必须选择房产时，退出需确认并注销登录
            showConfirmDialog("提醒", "未选择房产项目，将会退出登录", "确定", "取消", false,
                    new BaseActionBarActivity.OnDialogListener() {
                @Override
                public void confirm() {
                    BaseActivity.logout(false, mHttpTask);
                    GlobalApplication.getInstance().finish();
                    startActivity(new Intent(SettingPrecinctActivity.this, LoginActivity.class));
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void setWindowAlpha(boolean isAlpha) {
    }

    /**
     * 房产列表的适配器
     */
    public class PrecinctAdapter extends ArrayAdapter<BProjectInfo> {

        /**
         * Click modes. An adapter starts in GOTO_CHILD or SELECT_PRECINT depending on
         * isSelectPrecinctDetail. A long press switches it to SINGLE_CHOICE or MULTI_CHOICE, and
         * cancelling switches it back. Each page has its own adapter, so mode and choices are per
         * page.
         */
        private final int SELECT_PRECINT =1;//选择小区，获取SubDBConfigID等
        private final int GOTO_CHILD=2;//钻入下一级，这时候未选择楼栋
        private final int SINGLE_CHOICE=3;//单选
        private final int MULTI_CHOICE=4;//多选，点item表示选中，再获取选中的节点
        private int ITEM_CLICK_MODE;//item的点击模式：选择、钻入下级、单选、多选
        private boolean isSelectPrecinctDetail,isSingleChoice,isSavePrecinct;
        /**
         * Chosen items for this page; emptied whenever selection mode is left.
         */
        private List<BProjectInfo> lstChoice  = new ArrayList<>();//保存选中的项目
        private LayoutInflater INFLATER;
        private List<BProjectInfo> list;
        /**
         * The ViewHolder is stored under the layout ID as the tag key. The checkbox shows only in
         * the choice modes and is not clickable, so taps reach rllItem. Listeners are re-set on
         * every call to capture the item now at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final BProjectInfo t =getItem(position);
            ViewHolder holder;
            if(convertView == null){
                convertView = INFLATER.inflate(R.layout.basic_grid_item_my_precinct, parent,false);
                holder = new ViewHolder();
                convertView.setTag(R.layout.basic_grid_item_my_precinct, holder);
                holder.projectTxt=(TextView) convertView.findViewById(R.id.projectTxt);
                holder.rllItem = (RelativeLayout) convertView.findViewById(R.id.rllItem);
                holder.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox);
            }else{
                holder=(ViewHolder) convertView.getTag(R.layout.basic_grid_item_my_precinct);
            }
            holder.projectTxt.setText(t.ResName);
            holder.checkBox.setVisibility((ITEM_CLICK_MODE ==SELECT_PRECINT||
                    ITEM_CLICK_MODE ==GOTO_CHILD) ?View.GONE:View.VISIBLE);
            holder.checkBox.setChecked(lstChoice.contains(t));
            holder.checkBox.setClickable(false);

            holder.rllItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (ITEM_CLICK_MODE){
                        case SELECT_PRECINT:
                            onItemClick_SelectPrecint(t);
                            break;
                        case SINGLE_CHOICE:
                            onItemClick_SingleChoice(t);
                            break;
                        case MULTI_CHOICE: onItemClick_MultiChoice(t); break;
                        case GOTO_CHILD:
                            onItemClick_GotoChild(t);
                            break;
                    }
                }
            });

            holder.rllItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press only works in drill-down mode. Passing the pressed view makes
                    // setOnItemClickMode click it after switching, so the pressed item is chosen
                    // at once.
                    if (isSelectPrecinctDetail)
                        setOnItemClickMode(v);
                    return true;
                }
            });
            return convertView;
        }

        /**
         * Toggles selection mode and redraws. Entering a choice mode shows the cancel button and
         * the choice bar; leaving clears the choices and restores the click mode the adapter
         * started with.
         */
        public void setOnItemClickMode(View v){
            if (!getIsSelectMode())
            {
                ITEM_CLICK_MODE = isSingleChoice?SINGLE_CHOICE:MULTI_CHOICE;
                if (v!=null)
                    v.performClick();
                setTitleBarRight(true);
            }
            else
            {
                ITEM_CLICK_MODE = isSelectPrecinctDetail?GOTO_CHILD:SELECT_PRECINT;
                lstChoice.clear();
                setTitleBarRight(false);
            }

            notifyDataSetChanged();
        }
        public boolean getIsSelectMode()
        {
            return ((ITEM_CLICK_MODE==MULTI_CHOICE)||(ITEM_CLICK_MODE==SINGLE_CHOICE));
        }

        private class ViewHolder {
            public TextView projectTxt;
            public RelativeLayout rllItem;
            public CheckBox checkBox;
        }

        public PrecinctAdapter(Context context, List<BProjectInfo> list, boolean isSavePrecinct, boolean isSelectPrecinctDetail,
                               boolean isSingleChoice) {
            super(context, 0, list);
            INFLATER = LayoutInflater.from(context);
            this.list=list;
            this.isSavePrecinct = isSavePrecinct;
            this.isSelectPrecinctDetail = isSelectPrecinctDetail;
            this.isSingleChoice = isSingleChoice;
            ITEM_CLICK_MODE = isSelectPrecinctDetail?GOTO_CHILD:SELECT_PRECINT;
        }

        private void onItemClick_SelectPrecint(BProjectInfo project) {//点击小区，直接选中
            choose(project);
        }
        /**
         * A ResKind 1 node records the precinct ID, name and SubDBConfigID. Any ResKind below 5
         * requests its children and sets the next breadcrumb's label. On the first page, non-1
         * nodes use HouseName and all others use ResName. A ResKind 5 node returns directly only
         * when a default precinct exists; otherwise the tap does nothing.
         */
        private void onItemClick_GotoChild(BProjectInfo project) {
            if (project.ResKind==1) {
                PrecinctID = project.ID;// 房产ID
                PrecinctName = project.HouseName;// 房产名称
                CachePrecinctID = project.SubDBConfigID;
            }
            if (project.ResKind<5) {
                runRunnableGetPrecinct(project.ID);
                if ((currentPageIndex==0)&&(project.ResKind!=1))
                    ClassName = project.HouseName;
                else
                    ClassName = project.ResName;
            }
            if ((project.ResKind ==5)&&isExistDefaultPrecinct)
                doSelect(project.ID+"",project.ResName,project.HouseName);
        }

        /**
         * Single choice replaces any earlier pick, so the list always holds one item.
         */
        private void onItemClick_SingleChoice(BProjectInfo project) {
            lstChoice.clear();
            lstChoice.add(project);
            this.notifyDataSetChanged();
            setChoiceCount(lstChoice);
        }

        /**
         * Tapping again removes the item; membership is decided by BProjectInfo's equals.
         */
        private void onItemClick_MultiChoice(BProjectInfo project) {
            if (lstChoice.contains(project))
                lstChoice.remove(project);
            else
                lstChoice.add(project);
            this.notifyDataSetChanged();
            setChoiceCount(lstChoice);
        }

        /**
         * Selects every item on the page's current list, which is the search-filtered list and
         * includes the synthetic entry if one was added.
         */
        public void selectAll() {
            lstChoice.clear();
            lstChoice.addAll(list);
            this.notifyDataSetChanged();
            setChoiceCount(lstChoice);
        }

        /**
         * Returns the adapter's own list; the OK handler reads it without copying.
         */
        public List<BProjectInfo> getLstChoice() {
            return lstChoice;
        }

    }

}
