/*
 * Edits one quality-check item that arrives as a serialized QualityRecordDetailE in the launching
 * intent and returns it, with its list position, as the activity result. Four radio buttons set
 * the item's state: rb1 pass, rb2 fail, rb3 not involved and rb4 doubt. Score buttons and the
 * score field keep CheckScore in step with that state, and a pass threshold can switch the state
 * automatically. The listeners are attached in onResume, after onCreate has restored the item, so
 * the restore does not reset its score or deadline. Saving first runs prepareToSave, then stores
 * the photo list locally under the item ID before the activity finishes.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QualityRecordAbnormal extends BaseActivity {

	MediaTakerGridView gvPhotos;
	private GridImageAdapter adp;
	TextView txvTitle;
	ImageButton imgDown;
	Button btnSave;
	LinearLayout lnlTopBack, lnlTopTitle, lnlScore;
	RadioGroup rdgIsPass;
	RadioButton rb1, rb2, rb3, rb4;
	View rgDivider1, rgDivider2, rgDivider3;
	RelativeLayout rllTag;
	TextView txvMaxScore, txvScoreSmall, txvScoreBig, txvTag, txvRemark, tv_date;
	PreImeEditText txtScoreCount;
	EditText txtRemark, txtReviseRequirement;
	private LinearLayout lnlNumber, lnlReviseRequirement, lnlReviseLimit;
	private AlertDialog titleDialog;

	/**
	 * This placeholder is replaced by the intent's object in initData, so every later read sees
	 * the passed-in item.
	 */
	QualityRecordDetailE detail = new QualityRecordDetailE();
	/**
	 * Tags this screen's photo rows; the same kind is used to load, delete, save and download
	 * them.
	 */
	short FILE_KIND = 80;
	private FileTask fileTask;
	int position;
	/**
	 * Four flag characters, where '1' enables a save check: index 0 requires a remark and index 1
	 * a photo when passing; index 2 requires a remark and index 3 a photo when failing or in
	 * doubt.
	 */
	String SchduleRule = "";
	/**
	 * ItemScore times PassScoreRate, for example 10 × 0.6 = 6. A value of 0 means no threshold,
	 * and the score rules fall back to ItemScore.
	 */
	float passScore;
	private B_Photo_Sql bPhotoDB;
	/**
	 * isGuBei chooses the layout variant in setViewStateChanged. isAutoPassByScore, read from app
	 * setting 22, lets a typed score pick pass or fail.
	 */
	private boolean isGuBei, isAutoPassByScore;
	private String DepartmentName;
	private LocationClient mLocationClient;
	private LocationE locationE = new LocationE();
	private Calendar cal;
	private String dateFormat = "yyyy-MM-dd";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_qualityrecord_abnormal);

		bPhotoDB = new B_Photo_Sql(this);
		isGuBei = LocalStoreSingleton.getInstance().getCompanyID().equals("4");
		isAutoPassByScore = LocalStoreSingleton.getInstance().getAppSettingByIndex(22) == 1;
		// Views must be bound before initData, because initData writes into them and checks radio
		// buttons.
		initView();
		initData();
		getLocation();
	}

	private void initView() {
		txvTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvTitle.setSingleLine(true);
		txvTitle.setEllipsize(TextUtils.TruncateAt.END);
		btnSave = (Button) findViewById(R.id.btnSave);
		txvRemark = (TextView) findViewById(R.id.txvRemark);
		txtRemark = (EditText) findViewById(R.id.txtRemark);
		txtReviseRequirement = (EditText) findViewById(R.id.txtReviseRequirement);
		imgDown = (ImageButton) findViewById(R.id.imgDown);
		gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);
		rdgIsPass = (RadioGroup) findViewById(R.id.rdgIsPass);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb4 = (RadioButton) findViewById(R.id.rb4);
		rgDivider1 = findViewById(R.id.rgDivider1);
		rgDivider2 = findViewById(R.id.rgDivider2);
		rgDivider3 = findViewById(R.id.rgDivider3);
		lnlScore = (LinearLayout) findViewById(R.id.lnlScore);
		txvMaxScore = (TextView) findViewById(R.id.txvMaxScore);
		txvScoreSmall = (TextView) findViewById(R.id.txvScoreSmall);
		txvScoreBig = (TextView) findViewById(R.id.txvScoreBig);
		txtScoreCount = (PreImeEditText) findViewById(R.id.txtScoreCount);
		tv_date = (TextView) findViewById(R.id.tv_date);
		lnlNumber = (LinearLayout) findViewById(R.id.lnlNumber);
		lnlReviseRequirement = (LinearLayout) findViewById(R.id.lnlReviseRequirement);
		lnlReviseLimit = (LinearLayout) findViewById(R.id.lnlReviseLimit);
		titleDialog = new AlertDialog.Builder(this).create();
		titleDialog.setCancelable(true);
		titleDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 获取位置信息
	 */
	private void getLocation() {
		// The client comes from the application, and the callback set here replaces any earlier
		// one. The address it returns lands in locationE, which the photo grid was given in
		// initData.
		mLocationClient = mApplication.getLocationClient();
		mApplication.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {

			@Override
			public void myLocationCallBack(BDLocation local, String locType, String locTypeDescription, String city) {
				// Location is taken once. The client stops on the first callback, and the address
				// is kept whenever one came back.
				mLocationClient.stop();
				if (!TextUtils.isEmpty(local.getAddrStr()))
					locationE.Addr = local.getAddrStr();
			}
		});
		mLocationClient.start();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Listeners are attached here rather than in onCreate, so the radio and text listeners are
		// not yet active while initData restores the saved state.
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lnlTopTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowContent("品质核查", txvTitle.getText().toString());
			}
		});

		this.txvScoreSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When passing with a threshold, the decrement stops at passScore. For example,
				// with passScore 6 and score 6.5, the result is 6. In every other case it
				// subtracts 1 with no floor.
				if (detail.IsPass == 1 && passScore != 0)
					detail.CheckScore = detail.CheckScore - 1 <= passScore ? passScore : detail.CheckScore - 1;
				else
					detail.CheckScore -= 1;
				// Writing the text fires the TextWatcher, which parses the value back into
				// CheckScore and may auto-select pass or fail.
				setCheckScore(detail.CheckScore);
			}
		});

		this.txvScoreBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When failing with a threshold, the increment stops just under it. For example,
				// with passScore 6 and score 5.5, 6.5 >= 6, so the score becomes 5.99. Otherwise
				// it is capped at ItemScore.
				if (detail.IsPass == 0 && passScore != 0)
					detail.CheckScore = detail.CheckScore + 1 >= passScore ? passScore - 0.01f : detail.CheckScore + 1;
				else
					detail.CheckScore = detail.CheckScore + 1 >= detail.ItemScore ? detail.ItemScore : detail.CheckScore + 1;
				setCheckScore(detail.CheckScore);
			}

		});

		this.txtScoreCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus, the field is rewritten in the rounded two-decimal form.
				if (!hasFocus) {
					setCheckScore(detail.CheckScore);
				}
			}
		});

		final TextWatcher mTextWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String s1 = txtScoreCount.getText().toString();
				try {
					// Any text that does not parse as a float, such as an empty field, counts as a
					// score of 0.
					detail.CheckScore = Float.valueOf(s1);
				} catch (Exception e) {
					detail.CheckScore = 0F;
				}
				setIsPassByScore(detail.CheckScore, detail.ItemScore);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};

		this.txtScoreCount.addTextChangedListener(mTextWatcher);

		// Each state sets the flag triple IsInvolve/IsDoubt/IsPass. A fail starts its
		// rectification deadline at now, while pass and not-involved clear it. Doubt keeps IsPass
		// 2 and leaves the deadline as it was.
		rdgIsPass.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The remark label defaults to the problem wording; only the plain pass branch
				// switches it back to the pass wording.
				setRemarkText(false);
				if (checkedId == rb3.getId()) {
					detail.IsInvolve = 1;
					detail.IsDoubt = 0;
					detail.IsPass = 1;
					detail.ReviseLimit = null;
				} else {
					detail.IsInvolve = 0;
					if (checkedId == rb4.getId()) {
						detail.IsDoubt = 1;
						detail.IsPass = 2;
					} else {
						detail.IsDoubt = 0;
						if (checkedId == rb2.getId()) {
							detail.IsPass = 0;
							detail.ReviseLimit = DataUtils.getNowToFormatNormal();
						} else {
							detail.ReviseLimit = null;
							setRemarkText(true);
							detail.IsPass = 1;
						}
					}
				}
				setViewStateChanged(false);
				// setIsPassByScore tags the button it checks so that the score the user typed
				// survives. The tag is cleared at once, so a later manual click resets the score
				// again: to 0 for fail or doubt, and to ItemScore for pass or not involved.
				Object tag = findViewById(checkedId).getTag();// 获取radiobutton的tag
				if ("DisableAutoFormatScore".equals(tag)) {
					findViewById(checkedId).setTag(null);// 手动改回为null
				} else {
					setCheckScore(checkedId == rb2.getId() || checkedId == rb4.getId() ? 0 : detail.ItemScore);
				}
			}
		});

		imgDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Local photo rows and grid items for this item are dropped before the download,
				// so the files the server returns replace them rather than adding duplicates.
				bPhotoDB.delete(detail.ID, FILE_KIND, new ReturnCodeE());
				adp.RemoveAll();
				fileTask.downloadByFileID(detail.ID, detail.FileID, FILE_KIND);
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!rb1.isChecked() && !rb2.isChecked() && !rb3.isChecked() && !rb4.isChecked()) {
					toastShow("请选择状态！", Toast.LENGTH_SHORT);
					return;
				}
				// prepareToSave also reformats the score field, which re-parses CheckScore before
				// the checks run.
				if (!prepareToSave()) return;

				PhotoE photoE = new PhotoE();
				// The item ID serves as both the client and server key, with the upload flag
				// cleared. Save receives the adapter's current file names.
				photoE.ClientTableID = detail.ID;
				photoE.ServerTableID = detail.ID;
				photoE.IsUpLoad = 0;
				photoE.FileKind = FILE_KIND;
				ReturnCodeE retCode = bPhotoDB.Save(photoE, adp.getFileNames());
				// The returned item is marked checked with both counters zeroed, and the trimmed
				// remark and requirement texts are copied in just before serialization.
				if (retCode.Code > 0) {// 成功!
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					detail.IsChecked = 1;
					detail.PassCount = 0;
					detail.AllCount = 0;
					detail.CheckRemark = txtRemark.getText().toString().trim();
					detail.ReviseRequirement = txtReviseRequirement.getText().toString().trim();
					bundle.putSerializable("QualityRecordDetail", detail);
					bundle.putInt("Position", position);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					toastShow("操作失败！原因：" + retCode.Summary, Toast.LENGTH_SHORT);
				}
			}
		});

		tv_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimerPicker util = new DateTimerPicker();
				// The date is shown as yyyy-MM-dd but stored as yyyy-MM-dd HH:mm, the same format
				// initData parses back.
				util.pickDate(mContext, cal, cal.getTime().getTime(), -1, new DateTimerPicker.OnSelectedDateListener() {

					@Override
					public void onSelected(Calendar calendar) {
						tv_date.setText(DataUtils.getDateStrFormat(calendar.getTime(), dateFormat));
						detail.ReviseLimit = DataUtils.getDateStrFormat(calendar.getTime(), "yyyy-MM-dd HH:mm");
					}
				});
			}
		});

	}

	private void initData() {
		Intent intent = this.getIntent();
		detail = (QualityRecordDetailE) intent.getSerializableExtra("QualityRecordDetail");
		// Position defaults to 0 and is only echoed back in the result.
		position = intent.getIntExtra("Position", 0);
		SchduleRule = intent.getStringExtra("SchduleRule");
		DepartmentName = intent.getStringExtra("DepartmentName");// 服务范围Name

		cal = Calendar.getInstance();
		// A missing rule, or one shorter than four characters, becomes "0011": a fail then needs a
		// remark and a photo, and a pass needs neither.
		SchduleRule = SchduleRule == null || SchduleRule.length() < 4 ? "0011" : SchduleRule;

		passScore = detail.ItemScore * detail.PassScoreRate;

		txvTitle.setText(detail.ItemName);
		locationE.functionName = "品质核查";
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();
		locationE.projectName = DepartmentName;
		// An unchecked item leaves all states clear, except that a not-involved item still
		// preselects rb3. These setChecked calls fire no listener yet, so pass wording and view
		// state are applied explicitly.
		if (detail.IsChecked == 0) {
			rdgIsPass.clearCheck();
			if (detail.IsInvolve == 1) {
				rb3.setChecked(true);
			}
		} else {
			if (detail.IsInvolve == 1) {
				rb3.setChecked(true);
			} else {
				if (detail.IsDoubt == 1) {
					rb4.setChecked(true);
				} else {
					if (detail.IsPass == 1) {
						setRemarkText(true);
						rb1.setChecked(true);
					} else if (detail.IsPass == 0) {
						rb2.setChecked(true);
					}
				}
			}
		}
		// This must be the first call to setViewStateChanged, because only the init path assigns
		// rllTag and txvTag.
		setViewStateChanged(true);
		txvMaxScore.setText(Utils.getRound(detail.ItemScore, 2));
		setCheckScore(detail.CheckScore);
		txtRemark.setText(detail.CheckRemark);
		txtReviseRequirement.setText(detail.ReviseRequirement);
		// 时间
		if (TextUtils.isEmpty(detail.ReviseLimit) || detail.ReviseLimit.startsWith("/")) {
			tv_date.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
			detail.ReviseLimit = null;
		} else {
			try {
				Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(detail.ReviseLimit);
				tv_date.setText(new SimpleDateFormat(dateFormat).format(d));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// 获取图片
		List<String> photoPaths = bPhotoDB.GetPhotoNameList(detail.ID, FILE_KIND);
		adp = new GridImageAdapter(this, photoPaths);
		// 设置GridImageView适配器
		gvPhotos.setMeidaAdapter(this, true, LocalStoreSingleton.getInstance().getAppSettingByIndex(32) == 0, false, false, 9, adp, 1, locationE, true);
		initFileView();
	}

	private void initFileView() {
		// 从服务器下载图片
		fileTask = new FileTask(this, mHttpTask, new FileTask.OnSuccListener() {

			@Override
			public void onSucc(List<String> photoPath) {
				adp.addItems(photoPath);
				adp.notifyDataSetChanged();
				imgDown.setVisibility(View.GONE);
				gvPhotos.setVisibility(View.VISIBLE);
			}
		}, null);

		// When the server reports more files than are stored locally, only the download button is
		// shown. For example, with FileIDCount 3 and 1 local photo, imgDown becomes visible.
		// Otherwise the grid is shown.
		if (detail != null && detail.FileIDCount != 0) {// 已上传过照片
			int photoCount = adp.getFileNames().size();
			if (detail.FileIDCount > 0 && photoCount < detail.FileIDCount) {
				imgDown.setVisibility(View.VISIBLE);
			} else {
				gvPhotos.setVisibility(View.VISIBLE);
			}
		} else {
			gvPhotos.setVisibility(View.VISIBLE);
		}
	}

	private void setCheckScore(float score) {
		this.txtScoreCount.setText(Utils.getRound(score, 2));
		// The cursor moves to the end so that typing continues after the formatted value.
		this.txtScoreCount.setSelection(txtScoreCount.getText().toString().length());
	}

	private void setRemarkText(boolean b) {
		if (b) {
			txvRemark.setText("合格描述");
			txtRemark.setHint("请输入合格描述...");
		} else {
			txvRemark.setText("问题描述");
			txtRemark.setHint("请输入问题描述...");
		}
	}

	/**
	 * With isInit, this picks the variant once. The isGuBei variant hides fail and the score row
	 * and forces the full score; the other hides doubt. Each variant also picks its own tag views.
	 * Every call then sets the tag text, colour and the rectification rows from the visible
	 * checked button.
	 */
	private void setViewStateChanged(boolean isInit) {
		if (isInit) {
			if (isGuBei) {
				detail.CheckScore = detail.ItemScore;
				rb2.setVisibility(View.GONE);
				rb2.setChecked(false);
				rgDivider2.setVisibility(View.GONE);
				lnlNumber.setVisibility(View.GONE);
				rllTag = (RelativeLayout) findViewById(R.id.rllTag2);
				txvTag = (TextView) findViewById(R.id.txvTag2);
			} else {
				rb4.setVisibility(View.GONE);
				rb4.setChecked(false);
				rgDivider3.setVisibility(View.GONE);
				rb3.setBackgroundResource(R.drawable.tab_bg_right_check);
				rllTag = (RelativeLayout) findViewById(R.id.rllTag1);
				txvTag = (TextView) findViewById(R.id.txvTag1);
			}
			// 处理不涉及事件
			setIsInvolveEnable();
		}
		String tag = "";
		String color = "#ff6600";
		int margin = Utils.dp2px(this, 0);
		rllTag.setVisibility(View.VISIBLE);

		if (rb1.getVisibility() == View.VISIBLE && rb1.isChecked()) {// 合格
			tag = rb1.getText().toString();
			lnlReviseRequirement.setVisibility(View.GONE);
			lnlReviseLimit.setVisibility(View.GONE);
			color = "#009933";
		} else if (rb2.getVisibility() == View.VISIBLE && rb2.isChecked()) {// 不合格
			tag = rb2.getText().toString();
			// Only a fail shows both the rectification requirement and the deadline; doubt shows
			// the requirement alone.
			lnlReviseRequirement.setVisibility(View.VISIBLE);
			lnlReviseLimit.setVisibility(View.VISIBLE);
		} else if (rb3.getVisibility() == View.VISIBLE && rb3.isChecked()) {// 未涉及
			tag = rb3.getText().toString();
			lnlReviseRequirement.setVisibility(View.GONE);
			lnlReviseLimit.setVisibility(View.GONE);
			color = "#999999";
		} else if (rb4.getVisibility() == View.VISIBLE && rb4.isChecked()) {// 有疑问
			tag = rb4.getText().toString();
			lnlReviseRequirement.setVisibility(View.VISIBLE);
			lnlReviseLimit.setVisibility(View.GONE);
		} else {// 未检查
			rllTag.setVisibility(View.GONE);
			color = "#ffffff";
			margin = Utils.dp2px(this, 12);
		}
		txvTag.setText(tag);
		txvTag.setBackgroundColor(Color.parseColor(color));
		// 设置右边间距
		if (isGuBei) {
			LinearLayout.LayoutParams editLp = (LinearLayout.LayoutParams) txtRemark.getLayoutParams();
			editLp.setMargins(editLp.leftMargin, editLp.topMargin, margin, editLp.bottomMargin);
			txtRemark.setLayoutParams(editLp);
		} else {
			LinearLayout.LayoutParams scoreLP = (LinearLayout.LayoutParams) lnlScore.getLayoutParams();
			scoreLP.setMargins(scoreLP.leftMargin, scoreLP.topMargin, margin, scoreLP.bottomMargin);
			lnlScore.setLayoutParams(scoreLP);
		}
	}

	private void setIsInvolveEnable() {
		// For a mandatory item, touches on rb3 are consumed with a warning, so it cannot be picked
		// by hand. initData can still check it in code.
		if (detail.IsMustItem == 1) {
			rb3.setTextColor(Color.parseColor("#999999"));
			rb3.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					toastShow("必做项不可设置为未涉及", Toast.LENGTH_SHORT);
					return true;
				}
			});
		}
	}

	// 弹出内容
	private void ShowContent(String Tag, String Content) {
		{
			// The dialog is shown before its content is replaced with the custom layout, whose
			// views are then found through the dialog window. A tap on the box closes it.
			titleDialog.show();
			titleDialog.setContentView(R.layout.equip_dialog_content);
			final Window window = titleDialog.getWindow();

			TextView txvTitle = (TextView) window.findViewById(R.id.txvTitle);
			TextView txvContent = (TextView) window.findViewById(R.id.txvContent);
			LinearLayout lnlBox = (LinearLayout) window.findViewById(R.id.lnlBox);

			txvTitle.setText(Tag);
			txvContent.setText(Content);

			lnlBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					titleDialog.dismiss();
				}
			});
		}

	}

	// 根据得分自动选择合格或不合格
	private void setIsPassByScore(float checkScore, float itemScore) {
		// Not-involved and doubt states are left alone; only pass and fail switch automatically.
		// For example, with passScore 6, typing 5 checks rb2 and the 5 is kept.
		if (isAutoPassByScore && detail.IsInvolve == 0 && detail.IsDoubt == 0) {
			// Auto-selection compares the score against passScore, or against the full ItemScore
			// when passScore is 0, and anything below that selects rb2.
			RadioButton tmpRB = checkScore < (passScore != 0 ? passScore : itemScore) ? rb2 : rb1;
			if (!tmpRB.isChecked()) {
				tmpRB.setTag("DisableAutoFormatScore");// 使单选监听不重置得分
				tmpRB.setChecked(true);
			}
		}
	}

	// 保存前校验
	private boolean prepareToSave() {
		// Reformatting makes the text, and through the watcher CheckScore, match what is validated
		// and returned.
		setCheckScore(detail.CheckScore);
		// IsPass 1 also covers not involved, so the score range applies to it, but the remark and
		// photo rules apply only to a real pass.
		if (detail.IsPass == 1) {// 合格
			if (detail.CheckScore > detail.ItemScore) {
				toastShow("得分不能超过最高分", Toast.LENGTH_SHORT);
				return false;
			} else if (passScore != 0 && detail.CheckScore < passScore) {
				toastShow("得分不能低于" + Utils.getRound(passScore, 2) + "分", Toast.LENGTH_SHORT);
				return false;
			}
			if (detail.IsInvolve == 0) {
				if (SchduleRule.charAt(0) == '1' && txtRemark.getText().toString().trim().isEmpty()) {
					toastShow("请输入问题描述", Toast.LENGTH_SHORT);
					return false;
				}
				if (SchduleRule.charAt(1) == '1' && adp.getFileNames().size() <= 0) {
					toastShow("请上传照片", Toast.LENGTH_SHORT);
					return false;
				}
			}
		} else {
			// Fail and doubt land here. With a threshold, the score must stay below it: for
			// passScore 6, a score of 6 is rejected. Without a threshold, only the ItemScore
			// ceiling applies.
			if (passScore == 0) {
				if (detail.CheckScore > detail.ItemScore) {
					toastShow("得分不能超过最高分", Toast.LENGTH_SHORT);
					return false;
				}
			} else if (detail.CheckScore >= passScore) {
				toastShow("得分不能高于或等于" + Utils.getRound(passScore, 2) + "分", Toast.LENGTH_SHORT);
				return false;
			}
			if (SchduleRule.charAt(2) == '1' && txtRemark.getText().toString().trim().isEmpty()) {
				toastShow("请输入问题描述", Toast.LENGTH_SHORT);
				return false;
			}
			if (SchduleRule.charAt(3) == '1' && adp.getFileNames().size() <= 0) {
				toastShow("请上传照片", Toast.LENGTH_SHORT);
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from camera or picker requests go to the grid, which adds the captured media.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
	}
}
