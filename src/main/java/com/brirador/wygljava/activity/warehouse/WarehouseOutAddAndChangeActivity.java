/*
 * Creates or edits an outbound stock bill (出库单). On create it reads the mode, bill id and service
 * values from the intent, and in modes other than 0 it loads an existing bill's header and
 * material rows. It also wires field pickers, whose results come back through onActivityResult
 * into fields and text views. Besides a loaded bill, material rows reach the adapter in three
 * ways: manual selection followed by a confirmation screen, a scanned code looked up on the
 * server, or a pick requisition whose items are priced one at a time by chained requests. Every
 * server reply passes through onHttpSuccess, which branches on the request code, and the save
 * button validates the header and submits it with the adapter rows in one request.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.WareHouseGoodsOutStoreListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithoutMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.ParamTypeSelActivity;
import com.brirador.wygljava.weex.Weex;
import com.taobao.weex.bridge.JSCallback;
import com.soldatix.saoma.MipcaActivityCapture;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @description  出库单新增和编辑界面
 */
public class WarehouseOutAddAndChangeActivity extends BaseActivity implements WareHouseGoodsOutStoreListAdapter.OnChangNumedLisenter {

    /**
     * Intent extra keys read in initData; callers must pass the mode and the bill id as int
     * extras, because getIntExtra is used to read them.
     */
    public final String TYPE = "TYPE";
    public final String BillID = "BillID";
    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screen apart
     * only by these, so each must stay distinct from the others and from the literal 900 and 1000
     * used for the parameter pickers.
     */
    private final int SELECT_USER_TO = 11;
    private final int SELECT_USER_FROM = 22;
    private final int GetMaterial = 33;
    private final int GetDepartment = 44;
    private final int ConfirmOutStore = 55;
    private final int GetMaterialByBill = 66;
    private final int QR_SCAN = 15;//扫描之后返回

    private HomeTitleBar hometitle;
    private FullSizeListView lv_data;
    private ScrollView scroll_view;
    private LinearLayout lylt_billID;
    private LinearLayout lylt_bill;
    private LinearLayout lylt_scan ;
    private TextView tv_billID;      //出库单编码
    private TextView tv_date;        //出库日期
    private TextView tv_user_send_to;   //领料人
    private TextView tv_department;   //领料部门
    private TextView tv_useforwhat;   //用途去向
    private TextView tv_businessType;  //业务类型
    private TextView tv_user_send_from; //发料人
    private TextView tv_partment_take_cost; //费用承担单位
    private TextView tv_worth; //出库合计
    private EditText edtContent; //备注
    private WareHouseGoodsOutStoreListAdapter adapter;

    /**
     * Mode 0 and mode 2 both create a new bill: the bill number row is hidden, and ID and BillNo
     * are reset at submit. Any non-zero mode loads bill billID from the server, and modes 1 and 2
     * fire the Weex callback after a successful save.
     */
    private int type = 0 ;// 0新增  1编辑以前的单据  2扫描新增
    private int   billID = 0 ;
    /**
     * Read only from the intent (0 when absent) and passed unchanged to the submit request.
     */
    private long ServiceID;
    private long serviceType ;

    public JSCallback callback;
    private ImageView iv_add;
    //服务器传来参数
    private long      ID;
    /**
     * ID and BillNo hold the loaded bill's identity; for modes 0 and 2 they are forced to 0 and an
     * empty string before submit.
     */
    private String    BillNo;
    private String    InOutOpdate;         //出库日期
    /**
     * -1 means not chosen yet. runAddNewOutStoreBillData refuses to submit while DrawUserID,
     * InOutUserID, CostDepartmentID, BusinessFlag or MaterialUsage is still -1. DrawDepartmentID
     * has no such sentinel and starts as null.
     */
    private Long      InOutUserID = -1L;        //发料人
    private Long      DrawUserID = -1L;          //领料人
    private Long      DrawDepartmentID;      //领料部门
    private long BusinessFlag = -1L;         //出库业务类型编码
    private long MaterialUsage = -1L;        //用途去向编码
    private String Remark;  //备注

