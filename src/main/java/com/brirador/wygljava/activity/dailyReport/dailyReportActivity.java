/*
 * Displays and edits one day's work record for the signed-in user or a chosen subordinate, with a
 * swipeable three-page calendar, a photo grid, a subordinate strip and a single comment line.
 * Navigation through onCreate, calendar scrolls, day buttons, calendar taps (atpos), subordinate
 * taps and the search result all end by updating year_c/month_c/day_c and the static
 * CalendarAdapter.pic_* fields, then calling runGetWorkProjectRecord. Responses come back through
 * onHttpSuccess by request tag and are rendered by setupdata (role-dependent chrome) and
 * setdowndata (record content, photos, comments). Saving goes through the BaseActivityUpload hooks
 * Upload_GetList, Upload_Do and Upload_GetFileList, which share workProjectRecordE and the photo
 * adapter adp.
 */
package com.brirador.wygljava.activity.dailyReport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.colleague.StructureListActivity;
import com.brirador.wygljava.adapter.CalendarAdapter;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.adapter.dailyReportCommentAdapter;
import com.brirador.wygljava.adapter.dailyReportHorAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.dailyReport.dRAddWorkProjectRecord;
import com.brirador.wygljava.agent.data.bean.dailyReport.dRAddWorkProjectRecordList;
import com.brirador.wygljava.agent.data.bean.dailyReport.dRGetMySubordinate;
import com.brirador.wygljava.agent.data.bean.dailyReport.dRGetWorkProjectRecord;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.dailyReport.WorkProjectRecordE;
import com.brirador.wygljava.agent.data.entity.dailyReport.mySubordinateE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.ClickableGridView;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.calendarAbout.MyScrollInterface;
import com.brirador.wygljava.views.basic_views.calendarAbout.ThreeGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the CalendarAdapter listener (atpos receives day taps) and as the dailyReportHorAdapter
 * click listener (onItemClick receives subordinate taps), so both adapters are built with this
 * activity as their callback.
 */
public class dailyReportActivity extends BaseActivityUpload implements CalendarAdapter.myListener,dailyReportHorAdapter.OnItemClickLitener {

	/**
	 * Tag for this screen's photos; used when clearing local photo rows, downloading record files
	 * and labelling uploaded PhotoE items.
	 */
	private final short FILE_KIND = 98;
	/**
	 * Backing list for the editable photo adapter adp; setdowndata clears it before building a
	 * fresh adapter for a day with no record.
	 */
	private List<String> lst = new ArrayList<>();

