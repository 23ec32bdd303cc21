/*
 * Runs a quality inspection for one check point. It loads matching plans from the local plan store
 * and binds the chosen plan's detail items to a list, where each item can be marked pass/fail or
 * given a numeric value. Editing opens only when no plan ID was passed, or after a scanned QR code
 * matches the point; until then the save button launches the scanner. Item results return from
 * QualityAbnormal through onActivityResult, or come from typed values in the item adapter.
 * GetCompCount then writes progress, score and fail count into the shared plan and progress bar,
 * and toSave persists plan and items through B_QualityPlan_Sql.Update.
 */
package com.brirador.wygljava.activity.quality;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.soldatix.saoma.MipcaActivityCapture;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The chosen plan lives in planE and its items in lsItem; the save, bulk-pass and result handlers
 * and both adapters all read or mutate these same objects, so most of them depend on Bind having
 * run first.
 */
public class QualityItems extends BaseActivity {
	private LinearLayout lnlTopBack, lnlLocation;
	private Button btnSave, btnTopMore, btnAll;
	private TextView txvTitle, txvCheckScore, txvItemScore, txvLocation;
	private ListView lsvItem;
	private ProgressBar prgBar;
	/**
	 * Plan chooser, static and rebuilt by each initData; it opens at start when several plans
	 * match, after a save with several plans, on a title tap, and when bulk-pass or a matching
	 * scan finds no plan chosen.
	 */
	static android.app.AlertDialog.Builder dlg;
	private AlertDialog myDialog = null;
	private ItemAdapter itemAdp;
	private String planDate;

	/**
	 * Request codes for startActivityForResult: 566 opens the per-item QualityAbnormal screen and
	 * 565 the QR scanner; onActivityResult branches on them.
	 */
	private int WIN_MODEL_REQUEST_In = 566;
	private int WIN_MODEL_REQUEST_QR = 565;
	private int Position = 0;
	/**
	 * planID above zero selects one plan by ID and keeps editing locked until a matching scan;
	 * zero or below makes initData search by point, user and date instead.
	 */
	private long planID = 0, pointID = 0;
	/**
	 * Set to 1 once a scanned code matches pointID; Bind then allows editing whatever planID is.
	 */
	private byte isScan = 0;
	/**
	 * Row index and caret offset of the value field that last lost focus, used by getView to
	 * restore focus and caret when that row is rebuilt; -1 matches no row.
	 */
	private int selectIndex = -1, currentSelection = 0;
	private B_QualityPlan_Sql qPlanDB;
	private QualityPlanE planE;
	/**
	 * Plans matching the query; the chooser's adapter and click handler index into it, and toSave
	 * uses its size to decide between finishing and reopening the chooser.
	 */
	static List<QualityPlanE> lstPlan = new ArrayList<QualityPlanE>();
	/**
	 * Bind clears and refills this same instance, so the bulk-pass handler, onActivityResult and
	 * toSave always see the current plan's items.
	 */
	private List<QualityPlanDetailE> lsItem = new ArrayList<QualityPlanDetailE>();
	// 是否能修改数据
	private boolean isCanEdit = false;

