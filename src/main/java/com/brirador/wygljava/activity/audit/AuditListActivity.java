/*
 * Lists audit records for one menu kind, page by page, with keyword search, a right-side filter
 * drawer, pull-down refresh, pull-up paging and batch audit or de-audit of selected rows. All
 * search, filter and paging state lives in the shared req object, and every fetch goes through
 * runRunnableGetAuditList using it. Responses arrive in onHttpSuccess by API key: "6602" fills the
 * list through bindData, and "6608" confirms an audit action and reloads. The MenuKind extra picks
 * the title and whether the audit bar (kind 2) or the add button (kind 4) is shown. Child screens
 * that return RESULT_OK trigger a reload, and RESULT_OK is passed on to this screen's caller.
 */
package com.brirador.wygljava.activity.audit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnykov.fab.FloatingActionButton;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.AuditListAdapter;
import com.brirador.wygljava.agent.data.bean.audit.B_Audit;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionDoAuditE;
import com.brirador.wygljava.agent.data.entity.audit.AuditListE;
import com.brirador.wygljava.agent.data.entity.audit.AuditListReqE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.fragment.Audit.AuditDoActionAlertDialog;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderViewAuditListFragment;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderViewBaseFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 稽核 --> 稽核列表
 */
public class AuditListActivity extends BaseActionBarActivity {

    /**
     * Builds the request beans for the list fetch and the audit action; mHttpTask sends them.
     */
    private B_Audit bllOn;

    private AuditListAdapter adapter;

    private DrawerLayout drawerLayout;

    private HomeTitleBar titleBar;
    private EditText search_content;
    private TextView search_cancel;
    private ImageView imvFilter;
    private PullToRefreshListView lsvAudit;
    private TextView txvEmpty;
    private FloatingActionButton fabAdd;
    private LinearLayout lnlBottom;
    private TextView txvSelectInfo;
    private Button btnDeAudit;
    private Button btnAudit;
    private FilterSliderView filterSliderView;
    private FilterSliderViewAuditListFragment filterFragment;

    /**
     * The same list instance is handed to the adapter and changed in place, so it must not be
     * reassigned.
     */
    private List<AuditListE> lstAudit;
    /**
     * The last confirmed filter tree; it is handed back to the drawer each time the drawer opens.
     */
    private List<HxPopLeftE> lstFilter;
    /**
     * Holds the paging, keyword and filter values, and is reused for every list request.
     */
    private AuditListReqE req;
    private AuditDoActionAlertDialog actionAlertDialog;

    private boolean showAudit; // 是否显示稽核按钮
    private boolean showAdd; // 是否显示添加按钮

    /**
     * Request codes that onActivityResult checks.
     */
    private final int GOTO_DETAIL = 1;
    private final int ADD_NEW = 2;

