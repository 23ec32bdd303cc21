/*
 * Edits one locally stored meter reading, chosen by the "ID" intent extra: it loads the record,
 * shows the previous and current readings, and lets the user enter a new reading, pick a read date
 * and a reader, attach photos, then save. onCreate builds the store for the table type, then
 * initView binds views and initData loads the record; when a record is found, bindData fills the
 * screen and initFileView sets up photos. The onResume listeners all read and write the shared
 * meter field, and saving writes photo names first and then the meter.
 */
package com.brirador.wygljava.activity.meterRead;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.meterRead.B_MeterRead_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeterReadDetail extends BaseActivity implements PreImeEditText.ClearFocusImplements {
	/**
	 * Tags photo records as belonging to meter readings; it is used for every photo lookup, save,
	 * delete and download in this screen.
	 */
	public static final short FILE_KIND = 102;
	/**
	 * Intent extra key for the table type; onCreate falls back to 0. Type 1 shows the unit row and
	 * makes bindData always roll the previous reading forward.
	 */
	public static final String EXTRA_TABLE_TYPE = "extra_table_type";

	private LinearLayout lnlTopBack;
	private LinearLayout lnlTopOp;
	private TextView txvTopTitle;
	private TextView txvTopOp;

	private TextView txvMeterID;
	private TextView txvMeterTypeName;
	private TextView txvHouseName;

	private TextView txvLastReadDegree;
	private TextView txvLastUseDegrees;
	private TextView txvLastReadDate;
	private TextView txvUseDegrees;

	private TextView txvCurrentReadDate;
	private TextView txvReaderUserName;

	private PreImeEditText txtCurrentReadDegree;
	private TextView txvSmall;
	private TextView txvBig;

	private ImageButton imgDown;
	private MediaTakerGridView gvPhotos;
	private B_Photo_Sql bPhotoDB;
	private FileTask fileTask;
	private GridImageAdapter adp;

	private DatePickerDialog dpd;
	private View llUnit;
	private TextView tvUnit;

	/**
	 * Request code for the reader-selection screen, matched again in onActivityResult.
	 */
	private final int SELECTUSER = 10;
	private List<MeterReadE> lstMeter = new ArrayList<>();
	private ReturnCodeE rc = new ReturnCodeE();
	private B_MeterRead_Sql bllOff;
	/**
	 * The record being edited: the first result of the ID query, changed in place by the listeners
	 * and written back on save.
	 */
	private MeterReadE meter;

	private int mTableType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_meterread_detail);
		mTableType = getIntent().getIntExtra(EXTRA_TABLE_TYPE, 0);
		// The store is built with the table type, so queries and updates go to the data for that
		// type.
		bllOff = new B_MeterRead_Sql(this,mTableType);
		initView();
		initData();
	}

	private void initView() {
		this.lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		this.lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
		this.txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		this.txvTopOp = (TextView) findViewById(R.id.txvTopOp);

		this.txvTopTitle.setText("仪表抄表");
		this.txvTopOp.setText("保存");
		this.txvMeterID = (TextView) findViewById(R.id.txvMeterID);
		this.txvMeterTypeName = (TextView) findViewById(R.id.txvMeterTypeName);
		this.txvHouseName = (TextView) findViewById(R.id.txvHouseName);
		this.txvLastReadDegree = (TextView) findViewById(R.id.txvLastReadDegree);
		this.txvLastUseDegrees = (TextView) findViewById(R.id.txvLastUseDegrees);
		this.txvLastReadDate = (TextView) findViewById(R.id.txvLastReadDate);
		this.txvUseDegrees = (TextView) findViewById(R.id.txvUseDegrees);
		this.txvCurrentReadDate = (TextView) findViewById(R.id.txvCurrentReadDate);
		this.txvReaderUserName = (TextView) findViewById(R.id.txvReaderUserName);
		this.txtCurrentReadDegree = (PreImeEditText) findViewById(R.id.txtCurrentReadDegree);
		this.txtCurrentReadDegree.initImplements(this);
		this.txvSmall = (TextView) findViewById(R.id.txvSmall);
		this.txvBig = (TextView) findViewById(R.id.txvBig);
		this.imgDown = (ImageButton) findViewById(R.id.imgDown);
		this.gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
		this.llUnit = findViewById(R.id.ll_unit);
		this.tvUnit = (TextView) findViewById(R.id.tv_unit);
		llUnit.setVisibility(mTableType==1?View.VISIBLE:View.GONE);
	}

	private void initData() {
		GetListByQueryE obj = new GetListByQueryE();
		// The condition is appended text; a missing ID extra becomes "and ID = 0".
		obj.Condition = "and ID = " + getIntent().getLongExtra("ID", 0);
		lstMeter = bllOff.GetByQuery(obj, rc);
		// On a null or empty result, a dialog closes the screen on confirm; bindData and
		// initFileView are skipped, so meter, bPhotoDB, adp and fileTask stay null.
		if (null != lstMeter && !lstMeter.isEmpty()) {
			meter = lstMeter.get(0);
			bindData();
			initFileView();
		} else {
			showConfirmDialog("提醒", "您尚未下载或没有此仪表记录", "确定", null, true,
				new BaseActivity.OnDialogListener() {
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

	private void initFileView() {
		bPhotoDB = new B_Photo_Sql(this);
		// Names of photos already stored locally for this meter under FILE_KIND.
		List<String> photoList = bPhotoDB.GetPhotoNameList(meter.ID,
				MeterReadDetail.FILE_KIND);
		adp = new GridImageAdapter(this, photoList);
		gvPhotos.setMeidaAdapter(this, true, true, false, false,
				9, adp);
		// After a download succeeds, the new names are appended, the download button is hidden and
		// the grid is shown.
		fileTask = new FileTask(this, mHttpTask, new FileTask.OnSuccListener() {
			@Override
			public void onSucc(List<String> newFileNames) {
				adp.addItems(newFileNames);
				adp.notifyDataSetChanged();
				imgDown.setVisibility(View.GONE);
				gvPhotos.setVisibility(View.VISIBLE);
			}
		}, null);

		// The grid is shown when the server reports no files or the local count matches;
		// otherwise, for example FileCount 3 with 1 local name, only the download button is shown.
		if (meter.FileCount == 0) {
			gvPhotos.setVisibility(View.VISIBLE);
		} else {
			if (photoList.size() != meter.FileCount) {
				imgDown.setVisibility(View.VISIBLE);
			} else {
				gvPhotos.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 后退
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 本期读数
		txtCurrentReadDegree.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty or non-numeric text falls back to LastReadDegree, so usage becomes 0.
				// Example: last 120 and text "135.5" gives usage 15.5; empty text gives current
				// 120 and usage 0.
				try {
					meter.CurrentReadDegree = Double.valueOf(txtCurrentReadDegree
						.getText().toString().trim());
				} catch (Exception e) {
					meter.CurrentReadDegree = meter.LastReadDegree;
				}
				meter.UseDegrees = meter.CurrentReadDegree - meter.LastReadDegree;
				txvUseDegrees.setText(Utils.getRound(meter.UseDegrees,
						4));
			}
		});
		// 减小
		txvSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps down by 1 but never below the last reading: last 100 and current 100.4
				// gives 100. Setting the text fires the watcher, which updates meter.
				if (meter.CurrentReadDegree - 1 >= meter.LastReadDegree) {
					txtCurrentReadDegree.setText(Utils.getRound(
							meter.CurrentReadDegree - 1, 4));
				} else {
					txtCurrentReadDegree.setText(Utils.getRound(
							meter.LastReadDegree, 4));
				}
			}
		});
		// 增加
		txvBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps up by 1 but never past MaxDegree: max 9999 and current 9998.5 gives 9999.
				if (meter.CurrentReadDegree + 1 <= meter.MaxDegree) {
					txtCurrentReadDegree.setText(Utils.getRound(
							meter.CurrentReadDegree + 1, 4));
				} else {
					txtCurrentReadDegree.setText(Utils.getRound(
							meter.MaxDegree, 4));
				}
			}
		});
		// 本期抄表
		txvCurrentReadDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerDialog();
			}
		});
		// 抄表人
		txvReaderUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeterReadDetail.this,TaskUserSelect.class);
				intent.putExtra("isUserSelect", true);
				startActivityForResult(intent,SELECTUSER);
			}
		});
		// 保存
		lnlTopOp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty input, then negative usage (input reset to the last
				// reading), then a reading above MaxDegree (input reset to the maximum); each
				// stops the save.
				if (txtCurrentReadDegree.getText().toString().trim().isEmpty()) {
					toastShow("请输入本期读数！",Toast.LENGTH_SHORT);
					return;
				}else if (meter.UseDegrees < 0) {
					txtCurrentReadDegree.setText(Utils.getRound(meter.LastReadDegree,
							4));
					toastShow("本期读数不能小于上期读数！", Toast.LENGTH_SHORT);
					return;
				}else if (meter.CurrentReadDegree > meter.MaxDegree) {
					txtCurrentReadDegree.setText(Utils.getRound(meter.MaxDegree,
							4));
					toastShow("本期读数不能大于仪表回程！", Toast.LENGTH_SHORT);
					return;
				}
				// The photo record uses the meter ID as both client and server table ID and is
				// marked not uploaded.
				PhotoE photoE = new PhotoE();
				photoE.ClientTableID = meter.ID;
				photoE.ServerTableID = meter.ID;
				photoE.IsUpLoad = 0;
				photoE.FileKind = FILE_KIND;
				ReturnCodeE rcFile = bPhotoDB.Save(photoE, adp.getFileNames());
				// A failed photo save only shows a toast; the meter update still runs with rcFile,
				// but FileCount is updated only on success.
				if (rcFile.Code < 0) {
					toastShow("附件保存失败！", Toast.LENGTH_SHORT);
				}else{
					meter.FileCount = adp.getFileNames().size();
				}
				// IsClosing is cleared before the update; this local rc hides the field of the
				// same name.
				meter.IsClosing = 0;
				ReturnCodeE rc = bllOff.updateMeter(meter, 0, rcFile);
				if (rc.Code < 0) {
					toastShow("保存失败！", Toast.LENGTH_SHORT);
				}else{
					// RESULT_OK tells the calling screen that the record changed.
					setResult(RESULT_OK);
					MeterReadDetail.this.finish();
				}
			}
		});
		// 下载附件
		imgDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Local photo records and grid items are cleared before downloading by FileID;
				// onSucc then fills the grid with the downloaded names.
				bPhotoDB.delete(meter.ID, FILE_KIND, new ReturnCodeE());
				adp.RemoveAll();
				fileTask.downloadByFileID(meter.ID, meter.FileID, FILE_KIND);
			}
		});
	}

	@Override
	public void onClearFocus(EditText mText, String code) {
		// When the callback's code is non-empty, the input is rewritten from
		// meter.CurrentReadDegree. After invalid text that value is the last reading, so the field
		// shows the reading actually used.
		if(!code.isEmpty()){
			txtCurrentReadDegree.setText(Utils.getRound(meter.CurrentReadDegree,4));
		}
	}

	private void bindData() {
		this.txvMeterID.setText(meter.MeterID);
		this.txvMeterTypeName.setText(meter.MeterTypeName);
		this.txvHouseName.setText(meter.HouseName);
		if (mTableType==1){
			tvUnit.setText(meter.Unit);
		}
		// 本期抄表日期
		// 上期为本期，本期用量=0，上期抄表日期=本期抄表日期，本期抄表日期=当天，抄表人为当前用户
		if (meter.IsClosing == 1 || mTableType==1) {
			meter.LastReadDegree = meter.CurrentReadDegree;
			meter.LastUseDegrees = meter.UseDegrees;
			meter.LastReadDate = meter.CurrentReadDate;
			meter.UseDegrees = 0.00;
			meter.CurrentReadDate = DataUtils.getDateStrFormat(new Date(),
					"yyyy-MM-dd");
			meter.ReaderUserName = LocalStoreSingleton.getInstance()
					.getUserName();
			meter.ReaderID = LocalStoreSingleton.getInstance().getUserId();
		} else {
			txvCurrentReadDate.setEnabled(false);
			txvCurrentReadDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
		txvLastReadDegree.setText(Utils.getRound(meter.LastReadDegree,
				4));
		txvLastUseDegrees.setText(Utils.getRound(meter.LastUseDegrees,
				4));
		txvLastReadDate.setText(meter.LastReadDate);
		// A closed record starts with an empty input, so the save check forces the user to type a
		// reading.
		txtCurrentReadDegree.setText(meter.IsClosing == 1 ? ""
				: Utils.getRound(meter.CurrentReadDegree, 4));
		txvUseDegrees.setText(Utils.getRound(meter.UseDegrees, 4));
		txvCurrentReadDate.setText(meter.CurrentReadDate);
		txvReaderUserName.setText(meter.ReaderUserName);
	}

	private void showDatePickerDialog() {
		final Date CurrentReadDate = DataUtils.getDate(meter.CurrentReadDate,
				"yyyy-MM-dd");
		dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				// The day is set to 1 before the month changes. Otherwise a stored day 31 combined
				// with a picked 30-day month would roll over into the following month.
				CurrentReadDate.setDate(1);
				CurrentReadDate.setYear(year - 1900);
				CurrentReadDate.setMonth(monthOfYear);
				CurrentReadDate.setDate(dayOfMonth);
				meter.CurrentReadDate = DataUtils.getDateStrFormat(
						CurrentReadDate, "yyyy-MM-dd");
				txvCurrentReadDate.setText(meter.CurrentReadDate);
			}
		}, CurrentReadDate.getYear() + 1900, CurrentReadDate.getMonth(),
				CurrentReadDate.getDate());
		DatePicker dp = dpd.getDatePicker();
		// Picked dates are limited to the range from the last read date to now.
		dp.setMinDate(DataUtils.getDate(meter.LastReadDate, "yyyy-MM-dd")
				.getTime());
		dp.setMaxDate(new Date().getTime());
		dpd.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the photo grid first, so camera and gallery results are handled
		// whatever the request code.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
		switch (requestCode) {
			case SELECTUSER:
				if (resultCode == RESULT_OK){
					// The user ID is read as an int extra with default 0; a non-positive value
					// shows a failure toast and leaves the reader unchanged.
					long userID = data.getIntExtra("UserID", 0);
					if (userID > 0) {
						meter.ReaderID = userID;
						meter.ReaderUserName = data.getStringExtra("UserName");
						txvReaderUserName.setText(meter.ReaderUserName);
					} else {
						toastShow("处理失败！", Toast.LENGTH_SHORT);
					}
				}
				break;
		}
	}
}
