/*
 * Shows a paged list of warehouse materials for one storehouse, lets the user tick items, and
 * returns the ticked ones to the caller under "RESULTS". Every reload goes through runGetListData,
 * which sends the storehouse id, keyword, page and brand/spec/model filters; onHttpSuccess parses
 * the reply and either replaces or extends goods. Search, pull-to-refresh and the filter screen
 * each change that shared query state (PageIndex, QueryCondition, mBrand, mSpec, mModel) before
 * reloading. initView must run first, since the listeners set in onResume use the views and
 * adapter it creates.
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
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseUseToDoGoodsListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.event.EventBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.weex.Weex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AssetsWarehouseAssetsUseToDoAddGoodsActivity extends BaseActivity {

    private HomeTitleBar homeTitleBar;
    private TextView search_cancel;
    private TextView empty_txt;
    private EditText search_content;
    private ImageView iv_type;
    private PullToRefreshListView lv_data;
    /**
     * Backing list shared with the adapter; it is changed in place so the adapter keeps the same
     * reference, and each item's isSelect flag carries the user's choice.
     */
    private List<AssetsWarehouseMaterialE> goods=new ArrayList<>();
    private AssetsWareHouseUseToDoGoodsListAdapter adapter;

    private int CheckStatus=-1;
    /**
     * Zero-based page number; 0 means the next reply replaces the list, and any higher value means
     * it is appended.
     */
    private int PageIndex=0;
    private String QueryCondition="";
    private String mBrand="";
    private String mSpec="";
    private String mModel="";
    private static final int RESULT_FILTER_SUCCESS = 666;
    private String type="";
    private int StoreHouseId=0;
    /**
     * Reused for every reply and overwritten only in the three branches of onHttpSuccess, so its
     * Code carries over from an earlier reply when none of them match.
     */
    private ReturnCodeE rc=new ReturnCodeE();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_usettode_add_goods);
        initView();
    }

    private void initView() {
        homeTitleBar=findViewById(R.id.homeTitleBar);
        search_cancel=findViewById(R.id.search_cancel);
        empty_txt=findViewById(R.id.empty_txt);
        search_content=findViewById(R.id.search_content);
        iv_type=findViewById(R.id.iv_type);
        lv_data=findViewById(R.id.lv_data);
        // BOTH enables pull-down to reload the first page and pull-up to load the next page.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        lv_data.setEmptyView(empty_txt);
        initTop();
        adapter=new AssetsWareHouseUseToDoGoodsListAdapter(this,goods,4);
        /** 隐藏仓库字段 **/
        adapter.showWarehouse(false);
        lv_data.setAdapter(adapter);
        // The extras must be read before the first request, because runGetListData sends
        // StoreHouseId.
        StoreHouseId =getIntent().getIntExtra("StoreHouseId", 0);
        type=getIntent().getStringExtra("TYPE");
        runGetListData(true);
    }
    private void initTop() {
        homeTitleBar.setCenterTitle("物资选择");
        homeTitleBar.setRightBtnBCText("确定");
        homeTitleBar.setRightBtnVisibleBC(View.VISIBLE);
        homeTitleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {

            @Override
            public void onAction() {
                // Collects every ticked item; with none ticked, a toast is shown and the screen
                // stays open.
                List<AssetsWarehouseMaterialE> goods_temp=new ArrayList<>();
                for (int i=0;i<goods.size();i++){
                    if (goods.get(i).isSelect){
                        goods_temp.add(goods.get(i));
                    }
                }
                if (goods_temp.size()==0){
                    toastShow("请先选择物料",Toast.LENGTH_SHORT);
                    return;
                }

                Intent data = new Intent();
                // The cast makes the ArrayList go into the extra as a Serializable value.
                data.putExtra("RESULTS",(Serializable) goods_temp);
                setResult(RESULT_OK,data);
                finish();

            }
        });
    }
    /**
     * The loading dialog is skipped for pull-up paging, where the list's footer already shows
     * progress.
     */
    private void runGetListData(boolean showLoading) {
        if (showLoading)showLoadingMessage();
        BaseRequestBean bean=new BaseRequestBean();
        BAssetsWarehouseAbout baboutwareAbout=new BAssetsWarehouseAbout();
        bean.t = baboutwareAbout;
        bean.Data = baboutwareAbout.getGoodsListData(StoreHouseId, QueryCondition, PageIndex,mBrand,mSpec,mModel);
        mHttpTask.doRequest(bean);

    }
    @Override
    protected void onResume() {
        super.onResume();
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Current filters are posted sticky so they stay available to a subscriber that
                // registers after the next screen starts.
                String[] brand_spec=new String[]{mBrand,mSpec,mModel};
                EventBus.getDefault().postSticky(new EventBean(3,brand_spec));

                // Reusing this screen's own intent carries StoreHouseId and the other incoming
                // extras along to the filter screen.
                Intent intent = getIntent();
                intent.putExtra("TYPE",type);
                intent.putExtra("SelectType", 1);
                intent.setClass(mContext, AssetsWarehouseSelectGoodsMainActivity.class);
                startActivityForResult(intent,RESULT_FILTER_SUCCESS);
            }
        });
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the keyword also resets to page 0 so the unfiltered list replaces the
                // current one instead of being appended.
                QueryCondition="";
                PageIndex=0;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                runGetListData(true);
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
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                String query=search_content.getText().toString().trim();
                // A blank keyword only warns the user; the last query and list stay unchanged.
                if (query.isEmpty()){
                    toastShow("请输入关键字",Toast.LENGTH_SHORT);
                }else {
                    PageIndex=0;
                    QueryCondition=query;
                    runGetListData(true);
                }
                return true;
            }
        });
        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageIndex=0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; a failed reply steps it back so the
                // next pull-up retries the same page.
                PageIndex++;
                runGetListData(false);
            }


        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pull-to-refresh list counts its header row, so position 1 is goods index 0.
                String url = String.format(Weex.getPath(24), goods.get(i-1).RKDetailId,"");
                LogUtil.d("url = " + url);
                Weex.startActivity(mContext, url, true);
            }
        });
        adapter.setOnAssetsWareHouseUseCheckListener(new AssetsWareHouseUseToDoGoodsListAdapter.OnAssetsWareHouseUseCheckListener() {
            @Override
            public void onCheck(int position) {
                // Toggles selection on the shared item and redraws; the flag is read later when
                // the title bar's confirm button is pressed.
                goods.get(position).isSelect=!goods.get(position).isSelect;
                adapter.notifyDataSetChanged();
            }
        });



    }

    @Override
    public void onHttpFinish()
    {
        super.onHttpFinish();
        // Dismissal waits 500 ms, which keeps the dialog and refresh animation from ending before
        // the list redraws.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                dialogDismiss();
                lv_data.onRefreshComplete();
            }
        }, 500);
    }
    @Override
    public void onHttpFailure(BaseResponseData data, String MessageId)
    {
        super.onHttpFailure(data, MessageId);
        // Undoes the pull-up increment, e.g. PageIndex 3 after a failed load of page 3 goes back
        // to 2; page 0 is never decremented.
        if (MessageId.equals("3050017") && PageIndex > 0) {
            PageIndex--;
        }
    }
    @Override
    public void onHttpSuccess(BaseResponseData data, String MessageId)
    {
        super.onHttpSuccess(data, MessageId);
        // "-999" marks an error and "0000" success; a reply with neither code and null records is
        // treated as empty.
        if (data.NWRespCode.equals("-999")) {// 异常信息
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        } else if (data.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        // Any non-positive code shows its summary and aborts; for a failed list page the index is
        // rolled back exactly as in onHttpFailure.
        if (rc.Code <= 0) {
            toastShow(rc.Summary,Toast.LENGTH_SHORT);
            dialogDismiss();
            if (MessageId.equals("3050017") && PageIndex > 0) {
                PageIndex--;
            }
            return;
        }
        if (MessageId.equals("3050017")) {
            List obj = data.Record;
            List<AssetsWarehouseMaterialE> temp=new ArrayList<>();
            if (obj != null&&!obj.isEmpty()) {
                // Line breaks are stripped from the record text before fastjson parses it into
                // material objects; a null or empty Record yields an empty list.
                temp = JSON.parseArray(obj.toString().replaceAll("\n","").replace("\r",""), AssetsWarehouseMaterialE.class);
            }else {
                temp.clear();
            }
            // Only the first page clears old rows, so an empty later page leaves the list as it
            // was while an empty first page empties it.
            if (PageIndex == 0) {
                goods.clear();
            }
            goods.addAll(temp);
            adapter.notifyDataSetChanged();

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply from the filter screen is handled; cancelling it leaves the
        // current query alone.
        if (resultCode == RESULT_OK
                && requestCode == RESULT_FILTER_SUCCESS) {

            // A returned name replaces the keyword and is shown in the search box; without it the
            // previous keyword is kept.
            if (data.hasExtra("RESULT_NAME")){
                String name=data.getStringExtra("RESULT_NAME");
                search_content.setText(name);
                QueryCondition=name;
            }

            // Brand, spec and model are taken from the result as given and the list restarts at
            // page 0.
            PageIndex = 0;
            mBrand = data.getStringExtra("extra_result_brand");
            mSpec = data.getStringExtra("extra_result_spec");
            mModel = data.getStringExtra("extra_result_model");
            runGetListData(true);
        }
    }
}
