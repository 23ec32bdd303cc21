/*
 * Shows a searchable, pageable list of bills, lets the user pick one, and hands it back to the
 * calling screen as an activity result. The Route extra sets the mode. When it is empty, the
 * screen lists requisitions, uses adapter type 6, asks for confirmation and returns the requester
 * and department. Otherwise it lists in/out bills, uses adapter type 7 and returns the bill type.
 * Both loaders build a request for mHttpTask, and onHttpSuccess replaces the list on page 1 and
 * appends to it on later pages. Item clicks write the selection into ID and the draw fields, and
 * the right title-bar button reads them.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.WareHouseListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 申领单选择
 */
public class WarehousePickRequisitionActivity extends BaseActivity {
    private HomeTitleBar titleBar;
    private EditText search_content;
    private TextView search_cancel, empty_txt;
    private PullToRefreshListView listView;
    /**
     * Backing list shared with the adapter; it is cleared only when a page-1 reply arrives and is
     * appended to otherwise.
     */
    private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEs = new ArrayList<WarehouseInOutStoreBillE>();
    private WareHouseListAdapter adapter;
    private String keyWord;
    /**
     * This field and the ones down to materialApplyClassify are sent unchanged with every
     * requisition request; nothing in this class assigns them again.
     */
    private String materialIDs = "";  //物料IDs
    private long id = 0;  //默认值
    private long serviceID = 0;
    private long serviceType = 0;
    private String taskCheckStatus = "";
    private String startDate = "";
    private String endDate = "";
    private long materialApplyClassify = 0;
    /**
     * Page to request next; refresh and search set it back to 1, and pull-up raises it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * One instance is reused for every reply; onHttpSuccess writes Code and Summary into it, and a
     * Code of zero or less ends handling of that reply.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Selected bill ID, -1 when nothing is selected; item clicks toggle it and the adapter
     * receives it.
     */
    private long ID = -1;        //choice billID
    private String BatchNo; // 单号
    /**
     * Read from the intent with -1 when absent, and sent as the last requisition filter; the
     * lower-case drawUserID below is instead copied from the chosen bill.
     */
    private long DrawUserID = -1;  //领料人ID，用于查询
    private String billType = "";  //单据类型
    /**
     * Title from the intent; when it is null or empty the screen runs in requisition mode,
     * otherwise in in/out bill mode.
     */
    private String Route = "";  //标题
    // 所选单据的领料人及部门
    private long drawUserID = -1;
    private String drawUserName = "";
    private String drawDepartmentID = "";
    private String drawDepartmentName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_pick_bill);
        initView();
    }

    /**
     * 初始化各控件
     */
    public void initView() {
        DrawUserID = getIntent().getLongExtra("DrawUserID", -1L);
        Route = getIntent().getStringExtra("Route");

        titleBar = (HomeTitleBar) findViewById(R.id.title_lay);
        empty_txt = (TextView) findViewById(R.id.empty_txt);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        search_content = (EditText) findViewById(R.id.search_content);
        listView = (PullToRefreshListView) findViewById(R.id.lv_data);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        if (TextUtils.isEmpty(Route)) {  //标签1
            titleBar.setCenterTitle("申领单选择");
            runGetListData(true);
            // The adapter gets type 6 in this mode and the current ID, which is still -1 here.
            adapter = new WareHouseListAdapter().SetWareHouseBillsListAdapter(this, warehouseInOutStoreBillEs, 6, ID);
            listView.setAdapter(adapter);
        } else {   //标签2
            titleBar.setCenterTitle(Route);
            getInOutListData(true);
            adapter = new WareHouseListAdapter().SetWareHouseBillsListAdapter(this, warehouseInOutStoreBillEs, 7, ID);
            listView.setAdapter(adapter);
        }

        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnTextXZ("确定");
        titleBar.setRightBtnVisibleXZ(View.VISIBLE);
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                if (TextUtils.isEmpty(Route)) {  //标签1
                    // Only requisition mode requires a selection; in/out mode returns even while
                    // ID is -1.
                    if (ID == -1) {
                        toastShow("请先选择申领单", Toast.LENGTH_SHORT);
                    } else {
                        showConfirmDialog("提醒", "选择该申领单后将覆盖已选物料", new BaseActivity.OnDialogListener() {
                            @Override
                            public void confirm() {
                                // The caller receives the bill ID and number plus the requester
                                // and department copied from the clicked row.
                                Intent intent = new Intent();
                                intent.putExtra("ID", ID);
                                intent.putExtra("BatchNo", BatchNo);
                                intent.putExtra("DrawUserID", drawUserID);
                                intent.putExtra("DrawUserName", drawUserName);
                                intent.putExtra("DrawDepartmentID", drawDepartmentID);
                                intent.putExtra("DrawDepartmentName", drawDepartmentName);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                } else {   //标签2
                    // No dialog in this mode; with nothing selected the result carries ID -1 and a
                    // BatchNo that is null or empty.
                    Intent intent = new Intent();
                    intent.putExtra("ID", ID);
                    intent.putExtra("BatchNo", BatchNo);
                    intent.putExtra("billType", billType);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * @Description 申领单列表
     */
    private void runGetListData(boolean showMessage) {
        // The keyword is read again from the box on each load, so surrounding spaces are dropped
        // and a blank box gives an empty string.
        if (!search_content.getText().toString().trim().equals("")) {
            keyWord = search_content.getText().toString().trim();
        } else {
            keyWord = "";
        }

        if (showMessage) {
            showLoadingMessage();
        }

        BaseRequestBean<BWarehouseAbout> baseRequestBean = new BaseRequestBean<BWarehouseAbout>();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        baseRequestBean.t = bWarehouseAbout;
        // Apart from the keyword, the paging values and DrawUserID, every argument is a field
        // default or the literal 0L.
        baseRequestBean.Data = bWarehouseAbout.getOutStoreBillList(materialIDs, id, serviceID, serviceType,
                taskCheckStatus, keyWord, startDate, endDate, materialApplyClassify, 0L, pageIndex, pageSize,
                DrawUserID);
        mHttpTask.doRequest(baseRequestBean);
    }
    /**
     * @Description 出入库单据列表
     */
    private void getInOutListData(boolean showMessage){
        if (!search_content.getText().toString().trim().equals("")) {
            keyWord = search_content.getText().toString().trim();
        } else {
            keyWord = "";
        }

        if (showMessage) {
            showLoadingMessage();
        }
        BaseRequestBean<BWarehouseAbout> baseRequestBean = new BaseRequestBean<BWarehouseAbout>();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        baseRequestBean.t = bWarehouseAbout;
        // The in/out query takes only the keyword and the paging values.
        baseRequestBean.Data = bWarehouseAbout.getInOutListData(keyWord,pageIndex,pageSize);
        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached here rather than in onCreate, so each resume replaces them with
        // new instances.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            	// The position counts the pull-to-refresh header row, so one is subtracted to
            	// index the data list; position 1 maps to item 0.
            	int index = position - 1;
                //控制单选
                if (ID == warehouseInOutStoreBillEs.get(index).ID) {
                    ID = -1;
                    BatchNo = "";
                    billType = "";
                    drawUserID = -1;
                    drawUserName = "";
                    drawDepartmentID = "";
                    drawDepartmentName = "";
                } else {
                    ID = warehouseInOutStoreBillEs.get(index).ID;
                    BatchNo = warehouseInOutStoreBillEs.get(index).BillNo;
                    billType = warehouseInOutStoreBillEs.get(index).BillType;
                    drawUserID = warehouseInOutStoreBillEs.get(index).DrawUserID;
                    drawUserName = warehouseInOutStoreBillEs.get(index).DrawUName;
                    drawDepartmentID = warehouseInOutStoreBillEs.get(index).DrawDepartmentID;
                    drawDepartmentName = warehouseInOutStoreBillEs.get(index).DrawDepartmentName;
                }
                // The new ID is passed so the adapter can redraw which row is marked.
                adapter.updateBillslistActivity(warehouseInOutStoreBillEs, ID);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1, which makes onHttpSuccess clear the list
                // before adding the reply.
                pageIndex = 1;
                if (TextUtils.isEmpty(Route)) {  //标签1
                    runGetListData(true);
                } else {  //标签2
                    getInOutListData(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request; it is rolled back if the request
                // fails or the reply reaches the error branch of onHttpSuccess.
                pageIndex = pageIndex + 1;
                if (TextUtils.isEmpty(Route)) {  //标签1
                    runGetListData(true);
                } else {  //标签2
                    getInOutListData(true);
                }
            }
        });
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the box is cleared the reload sends an empty keyword; pageIndex goes
                // back to 1.
                keyWord = null;
                pageIndex = 1;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                if (TextUtils.isEmpty(Route)) {  //标签1
                    runGetListData(true);
                } else {  //标签2
                    getInOutListData(true);
                }
            }
        });
        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_cancel.setVisibility(View.VISIBLE);
            }
        });
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank submission only shows a toast and leaves the list, the keyword and the
                // page as they were.
                String key = search_content.getText().toString().trim();
                if (key.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    keyWord = key;
                    pageIndex = 1;
                    if (TextUtils.isEmpty(Route)) {  //标签1
                        runGetListData(true);
                    } else {  //标签2
                        getInOutListData(true);
                    }
                }
                // Returning true marks the action handled for every action ID.
                return true;
            }
        });
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // The refresh indicator is closed half a second after each request ends.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                listView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseRes, String strRequestCode) {
        super.onHttpSuccess(baseRes, strRequestCode);
        // "-999" becomes code -999 and "0000" becomes code 1, both carrying the server message.
        // Any other code with records null becomes -998 with a no-records message. Example: a
        // reply of "0000" sets Code 1 and goes on to parsing.
        if (baseRes.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = baseRes.NWErrMsg;
        } else if (baseRes.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = baseRes.NWErrMsg;
        } else if (baseRes.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        // A non-positive code shows the summary, closes the loading dialog and, for a list request
        // past page 1, steps the page back. For example, a failed page 3 leaves pageIndex at 2, so
        // the next pull-up asks for page 3 again.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            if ((strRequestCode.equals("6000330") || strRequestCode.equals("6000452")) && pageIndex > 1) {
                pageIndex--;
            }
            return;
        }

        if (strRequestCode.equals("6000330") || strRequestCode.equals("6000452")) {  //标签1,2
            // The toString text of Record is parsed as a JSON array of bill objects; a null or
            // empty Record gives an empty list.
            List<Object> result = baseRes.Record;
            List<WarehouseInOutStoreBillE> newList = new ArrayList<WarehouseInOutStoreBillE>();
            if (!(result == null || result.isEmpty())) {
                newList = JSON.parseArray(result.toString(), WarehouseInOutStoreBillE.class);
            } else {
                newList.clear();
            }
            // Page 1 replaces the list and shows the empty text when the reply is empty. Later
            // pages only append, so an empty later page leaves the list and the empty text as they
            // were.
            if (pageIndex == 1) {
                warehouseInOutStoreBillEs.clear();
                if (newList.isEmpty()) {
                    empty_txt.setVisibility(View.VISIBLE);
                } else {
                    empty_txt.setVisibility(View.GONE);
                }
            }
            warehouseInOutStoreBillEs.addAll(newList);
            // The adapter is refreshed with the whole combined list, not just the new page.
            adapter.updateBillslistActivity(warehouseInOutStoreBillEs);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData baseRes, String strRequestCode) {
        super.onHttpFailure(baseRes, strRequestCode);
        // As in onHttpSuccess, the step back happens only past page 1, so pageIndex never drops
        // below 1.
        if ((strRequestCode.equals("6000330") || strRequestCode.equals("6000452")) && pageIndex > 1) {
            pageIndex--;
        }
    }
}