	/**
	 * Set when moveToPosition has to scroll a subordinate into view from off screen, and cleared
	 * by the first onScrolled call that follows.
	 */
	private boolean move;
	private HomeTitleBar title_lay;
	private Button daily_send_btn;
	private FullSizeListView daily_comment_list;
	private RelativeLayout bottom_RL;
	private LinearLayout First_LL;
	private LinearLayout isOpenLL;
	private RecyclerView horizontialListView;
	private EditText content_edt,send_edt;
	private dailyReportCommentAdapter commentAdapter;
	private TextView title_text,owner,imvOrgTitle,txvSelectTime,comments_num;
	private CircleImageView imvOrgBg;
	private ImageView daily_empty_text,isMyChecked_icon,upordownImg,imvTimeAdd,imvTimeReduce,img_down;
	private dailyReportHorAdapter horadapter;
	private  LinearLayoutManager linearLayoutManager;
	private ClickableGridView gvPhotosForReview;
	private MediaTakerGridView gvPhotos;
	private FileTask fileTask;
	private GridHttpImgAdapter imgAdapter;
	private GridImageAdapter adp;
	private B_Photo_Sql bPhotoDB;
	private LinearLayout filter_LL;
	/**
	 * Request code for the StructureListActivity picker, matched in onActivityResult.
	 */
	private final int requestSearch = 99;
	private ThreeGroup threeGroup;
	private GridView leftgridView,midgridView,rightgridView;
	/**
	 * year_c, month_c and day_c hold the current calendar anchor with a 1-based month; every
	 * request date is built from them, and the swipe and mode-switch code moves them.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate="";
	/**
	 * 0 shows the calendar in rows of seven days, stepping by seven days per swipe; 1 shows whole
	 * months, stepping by one month per swipe.
	 */
	private int Type;
	/**
	 * Index of the subordinate chosen through the search picker, or -1 before any match.
	 */
	private int mIndex=-1;
	/**
	 * Direction reported by threeGroup.scrollStart: 1 and 2 page backward and forward, 3 and 4
	 * switch between the row and month modes; scrollEnd acts on it.
	 */
	private int move_direction;
	private LocationClient mLocationClient;
	private LocationE locationE = new LocationE();
	private List<mySubordinateE> mySubordinateEList = new ArrayList<>();
	/**
	 * The record currently shown; replaced by every record response and by Upload_GetFileList, and
	 * an ID of 0 means the day has no saved record.
	 */
	private WorkProjectRecordE workProjectRecordE = new WorkProjectRecordE();
	private List<dRAddWorkProjectRecord> workProjectRecordlst = new ArrayList<dRAddWorkProjectRecord>();
	private ColorHeadPhotoUtils colorHeadPhotoUtils = new ColorHeadPhotoUtils();
	private String userPhotoDir = Constants.Head_PIC + "/head.jpg";
	/**
	 * User whose record is displayed; when it equals the logged-in user the screen is editable,
	 * otherwise it is read-only with the comment bar.
	 */
	private int ChooseUserID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_dailyreport);

		// Starts on the logged-in user's own record.
		ChooseUserID = LocalStoreSingleton.getInstance().getUserId();
		move = false;

		Date date = new Date();
		// Pattern yyyy-M-d yields unpadded parts, so the split below parses plain integers, for
		// example "5" rather than "05".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d");
		currentDate = simpleDateFormat.format(date);

		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		bPhotoDB = new B_Photo_Sql(this);
		// initView runs before getLocation, so locationE is already handed to gvPhotos when the
		// location callback later fills in its address.
		initView();
		getLocation();
	}

	/**
	 * Builds one calendar page with seven columns, so each grid row holds seven day cells; it is
	 * called three times to make the pages threeGroup pages between.
	 */
	private FullSizeGridView getGridView(){
		FullSizeGridView fullSizeGridView = new FullSizeGridView(this);
		fullSizeGridView.setNumColumns(7);
		fullSizeGridView.setVerticalSpacing(1);
		fullSizeGridView.setHorizontalSpacing(1);
		fullSizeGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		fullSizeGridView.setBackgroundColor(getResources().getColor(R.color.white));
		fullSizeGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		return fullSizeGridView;
	}

	/**
	 * Requests one location fix; the callback stops the client on its first result and stores
	 * either the address or fallback text in locationE.Addr.
	 */
	private void getLocation() { //定位

		mLocationClient = mApplication.getLocationClient();
		mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {

			@Override
			public void myLocationCallBack(BDLocation location, String val, String userName, String errorInfo) {
				mLocationClient.stop();

				// The address is used only when no error text came back and the address string is
				// non-empty; every other case stores the fallback text.
				if (TextUtils.isEmpty(errorInfo) && !TextUtils.isEmpty(location.getAddrStr())) {
					locationE.Addr = location.getAddrStr();

				} else {

					locationE.Addr = "未获取到当前定位信息";
				}
			}
		});
		mLocationClient.start();
	}

	/**
	 * Binds views, sets up the photo grid, subordinate strip and comment list, builds the calendar
	 * pages, then fires the subordinate request and the record request for today.
	 */
	void initView() {
		title_lay = (HomeTitleBar) findViewById(R.id.title_lay);
		title_lay.setCenterTitle("工作写实");
		title_lay.setLeftBtnVisibleFH(View.VISIBLE);
		isOpenLL = (LinearLayout)findViewById(R.id.isOpenLL);
		threeGroup = (ThreeGroup) findViewById(R.id.threeGroup);
		horizontialListView = (RecyclerView) findViewById(R.id.horizontialListView);
		daily_comment_list = (FullSizeListView) findViewById(R.id.daily_comment_list);
		bottom_RL = (RelativeLayout)findViewById(R.id.bottom_RL);
		First_LL = (LinearLayout)findViewById(R.id.First_LL);
		filter_LL = (LinearLayout)findViewById(R.id.filter_LL);
		daily_send_btn = (Button)findViewById(R.id.daily_send_btn);
		isMyChecked_icon = (ImageView)findViewById(R.id.isMyChecked_icon);
		upordownImg = (ImageView)findViewById(R.id.upordownImg);
		daily_empty_text = (ImageView)findViewById(R.id.daily_empty_text);
		imvOrgBg = (CircleImageView)findViewById(R.id.imvOrgBg);
		title_text = (TextView)findViewById(R.id.title_text);
		owner = (TextView)findViewById(R.id.owner);
		imvOrgTitle = (TextView)findViewById(R.id.imvOrgTitle);
		txvSelectTime = (TextView)findViewById(R.id.txvSelectTime);
		comments_num = (TextView)findViewById(R.id.comments_num);
		content_edt = (EditText)findViewById(R.id.content_edt);
		send_edt = (EditText) findViewById(R.id.sendedt);
		gvPhotosForReview = (ClickableGridView) findViewById(R.id.gvPhotosForReview);
		gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
		img_down=(ImageView)findViewById(R.id.imgDown);
		imvTimeAdd = (ImageView)findViewById(R.id.imvTimeAdd);
		imvTimeAdd = (ImageView)findViewById(R.id.imvTimeAdd);
		imvTimeReduce = (ImageView)findViewById(R.id.imvTimeReduce);
		// locationE carries the function name, user name and department for the photo grid, which
		// receives it in setMeidaAdapter below.
		locationE.functionName = "工作写实";
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();
		locationE.projectName = LocalStoreSingleton.getInstance().getDepartmentName();

		adp = new GridImageAdapter(this, lst);
		gvPhotos.setMeidaAdapter(this, true, true, false, false, 9, adp, 1,locationE,true);

		initFileView();
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		horizontialListView.setLayoutManager(linearLayoutManager);
		// The strip adapter receives ChooseUserID so it can mark the selected person; setupdata
		// passes updated values through horadapter.update.
		horadapter = new dailyReportHorAdapter(this, mySubordinateEList,ChooseUserID,this);
		horizontialListView.setAdapter(horadapter);
		horizontialListView.addOnScrollListener(new RecyclerViewListener());
		commentAdapter = new dailyReportCommentAdapter(this);
		daily_comment_list.setAdapter(commentAdapter);

		// initThree must run before the first record request because it sets
		// CalendarAdapter.pic_*, which the submit handler reads for the record date.
		initThree();
		File file = new File(userPhotoDir);
		colorHeadPhotoUtils.setPhoto(
				LocalStoreSingleton.getInstance().getUserId(),
				LocalStoreSingleton.getInstance().getUserName(),
				file.exists() ? "file://"+userPhotoDir :null,
				imvOrgTitle,
				imvOrgBg,
				LocalStoreSingleton.getInstance().getUserId()
		);
		owner.setText(LocalStoreSingleton.getInstance().getUserName());
		runGetMysubordinate(ChooseUserID);
		// The date sent is the anchor day plus the current time formatted by
		// DataUtils.getNowToFormatHour.
		runGetWorkProjectRecord(ChooseUserID,year_c+"-"+month_c+"-"+day_c+" "+DataUtils.getNowToFormatHour());

	}
	/**
	 * Builds the left, middle and right pages for the row mode and sets the scroll listener; the
	 * anchor fields are moved out and back so they end on the starting day.
	 */
	void initThree()
	{	leftgridView = getGridView();
		midgridView = getGridView();
		rightgridView = getGridView();

		Calendar calendar=Calendar.getInstance();
		// Calendar months are 0-based, hence month_c-1 here and +1 when reading back; the Calendar
		// normalises crossings of month and year ends.
		calendar.set(year_c,(month_c-1),day_c,0,0,0);
		calendar.add(Calendar.DAY_OF_YEAR,-7);
		year_c=calendar.get(Calendar.YEAR);
		month_c=calendar.get(Calendar.MONTH)+1;
		day_c=calendar.get(Calendar.DAY_OF_MONTH);
		Log.d("OMG3",year_c+"-"+month_c+"-"+day_c);

		leftgridView.setAdapter(new CalendarAdapter(this, getResources(),0,0,year_c,month_c,day_c,0,false,this));

		calendar.set(year_c,(month_c-1),day_c,0,0,0);
		calendar.add(Calendar.DAY_OF_YEAR,14);
		year_c=calendar.get(Calendar.YEAR);
		month_c=calendar.get(Calendar.MONTH)+1;
		day_c=calendar.get(Calendar.DAY_OF_MONTH);
		Log.d("OMG3",year_c+"-"+month_c+"-"+day_c);
		// From day D the left page got D-7; adding 14 to that gives D+7 for the right page.
		rightgridView.setAdapter(new CalendarAdapter(this, getResources(),0,0,year_c,month_c,day_c,0,false,this));

		// Stepping back 7 returns the anchor to D, which becomes the middle page and the initial
		// selected day.
		calendar.set(year_c,(month_c-1),day_c,0,0,0);
		calendar.add(Calendar.DAY_OF_YEAR,-7);
		year_c=calendar.get(Calendar.YEAR);
		month_c=calendar.get(Calendar.MONTH)+1;
		day_c=calendar.get(Calendar.DAY_OF_MONTH);

		// pic_year, pic_month and pic_day are static on CalendarAdapter, so this selection is
		// shared with every adapter instance and read by the submit and day-button handlers.
		CalendarAdapter.pic_year=year_c;
		CalendarAdapter.pic_month=month_c;
		CalendarAdapter.pic_day=day_c;
		txvSelectTime.setText(CalendarAdapter.pic_year+"-"+CalendarAdapter.pic_month+"-"+CalendarAdapter.pic_day);
		Log.d("OMG3",year_c+"-"+month_c+"-"+day_c);
		midgridView.setAdapter(new CalendarAdapter(this, getResources(),0,0,year_c,month_c,day_c,0,false,this));
		title_text.setText(year_c + "年" + month_c + "月");
		threeGroup.addView(leftgridView);
		threeGroup.addView(midgridView);
		threeGroup.addView(rightgridView);

		// On each finished swipe the page that left the view is given new content and moved to the
		// other end, so only three grids ever exist.
		threeGroup.setListener(new MyScrollInterface() {
			@Override
			public void scrollStart(int direction) {
				move_direction = direction;
			}
			@Override
			public void scrollEnd() {

				// Forward swipe: the old left page becomes the new right page.
				if (move_direction == 2) {
					Log.d("OMG", "2222");
					View view = threeGroup.getChildAt(0);
					FullSizeGridView gridView = (FullSizeGridView) view;
					if (Type == 0) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(year_c, (month_c-1), day_c, 0, 0, 0);
						calendar.add(Calendar.DAY_OF_YEAR, 14);
						// The anchor has not moved yet, so D+14 is one row past the new middle
						// page, which setDateByChangeWeek then makes D+7.
						gridView.setAdapter(new CalendarAdapter(dailyReportActivity.this, getResources(), 0, 0,calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1), calendar.get(Calendar.DAY_OF_MONTH),0,false,dailyReportActivity.this));
						setDateByChangeWeek(1);
					}
					if (Type == 1) {
						// Offset 2 is used before setDateByChangeMonth advances the month,
						// matching the -1/0/1 left/middle/right offsets that ChangeViewByType uses
						// once the month has moved.
						gridView.setAdapter(new CalendarAdapter(dailyReportActivity.this, getResources(),2,0, year_c, month_c,day_c,1,false,dailyReportActivity.this));
						setDateByChangeMonth(1);
					}
					// Removing index 0 and re-adding the same view at index 2 rotates the pages
					// without creating a new grid.
					threeGroup.removeViewAt(0);
					threeGroup.addView(view, 2);
				} else if (move_direction == 1) {

					Log.d("OMG", "1111");
					View view = threeGroup.getChildAt(2);
					FullSizeGridView gridView = (FullSizeGridView) view;
					if (Type == 0) {
						Log.d("OMG1", year_c + "-" + month_c + "-" + day_c);
						Calendar calendar = Calendar.getInstance();
						calendar.set(year_c, (month_c-1), day_c, 0, 0, 0);
						calendar.add(Calendar.DAY_OF_YEAR, -14);
						gridView.setAdapter(new CalendarAdapter(dailyReportActivity.this, getResources(), 0, 0,calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1), calendar.get(Calendar.DAY_OF_MONTH),0,false,dailyReportActivity.this));
						setDateByChangeWeek(-1);
					}
					if (Type == 1) {
						// Mirror of the forward case: offset -2 is given before the month moves
						// back by one.
						gridView.setAdapter(new CalendarAdapter(dailyReportActivity.this, getResources(), -2,0, year_c, month_c,day_c,1,false,dailyReportActivity.this));
						setDateByChangeMonth(-1);
					}
					threeGroup.removeViewAt(2);
					threeGroup.addView(view, 0);

				} else if (move_direction == 3) {
					Log.d("OMG", "3333");
					GridView gridView = (GridView)threeGroup.getChildAt(1);
					CalendarAdapter calendarAdapter = (CalendarAdapter) gridView.getAdapter();
					if(Type==0) {
						// Going from rows to the month view keeps the selected day as the anchor
						// day.
						day_c=CalendarAdapter.pic_day;
						upordownImg.setBackgroundResource(R.drawable.dailyup);
						Type = 1;
						ChangeViewByType();
					}
				} else if (move_direction == 4) {
					Log.d("OMG", "4444");
					GridView gridView = (GridView)threeGroup.getChildAt(1);
					CalendarAdapter calendarAdapter = (CalendarAdapter) gridView.getAdapter();
					if(Type==1){
						upordownImg.setBackgroundResource(R.drawable.dailydown);
						Type = 0;
						// Going back to rows uses the selected date when the middle adapter's
						// getCalendar for the anchor year and month does not return -1; otherwise
						// the row view starts from day 1 of the shown month.
						if(calendarAdapter.getCalendar(year_c, month_c)!=-1){
							year_c=CalendarAdapter.pic_year;
							month_c=CalendarAdapter.pic_month;
							day_c=CalendarAdapter.pic_day;
						}
						else day_c=1;
						ChangeViewByType();
					}
				}
			}
		});
	}

	/**
	 * Moves month_c by k (only 1 or -1 take effect) with year wrap, for example month 12 with k=1
	 * becomes month 1 of the next year; day_c is left unchanged.
	 */
	void setDateByChangeMonth(int k)
	{	int tmp=month_c+k;
		if(k==1) {
			if (tmp > 12) {
				year_c++;
				month_c = 1;
			} else {
				month_c += k;
			}
		}
		// For k=-1, month 1 gives tmp=0, so the year drops and month becomes 12.
		if(k==-1){
			if(tmp>0){
				month_c=tmp;
			}else{
				year_c--;month_c=12;
			}
		}
		title_text.setText(year_c + "年" + month_c + "月");
	}
	/**
	 * Shifts the anchor by seven days in either direction and refreshes the month title; the
	 * selected pic_* date is not touched.
	 */
	void setDateByChangeWeek(int k){
		Calendar calendar=Calendar.getInstance();
		calendar.set(year_c,(month_c-1),day_c,0,0,0);
		if(k==1) calendar.add(Calendar.DAY_OF_YEAR,7);
		if(k==-1) calendar.add(Calendar.DAY_OF_YEAR,-7);
		year_c=calendar.get(Calendar.YEAR);
		month_c=calendar.get(Calendar.MONTH)+1;
		day_c=calendar.get(Calendar.DAY_OF_MONTH);
		Log.d("OMG4",year_c+"-"+month_c+"-"+day_c);
		title_text.setText(year_c + "年" + month_c + "月");
	}
	/**
	 * Shifts the anchor by one day and copies it into the static selection, so the last day of a
	 * month plus one becomes day 1 of the next month.
	 */
	void setDateByChangeDay(int k){
		Calendar calendar=Calendar.getInstance();
		calendar.set(year_c,(month_c-1),day_c,0,0,0);
		if(k==1) calendar.add(Calendar.DAY_OF_YEAR,1);
		if(k==-1) calendar.add(Calendar.DAY_OF_YEAR,-1);
		year_c=calendar.get(Calendar.YEAR);
		month_c=calendar.get(Calendar.MONTH)+1;
		day_c=calendar.get(Calendar.DAY_OF_MONTH);
		CalendarAdapter.pic_year=year_c;
		CalendarAdapter.pic_month=month_c;
		CalendarAdapter.pic_day=day_c;
		Log.d("OMG4",year_c+"-"+month_c+"-"+day_c);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Listeners are assigned on every resume, each call replacing the previous listener on the
		// same view.
		imvTimeAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order matters: the anchor and the selection move first, then the pages are
				// rebuilt and the record for the new day is requested.
				setDateByChangeDay(1);
				txvSelectTime.setText(CalendarAdapter.pic_year+"-"+CalendarAdapter.pic_month+"-"+CalendarAdapter.pic_day);
				Log.d("OMG",year_c+"-"+month_c+"-"+day_c);
				ChangeViewByType();
				runGetWorkProjectRecord(ChooseUserID,year_c+"-"+month_c+"-"+day_c+" "+DataUtils.getNowToFormatHour());
			}
		});
		imvTimeReduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDateByChangeDay(-1);
				txvSelectTime.setText(CalendarAdapter.pic_year+"-"+CalendarAdapter.pic_month+"-"+CalendarAdapter.pic_day);
				Log.d("OMG",year_c+"-"+month_c+"-"+day_c);
				ChangeViewByType();
				runGetWorkProjectRecord(ChooseUserID,year_c+"-"+month_c+"-"+day_c+" "+DataUtils.getNowToFormatHour());
			}
		});
		title_lay.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {

				@Override
				public void onAction() {
					// Submit rejects blank (after trim) content with a toast before anything is
					// uploaded.
					if(content_edt.getText().toString().trim().equals("")) {
						toastShow("请填写工作写实", Toast.LENGTH_SHORT);
							return;
					}
										workProjectRecordE.RecordContent = content_edt.getText().toString().trim();
										// The record date comes from the static selection, not
										// from year_c/month_c/day_c, plus the current time.
										workProjectRecordE.RecordDate=CalendarAdapter.pic_year+"-"+CalendarAdapter.pic_month+"-"+CalendarAdapter.pic_day+" "+DataUtils.getNowToFormatHour();
										workProjectRecordE.UserID = LocalStoreSingleton.getInstance().getUserId();
										// Starts the upload pipeline, which calls Upload_GetList,
										// Upload_Do and Upload_GetFileList, all reading
										// workProjectRecordE filled just above.
										mHttpUpload.runRunnableUpload("正在上传检查结果", 1, FILE_KIND);
				}
			});

			title_lay.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {
			@Override
			public void onAction() {
					// Asks for confirmation only on the user's own record, only when a loaded
					// record has content, and only when the edited text differs from it after
					// trimming; otherwise it closes straight away.
					if ((ChooseUserID == LocalStoreSingleton.getInstance().getUserId()) && (workProjectRecordE.RecordContent != null) && !workProjectRecordE.RecordContent.equals(content_edt.getText().toString().trim())) {
						showConfirmDialog("提醒", "您修改的内容还未提交，是否退出？", "是", "否", true,
								new BaseActivity.OnDialogListener() {
									@Override public void confirm() {
										finish();
									}
									@Override
									public void cancel() {
									}
								});
					} else finish();
			}
		});

		daily_send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tmp = send_edt.getText().toString().trim();
				if (tmp.equals("")) toastShow("请输入评论内容", Toast.LENGTH_SHORT);
				else {
					// Posts the comment against the current record ID with the commenter's user ID
					// and the current time.
					runAddWorkProjectRecordList(workProjectRecordE.ID, LocalStoreSingleton.getInstance().getUserId(), DataUtils.getNowToFormatLong(), tmp);
				}
			}
		});

		filter_LL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Resets the picker's static department path before it opens, so the picker starts
				// from its top level.
				StructureListActivity.lastDepartmentName = new ArrayList<>();

				intent.putExtra("IsDailyReport", true);
				intent.putExtra("DepartmentID", "");
				intent.setClass(dailyReportActivity.this,StructureListActivity.class);

				// The chosen user comes back through onActivityResult with requestSearch.
				startActivityForResult(intent, requestSearch);
			}
		});

		imvOrgBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the user's own avatar returns the screen to their own record for the
				// current anchor day.
				ChooseUserID=LocalStoreSingleton.getInstance().getUserId();
				setupdata();
				runGetWorkProjectRecord(ChooseUserID,year_c+"-"+month_c+"-"+day_c+" "+DataUtils.getNowToFormatHour());
			}
		});

		daily_comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Appends the record's RecordMarking text to the comment box.
				send_edt.setText(send_edt.getText().toString()+workProjectRecordE.RecordMarking);
			}
		});

		daily_empty_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the record owner can open the editor from the empty placeholder; it shows
				// the field, clears it, focuses it and raises the keyboard.
				if (LocalStoreSingleton.getInstance().getUserId()==ChooseUserID) {
					content_edt.setVisibility(View.VISIBLE);
					daily_empty_text.setVisibility(View.GONE);
					content_edt.setText("");
					content_edt.requestFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) content_edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(content_edt,0);
				}
			}
		});

		// 点击获取光标
		content_edt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (LocalStoreSingleton.getInstance().getUserId()==ChooseUserID) {
					content_edt.setCursorVisible(true);
					Log.d("OMG","ME");
				}
				// Returning false leaves the touch for the EditText's own handling, so text
				// editing still works.
				return false;
			}
		});

		isOpenLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GridView tmpgridView = (GridView)threeGroup.getChildAt(1);
				CalendarAdapter calendarAdapter = (CalendarAdapter) tmpgridView.getAdapter();
				// Ignored while threeGroup reports a scroll in progress.
				if (threeGroup.getIsscrolling()) return;
				if(Type==0){
					upordownImg.setBackgroundResource(R.drawable.dailyup);
					Type = 1;
				}
				else {upordownImg.setBackgroundResource(R.drawable.dailydown);
					Type = 0;
					// Same row-mode anchor rule as the swipe-down case in scrollEnd.
					if(calendarAdapter.getCalendar(year_c, month_c)!=-1){
						year_c=CalendarAdapter.pic_year;
						month_c=CalendarAdapter.pic_month;
						day_c=CalendarAdapter.pic_day;
					}
					else day_c=1;
				}
				ChangeViewByType();
			}
		});
	}

	/**
	 * Rebuilds all three pages from the anchor: month mode uses offsets -1, 0 and 1, row mode uses
	 * anchor days D-7, D and D+7.
	 */
	void ChangeViewByType() {
		title_text.setText(year_c + "年" + month_c + "月");
		if (Type == 1) {
			FullSizeGridView gridView1 = (FullSizeGridView) threeGroup.getChildAt(0);
			FullSizeGridView gridView2 = (FullSizeGridView) threeGroup.getChildAt(1);
			FullSizeGridView gridView3 = (FullSizeGridView) threeGroup.getChildAt(2);
			gridView1.setAdapter(new CalendarAdapter(dailyReportActivity.this, getResources(),-1,0, year_c, month_c,day_c,1,false,dailyReportActivity.this));
			gridView2.setAdapter(new CalendarAdapter(dailyReportActivity.this, getResources(),0,0, year_c, month_c,day_c,1,false,dailyReportActivity.this));
			gridView3.setAdapter(new CalendarAdapter(dailyReportActivity.this, getResources(),1,0, year_c, month_c,day_c,1,false,dailyReportActivity.this));
			Log.d("OMG", year_c+"-"+month_c+"-"+day_c);
			threeGroup.invalidate();
		}
		if (Type == 0) {
			FullSizeGridView gridView1 = (FullSizeGridView) threeGroup.getChildAt(0);
			FullSizeGridView gridView2 = (FullSizeGridView) threeGroup.getChildAt(1);
			FullSizeGridView gridView3 = (FullSizeGridView) threeGroup.getChildAt(2);

			Calendar calendar = Calendar.getInstance();
			calendar.set(year_c,(month_c-1),day_c,0,0,0);
			Log.d("OMG", year_c+"-"+month_c+"-"+day_c);
			// Each block resets the Calendar to the anchor before adding its offset, so the three
			// page dates are independent.
			calendar.add(Calendar.DAY_OF_YEAR,-7);
			gridView1.setAdapter(new CalendarAdapter(dailyReportActivity.this, getResources(),0,0, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1),calendar.get(Calendar.DAY_OF_MONTH),0,false,dailyReportActivity.this));

			calendar.set(year_c,(month_c-1),day_c,0,0,0);
			calendar.add(Calendar.DAY_OF_YEAR,0);
			gridView2.setAdapter(new CalendarAdapter(dailyReportActivity.this, getResources(),0,0, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1),calendar.get(Calendar.DAY_OF_MONTH),0,false,dailyReportActivity.this));


			calendar.set(year_c,(month_c-1),day_c,0,0,0);
			calendar.add(Calendar.DAY_OF_YEAR,7);
			gridView3.setAdapter(new CalendarAdapter(dailyReportActivity.this, getResources(),0,0, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1),calendar.get(Calendar.DAY_OF_MONTH),0,false,dailyReportActivity.this));
		}
	}
	/**
	 * The success listener reads the field adp when it fires, so it fills whichever adapter
	 * setdowndata installed most recently, replacing its items with the downloaded file IDs.
	 */
	private void initFileView() {
		fileTask = new FileTask(this, mHttpTask, new FileTask.OnSuccListener() {
			@Override
			public void onSucc(List<String> fileIDs) {
				adp.RemoveAll();
				adp.addItems(fileIDs);
				adp.notifyDataSetChanged();
				img_down.setVisibility(View.GONE);
				gvPhotos.setVisibility(View.VISIBLE);
			}
		}, null);
	}
	/**
	 * Async request for the subordinate list; the reply arrives in onHttpSuccess under the tag
	 * HR_WorkProject_getUnderLingsByUserid.
	 */
	void runGetMysubordinate(int userID) {
		showLoadingMessage();
		BaseRequestBean requestBean = new BaseRequestBean();
		dRGetMySubordinate dres = new dRGetMySubordinate();
		requestBean.t = dres;
		requestBean.Data = dres.getReqData(userID);
		mHttpTask.doRequest(requestBean);
	}
	/**
	 * The editable photo grid stays hidden until setdowndata renders the reply for this user and
	 * date.
	 */
	void runGetWorkProjectRecord(int userID, String RecordDate) {
		gvPhotos.setVisibility(View.GONE);
		showLoadingMessage();
		BaseRequestBean requestBean = new BaseRequestBean();
		dRGetWorkProjectRecord dres = new dRGetWorkProjectRecord();
		requestBean.t = dres;
		requestBean.Data = dres.getReqData(userID,RecordDate);
		mHttpTask.doRequest(requestBean);
	}
	void runAddWorkProjectRecord(int ID, String RecordCOntent,String RecordDate,String UserID) {
		showLoadingMessage();
		BaseRequestBean requestBean = new BaseRequestBean();
		dRAddWorkProjectRecord dres = new dRAddWorkProjectRecord();
		requestBean.t = dres;
		requestBean.Data = dres.getReqData(ID,RecordCOntent,RecordDate,UserID);
		mHttpTask.doRequest(requestBean);
	}
	/**
	 * Async request adding a comment to the record with the given ID.
	 */
	void runAddWorkProjectRecordList(int WorkProjectRecordID, int UserID,String leavemessagetime,String leavemessagecontent) {
		showLoadingMessage();
		BaseRequestBean requestBean = new BaseRequestBean();
		dRAddWorkProjectRecordList dres = new dRAddWorkProjectRecordList();
		requestBean.t = dres;
		requestBean.Data = dres.getReqData(WorkProjectRecordID,UserID,leavemessagetime,leavemessagecontent);
		mHttpTask.doRequest(requestBean);
	}
	@Override
	public void onHttpSuccess(BaseResponseData responseData,String requestTag) {
		super.onHttpSuccess(responseData, requestTag);
		// Responses are routed by tag; a tag not listed here only gets the base class handling.
		if (requestTag.equals("HR_WorkProject_getUnderLingsByUserid")) {
			List<JSONObject> rec = responseData.Record;
			if(rec!=null&&!rec.isEmpty()){
				JSONArray jsA = new JSONArray((List) rec);
				// An empty or null list keeps the previous subordinates; setupdata runs either
				// way.
				mySubordinateEList  = JSON.parseArray(jsA.toJSONString(), mySubordinateE.class);
			}
			setupdata();
		}
		if (requestTag.equals("HR_WorkProject_getWorkProjectRecord")) {
			List<JSONObject> rec = responseData.Record;
			if(rec!=null&&!rec.isEmpty()){
				// Only the first returned record is used; an empty reply resets to a new entity
				// with ID 0 so the day shows as empty.
				JSONObject jsA = rec.get(0); workProjectRecordE=JSON.parseObject(jsA.toJSONString(),WorkProjectRecordE.class);
			}
			else{
				workProjectRecordE= new WorkProjectRecordE();
			}
			setdowndata();
		}
		// Same parsing as the record fetch, then the comment box is cleared before re-rendering.
		if (requestTag.equals("HR_WorkProject_addWorkProjectRecord")) {
			List<JSONObject> rec = responseData.Record;
			if(rec!=null&&!rec.isEmpty()){
				JSONObject jsA = rec.get(0); workProjectRecordE=JSON.parseObject(jsA.toJSONString(),WorkProjectRecordE.class);
			}
			else{
				workProjectRecordE= new WorkProjectRecordE();
			}
			send_edt.setText("");
			setdowndata();
		}
	}
	@Override
	public void onHttpFailure(BaseResponseData responseData,String requestTag) {
		super.onHttpFailure(responseData, requestTag);
	}

	void setupdata(){
		// Viewing someone else hides the submit button and own-record marker and shows the review
		// photo grid and the comment bar; setdowndata later hides the bar again when that record
		// has no content.
		if(ChooseUserID!=LocalStoreSingleton.getInstance().getUserId()) {
			gvPhotosForReview.setVisibility(View.VISIBLE);
			title_lay.setRightBtnVisibleBC(View.GONE);
			isMyChecked_icon.setVisibility(View.GONE);
			bottom_RL.setVisibility(View.VISIBLE);
		} else {
			title_lay.setRightBtnBCText("提交");
			title_lay.setRightBtnVisibleBC(View.VISIBLE);
			isMyChecked_icon.setVisibility(View.VISIBLE);
			bottom_RL.setVisibility(View.GONE);
			gvPhotosForReview.setVisibility(View.GONE);
		}
		// Refreshes the strip with the latest list and the selected user.
		horadapter.update(mySubordinateEList,ChooseUserID);
	}

	 void setdowndata() {//刷新界面信息
		 content_edt.setCursorVisible(false);
		 if (ChooseUserID == LocalStoreSingleton.getInstance().getUserId()) {
			 gvPhotos.setVisibility(View.VISIBLE);
			 // Removes local photo rows for this record ID and FILE_KIND before the record's files
			 // are shown again.
			 bPhotoDB.delete(workProjectRecordE.ID , FILE_KIND, new ReturnCodeE());
			 content_edt.setEnabled(true);
			 content_edt.setHorizontallyScrolling(false);
			 // ID 0 means no saved record, so a new empty adapter replaces adp; otherwise the
			 // existing adapter is refilled with the record's file IDs and the files are
			 // downloaded, after which initFileView's listener sets the items again.
			 if (workProjectRecordE.ID == 0) {
				 lst.clear();
				 adp = new GridImageAdapter(this, lst);
				 gvPhotos.setMeidaAdapter(this, true, true, false, false, 9, adp, 1,locationE,true);
			 } else {
				 adp.RemoveAll();
				 List<String> tmp = new ArrayList<>();
				 if (workProjectRecordE.RecordFileList != null) {
					 for (int i = 0; i < workProjectRecordE.RecordFileList.length; i++) {
						 tmp.add("" + workProjectRecordE.RecordFileList[i]);
					 }
				 }
				 adp.addItems(tmp);
				 adp.notifyDataSetChanged();
				 fileTask.downloadByFileID(workProjectRecordE.ID, workProjectRecordE.RecordFileID, FILE_KIND, false);
			 }
			 if (workProjectRecordE.RecordContent != null) {
				 bottom_RL.setVisibility(View.GONE);
				 daily_empty_text.setVisibility(View.GONE);
				 content_edt.setVisibility(View.VISIBLE);
				 content_edt.setText(workProjectRecordE.RecordContent);
			 } else {
				 content_edt.setText("");
				 bottom_RL.setVisibility(View.GONE);
				 daily_empty_text.setVisibility(View.VISIBLE);
				 content_edt.setVisibility(View.GONE);
			 }
		 } else {
			 content_edt.setEnabled(false);
			 // Read-only view: file IDs are converted to Long for the remote image grid, and a
			 // null file list leaves it empty.
			 List<Long> imgtmp = new ArrayList<>();
			 if (workProjectRecordE.RecordFileList != null)
				 for (int i = 0; i < workProjectRecordE.RecordFileList.length; i++)
					 imgtmp.add(Long.valueOf(workProjectRecordE.RecordFileList[i]));
			 imgAdapter = new GridHttpImgAdapter(this, imgtmp);
			 imgAdapter.setOnItemClickCommonListener(gvPhotosForReview);
			 gvPhotosForReview.setAdapter(imgAdapter);
			 if (workProjectRecordE.RecordContent != null) {
				 bottom_RL.setVisibility(View.VISIBLE);
				 daily_empty_text.setVisibility(View.GONE);
				 content_edt.setVisibility(View.VISIBLE);
				 content_edt.setText(workProjectRecordE.RecordContent);
			 } else {
				 content_edt.setText("");
				 bottom_RL.setVisibility(View.GONE);
				 daily_empty_text.setVisibility(View.VISIBLE);
				 content_edt.setVisibility(View.GONE);
			 }
		 }

		 // The count text only distinguishes an empty RecordMarking from a present one, so it
		 // shows no comments or exactly one.
		 if(TextUtils.isEmpty(workProjectRecordE.RecordMarking)) {
				comments_num.setText("暂无评论...");
		  }
			else comments_num.setText("共有1条评论");

			commentAdapter.update(workProjectRecordE);
	 }


	@Override
	public void onHttpFinish() {
		super.onHttpFinish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is first given to the photo grid so camera or gallery results reach it
		// regardless of request code.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);

		// Cancelled searches change nothing.
		if (requestCode == requestSearch && resultCode == RESULT_OK) {
			// The picker's UserID extra, or -1 if it is absent.
			ChooseUserID = data.getIntExtra("UserID", -1);
				setupdata();
			int Order=0;
			while(Order < mySubordinateEList.size() && mySubordinateEList.get(Order).UserID != ChooseUserID) Order++;
			if(!(Order == mySubordinateEList.size())) {
				mIndex=Order;
				Log.d("OMG",""+Order);
				moveToPosition(Order);
			}
			// The record is fetched for the chosen user even when they are not in the strip.
			runGetWorkProjectRecord(ChooseUserID,year_c+"-"+month_c+"-"+day_c+" "+DataUtils.getNowToFormatHour());
		}
	}

	@Override
	public List Upload_GetList(ReturnCodeE returnCode) {
		// Builds a fresh one-element list each call from workProjectRecordE, stamping CreateTime
		// with the current time.
		workProjectRecordlst = new ArrayList<dRAddWorkProjectRecord>();
		dRAddWorkProjectRecord element = new dRAddWorkProjectRecord();

		element.RecordDate = workProjectRecordE.RecordDate;
		element.RecordContent = workProjectRecordE.RecordContent;
		element.UserID =  workProjectRecordE.UserID;
		element.CreateTime = DataUtils.getNowToFormatLong();

		workProjectRecordlst.add(element);
		return workProjectRecordlst;
	}

	@Override
	public BaseResponseData Upload_Do(List list) {

		dRAddWorkProjectRecord element = (dRAddWorkProjectRecord) list.get(0);

		// The first element builds the request for the whole list, and the call runs synchronously
		// so its response can be returned directly.
		BaseRequestBean requestBean = element.Upload(list);

		BaseResponseData baseResponseData = mHttpTask.doSyncRequest(requestBean);// 执行请求

		return baseResponseData;
	}

	@Override
	public ReturnCodeE Upload_CallBack(List list) {
		// Returns null.
		return null;
	}
	@Override
	public List<PhotoE> Upload_GetFileList(List list, int fileKind,ReturnCodeE returnCode) {
		// Takes the record from the static UploadTask.responseData; when present, its ID becomes
		// ClientTableID and ServerTableID of every photo.
		List<JSONObject> rec = UploadTask.responseData.Record;
		if (rec != null && !rec.isEmpty()) {
			workProjectRecordE = JSON.parseObject(rec.get(0).toJSONString(), WorkProjectRecordE.class);
		}
		List<PhotoE> lstResult = new ArrayList<PhotoE>();
		// One PhotoE per file name in adp, with FileIndex equal to its position, IsUpLoad 0 and
		// the given file kind.
		for (int i = 0; i < adp.getFileNames().size(); i++) {
			PhotoE photo = new PhotoE();
			photo.FileName = adp.getFileNames().get(i);
			photo.ClientTableID = workProjectRecordE.ID;
			photo.ServerTableID = workProjectRecordE.ID;
			photo.IsUpLoad = 0;
			photo.FileKind = (short) fileKind;
			photo.FileIndex = i;
			lstResult.add(photo);
		}
		return lstResult;
	}
	@Override
	public void onUpload_Succ(String msg) {
		toastShow(msg, 500);
		dialogDismiss();
	}

	/**
	 * Called with the tapped cell's position in the middle page; it works out the date, moves the
	 * anchor and the selection there, switches to row mode and loads that day.
	 */
	@Override
	public void atpos(int position) {
		GridView tmpgridView = (GridView)threeGroup.getChildAt(1);
		CalendarAdapter calendarAdapter = (CalendarAdapter) tmpgridView.getAdapter();
		Log.d("OMG",""+position);
		int st=calendarAdapter.getStartPositon();
		int ed=calendarAdapter.getEndPosition();
		Log.d("OMG",st+"-"+ed);
		// In row mode the position is within one row, so the row offset of the adapter's pic flag
		// is added: a flag of 17 gives (17/7)*7 = 14, and tapped position 3 becomes 17.
		if(Type==0) position+=(calendarAdapter.getPic_Flag()/7)*7;
		Log.d("OMG","pos = "+position);
		// The day is the part of the cell text before the first dot; year and month come from the
		// month the adapter shows.
		CalendarAdapter.pic_day=Integer.valueOf(calendarAdapter.getDateByClickItem(position).split("\\.")[0]);
		CalendarAdapter.pic_year=Integer.valueOf(calendarAdapter.getShowYear());
		CalendarAdapter.pic_month=Integer.valueOf(calendarAdapter.getShowMonth());
		// When the start position exceeds position+7 the month steps back by one, wrapping month 0
		// to 12 of the previous year.
		if (st > position+7){
			CalendarAdapter.pic_month--;if(CalendarAdapter.pic_month==0){CalendarAdapter.pic_month=12;CalendarAdapter.pic_year--;}
		}
		// After lowering the end position by seven, a position beyond it steps the month forward,
		// wrapping 13 to 1 of the next year.
		ed-=7;
		if (position > ed){
			CalendarAdapter.pic_month++;if(CalendarAdapter.pic_month==13){CalendarAdapter.pic_month=1;CalendarAdapter.pic_year++;}
		}

		// The anchor is synced to the selection before the pages are rebuilt around it.
		year_c=CalendarAdapter.pic_year;
		month_c=CalendarAdapter.pic_month;
		day_c=CalendarAdapter.pic_day;
		txvSelectTime.setText(CalendarAdapter.pic_year+"-"+CalendarAdapter.pic_month+"-"+CalendarAdapter.pic_day);
		upordownImg.setBackgroundResource(R.drawable.dailydown);
		Type = 0;
		Log.d("OMG",year_c+"-"+month_c+"-"+day_c);
		ChangeViewByType();
		setupdata();
		runGetWorkProjectRecord(ChooseUserID,year_c+"-"+month_c+"-"+day_c+" "+DataUtils.getNowToFormatHour());
	}

	@Override
	public void onItemClick(View view, int position) {
		// The strip position indexes mySubordinateEList, which setupdata keeps in step with the
		// adapter.
		ChooseUserID=mySubordinateEList.get(position).UserID;
		setupdata();
		runGetWorkProjectRecord(ChooseUserID,year_c+"-"+month_c+"-"+day_c+" "+DataUtils.getNowToFormatHour());
	}
	/**
	 * Scrolls directly when the target is at or before the first visible item, adjusts by the
	 * child's top offset when it is visible, and otherwise scrolls to it and sets move.
	 */
	private void moveToPosition( int position){
		//先从RecyclerView的LayoutManager中获取第一项和最后一项的adapterPosition
		int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
		int lastItem = linearLayoutManager.findLastVisibleItemPosition();
		Log.d("OMGfirstItem",""+firstItem);
		Log.d("OMGlastItem",""+lastItem);
		if (position <= firstItem) {
			horizontialListView.scrollToPosition(position);
		} else if (position <= lastItem) {
			// position - firstItem converts the adapter position into the visible child index.
			int top = horizontialListView.getChildAt(position - firstItem).getTop();
			horizontialListView.scrollBy(0, top);
		}else {
			horizontialListView.scrollToPosition(position);
			move = true;
		}
	}
	class RecyclerViewListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Clears move on the first scroll callback after moveToPosition set it.
			if (move) { //点击后第一次调用这个函数，但这时候界面还没有完全停止
				move = false;
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Same unsaved-change check as the title bar's back button: only the owner's loaded,
		// edited content triggers the dialog.
		if ((ChooseUserID == LocalStoreSingleton.getInstance().getUserId()) && (workProjectRecordE.RecordContent != null) && !workProjectRecordE.RecordContent.equals(content_edt.getText().toString().trim())) {
			showConfirmDialog("提醒", "您修改的内容还未提交，是否退出？", "是", "否", true,
					new BaseActivity.OnDialogListener() {
						@Override
						public void confirm() {
							finish();
						}
						@Override
						public void cancel() {
						}
					});
		} else finish();
	}
}
