/*
 * A screen for creating an asset stock-in bill: header fields are filled through picker activities
 * launched with request codes, and onActivityResult writes each choice into
 * billDataWithoutMaterialE and its label. Item rows live in the adapter. When isGZRK is 1 the rows
 * come from a chosen bill; otherwise they come from the material selector or a QR-code lookup.
 * Saving validates the header and every row, then uploads the first image of each row in turn,
 * advancing upPos, and finally submits the bill through mHttpTask. onHttpSuccess handles the
 * submit reply, the bill's rows and the scan lookup.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectAvtivity;
import com.brirador.wygljava.adapter.AssetsWareHouseGoodsInStoreListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.bean.userInfo.B_GetFileID;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWareEMSAndGZDDataE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithoutMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.ParamTypeSelActivity;
import com.soldatix.saoma.MipcaActivityCapture;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements OnNumcChanged so the adapter can call Changed whenever a row value changes, which
 * refreshes the total shown in tv_instore_allworth.
 */
public class AssetsWarehouseInAddAndChangeActivity extends BaseActivity implements AssetsWareHouseGoodsInStoreListAdapter.OnNumcChanged
{
	private HomeTitleBar hometitle;
	/**
	 * setView toggles the lylt_isgz_true and lylt_isgz_false groups as a pair; lylt_iskxt is shown
	 * only while the selected BusType equals "9104".
	 */
	private LinearLayout lylt_scan, lylt_isgz_true, lylt_isgz_true1, lylt_isgz_true2, lylt_isgz_false , lylt_isgz_false1, lylt_iskxt;
	private FullSizeListView lv_data;
	private TextView tv_is_gzrk, tv_instore_BusType, tv_instore_gzd, tv_instore_date, tv_ysdate, tv_instore_projectName, tv_instore_belong_precinct,
			tv_instore_person1, tv_instore_person2, tv_instore_person3, tv_instore_department, tv_instore_allworth, tv_instore_come_from,tv_instore_dqcompany,
			tv_instore_fptitle,tv_instore_fptitlesdw;
	private EditText edt_instore_kxtrkd;
	private ImageView iv_add;
	/**
	 * Holds the row list that validation and upload read. setView replaces it, so any earlier rows
	 * are dropped when the mode switches.
	 */
	private AssetsWareHouseGoodsInStoreListAdapter adapter;

	/**
	 * Request codes 99 to 110 tag each picker launch so onActivityResult can tell which field the
	 * returned data belongs to.
	 */
	public final int GetMaterials = 99;

	public final int GetGZD = 100;

	public final int GetEMS1 = 101;

	public final int GetEMS2 = 102;

	public final int GetEMS3 = 103;

	public final int GetPrecinct = 104;

	public final int GetDepartment = 105;

	public final int GetIsGzrk = 106;

	public final int GetBusType = 107;

	public final int GetDQCompany = 108;

	public final int GetBelongPrecinct = 109;

	public final int GetWarehouse = 110;

	public final String TYPE = "TYPE";
	
	public final String BillID = "BillID";
	
	/**
	 * Normalised outcome of the latest response, written by onHttpSuccess and checked there before
	 * any action flag is handled.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	
	// 物料信息
	private List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();
	
	// 入库单主表
	private AssetsWarehouseBillDataWithoutMaterialE billDataWithoutMaterialE = new AssetsWarehouseBillDataWithoutMaterialE();

	// 文件上传的位置
	private int upPos = 0;
	/**
	 * Text returned by the QR scanner, sent as the query of the material lookup in runGetListData.
	 */
	private String QueryCondition;
	
	/**
	 * Shared by every date label and bill field, so the stored strings match what is displayed,
	 * for example "2024-03-05" style values.
	 */
	private String dateFormat = "yyyy-MM-dd";
	/**
	 * Shared by both date pickers; each picker resets it before use so one picker does not start
	 * from the other's choice.
	 */
	private Calendar cal = Calendar.getInstance();

	private final int QR_SCAN = 15;
	