    /**
     * Index into AuditMainActivity.MENU_KIND_NAME, so it must be a valid index; it defaults to 0
     * when the extra is missing.
     */
    private int menuKind = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.a_audit_list);

        this.initView();
        this.initData();
        this.initListener();
    }

    private void initView() {
        titleBar = (HomeTitleBar) this.findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(0);

        search_content = (EditText) this.findViewById(R.id.search_content);
        search_cancel = (TextView) this.findViewById(R.id.search_cancel);
        imvFilter = (ImageView) this.findViewById(R.id.imvFilter);
        lsvAudit = (PullToRefreshListView) this.findViewById(R.id.lsvAudit);
        txvEmpty = (TextView) this.findViewById(R.id.txvEmpty);
        fabAdd = (FloatingActionButton) this.findViewById(R.id.fabAdd);
        fabAdd.attachToListView(lsvAudit.getRefreshableView());
        lnlBottom = (LinearLayout) this.findViewById(R.id.lnlBottom);
        txvSelectInfo = (TextView) this.findViewById(R.id.txvSelectInfo);
        btnDeAudit = (Button) this.findViewById(R.id.btnDeAudit);
        btnAudit = (Button) this.findViewById(R.id.btnAudit);

        drawerLayout = (DrawerLayout) this.findViewById(R.id.drawerLayout);
        // Locked closed so the drawer cannot be swiped open; only the filter icon opens it, and
        // the drawer listener unlocks it while it is open so it can be swiped shut.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterSliderView = (FilterSliderView) this.findViewById(R.id.filterSliderView);
        // Three quarters of the screen width, divided first. For example, 1080 / 4 = 270, then 270
        // * 3 = 810px.
        filterSliderView.setWidth((getResources().getDisplayMetrics().widthPixels / 4) * 3);
        filterFragment = new FilterSliderViewAuditListFragment();
        filterSliderView.setFragment(this, filterFragment);

        actionAlertDialog = new AuditDoActionAlertDialog(this);
    }

    private void initData() {
        menuKind = getIntent().getIntExtra("MenuKind", 0);
        titleBar.setCenterTitle(AuditMainActivity.MENU_KIND_NAME[menuKind]);
        showAudit = (menuKind == 2);
        showAdd = (menuKind == 4);
        lnlBottom.setVisibility(showAudit ? View.VISIBLE : View.GONE);
        fabAdd.setVisibility(showAdd ? View.VISIBLE : View.GONE);

        lstAudit = new ArrayList<>();
        adapter = new AuditListAdapter(this, lstAudit, showAudit);
        lsvAudit.setAdapter(adapter);

        this.req = new AuditListReqE();
        this.req.PageSize = 20;
        this.req.MenuKind = this.menuKind;
        this.req.UserID = LocalStoreSingleton.getInstance().getUserId();

        // Writes the default filter values into req before the first fetch, so each category field
        // starts at 0.
        selectFilter(getDefaultFilter());

        bllOn = new B_Audit();
        // bllOn has to exist before this call, because runRunnableGetAuditList uses it.
        runRunnableGetAuditList(true);
    }

    private void initListener() {
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as pressing Enter, starts a fresh search from page 0.
                runRunnableGetAuditList(true);
                return true;
            }
        });

        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_cancel.setVisibility(View.VISIBLE);
            }
        });

        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_cancel.setVisibility(View.GONE);
                search_content.setText("");
                runRunnableGetAuditList(true);
            }
        });

        imvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterSliderViewAuditListFragment.DataE filterData = new FilterSliderViewAuditListFragment.DataE();

                // Copies the current department and date filter from req into the drawer data, so
                // the drawer reopens showing them.
                bindFilterData(req, filterData, true);

                filterFragment.setData(JSONObject.toJSONString(filterData));

                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        filterFragment.setOnActionListener(new FilterSliderViewBaseFragment.OnActionListener<FilterSliderViewAuditListFragment.DataE>() {
            @Override
            public boolean onConfirm(FilterSliderViewAuditListFragment.DataE data) {
                // Rejects a range whose start comes after its end; in that case the values are not
                // copied into req.
                if (data.StartDate != null && data.EndDate != null && data.StartDate.compareTo(data.EndDate) > 0) {
                    toastShow("开始日期不得大于结束日期", Toast.LENGTH_SHORT);
                    return false;
                }
                bindFilterData(req, data, false);
                return true;
            }
        });

        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> list) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Stores the chosen category options into req, then refetches from page 0.
                selectFilter(list);
                runRunnableGetAuditList(true);
            }
        });

        lsvAudit.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                runRunnableGetAuditList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page, using the PageIndex that bindData advanced.
                runRunnableGetAuditList(false);
            }
        });

        adapter.setOnActionListener(new AuditListAdapter.OnActionListener() {
            @Override
            public void onSelect(List<AuditListE> list) {
                txvSelectInfo.setText("共选择" + list.size() + "项");
            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(AuditListActivity.this, AuditDetailActivity.class);
                // The row position indexes lstAudit directly, so adapter positions must match that
                // list.
                intent.putExtra("ID", lstAudit.get(position).ID);
                startActivityForResult(intent, GOTO_DETAIL);
            }
        });

        btnDeAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runRunnableDoAudit(false);
            }
        });

        btnAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runRunnableDoAudit(true);
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuditListActivity.this, AuditAddActivity.class);
                startActivityForResult(intent, ADD_NEW);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The keyword is re-read on every call. init resets paging to page 0 and clears the selection;
     * otherwise PageIndex stays at the next-page value left by bindData. The result arrives later
     * in onHttpSuccess.
     */
    private void runRunnableGetAuditList(boolean init) {
        PublicFunction.closeKeyBoard(this);
        req.Keyword = search_content.getText().toString().trim();
        if (init) {
            req.PageIndex = 0;
            adapter.clearSelected();
        }
        showLoadingMessage();

        BaseRequestBean brb = bllOn.getAuditList(req);
        mHttpTask.doRequest(brb);
    }

    private void runRunnableDoAudit(final boolean isSubmit) {
        List<AuditListE> list = adapter.getSelected();
        // With nothing selected, only a toast is shown and no dialog opens.
        if (list.isEmpty()) {
            toastShow("当前无选中项", Toast.LENGTH_SHORT);
            return;
        }

        final StringBuilder IDs = new StringBuilder();
        for (AuditListE aud : list) {
            // Joins the selected IDs with commas; for example, IDs 12 and 15 give "12,15".
            IDs.append(IDs.length() > 0 ? "," : "").append(aud.ID);
        }
        // The request is sent only when the user commits the dialog, using the selection captured
        // at click time. The last argument is 0 for audit and 1 for de-audit.
        actionAlertDialog.show(null, new AuditDoActionAlertDialog.OnDoAuditActionListener() {
            @Override
            public void commit(AuditActionDoAuditE actionDoAuditE) {
                showLoadingMessage();
                actionDoAuditE.IDs = IDs.toString();

                BaseRequestBean brb = bllOn.doAudit(actionDoAuditE);
                mHttpTask.doRequest(brb);
            }
        }, isSubmit ? 0 : 1);
    }

    @Override
    public void onHttpSuccess(BaseResponseData rspData, String apiKey) {
        super.onHttpSuccess(rspData, apiKey);

        // "6602" is the list response and "6608" is the audit-action response.
        if (apiKey.equals("6602")) {
            bindData(rspData);
        } else if (apiKey.equals("6608")) {
            toastShow("操作成功", Toast.LENGTH_SHORT);

            if (actionAlertDialog != null) {
                actionAlertDialog.dismiss();
            }

            // Tells the caller that data changed, then reloads from page 0 so the changed rows are
            // refreshed.
            setResult(RESULT_OK);
            runRunnableGetAuditList(true);
        }
    }

    @Override
    public void onHttpFinish() {
        // Runs after every finished request, success or not, and ends the refresh indicator and
        // the loading dialog after 500ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lsvAudit.onRefreshComplete();
                dialogDismiss();
            }
        }, 500);
    }

    private void bindData(BaseResponseData data) {
        List<?> obj = data.Record;
        // A page-0 response replaces the list; later pages are appended.
        if (req.PageIndex <= 0) {
            lstAudit.clear();
        }
        // Record is re-parsed from its string form; a null or empty record gives an empty list.
        List<AuditListE> list = (obj != null && !obj.isEmpty()) ? JSON.parseArray(obj.toString(), AuditListE.class) : new ArrayList<AuditListE>();
        lstAudit.addAll(list);
        adapter.notifyDataSetChanged();
        txvEmpty.setVisibility(lstAudit.isEmpty() ? View.VISIBLE : View.GONE);

        // PageIndex advances only when a page returned rows. For example, the first fetch at index
        // 0 returns 20 rows and the index becomes 1, so the next pull-up asks for page 1. An empty
        // later page shows "no more" and leaves the index unchanged.
        if (!list.isEmpty()) {
            if (req.PageIndex <= 0) {
                // After a fresh load, scrolls back to the top.
                lsvAudit.getRefreshableView().setSelection(0);
            }

            req.PageIndex = req.PageIndex + 1;
        } else if (req.PageIndex > 0) {
            toastShow("没有更多了！", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either the detail screen or the add screen returning RESULT_OK causes a reload.
        if ((requestCode == GOTO_DETAIL || requestCode == ADD_NEW) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            runRunnableGetAuditList(true);
        }
    }

    /**
     * With toFilter true, copies req into the drawer data; with false, copies the drawer data back
     * into req. Only the department and date range travel this way; the category options go
     * through selectFilter.
     */
    private void bindFilterData(AuditListReqE req, FilterSliderViewAuditListFragment.DataE filterData, boolean toFilter) {
        if (toFilter) {
            filterData.DepartmentID = req.AuditObjectDepartmentID;
            filterData.DepartmentName = req.AuditObjectDepartmentName;
            filterData.StartDate = req.PlanDateBegin;
            filterData.EndDate = req.PlanDateEnd;
        } else {
            req.AuditObjectDepartmentID = filterData.DepartmentID;
            req.AuditObjectDepartmentName = filterData.DepartmentName;
            req.PlanDateBegin = filterData.StartDate;
            req.PlanDateEnd = filterData.EndDate;
        }
    }

    /**
     * Builds four filter categories with LeftItemId 1 to 4, which selectFilter maps to the
     * AuditKind, ProblemLevel, AuditSuggestionType and MeasureType fields of req. Every default
     * value is 0, which matches no option id, so no option starts selected.
     */
    private List<HxPopLeftE> getDefaultFilter() {
        List<HxPopLeftE> popLeftEs = new ArrayList<>();
        String[] strTitle = {"类别", "缺陷评级", "建议类型", "措施类型"};
        int[] titleValue = {1, 2, 3, 4};
        String[] strCategory = {"离任审计", "经营绩效审计", "内控审计", "商务调查"};
        int[] categoryValue = {1, 2, 3, 4};
        String[] strDefectLevel = {"重大缺陷", "重要缺陷", "一般缺陷", "改进机会"};
        int[] defectLevelValue = {1, 2, 3, 4};
        String[] strSuggestionType = {"处理处罚建议", "新建内控措施", "优化内控制度", "改善执行效果"};
        int[] suggestionTypeValue = {1, 2, 3, 4};
        String[] strMeasureType = {"强化风险控制", "提高管理质量", "降低经营成本"};
        int[] measureTypeValue = {1, 2, 3};

        // 默认值,没有时可以传0
        int[] iDefaultValue = {0, 0, 0, 0};

        String[][] arrStrViews = {strCategory, strDefectLevel, strSuggestionType, strMeasureType};
        int[][] iValue = {categoryValue, defectLevelValue, suggestionTypeValue, measureTypeValue};
        for (int i = 0; i < strTitle.length; i++) {
            HxPopLeftE left = new HxPopLeftE();
            left.name = strTitle[i];
            left.LeftItemId = titleValue[i];
            // picId is also the value getSelectValue returns when no option in the category is
            // selected.
            left.picId = 0; // 没有时可以传0
            String[] strRights = arrStrViews[i];
            int[] intRightsId = iValue[i];
            int selects = iDefaultValue[i];
            for (int j = 0; j < strRights.length; j++) {
                HxPopRightE rightE = new HxPopRightE();
                rightE.name = strRights[j];
                rightE.rightItemId = intRightsId[j];
                // An option is marked selected only when its id equals the category's default
                // value.
                rightE.isSelect = intRightsId[j] == selects;
                left.rightEs.add(rightE);
            }
            popLeftEs.add(left);
        }
        return popLeftEs;
    }

    /**
     * Replaces lstFilter's contents with the given list, then writes each category's selected
     * value into the req field picked by its LeftItemId.
     */
    private void selectFilter(List<HxPopLeftE> filter) {
        if (lstFilter == null) {
            lstFilter = new ArrayList<>();
        } else {
            lstFilter.clear();
        }
        lstFilter.addAll(filter);

        for (HxPopLeftE leftE : filter) {
            int select = getSelectValue(leftE);
            // A category whose LeftItemId is not 1 to 4 leaves req unchanged.
            switch (leftE.LeftItemId) {
                case 1: {
                    req.AuditKind = select;
                    break;
                }
                case 2: {
                    req.ProblemLevel = select;
                    break;
                }
                case 3: {
                    req.AuditSuggestionType = select;
                    break;
                }
                case 4: {
                    req.MeasureType = select;
                    break;
                }
            }
        }
    }

    /**
     * Starts from picId and takes the id of a selected option, with the last selected option
     * winning. For example, options 1 to 4 with option 3 selected give 3, and no selection gives
     * picId.
     */
    private int getSelectValue(HxPopLeftE leftE) {
        int selectValue = leftE.picId;
        for (HxPopRightE rightE : leftE.rightEs) {
            if (rightE.isSelect) {
                selectValue = rightE.rightItemId;
            }
        }
        return selectValue;
    }
}
