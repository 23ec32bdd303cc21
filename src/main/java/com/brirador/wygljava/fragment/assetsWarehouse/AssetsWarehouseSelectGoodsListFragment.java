/*
 * Shows a pull-to-refresh list of warehouse goods for the host selection activity, with keyword
 * search and QR scanning, and records picked goods into the host's IDs list. initView builds the
 * adapter over warehouseGoodsEs and fires the first request; onResume wires the search, scan,
 * refresh and item listeners. Each response goes through onHttpSuccess, which replaces the list on
 * page 1 and appends otherwise, and onHttpFinish ends the refresh animation. The host must be
 * AssetsWarehouseSelectGoodsMainActivity, whose TYPE, SelectType, IDs and getAllView this fragment
 * uses directly.
 */
package com.brirador.wygljava.fragment.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseSelectGoodsMainActivity;
import com.brirador.wygljava.adapter.WareHouseListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.fragment.BaseFragment;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

//物品列表
public class AssetsWarehouseSelectGoodsListFragment extends BaseFragment {

    //  控件
    private EditText search_content;
    private ImageView iv_scan, iv_type;
    private PullToRefreshListView lv_data;
    private TextView search_cancel, empty_txt;

    // 二维码
    private final int QR_SCAN = 15;
    /**
     * PageIndex starts at 1, is reset to 1 by a keyword search, a scan or a pull down, and grows
     * by one on each pull up; type becomes 1 after a keyword search.
     */
    private int PageIndex, type;
    /**
     * Set from the typed keyword or the scan result, cleared by the cancel button.
     */
    private String QueryCondition;
    private AssetsWarehouseSelectGoodsMainActivity activity;
    public WareHouseListAdapter adapter;
    /**
     * The same list instance is handed to the adapter and mutated in place, so clear and addAll
     * here change what the adapter holds.
     */
    public List<WarehouseGoodsE> warehouseGoodsEs = new ArrayList<>();
    /**
     * Holds the outcome of the latest response in onHttpSuccess; a Code of 0 or less is treated as
     * an error.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    public AssetsWarehouseSelectGoodsListFragment() {
        PageIndex = 1;   //页码
        type = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assetswarehouse_goods_list, container, false);
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        activity = (AssetsWarehouseSelectGoodsMainActivity) getActivity();
        initView(view);
        return view;
    }

    //  初始化界面
    private void initView(View view) {
        search_cancel = (TextView) view.findViewById(R.id.search_cancel);
        empty_txt = view.findViewById(R.id.empty_txt);
        search_content = (EditText) view.findViewById(R.id.search_content);
        iv_type = view.findViewById(R.id.iv_type);
        iv_scan = view.findViewById(R.id.iv_scan);
        lv_data = view.findViewById(R.id.lv_data);
        // Limits the refresh gesture to pulling from the top of the list.
        lv_data.setMode(PullToRefreshBase.Mode.PULL_FROM_START);  //模式，设置只有下拉刷新
        adapter = new WareHouseListAdapter().SetWareHouseGoodsListAdapter(getActivity(), warehouseGoodsEs, 3);
        adapter.showDetail(false);
        lv_data.setAdapter(adapter);
        // Loads the first page as soon as the view is built, with the loading message shown.
        runGetListData(true);
    }

    //  获取列表数据
    private void runGetListData(boolean isLoadMsg) {
        // Pull up passes false, so appending a page does not show the loading dialog.
        if (isLoadMsg) showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
        baseRequestBean.t = bAssetsWarehouseAbout;
        // The request is built from activity.TYPE; the reply is delivered back to onHttpSuccess
        // with the action name.
        baseRequestBean.Data = bAssetsWarehouseAbout.getGoodsListPickData(12, activity.TYPE);
        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 扫一扫
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                startActivityForResult(intent, QR_SCAN);
            }
        });

        // 取消搜索
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the query, empties the box, hides the cancel button and reloads with the
                // loading message.
                QueryCondition = null;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });

        // 搜索框
        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_cancel.setVisibility(View.VISIBLE);
            }
        });
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = search_content.getText().toString().trim();
                // An empty keyword only shows a toast and sends no request; returning true
                // consumes every editor action.
                if (content.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    // Resetting to page 1 makes onHttpSuccess replace the list instead of
                    // appending to it.
                    PageIndex = 1;
                    QueryCondition = content;
                    type = 1;
                    runGetListData(true);
                }
                return true;
            }
        });

        // 下拉刷新上拉加载
        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageIndex = 1;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With PageIndex above 1, the returned rows are appended to the current list.
                PageIndex += 1;
                runGetListData(false);
            }
        });

        // 选择物品
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list's header takes position 0, so tapping the first row gives i = 1 and
                // location 0.
                int location = i - 1;   //ListView多了一个headerView，position参数多加一
                //SelectType==0,为多选
                if (activity.SelectType == 0) {
                    warehouseGoodsEs.get(location).isSelect = !warehouseGoodsEs.get(location).isSelect;
                    if (warehouseGoodsEs.get(location).isSelect) activity.IDs.add(warehouseGoodsEs.get(location));
                    else activity.IDs.remove(warehouseGoodsEs.get(location));
                } else {
                    for (int j = 0; j < warehouseGoodsEs.size(); j++) warehouseGoodsEs.get(j).isSelect = false;
                    warehouseGoodsEs.get(location).isSelect = true;
                    activity.IDs.clear();
                    activity.IDs.add(warehouseGoodsEs.get(location));
                }
                // Redraws the rows so the new isSelect flags show.
                adapter.updateGoodslistActivity(warehouseGoodsEs);
                //显示已选物品
                if (activity.IDs.size() > 0) {
                    // Multi-select with IDs [A, B, C] shows "A等3件商品", naming the first picked
                    // item; single select shows "已选择" followed by the item name.
                    activity.getAllView().setText(activity.SelectType==0?(activity.IDs.get(0).MaterialName + "等" + activity.IDs.size() + "件商品"):("已选择" + activity.IDs.get(0).MaterialName));
                } else {
                    activity.getAllView().setText("");
                }
            }
        });
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();

        // Ends the refresh animation 500 ms after the request finishes, whatever its outcome.
        mHandler.postDelayed(new Runnable() {   // 刷新上拉下拉控件
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String actionName) {
        super.onHttpSuccess(data, actionName);
        //错误处理
        if (data.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        } else if (data.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        // An error shows its summary in a toast and closes the loading dialog, leaving the list
        // unchanged.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
        } else {
            // 获取物品列表
            if (actionName.equals("6000107") || actionName.equals("6000108") || actionName.equals("3050129")) {
                List object = data.Record;
                List<WarehouseGoodsE> Data = new ArrayList<>();
                // A null or empty Record leaves Data as an empty list; otherwise fastjson parses
                // the Record's string form into WarehouseGoodsE rows.
                if (object != null && !object.isEmpty()) {
                    Data = JSON.parseArray(object.toString(), WarehouseGoodsE.class);
                }
                // Page 1 clears the old rows and shows the empty text only when no rows came back;
                // later pages are appended without touching the empty text.
                if (PageIndex == 1) {
                    warehouseGoodsEs.clear();
                    if (Data.size() == 0) empty_txt.setVisibility(View.VISIBLE);
                    else empty_txt.setVisibility(View.GONE);
                }
                warehouseGoodsEs.addAll(Data);
                adapter.updateGoodslistActivity(warehouseGoodsEs);
            }
        }
    }

    // 扫一扫
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case QR_SCAN:
                if (resultCode == getActivity().RESULT_OK) {
                    // The scanned text becomes both the query and the search box content, and the
                    // list reloads from page 1.
                    QueryCondition = data.getStringExtra("result");
                    search_content.setText(QueryCondition);
                    PageIndex = 1;
                    runGetListData(true);
                }
                break;
        }
    }
}
