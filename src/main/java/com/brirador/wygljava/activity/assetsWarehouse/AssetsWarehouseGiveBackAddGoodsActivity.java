/*
 * Lists the assets the user may return, loads them page by page through mHttpTask, lets the user
 * tick rows, and hands the ticked rows back to the caller. The request built in runGetListData
 * reads the shared fields QueryCondition, isScan, PageIndex, mBrand, mSpec and mModel.
 * onHttpSuccess uses isLoadMore to either replace or append to goods, which the adapter displays.
 * Typed search, QR scan results and the filter screen's result each rewrite those fields, reset
 * PageIndex to 0 and reload. onCreate starts the first load, but the listeners are only attached
 * in onResume.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseUseToDoGoodsListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.event.EventBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.weex.Weex;
import com.soldatix.saoma.MipcaActivityCapture;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AssetsWarehouseGiveBackAddGoodsActivity extends BaseActivity {
    /**
     * Request code for the filter screen, matched in onActivityResult.
     */
    private static final int RESULT_FILTER_SUCCESS = 666;

    private HomeTitleBar homeTitleBar;
    private TextView search_cancel, empty_txt;
    private EditText search_content;
    private ImageView iv_type, iv_scan;
    private PullToRefreshListView lv_data;


    /**
     * Request code for the QR scan screen, matched in onActivityResult.
     */
    private final int QR_SCAN = 88;

    /**
     * 列表数据
     */
    private AssetsWareHouseUseToDoGoodsListAdapter adapter;
    /**
     * Rows shown by the adapter; the code mutates this list in place and then calls
     * notifyDataSetChanged.
     */
    private List<AssetsWarehouseMaterialE> goods = new ArrayList<>();
    private int CheckStatus = -1;
    private int PageIndex = 0;
    /**
     * Set by runGetListData and read on success: true appends a page, false replaces the list.
     */
    private boolean isLoadMore = false;
    private String QueryCondition = "";
    /**
     * Sent with the request; true only after a QR result, and cleared again by a typed search or a
     * filter result.
     */
    private boolean isScan = false;
    /**
     * Marks that the pending list request came from a scan, so an empty answer can be reported as
     * not returnable; cleared by any list response or failure.
     */
    private boolean isFromScan;
    /**
     * Read from the launching intent's TYPE extra and forwarded to the filter screen.
     */
    private String type = "";//类型
    /**
     * Reused across responses, so a response matching none of the code checks keeps the previous
     * Code and Summary.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private String mBrand = "";
    private String mSpec = "";
    private String mModel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_usettode_add_goods);
        initView();
    }

    private void initView() {
        homeTitleBar = (HomeTitleBar) findViewById(R.id.homeTitleBar);

        search_cancel = (TextView) findViewById(R.id.search_cancel);
        empty_txt = (TextView) findViewById(R.id.empty_txt);

        search_content = (EditText) findViewById(R.id.search_content);
        iv_type = (ImageView) findViewById(R.id.iv_type);

        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        iv_scan.setVisibility(View.VISIBLE);
        // 列表
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        lv_data.setEmptyView(empty_txt);
        search_content.setHint("请输入物资名称或工单号");

        initTop();
        adapter = new AssetsWareHouseUseToDoGoodsListAdapter(AssetsWarehouseGiveBackAddGoodsActivity.this, goods, 3);
        lv_data.setAdapter(adapter);

        type = getIntent().getStringExtra("TYPE");

        // First page, with the loading dialog.
        runGetListData(true);
    }

    /**
     * 初始化顶部栏
     */
    private void initTop() {
        homeTitleBar.setCenterTitle("我的资产清单");
        homeTitleBar.setRightBtnBCText("归还");
        homeTitleBar.setRightBtnVisibleBC(View.VISIBLE);
        // The return button collects every ticked row; with none it only shows a toast, otherwise
        // it returns them under RESULTS with RESULT_OK and closes.
        homeTitleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                List<AssetsWarehouseMaterialE> mResults = new ArrayList<>();
                for (int i = 0; i < goods.size(); i++) {
                    if (goods.get(i).isSelect) {
                        mResults.add(goods.get(i));
                    }
                }
                if (mResults.size() == 0) {
                    toastShow("请先选择物料", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("RESULTS", (Serializable) mResults);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    
    private void runGetListData(boolean isShowDialog) {
        // The dialog flag doubles as the page mode: runGetListData(true) is a first-page load that
        // replaces the list, and runGetListData(false) from pull-up appends.
        isLoadMore = !isShowDialog;
        if (isShowDialog) {
            showLoadingMessage();
        }
        /**
         * 获取物资列表
         */
        BaseRequestBean<BAssetsWarehouseAbout> bRequest = new BaseRequestBean<BAssetsWarehouseAbout>();
        bRequest.t = new BAssetsWarehouseAbout();
        // PageIndex is read at this moment, so the temporary increment around a pull-up call is
        // what the request carries.
        bRequest.Data = bRequest.t
                .getGoodsGiveBackListData(LocalStoreSingleton.getInstance().getPrecinctID(), QueryCondition, isScan, PageIndex
                        , mBrand,mSpec,mModel);
        mHttpTask.doRequest(bRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because these listeners are set in onResume, they are assigned again on every resume.
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] mSelections = new String[]{mBrand, mSpec, mModel};
                // The current brand, spec and model are posted sticky so that the filter screen
                // can still receive them after it starts.
                EventBus.getDefault().postSticky(new EventBean<String[]>(3, mSelections));
                // Reuses this activity's own intent, so its extras go along, with TYPE and
                // SelectType added before it is retargeted to the filter screen.
                Intent mIntent = AssetsWarehouseGiveBackAddGoodsActivity.this.getIntent();
                mIntent.putExtra("TYPE", type);
                mIntent.putExtra("SelectType", 1);
                mIntent.setClass(AssetsWarehouseGiveBackAddGoodsActivity.this, AssetsWarehouseSelectGoodsMainActivity.class);
                startActivityForResult(mIntent, RESULT_FILTER_SUCCESS);
            }
        });
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(AssetsWarehouseGiveBackAddGoodsActivity.this, MipcaActivityCapture.class);
                startActivityForResult(mIntent, QR_SCAN);
            }
        });
        search_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the search reloads page 0 without the query; isScan and the brand, spec
                // and model filters are left as they are.
                QueryCondition = "";
                PageIndex = 0;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                runGetListData(true);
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
                // Any editor action triggers this; the handler returns true, so the action is
                // consumed even when only the empty-input toast is shown.
                String content = search_content.getText().toString().trim();
                if (content.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    isScan = false;
                    PageIndex = 0;
                    QueryCondition = content;
                    runGetListData(true);
                }
                return true;
            }
        });

        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 0 and replaces the list.
                PageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loading more pages does not show the dialog. The pull-up indicator already shows
                // progress, and the page is appended and PageIndex advanced only on success.
                PageIndex++;
                runGetListData(false);
                // Example: with PageIndex 2, the request asks for page 3 and PageIndex drops back
                // to 2; a successful response then raises it to 3, while a failure leaves it at 2.
                PageIndex--;
            }
        });

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing goods. The item's
                // FromDetailID fills the Weex path template, and an empty string fills the second
                // argument.
                String mUrl = String.format(Weex.getPath(24), goods.get(position - 1).FromDetailID, "");
                LogUtil.d("url = " + mUrl);
                Weex.startActivity(mContext, mUrl, true);
            }
        });
        adapter.setOnAssetsWareHouseUseCheckListener(new AssetsWareHouseUseToDoGoodsListAdapter.OnAssetsWareHouseUseCheckListener() {

            @Override
            public void onCheck(int position) {
                // Toggles only the flag that the return button reads; the redraw shows the new
                // state.
                goods.get(position).isSelect = !goods.get(position).isSelect;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Dismissing the dialog and ending the pull indicator are delayed by 500 ms on mHandler.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dialogDismiss();
                lv_data.onRefreshComplete();
            }
        }, 500L);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String apiCode) {
        super.onHttpSuccess(baseResponseData, apiCode);

        // Maps the response into rc: "-999" gives Code -999, "0000" gives Code 1, and null records
        // gives Code -998 with a no-records message.
        if (baseResponseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = baseResponseData.NWErrMsg;
        } else if (baseResponseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = baseResponseData.NWErrMsg;
        } else if (baseResponseData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        // A non-positive code shows its summary and closes the dialog at once; otherwise only the
        // list api code "3050138" is handled.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
        } else if (apiCode.equals("3050138")) {
            /**
             * 获取物资列表
             */
            List mDatas = baseResponseData.Record;
            List<AssetsWarehouseMaterialE> mGoods = new ArrayList<AssetsWarehouseMaterialE>();
            // A null or empty Record yields an empty page. A first-page load then clears goods,
            // and a pull-up still advances PageIndex; for example, 2 becomes 3 with nothing
            // appended.
            if (mDatas != null && !mDatas.isEmpty()) {
                // The raw Record list is converted by parsing its string form as a JSON array of
                // AssetsWarehouseMaterialE.
                mGoods = JSON.parseArray(mDatas.toString(), AssetsWarehouseMaterialE.class);
            } else {
                mGoods.clear();
            }

            // A first-page load replaces the list; a pull-up appends and advances PageIndex.
            // Every new query, refresh, scan or filter must therefore reset PageIndex to 0.
            if (isLoadMore) {
                PageIndex++;
            } else {
                goods.clear();
            }

            goods.addAll(mGoods);
            adapter.notifyDataSetChanged();
            // A scan whose lookup returns no rows is reported as an asset the user may not return.
            if (isFromScan && goods.isEmpty()) {
                ToastUtil.show("该资产无权限归还");
            }
            isFromScan = false;
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData baseResponseData, String apiCode) {
        super.onHttpFailure(baseResponseData, apiCode);

        if (apiCode.equals("3050138")) {
            // Clears the scan flag so that a later, unrelated empty result does not show the scan
            // message.
            isFromScan = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code leaves the query, filters and list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case QR_SCAN:
                    // 扫码结果
                    // If the scan screen sends no result extra, this is null and the parse below
                    // throws, so it is reported as a non-asset code.
                    String code = data.getStringExtra("result");

                    try {
                        code = code.replaceAll(" ", "");
                        // Takes the text after the first colon on the second line. Example:
                        // "Name:Pump\r\nCode:A 01" loses its spaces, line two is "Code:A01", and
                        // the code is "A01". Fewer than two lines, or no colon on line two, throws
                        // and lands in the catch.
                        code = code.split("\n")[1].split(":")[1].replace("\r", "");
                        LogUtil.d("QueryCondition = " + code);
                    } catch (Exception e) {
                        ToastUtil.show("非资产二维码");
                        return;
                    }

                    // The scanned code becomes both the query and the search box text, flagged as
                    // a scan, and the list restarts from page 0.
                    isScan = true;
                    isFromScan = true;
                    QueryCondition = code;
                    search_content.setText(QueryCondition);
                    search_content.setSelection(QueryCondition.length());
                    PageIndex = 0;

                    runGetListData(true);
                    break;
                case RESULT_FILTER_SUCCESS:
                    // The name replaces the query only when RESULT_NAME is present, otherwise the
                    // previous query stays. Brand, spec and model are overwritten on every filter
                    // result.
                    isScan = false;

                    if (data.hasExtra("RESULT_NAME")) {
                        String name = data.getStringExtra("RESULT_NAME");
                        search_content.setText(name);
                        QueryCondition = name;
                    }

                    PageIndex = 0;
                    mBrand = data.getStringExtra("extra_result_brand");
                    mSpec = data.getStringExtra("extra_result_spec");
                    mModel = data.getStringExtra("extra_result_model");
                    runGetListData(true);
                    break;
            }
        }
    }
}
