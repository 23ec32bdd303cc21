/*
 * Shows a form for creating or editing a warehouse stock-in bill, sends it to the server and
 * handles the server's replies. onCreate reads the page type and bill ID from the launch intent;
 * for a nonzero type it requests the bill header and its goods, and the replies fill the form and
 * the goods list. The header fields come from picker screens, a date dialog, goods selection or
 * barcode scans, all returning through onActivityResult. The title bar's save button checks the
 * required fields and submits. onHttpSuccess tells the replies apart by API code: it closes the
 * page after a save, and otherwise updates the form or the list.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.WareHouseGoodsInStoreListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithoutMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.ParamTypeSelActivity;
import com.brirador.wygljava.weex.Weex;
import com.taobao.weex.bridge.JSCallback;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新建入库单,也是入库单修改
 */
public class WarehouseInAddAndChangeActivity extends BaseActivity implements WareHouseGoodsInStoreListAdapter.OnNumcChanged {
    //回调
    public JSCallback callback;
    /**
     * Request code for the goods-selection screen, whose "RESULT_LIST" extra is merged into the
     * current goods list.
     */
    public final int GetMaterials = 99;//新增物品的方式请求
    public final String TYPE = "TYPE";//新增还是修改
    public final String BillID = "BillID";//若为修改,接收单据ID

    private HomeTitleBar hometitle;//标题

    private LinearLayout lylt_scan;//扫描按钮
    private LinearLayout lylt_bill;//单据号布局

    private FullSizeListView lv_data;//数据列表
    private TextView tv_all_worth;//总价值

    private TextView tv_instore_date;//入库日期
    private TextView tv_instore_people;//验货人
    private TextView tv_instore_come_from;//入库来源
    private TextView tv_instore_businesser;//供应商
    private TextView tv_instore_business_type;//业务类型
    private TextView tv_billID;//文本单据号

    private ImageView iv_add;//添加物品
    private EditText edtContent;//备注信息

    private WareHouseGoodsInStoreListAdapter adapter;

    /**
     * 0 builds an empty new bill. Any nonzero value loads bill billID. Types 0 and 2 hide the bill
     * number and submit with ID 0 and no BillNo, so type 2 saves the loaded content as a new bill.
     * Only types 1 and 2 fire the Weex callback after saving.
     */
    private int type = 0;//页面类型, 0 为新增
    private int billID = 0;//单据ID

    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Working copy of the goods lines. Before any merge it is reassigned to the adapter's own
     * list, so addWarehouseGoodsE changes exactly what the adapter shows and submits.
     */
    private List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();

    private WarehouseBillDataWithoutMaterialE billDataWithoutMaterialE;//单据实体

    //需要传值到后台
    private long ID;
    private String BillNo;
    private String InOutOpdate;//入库时间
    /**
     * The -1 values here and below mean "not chosen yet"; runAddNewInStoreBillData refuses to
     * submit while any of them is still -1.
     */
    private Long InOutUserID = (long) -1;//验货人
    private long BusinessFlag = -1;//业务类型
    private String BusinessFlagName = null;

    /**
     * Set by the source picker, or by setData once the loaded bill's source matches an entry in
     * parameter list "30506225"; until then it stays -1 and saving is blocked.
     */
    private long BillSource = -1;//入库来源
    private String BillSourceName = null;//入库来源

    private String Remark;//备注
    private long PurveyID = -1;//供应商ID
    private String PurveyCompanyName;//供应商名称

    private String dateFormat = "yyyy-MM-dd";
    /**
     * Shared by every date-dialog opening, so the dialog starts at the last chosen date, the
     * loaded bill's date, or today.
     */
    private Calendar cal = Calendar.getInstance();


    /**
     * Request codes that onActivityResult matches on, together with the literal codes 1000
     * (business type) and 900 (stock-in source).
     */
    private final int SELECT_USER_RECHECK = 11;
    private final int QR_SCAN = 15;
    private final int GET_COMPANY = 20;//选择公司

