/*
 * Shows one week plan for viewing, editing or submitting and sends the result back to the server.
 * OperationFlag from the launching intent picks the mode: 2 starts a submission pre-filled as
 * complete, 3 loads the plan read-only for topic and planned dates, and any other value loads the
 * plan for editing. In the load modes, rundata requests the detail, onHttpSuccess stores the
 * returned record and setData fills the form. The form's fields are edited through the seek bar,
 * the status picker activity and date dialogs. The save button checks the input, then
 * runCommitData sends every field, and the commit reply closes the screen.
 */
package com.brirador.wygljava.activity.matter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.matter.BMatterGetWeekPlanDetial;
import com.brirador.wygljava.agent.data.bean.matter.BMatterUpdateAndCreateWeekPlan;
import com.brirador.wygljava.agent.data.entity.matter.WeekPlanE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.Calendar;

/**
 * 
 * @ClassName:     MatterModifyPlan.java  
 * @Description:   修改计划  
 *   
 */

@SuppressLint("NewApi")
public class MatterModifyPlan extends BaseActivity implements View.OnTouchListener {
	
	
	private HomeTitleBar homeTitleBar;
	private WeekPlanE weekPlanE;
	/**
	 * Holds the loaded plan detail; it is replaced by the record from the detail reply before
	 * setData reads it.
	 */
	BMatterGetWeekPlanDetial bMatterGetWeekPlanDetial = new BMatterGetWeekPlanDetial();
	/**
	 * These fields mirror the parameters of the commit request and are collected from the loaded
	 * detail, the intent and the form controls before runCommitData sends them.
	 */
	private Integer ID=null;
	Integer PlanningID=null;
	Integer OperationFlag=null;
	String Topic=null;
	String PercentRate=null;
	Integer Status=null;
	String BeginDate=null;
	String EndDate=null;
	String RealBeginDate=null;
	String RealEndDate=null;
	Integer UserID=null;
	String Remark=null;
	
	/**
	 * Bounds for the actual start date picker, seeded from the intent's BeginDate and EndDate
	 * extras; setData also resets the lower bound to the loaded actual start.
	 */
	private String BeginDate_Min=null;
	private String BeginDate_Max=null;
	
	private TextView create_name;
	private TextView status;
	private TextView completion_rate;
	private TextView plan_start;
	private TextView plan_end;
	private TextView plan_start_real;
	private TextView plan_end_real;
	
	private RelativeLayout status_RL;
	private RelativeLayout plan_start_RL;
	private RelativeLayout plan_end_RL;
	private RelativeLayout plan_start_real_RL;
	private RelativeLayout plan_end_real_RL;
	
	/**
	 * Reused for each date dialog; the positive-button callback reads the picker through this
	 * field.
	 */
	private DatePickerDialog datePickerDialog;
	private Calendar calendar;
	
