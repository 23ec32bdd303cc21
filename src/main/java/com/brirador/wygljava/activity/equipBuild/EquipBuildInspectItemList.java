/*
 * Shows the check items of one equipment inspection plan, lets the user mark each one, and saves
 * the result along with a running timer. onCreate binds the views, reads the intent extras and
 * queries plans for the equipment, user and task date through B_InspectTask_Sql. One plan is bound
 * at once; several are picked by PLANID or from a chooser dialog. checkCanCheck and Bind may
 * switch the screen to read-only through notAllowCheck. InspectItemAdapter edits the shared lsItem
 * entries in place and keeps prgBar in step via GetCompCount, while onActivityResult merges
 * answers from the abnormal-item screen and QR scans back into the same list; btnSave copies the
 * totals into PlanE and hands both to SaveResult.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equipBuild.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equipBuild.InspectPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EquipBuildInspectItemList extends BaseActivity {
	//region 跳转
    private final int WIN_MODEL_REQUEST_In = 566;
    /**
     * Request code for the QR capture screen; its result is matched against nowScanId.
     */
    private final int WIN_MODEL_REQUEST_QR = 567;
    //endregion
    
	//region [Identify Controls 识别控件]
    LinearLayout lnlTopBack;
    FullSizeListView lsvItem;
    ToggleButton tglOnOff;
    TextView txvTitle;
    TextView txvOnOff;
    TextView txvEmpty;
    EditText txtItemValue = null;
    TextView txvSeconds;
    ProgressBar prgBar;
    ImageButton btnStop;
    Button btnSave;
    Button btnAgreeAll;
    LinearLayout lnlBottom;
    AlertDialog myDialog;
    AlertDialog.Builder dlg;
    LinearLayout lnlParent;
    //endregion
    
    /** [计时器相关]*/
    Timer aTimer = new Timer();
    /**
     * Created with the activity on the main thread, so timer ticks posted through it update
     * txvSeconds on the UI thread rather than on the timer thread.
     */
    Handler handler = new Handler();
    TimerTask task;
    
    /** [Initial Data 初始化]*/
    B_InspectTask_Sql bllInspectTask;
    InspectItemAdapter itemAdp;
    private int selectIndex = -1;
    private int currentSelection = 0;
    InspectPlanE PlanE = new InspectPlanE();
    List<CheckItemInspectE> lsItem = new ArrayList<CheckItemInspectE>();

    /** [参数]*/
    boolean isStop = true;
    /**
     * Elapsed inspection seconds; Bind reloads it from PlanE.Seconds and btnSave stores it back,
     * so time accumulates across sessions on the same plan.
     */
    int SECONDS = 0;
    String taskDate;
    String equipName;
    String equipCode;
    /**
     * Plan ID from the intent; 0 means none was given, which makes a multi-plan query open the
     * chooser dialog.
     */
    long PLANID = 0;
    long equipID;
    String OperationType;
    /**
     * Read-only switch, set from the intent or later by checkCanCheck and Bind; when true, setView
     * hides the bottom bar and stops the timer, and the edit listeners only show a toast.
     */
    boolean notAllowCheck = false;
    /**
     * Indexed by CycleTypeID, with out-of-range values falling back to index 0, i.e. 0 days;
     * checkCanCheck divides the value by the plan count and takes a fifth of it as the minimum
     * gap.
     */
    final float[] CHECK_DELAY = new float[]{0,1,7,14,15,30,90,180,360};//过1/5后算过期

    List<InspectPlanE> lsPlan = new ArrayList<InspectPlanE>();
    ReturnCodeE rc = new ReturnCodeE();
    
    /**
     * 是否需扫描检查项
     */
    private boolean isNeedScanCheckItem = false;
    /**
     * 已扫描的检查项的id
     */
    private List<Long> lstHasScand = new ArrayList<>();  //已成功扫描的检查项id
    /**
     * Written when a scan overlay is tapped and compared with the first field of the scanned code
     * when the scanner returns.
     */
    private long nowScanId = 0L;  //当前正在扫描的检查项id
    /**
     * 第一个选择类型检查项的位置，默认为-1：没有
     */
    private int firtstInputType = -1 ;
    
    /**
     * The data helper is built before initData because initData queries plans through it
     * immediately.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_equip_build_inspect_item_list);
		bllInspectTask = new B_InspectTask_Sql(this);
		initView();
    	initData();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and dropping queued tick runnables keeps any late tick from
		// touching views after the activity is gone.
		aTimer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 
	 * 初始化视图
	 * [Description] 
	 */
    private void initView() {
        lnlTopBack =  (LinearLayout)findViewById(R.id.lnlTopBack);       
        txvTitle = (TextView)findViewById(R.id.txvTopTitle);
        tglOnOff = (ToggleButton)findViewById(R.id.tglOnOff);
        txvOnOff = (TextView)findViewById(R.id.txvOnOff);
        // myDialog is a bare dialog filled later by ShowContent; dlg is the builder for the plan
        // chooser that initData may show.
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        
        dlg = new AlertDialog.Builder(this);
		dlg.setCancelable(true);
		dlg.setTitle("选择第几次巡检");
    }

    /**
     * 初始化事件
     * [Description] 
     */
    @Override
	protected void onResume() {
		// Listeners are reassigned on every resume; this relies on initData, run from onCreate,
		// having already found btnStop, btnSave and btnAgreeAll.
		super.onResume();
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (notAllowCheck) {
					toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
				}
				else 
				{
					// isStop true means the clock is paused: pressing starts a fresh TimerTask
					// ticking every second after a one-second delay; otherwise it cancels the
					// timer and keeps SECONDS as it is.
					if (isStop) {
						btnStop.setBackgroundResource(R.drawable.equip_btn_stop);
						isStop = false;
						task = new TimerTask() {
								@Override
								public void run() {
									handler.post(new Runnable() {
										@Override
										public void run() {
											SECONDS += 1;
											txvSeconds.setText(GetTime(SECONDS));
										}
									});
								}};
						// A java.util.Timer cannot be scheduled again once cancelled, here or in
						// setView, so a new Timer is built each time counting resumes.
						aTimer = new Timer();
						aTimer.schedule(task, 1000, 1000);
					} else {
						btnStop.setBackgroundResource(R.drawable.equip_btn_start);
						isStop = true;
						aTimer.cancel();
					}
				}
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (notAllowCheck) {
					toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
				}
				else
				{
					// A null or empty list is replaced by a new empty one so SaveResult always
					// receives a list.
					if (lsItem == null || lsItem.size() <= 0) {
						lsItem = new ArrayList<CheckItemInspectE>();
					}
					// Saving is blocked while unfinished items remain and the equipment is marked
					// in use; e.g. max 5 and progress 3 gives the message that 2 more items are
					// needed. The check is skipped in scan mode and when the toggle is off.
					if (prgBar.getMax() > prgBar.getProgress() && tglOnOff.isChecked() && !isNeedScanCheckItem) {
						toastShow("操作失败！原因：你还需要" + (prgBar.getMax() - prgBar.getProgress()) + "项巡检！", Toast.LENGTH_SHORT);
					}else 
					{
						// When the second OperationType character is '1' and a choice item exists,
						// the first choice item must have at least one photo stored under type
						// 1001 for its ClientID before saving.
						if(firtstInputType!=-1 && OperationType.charAt(1)=='1'){//第一个需要拍照
							B_Photo_Sql b_Photo_Sql = new B_Photo_Sql(EquipBuildInspectItemList.this);
							List<String> lstPhotoName = b_Photo_Sql.GetPhotoNameList(lsItem.get(firtstInputType).ClientID, (short) 1001);
							if(lstPhotoName.size()==0){
								toastShow("第"+(firtstInputType+1)+"项巡检必须拍照！", Toast.LENGTH_SHORT);
								return ;
							}
						}
						
						// Saving copies the toggle as 1 in use or 0 stopped, the end time, the
						// progress as completed count, the elapsed seconds and the current user
						// into PlanE; a negative return code means failure and keeps the screen
						// open.
						PlanE.BuildStatus = (short) (tglOnOff.isChecked() ? 1 : 0);
						PlanE.OpEndTime = DataUtils.getNowToFormatLong();
						PlanE.CompleteCount = prgBar.getProgress();
						PlanE.Seconds= SECONDS;
						PlanE.OpUserID = LocalStoreSingleton.getInstance().getUserId();
						rc = bllInspectTask.SaveResult(lsItem, PlanE);
						if (rc.Code < 0) {
							toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
						} else {
							toastShow("操作成功！", Toast.LENGTH_SHORT);
							// RESULT_OK tells the caller the plan was saved.
							EquipBuildInspectItemList.this.setResult(RESULT_OK);
							EquipBuildInspectItemList.this.finish();
						}
					}
				}
			}
		});
		
		btnAgreeAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks every choice item (InputType 1) as OK and leaves input items alone;
				// setCheckOK does not redraw, so the list is refreshed once after the loop.
				if (lsItem != null && !lsItem.isEmpty()) {
					int s = lsItem.size();
					for (int i = 0; i < s; i++) {
						if(lsItem.get(i).InputType==1){
							itemAdp.setCheckOK(i);
						}						
					}
					itemAdp.notifyDataSetChanged();
				}
			}
		});
		
		// The toggle only changes the label here; its state is read again at save time.
		tglOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            	setOnOffView(arg1);
            }
        });
	}

	private void setOnOffView(boolean arg1)
	{
		// Shows 在用 when checked, otherwise 停用.
		txvOnOff.setText(arg1?"在用":"停用");
	}
    
	/**
	 * 初始化控件外数据
	 * [Description] 
	 */
	private void initData() {
    	Intent i = getIntent();
    	notAllowCheck = i.getBooleanExtra("NotAllowCheck", false);
		PLANID = i.getLongExtra("ID", 0);
    	equipID = i.getLongExtra("EquipID", 0);
    	equipCode = i.getStringExtra("EquipCode");
    	equipName = i.getStringExtra("EquipName");
    	taskDate = i.getStringExtra("TASKDATE");
    	OperationType = i.getStringExtra("OperationType");
    	// OperationType needs at least four characters because later code reads characters 0 and 1
    	// with charAt; an empty or shorter value falls back to 0011.
    	if(TextUtils.isEmpty(OperationType)||OperationType.length()<4){
    		OperationType = "0011";
    	}
    	//是否需扫描检查项
    	isNeedScanCheckItem = LocalStoreSingleton.getInstance().getAppSettingByIndex(11) == 1;
        txvTitle.setText("设备巡检");
        // These views are found here rather than in initView, since setView below and the
        // listeners in onResume both need them; scan mode was just read from app setting index 11
        // being 1.
        txvSeconds = (TextView)findViewById(R.id.txvSeconds);
        prgBar = (ProgressBar)findViewById(R.id.prgBar);
        btnStop = (ImageButton)findViewById(R.id.btnStop);
        lnlBottom = (LinearLayout)findViewById(R.id.lnlBottom);
        btnSave = (Button)findViewById(R.id.btnSave);
        btnAgreeAll = (Button)findViewById(R.id.btnAgreeAll);
        lsvItem = (FullSizeListView)findViewById(R.id.lstItem);
        txvEmpty = (TextView)findViewById(R.id.txvEmpty);
        lnlParent = (LinearLayout)findViewById(R.id.lnlParent);
        setView();
        
        GetListByQueryE queryData = new GetListByQueryE();
        // Plans are ordered by PlanIndex then ID, so the chooser's 第N次 label follows that order.
        queryData.OrderStr =" a.PlanIndex,a.ID";
        // Selects this equipment's plans for the current user on the task date; taskDate goes
        // through escapeSqlString so a quote in it cannot end the literal.
        queryData.Condition =" and a.BuildID=" + equipID + "  and b.TaskUserID=" + LocalStoreSingleton.getInstance().getUserId() + " and Date(b.TaskDate)='" + escapeSqlString(taskDate) + "'";
        // A read-only view opened for a specific plan narrows the query to that plan ID alone.
        if (PLANID > 0 && notAllowCheck) {
        	 queryData.Condition =" and a.ID=" + PLANID;
		}
        lsPlan = bllInspectTask.plan_GetByQuery(queryData, rc);
        Log.e("TAG","-->"+lsPlan.toString());
    	if(lsPlan!=null && lsPlan.size()>0){
    		// A single plan is bound directly without the interval check; with several, a given
    		// PLANID picks the match and runs checkCanCheck, and if none matches nothing is bound.
    		if(lsPlan.size()==1){
    			PlanE = lsPlan.get(0);
    			Bind();
    		}else{
    			if(PLANID>0){
	    			for(InspectPlanE p:lsPlan){
	    				if(p.ID==PLANID){
	    					PlanE = p;
	    			        checkCanCheck(PlanE.ID);
	    					break;
	    				}
	    			}
    			}else{
		    		// Without a PLANID the user picks the round from the chooser, and the picked
		    		// plan goes through checkCanCheck before binding.
		    		dlg.setAdapter(new PlanAdapter(this, lsPlan), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PlanE = lsPlan.get(which);
					        checkCanCheck(PlanE.ID);
						}
					});
	    			dlg.setCancelable(true);
	    			dlg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    				@Override
	    				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    					toastShow(String.valueOf(arg0), Toast.LENGTH_SHORT);
	    				}
	    				@Override
	    				public void onNothingSelected(AdapterView<?> arg0) {
						}
	    			});
					dlg.show();
    			}
    		}
    	}else{
    		// No plans were found: confirming the dialog closes the activity.
    		showConfirmDialog("提醒", "你尚未下载巡检任务或此设备暂不需巡检！", "确定", null, true, new OnDialogListener() {
				@Override
				public void confirm() {
					finish();
				}
				@Override
				public void cancel() {
				}
			});
    	}
	}
	
	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSqlString(String value) {
		// Doubles each single quote for use inside a quoted SQL literal, e.g. it's becomes it''s;
		// null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 设置视图显示
	 * [Description] 
	 */
    private void setView(){
        // Read-only hides the bottom bar, disables the toggle, cancels the timer and shows 00:00;
        // editable starts the one-second timer and hides agree-all in scan mode, and Bind may
        // later change that visibility again.
        if (notAllowCheck) {
            btnStop.setBackgroundResource(R.drawable.equip_btn_start);
        	lnlBottom.setVisibility(View.GONE);
        	tglOnOff.setEnabled(false);
        	aTimer.cancel();
        	isStop = true;
            txvSeconds.setText(GetTime(0));
		}else{
            btnStop.setBackgroundResource(R.drawable.equip_btn_stop);
        	isStop = false;
			task = new TimerTask() {
					@Override
					public void run() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								SECONDS += 1;
								txvSeconds.setText(GetTime(SECONDS));
							}
						});
					}};
			// Schedules on the Timer created with the field; this branch runs only while
			// notAllowCheck is false, which can hold only on the first call from initData, since
			// later callers set it to true first.
			aTimer.schedule(task, 1000, 1000);
			btnAgreeAll.setVisibility(isNeedScanCheckItem?View.GONE:View.VISIBLE);
		}
    }
    
    /**
     * 检查是否可以巡检
     * [Description] 
     */
    private void checkCanCheck(long id){
		// 86,400,000 ms per day, which fits in an int.
		int vade = 1000 * 60 * 60 *24;//天的毫秒差
		int s = lsPlan.size();
		int index = lsPlan.get(0).CycleTypeID<0 || lsPlan.get(0).CycleTypeID >=CHECK_DELAY.length?0:lsPlan.get(0).CycleTypeID;
		// Example: CycleTypeID 2 selects 7 days; with 2 plans, dl = 7 / 2 × 0.2 × 86,400,000 =
		// 60,480,000 ms, about 16.8 hours.
		double dl =((CHECK_DELAY[index]/s)*0.2)*vade; //(延时时长/巡检几次 *过期比例 *毫秒)
		long nowM = Calendar.getInstance().getTimeInMillis(); //现在  
		long oldM;//巡检时长
		int idx = -1; // 不可巡检
		for(int i=0;i<s;i++){
			// For each plan other than id, while the selected PlanE is still unchecked (PlanStatus
			// 0), the time since that plan's OpEndTime is compared with PlanE.Interval minutes
			// when positive, else with dl; e.g. an Interval of 30 gives 30 × 60 × 1000 = 1,800,000
			// ms.
			oldM = DataUtils.getDate(lsPlan.get(i).OpEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
			if(lsPlan.get(i).ID != id && PlanE.PlanStatus==0 &&(PlanE.Interval>0? ((nowM - oldM)<PlanE.Interval*60*1000):((nowM - oldM)<dl))){
				idx = i;
				break;
			}
		}
		// A hit makes the screen read-only without loading items; no hit, or either of the two
		// application variants reported by GlobalApplication, goes on to Bind.
		if(idx<0 || GlobalApplication.getInstance().isPackageHengDaLvYou(mContext) || GlobalApplication.getInstance().isYangGuangCheng(mContext)){//这两个包不做间隔控制
			Bind();
		}else{
			showConfirmDialog("提醒", "暂时不能巡检！原因：不能跟上次巡检时间间隔太近！", "确定", null, true, null);
			notAllowCheck = true;
			setView();
		}
    }
    
	/** 
	 * 根据计划和单项明细给页面赋值
	 * [Description] 
	 */
	private void Bind() {
		/** 时间段匹配*/
		if(!TextUtils.isEmpty(PlanE.DeviationBegin)&&!TextUtils.isEmpty(PlanE.DeviationEnd)){
			// DeviationBegin and DeviationEnd are HH:mm times applied to today's date, and now is
			// cut to minutes, so both ends are inclusive; e.g. 08:00~10:00 allows 10:00 but blocks
			// 10:01. Outside the window the screen turns read-only, but the items still load.
			Date b = DataUtils.getDate(DataUtils.getNowToFormatShort() + " " + PlanE.DeviationBegin, "yyyy-MM-dd HH:mm");
			Date e = DataUtils.getDate(DataUtils.getNowToFormatShort() + " " + PlanE.DeviationEnd, "yyyy-MM-dd HH:mm");
			Date now = DataUtils.getDate(DataUtils.getNowToFormatNormal(), "yyyy-MM-dd HH:mm");
			if(now.compareTo(b)<0 || now.compareTo(e)>0){
				showConfirmDialog("提醒", "暂时不能巡检！原因：不在规定的巡检时间段内！("+PlanE.DeviationBegin+"~"+PlanE.DeviationEnd+")", "确定", null, true, null);
				notAllowCheck = true;
				setView();
			}
		}
		// The start time is stamped when the plan is bound, before any item is touched.
		PlanE.OpStartTime = DataUtils.getNowToFormatLong();
		GetListByQueryE queryData = new GetListByQueryE();
		queryData.Condition = " and a.InspectPlanID=" + PlanE.ID;
		queryData.OrderStr = " a.ClientID asc";
		// Items come ordered by ClientID; rc receives the query's return code.
		lsItem = bllInspectTask.item_GetByQuery(queryData, rc);
		// firtstInputType keeps the index of the first choice item, or stays -1 when there is
		// none, which turns off the photo rule at save and the direct-OK shortcut.
		for(int i=0;i<lsItem.size();i++){
			if(lsItem.get(i).InputType==1){//检查项类别 1选择2输入
				firtstInputType = i;//真的有选择类型检查项
				break;
			}
		}
		// The adapter shares lsItem and prgBar, so its edits are exactly what btnSave later
		// persists.
		itemAdp = new InspectItemAdapter(this, lsItem, prgBar,equipName,equipCode);
		lsvItem.setAdapter(itemAdp);

		txvEmpty.setVisibility(lsItem==null||lsItem.isEmpty()?View.VISIBLE:View.GONE);
		PlanE.CheckItemCount = lsItem.size();
		// Names longer than 15 characters are cut to 15 plus an ellipsis.
		txvTitle.setText(PlanE.BuildName.length()>15?PlanE.BuildName.substring(0, 15) + "…": PlanE.BuildName);
		prgBar.setMax(PlanE.CheckItemCount);
		// Progress resumes from the plan's saved CompleteCount, not from counting the item
		// results.
		prgBar.setProgress(PlanE.CompleteCount);

		SECONDS = PlanE.Seconds;
		txvSeconds.setText(GetTime(SECONDS));
		tglOnOff.setChecked(PlanE.BuildStatus == 1);
		// The plan's own OperationType replaces the intent value, with the same four-character
		// fallback.
		OperationType = PlanE.OperationType;
		if(TextUtils.isEmpty(OperationType)||OperationType.length()<4){
			OperationType = "0011";
		}
		// Outside scan mode, agree-all is shown for "00??" or when the second character is '1', and
		// hidden otherwise.
		if(!isNeedScanCheckItem&&((OperationType.charAt(0)=='0'&&OperationType.charAt(1)=='0')
				||(OperationType.charAt(1)=='1'))){
			btnAgreeAll.setVisibility(View.VISIBLE);
		}else{
			btnAgreeAll.setVisibility(View.GONE);
		}
		setOnOffView(tglOnOff.isChecked());
	}
			
    /**
     * [Description]获取时间
     * @param SECONDS
     * @return
     */
	private String GetTime(int SECONDS)
	{
        // Formats seconds as mm:ss, adding hh: only when hours are nonzero; each part is
        // zero-padded to two digits, and hours are not wrapped. E.g. 125 gives 02:05 and 3725
        // gives 01:02:05.
        String sScecnds = "";
        String sMinutes = "";
        String sHours = "";
        int ss = SECONDS % 60;
        if (ss >= 10)
        {
            sScecnds = String.valueOf(ss);
        }
        else
        {
            sScecnds = "0" + String.valueOf(ss);
        }
        int sm = SECONDS / 60 % 60;
        if (sm >= 10)
        {
            sMinutes = String.valueOf(sm);
        }
        else
        {
            sMinutes = "0" + String.valueOf(sm);
        }
        int sh = SECONDS / 60 / 60;
        if (sh >= 10)
        {
            sHours = String.valueOf(sh);
        }
        else
        {
            sHours = "0" + String.valueOf(sh);
        }

        if ("00".equals(sHours))
        {
            return sMinutes + ":" + sScecnds;
        }
        else
        {
            return sHours + ":" + sMinutes + ":" + sScecnds;
        }
    }
	
    /**
     * 获取已巡检个数
     * @param list 
     * @return
     */
    private int GetCompCount(List<CheckItemInspectE> list) {
        // Counts items of InputType 1 or 2 whose ItemResult is above 0, so both OK (1) and
        // abnormal (2) count as done; other input types never count, while lst.size() still sets
        // the progress maximum.
        int compCount = 0;
        for (CheckItemInspectE item : list) {
            if (item.InputType == 1 && item.ItemResult > 0) {
                compCount += 1;
            }
            if (item.InputType == 2 && item.ItemResult > 0) {
                compCount += 1;
            }
        }
        return compCount;
    }
    
    /**
     * [Description]显示对话框
     * @param TITLE
     * @param CONTENT
     */
    private void ShowContent(String TITLE, String CONTENT) {
    	// show() comes before setContentView so the dialog has been created before its content is
    	// replaced with the equip_dialog_content layout; tapping the box dismisses it.
    	myDialog.show();
        myDialog.setContentView(R.layout.equip_dialog_content);
        Window window = myDialog.getWindow();
        TextView txvTitle = (TextView)window.findViewById(R.id.txvTitle);
        TextView txvContent = (TextView)window.findViewById(R.id.txvContent);
        LinearLayout lnlBox = (LinearLayout) window.findViewById(R.id.lnlBox);
        txvTitle.setText(TITLE);
        txvContent.setText(CONTENT);
        lnlBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WIN_MODEL_REQUEST_In) {
        	if (resultCode == RESULT_OK) {
        		// The abnormal screen returns the row position, result and remark; they are
        		// written into lsItem, and progress is recomputed over the whole list.
        		int p = data.getIntExtra("Position", 0);
        		String r = data.getStringExtra("ItemRemark");
        		long id = data.getLongExtra("ID", 0);
        		lsItem.get(p).ItemResult = data.getShortExtra("ItemResult", (short) 0);
        		if(lsItem!=null&&lsItem.get(p)!=null){
        			lsItem.get(p).ItemRemark = r;
        		}
    	        itemAdp.progressBar.setMax(itemAdp.lst.size());
    	        itemAdp.progressBar.setProgress(GetCompCount(itemAdp.lst));
			}else if(resultCode == RESULT_CANCELED){
        		int p = data.getIntExtra("Position", 0);
    	        // On cancel the list is redrawn so the radio buttons match the stored results
    	        // again, e.g. an abnormal choice that was backed out of returns to its previous
    	        // state.
    	        itemAdp.notifyDataSetChanged();
			}
        }else if(requestCode == WIN_MODEL_REQUEST_QR){
        	if (resultCode == RESULT_OK) {
        		// The scanned text is split on ∝ and needs at least four fields; the first must
        		// parse as a long equal to nowScanId, otherwise a mismatch or format toast is
        		// shown, a non-numeric first field landing in the catch.
        		String qrcode = data.getStringExtra("result");//第一段为检查项ID
        		String[] scanInfo = qrcode.split("∝");
        		if(scanInfo.length>=4){
        			try {
						if(Long.valueOf(scanInfo[0]) == nowScanId){
							// Recording the ID and redrawing hides the scan overlay for rows whose
							// CheckItemID matches and enables their inputs.
							lstHasScand.add(nowScanId);
							itemAdp.notifyDataSetChanged();
						}else{
		        			toastShow("该二维码与当前检查内容不匹配", Toast.LENGTH_SHORT);
						}
					} catch (Exception e) {
	        			toastShow("二维码格式不正确:"+qrcode, Toast.LENGTH_SHORT);
					}
        		}else{
        			toastShow("二维码格式不正确:"+qrcode, Toast.LENGTH_SHORT);
        		}
			}
        }
    }
    
    /**
     * PlanAdapter
     */
    public class PlanAdapter extends ArrayAdapter<InspectPlanE> {

        /**
         * Rows of the plan chooser show the round number by position, code, name, location, time
         * window, a red 未巡检 for PlanStatus 0 or a black 已巡检 otherwise, and the cycle label.
         */
        private LayoutInflater INFLATER;
        Activity context;
        
        public PlanAdapter(Activity context, List<InspectPlanE> list) {
            super(context, 0, list);
            this.context = context;
            INFLATER = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder viewHolder = null;
            InspectPlanE plan = getItem(position);
            // Holders are cached in the view tag keyed by the layout ID and reused when the list
            // recycles a row.
            if (v == null) {
                v = INFLATER.inflate(R.layout.basic_list_item_equip_inspect_plan_small, parent, false);
                viewHolder = new ViewHolder();
                v.setTag(R.layout.basic_list_item_equip_inspect_plan_small, viewHolder);
                viewHolder.tvItemName = (TextView) v.findViewById(R.id.tvItemName);
                viewHolder.tvEquipName = (TextView) v.findViewById(R.id.tvEquipName);
                viewHolder.tvEquipCode = (TextView) v.findViewById(R.id.tvEquipCode);
                viewHolder.tvLocation = (TextView) v.findViewById(R.id.tvLocation);
                viewHolder.tvPlanStatus = (TextView) v.findViewById(R.id.tvPlanStatus);
                viewHolder.tvDeviationTime = (TextView) v.findViewById(R.id.tvDeviationTime);
                viewHolder.tvCycleTypeID = (TextView) v.findViewById(R.id.tvCycleTypeID);
            } else {
                viewHolder = (ViewHolder) v.getTag(R.layout.basic_list_item_equip_inspect_plan_small);
            }
            viewHolder.tvItemName.setText("第" + (position + 1) + "次");
            viewHolder.tvEquipCode.setText(plan.BuildCode);
            viewHolder.tvEquipName.setText(plan.BuildName);
            viewHolder.tvLocation.setText(plan.Location);
            viewHolder.tvDeviationTime.setText(plan.DeviationBegin+"~"+plan.DeviationEnd);
            if (plan.PlanStatus == 0) {
            	viewHolder.tvPlanStatus.setTextColor(Color.parseColor("#ff0000"));
            	viewHolder.tvPlanStatus.setText("未巡检");
            } else {
            	viewHolder.tvPlanStatus.setTextColor(Color.parseColor("#000000"));
            	viewHolder.tvPlanStatus.setText("已巡检");
                
            }
            switch (plan.CycleTypeID) {
            case 1:
            	viewHolder.tvCycleTypeID.setText("日");
				break;
            case 2:
            	viewHolder.tvCycleTypeID.setText("周");
				break;
            case 3:
            	viewHolder.tvCycleTypeID.setText("双周");
				break;
            case 4:
            	viewHolder.tvCycleTypeID.setText("半月");
				break;
            case 5:
            	viewHolder.tvCycleTypeID.setText("月");
				break;
            case 6:
            	viewHolder.tvCycleTypeID.setText("季");
				break;
            case 7:
            	viewHolder.tvCycleTypeID.setText("半年");
				break;
            case 8:
            	viewHolder.tvCycleTypeID.setText("年");
				break;
			default:
				break;
			}
            // Whatever the switch wrote, the label ends up as plan.CycleName.
            viewHolder.tvCycleTypeID.setText(plan.CycleName);
            return v;
        }

        private class ViewHolder {
            public TextView tvItemName;
            public TextView tvEquipName;
            public TextView tvEquipCode;
            public TextView tvLocation;
            public TextView tvPlanStatus;
            public TextView tvDeviationTime;
            public TextView tvCycleTypeID;
        }
    }
	
    /**
     * InspectItemAdapter
     */
    public class InspectItemAdapter extends ArrayAdapter<CheckItemInspectE> {

        /**
         * Renders lsItem rows either as choice rows (InputType 1, OK/abnormal radios) or as value
         * rows (InputType 2, number entry with range), changing the shared item objects and the
         * progress bar directly.
         */
        Context CONTEXT;
        private LayoutInflater INFLATER;
        List<CheckItemInspectE> lst;
        ProgressBar progressBar;
        String EName;
        String ECode;

        public InspectItemAdapter(Context context, List<CheckItemInspectE> list, ProgressBar bar,String ename,String ecode) {
            super(context, 0, list);
            lst = list;
            INFLATER = LayoutInflater.from(context);
            progressBar = bar;
            CONTEXT = context;
            EName = ename;
            ECode = ecode;
        }
        
        public List<CheckItemInspectE> getList() {
			return lst;
		}

		@Override
        public View getView(final int position, View v, ViewGroup parent) {
            // A new holder and a freshly inflated row are made on every call instead of reusing v,
            // so each row gets one set of listeners and no text watcher piles up on a recycled
            // EditText.
            final ViewHolder viewHolder = new ViewHolder();
            final CheckItemInspectE item = getItem(position);
            switch (item.InputType) {
                //单选
            	case 1:
            		v = INFLATER.inflate(R.layout.basic_list_item_equip_inspect_checkbox, parent, false);
            		v.setTag(R.layout.basic_list_item_equip_inspect_checkbox, viewHolder);
                    viewHolder.txvItemName = (TextView) v.findViewById(R.id.txvItemName);
                    viewHolder.txvItemContent = (TextView) v.findViewById(R.id.txvItemContent);
                    viewHolder.rdoOK = (RadioButton) v.findViewById(R.id.rdoOK);
                    viewHolder.rdoBug = (RadioButton) v.findViewById(R.id.rdoBug);
                    viewHolder.rdgOKBug = (RadioGroup) v.findViewById(R.id.rdgOKBug);
                    viewHolder.fmlScan = (FrameLayout) v.findViewById(R.id.fmlScan);
                    
                    
                    viewHolder.rdoOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(notAllowCheck){
								toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
							}else{
								// Listeners read the position from txvItemName's tag, which is set
								// below when the row is bound.
								int p = (int) viewHolder.txvItemName.getTag();
								// Opens the abnormal screen with result 1 when either of the first
								// two OperationType characters is '1' or the second is a digit
								// above 1, except that items after the first choice item skip it
								// when the second is '1'. In every path the item is marked OK at
								// once, and the screen's answer may overwrite it later.
								if(OperationType.charAt(0)=='1'||OperationType.charAt(1)=='1'
										||Integer.valueOf(String.valueOf(OperationType.charAt(1)))>1){	
									//首个选择项之后的项直接标记正常
									if(p>firtstInputType && OperationType.charAt(1)=='1') {
										setCheckOK(p);
										return ;
									}
									CheckItemInspectE item = getItem(p);
									Intent i = new Intent(CONTEXT, EquipBuildInspectItemAbnormal.class);
									i.putExtra("Position", p);
									i.putExtra("FirtstInputType", firtstInputType);
									i.putExtra("ID", item.ID);
									i.putExtra("ClientID", item.ClientID);
									i.putExtra("ItemName", item.ItemName);
									i.putExtra("ItemContent", item.ItemContent);
									i.putExtra("ItemResult", (short) 1);
									i.putExtra("ItemRemark", item.ItemRemark);
									i.putExtra("EquipCode", ECode);
									i.putExtra("EquipName", EName);
									i.putExtra("OperationType", OperationType);
	    			        		startActivityForResult(i,WIN_MODEL_REQUEST_In);
								}
								setCheckOK(p);
							}
						}
					});
                    // A long press opens the abnormal screen with result 1 regardless of
                    // OperationType.
                    viewHolder.rdoOK.setOnLongClickListener(new View.OnLongClickListener() {
                    	@Override
                    	public boolean onLongClick(View v) {
							if(notAllowCheck){
								toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
							}else{
								int p = (int) viewHolder.txvItemName.getTag();
								CheckItemInspectE item = getItem(p);
								Intent i = new Intent(CONTEXT, EquipBuildInspectItemAbnormal.class);
								i.putExtra("FirtstInputType", firtstInputType);
								i.putExtra("Position", p);
								i.putExtra("ID", item.ID);
								i.putExtra("ClientID", item.ClientID);
								i.putExtra("ItemName", item.ItemName);
								i.putExtra("ItemContent", item.ItemContent);
								i.putExtra("ItemResult", (short) 1);
								i.putExtra("ItemRemark", item.ItemRemark);
								i.putExtra("EquipCode", ECode);
								i.putExtra("EquipName", EName);
								i.putExtra("OperationType", OperationType);
		        				startActivityForResult(i,WIN_MODEL_REQUEST_In);
							}
    						return true;
                        }});
                    // Choosing abnormal stamps user and time but leaves ItemResult unchanged until
                    // the abnormal screen returns its result through onActivityResult.
                    viewHolder.rdoBug.setOnClickListener(new View.OnClickListener() {
                    	@Override
                    	public void onClick(View v) {
							if(notAllowCheck){
								toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
							}else{
								int p = (int) viewHolder.txvItemName.getTag();
								CheckItemInspectE item = getItem(p);
		                        item.OpUserID = LocalStoreSingleton.getInstance().getUserId();
		                        item.OpDate = DataUtils.getNowToFormatLong();
								Intent i = new Intent(CONTEXT, EquipBuildInspectItemAbnormal.class);
								i.putExtra("FirtstInputType", firtstInputType);
								i.putExtra("Position", p);
								i.putExtra("ID", item.ID);
								i.putExtra("ClientID", item.ClientID);
								i.putExtra("ItemName", item.ItemName);
								i.putExtra("ItemContent", item.ItemContent);
								i.putExtra("ItemResult", (short) 2);
								i.putExtra("ItemRemark", item.ItemRemark);
								i.putExtra("EquipCode", ECode);
								i.putExtra("EquipName", EName);
								i.putExtra("OperationType", OperationType);
		        				startActivityForResult(i,WIN_MODEL_REQUEST_In);
							}
                    	}
                    });
                    viewHolder.txvItemName.setTag(position);
                    viewHolder.txvItemName.setText(item.ItemName);
                    viewHolder.txvItemContent.setText(item.ItemContent);
                    // Radio state mirrors ItemResult: 1 is OK, 2 is abnormal, any other value
                    // checks neither.
                    if (item.ItemResult == 1) {
                    	viewHolder.rdoOK.setChecked(true);
                    	viewHolder.rdoBug.setChecked(false);
                        viewHolder.rdgOKBug.check(viewHolder.rdoOK.getId());
                    } else if (item.ItemResult == 2) {
                    	viewHolder.rdoOK.setChecked(false);
                    	viewHolder.rdoBug.setChecked(true);
                        viewHolder.rdgOKBug.check(viewHolder.rdoBug.getId());
                    } else {
                    	viewHolder.rdoOK.setChecked(false);
                    	viewHolder.rdoBug.setChecked(false);
                        viewHolder.rdgOKBug.clearCheck();
                    }
                    // 扫一扫
            		final boolean scanVisible = isNeedScanCheckItem && (item.ItemResult==0) && !lstHasScand.contains(item.CheckItemID);
            		// In scan mode, an unanswered row whose CheckItemID has not been scanned shows
            		// the scan overlay instead of the radios, and the radios stay disabled until a
            		// matching scan.
            		if (scanVisible)
            		{
            			viewHolder.fmlScan.setVisibility(View.VISIBLE);
            			viewHolder.rdgOKBug.setVisibility(View.GONE);
            		}
            		else
            		{
            			viewHolder.fmlScan.setVisibility(View.GONE);
            			viewHolder.rdgOKBug.setVisibility(View.VISIBLE);
            		}
            		
            		if(notAllowCheck || scanVisible){
            			viewHolder.rdoOK.setEnabled(false);
            			viewHolder.rdoBug.setEnabled(false);
            			viewHolder.rdgOKBug.setEnabled(false);
            		}else{
            			viewHolder.rdoOK.setEnabled(true);
            			viewHolder.rdoBug.setEnabled(true);
            			viewHolder.rdgOKBug.setEnabled(true);
            		}
                    break;
            	case 2:
            		v = INFLATER.inflate(R.layout.basic_list_item_equip_inspect_edittext, parent, false);
            		v.setTag(R.layout.basic_list_item_equip_inspect_edittext, viewHolder);
                    viewHolder.lnlInput = (LinearLayout) v.findViewById(R.id.lnlInput);
                    viewHolder.txvItemName = (TextView) v.findViewById(R.id.txvItemName);
                    viewHolder.txvItemContent = (TextView) v.findViewById(R.id.txvItemContent);
                    viewHolder.txtItemValue = (EditText) v.findViewById(R.id.txtItemValue);
                    viewHolder.txvMaxMin = (TextView) v.findViewById(R.id.txvMaxMin);
                    viewHolder.fmlScan = (FrameLayout) v.findViewById(R.id.fmlScan);
                    // The stored value is filled before the watcher is attached below, so this
                    // fill does not count as an edit.
                    if (item.ItemResult == 0) {
                    	viewHolder.txtItemValue.setText("");
                    	viewHolder.txtItemValue.setTextColor(Color.parseColor("#000000"));
                    } else {
                    	viewHolder.txtItemValue.setText(String.valueOf(item.ItemValue));
                    	viewHolder.txtItemValue.setTextColor(Color.parseColor("#ff0000"));
                    }
                    TextWatcher a = new TextWatcher() {
                    	@Override
                    	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    		int p = (int) viewHolder.txvItemName.getTag();
                    		CheckItemInspectE item = getItem(p);
                            float value;
                            try {
                                // Empty or unparsable text becomes 0.
                                value = viewHolder.txtItemValue.getText().toString().isEmpty() ? 0 : Float.valueOf(viewHolder.txtItemValue.getText().toString());
                            } catch (Exception e) {
                                value = 0;
                            }
                            item.ItemValue = value;
	    			        item.OpUserID = LocalStoreSingleton.getInstance().getUserId();
	    			        item.OpDate = DataUtils.getNowToFormatLong();
                            // Any non-empty text marks the item done (1); it becomes abnormal (2)
                            // when outside MinValue..MaxValue, e.g. range 10-20 with 25. A 0-0
                            // range means no limit, and unparsable bounds leave it at 1. Clearing
                            // the text resets it to 0.
                            if (!viewHolder.txtItemValue.getText().toString().isEmpty()) {
                            	viewHolder.txtItemValue.setTextColor(Color.parseColor("#ff0000"));
                                item.ItemResult = 1;
                                float vmin = 0;
                                float vmax = 0;
                                try {
                                    vmin = Float.valueOf(item.MinValue);
                                    vmax = Float.valueOf(item.MaxValue);
                                    if ((vmin != 0 || vmax != 0) && (vmin > item.ItemValue || vmax < item.ItemValue)) {
                                        item.ItemResult = 2;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.e("--->" +  item.ItemValue + "  "  + item.ItemResult);
                                    
                                }
                            } else {
                                item.ItemResult = 0;
                            }
                	        // Progress is recomputed over the whole list after each keystroke.
                	        progressBar.setMax(lst.size());
                	        progressBar.setProgress(GetCompCount(lst));
                    	}
                    	@Override
                    	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    	}
                    	@Override
                    	public void afterTextChanged(Editable arg0) {
                    	}
                    };
                    viewHolder.txtItemValue.addTextChangedListener(a);
                    viewHolder.txvItemName.setTag(position);
                    viewHolder.txvItemName.setText(item.ItemName + ((item.ValueUnit != null && !item.ValueUnit.isEmpty()) ? ("(" + item.ValueUnit + ")") : ""));
                    viewHolder.txvItemContent.setText(item.ItemContent);
                    viewHolder.txvMaxMin.setText(item.MinValue+"-"+item.MaxValue);
                    // 扫一扫
            		final boolean scanable = isNeedScanCheckItem && (item.ItemResult==0) && !lstHasScand.contains(item.CheckItemID);
            		// As with choice rows, the input area stays hidden and disabled until this
            		// item's scan matches or it already has a value.
            		if (scanable)
            		{
            			viewHolder.fmlScan.setVisibility(View.VISIBLE);
            			viewHolder.lnlInput.setVisibility(View.GONE);
            		}
            		else
            		{
            			viewHolder.fmlScan.setVisibility(View.GONE);
            			viewHolder.lnlInput.setVisibility(View.VISIBLE);
            		}
            		if(notAllowCheck || scanable){
            			viewHolder.txtItemValue.setEnabled(false);
            		}else{
            			viewHolder.txtItemValue.setEnabled(true);
            		}
            		
                    break;
            }
            // The overlay click is wired only in scan mode; it remembers this row's CheckItemID
            // and opens the QR capture screen.
            if (isNeedScanCheckItem)
            {
            	viewHolder.fmlScan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (notAllowCheck)
						{
							toastShow("只有通过扫描设备二维码才可操作！", Toast.LENGTH_SHORT);
						}
						else
						{
							nowScanId = item.CheckItemID;  //记录当前正在扫描的检查项ID
			        		Intent in = new Intent(EquipBuildInspectItemList.this,MipcaActivityCapture.class);
			        		startActivityForResult(in, WIN_MODEL_REQUEST_QR);
						}
					}
				});
            }
            return v;
        }
        
        //标记为合格
		public void setCheckOK(int p) {
        	// Marks item p OK with the current user and time and recomputes progress; it does not
        	// redraw the list, so callers that need that call notifyDataSetChanged.
        	CheckItemInspectE item = getItem(p);
            item.ItemResult = 1;
	        item.OpUserID = LocalStoreSingleton.getInstance().getUserId();
	        item.OpDate = DataUtils.getNowToFormatLong();
	        progressBar.setMax(lst.size());        
	        progressBar.setProgress(GetCompCount(lst));
		}

        private class ViewHolder {
        	public LinearLayout lnlInput;
        	public TextView txvItemName;
            public TextView txvItemContent;
            public TextView txvMaxMin;
            public EditText txtItemValue;
            public RadioButton rdoOK;
            public RadioButton rdoBug;
            public RadioGroup rdgOKBug;
            public FrameLayout fmlScan;
        }
    }
    
}