    /**
     * Scanned barcode text, sent as the search condition of the goods lookup in runGetListData.
     */
    private String QueryCondition;//查询条件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_in_add);
        initView();
        initData();
        callback = Weex.getCallback();
    }

    private void initView() {
        hometitle = (HomeTitleBar) findViewById(R.id.hometitle);
        lylt_scan = (LinearLayout) findViewById(R.id.lylt_scan);
        lylt_bill = (LinearLayout) findViewById(R.id.lylt_bill);

        lv_data = (FullSizeListView) findViewById(R.id.lv_data);

        tv_all_worth = (TextView) findViewById(R.id.tv_all_worth);

        tv_instore_date = (TextView) findViewById(R.id.tv_instore_date);
        tv_instore_people = (TextView) findViewById(R.id.tv_instore_people);
        tv_instore_come_from = (TextView) findViewById(R.id.tv_instore_come_from);
        tv_instore_businesser = (TextView) findViewById(R.id.tv_instore_businesser);
        tv_instore_business_type = (TextView) findViewById(R.id.tv_instore_business_type);

        tv_billID = (TextView) findViewById(R.id.tv_billID);

        iv_add = (ImageView) findViewById(R.id.iv_add);

        edtContent = (EditText) findViewById(R.id.edtContent);
    }

    private void initData() {
        // The fields keep their defaults (type 0, billID 0) when an extra is missing.
        if (getIntent().hasExtra(TYPE)) {
            type = getIntent().getIntExtra(TYPE, 0);
        }
        if (getIntent().hasExtra(BillID)) {
            billID = getIntent().getIntExtra(BillID, 0);
        }
        if (type == 0 || type == 2) {
            lylt_bill.setVisibility(View.GONE);//隐藏单据号
        }
        // Header and goods are fetched as two separate requests; their replies come back under
        // codes 6000304 and 6000305 and are handled separately.
        if (type != 0) {
            //根据单据ID获取单据及物品列表
            runGetInsStoreDataByID(billID);
            runGetInsStoreMaterialDataByID(billID);
        }
        hometitle.setLeftBtnVisibleFH(View.VISIBLE);
        hometitle.setCenterTitle("新增入库单");
        hometitle.setRightBtnVisibleBC(View.VISIBLE);
        //标题栏获取焦点
        hometitle.requestFocus();
        hometitle.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                runAddNewInStoreBillData();
            }
        });
        // The activity is passed twice: as the context, and as the OnNumcChanged listener whose
        // Changed receives the running total.
        adapter = new WareHouseGoodsInStoreListAdapter(this, billDataWithMaterialEs, this, 2);
        lv_data.setAdapter(adapter);
    }

    /**
     * Copies the loaded header into the submit fields and the labels, so an edited bill passes
     * validation without the user choosing every field again.
     */
    private void setData() {

        ID = billDataWithoutMaterialE.ID;
        BillNo = billDataWithoutMaterialE.BillNo;

        InOutUserID = billDataWithoutMaterialE.InOutUserID;
        BusinessFlag = billDataWithoutMaterialE.BusinessFlag;
        InOutOpdate = billDataWithoutMaterialE.InOutOpdate;
        BusinessFlagName = billDataWithoutMaterialE.BusinessFlagName;


        tv_billID.setText(billDataWithoutMaterialE.BillNo);
        tv_instore_business_type.setText(billDataWithoutMaterialE.BusinessFlagName);
        tv_instore_date.setText(DataUtils.getDateTimeFormatShort(billDataWithoutMaterialE.InOutOpdate));
        tv_instore_people.setText(billDataWithoutMaterialE.InOutUserName);
        ParamDicTask paramDicTask = new ParamDicTask(this, mHttpTask);
        // The bill holds only the source ID, so the display name is looked up in parameter list
        // "30506225". The first entry whose ParamValueID matches sets BillSource and its name;
        // with no match both stay unset.
        paramDicTask.getParamList("30506225", new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> paramDicES) {
                for (ParamDicE item : paramDicES) {
                    if (item.ParamValueID == billDataWithoutMaterialE.BillSource) {
                        BillSource = billDataWithoutMaterialE.BillSource;
                        BillSourceName = item.ParamValueName;
                        tv_instore_come_from.setText(BillSourceName);
                        break;
                    }
                }
            }
        });

        // PurveyID replaces the -1 sentinel here, so the supplier check passes for a loaded bill.
        PurveyCompanyName = billDataWithoutMaterialE.PurveyCompanyName;
        PurveyID = billDataWithoutMaterialE.PurveyID;
        tv_instore_businesser.setText(billDataWithoutMaterialE.PurveyCompanyName);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are reattached on every resume; each call replaces the listener set before, so
        // each view keeps exactly one.
        lylt_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rawResult = new Intent(WarehouseInAddAndChangeActivity.this, MipcaActivityCapture.class);
                startActivityForResult(rawResult, QR_SCAN);
            }
        });
        tv_instore_businesser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rawResult = new Intent(WarehouseInAddAndChangeActivity.this, WarehouseInstoreSelectCompanyAvtivity.class);
                startActivityForResult(rawResult, GET_COMPANY);
            }
        });
        tv_instore_people.setOnClickListener(new View.OnClickListener() {//执行人跳转
            @Override
            public void onClick(View view) {
                Intent rawResult = new Intent(WarehouseInAddAndChangeActivity.this, TaskUserSelect.class);
                rawResult.putExtra("isUserSelect", true);
                startActivityForResult(rawResult, SELECT_USER_RECHECK);
            }
        });
        tv_instore_business_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Reuses the activity's own launch intent instead of a new one, so its TYPE and
                // BillID extras, and any extras a previous picker launch put on it, are sent to
                // the picker as well.
                Intent intent = getIntent();

                intent.setClass(WarehouseInAddAndChangeActivity.this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);
                if (BusinessFlagName != null)
                    intent.putExtra("oldDetail", BusinessFlagName);
                intent.putExtra("title", "业务类型");
                intent.putExtra("isRadio", true);

                intent.putExtra("ParamTypeID", "1");
                intent.putExtra("appCode", "6000100");

                // The reply is accepted only when the picker also returns result code 1000, not
                // RESULT_OK.
                startActivityForResult(intent,
                        1000);
                //设置动画
                overridePendingTransition(R.anim.basic_push_left_in,
                        R.anim.basic_push_right_out);

            }

        });
        tv_instore_come_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = getIntent();

                intent.setClass(WarehouseInAddAndChangeActivity.this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);
                if (BillSourceName != null)
                    intent.putExtra("oldDetail", BillSourceName);
                intent.putExtra("title", "入库来源");
                intent.putExtra("isRadio", true);
                intent.putExtra("ParamTypeID", "30506225");
                intent.putExtra("appCode", "14");

                startActivityForResult(intent,
                        900);
                //设置动画
                overridePendingTransition(R.anim.basic_push_left_in,
                        R.anim.basic_push_right_out);

            }

        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rawResult = new Intent(WarehouseInAddAndChangeActivity.this, WarehouseSelectGoodsMainActivity.class);
                startActivityForResult(rawResult, GetMaterials);
            }
        });

        tv_instore_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A previously chosen or loaded date is parsed back so the dialog opens on it.
                if (InOutOpdate != null) {
                    cal.setTime(DataUtils.getDate(InOutOpdate));
                }
                DateTimerPicker datePick = new DateTimerPicker();
                datePick.pickDate(WarehouseInAddAndChangeActivity.this, cal, -1, -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar c) {
                        tv_instore_date.setText(DataUtils.getDateStrFormat(c.getTime(), dateFormat));
                        // Keeps the date as "/Date(<milliseconds>+0800)/" for the server, while
                        // the label shows only yyyy-MM-dd.
                        InOutOpdate = "/Date(" + c.getTime().getTime() + "+0800)/";

                    }
                });

            }
        });
    }

    /**
     * Sends the header lookup for one bill; the reply arrives in onHttpSuccess under API code
     * 6000304.
     */
    private void runGetInsStoreDataByID(int insStoreID) {

        BaseRequestBean<BWarehouseAbout> baseRequest = new BaseRequestBean<BWarehouseAbout>();
        BWarehouseAbout task = new BWarehouseAbout();
        baseRequest.t = task;
        baseRequest.Data = task.getInsStoreDataByID(insStoreID);
        mHttpTask.doRequest(baseRequest);
    }

    /**
     * Sends the goods-lines lookup for one bill; the reply arrives under API code 6000305.
     */
    private void runGetInsStoreMaterialDataByID(int billID) {

        BaseRequestBean<BWarehouseAbout> baseRequest = new BaseRequestBean<BWarehouseAbout>();
        BWarehouseAbout task = new BWarehouseAbout();
        baseRequest.t = task;
        baseRequest.Data = task.getInsStoreMaterialDataByID(billID);
        mHttpTask.doRequest(baseRequest);
    }

    /**
     * The checks run in a fixed order (date, inspector, business type, source, supplier, goods)
     * and stop at the first one that fails, so only one message is shown.
     */
    private void runAddNewInStoreBillData() {
        // For new or copied bills the server must not see the loaded ID or number, so both are
        // cleared before each submit.
        if (type == 0 || type == 2) {
            ID = 0;
            BillNo = null;
        }
        if (InOutOpdate == null) {
            toastShow("请选择入库日期", Toast.LENGTH_SHORT);
            return;
        }
        if (InOutUserID == -1) {
            toastShow("请选择验货人", Toast.LENGTH_SHORT);
            return;
        }
        if (BusinessFlag == -1) {
            toastShow("请选择业务类型", Toast.LENGTH_SHORT);
            return;
        }
        if (BillSource == -1) {
            toastShow("请选择入库来源", Toast.LENGTH_SHORT);
            return;
        }

        if (PurveyID == -1) {
            toastShow("请选择供应商", Toast.LENGTH_SHORT);
            return;
        }

        // Reads the adapter's list, because quantity edits made in the list go there.
        if (adapter.getBillDataWithMaterialEs().size() == 0) {
            toastShow("请选择入库物品", Toast.LENGTH_SHORT);
            return;
        }
        Remark = edtContent.getText().toString().trim();
        showLoadingMessage();
        BaseRequestBean<BWarehouseAbout> baseRequest = new BaseRequestBean<BWarehouseAbout>();
        BWarehouseAbout task = new BWarehouseAbout();
        baseRequest.t = task;
        // The server's reply comes back as API code 6000301.
        baseRequest.Data = task.AddNewInStoreBillData(ID, BillNo, InOutOpdate, InOutUserID, BusinessFlag, adapter.getBillDataWithMaterialEs(), Remark, PurveyID, PurveyCompanyName, BillSource);
        mHttpTask.doRequest(baseRequest);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String apiCode) {
        super.onHttpSuccess(data, apiCode);
        if (data.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        } else {
            if (data.records == null) {
                rc.Code = -998;
                rc.Summary = "没有记录";
            }
        }

        // Any code of zero or less shows the summary, closes the loading dialog and skips all
        // handling by API code.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }
        if (apiCode.equals("6000301")) {//添加数据成功
            toastShow("提交成功", Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            // The Weex callback fires only for types 1 and 2, never for a plain new bill.
            if (type == 1 || type == 2) {
                Weex.doCallback(callback);
            }
            finish();
            return;
        }
        if (apiCode.equals("6000304")) {//获取数据成功

            List<Object> records = data.Record;
            if (records != null && !records.isEmpty()) {
                // Only the first record is used as the header; an empty or missing list leaves the
                // form as it was.
                billDataWithoutMaterialE = JSON.parseObject(records.get(0).toString(), WarehouseBillDataWithoutMaterialE.class);
                setData();
            }

        }

        if (apiCode.equals("6000305")) {//获取物品成功

            List<Object> records = data.Record;
            if (records != null && !records.isEmpty()) {
                // The server's list replaces the working list outright instead of being merged.
                billDataWithMaterialEs = JSON.parseArray(records.toString(), WarehouseBillDataWithMaterialE.class);
                adapter.update(billDataWithMaterialEs);
            }

        }

        if (apiCode.equals("6000107")) {//获取扫码获取物品数据
            List<Object> records = data.Record;
            List<WarehouseGoodsE> declareAboutEs = new ArrayList<>();
            if (records != null && !records.isEmpty()) {
                declareAboutEs = JSON.parseArray(records.toString(), WarehouseGoodsE.class);
            }
            if (declareAboutEs.size() > 0) {//存在此物品,添加到列表
                // Takes the adapter's current list first so the scanned item is added to what is
                // shown; only the first matching goods record is used.
                billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();//在当前基础上添加物品
                addWarehouseGoodsE(declareAboutEs.get(0));
                adapter.update(billDataWithMaterialEs);
            } else {
                toastShow("服务器不存在该物料", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Merges one goods item into billDataWithMaterialEs by matching its ID against MaterialID. A
     * match adds 1 to Amount and Price to Balance: Price 12.5, Amount 2, Balance 25 becomes Amount
     * 3, Balance 37.5. With no match a new line is appended with Amount 1 and Price and Balance
     * both set to RefPrice.
     */
    private void addWarehouseGoodsE(WarehouseGoodsE warehouseGoodsE) {
        int position = 0;
        for (position = 0; position < billDataWithMaterialEs.size(); position++) {//是否存在
            if (warehouseGoodsE.ID == billDataWithMaterialEs.get(position).MaterialID) {
                break;
            }
        }
        // When the loop ends without a break, position equals the list size, which marks "not
        // found".
        if (position < billDataWithMaterialEs.size()) {//已存在+1
            billDataWithMaterialEs.get(position).Amount += 1;//数量

            billDataWithMaterialEs.get(position).Balance = billDataWithMaterialEs.get(position).Balance + billDataWithMaterialEs.get(position).Price;//总价
        } else {
            WarehouseBillDataWithMaterialE warehouseBillDataWithMaterialE = new WarehouseBillDataWithMaterialE();
            warehouseBillDataWithMaterialE.Amount = 1;
            warehouseBillDataWithMaterialE.Price = warehouseGoodsE.RefPrice;
            warehouseBillDataWithMaterialE.Balance = warehouseBillDataWithMaterialE.Price;

            warehouseBillDataWithMaterialE.MaterialID = warehouseGoodsE.ID;
            warehouseBillDataWithMaterialE.MaterialCode = warehouseGoodsE.MaterialCode;
            warehouseBillDataWithMaterialE.MaterialName = warehouseGoodsE.MaterialName;

            billDataWithMaterialEs.add(warehouseBillDataWithMaterialE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗判断是哪一个页面的返回,尤其是多次request和多次startActivity
        if (requestCode == GetMaterials && resultCode == RESULT_OK) {
            // Each returned item goes through addWarehouseGoodsE, so duplicates raise quantities
            // instead of adding lines; the adapter is refreshed once afterwards.
            billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();//在当前基础上添加物品
            List<WarehouseGoodsE> declareAboutEs = new ArrayList<>();
            List<WarehouseGoodsE> declarelist = (List<WarehouseGoodsE>) data.getSerializableExtra("RESULT_LIST");
            for (WarehouseGoodsE goodsE : declarelist) {
                addWarehouseGoodsE(goodsE);
            }
            adapter.update(billDataWithMaterialEs);
        }
        if (requestCode == GET_COMPANY && resultCode == RESULT_OK) {//获取供应商名称
            // A missing extra gives 0, not the -1 sentinel, so the supplier check would then pass.
            PurveyID = data.getIntExtra("PurveyID", 0);
            PurveyCompanyName = data.getStringExtra("PurveyCompanyName");//供应商
            tv_instore_businesser.setText(PurveyCompanyName);
        }
        if (requestCode == SELECT_USER_RECHECK && resultCode == RESULT_OK) {
            // The user ID comes in as an int and is widened to long for InOutUserID.
            int userID = data.getIntExtra("UserID", 0);
            String userName = data.getStringExtra("UserName");
            tv_instore_people.setText(userName);
            InOutUserID = (long) userID;//验货人
        }
        if (requestCode == 1000
                && resultCode == 1000) {

            String id = data.getStringExtra("ParamValue");
            String name = data.getStringExtra("ParamValueName");

            // Long.parseLong throws a NumberFormatException if the picker returns a non-numeric
            // ParamValue.
            BusinessFlag = Long.parseLong(id);
            BusinessFlagName = name;

            tv_instore_business_type.setText(BusinessFlagName);

        }
        if (requestCode == 900 //获取入库来源
                && resultCode == 1000) {

            String id = data.getStringExtra("ParamValue");
            String name = data.getStringExtra("ParamValueName");

            BillSource = Long.parseLong(id);
            BillSourceName = name;

            tv_instore_come_from.setText(BillSourceName);

        }

        // The scan only records the text here; the goods lookup it starts replies under API code
        // 6000107.
        if (requestCode == QR_SCAN && resultCode == RESULT_OK) {//获取二维码扫描结果
            QueryCondition = data.getStringExtra("result");
            runGetListData(true);
        }
    }

    @Override
    public void Changed(final float all_worth) {
        final String all_worth_S = "￥" + String.format("%.2f", all_worth);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_all_worth.setText(all_worth_S);
            }
        }, 200);
    }

    /**
     * Looks up goods in the warehouse saved in LocalStoreSingleton, using the scanned text as the
     * query condition.
     */
    private void runGetListData(boolean isshowDialog) {
        if (isshowDialog) {
            showLoadingMessage();
        }
        BaseRequestBean<BWarehouseAbout> baseRequest = new BaseRequestBean<BWarehouseAbout>();
        BWarehouseAbout task = new BWarehouseAbout();
        baseRequest.t = task;
        baseRequest.Data = task.getGoodsListPickData(LocalStoreSingleton.getInstance().getWarehouseID(), -1L, QueryCondition, -1, 1);
        mHttpTask.doRequest(baseRequest);
    }


}