	private EditText edit;
	private ImageView img_type;
	private SeekBar seekBar;
	private EditText edit_mark;
	private AlertDialog dialog;
	
	
	//图片id数组（详细）
	private int[] statusIcons = {
			R.drawable.new_1,
			R.drawable.continue_2,
            R.drawable.insert_3,
            R.drawable.complete_4,
            R.drawable.pause_5,
            R.drawable.delete_6,
            R.drawable.delay_7,
            R.drawable.other_8,
            };
	//图片id数组（简单）
	private int[] statusIconsSimple = {
			R.drawable.new_1,
			R.drawable.continue_2,
            R.drawable.insert_3,
            R.drawable.pause_5,
            R.drawable.other_8,
            };
	//状态名数组
	private String[] statusNames = {
			"新建",
			"续前",
			"插入",
			"完成",
			"待续",
			"撤销",
			"延期",
			"其他",
			};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_matter_modify_weekplan);
		// initView reads OperationFlag from the intent, so it has to run before the mode branch
		// below compares it.
		initView();
		
		//修改计划,接口调用数据
		if(!(OperationFlag==2))
		{rundata();}
		//2:提交计划,填充初始数据
		else
		{setData();}
		

	}
	
	
	/**
	 * Binds the title bar and form views, and copies the intent extras into the state fields; it
	 * registers no click listeners, as onResume does that.
	 */
	void initView() {
		
		homeTitleBar = (HomeTitleBar) findViewById(R.id.title_lay);
		homeTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		homeTitleBar.setCenterTitle("详情");
		homeTitleBar.setRightBtnVisibleBC(View.VISIBLE);
		homeTitleBar.setRightBtnBCText("保存");
		
		// Each extra is read only when present, so a missing extra leaves its field null (UserID
		// defaults to 0 only on a type mismatch).
		Intent i=getIntent();
		if(i.hasExtra("WeekPlanE"))
		{
			weekPlanE=(WeekPlanE) i.getSerializableExtra("WeekPlanE");
		}
		if(i.hasExtra("OperationFlag"))
		{
			OperationFlag=i.getIntExtra("OperationFlag",-1);
		}
		if(i.hasExtra("BeginDate"))
		{
			// In submit mode the intent's dates become the actual start and end dates and also the
			// allowed range for the actual start.
			RealBeginDate=i.getStringExtra("BeginDate");
			BeginDate_Min=RealBeginDate;
		}
		if(i.hasExtra("EndDate"))
		{
			RealEndDate=i.getStringExtra("EndDate");
			BeginDate_Max=RealEndDate;
		}
		if(i.hasExtra("UserID"))
		{
			UserID=i.getIntExtra(("UserID"), 0);
		}
		
		edit=(EditText) findViewById(R.id.edit);
		edit_mark=(EditText) findViewById(R.id.edit_mark);
		
		// Both text boxes share this activity's onTouch so they can scroll inside a scrolling
		// parent.
		edit.setOnTouchListener(this);
		edit_mark.setOnTouchListener(this);
		
		create_name=(TextView) findViewById(R.id.create_name);
		status=(TextView) findViewById(R.id.status);
		completion_rate=(TextView) findViewById(R.id.completion_rate);
		plan_start=(TextView) findViewById(R.id.plan_start);
		plan_end=(TextView) findViewById(R.id.plan_end);
		plan_start_real=(TextView) findViewById(R.id.plan_start_real);
		plan_end_real=(TextView) findViewById(R.id.plan_end_real);
		
		status_RL=(RelativeLayout) findViewById(R.id.status_RL);
		plan_start_RL=(RelativeLayout) findViewById(R.id.plan_start_RL);
		plan_end_RL=(RelativeLayout) findViewById(R.id.plan_end_RL);
		plan_start_real_RL=(RelativeLayout) findViewById(R.id.plan_start_real_RL);
		plan_end_real_RL=(RelativeLayout) findViewById(R.id.plan_end_real_RL);
		
		img_type=(ImageView) findViewById(R.id.img_type);
		seekBar = (SeekBar)findViewById(R.id.seekBar);
		
		
		//提交计划，界面不显示计划开始、结束时间
		if(OperationFlag==2)
		{
			// Submit mode hides the planned start and end rows, so only the actual dates can be
			// picked.
			plan_start_RL.setVisibility(View.GONE);
			plan_end_RL.setVisibility(View.GONE);
		}
		
		
	}
	
	
	/**
	 * Fills the form either from bMatterGetWeekPlanDetial (load modes) or with submission defaults
	 * (mode 2), and copies the shown values into the fields that runCommitData sends.
	 */
	void setData(){
		
		//修改计划,接口调用数据
		if(!(OperationFlag==2))
		{
			PlanningID=bMatterGetWeekPlanDetial.PlanningID;
			ID=bMatterGetWeekPlanDetial.ID;
			UserID=bMatterGetWeekPlanDetial.UserID;
			
			edit.setText(bMatterGetWeekPlanDetial.Topic);
			Topic=bMatterGetWeekPlanDetial.Topic;
			
			create_name.setText(bMatterGetWeekPlanDetial.CreateUserName);

			// Dates arrive as strings, go through DataUtils.getDate and are shown as year, month
			// and day; the raw string is kept for the commit.
			plan_start.setText(DataUtils.getDateStrFormat(DataUtils.getDate(bMatterGetWeekPlanDetial.BeginDate), "yyyy年MM月dd日"));
			BeginDate=bMatterGetWeekPlanDetial.BeginDate;
			plan_end.setText(DataUtils.getDateStrFormat(DataUtils.getDate(bMatterGetWeekPlanDetial.EndDate), "yyyy年MM月dd日"));
			EndDate=bMatterGetWeekPlanDetial.EndDate;
			plan_start_real.setText(DataUtils.getDateStrFormat(DataUtils.getDate(bMatterGetWeekPlanDetial.RealBeginDate), "yyyy年MM月dd日"));
			RealBeginDate=bMatterGetWeekPlanDetial.RealBeginDate;
			// The lower bound for the actual start is fixed here at the loaded actual start, so
			// later picks of RealBeginDate do not move the week used by showtimePick type 2.
			BeginDate_Min=RealBeginDate;
			plan_end_real.setText(DataUtils.getDateStrFormat(DataUtils.getDate(bMatterGetWeekPlanDetial.RealEndDate), "yyyy年MM月dd日"));
			RealEndDate=bMatterGetWeekPlanDetial.RealEndDate;
			Status=bMatterGetWeekPlanDetial.Status;
			// Status is a 1-based code into the parallel name and icon arrays; a value outside
			// 1..8 falls back to index 0, e.g. 7 gives index 6, "延期", while 9 shows "新建".
			status.setText(statusNames[Status >= 1 && Status <= statusNames.length? Status-1:0]);
			img_type.setImageDrawable(getResources().getDrawable(statusIcons[Status >= 1 && Status <= statusIcons.length? Status-1:0]));
			completion_rate.setText(bMatterGetWeekPlanDetial.PercentRate+"%");
			PercentRate=bMatterGetWeekPlanDetial.PercentRate;
			// An empty or null rate sets the bar and text to 0; a non-empty rate must parse as an
			// integer for Integer.valueOf.
			if(!(bMatterGetWeekPlanDetial.PercentRate==null||bMatterGetWeekPlanDetial.PercentRate.equals("")))
			{
				seekBar.setProgress(Integer.valueOf(bMatterGetWeekPlanDetial.PercentRate));
			}
			else
			{
				seekBar.setProgress(0);
				completion_rate.setText("0%");
			}			edit_mark.setText(bMatterGetWeekPlanDetial.Remark);
			
			//查看计划，计划内容不可编辑
			if(OperationFlag==3)
			{
				// View mode greys the topic and makes it non-focusable; the planned date rows are
				// blocked separately in their click listeners.
				edit.setTextColor(getResources().getColor(R.color.gray));
				edit.setFocusable(false);
			}
		}
		//提交计划,填充初始数据
		else 
		{
			// A submission defaults to status 4, "完成" in statusNames, with a 100 percent rate.
			Status=4;
			// The text and PercentRate are set by hand because this path runs from onCreate,
			// before onResume attaches the seek bar listener that would otherwise update them.
			seekBar.setProgress(100);
			completion_rate.setText("100%");
			PercentRate="100";
			// Shows the actual dates taken from the intent in initView.
			plan_start_real.setText(DataUtils.getDateStrFormat(DataUtils.getDate(RealBeginDate), "yyyy年MM月dd日"));
			plan_end_real.setText(DataUtils.getDateStrFormat(DataUtils.getDate(RealEndDate), "yyyy年MM月dd日"));;
			create_name.setText(LocalStoreSingleton.getInstance().getUserName());
		}
		
		
		
	}

	/**
	 * Shows a message with only an OK button, which dismisses it; each call replaces the dialog
	 * field.
	 */
	private void showDialog(String content){
		dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The custom layout is set after show so it replaces the content AlertDialog installs when
        // it is first shown.
        dialog.getWindow().setContentView(R.layout.a_basic_dialog);
        TextView tv = (TextView)dialog.findViewById(R.id.dialog_message);
        ViewGroup group =(ViewGroup)(dialog.findViewById(R.id.button_layout));  
        tv.setText(content);
        Button ok = (Button)dialog.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {   
            public void onClick(View v) {
            	dialog.dismiss();
            }
        });
        Button cancle = (Button)dialog.findViewById(R.id.cancel_btn);
        cancle.setVisibility(View.GONE);
	}
	
	/**
	 * Attaches the listeners on every resume; each setter replaces the listener set before.
	 */
	@Override  
    protected void onResume() {  
        super.onResume();
        

        // Save validates in order: topic first, then a remark is required only when Status is 7,
        // the index of "延期"; only when both pass is the commit sent.
        homeTitleBar.setCommonTopbarRightBtnListenerBC(
				new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
			@Override
			public void onAction() {
				
				//计划标题不能为空
				if(edit.getText().toString().equals(""))
				{
					showDialog("         计划标题必填         ");
				}
				else{
					// Topic and Remark are copied from the text boxes only here; edits are not
					// tracked before save.
					Topic=edit.getText().toString();
					//选择延期状态时必须填写延期原因
					if(edit_mark.getText().toString().equals("")&&Status==7)
					{
						showDialog("        请填写延期原因        ");
					}
					else{
						Remark = edit_mark.getText().toString();
						//执行提交
						runCommitData();
					}
					
				}
			}
		});
        
        
        
        
		//seekBar监听器
        seekBar.setOnSeekBarChangeListener
        (new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Keeps the label and the committed rate in step with the bar, including calls to
				// setProgress made in code.
				completion_rate.setText(progress+"%");
				PercentRate=progress+"";
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
        });
        
        
        //点击状态选择监听器
        status_RL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker receives the list type (1 for all eight statuses, 2 for the short
				// list) and the current name, and answers in onActivityResult under request code
				// 1.
				Intent intent = new Intent();
				intent.setClass(MatterModifyPlan.this, MatterPlanStatusPicker.class);		
				//1:修改计划，显示全部状态
				if(!(OperationFlag==2))
				{
				intent.putExtra("type",1);
				}
				//2:提交计划，显示部分状态
				else
				{intent.putExtra("type",2);}
				intent.putExtra("type_name",status.getText().toString());
				startActivityForResult(intent, 1);
			}
		});
		
        
        
        //点击开始时间选择监听器
        plan_start_RL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// View mode ignores taps on the planned start and end rows; the actual date rows
				// stay active.
				if(OperationFlag==3){return;}
				showtimePick(plan_start,0);
				
				
			}
		});
        
        
        //点击结束时间选择监听器
        plan_end_RL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(OperationFlag==3){return;}
				showtimePick(plan_end,1);
			}
		});
        
        
        //点击实际开始时间选择监听器
        plan_start_real_RL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The type argument selects both the field updated and the range rules in
				// showtimePick: 0 planned start, 1 planned end, 2 actual start, 3 actual end.
				showtimePick(plan_start_real,2);
			}
		});
        
        
        //点击实际结束时间选择监听器
        plan_end_real_RL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showtimePick(plan_end_real,3);
			}
		});
        
	
	}
	
	
	//时间选择器
	@SuppressLint("SimpleDateFormat")
	void showtimePick(final TextView tv,final int type){
		
		// The dialog opens on the field's current date, parsed through DataUtils.getDate.
		calendar = Calendar.getInstance();
		
		//日期选择默认开始时间设置
		if(type==0)
		{
			calendar.setTime(DataUtils.getDate(BeginDate));
		}
		//日期选择默认结束时间设置
		if(type==1)
		{
			calendar.setTime(DataUtils.getDate(EndDate));
		}
		//日期选择默认实际开始时间设置
		if(type==2)
		{
			calendar.setTime(DataUtils.getDate(RealBeginDate));
		}
		//日期选择默认实际结束时间设置
		if(type==3)
		{
			calendar.setTime(DataUtils.getDate(RealEndDate));
		}
		
		// A null date-set listener is passed; the positive button set below does the work of
		// storing the choice.
		datePickerDialog = new DatePickerDialog(this, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		
		//开始时间选择控制
		if(type==0)
		{
			//取开始日期所在周的周一（周日算作上一周）
			Calendar cal = Calendar.getInstance();
			cal.setTime(DataUtils.getDate(BeginDate));
			// A Sunday is first moved back to Saturday so that setting MONDAY lands on the Monday
			// six days earlier, whichever weekday the calendar treats as first; e.g. a Sunday
			// start gives the preceding Monday, a Wednesday start its own Monday.
			if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
			{
				cal.add(Calendar.DAY_OF_WEEK, -1);
			}
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			Log.d("timebegin",DataUtils.getDateStrFormat(cal.getTime(), "yyyy年MM月dd日"));
			// The minimum keeps the time of day of BeginDate, since only the weekday is changed.
			datePickerDialog.getDatePicker().setMinDate(cal.getTime().getTime());
			
			// The range ends on that week's Sunday, or at EndDate when EndDate comes sooner;
			// either bound is pushed one millisecond past the chosen instant.
			cal.add(Calendar.DAY_OF_WEEK, +6);
			Log.d("timeend",DataUtils.getDateStrFormat(cal.getTime(), "yyyy年MM月dd日"));
			//在跨日计划结束时间范围之外
			if(cal.getTime().getTime()>=DataUtils.getDate(EndDate).getTime())
			{datePickerDialog.getDatePicker().setMaxDate(DataUtils.getDate(EndDate).getTime()+1);}
			else
			{datePickerDialog.getDatePicker().setMaxDate(cal.getTime().getTime()+1);}
		}
		
		//结束时间选择控制
		if(type==1)
		{
			// The planned end cannot be picked before the planned start; no maximum is set.
			datePickerDialog.getDatePicker().setMinDate(DataUtils.getDate(BeginDate).getTime());
		}
		
		//点击实际开始时间选择控制
		if(type==2)
		{
			//提交计划采用任务单的实际开始时间
			if(OperationFlag==2)
			{
				// Submit mode allows the actual start from the intent's start up to the earlier of
				// the intent's end and the current actual end.
				datePickerDialog.getDatePicker().setMinDate(DataUtils.getDate(BeginDate_Min).getTime());
				//判断开始范围是不是比周任务的结束时间晚，如果是晚于就把任务结束时间做为最大时间，否则把开始范围作为最大时间。
				if(DataUtils.getDate(BeginDate_Max).getTime()>DataUtils.getDate(RealEndDate).getTime())
				{	datePickerDialog.getDatePicker().setMaxDate(DataUtils.getDate(RealEndDate).getTime()+1);}
				else
				{	datePickerDialog.getDatePicker().setMaxDate(DataUtils.getDate(BeginDate_Max).getTime()+1);}
			
			}
			//修改计划采用开始日期所在周的时间范围
			else
			{
				//取开始日期所在周的周一（周日算作上一周）
				Calendar cal = Calendar.getInstance();
				// Edit mode uses the same Monday-to-Sunday week as type 0, but anchored on
				// BeginDate_Min and capped by RealEndDate.
				cal.setTime(DataUtils.getDate(BeginDate_Min));
				if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
				{
					cal.add(Calendar.DAY_OF_WEEK, -1);
				}
				cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				Log.d("timebegin",DataUtils.getDateStrFormat(cal.getTime(), "yyyy年MM月dd日"));
				datePickerDialog.getDatePicker().setMinDate(cal.getTime().getTime());
				
				cal.add(Calendar.DAY_OF_WEEK, +6);
				Log.d("timeend",DataUtils.getDateStrFormat(cal.getTime(), "yyyy年MM月dd日"));
				//在跨日计划结束时间范围之外
				if(cal.getTime().getTime()>=DataUtils.getDate(RealEndDate).getTime())
				{datePickerDialog.getDatePicker().setMaxDate(DataUtils.getDate(RealEndDate).getTime()+1);}
				else
				{datePickerDialog.getDatePicker().setMaxDate(cal.getTime().getTime()+1);}
			}
		}
		
		//点击实际结束时间选择控制
		if(type==3)
		{
			// The actual end cannot be picked before the current actual start.
			datePickerDialog.getDatePicker().setMinDate(DataUtils.getDate(RealBeginDate).getTime());
		}
		
		// On confirm, the picked day is stored in the field matching type as
		// "/Date(<millis>+0800)/" and shown in the tapped text view.
		datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker = datePickerDialog.getDatePicker();
				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int dayOfMonth = datePicker.getDayOfMonth();
				Log.d("strDate",year + "年" +(month+1)+"月"+dayOfMonth+"日");
				Calendar cal = Calendar.getInstance();
				
				// Hours, minutes and seconds are zeroed so the stored value marks the start of the
				// picked day in the device's time zone.
				cal.set(year, month, dayOfMonth, 0, 0, 0);
				if(type==0){BeginDate="/Date("+cal.getTime().getTime()+"+0800)/";}	
				if(type==1){EndDate="/Date("+cal.getTime().getTime()+"+0800)/";}
				if(type==2){RealBeginDate="/Date("+cal.getTime().getTime()+"+0800)/";}	
				if(type==3){RealEndDate="/Date("+cal.getTime().getTime()+"+0800)/";}
				tv.setText(DataUtils.getDateStrFormat(cal.getTime(), "yyyy年MM月dd日"));		
			}
		});

		datePickerDialog.show();
		
	}
	
	

	
	//获取计划详情
	void rundata(){
		// Uses the ID and PlanningID of the WeekPlanE extra, so load modes need that extra; the
		// reply arrives in onHttpSuccess.
		showLoadingMessage();
		BaseRequestBean<BMatterGetWeekPlanDetial> request = new BaseRequestBean<BMatterGetWeekPlanDetial>();
		 request.t = new BMatterGetWeekPlanDetial();
		 request.Data = request.t.getReqData(weekPlanE.ID,weekPlanE.PlanningID);
		mHttpTask.doRequest(request);
	}
	
	
	void runCommitData(){
		
		showLoadingMessage();
		
		BaseRequestBean<BMatterUpdateAndCreateWeekPlan> request = new BaseRequestBean<BMatterUpdateAndCreateWeekPlan>();
		request.t=new BMatterUpdateAndCreateWeekPlan();
		// Sends every state field as it stands, including ones left null when no extra or loaded
		// value set them.
		request.Data=request.t.getCreateReqData(ID, PlanningID, OperationFlag,
				Topic, PercentRate, Status, BeginDate, EndDate, RealBeginDate, RealEndDate, UserID, Remark);
		
		mHttpTask.doRequest(request);
	}
	
	
	@Override
	public void onHttpFinish() {
		super.onHttpFinish();
		
	}
	
	@Override
	public void onHttpSuccess(BaseResponseData data, String code) {
		super.onHttpSuccess(data, code);
		
		// The detail reply code replaces bMatterGetWeekPlanDetial with the response record and
		// fills the form from it.
		if(code.equals("10051502"))
		{
			bMatterGetWeekPlanDetial = (BMatterGetWeekPlanDetial) data.record;
			setData();
		}

		if(code.equals("10051503"))
		{
			// The commit reply code shows a toast and closes the screen.
			dialogDismiss();
			Toast.makeText(this, "提交完成", Toast.LENGTH_SHORT).show();
			finish();
		}
		
	}
	
	
	
	
	@Override
	public void onHttpFailure(BaseResponseData data, String info) {
		super.onHttpFailure(data, info);
		
	}
	
	
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		// Only the status picker's answer (request 1, result 2) is handled; other results are
		// ignored.
		if(requestCode==1&&2==resultCode)
		{
			status.setText(data.getStringExtra("type_name"));
			if(data.getStringExtra("type_name").equals("完成"))
			{
				// Choosing "完成" forces the rate to 100; once the seek bar listener is attached,
				// setProgress also sets PercentRate.
				seekBar.setProgress(100);
				completion_rate.setText("100%");
				
			}
			//取得的type为全部状态序号
			if(!(OperationFlag==2))
			{
				// In the full list the returned index is the status position, so Status is index
				// plus 1, e.g. index 6 gives 7, "延期".
				img_type.setImageDrawable(getResources().getDrawable(statusIcons[data.getIntExtra("type", 0)]));
				Status=data.getIntExtra("type", 0)+1;
			}
			//取得的type为部分状态序号
			else
			{
				// The short list has five entries, so the icon comes from statusIconsSimple and
				// Status is mapped back by name to its full code, e.g. "待续" at index 3 becomes 5.
				img_type.setImageDrawable(getResources().getDrawable(statusIconsSimple[data.getIntExtra("type", 0)]));
				if(data.getStringExtra("type_name").equals("新建")){Status=1;}
				if(data.getStringExtra("type_name").equals("续前")){Status=2;}
				if(data.getStringExtra("type_name").equals("插入")){Status=3;}
				if(data.getStringExtra("type_name").equals("待续")){Status=5;}
				if(data.getStringExtra("type_name").equals("其他")){Status=8;}
				
			}
		}
	}


	//输入框内滑动时不让父布局拦截触摸事件
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
	    // While a finger is down in either text box, the parent may not intercept touches; the
	    // release on ACTION_UP hands scrolling back to it.
	    switch (v.getId()) {
	        case R.id.edit:
	            v.getParent().requestDisallowInterceptTouchEvent(true);
	            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
	                v.getParent().requestDisallowInterceptTouchEvent(
	                        false);
	            }
	        case R.id.edit_mark:
	            v.getParent().requestDisallowInterceptTouchEvent(true);
	            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
	                v.getParent().requestDisallowInterceptTouchEvent(
	                        false);
	            }
	    }
	// Returning false lets the text box handle the event itself as well.
	return false;
	}
	
}