    private Long      CostDepartmentID = -1L;
    private String    BusinessFlagName;
    private String    MaterialUsageName;
    /**
     * Returned by the pick requisition screen and stamped on every row built from that
     * requisition's price lookups.
     */
    private String    BatchNo ;
    /**
     * Chosen pick requisition, -1 when none. While it is set and the adapter has rows, the add and
     * scan buttons refuse to act; it is also sent with the bill on submit.
     */
    private Long PickID = -1L;
    /**
     * Raw text returned by the scanner, used as the lookup condition in runGetListData.
     */
    private String QueryCondition;

    /**
     * Shared by every opening of the date picker, so it keeps the last picked date; it is reset
     * from InOutOpdate when that is set.
     */
    private Calendar cal = Calendar.getInstance();
    private String dateFormat = "yyyy-MM-dd";

    /**
     * A single instance is reused for every response instead of being created per reply.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private WarehouseBillDataWithoutMaterialE billDataWithoutMaterialE;
    /**
     * Working copy of the material rows. Several handlers first reassign it from the adapter's
     * list, so it holds the rows currently shown before they change it.
     */
    private List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_out_add);
        // initView must run first, because initData sets visibility and attaches the adapter on
        // the views it looks up.
        initView();
        initData();
        // The Weex callback is fetched once here and invoked after a successful save in modes 1
        // and 2.
        callback = Weex.getCallback();
    }

    private void initView() {
        hometitle = (HomeTitleBar) findViewById(R.id.hometitle);
        lv_data = (FullSizeListView) findViewById(R.id.lv_data);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        lylt_billID = (LinearLayout) findViewById(R.id.lylt_billID);
        lylt_scan = findViewById(R.id.lylt_scan);
        lylt_bill = findViewById(R.id.lylt_bill);
        tv_billID = (TextView)findViewById(R.id.tv_billID);
        tv_date = (TextView)findViewById(R.id.tv_date);
        tv_user_send_to = (TextView)findViewById(R.id.tv_user_send_to);
        tv_department = (TextView)findViewById(R.id.tv_department);
        tv_useforwhat = (TextView)findViewById(R.id.tv_useforwhat);
        tv_businessType = (TextView)findViewById(R.id.tv_businessType);
        tv_user_send_from = (TextView)findViewById(R.id.tv_user_send_from);
        tv_partment_take_cost = (TextView)findViewById(R.id.tv_partment_take_cost);
        tv_worth = (TextView)findViewById(R.id.tv_worth);
        iv_add = (ImageView)findViewById(R.id.iv_add);
        edtContent = (EditText)findViewById(R.id.edtContent);
    }

    private void initData() {
        // Each extra is read only when present, so a missing one keeps the field default: mode 0,
        // bill 0, service values 0.
        if (getIntent().hasExtra(TYPE)){
            type = getIntent().getIntExtra(TYPE, 0);
        }

        if (getIntent().hasExtra(BillID)){
            billID = getIntent().getIntExtra(BillID, 0);
        }

        if (getIntent().hasExtra("ServiceID")) {
            ServiceID = getIntent().getLongExtra("ServiceID", 0);
        }

        if (getIntent().hasExtra("serviceType")) {
            serviceType = getIntent().getLongExtra("serviceType", 0);
        }

        //新增的单据没有主单ID
        if(type == 0 || type == 2 )
            lylt_billID.setVisibility(View.GONE);

        // Modes 1 and 2 issue two separate requests for the same bill, one for the header and one
        // for the material rows, and handle the replies independently.
        if(type != 0){
            runGetOutStoreDataByID(billID);
            runGetOutStoreMaterialDataByID(billID);
        }

        //设置TopBar
        hometitle.setLeftBtnVisibleFH(View.VISIBLE);
        hometitle.setCenterTitle("新增出库单");
        hometitle.setRightBtnVisibleBC(View.VISIBLE);
        // The save button runs the full validation and submit.
        hometitle.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                runAddNewOutStoreBillData();
            }
        });

        // Passing this activity as the listener makes the adapter report total value changes back
        // through OnChanged.
        adapter = new WareHouseGoodsOutStoreListAdapter(WarehouseOutAddAndChangeActivity.this, billDataWithMaterialEs, this) ;
        lv_data.setAdapter(adapter);

    }

    // 获取出库单据信息（不含物料）
    private void runGetOutStoreDataByID(int billID) {
        // The BWarehouseAbout instance is set as the handler and also builds the payload;
        // onHttpSuccess tells the reply apart by its request code.
        BaseRequestBean br = new BaseRequestBean();
        BWarehouseAbout BA = new BWarehouseAbout();
        br.t = BA;
        br.Data = BA.getOutStoreDataByID(billID);
        mHttpTask.doRequest(br);
    }

    // 获取出库单据物料信息
    private void runGetOutStoreMaterialDataByID(int billID) {
        BaseRequestBean br = new BaseRequestBean();
        BWarehouseAbout BA = new BWarehouseAbout();
        br.t = BA;
        br.Data = BA.getOutStoreMaterialDataByID(billID);
        mHttpTask.doRequest(br);
    }

    /**
     * Loads the details of the requisition in PickID; it is called right after a requisition is
     * chosen, with the loading dialog shown.
     */
    private void runGetData(boolean isShowLoading) {
        if(isShowLoading)
            showLoadingMessage();

        BaseRequestBean br = new BaseRequestBean();
        BWarehouseAbout BA = new BWarehouseAbout();
        br.t = BA;
        br.Data = BA.getOutStoreBillDetail(PickID);
        mHttpTask.doRequest(br);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //从领料单选择
       lylt_bill.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(WarehouseOutAddAndChangeActivity.this, WarehousePickRequisitionActivity.class);
               intent.putExtra("DrawUserID", InOutUserID);
               intent.putExtra("Route", "");
               startActivityForResult(intent,  GetMaterialByBill);
           }
       });

        //扫码
        lylt_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning is refused while requisition rows are present (rows exist and PickID is
                // set). PickID returns to -1 only when OnChanged receives -9999, which lifts the
                // block.
                if(adapter.getBillDataWithMaterialEs().size() > 0 && PickID != -1){
                    toastShow("请先清空选择的物料列表", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(WarehouseOutAddAndChangeActivity.this, MipcaActivityCapture.class);
                startActivityForResult(intent, QR_SCAN);
            }
        });

        //领料人选择
        tv_user_send_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WarehouseOutAddAndChangeActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_USER_TO);
            }
        });

        //发料人选择
        tv_user_send_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WarehouseOutAddAndChangeActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_USER_FROM);
            }
        });

        //费用承担单位
        tv_partment_take_cost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WarehouseOutAddAndChangeActivity.this, DepartmentSelectActivity.class);
                intent.putExtra("IsAllowNoChoice", true);//是否允许部门不选
                startActivityForResult(intent, GetDepartment);
            }
        });


        //业务类型选择
        tv_businessType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker intent reuses this activity's own intent via getIntent and setClass,
                // so the extras this screen was started with travel along too. The reply is
                // expected with request code 900 and result code 1000.
                Intent intent = getIntent();
                intent.setClass(WarehouseOutAddAndChangeActivity.this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);
                if (BusinessFlagName!= null) {
                    intent.putExtra("oldDetail", BusinessFlagName);
                }
                intent.putExtra("title", "业务类型");
                intent.putExtra("isRadio", true);
                intent.putExtra("ParamTypeID", "2");
                intent.putExtra("appCode", "6000100");
                startActivityForResult(intent, 900);
                overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);

            }
        });


        //用途去向选择
        tv_useforwhat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the business type picker, under request code 1000; no
                // ParamTypeID is sent here.
                Intent intent = getIntent();
                intent.setClass(WarehouseOutAddAndChangeActivity.this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);
                if (MaterialUsageName!= null) {
                    intent.putExtra("oldDetail", MaterialUsageName);
                }
                intent.putExtra("title", "用途去向");
                intent.putExtra("isRadio", true);
                intent.putExtra("appCode", "6000105");
                startActivityForResult(intent, 1000);
                overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);

            }
        });

        //新增物料
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same requisition guard as scanning; the adapter's current rows are passed as
                // "Selected" to the goods screen.
                billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
                if(billDataWithMaterialEs.size() > 0 && PickID != -1){
                    toastShow("请先清空选择的物料列表", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(WarehouseOutAddAndChangeActivity.this, WarehouseSelectGoodsMainActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("Selected", (Serializable) billDataWithMaterialEs) ;
                startActivityForResult(intent, GetMaterial);
            }
        });

        //选择日期
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the calendar back on the chosen date when one exists, parsing the stored
                // server-style string.
                if(InOutOpdate!=null)
                    cal.setTime(DataUtils.getDate(InOutOpdate));
                DateTimerPicker datePicker = new DateTimerPicker();
                datePicker.pickDate(WarehouseOutAddAndChangeActivity.this,
                        cal, -1, -1,
                        new DateTimerPicker.OnSelectedDateListener() {
                            @Override
                            public void onSelected(Calendar cal) {
                                tv_date.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                                // The text view shows yyyy-MM-dd, but the field stores the
                                // "/Date(millis+0800)/" form that setData copies from the server:
                                // epoch milliseconds with a fixed +0800 suffix.
                                InOutOpdate = "/Date(" + cal.getTime().getTime() + "+0800)/";
                            }
                        });
            }
        });




    }

    //获取不含物料单据信息之后，设置领料信息
    private void setData() {
        // Copies the loaded header into the fields that submit sends back, then shows the names.
        // PickID and the service values are left as they were.
        ID = billDataWithoutMaterialE.ID ;
        BillNo= billDataWithoutMaterialE.BillNo ;
        InOutUserID= billDataWithoutMaterialE.InOutUserID ;
        DrawUserID= billDataWithoutMaterialE.DrawUserID ;
        BusinessFlag = billDataWithoutMaterialE.BusinessFlag ;
        MaterialUsage = billDataWithoutMaterialE.MaterialUsage ;
        DrawDepartmentID = billDataWithoutMaterialE.DrawDepartmentID ;
        InOutOpdate = billDataWithoutMaterialE.InOutOpdate ;

        BusinessFlagName = billDataWithoutMaterialE.BusinessFlagName ; //业务类型名称
        CostDepartmentID = billDataWithoutMaterialE.CostDepartmentID ;  //费用承担部门

        tv_billID.setText(billDataWithoutMaterialE.BillNo);
        tv_businessType.setText(billDataWithoutMaterialE.BusinessFlagName);
        tv_useforwhat.setText(billDataWithoutMaterialE.MaterialUsageName);
        tv_partment_take_cost.setText(billDataWithoutMaterialE.CostDepartmentName);
        tv_date.setText(DataUtils.getDateTimeFormatShort(billDataWithoutMaterialE.InOutOpdate));
        tv_department.setText(billDataWithoutMaterialE.DrawDepartmentName);
        tv_user_send_to.setText(billDataWithoutMaterialE.DrawUserName); //领取人
        tv_user_send_from.setText(billDataWithoutMaterialE.InOutUserName); //发料人
        edtContent.setText(billDataWithoutMaterialE.Remark);
    }


    //提交出库单信息（包含物料）
    private void runAddNewOutStoreBillData() {
        // A new bill is sent with ID 0 and an empty number, whatever was loaded before.
        if(type== 0 || type == 2)
        { //0为新增 2为扫描新增
            ID = 0 ;
            BillNo= "" ; // 新增单据，所以没有编码
        }

        // Checks run in order and stop at the first missing value, so only one prompt shows at a
        // time. DrawDepartmentID and the remark are not required.
        if(InOutOpdate==null) {
            toastShow("请选择出库日期" ,Toast.LENGTH_SHORT);
            return;
        }
        if(DrawUserID == -1) {
            toastShow("请选择领料人", Toast.LENGTH_SHORT);
            return ;
        }
        if(CostDepartmentID == -1) {
            toastShow("请选择费用承担部门", Toast.LENGTH_SHORT);
            return ;
        }

        if(BusinessFlag == -1) {
            toastShow("请选择业务类型", Toast.LENGTH_SHORT);
            return ;
        }
        if(MaterialUsage == -1) {
            toastShow("请选择用途去向", Toast.LENGTH_SHORT);
            return ;
        }
        if(InOutUserID == -1) {
            toastShow("请选择发料人", Toast.LENGTH_SHORT);
            return ;
        }
        if(adapter.getBillDataWithMaterialEs() == null || adapter.getBillDataWithMaterialEs().size() == 0) {
            toastShow("请选择出库物品", Toast.LENGTH_SHORT);
            return ;
        }

        // The remark is taken from the edit box only at submit time, trimmed.
        Remark = edtContent.getText().toString().trim();
        showLoadingMessage();

        //增加物料
        BaseRequestBean br = new BaseRequestBean();
        BWarehouseAbout BA = new BWarehouseAbout();
        br.t = BA;
        // One call carries the header fields, the adapter's current rows, the requisition id (-1
        // when none) and the service values.
        br.Data = BA.AddNewAndChangedOutStoreBillData(ID, BillNo, InOutOpdate, InOutUserID,DrawUserID,DrawDepartmentID,BusinessFlag, MaterialUsage, adapter.getBillDataWithMaterialEs(),  Remark, CostDepartmentID, PickID, ServiceID, serviceType);
        mHttpTask.doRequest(br);
    }

    //获取物料成本价格
    private void runGetCostData(String materialCode, String outAmount) {
        // Asks for the cost price rows of one material at a requested quantity. The requisition
        // chain uses it for one material at a time, each reply driving the next call.
        showLoadingMessage();
        BaseRequestBean br = new BaseRequestBean();
        BWarehouseAbout BA = new BWarehouseAbout();
        br.t = BA;
        br.Data = BA.getOutStoreConfirmList(materialCode, outAmount + "");
        mHttpTask.doRequest(br);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String reqCode) {
        super.onHttpSuccess(result, reqCode);

        //处理返回码异常
        if(result.NWRespCode.equals("-999")) { //数据异常
            rc.Code = -999 ;
            rc.Summary = result.NWErrMsg ;
        }
        else if (result.NWRespCode.equals("0000")) // 成功
        {
            rc.Code = 1 ;
            rc.Summary = result.NWErrMsg ;
        }
        else {
            if (result.records == null) {
                rc.Code = -998;
                rc.Summary = "没有记录";
            }//-998没有返回数据
        }

        //code <=0 错误提示直接显示
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }

        // After a save the screen reports RESULT_OK, fires the Weex callback only in modes 1 and
        // 2, then closes.
        if(reqCode.equals("6000320")){ // 新增或者编辑成功
            toastShow("提交成功", Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            if(type == 1 || type == 2)
                Weex.doCallback(callback);
            finish();
            return;
        }

        // Only the first record is used as the header.
        if(reqCode.equals("6000323")){ // 获取出库单基础信息
            List mDatas = result.Record;
            if(mDatas !=null && !mDatas.isEmpty()) {
                billDataWithoutMaterialE = JSON.parseObject(mDatas.get(0).toString(), WarehouseBillDataWithoutMaterialE.class);
                setData();
            }
        }

        if(reqCode.equals("6000324")){ // 获取出库单物料信息
            List mDatas = result.Record;
            if(mDatas !=null && !mDatas.isEmpty()) {
                // Replaces the working list with the loaded rows and shows them.
                billDataWithMaterialEs = JSON.parseArray(mDatas.toString(), WarehouseBillDataWithMaterialE.class);
                adapter.update(billDataWithMaterialEs);
            }
        }

        // Only the first good returned is checked. Its ID is compared with each existing row's
        // MaterialID, and any match is rejected as a duplicate; otherwise it goes to the
        // confirmation screen. For example, rows for materials 5 and 8 with a scanned good of ID 8
        // give the duplicate toast.
        if(reqCode.equals("6000107")){ // 根据物料编码获取物料信息
            List mDatas = result.Record;
            List<WarehouseGoodsE> goods = new ArrayList<>();
            if(mDatas !=null && !mDatas.isEmpty()) {
                goods = JSON.parseArray(mDatas.toString(), WarehouseGoodsE.class);
            }
            if (goods.size() > 0)
            {
                for (int j = 0; j < billDataWithMaterialEs.size(); j++){
                    if (goods.get(0).ID == billDataWithMaterialEs.get(j).MaterialID){
                        toastShow("出库单中已存在该物料，不能重复选择", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                gotoWarehouseConfirmForOutStoreActivity(goods.get(0)) ;
            }
            else {
                toastShow("服务器不存在该物料", Toast.LENGTH_SHORT);
            }

        }

        // The requisition items go into materialEsByPick, pos is reset to 0 and the working list
        // is cleared before the first cost lookup. The chain then continues through the 6000110
        // replies. An empty list only toasts and leaves the current rows alone.
        if(reqCode.equals("6000331")){ // 获取领料商品list
            List mDatas = result.Record;
            List<WarehouseBillDataWithMaterialE> materialEsExits = new ArrayList<>();
            if (mDatas != null && !mDatas.isEmpty()) {
                materialEsExits = JSON.parseArray(mDatas.toString(), WarehouseBillDataWithMaterialE.class);
            }
            materialEsByPick.clear();
            materialEsByPick.addAll(materialEsExits);
            pos = 0;
            if (materialEsExits.size() > 0) {
                billDataWithMaterialEs.clear(); //清空
                runGetCostData(materialEsByPick.get(pos).MaterialCode, materialEsByPick.get(pos).Amount + "");
            } else {
                toastShow("获取物料失败", Toast.LENGTH_SHORT);
            }

        }

        if(reqCode.equals("6000110")){ // 获取物料的成本价格
            List mDatas = result.Record;
            if(mDatas !=null && !mDatas.isEmpty()) {
                materialEsByVerify = JSON.parseArray(mDatas.toString(), WarehouseBillDataWithMaterialE.class);
                // amount sums, over all price rows returned for the current pick item, the
                // quantity those rows now carry.
                float amount = 0 ;
                for (int i = 0; i < materialEsByVerify.size(); i++) {
                    // Each price row is tagged with the current pick item's identity and the
                    // requisition's BatchNo. Its outbound quantity and value are then set to
                    // everything available at that price.
                    materialEsByVerify.get(i).BatchNo = BatchNo;
                    materialEsByVerify.get(i).ApplyBillDetailID = materialEsByPick.get(pos).ID;
                    materialEsByVerify.get(i).MaterialName = materialEsByPick.get(pos).MaterialName;
                    materialEsByVerify.get(i).MaterialID = materialEsByPick.get(pos).MaterialID;
                    materialEsByVerify.get(i).MaterialCode = materialEsByPick.get(pos).MaterialCode;
                    //可用量赋值到出库量，可用金额赋值到出库金额
                    materialEsByVerify.get(i).Amount = materialEsByVerify.get(i).AvailableAmount;
                    materialEsByVerify.get(i).Balance = materialEsByVerify.get(i).AvailableBalance;
                    amount = amount + materialEsByVerify.get(i).Amount;
                }
                //返回多个价格，循环全部提出来一次性添加进出库单
                if(amount < materialEsByPick.get(pos).Amount ){
                    billDataWithMaterialEs.clear(); //清空数据
                    toastShow(materialEsByPick.get(pos).MaterialName + "库存不足", Toast.LENGTH_SHORT);
                    adapter.update(billDataWithMaterialEs);
                    return;
                }

                billDataWithMaterialEs.addAll(materialEsByVerify);
                // pos moves to the next pick item. The adapter is refreshed once, after the last
                // item; before that the next lookup is issued, so the requests run strictly one
                // after another.
                pos ++ ;
                if(pos ==materialEsByPick.size()){
                    adapter.update(billDataWithMaterialEs);
                }else{
                    runGetCostData(materialEsByPick.get(pos).MaterialCode, materialEsByPick.get(pos).Amount + "");
                }
            }else{
                // An empty reply only toasts: pos does not advance, no further lookup is issued
                // and the adapter is not refreshed.
                toastShow("返回数据为空", Toast.LENGTH_SHORT);
            }

        }
    }

    //跳转到确认选择物品和金额界面可以确认金额
    private void gotoWarehouseConfirmForOutStoreActivity(WarehouseGoodsE goOut){
        // Available stock is reduced by the quantity already in rows for the same material, and
        // goOut.Amount is changed in place. Stock 10 with rows of 4 and 6 leaves 0, which is
        // refused; stock 10 with one row of 3 passes 7 to the confirmation screen.
        billDataWithMaterialEs = adapter.getBillDataWithMaterialEs(); //将当前添加到的物料传过去
        for(int i=0; i< billDataWithMaterialEs.size(); i++){
            if(goOut.ID== billDataWithMaterialEs.get(i).MaterialID){
                goOut.Amount = goOut.Amount - billDataWithMaterialEs.get(i).Amount ;
            }
        }
        if(goOut.Amount<=0){
            toastShow("你选择的物品库存不足", Toast.LENGTH_SHORT);
            return;
        }
        final WarehouseGoodsE finalgo = goOut ;

        // The confirmation screen opens through mHandler after a 200 ms delay, with a slide-in
        // animation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(WarehouseOutAddAndChangeActivity.this, WarehouseConfirmForOutStoreActivity.class);
                intent.putExtra("GOODE", finalgo);
                startActivityForResult(intent, ConfirmOutStore);
                overridePendingTransition(R.anim.basic_push_bottom_in, 0);
            }
        }, 200);
    }

    /**
     * State of the requisition price chain, shared by the 6000331 and 6000110 handlers. pos
     * indexes materialEsByPick, and materialEsByVerify holds the latest reply's price rows.
     */
    private int pos = 0;
    private List<WarehouseBillDataWithMaterialE> materialEsByPick = new ArrayList<>();
    private List<WarehouseBillDataWithMaterialE> materialEsByVerify = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //如果是选择物料过来
        if(requestCode== GetMaterial && resultCode == RESULT_OK) {
            List<WarehouseGoodsE> goods = new ArrayList<>();
            goods = (List<WarehouseGoodsE>) data.getSerializableExtra("RESULT_LIST");
            gotoWarehouseConfirmForOutStoreActivity(goods.get(0)) ;
        }

        //如果是确认选择物料价格过来
        if(requestCode== ConfirmOutStore && resultCode == RESULT_OK){
            // Confirmed rows are appended to the adapter's current rows, then shown.
            billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
            List<WarehouseBillDataWithMaterialE> data2 = new ArrayList<>();
            data2 = (List<WarehouseBillDataWithMaterialE>) data.getSerializableExtra("RESULT_LIST");
            billDataWithMaterialEs.addAll(data2);
            adapter.update(billDataWithMaterialEs);
        }

        //如果是选择领料人和部门
        if (requestCode== SELECT_USER_TO && resultCode == RESULT_OK){
            // Choosing the receiver also sets the receiving department. UserID defaults to 0 when
            // absent, and Long.parseLong throws if DepartmentID is missing or not numeric.
            int userID = data.getIntExtra("UserID", 0);
            String userName = data.getStringExtra("UserName");
            String departmentID = data.getStringExtra("DepartmentID");
            String departmentName = data.getStringExtra("DepartmentName");

            DrawDepartmentID = Long.parseLong(departmentID);
            tv_department.setText(departmentName);
            tv_user_send_to.setText(userName);
            DrawUserID = Long.parseLong(userID+"") ;
        }

        //发料人
        if(requestCode== SELECT_USER_FROM && resultCode == RESULT_OK){
            int userID = data.getIntExtra("UserID", 0);
            String userName = data.getStringExtra("UserName");

            tv_user_send_from.setText(userName);
            InOutUserID = Long.parseLong(userID+"");
        }

        //用途去向
        if(requestCode== 1000 && resultCode == 1000){
            String result =  data.getStringExtra("ParamValue");
            String name =  data.getStringExtra("ParamValueName");

            MaterialUsage = Long.parseLong(result);
            MaterialUsageName = name ;
            tv_useforwhat.setText(MaterialUsageName);
        }

        //业务类型
        if(requestCode== 900 && resultCode == 1000){
            String result =  data.getStringExtra("ParamValue");
            String name =  data.getStringExtra("ParamValueName");

            BusinessFlag = Long.parseLong(result);
            BusinessFlagName = name ;
            tv_businessType.setText(BusinessFlagName);
        }

        // 费用承担单位
       if (requestCode== GetDepartment && resultCode == RESULT_OK) {
           // Cost department replies reuse DepartmentSelectActivity's keys; the id must be
           // numeric.
           String departmentID = data.getStringExtra("DepartmentID");
           String departmentName = data.getStringExtra("DepartmentName");
           CostDepartmentID = Long.parseLong(departmentID);
           tv_partment_take_cost.setText(departmentName);
       }

        //领料单页面返回
        if(requestCode== GetMaterialByBill && resultCode == RESULT_OK){
            // A requisition overrides the receiver and the department. The receiver becomes -1
            // when no id is returned, which blocks saving until one is picked. The local String
            // DrawDepartmentID shadows the field, hence this., and names are shown only when
            // non-empty.
            PickID = data.getLongExtra("ID", 0);
            BatchNo = data.getStringExtra("BatchNo");

            DrawUserID = data.getLongExtra("DrawUserID", -1);
            String DrawUserName = data.getStringExtra("DrawUserName");
            if(!TextUtils.isEmpty(DrawUserName))
                tv_user_send_to.setText(DrawUserName); //领取人

            String DrawDepartmentID = data.getStringExtra("DrawDepartmentID");
            if(!TextUtils.isEmpty(DrawDepartmentID))
                this.DrawDepartmentID = Long.parseLong(DrawDepartmentID);
            String DrawDepartmentName = data.getStringExtra("DrawDepartmentName");
            if(!TextUtils.isEmpty(DrawDepartmentName))
                tv_department.setText(DrawDepartmentName); //领取人部门名称
            runGetData(true);   //获取领料单明细

        }

        //扫码单页面返回
        if(requestCode== QR_SCAN && resultCode == RESULT_OK){
            // The scanned text is kept in QueryCondition before the goods lookup is issued.
            String result = data.getStringExtra("result");
            QueryCondition =result;
            runGetListData(true);
        }

    }

    @Override
    public void OnChanged(float worth) {
        // -9999 from the adapter clears PickID, lifting the requisition guard in the add and scan
        // handlers.
        if(worth == -9999)
            PickID = (long) -1;
        // Formatted to two decimals after a yen sign, so 3.5 becomes "￥3.50"; the text is set
        // through mHandler after 200 ms.
        final String finalS = "￥" + String.format("%.2f", worth);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_worth.setText(finalS);
            }
        }, 200);
    }


    //获取数据 根据条码
    private void runGetListData(boolean isShowLoading)
    {
        // Looks up goods in the warehouse held by LocalStoreSingleton, using the scanned text as
        // the condition.
        if(isShowLoading)
            showLoadingMessage();

        BaseRequestBean br = new BaseRequestBean();
        BWarehouseAbout BA = new BWarehouseAbout();
        br.t = BA;
        br.Data = BA.getGoodsListPickData(LocalStoreSingleton.getInstance().getWarehouseID(), -1, QueryCondition, -1, 1 );
        mHttpTask.doRequest(br);
    }


}