	/**
	 * initView must run before initData, because initData writes to tv_is_gzrk and rebuilds the
	 * list through setView.
	 */
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_assetswarehouse_in_add);
		initView();
		initData();
	}

	//初始化控件
	private void initView()
	{
		hometitle = (HomeTitleBar) this.findViewById(R.id.hometitle);
		lylt_scan = (LinearLayout) this.findViewById(R.id.lylt_scan);
		lylt_isgz_true = (LinearLayout) this.findViewById(R.id.lylt_isgz_true);
		lylt_isgz_true1 = (LinearLayout) this.findViewById(R.id.lylt_isgz_true1);
		lylt_isgz_true2 = (LinearLayout) this.findViewById(R.id.lylt_isgz_true2);
		lylt_isgz_false = (LinearLayout) this.findViewById(R.id.lylt_isgz_false);
		lylt_isgz_false1 = (LinearLayout) this.findViewById(R.id.lylt_isgz_false1);
		lylt_iskxt = (LinearLayout) this.findViewById(R.id.lylt_iskxt);
		lv_data = (FullSizeListView) this.findViewById(R.id.lv_data);
		tv_is_gzrk = (TextView) this.findViewById(R.id.tv_is_gzrk);
		tv_instore_BusType = (TextView) this.findViewById(R.id.tv_instore_BusType);
		tv_instore_gzd = (TextView) this.findViewById(R.id.tv_instore_gzd);
		tv_instore_date = (TextView) this.findViewById(R.id.tv_instore_date);
		tv_ysdate = (TextView) this.findViewById(R.id.tv_ysdate);
		tv_instore_projectName = (TextView) this.findViewById(R.id.tv_instore_projectName);
		tv_instore_belong_precinct = (TextView) this.findViewById(R.id.tv_instore_belong_precinct);
		tv_instore_person1 = (TextView) this.findViewById(R.id.tv_instore_person1);
		tv_instore_person2 = (TextView) this.findViewById(R.id.tv_instore_person2);
		tv_instore_person3 = (TextView) this.findViewById(R.id.tv_instore_person3);
		tv_instore_department = (TextView) this.findViewById(R.id.tv_instore_department);
		tv_instore_allworth = (TextView) this.findViewById(R.id.tv_instore_allworth);
		tv_instore_come_from = (TextView) this.findViewById(R.id.tv_instore_come_from);
		tv_instore_dqcompany = (TextView) this.findViewById(R.id.tv_instore_dqcompany);
		tv_instore_fptitle = (TextView) this.findViewById(R.id.tv_instore_fptitle);
		tv_instore_fptitlesdw = (TextView) this.findViewById(R.id.tv_instore_fptitlesdw);
		edt_instore_kxtrkd = (EditText) this.findViewById(R.id.edt_instore_kxtrkd);
		iv_add = (ImageView) this.findViewById(R.id.iv_add);

		// The stock-in date defaults to today, both on screen and in the bill, so the date check
		// on save passes without opening the picker.
		tv_instore_date.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));//默认当日
		billDataWithoutMaterialE.InOutStockDate = DataUtils.getDateStrFormat(cal.getTime(), dateFormat);
	}
	
	/**
	 * Chooses the layout group and adapter mode from isGZRK: 0 shows the manual fields with
	 * adapter mode 0, any other value shows the bill fields with mode 1.
	 */
	private void setView()
	{
		if(billDataWithoutMaterialE.isGZRK==0)//手工
		{
			lylt_isgz_false.setVisibility(View.VISIBLE);
			lylt_isgz_false1.setVisibility(View.VISIBLE);
			lylt_isgz_true.setVisibility(View.GONE);
			lylt_isgz_true1.setVisibility(View.GONE);
			lylt_isgz_true2.setVisibility(View.GONE);
			// The same list object is emptied and handed to a new adapter, so rows entered under
			// the other mode do not carry over.
			billDataWithMaterialEs.clear();
			adapter = new AssetsWareHouseGoodsInStoreListAdapter(this, billDataWithMaterialEs, this,0);
			lv_data.setAdapter(adapter);
		}
		else
		{
			lylt_isgz_false.setVisibility(View.GONE);
			lylt_isgz_false1.setVisibility(View.GONE);
			lylt_isgz_true.setVisibility(View.VISIBLE);
			lylt_isgz_true1.setVisibility(View.VISIBLE);
			lylt_isgz_true2.setVisibility(View.VISIBLE);
			billDataWithMaterialEs.clear();
			adapter = new AssetsWareHouseGoodsInStoreListAdapter(this, billDataWithMaterialEs, this,1);
			lv_data.setAdapter(adapter);
		}
	}

	/**
	 * Starts every new bill in manual mode (isGZRK 0, label "否") before the title bar is
	 * configured.
	 */
	private void initData()
	{
		billDataWithoutMaterialE.isGZRK = 0;
		tv_is_gzrk.setText("否");
		setView();

		hometitle.setLeftBtnVisibleFH(0);
		hometitle.setCenterTitle("新增入库单");
		hometitle.setRightBtnVisibleBC(0);
		hometitle.requestFocus();
		hometitle.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC()
		{
			@Override public void onAction()
			{
				// Saving with no rows stops here with a toast, so runAddNewInStoreBillData can
				// read the first row without an index error.
				if(adapter.getBillDataWithMaterialEs().size()==0)
					toastShow("请先选择物品",Toast.LENGTH_SHORT);
				else
					runAddNewInStoreBillData();
			}
		});
	}

	/**
	 * Listeners are set on each resume; each call replaces the previous listener on the same view,
	 * so none stack up.
	 */
	@Override protected void onResume()
	{
		super.onResume();

		tv_instore_projectName.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Intent intent = new Intent(AssetsWarehouseInAddAndChangeActivity.this, SettingPrecinctActivity.class);
				startActivityForResult(intent, GetPrecinct);
			}
		});
		tv_instore_belong_precinct.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Reuses this activity's own launch intent rather than a new one. Extras put by
				// the other ParamTypeSelActivity launches therefore stay on the same object when
				// it is redirected to the selector.
				Intent intent = getIntent();
				intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, ParamTypeSelActivity.class);
				intent.putExtra("exitAnim", R.anim.basic_push_right_out);
				if (billDataWithoutMaterialE.HouseTypeName != null) {
					intent.putExtra("oldDetail", billDataWithoutMaterialE.HouseTypeName);
				}
				intent.putExtra("title", "所属项目");
				intent.putExtra("isRadio", true);
				intent.putExtra("ParamTypeID","-1025");
				startActivityForResult(intent, GetBelongPrecinct);
				overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);
			}
		});

		tv_instore_department.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Intent intent = new Intent(AssetsWarehouseInAddAndChangeActivity.this, DepartmentSelectActivity.class);
				startActivityForResult(intent, GetDepartment);
			}
		});

		tv_instore_dqcompany.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Intent intent = new Intent(AssetsWarehouseInAddAndChangeActivity.this, DepartmentSelectActivity.class);
				startActivityForResult(intent, GetDQCompany);
			}
		});

		// Extras for AssetsWarehouseEMSAndGZDSelectAvtivity: isSelectEMS 1 asks for people. This
		// field is single-select, while person2 and person3 allow several choices.
		tv_instore_person1.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
				intent.putExtra("isSelectEMS", 1);
				intent.putExtra("isSelectEMSMore", 0);//0单选  1多选
				startActivityForResult(intent, GetEMS1);
			}
		});
		tv_instore_person2.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
				intent.putExtra("isSelectEMS", 1);
				intent.putExtra("isSelectEMSMore", 1);//0单选  1多选
				startActivityForResult(intent, GetEMS2);
			}
		});
		tv_instore_person3.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
				intent.putExtra("isSelectEMS", 1);
				intent.putExtra("isSelectEMSMore", 1);//0单选  1多选
				startActivityForResult(intent, GetEMS3);
			}
		});
		// isSelectEMS 0 opens the same selector for a bill instead of people. The result is
		// handled under GetGZD, which reloads the rows from that bill.
		tv_instore_gzd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
				intent.putExtra("isSelectEMS", 0);
				intent.putExtra("isSelectEMSMore", 0);//0单选  1多选
				startActivityForResult(intent, GetGZD);
			}
		});
		// The scanned text comes back under QR_SCAN and triggers a material lookup that adds one
		// row.
		lylt_scan.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Intent intent = new Intent(AssetsWarehouseInAddAndChangeActivity.this, MipcaActivityCapture.class);
				startActivityForResult(intent,QR_SCAN);
			}
		});
		tv_instore_BusType.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Intent intent = getIntent();
				intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, ParamTypeSelActivity.class);
				intent.putExtra("exitAnim", R.anim.basic_push_right_out);
				if (billDataWithoutMaterialE.BusTypeName != null) {
					intent.putExtra("oldDetail", billDataWithoutMaterialE.BusTypeName);
				}
				intent.putExtra("title", "入库类型");
				intent.putExtra("isRadio", true);
				intent.putExtra("ParamTypeID","-1024");
				startActivityForResult(intent, GetBusType);
				overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);
			}
		});
		// The selected value name comes back with result code 1000. "是" sets isGZRK to 1 and any
		// other value sets 0, and setView then clears the rows.
		tv_is_gzrk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, ParamTypeSelActivity.class);
				intent.putExtra("exitAnim", R.anim.basic_push_right_out);
				intent.putExtra("oldDetail", tv_is_gzrk.getText());
				intent.putExtra("title", "是否购置入库");
				intent.putExtra("isRadio", true);
				intent.putExtra("ParamTypeID","-983");
				startActivityForResult(intent, GetIsGzrk);
				overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);
			}
		});

		tv_instore_come_from.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
				// A project (HouseId) must be chosen before the warehouse selector opens; HouseId
				// 0 means none has been chosen yet.
				if (billDataWithoutMaterialE.HouseId == 0)
				{
					toastShow("清先选择申请项目",Toast.LENGTH_SHORT);
					return;
				}
				Intent intent = new Intent(AssetsWarehouseInAddAndChangeActivity.this, WarehouseSelectAvtivity.class);
				intent.putExtra("IsAssets", 1);
				intent.putExtra("IsJustGet", 1);
				startActivityForResult(intent, GetWarehouse);
			}
		});
		// Selected materials come back as RESULT_LIST and are appended to the adapter's current
		// rows, not replacing them.
		iv_add.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, AssetsWarehouseAssetsSelectAvtivity.class);
				startActivityForResult(intent, GetMaterials);
			}
		});
		tv_instore_date.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {

				// Seeds the picker with the date already stored, so reopening it shows the last
				// choice instead of today.
				if(billDataWithoutMaterialE.InOutStockDate!=null){
					cal.setTime(DataUtils.getDate(billDataWithoutMaterialE.InOutStockDate,dateFormat));
				}

				DateTimerPicker timer = new DateTimerPicker();
				timer.pickDate(AssetsWarehouseInAddAndChangeActivity.this, cal, -1, -1, new DateTimerPicker.OnSelectedDateListener() {
					@Override
					public void onSelected(Calendar date) {
						tv_instore_date.setText(DataUtils.getDateStrFormat(date.getTime(), dateFormat));
						billDataWithoutMaterialE.InOutStockDate = DataUtils.getDateStrFormat(date.getTime(), dateFormat);
					}
				});
			}
		});
		tv_ysdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The acceptance-date picker always restarts from the current time. It passes that
				// time as its first bound argument, where the stock-in picker passes -1.
				cal.setTime(new Date());

				DateTimerPicker timer = new DateTimerPicker();
				timer.pickDate(AssetsWarehouseInAddAndChangeActivity.this, cal, cal.getTime().getTime(), -1, new DateTimerPicker.OnSelectedDateListener() {
					@Override
					public void onSelected(Calendar date) {
						tv_ysdate.setText(DataUtils.getDateStrFormat(date.getTime(), dateFormat));
						billDataWithoutMaterialE.ReceptionTime = DataUtils.getDateStrFormat(date.getTime(), dateFormat);
					}
				});
			}
		});
	}
	
	//上传入库单数据
	private void runAddNewInStoreBillData()
	{
		//验证
		if (billDataWithoutMaterialE.InOutStockDate == null) {
			toastShow("请选择申请日期",Toast.LENGTH_SHORT);
			return;
		}
		// Header checks run in order and stop at the first missing field with a toast. Zero ids
		// and null strings mean "not chosen", since the pickers only store values they accept.
		if (billDataWithoutMaterialE.HouseId == 0) {
			toastShow("请选择申请项目",Toast.LENGTH_SHORT);
			return;
		}
		if (billDataWithoutMaterialE.CompanyId == null) {
			toastShow("请选择地区物业公司",Toast.LENGTH_SHORT);
			return;
		}
		if (billDataWithoutMaterialE.StoreHouseId == 0) {
			toastShow("请选择仓库名称",Toast.LENGTH_SHORT);

			return;
		}
		// isGZRK 1 needs the three people, the acceptance date, a source bill and the applying
		// department. BusType is forced to "9001" instead of being picked.
		if(billDataWithoutMaterialE.isGZRK==1)
		{
			billDataWithoutMaterialE.BusType = "9001";
			if (billDataWithoutMaterialE.DeptReceiverAccount == null || billDataWithoutMaterialE.DeptReceiveName == null) {
				toastShow("请选择需求部门验收人",Toast.LENGTH_SHORT);

				return;
			}
			if (billDataWithoutMaterialE.ReceptionTime == null) {
				toastShow("请选择验收时间",Toast.LENGTH_SHORT);
				return;
			}
			if (billDataWithoutMaterialE.BuyerAccount == null || billDataWithoutMaterialE.BuyerName == null) {
				toastShow("请选择采购员",Toast.LENGTH_SHORT);
				return;
			}
			if (billDataWithoutMaterialE.FinancialAccount == null || billDataWithoutMaterialE.FinancialName == null) {
				toastShow("请选择财务人员",Toast.LENGTH_SHORT);
				return;
			}
			if (billDataWithoutMaterialE.FromBuyBillId == 0) {
				toastShow("请选择购置单号",Toast.LENGTH_SHORT);
				return;
			}
			if (billDataWithoutMaterialE.ApplyDeptId == null) {
				toastShow("请选择申请部门",Toast.LENGTH_SHORT);
				return;
			}
		}
		else
		{
			// Manual mode needs the owning project type and a picked business type. For type
			// "9104" the bill number is typed into edt_instore_kxtrkd.
			if (billDataWithoutMaterialE.HouseType == -1) {
				toastShow("请选择所属项目",Toast.LENGTH_SHORT);
				return;
			}
			if (billDataWithoutMaterialE.BusType == null) {
				toastShow("请选择入库类型",Toast.LENGTH_SHORT);
				return;
			}
			if (billDataWithoutMaterialE.BusType.equals("9104")) {
				// The typed number is trimmed before the empty check, so a field holding only
				// spaces is rejected.
				billDataWithoutMaterialE.FromBillNo = edt_instore_kxtrkd.getText().toString().trim();
				if(billDataWithoutMaterialE.FromBillNo.equals("")){
					toastShow("请选择跨系统调拨入库单号",Toast.LENGTH_SHORT);
					return;
				}
			}
		}

		// The applicant is always the logged-in user from LocalStoreSingleton, not a picked
		// person.
		billDataWithoutMaterialE.ApplyUserName = LocalStoreSingleton.getInstance().getUserName();
		billDataWithoutMaterialE.ApplyUserAccount = LocalStoreSingleton.getInstance().getUserAccount();
		//数据填入
		billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();

		//验证
		AssetsWarehouseBillDataWithMaterialE dataWithMaterialE;
		// Rows are checked in list order and the first failure aborts the save. Messages number
		// rows from 1, so the third row reports as "第3项".
		for (int i = 0; i < billDataWithMaterialEs.size(); i++)
		{
			dataWithMaterialE = billDataWithMaterialEs.get(i);
			
			if (billDataWithoutMaterialE.isGZRK==1) {
				//数量不能大于最大
				if (dataWithMaterialE.Amount > dataWithMaterialE.AvailableAmount) {
					// Applies only to rows loaded from a bill, where AvailableAmount was set to
					// the bill's amount minus what was already stocked in.
					toastShow("第" + (i + 1) + "项资产的数量必须小于" + dataWithMaterialE.AvailableAmount,Toast.LENGTH_SHORT);
					return;
				}
			} else {
				if (dataWithMaterialE.Invoice == null || dataWithMaterialE.Invoice.equals("")) {
					toastShow("请输入第" + (i + 1) + "项资产的发票抬头",Toast.LENGTH_SHORT);
					return;
				}
				if (dataWithMaterialE.NCCode == null || dataWithMaterialE.NCCode.equals("")) {
					toastShow("请输入第" + (i + 1) + "项资产的NC财务编码",Toast.LENGTH_SHORT);
					return;
				}
			}
			if (dataWithMaterialE.AssetClass == 0) {
				toastShow("请选择第" + (i + 1) + "项资产的资产类别",Toast.LENGTH_SHORT);
				return;
			}
			// Any row with AssetClass 3 marks the whole bill with IsContainFixedAsset "1". The
			// flag is set as the loop reaches that row.
			if(dataWithMaterialE.AssetClass == 3){
				billDataWithoutMaterialE.IsContainFixedAsset = "1";
			}
			if (dataWithMaterialE.Unit == null || dataWithMaterialE.Unit.equals("")) {
				toastShow("请输入第" + (i + 1) + "项资产的单位",Toast.LENGTH_SHORT);
				return;
			}
			if (dataWithMaterialE.UnitConvertRate == null || dataWithMaterialE.UnitConvertRate.equals("")) {
				toastShow("请输入第" + (i + 1) + "项资产的单位/最小计量单位换算比例",Toast.LENGTH_SHORT);
				return;
			} else {
				// Float.valueOf throws NumberFormatException for text that is not a number; a
				// parsed rate of 0 or below is rejected with a toast.
				if (Float.valueOf(dataWithMaterialE.UnitConvertRate) <= 0) {
					toastShow("第" + (i + 1) + "项资产的单位/最小计量单位换算比例必须大于0",Toast.LENGTH_SHORT);
					return;
				}
			}
			if (dataWithMaterialE.Price <= 0) {
				toastShow("第" + (i + 1) + "项资产的单价必须大于0",Toast.LENGTH_SHORT);
				return;
			}
			if (dataWithMaterialE.Amount < 0) {
				toastShow("第" + (i + 1) + "项资产的数量必须大于0",Toast.LENGTH_SHORT);
				return;
			}
			
			// Stores each row's total before submission; for example Price 12.5 and Amount 4 give
			// TotalMoney 50.
			billDataWithMaterialEs.get(i).TotalMoney = dataWithMaterialE.Price * dataWithMaterialE.Amount;
			
			// Every row needs at least one picked image, because the upload step always sends
			// image 0 of each row.
			if (dataWithMaterialE.lst.size() == 0) {
				toastShow("请选择第" + (i + 1) + "项资产的资产图片",Toast.LENGTH_SHORT);
				return;
			}
		}

		//上传图片
		showLoadingMessage();
		// Upload begins at row 0 with its first image; upPos then advances once per successful
		// upload until every row is done.
		upPos = 0;
		getfileID(billDataWithMaterialEs.get(upPos).lst.get(upPos));
	}


	

	/**
	 * First step for the row at upPos: it requests a server file id when the row has none, then
	 * calls upPic. A row that already holds PicFileID skips straight to the upload.
	 */
	private void getfileID(final String path)
	{
		if (billDataWithMaterialEs.get(upPos).PicFileID == null || billDataWithMaterialEs.get(upPos).PicFileID.equals(""))
		{
			HttpTask task = new HttpTask(this, new HttpTask.HttpTaskImplements() {
				@Override
				public void onHttpSuccess(BaseResponseData responseData, String actionFlag) {
					// Only a response flagged "3050020" carries the new id; it is stored on the
					// row at upPos before that row's image is sent.
					if (actionFlag.equals("3050020")) {
						B_GetFileID record = (B_GetFileID) responseData.record;
						billDataWithMaterialEs.get(upPos).PicFileID = record.FileID + "";
						upPic(path);
					}
				}

				@Override
				public void onHttpFailure(BaseResponseData responseData, String actionFlag) {
					// Any failure ends the chain here, leaving the rows after upPos unsent and the
					// bill unsubmitted.
					dialogDismiss();
					if (responseData != null && responseData.NWErrMsg != null)
						toastShow(responseData.NWErrMsg,Toast.LENGTH_SHORT);
					else
						toastShow("请求失败!~",Toast.LENGTH_SHORT);
				}

				@Override
				public void onHttpFinish() {

				}
			});
			// B_GetFileID serves both as the request's handler type (t) and as the builder of its
			// payload (Data).
			BaseRequestBean bean = new BaseRequestBean();
			B_GetFileID va = new B_GetFileID();
			bean.t = va;
			bean.Data = va.getUploadReqData();
			task.doRequest(bean);
		}
		else{
			upPic(path);
		}
	}

	/**
	 * Second step for the row at upPos: it POSTs the file as multipart/form-data to the address
	 * derived from that row's PicFileID.
	 */
	private void upPic(String path)
	{
		final File file = new File(path);
		// A missing local file stops the whole save and closes the loading dialog.
		if (!file.exists()) {
			dialogDismiss();
			toastShow("文件不存在",Toast.LENGTH_SHORT);
			return;
		}

		String uploadURI = B_GetFileID.getUrlWithSub(billDataWithMaterialEs.get(upPos).PicFileID);
		Log.d("OMGuploadHost",uploadURI);
		RequestParams params = new RequestParams();
		params.setBodyEntity(new FileUploadEntity(file, "multipart/form-data"));

		UploadTask.getHttpUtils().send(HttpRequest.HttpMethod.POST, uploadURI, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Moves on to the next row. With three rows, upPos goes 0, 1, 2, 3, and at 3 the
				// bill is submitted.
				upPos++;
				if (upPos < billDataWithMaterialEs.size()) {
					// 每项资产上传其第一张图片
					getfileID(billDataWithMaterialEs.get(upPos).lst.get(0));
				} else {
					// After the last image, the bill and all rows are submitted through mHttpTask
					// on the UI thread; the reply lands in onHttpSuccess.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							BaseRequestBean bean = new BaseRequestBean();
							BAssetsWarehouseAbout va = new BAssetsWarehouseAbout();
							bean.t = va;
							bean.Data = va.addInsStoreBill(billDataWithMaterialEs, billDataWithoutMaterialE);
							mHttpTask.doRequest(bean);
						}
					});
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("OMG", msg);
				dialogDismiss();
				toastShow("请求失败!~",Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Receives every mHttpTask reply: the bill submission, the rows of a chosen bill, and the scan
	 * lookup, each told apart by actionFlag.
	 */
	@Override
	public void onHttpSuccess(BaseResponseData responseData, String actionFlag)
	{
		super.onHttpSuccess(responseData, actionFlag);
		
		// Maps the reply code into rc: "-999" gives -999, "0000" gives 1, and a reply with null
		// records gives -998.
		if(responseData.NWRespCode.equals("-999")){
			rc.Code = -999;
			rc.Summary = responseData.NWErrMsg;
		}else if (responseData.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = responseData.NWErrMsg;
		}else if(responseData.records == null){
			rc.Code = -998;
			rc.Summary = "没有记录";
		}
		
		// A code of 0 or less shows rc.Summary and stops before any action flag is handled.
		if (rc.Code <= 0) 
		{
			toastShow(rc.Summary,Toast.LENGTH_SHORT);
			dialogDismiss();
			return;
		}

		// Replies flagged 3050014 or 3050012 end the screen with RESULT_OK.
		if (actionFlag.equals("3050014")|| actionFlag.equals("3050012")) {
			toastShow("上传成功",Toast.LENGTH_SHORT);
			setResult(RESULT_OK);
			this.finish();
		}

		// Rows of a chosen bill replace the current rows. Each is reset so the user must re-enter
		// class, unit, rate and remark.
		if (actionFlag.equals("3050009"))
		{
			List< ? > Record = responseData.Record;
			billDataWithMaterialEs.clear();
			if (Record == null || Record.isEmpty()) {
				toastShow("该购置单中资产为空",Toast.LENGTH_SHORT);
			} else {
				List<AssetsWarehouseBillDataWithMaterialE> tempDWMEs = JSON.parseArray(Record.toString(), AssetsWarehouseBillDataWithMaterialE.class);
				for (AssetsWarehouseBillDataWithMaterialE tempDWME : tempDWMEs) {
					//转换
					tempDWME.FromDetailID = tempDWME.ID + "";
					// Remaining quantity: a bill amount of 10 with 4 already stocked in gives
					// AvailableAmount 6.
					tempDWME.AvailableAmount = tempDWME.Amount-tempDWME.InStockAmount;
					// Amount and Price start at 1 so the later checks that the price is above 0
					// and the amount is within the available quantity pass until the user edits
					// them.
					tempDWME.Amount =1;
					tempDWME.Price = 1;
					tempDWME.AssetClass = 0;
					tempDWME.Unit = null;
					tempDWME.UnitConvertRate = null;

					tempDWME.Remark = "";
					billDataWithMaterialEs.add(tempDWME);
				}
				adapter.update(billDataWithMaterialEs);
			}
		}

		// Scan lookup result: only the first returned material is added as a row; an empty result
		// shows a toast instead.
		if (actionFlag.equals("6000107"))
		{
			List< ? > Record = responseData.Record;
			List<AssetsWarehouseMaterialE> mgw = new ArrayList<>();
			if(Record!=null&&!Record.isEmpty())
				mgw = JSON.parseArray(Record.toString(), AssetsWarehouseMaterialE.class);
			if (mgw.size() > 0)
			{
				billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
				addWarehouseGoodsE(mgw.get(0));
				adapter.update(billDataWithMaterialEs);
			}
			else
				toastShow("服务器不存在该物料",Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onHttpFailure(BaseResponseData responseData, String actionFlag)
	{
		super.onHttpFailure(responseData, actionFlag);
	}

	@Override
	public void onHttpFinish()
	{
		super.onHttpFinish();
	}
	
	/**
	 * Builds a row that carries only the material's id, code and name. Class, unit, rate, price
	 * and images must be filled in before the save checks pass.
	 */
	private void addWarehouseGoodsE(AssetsWarehouseMaterialE materialE)
	{
		AssetsWarehouseBillDataWithMaterialE warehouseGoods = new AssetsWarehouseBillDataWithMaterialE();

		warehouseGoods.MaterialID = materialE.ID + "";
		warehouseGoods.MaterialCode = materialE.MaterialCode;
		warehouseGoods.MaterialName = materialE.MaterialName;

		billDataWithMaterialEs.add(warehouseGoods);
	}

	/**
	 * Routes each picker result by request code, and some result codes differ by picker:
	 * GetPrecinct uses 1 and ParamTypeSelActivity uses 1000.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every RESULT_OK result, whatever its request code, is also passed to the adapter's photo
		// picker so it can collect images it launched.
		if (adapter.getPickgvPhotos() != null)
			if (resultCode == RESULT_OK) {
				adapter.getPickgvPhotos().getMeidaPath(requestCode, resultCode, data);
			}


		// A project picked from SettingPrecinctActivity sets HouseId, which unlocks the warehouse
		// selector.
		if (requestCode == GetPrecinct && resultCode == 1)
		{
			int value = data.getIntExtra("PrecinctID", 0);
			String PrecinctName = data.getStringExtra("PrecinctName");
			tv_instore_projectName.setText(PrecinctName);
			billDataWithoutMaterialE.HouseId = value;
		}
		// The list is re-read from the adapter first, so new rows are appended to what the user
		// already has.
		if (requestCode == GetMaterials && resultCode == RESULT_OK)
		{
			billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
			List<AssetsWarehouseMaterialE> selectedWarehouseGoods = new ArrayList<>();
			selectedWarehouseGoods = (List<AssetsWarehouseMaterialE>) data.getSerializableExtra("RESULT_LIST");

			for (AssetsWarehouseMaterialE tempGoods : selectedWarehouseGoods)
			{
				addWarehouseGoodsE(tempGoods);
			}

			adapter.update(billDataWithMaterialEs);
		}
		if ((requestCode == GetEMS1 || requestCode == GetEMS2 || requestCode == GetEMS3) && resultCode == RESULT_OK)
		{
			List<AssetsWareEMSAndGZDDataE> emsList = (List<AssetsWareEMSAndGZDDataE>) data.getSerializableExtra("BACKDATE");//返回选中的emp
			String userName = "";
			String userAccount = "";
			// Joins the chosen people with commas, with none after the last; picks "A" and "B"
			// give userName "A,B".
			for (int i = 0; i < emsList.size(); i++) {
				if (i < emsList.size() - 1) {
					userName += emsList.get(i).USERNAME + ",";
					userAccount += emsList.get(i).ACCOUNT + ",";
				} else {
					userName += emsList.get(i).USERNAME;
					userAccount += emsList.get(i).ACCOUNT;
				}
			}

			if (requestCode == GetEMS1) {
				billDataWithoutMaterialE.DeptReceiverAccount = userAccount;
				billDataWithoutMaterialE.DeptReceiveName = userName;
				tv_instore_person1.setText(billDataWithoutMaterialE.DeptReceiveName);
			}

			if (requestCode == GetEMS2) {
				billDataWithoutMaterialE.BuyerAccount = userAccount;
				billDataWithoutMaterialE.BuyerName = userName;
				tv_instore_person2.setText(billDataWithoutMaterialE.BuyerName);
			}

			if (requestCode == GetEMS3) {
				billDataWithoutMaterialE.FinancialAccount = userAccount;
				billDataWithoutMaterialE.FinancialName = userName;
				tv_instore_person3.setText(billDataWithoutMaterialE.FinancialName);
			}

		}

		// Only the first returned bill is used. Its number, invoice title and invoice type (0
		// shows "物业", other values "地产") fill the labels.
		if (requestCode == GetGZD && resultCode == RESULT_OK) {
			List<AssetsWareEMSAndGZDDataE> emsList = (List<AssetsWareEMSAndGZDDataE>) data.getSerializableExtra("BACKDATE");//返回选中的emp
			billDataWithoutMaterialE.FromBuyBillId = emsList.get(0).ID;
			billDataWithoutMaterialE.FromBillNo = emsList.get(0).BillNo;
			billDataWithoutMaterialE.Invoice = emsList.get(0).Invoice;
			billDataWithoutMaterialE.InvoiceType = emsList.get(0).InvoiceType;
			tv_instore_fptitle.setText(billDataWithoutMaterialE.Invoice);
			tv_instore_fptitlesdw.setText(billDataWithoutMaterialE.InvoiceType==0?"物业":"地产");
			tv_instore_gzd.setText(emsList.get(0).BillNo);
			// The request is sent before the list is cleared; the reply handler clears the list
			// again before adding the bill's rows.
			runGetMaterials(billDataWithoutMaterialE.FromBuyBillId);
			billDataWithMaterialEs.clear();
			adapter.update(billDataWithMaterialEs);
		}

		if (requestCode == GetDepartment && resultCode == RESULT_OK)
		{

			String id = data.getStringExtra("DepartmentID");
			String DepartmentName = data.getStringExtra("DepartmentName");
			// The department id must parse as a long; only ids of 0 or above are accepted and
			// stored.
			long lid = Long.valueOf(id);
			if (lid >= 0) {
				tv_instore_department.setText(DepartmentName);
				billDataWithoutMaterialE.ApplyDeptId = id;
			}
		}
		if (requestCode == GetDQCompany && resultCode == RESULT_OK)
		{

			String id = data.getStringExtra("DepartmentID");
			String DepartmentName = data.getStringExtra("DepartmentName");
			long lid = Long.valueOf(id);
			if (lid >= 0) {
				tv_instore_dqcompany.setText(DepartmentName);
				billDataWithoutMaterialE.CompanyId = id ;
			}
		}
		if (requestCode == GetWarehouse && resultCode == RESULT_OK)
		{
			int storeHouseID = data.getIntExtra("ID", 0);
			String houseName = data.getStringExtra("StoreHouseName");
			// A warehouse id of 0 or below is ignored, so StoreHouseId keeps its earlier value.
			if (storeHouseID > 0) {
				tv_instore_come_from.setText(houseName);
				billDataWithoutMaterialE.StoreHouseId = storeHouseID;
			}
		}
		if (requestCode == GetIsGzrk && resultCode == 1000) {
			String value = data.getStringExtra("ParamValueName");
			billDataWithoutMaterialE.isGZRK = value.equals("是")?1:0;
			tv_is_gzrk.setText(value);
			setView();
		}
		if (requestCode == GetBusType && resultCode == 1000) {
			String value = data.getStringExtra("ParamValueName");
			String value2 = data.getStringExtra("ParamValue");
			billDataWithoutMaterialE.BusTypeName = value;
			billDataWithoutMaterialE.BusType = value2;
			tv_instore_BusType.setText(value);
			// Business type "9104" reveals the field for typing the source bill number; any other
			// type hides it.
			if (billDataWithoutMaterialE.BusType.equals("9104")) {
				lylt_iskxt.setVisibility(View.VISIBLE);
			}else{
				lylt_iskxt.setVisibility(View.GONE);
			}
		}
		if (requestCode == GetBelongPrecinct && resultCode == 1000) {
			String value = data.getStringExtra("ParamValueName");
			String value2 = data.getStringExtra("ParamValue");
			billDataWithoutMaterialE.HouseTypeName = value;
			// Integer.valueOf throws NumberFormatException if ParamValue is not an integer.
			billDataWithoutMaterialE.HouseType = Integer.valueOf(value2);
			tv_instore_belong_precinct.setText(value);
		}
		// The scanned text becomes QueryCondition for the material lookup, which is shown with the
		// loading dialog.
		if (requestCode == QR_SCAN && resultCode == RESULT_OK) {
			QueryCondition = data.getStringExtra("result");

			runGetListData(true);
		}

	}

	/**
	 * The count argument is not read; the total is recomputed from every row. Rows of 2.5×4 and
	 * 3×1 give "￥13.00".
	 */
	@Override
	public void Changed(float count)
	{
		float allMoney = 0f;//总金额
		//总金额计算
		billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
		for (AssetsWarehouseBillDataWithMaterialE dataWithMaterialE : billDataWithMaterialEs) {
			allMoney += dataWithMaterialE.Price*dataWithMaterialE.Amount;
		}
		
		final String finalS = String.format("￥%.2f", allMoney);
		// The label update is posted to mHandler and runs 200 ms later.
		mHandler.postDelayed(new Runnable()
		{
			@Override public void run()
			{
				tv_instore_allworth.setText(finalS);
			}
		}, 200);
	}

	/**
	 * Looks up materials matching QueryCondition in the user's stored warehouse. The loading
	 * dialog appears only when show is true.
	 */
	private void runGetListData(final boolean show)
	{
		if(show)
			showLoadingMessage();

		BaseRequestBean bean = new BaseRequestBean();
		BWarehouseAbout va = new BWarehouseAbout();
		bean.t = va;
		bean.Data = va.getGoodsListPickData(LocalStoreSingleton.getInstance().getWarehouseID(), -1, QueryCondition, -1, 1);
		mHttpTask.doRequest(bean);
	}


	/**
	 * Requests the rows of the chosen bill; the reply arrives in onHttpSuccess under flag 3050009.
	 */
	private void runGetMaterials(int billid)
	{
		showLoadingMessage();
		BaseRequestBean bean = new BaseRequestBean();
		BAssetsWarehouseAbout va = new BAssetsWarehouseAbout();
		bean.t = va;
		bean.Data = va.getInsStoreDataByBillID(billid);
		mHttpTask.doRequest(bean);
	}
}
