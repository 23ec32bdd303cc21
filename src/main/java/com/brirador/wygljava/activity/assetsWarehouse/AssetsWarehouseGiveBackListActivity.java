package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseUseToDoListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAndBackBillE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.listener.OnSwipeItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AssetsWarehouseGiveBackListActivity extends BaseActivity {
    private HomeTitleBar homeTitleBar;
    private TextView empty_txt,search_cancel;
    private EditText search_content;
    private PullToRefreshListView listView;
    private ImageView iv_type, iv_add;
    private TextView tvAdd;
    private List<AssetsWarehouseInUseToDoAndBackBillE> billEs = new ArrayList<>();
    private AssetsWareHouseUseToDoListAdapter mAdapter;
    private List<HxPopLeftE> lstFilter;
    private FilterSliderView filterSliderView;
    private DrawerLayout drawerLayout;
    private int CheckStatus = -1;
    private int PageIndex = 0;
    private String QueryCondition = "";
    private int mCurrPos = 0;
    private ReturnCodeE rc = new ReturnCodeE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_usettode_list);
        initView();
    }

    private void initView() {
        homeTitleBar = (HomeTitleBar) findViewById(R.id.homeTitleBar);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        empty_txt = (TextView) findViewById(R.id.empty_txt);
        search_content = (EditText) findViewById(R.id.search_content);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        listView = (PullToRefreshListView) findViewById(R.id.lv_data);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(empty_txt);

        initTop();

        // The adapter holds billEs itself, so the list is always changed in place and followed by
        // notifyDataSetChanged, never reassigned.
        mAdapter = new AssetsWareHouseUseToDoListAdapter(this, billEs, 1);
        listView.setAdapter(mAdapter);

        initSliderView();
        runGetListData(true);
    }

    private void initTop() {
        homeTitleBar.setCenterTitle("归还申请");
    }

    private void runGetListData(boolean isShowProgress) {
        if (isShowProgress) {
            showLoadingMessage();
        }
        //获取领用入库待办数据
        BaseRequestBean mainRequest = new BaseRequestBean();
        BAssetsWarehouseAbout item = new BAssetsWarehouseAbout();
        mainRequest.t = item;
        // Sends the keyword, status filter and page. The last argument is always 1 on this screen.
        mainRequest.Data = item.getAssetsUseToDoList(QueryCondition, CheckStatus, PageIndex, 1);
        mHttpTask.doRequest(mainRequest);
    }

    private void initSliderView() {
        getFilter();
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter list is passed to the slider as a JSON string each time it opens, so
                // the slider shows the current selections.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so the drawer cannot be swiped open. It opens only through iv_type and
        // closes through the done button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        filterSliderView = (FilterSliderView) findViewById(R.id.filterSliderView);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The slider takes three quarters of the screen width. Integer division happens first, so
        // 1080 px gives 1080 / 4 * 3 = 810.
        int rightMenuWidth = dm.widthPixels / 4 * 3;
        filterSliderView.setWidth(rightMenuWidth);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> lstLeft) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                lstFilter.clear();
                lstFilter.addAll(lstLeft);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * Rebuilds CheckStatus from the selected filter items. It resets to -1 first, so with nothing
     * selected the query is not narrowed by status. Only items under LeftItemId 1 set it, and if
     * several are selected the last one in list order wins. The page is also reset so a reload
     * starts over.
     */
    private void selectFilter(List<HxPopLeftE> lstLeft, boolean isDefault, boolean needReload) {
        CheckStatus = -1;
        PageIndex = 0;
        for (HxPopLeftE left : lstLeft) {
            for (HxPopRightE right : left.rightEs) {
                if (right.isSelect) {
                    int id = right.rightItemId;
                    if (left.LeftItemId == 1) {
                        CheckStatus = id;
                        Log.d("OMG1CheckStatus", CheckStatus + "");
                    }
                }
            }
        }
        if (needReload) {
            //查询
            runGetListData(true);
        }
    }

    /**
     * Builds the single status filter group. Each rightItemId is the CheckStatus value sent with
     * the query: 0 not reviewed, 1 reviewed, 2 under review, 3 returned, 4 rejected.
     */
    private void getFilter() {
        lstFilter = new ArrayList<>();

        HxPopLeftE leftE1 = new HxPopLeftE();
        leftE1.LeftItemId = 1;
        leftE1.name = "审批状态";
        leftE1.rightEs = new ArrayList<>();
        HxPopRightE rightE1 = new HxPopRightE();
        rightE1.rightItemId = 0;
        rightE1.name = "未审核";
        leftE1.rightEs.add(rightE1);

        HxPopRightE rightE2 = new HxPopRightE();
        rightE2.rightItemId = 1;
        rightE2.name = "已审核";
        leftE1.rightEs.add(rightE2);

        HxPopRightE rightE3 = new HxPopRightE();
        rightE3.rightItemId = 2;
        rightE3.name = "审核中";
        leftE1.rightEs.add(rightE3);

        HxPopRightE rightE4 = new HxPopRightE();
        rightE4.rightItemId = 3;
        rightE4.name = "已退回";
        leftE1.rightEs.add(rightE4);

        HxPopRightE rightE5 = new HxPopRightE();
        rightE5.rightItemId = 4;
        rightE5.name = "已拒绝";
        leftE1.rightEs.add(rightE5);
        lstFilter.add(leftE1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These listeners are attached again on every resume. Each call replaces the previous
        // listener, so the behaviour does not stack.
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the search clears the keyword and reloads from the first page.
                QueryCondition = "";
                PageIndex = 0;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AssetsWarehouseGiveBackListActivity.this,AssetsWarehouseGiveBackAddActivity.class);
                startActivityForResult(intent,999);
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AssetsWarehouseGiveBackListActivity.this,AssetsWarehouseGiveBackAddActivity.class);
                startActivityForResult(intent,999);
            }
        });
        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_cancel.setVisibility(View.VISIBLE);
            }
        });

        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty or blank keyword only shows a hint and keeps the previous
                // QueryCondition. Returning true consumes the editor action either way.
                String key = search_content.getText().toString().trim();
                if (key.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    PageIndex = 0;
                    QueryCondition = key;
                    runGetListData(true);
                }
                return true;
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 0, so the response replaces the whole list.
                PageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page without a loading dialog. The new page is
                // appended in onHttpSuccess because PageIndex is then non-zero.
                PageIndex = PageIndex + 1;
                runGetListData(false);
            }
        });
        mAdapter.setOnSwipeItemClickListener(new OnSwipeItemClickListener<AssetsWarehouseInUseToDoAndBackBillE>() {
            @Override
            public void onSwipeItemClick(final int postion, final AssetsWarehouseInUseToDoAndBackBillE item) {
                mCurrPos = postion;
                String content = "";
                // Only bills with CheckStatus 0 (not reviewed) can be deleted. Any other status
                // leaves content empty, so the swipe does nothing.
                switch (item.CheckStatus) {
                    case 0: {
                        //未审核
                        content = "是否需要删除该归还单?";
                        break;
                    }
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                showConfirmDialog("提示", content, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        showLoadingMessage();
                        BaseRequestBean item1 = new BaseRequestBean();
                        BAssetsWarehouseAbout about = new BAssetsWarehouseAbout();
                        item1.t = about;
                        item1.Data = about.delByID1(item.ID);

                        mHttpTask.doRequest(item1);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            @Override
            public void onItemClick(int position, AssetsWarehouseInUseToDoAndBackBillE item) {
                Intent intent = new Intent(mContext, AssetsWarehouseGiveBackDetailActivity.class);
                intent.putExtra("ID", item.ID);
                // The detail screen receives the status and approval role. It is started for
                // result so that returning with RESULT_OK reloads the list.
                intent.putExtra("extra_check_status", item.CheckStatus);
                intent.putExtra("extra_approval_role", item.ApprovalRole);
                startActivityForResult(intent, 999);
            }
        });
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();

        // The loading dialog and the pull-to-refresh indicator are dismissed 500 ms after any
        // request finishes, success or failure.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                listView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpFailure(BaseResponseData mData, String mRequestID) {
        super.onHttpFailure(mData, mRequestID);
        if (mRequestID.equals("3050134") && PageIndex > 0) {
            PageIndex--;
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData mData, String mRequestID) {
        super.onHttpSuccess(mData, mRequestID);
        // rc is a field, so its Code carries over from the previous response when none of these
        // branches match. For example, a response whose NWRespCode is neither "-999" nor "0000"
        // and whose records is not null keeps the last Code.
        if (mData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = mData.NWErrMsg;
        } else if (mData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = mData.NWErrMsg;
        } else if (mData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        // Any non-positive code (-999 from the server, -998 for no records) shows the summary and
        // stops, so neither the list nor the delete branch runs.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            if (mRequestID.equals("3050134") && PageIndex > 0) {
                PageIndex--;
            }
            return;
        }

        // Request "3050134" is the list query sent by runGetListData. When PageIndex is 0 the list
        // is replaced, otherwise the page is appended, so every path that restarts the list must
        // reset PageIndex to 0 before requesting.
        if (mRequestID.equals("3050134")) {
            List<?> mListTemp = (List<?>) mData.Record;
            List<AssetsWarehouseInUseToDoAndBackBillE> myListTemp = new ArrayList<>();
            // A null or empty Record yields an empty page. On page 0 this still clears billEs, so
            // an empty result empties the screen rather than leaving stale rows.
            if (mListTemp == null || mListTemp.isEmpty()) {
                myListTemp.clear();
            } else {
                myListTemp = JSON.parseArray(mListTemp.toString(), AssetsWarehouseInUseToDoAndBackBillE.class);
            }
            if (PageIndex == 0) {
                billEs.clear();
            }
            billEs.addAll(myListTemp);
            mAdapter.notifyDataSetChanged();
        }
        // Request "3050137" is the delete sent from the swipe dialog. The row removed is the one
        // at mCurrPos, recorded when the swipe happened, so it relies on billEs not changing
        // between the swipe and this response.
        if(mRequestID.equals("3050137")){
            toastShow("该单据已成功删除", Toast.LENGTH_SHORT);
            billEs.remove(mCurrPos);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 999 is shared by the add and detail screens. A successful return from
        // either reloads from page 0 so the changes show.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            PageIndex = 0;
            runGetListData(true);
        }
    }
}
