/*
 * Shows a paged, pull-to-refresh list of received documents (OADocE) that can be filtered by a
 * range filter (queryFlag), a class tab (ClassTypeID) and a search keyword. runRunnable builds a
 * request from the current state (keyword, pageSize, currentPage, queryFlag, ClassTypeID) and
 * sends it through mHttpTask. onHttpSuccess then branches on the response type. A "2530" response
 * appends a page to lstDoc, and a "2542" response marks every document read. lstDoc is the same
 * list instance DocAdapter displays, so every change ends with bindData or a notifyDataSetChanged
 * call. refreshData clears the list and restarts at page 1, while pull-up only requests the next
 * page.
 */
package com.brirador.wygljava.activity.matter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.matter.BMatterDoc;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.matter.OADocE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.views.basic_views.PopFilterView.FiltrateBean;
import com.brirador.wygljava.views.basic_views.PopFilterView.FlowPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatterDoc extends BaseActivity {
    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;
    private EditText search_content;

    private LinearLayout lnlNoDoc;
    private LinearLayout lnlUnRead;
    private TextView txvUnRead;
    private Button btnUnRead;
    private PullToRefreshListView lsvDoc;
    private DocAdapter docAdapter;

    /**
     * Request code used when opening a document under the unread filter; onActivityResult
     * refreshes the list when that screen returns.
     */
    private final int UNREAD_DETAIL = 10;//收文详情页

    private ReturnCodeE rc = new ReturnCodeE();

    private List<OADocE> lstDoc = new ArrayList<OADocE>();

    /**
     * Paging state: currentPage is the next page to fetch, advanced only after a non-empty page
     * arrives and reset to startPage by refreshData.
     */
    private int pageSize;
    private int queryFlag;
    private String keyWord;
    private int currentPage;
    private int startPage = 1;
    /**
     * In getFilter, index 0 is labelled recent, index 1 unread and index 2 all; initData starts
     * with the index 1 value (0).
     */
    private int[] queryFlagArr = {2, 0, 1};//2 最近 ，0 未读 ， 1 全部
    /**
     * Taken from the server's list response and decremented locally each time an unread document
     * is opened.
     */
    private int UnReadCount;

    /**
     * Stays true until the first bindData call; it gates the empty-unread fallback and the
     * single-document auto-open in onHttpSuccess.
     */
    private boolean isFirstLoad = true;
    private FlowPopWindow flowPopWindow;
    private List<FiltrateBean> lstFilter;
    /**
     * Set by the tab listener: tab 0 gives 0, tab 1 gives -1, tab 2 gives -2; it is sent with
     * every list request.
     */
    private int ClassTypeID = 0;//0全部 ， -1 公司  -2 一级部门 N 二级部门 ...n

    private TabLayout tl_tab;
    /**
     * Five tabs are created, but the last two have empty titles, are made unclickable, and fall to
     * the listener's default branch.
     */
    private String[] mTitles = {"全部", "集团", "一级单位", "", ""};

    private LinearLayout ll_type;
    private RelativeLayout rl_title_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_matter_doc);
        initView();
        initData();
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        search_content = (EditText) findViewById(R.id.search_content);
        lsvDoc = (PullToRefreshListView) findViewById(R.id.lsvDoc);
        lnlNoDoc = (LinearLayout) findViewById(R.id.lnlNoDoc);
        lnlUnRead = (LinearLayout) findViewById(R.id.lnlUnRead);
        txvUnRead = (TextView) findViewById(R.id.txvUnRead);
        btnUnRead = (Button) findViewById(R.id.btnUnRead);
        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        rl_title_right = (RelativeLayout) findViewById(R.id.rl_title_right);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);

        if (GlobalApplication.getInstance().isPackageMD(this)) {
            txvTopTitle.setText("公司公文");
        } else {
            txvTopTitle.setText("我的收文");
        }
        txvTopTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // BOTH enables pull-down and pull-up; the listeners registered in onResume map them to
        // refreshData and runRunnable.
        lsvDoc.setMode(PullToRefreshBase.Mode.BOTH);
        lsvDoc.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        lsvDoc.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");

    }

    private void initData() {
        // When opened from a notification, the push counter at index BusinessKind is reset,
        // defaulting to index 0 if the extra holds no int.
        if(getIntent().hasExtra("BusinessKind")){//点击通知进来
            int BusinessKind = getIntent().getIntExtra("BusinessKind", 0);
            BriradorNotify.MsgPushCount[BusinessKind] = 0;
        }

        GlobalApplication.getInstance().isPackageLvCheng(this);
        lstDoc.clear();
        // The adapter is given the lstDoc instance itself, so lstDoc must only be cleared or added
        // to, never reassigned, or the list view stops tracking it.
        docAdapter = new DocAdapter(this, lstDoc);
        lsvDoc.setAdapter(docAdapter);

        pageSize = 10;
        currentPage = startPage;
        queryFlag = queryFlagArr[1];

        for (int i = 0; i < mTitles.length; i++) {
            tl_tab.addTab(tl_tab.newTab().setText(mTitles[i]));
        }
        // 后两个空白标签不可点击
        LinearLayout linearLayout = (LinearLayout) tl_tab.getChildAt(0);
        linearLayout.getChildAt(3).setClickable(false);
        linearLayout.getChildAt(4).setClickable(false);

        initPopView();
        // First request: page 1, unread filter, class 0 and the search box's current text.
        runRunnable();


    }

    private void initPopView() {

        getFilter();

        // The pop window receives lstFilter itself; the confirm listener is registered again each
        // time the type bar is clicked.
        flowPopWindow = new FlowPopWindow(this, lstFilter);
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flowPopWindow.showAsDropDown(ll_type);
                flowPopWindow.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener() {

                    @Override
                    public void onConfirmClick(List<FiltrateBean> lst, List<Object> lsObj) {
                        // Reads the selection back from lstFilter, the list handed to the window,
                        // rather than from the callback arguments.
                        selectFilter(lstFilter, false, true);
                    }
                });
            }
        });
    }

    /**
     * Every child of every group is scanned, so the last selected child wins; if none is selected,
     * queryFlag keeps its previous value.
     */
    private void selectFilter(List<FiltrateBean> mList, boolean isClose, boolean isRefresh) {
        for (FiltrateBean filtrate : mList) {
            for (FiltrateBean.Children children : filtrate.getChildren()) {
                if (children.isSelected) {
                    queryFlag = children.id;
                }
            }
        }
        if (isRefresh) {
            refreshData();
        }
    }

    /**
     * 初始化筛选条件
     */
    private void getFilter() {
        // Builds one group, "范围", whose children carry ids 2, 0 and 1 from queryFlagArr, in that
        // order.
        lstFilter = new ArrayList<>();
        FiltrateBean filtrate = new FiltrateBean();
        filtrate.setTypeName("范围");
        List<FiltrateBean.Children> cList = new ArrayList<>();
        FiltrateBean.Children data = new FiltrateBean.Children();
        data.setValue("最近");
        data.setId(queryFlagArr[0]);
        cList.add(data);
        FiltrateBean.Children data2 = new FiltrateBean.Children();
        data2.setValue("未读");
        data2.setId(queryFlagArr[1]);
        cList.add(data2);

        FiltrateBean.Children data1 = new FiltrateBean.Children();
        data1.setValue("全部");
        data1.setId(queryFlagArr[2]);
        cList.add(data1);

        filtrate.setChildren(cList);
        lstFilter.add(filtrate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These listeners are set on every resume; each setter replaces the previous listener
        // instead of adding another.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        lsvDoc.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //现在的刷新方式是 顶部下拉刷新
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                runRunnable();
            }

        });

        //搜索框回车键
        search_content.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // An empty keyword gives a toast and no request. Whatever text is in the box is
                // still read by every later request, including pages and tab changes.
                if (search_content.getText().toString().trim().isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    refreshData();
                }
                return true;
            }
        });

        lsvDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is shifted down by one to skip the pull-to-refresh list's header
                // row, so the index maps into lstDoc.
                gotoDocDetail(i-1);
            }
        });

        rl_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the mark-all-read request, whose reply arrives as type "2542".
                runRunnableSetAllRead();
            }
        });

        tl_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Positions 3 and 4 reach default and change nothing, matching the two blank tabs.
                switch (position) {
                    case 0:
                        ClassTypeID = 0;
                        refreshData();
                        break;
                    case 1:
                        ClassTypeID = -1;
                        refreshData();
                        break;
                    case 2:
                        ClassTypeID = -2;
                        refreshData();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Shows the loading dialog and sends an asynchronous request; results come back through
     * onHttpSuccess, and onHttpFinish closes the dialog.
     */
    private void runRunnable() {
        showLoadingMessage();
        BaseRequestBean data = new BaseRequestBean();
        BMatterDoc bMatterDoc = new BMatterDoc();
        data.t = bMatterDoc;

        // The keyword is re-read on each call, so paging uses the box's current text, not the text
        // from the first page.
        keyWord = search_content.getText().toString().trim();

        data.Data = bMatterDoc.getDoc(keyWord, pageSize, currentPage, queryFlag,ClassTypeID);
        mHttpTask.doRequest(data);
    }
    private void runRunnableSetAllRead() {
        showLoadingMessage();
        BaseRequestBean data = new BaseRequestBean();
        BMatterDoc bMatterDoc = new BMatterDoc();
        data.t = bMatterDoc;
        data.Data = bMatterDoc.setDocAllReaded();
        mHttpTask.doRequest(data);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String type) {
        super.onHttpSuccess(data, type);
        //服务没有启动
        if (data.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        }

        // 操作是否成功
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }

        List json_array = data.Record;
        // The list reply is expected to carry a JSONObject as Record's first element, holding an
        // optional UnReadCount and a RecordList array.
        if (type.equals("2530")) {
            // 获取列表
            if (((JSONObject) json_array.get(0)).containsKey("UnReadCount")) {
                UnReadCount = ((JSONObject) json_array.get(0)).getInteger("UnReadCount");
            } else {
                UnReadCount = 0;
            }
            JSONArray jsonRecordList = ((JSONObject) json_array.get(0)).getJSONArray("RecordList");
            // An empty page shows "没有更多了" only when rows already exist, which means paging has run
            // past the end.
            if (jsonRecordList == null || jsonRecordList.isEmpty()) {
                if (!lstDoc.isEmpty()) {
                    toastShow("没有更多了", Toast.LENGTH_SHORT);
                }

                // Fallback example: the first load under the unread filter returns nothing, so
                // queryFlag switches to 2 and refreshData runs. bindData below then clears
                // isFirstLoad, so the second reply cannot trigger this again.
                if (isFirstLoad && queryFlag == queryFlagArr[1]) {
                    queryFlag = queryFlagArr[0];
                    refreshData();
                }
            } else {
                for (Object obj : jsonRecordList) {
                    OADocE doc = JSON.parseObject(((JSONObject) obj).toJSONString(), OADocE.class);
                    lstDoc.add(doc);
                }
                // The page advances only when records arrived, so a later pull-up after an empty
                // page asks for the same page again.
                currentPage++;
                // If the first unread load yields exactly one document, it opens at once.
                // gotoDocDetail(0) starts it for a result, marks it read and decrements
                // UnReadCount.
                if (isFirstLoad && queryFlag == queryFlagArr[1] && lstDoc.size() == 1) {
                    //queryFlag == queryFlagArr[1] 是全部状态下查询 顶置收文
                    gotoDocDetail(0);
                }
            }

            //更新列表
            bindData();
        } else if (type.equals("2542")) {
            // 操作是否成功
            if (((JSONObject) json_array.get(0)).getInteger("Code") < 0) {
                toastShow(((JSONObject) json_array.get(0)).getString("Summary"), Toast.LENGTH_SHORT);
                return;
            }
            // 一键已读后刷新页面处理
            if(queryFlag == queryFlagArr[1]){
                // 全部状态下一键已读
                lstDoc.clear();
            }else {
                // 非全部状态下一键已读，将未读消息设置为已读，页面需要显示该文件为已读
                for (OADocE doc : lstDoc) {
                    if(doc.IsRead == 0){
                        doc.IsRead = 1;
                    }
                }
            }
            UnReadCount = 0;
            bindData();
        }
    }


    @Override
    public void onHttpFinish() {
        // 延时500ms再关闭对话窗、关闭刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                //刷新完毕
                lsvDoc.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * Syncs the views with lstDoc and UnReadCount, shows the empty view when there are no rows,
     * and clears the first-load flag.
     */
    private void bindData() {
        docAdapter.notifyDataSetChanged();

        if (isFirstLoad)
            isFirstLoad = false;
        if (lstDoc.isEmpty()) {
            lnlNoDoc.setVisibility(View.VISIBLE);
        } else {
            lnlNoDoc.setVisibility(View.GONE);
        }

        // A positive count updates the badge text; zero or below hides lnlUnRead, and nothing here
        // shows it again.
        if (UnReadCount > 0) {
            txvUnRead.setText("" + UnReadCount);
        } else {
            lnlUnRead.setVisibility(View.GONE);
        }
    }

    /**
     * The list is cleared and the adapter notified before the request, so old rows vanish while
     * the first page loads.
     */
    private void refreshData() {
        lstDoc.clear();
        docAdapter.notifyDataSetChanged();
        currentPage = startPage;
        runRunnable();
    }

    private void gotoDocDetail(int position) {
        MenuE menu = MenuUtils.GetOAMenuUrl(16);
        // Appends the document's ID to the web URL of the OA menu entry for 16, then builds a
        // webview intent from it.
        menu.WebURL += "&ID=" + lstDoc.get(position).ID;
        Intent intent = MenuUtils.GetWebviewIntent(MatterDoc.this, menu);
        intent.putExtra("ShareTitle", lstDoc.get(position).Title);
        intent.putExtra("ShareSummary", lstDoc.get(position).Content);
        if (GlobalApplication.getInstance().isPackageYaZhuShou(this)) {
            intent.putExtra("isNeedShare", true);
            intent.putExtra("ShareURL", menu.WebURL);
        }
        // Under the unread filter the screen opens for a result, so returning refreshes the list
        // and drops the now-read document.
        if (queryFlag == queryFlagArr[1]) {
            startActivityForResult(intent, UNREAD_DETAIL);
        } else {
            startActivity(intent);
        }
        // Marks the row read locally and decrements the count so the badge and unread dot update
        // before any server refresh.
        if (position < lstDoc.size()) {
            if (lstDoc.get(position).IsRead == 0) {
                UnReadCount--;
                lstDoc.get(position).IsRead = 1;
            }
        }

        bindData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for UNREAD_DETAIL triggers a full refresh from page 1.
        if (requestCode == UNREAD_DETAIL) {
            refreshData();
        }
    }

    public class DocAdapter extends ArrayAdapter<OADocE> {

        List<OADocE> lst;
        private LayoutInflater INFLATER;
        /**
         * Maps each ClassName to the order in which it was first seen; the icon is that index
         * modulo 10, so the 11th distinct name (index 10) reuses user_icon_0.
         */
        private HashMap<String, Integer> userImg;
        private int[] userIconArr = {    //用户图标数组
                R.drawable.user_icon_0,
                R.drawable.user_icon_1,
                R.drawable.user_icon_2,
                R.drawable.user_icon_3,
                R.drawable.user_icon_4,
                R.drawable.user_icon_5,
                R.drawable.user_icon_6,
                R.drawable.user_icon_7,
                R.drawable.user_icon_8,
                R.drawable.user_icon_9,
        };

        private int iconIndex = 0;

        public DocAdapter(Context con, List<OADocE> objects) {
            super(con, 0, objects);
            lst = objects;
            userImg = new HashMap<String, Integer>();
            INFLATER = LayoutInflater.from(con);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            OADocE item = getItem(position);
            ViewHolder holder;
            if (view == null) {
                view = INFLATER.inflate(R.layout.basic_list_item_matter_oa_doc, parent, false);
                holder = new ViewHolder();
                // The holder is tagged under the layout id as key, and the same key retrieves it
                // when a view is recycled.
                view.setTag(R.layout.basic_list_item_matter_oa_doc, holder);
                // 获取控件
                holder.ckbSel = (CheckBox) view.findViewById(R.id.ckbSel);
                holder.imvUnRead = (ImageView) view.findViewById(R.id.imvUnRead);
                holder.txvUser = (TextView) view.findViewById(R.id.txvUser);
                holder.imvUser = (ImageView) view.findViewById(R.id.imvUser);
                holder.txvTitle = (TextView) view.findViewById(R.id.txvTitle);
                holder.txvContent = (TextView) view.findViewById(R.id.txvContent);
                holder.tv_origin = (TextView) view.findViewById(R.id.tv_origin);
            } else {
                holder = (ViewHolder) view.getTag(R.layout.basic_list_item_matter_oa_doc);
            }

            // 赋值
            holder.ckbSel.setVisibility(View.GONE);
            holder.imvUnRead.setVisibility(item.IsRead == 0 ? View.VISIBLE : View.GONE);
            // Abbreviates the class name to two characters if it contains Chinese, otherwise to
            // five. A shorter name, such as "HR", throws StringIndexOutOfBoundsException and is
            // shown in full.
            if (item.ClassName != null){
                try {
                    if(Utils.hasChineseChar(item.ClassName)){
                        holder.txvUser.setText(item.ClassName.substring(0,2));
                    }else{
                        holder.txvUser.setText(item.ClassName.substring(0,5));
                    }
                }catch(StringIndexOutOfBoundsException e){
                    holder.txvUser.setText(item.ClassName);
                }
            }else{
                holder.txvUser.setText(item.ClassName);
            }

            // A null ClassName is a valid HashMap key, so documents without a class share one
            // icon.
            if (userImg.containsKey(item.ClassName))
                holder.imvUser.setImageResource(userIconArr[userImg.get(item.ClassName) % userIconArr.length]);//取hashmap存在image赋值
            else {
                holder.imvUser.setImageResource(userIconArr[iconIndex % userIconArr.length]);//赋值并存入hashmap
                userImg.put(item.ClassName, iconIndex);
                iconIndex++;
            }
            // DocCode goes in the title view and Title in the content view.
            holder.txvTitle.setText(item.DocCode);
            holder.txvContent.setText(item.Title);
            // String concatenation prints "null" for any missing field in this origin line.
            holder.tv_origin.setText(item.ClassName + " " + item.CreateDateTimeDisplayStr+ " · " + item.SendOrg);
            return view;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            public CheckBox ckbSel;
            public ImageView imvUnRead;
            public TextView txvUser;
            public ImageView imvUser;
            public TextView txvTitle;
            public TextView txvContent;
            public TextView tv_origin;
        }

    }


}