	// 百度定位
	private LocationClient locationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_quality_items);

		qPlanDB = B_QualityPlan_Sql.getInstance(this);

		// initView must run before initData: it reads planID, pointID and planDate from the intent
		// and finds the views that initData wires up.
		initView();

		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		lnlTopBack = (LinearLayout) this.findViewById(R.id.lnlTopBack);
		txvTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvTitle.setText("品质检查");
		txvTitle.setBackgroundResource(R.drawable.abc_spinner_ab);
		btnTopMore = (Button) findViewById(R.id.btnTopMore);
		btnTopMore.setVisibility(View.GONE);

		Intent intent = this.getIntent();
		// Extras are read as int and widened to long; a missing extra yields 0, which initData
		// treats as no specific plan.
		pointID = intent.getIntExtra("PointID", 0);
		planID = intent.getIntExtra("PlanID", 0);
		planDate = intent.getStringExtra("PlanDate");

		txvCheckScore = (TextView) findViewById(R.id.txvCheckScore);
		txvItemScore = (TextView) findViewById(R.id.txvItemScore);
		prgBar = (ProgressBar) findViewById(R.id.prgBar);
		lnlLocation = (LinearLayout) findViewById(R.id.lnlLocation);
		txvLocation = (TextView) findViewById(R.id.txvLocation);

		btnSave = (Button) findViewById(R.id.quality_items_btnSave);
		btnAll = (Button) findViewById(R.id.quality_items_btnAll);
		lsvItem = (ListView) findViewById(R.id.lstItem);

		myDialog = new AlertDialog.Builder(this).create();
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// With a specific plan the button first acts as a start-check prompt, because clicking it
		// while editing is locked opens the QR scanner.
		if (planID > 0) {
			btnSave.setText("开始检查");
		}
		dlg = new android.app.AlertDialog.Builder(this);
		dlg.setCancelable(true);
		dlg.setTitle("选择检查");

		// Numeric IDs are concatenated directly and planDate is quote-escaped; planID 12 gives "
		// and a.ID=12", otherwise the plans of this point and current user whose PlanDate to
		// PlanEndDate span contains planDate are selected.
		String condition = "";
		if (planID > 0)
			condition = " and a.ID=" + planID;
		else
			condition = " and a.PointID=" + pointID + " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId() + " and a.PlanDate<=date('" + escapeSqlText(planDate) + "')" + " and a.PlanEndDate>=date('" + escapeSqlText(planDate)
					+ "')";

		GetListByQueryE queryE = new GetListByQueryE();
		queryE.Condition = condition;
		queryE.PageIndex = 0;
		queryE.PageSize = 999;
		ReturnCodeE returnCode = new ReturnCodeE();
		lstPlan = qPlanDB.GetByQuery(queryE, returnCode);
		// With no match, confirming the dialog finishes the activity; the return also skips wiring
		// every listener below.
		if (lstPlan == null || lstPlan.size() <= 0) {
			showConfirmDialog("提醒", "您尚未下载或下载已过期，请重新下载；或此检查点不需要检查！", "确定", null, true, new OnDialogListener() {
				@Override
				public void confirm() {
					finish();
				}

				@Override
				public void cancel() {

				}
			});
			return;
		}
		PlanAdapter adp = new PlanAdapter(this, lstPlan);
		// Choosing a plan with IsImprove 1 hides save; any other choice shows it again, since an
		// earlier choice may have hidden it.
		dlg.setAdapter(adp, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				planE = lstPlan.get(which);
				if (planE.IsImprove == 1) {
					// 已发起整改的质检不允许再次检查
					btnSave.setVisibility(View.GONE);
					toastShow("不允许对发起整改的检查点，重新修改检查结果！", Toast.LENGTH_SHORT);
				} else {
					btnSave.setVisibility(View.VISIBLE);
				}
				Bind(planE, lsItem);
			}
		});
		// 添加下拉事件监听器
		dlg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				toastShow("" + parent, Toast.LENGTH_SHORT);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// A single match is bound at once; with several, binding waits until the user picks from
		// the chooser.
		if (lstPlan.size() == 1) {
			planE = lstPlan.get(0);
			if(planE.IsImprove == 1){
				// 已发起整改的质检不允许再次检查
				btnSave.setVisibility(View.GONE);
				toastShow("不允许对发起整改的检查点，重新修改检查结果！", Toast.LENGTH_SHORT);
			}
			Bind(planE, lsItem);
		} else {
			dlg.show();
		}

		lsvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		// 切换质检点事件
		txvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.show();
			}
		});
		// 更新位置
		lnlLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getLocation();
			}
		});

		// 保存质检项
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While editing is locked the save button starts the QR scanner, whose result
				// arrives under WIN_MODEL_REQUEST_QR.
				if (!isCanEdit) {
					Intent intent = new Intent(QualityItems.this, MipcaActivityCapture.class);
					startActivityForResult(intent, WIN_MODEL_REQUEST_QR);
					return;
				}
				if (lsItem != null && lsItem.size() > 0) {
					if (prgBar.getProgress() == 0) {
						toastShow("请开始检查 ", Toast.LENGTH_SHORT);
						return;
					}
					if (planE.IsImprove == 1) {
						toastShow("操作失败！原因：不允许对发起整改的检查点，重新修改检查结果！", Toast.LENGTH_SHORT);
						return;
					}
					// With every item checked it saves directly; otherwise it asks first with the
					// remaining count, e.g. max 8 and progress 5 shows 3.
					if (prgBar.getMax() == prgBar.getProgress()) {
						toSave();
					} else {
						showConfirmDialog("提示", "你还剩" + (prgBar.getMax() - prgBar.getProgress()) + "项未检查，确认保存？", "保存", "取消", true, new OnDialogListener() {
							@Override
							public void confirm() {
								toSave();
							}

							@Override
							public void cancel() {

							}
						});
					}
				}
			}
		});

		// 全部合格
		btnAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (planE == null) {
					dlg.show();
					return;
				}
				// A null rule or one shorter than four characters becomes "0011"; bulk pass
				// proceeds only when the first two characters are both '0'.
				String rule = planE.SchduleRule ;
				if(rule == null || rule.length() < 4){
					rule = "0011";
				}
				if(rule.charAt(0) == '0' && rule.charAt(1) == '0'){
					if (lsItem == null || lsItem.isEmpty())
						return;
					for (QualityPlanDetailE item : lsItem) {
						// A null remark keeps each item's existing remark while setting pass, full
						// score and checked.
						onCheckResult(item, item.ID, null, 1);
					}
					itemAdp.notifyDataSetChanged();
					// 计算通过数
					GetCompCount(lsItem);
				}else{
					toastShow("合格描述或附件必填时，不允许直接全部合格", Toast.LENGTH_SHORT);
				}
			}
		});
	}
	
	/**
	 * Joins non-empty item remarks with newlines ("A", "", "B" gives "A\nB"), stamps CheckEnd and
	 * CheckDate with one timestamp, and takes ItemCount from the progress maximum. IsChecked
	 * becomes 1 and IsUpload resets to 0 only when every item is checked; a partial save leaves
	 * IsUpload as it was. On success the result is set to OK, and the activity either finishes or
	 * reopens the chooser.
	 */
	private void toSave(){
		String nowTime = DataUtils.getNowToFormatNormal();
		String remark = "";
		for (QualityPlanDetailE item : lsItem) {
			if (item.CheckRemark != null && !item.CheckRemark.isEmpty()) {
				remark += (remark.isEmpty() ? "" : "\n") + item.CheckRemark;
			}
		}
		planE.CheckRemark = remark;
		planE.CheckEnd = nowTime;
		planE.CheckDate = nowTime;
		planE.ItemCount = prgBar.getMax();
		if (prgBar.getMax() == prgBar.getProgress()) {
			planE.IsChecked = 1;
			planE.IsUpload = 0;
		} else {
			planE.IsChecked = 0;
		}
		planE.CheckUserID = LocalStoreSingleton.getInstance().getUserId();// 检查人ID
		ReturnCodeE returnE = qPlanDB.Update(planE, lsItem);
		if (returnE.Code < 0) {
			toastShow("操作失败！原因：" + returnE.Summary, Toast.LENGTH_SHORT);
		} else {
			setResult(Activity.RESULT_OK);
			if (lstPlan.size() == 1) {
				toastShow("操作成功！", Toast.LENGTH_SHORT);
				finish();
			} else {
				toastShow("操作成功！请选择其它检查", Toast.LENGTH_SHORT);
				dlg.show();
			}
		}
	}

	private void Bind(QualityPlanE planE, List<QualityPlanDetailE> lsItem) {
		isCanEdit = false;
		// Editing is allowed when no specific plan was requested or a matching code has been
		// scanned.
		if (planID <= 0 || isScan != 0) {
			isCanEdit = true;
		}
		if (isCanEdit) {
			lnlLocation.setEnabled(true);
			btnAll.setEnabled(true);
			// With no stored address, location is requested after a 200 ms delay on the UI thread
			// behind a loading message, which getLocation's callback later dismisses.
			if(TextUtils.isEmpty(planE.AddrStr)) {
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								showLoadingMessage("正在获取定位信息...", false , false);
								getLocation();
							}
							
						});
					}
				}, 200);
			}
			
		} else {
			lnlLocation.setEnabled(false);
			btnAll.setEnabled(false);
		}
		txvTitle.setText(planE.ItemName);
		// Scores show one decimal: 7.25 becomes Math.round(72.5) = 73, then 7.3.
		txvCheckScore.setText((float) (Math.round(planE.CheckScore * 10)) / 10 + "分");
		txvItemScore.setText("(共" + (float) (Math.round(planE.ItemScore * 10)) / 10 + "分)");
		prgBar.setMax(planE.ItemCount);// 项总数
		// Progress starts full for an already checked plan and at zero otherwise; per-item counts
		// replace it only once GetCompCount runs.
		prgBar.setProgress(planE.IsChecked == 1 ? planE.ItemCount : 0);
		txvLocation.setText(planE.AddrStr);

		ReturnCodeE returnE = new ReturnCodeE();
			// For an unchecked plan this counts other plans with the same point, item, PlanDate
			// and cycle type, CycleValue above 1, and a CheckDate later than a cutoff. The cutoff
			// and CheckDate are compared as "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" text.
			if (planE.IsChecked == 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				String nowTime = sdf.format(new Date());
				String nowTime1 = sdf1.format(new Date());
				Calendar cal1 = Calendar.getInstance();
				cal1.add(Calendar.HOUR_OF_DAY, -1);
				Date date = cal1.getTime();
				String lastTime = sdf.format(date);
				String lastTime1 = sdf1.format(date);
				String condition = " and A.ID != " + planE.ID + " and A.PointID=" + planE.PointID + " and A.ItemID=" + planE.ItemID + " and A.PlanDate = '" + escapeSqlText(planE.PlanDate) + "'"
						+ " and A.CycleType=" + planE.CycleType + " and A.CycleValue>1 ";
				// For non-hourly cycles: at 14:00 one hour earlier is still today, so the cutoff
				// is today's date string and any check stamped today exceeds it; at 00:30 one hour
				// earlier is yesterday, so the cutoff is yesterday 23:30. Hourly cycles (type 1)
				// always use one hour ago.
				if (planE.CycleType != 1) {// 不是按小时检查
					Date todaydate = null;
					Date lastdate = null;
					try {
						todaydate = sdf1.parse(nowTime1);
						lastdate = sdf1.parse(lastTime1);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if(todaydate.after(lastdate)){
						condition += " And A.CheckDate > '" + lastTime + "'";
					}else{
						condition += " And A.CheckDate > '" + nowTime1 + "'";
					}

				} else {
					condition += " and A.CheckDate > '" + lastTime + "'";
				}

				GetListByQueryE query = new GetListByQueryE();
				query.Condition = condition;
				int sum = 0;
				sum = qPlanDB.GetByQueryCount(query, returnE);
				// A recent matching check hides save and shows a toast naming the cycle; the item
				// list is still loaded below.
				if (sum > 0) {
					List<QualityPlanDetailE> listItem = new ArrayList<QualityPlanDetailE>();
					lsItem.clear();
					lsItem.addAll(listItem);
					itemAdp = new ItemAdapter(this, listItem);
					lsvItem.setAdapter(itemAdp);
					toastShow("暂时不能检查！原因：" + planE.CycleName + "检查，不能跟上次检查时间间隔太近！", Toast.LENGTH_SHORT);
					btnSave.setVisibility(View.GONE);
				}
			}
		// CheckStart is restamped on every bind, including the rebind after a scan.
		planE.CheckStart = DataUtils.getNowToFormatNormal();

		GetListByQueryE queryE = new GetListByQueryE();
		queryE.Condition = " and a.PlanID=" + planE.ID;
		queryE.PageIndex = 0;
		queryE.PageSize = 999;

		// At the call sites the parameter lsItem is the same list as the field, which is cleared
		// and refilled here; each detail is also added to planE.PlanDetailList as a JSON object.
		List<QualityPlanDetailE> list = qPlanDB.GetByQueryDetail(queryE, returnE);
		this.lsItem.clear();
		this.lsItem.addAll(list);

		if (list.size() <= 0)
			toastShow("该检查点暂无检查内容!", Toast.LENGTH_SHORT);
		for (int i = 0; i < list.size(); i++) {
			// 放入一个中间暂存
			planE.PlanDetailList.add(JSON.toJSON(list.get(i)));
		}
		// The adapter wraps the query's list, not lsItem; both lists hold the same item objects,
		// so changes made through either are seen by the other.
		itemAdp = new ItemAdapter(this, list);
		lsvItem.setAdapter(itemAdp);
	}

	/**
	 * Doubles single quotes so the text can sit inside a '...' SQL literal, e.g. a'b becomes a''b;
	 * null stays null.
	 */
	private static String escapeSqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Counts checked items, sums ItemScore of those passed and counts those failed. For 4 items
	 * with 3 checked, two passing at 5 and 2.5, progress is 3 of 4, score 7.5 and NoPassCount 1.
	 * planE must already be set because the totals are written into it.
	 */
	private int GetCompCount(List<QualityPlanDetailE> list) {
		int n = 0;// 保存进度数
		double score = 0;
		int noPass = 0;
		for (QualityPlanDetailE item : list) {
			if (item.IsChecked == 1) {
				n++;
				if (item.IsPass == 1) {
					score += item.ItemScore;
				} else {
					noPass++;
				}
			}
		}
		prgBar.setMax(list.size());
		prgBar.setProgress(n);

		txvCheckScore.setText((double) (Math.round(score * 10)) / 10 + "分");
		planE.CheckScore = (float) score;
		planE.NoPassCount = noPass;
		return n;
	}

	/**
	 * The dialog is shown first, then its content is replaced by the layout, and views are found
	 * through its window; tapping the box dismisses it.
	 */
	private void ShowContent(String title, String content) {
		myDialog.show();
		myDialog.setContentView(R.layout.equip_dialog_content);
		Window window = myDialog.getWindow();
		TextView txvTitle = (TextView) window.findViewById(R.id.txvTitle);
		TextView txvContent = (TextView) window.findViewById(R.id.txvContent);
		LinearLayout lnl = (LinearLayout) window.findViewById(R.id.lnlBox);
		txvTitle.setText(title);
		txvContent.setText(content);
		lnl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
			}
		});
	}

	/**
	 * 获取当前定位
	 */
	private void getLocation() {

		txvLocation.setText("");
		txvLocation.setHint("定位中...");
		// The client and its callback are registered only once, on the first call; later calls
		// just restart the client.
		if (locationClient == null) {
			locationClient = mApplication.getLocationClient();

			mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {

				@Override
				public void myLocationCallBack(BDLocation location, String time, String coorType, String locationDescribe) {
					locationClient.stop();

					// A non-empty describe string or an empty address clears the stored address
					// and coordinates; both branches record UserIDMac and dismiss the loading
					// message.
					if (!TextUtils.isEmpty(locationDescribe) || TextUtils.isEmpty(location.getAddrStr())) {
						planE.AddrStr = "";
						planE.Pointlat = "";
						planE.Pointlng = "";
						planE.UserIDMac = LocalStoreSingleton.getInstance().getUserIDMac();
						txvLocation.setText(planE.AddrStr);
						txvLocation.setHint("未获取到定位信息");
					} else {
						planE.AddrStr = location.getAddrStr();
						planE.Pointlat = location.getLatitude() + "";
						planE.Pointlng = location.getLongitude() + "";
						planE.UserIDMac = LocalStoreSingleton.getInstance().getUserIDMac();
						txvLocation.setText(planE.AddrStr);
						txvLocation.setHint("");
					}
					dialogDismiss();
				}
			});
		}

		// Stopping before starting makes a request that is already running begin again.
		locationClient.stop();
		locationClient.start();
	}

	/**
	 * A pass gives the item its full ItemScore and a fail gives 0; a null remark keeps the old
	 * remark, and the item is always marked checked.
	 */
	private void onCheckResult(QualityPlanDetailE item, int itemID, String remark, int isPass) {
		if (isPass == 1)
			item.CheckScore = item.ItemScore; // 本次得分
		else
			item.CheckScore = 0;

		if (remark != null)
			item.CheckRemark = remark;
		item.IsPass = isPass;
		item.IsChecked = 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == WIN_MODEL_REQUEST_In) {
			if (resultCode == Activity.RESULT_OK) {
				// Position picks the lsItem entry to update; with an empty list a new empty list
				// is assigned instead. The refresh and recount below run even when the result is
				// not OK.
				int position = data.getIntExtra("Position", 0);
				int itemDetailID = data.getIntExtra("ID", 0);
				String remark = data.getStringExtra("CheckRemark");
				int isPass = data.getIntExtra("IsPass", 0);
				if (this.lsItem == null || this.lsItem.isEmpty())
					lsItem = new ArrayList<QualityPlanDetailE>();
				else
					onCheckResult(lsItem.get(position), itemDetailID, remark, isPass);
			}
			itemAdp.notifyDataSetChanged();
			// 计算通过数
			GetCompCount(lsItem);
		} else if (requestCode == WIN_MODEL_REQUEST_QR) {
			if (resultCode == Activity.RESULT_OK) {
				// 成功扫描二维码
				String qRresult = data.getStringExtra("result");

				// The QR payload is split on '∝'. It needs more than three fields, "@1" as the
				// first field, and a second field equal to pointID.
				String[] qrInfo = qRresult.split("∝");
				if (qrInfo.length <= 3) {
					toastShow("二维码格式不正确:" + qRresult, Toast.LENGTH_SHORT);
					return;
				}
				if (!qrInfo[0].equals("@1")) {
					toastShow("二维码格式不正确:" + qRresult, Toast.LENGTH_SHORT);
					return;
				}

				long scanID;
				try {
					scanID = Long.valueOf(qrInfo[1]);
				} catch (NumberFormatException e) {
					toastShow("二维码格式不正确:" + qRresult, Toast.LENGTH_SHORT);
					return;
				}
				// A matching point sets isScan and rebinds, which unlocks editing; without a
				// chosen plan the chooser opens, and binding there sees isScan already set.
				if (scanID == pointID) {
					isScan = 1;
					btnSave.setText("保  存");
					if (planE != null) {
						Bind(planE, lsItem);
					} else {
						dlg.show();
					}
				} else {
					toastShow("你扫描的不是当前检查点！", Toast.LENGTH_SHORT);
					return;
				}
			}
		}
	}

	/**
	 * Chooser rows; the holder is stored under a tag keyed by the layout ID, so recycled views
	 * reuse their lookups. Unchecked plans show in red.
	 */
	public class PlanAdapter extends ArrayAdapter<QualityPlanE> {

		private LayoutInflater INFLATER;
		Activity context;

		public PlanAdapter(Activity context, List<QualityPlanE> list) {
			super(context, 0, list);
			this.context = context;
			INFLATER = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QualityPlanE planE = getItem(position);
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_quality_plan_small, parent, false);
				holder = new ViewHolder();
				convertView.setTag(R.layout.basic_list_item_quality_plan_small, holder);

				holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
				holder.tvPointName = (TextView) convertView.findViewById(R.id.tvPointName);
				holder.tvHouseName = (TextView) convertView.findViewById(R.id.tvHouseName);
				holder.tvItemScore = (TextView) convertView.findViewById(R.id.tvItemScore);
				holder.tvPlanDate = (TextView) convertView.findViewById(R.id.tvPlanDate);
				holder.tvIsChecked = (TextView) convertView.findViewById(R.id.tvIsChecked);

			} else {
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_quality_plan_small);
			}

			holder.tvItemName.setText(Utils.ToSBC(planE.ItemName));
			holder.tvPointName.setText(Utils.ToSBC(planE.PointName));
			holder.tvHouseName.setText(planE.HouseName);
			holder.tvPlanDate.setText(planE.PlanDate + "~" + planE.PlanEndDate);
			holder.tvItemScore.setText("(共" + (float) (Math.round(planE.ItemScore * 10)) / 10 + "分)");
			if(planE.IsChecked == 0){
				holder.tvIsChecked.setTextColor(Color.parseColor("#ff0000"));
				holder.tvIsChecked.setText("未检查");
			}else{
				holder.tvIsChecked.setTextColor(Color.parseColor("#000000"));	
				holder.tvIsChecked.setText("已检查");
			}
			
			return convertView;
		}

		private class ViewHolder {
			public TextView tvItemName, tvPointName, tvHouseName, tvItemScore, tvPlanDate, tvIsChecked;
		}
	}

	/**
	 * Item rows are inflated fresh on every getView, so each row's listeners capture only its own
	 * item, index and holder.
	 */
	public class ItemAdapter extends ArrayAdapter<QualityPlanDetailE> {
		private LayoutInflater INFLATER;
		Context CONTEXT;
		List<QualityPlanDetailE> lst = new ArrayList<QualityPlanDetailE>();

		public ItemAdapter(Context context, List<QualityPlanDetailE> list) {
			super(context, 0, list);
			this.lst = list;
			INFLATER = LayoutInflater.from(context);
			CONTEXT = context;
		}

		public List<QualityPlanDetailE> GetList() {
			return lst;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int index = position;
			final QualityItems activity = (QualityItems)CONTEXT;
			final QualityPlanDetailE item = getItem(index);
			final ViewHolder holder = new ViewHolder();

			convertView = INFLATER.inflate(R.layout.basic_list_item_quality_plan_detail, parent, false);
			convertView.setTag(R.layout.basic_list_item_quality_plan_detail, holder);

			holder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
			holder.txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.rdoOK = (RadioButton) convertView.findViewById(R.id.rdoOK);
			holder.rdoBug = (RadioButton) convertView.findViewById(R.id.rdoBug);
			holder.rdgOKBug = (RadioGroup) convertView.findViewById(R.id.rdgOKBug);
			holder.txvMaxMin = (TextView) convertView.findViewById(R.id.txvMaxMin);
			holder.txtCheckValue = (NumberRuleEditText) convertView.findViewById(R.id.txtItemValue);
			holder.txtCheckValue.setIsAllowSigned(true);
			holder.txtCheckValue.setIntegerNum(6);
			holder.txtCheckValue.setFloatNum(2);
			holder.lnlInput = (LinearLayout) convertView.findViewById(R.id.lnlInput);

			// 监听
			holder.rdoOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoAbnormal(activity, item, index, holder, 1);
				}
			});
			holder.rdoBug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoAbnormal(activity, item, index, holder, 0);
				}
			});
			holder.txvItemName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.Position = index;
					if (item.ItemName.length() > 15) {
						activity.ShowContent(item.ItemName.substring(0, 15) + "…", item.ItemName + "\r\n" + item.CheckMethod);
					} else {
						activity.ShowContent(item.ItemName, item.CheckMethod);
					}
				}
			});
			TextWatcher tw = new TextWatcher() {
				@Override
				public void afterTextChanged(Editable editable) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				// Unparsable text leaves value at 0 but still counts as checked, since the text is
				// not empty. A pass needs MinValue < value <= MaxValue: with 0 to 10, 0 fails, 10
				// passes and 10.5 fails. Clearing the text unmarks the item, and totals are
				// recomputed over lst.
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					double value = 0;
					try {
						value = Double.parseDouble(holder.txtCheckValue.getText().toString());
					} catch (NumberFormatException e) {
					}
					if (!holder.txtCheckValue.getText().toString().isEmpty()) {
						item.CheckValue = value;
						item.IsChecked = 1;
						if (value > item.MaxValue || value <= item.MinValue) {
							item.IsPass = 0;
							item.CheckScore = 0;
							holder.txvItemName.setTextColor(Color.parseColor("#f7778d"));
						} else {
							item.IsPass = 1;
							item.CheckScore = item.ItemScore; // 本次得分
							holder.txvItemName.setTextColor(Color.parseColor("#000000"));
						}
					} else {
						item.IsChecked = 0;
					}
					// 计算通过数
					activity.GetCompCount(lst);
				}
			};
			holder.txtCheckValue.addTextChangedListener(tw);
			holder.txtCheckValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Losing focus saves this row and its caret for restoring; gaining focus
					// records the row in Position.
					if (false == hasFocus) {
						activity.selectIndex = index;
						EditText tv = (EditText) v;
						activity.currentSelection = tv.getSelectionStart();
					} else {
						activity.Position = index;
					}
				}
			});

			if (!isCanEdit) {
				holder.rdoOK.setEnabled(false);
				holder.rdoBug.setEnabled(false);
				holder.txtCheckValue.setEnabled(false);
			} else {
				holder.rdoOK.setEnabled(true);
				holder.rdoBug.setEnabled(true);
				holder.txtCheckValue.setEnabled(true);
			}

			// InputType 2 shows the numeric entry; any other value shows the pass/fail radio
			// group.
			if (item.InputType == 2) {
				holder.rdgOKBug.setVisibility(View.GONE);
				holder.lnlInput.setVisibility(View.VISIBLE);
			} else {
				holder.rdgOKBug.setVisibility(View.VISIBLE);
				holder.lnlInput.setVisibility(View.GONE);
			}

			holder.txvMaxMin.setText(Utils.getRound(item.MinValue, 2) + "~" + Utils.getRound(item.MaxValue, 2));
			holder.txvItemName.setText(item.ItemName);
			// The watcher is already attached, so setting the value text here runs onTextChanged,
			// which re-derives IsPass from the value and calls GetCompCount.
			if (item.IsChecked == 1) {
				if (item.IsPass == 1) {
					holder.txvItemName.setTextColor(Color.parseColor("#000000"));
					holder.rdgOKBug.check(holder.rdoOK.getId());
				} else if (item.IsPass == 0) {
					holder.txvItemName.setTextColor(Color.parseColor("#f7778d"));
					holder.rdgOKBug.check(holder.rdoBug.getId());
				}
				if (item.InputType == 2) {
					holder.txtCheckValue.setText(Utils.getRound(item.CheckValue, 2));
				}
			} else {
				holder.txvItemName.setTextColor(Color.parseColor("#999999"));
				holder.rdoOK.setChecked(false);
				holder.rdoBug.setChecked(false);
				holder.rdgOKBug.clearCheck();
				if (item.InputType == 2) {
					holder.txtCheckValue.setText("");
				}
			}

			// The saved caret is clamped to the text length, e.g. 5 becomes 3 for "3.2", before
			// focus and selection are restored.
			if (position == activity.selectIndex) {
				if (holder.txtCheckValue.getText().length() < activity.currentSelection)
					activity.currentSelection = holder.txtCheckValue.getText().length();
				holder.txtCheckValue.requestFocus();
				holder.txtCheckValue.setSelection(activity.currentSelection);
			}
			return convertView;
		}

		/**
		 * Colors the name for the chosen outcome, recounts, then opens QualityAbnormal with the
		 * item, its position and the chosen pass flag. The outcome is applied only when
		 * onActivityResult receives it under WIN_MODEL_REQUEST_In.
		 */
		private void gotoAbnormal(QualityItems activity, QualityPlanDetailE item, int index, ViewHolder holder, int isPass) {
			if (isPass == 1) {
				holder.txvItemName.setTextColor(Color.parseColor("#000000"));
			} else {
				holder.txvItemName.setTextColor(Color.parseColor("#f7778d"));
			}

			activity.GetCompCount(lst);

			Intent intent = new Intent(CONTEXT, QualityAbnormal.class);
			intent.putExtra("ID", item.ID);
			intent.putExtra("Position", index);
			intent.putExtra("PointName", activity.planE.PointName);
			intent.putExtra("AddrStr", activity.planE.AddrStr);
			intent.putExtra("ItemName", item.ItemName);
			intent.putExtra("IsPass", isPass);
			intent.putExtra("CheckRemark", item.CheckRemark);
			intent.putExtra("SchduleRule", planE.SchduleRule);
			activity.startActivityForResult(intent, WIN_MODEL_REQUEST_In);

		}

		private class ViewHolder {
			public TextView txvItemName;
			public TextView txvMaxMin;
			public RadioButton rdoOK, rdoBug;
			public RadioGroup rdgOKBug;
			public NumberRuleEditText txtCheckValue;
			public LinearLayout lnlInput;
		}
	}

}
