/*
 * A full-width dialog anchored to the bottom of the screen that builds one of four audit forms and
 * returns the filled entity to the caller's listener. The forms are review/return, delay,
 * rectification done and audit opinion, and the form is chosen by which listener sub-interface the
 * caller passes. show stores the detail and listener, shows the dialog, then sets the built view
 * as content and sizes the window. The delay, rectification and opinion builders prefill fields
 * from auditDetail when IsTemp is 1. Their click handlers cast the listener to the matching
 * interface, and on commit an empty required field stops the call with a reused toast. The
 * rectification form also starts a location client whose callback stops it and may write an
 * address into the LocationE handed to the photo grid.
 */
package com.brirador.wygljava.fragment.Audit;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionCommentE;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionDelayE;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionDoAuditE;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionReviseDoneE;
import com.brirador.wygljava.agent.data.entity.audit.AuditDetailBaseInfoE;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 审计所有操作的对话框
 *
 */
public class AuditDoActionAlertDialog extends AlertDialog {

	/**
	 * Used to build the inflater, to read the display width and as the context for the photo grid
	 * and its adapter.
	 */
	private Activity activity;
	private LayoutInflater inflater;//布局获取者

	/**
	 * Picks the form in show and receives the result. The casts in the click handlers hold because
	 * each form is only built for its own listener type.
	 */
	private OnBaseActionListener listener;
	private Toast toast;
	/**
	 * May be null; every builder checks it before reading prefill values.
	 */
	private AuditDetailBaseInfoE auditDetail;
	
	public AuditDoActionAlertDialog(Activity activity) {
		super(activity, AlertDialog.THEME_TRADITIONAL);

		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
	}
	/**
	 * 显示
	 * @param auditDetail
	 * @param listener
	 */
	public void show(AuditDetailBaseInfoE auditDetail,OnBaseActionListener listener){
		// Defaults the op type to 0, which gives the review title.
		show(auditDetail,listener,0);
	}
	/**
	 * 显示
	 * @param auditDetail
	 * @param listener
	 * @param auditOpType 0：审核，1：退回
	 */
	public void show(AuditDetailBaseInfoE auditDetail,OnBaseActionListener listener,int auditOpType){
		this.auditDetail = auditDetail;
		this.listener = listener;
		
		// The dialog is shown before setContentView so the AlertDialog has installed its own
		// layout first and the custom view then replaces it.
		this.show();
		
		View dialogView = null;
		// Checked in this order, so a listener implementing several sub-interfaces gets the first
		// matching form. A null listener matches none.
		if(this.listener instanceof OnDoAuditActionListener){
			dialogView = this.getDoAuditDialogView(auditOpType);
		}else if(this.listener instanceof OnDelayActionListener){
			dialogView = this.getDelayDialogView();
		}else if(this.listener instanceof OnReviseDoneActionListener){
			dialogView = this.getReviseDoneDialogView();
		}else if(this.listener instanceof OnCommentActionListener){
			dialogView = this.getCommentDialogView();
		}
		
		// When no form was built, the dialog stays shown with its default content.
		if(dialogView != null) this.setContentView(dialogView);
		
		Window dialogWindow = this.getWindow();
		// Clearing this flag lets the EditTexts in the dialog receive the soft keyboard.
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialogWindow.setGravity(Gravity.BOTTOM);

		dialogWindow.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);//设置动画
		// The keyboard starts hidden, and the window resizes instead of being covered when the
		// keyboard opens.
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		Display dis = this.activity.getWindowManager().getDefaultDisplay();
		
		WindowManager.LayoutParams wl = dialogWindow.getAttributes();
		// Stretches the dialog to the full display width in pixels, so it spans the screen at the
		// bottom.
		wl.width = dis.getWidth();
		dialogWindow.setAttributes(wl);
	}


	/**
	 * One Toast is created lazily with the application context and then only has its text
	 * replaced, so repeated warnings update a single toast rather than stacking.
	 */
	private void toastShow(String toastContent){
		if(toast == null){
			toast = Toast.makeText(GlobalApplication.getInstance().getApplicationContext(),toastContent,Toast.LENGTH_SHORT);
		}else{
			toast.setText(toastContent);
		}
		toast.show();
	}
	
	/**
	 * 获取审核
	 * @return
	 */
	private View getDoAuditDialogView(final int type){
		View rootView = inflater.inflate(R.layout.basic_dialog_audit_do_audit, null);

		TextView txvTitle = (TextView) rootView.findViewById(R.id.txvTitle);
		final EditText edtRemark = (EditText) rootView.findViewById(R.id.edtRemark);
		final Button btnCommit = (Button) rootView.findViewById(R.id.btnCommit);

		// Op type 0 gives the review title; any other value gives the return title. The value is
		// also copied into OpType on commit.
		txvTitle.setText(type == 0 ? "审核":"退回");
		
		int isTemp = 0;
		if(auditDetail != null){
			isTemp = auditDetail.IsTemp;
		}
		
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					AuditActionDoAuditE entity = new AuditActionDoAuditE();

					// The single trimmed remark is copied into all three remark fields, so they
					// are always equal.
					entity.CreateAuditRemark = edtRemark.getText().toString().trim();
					entity.Evaluate1ApprovalRemark = entity.CreateAuditRemark;
					entity.Evaluate2ApprovalRemark = entity.CreateAuditRemark;
					
					entity.OpType = type;
					
					if (v.getId() == btnCommit.getId()) {//点击了完成按钮
						((OnDoAuditActionListener)listener).commit(entity);
					}
				}
			}
		});
		
		return rootView;
	}
	
	/**
	 * 获取延期
	 * @return
	 */
	private View getDelayDialogView(){
		View rootView = inflater.inflate(R.layout.basic_dialog_audit_delay, null);

		final EditText edtDelayDays = (EditText) rootView.findViewById(R.id.edtDelayDays);
		final EditText edtDelayReason = (EditText) rootView.findViewById(R.id.edtDelayReason);
		TextView txvMinus = (TextView) rootView.findViewById(R.id.txvMinus);
		TextView txvAdd = (TextView) rootView.findViewById(R.id.txvAdd);
		final Button btnSave = (Button) rootView.findViewById(R.id.btnSave);
		final Button btnCommit = (Button) rootView.findViewById(R.id.btnCommit);
		
		// The days field is disabled and its minus/plus controls are hidden, so the delay stays at
		// this default. getDelayDays strips the 天 suffix, so "30天" is sent as 30.
		edtDelayDays.setText("30天");//默认延期30天
		edtDelayDays.setEnabled(false);
		
		txvMinus.setVisibility(View.GONE);
		txvAdd.setVisibility(View.GONE);
		
		if(auditDetail != null && auditDetail.IsTemp == 1){
			edtDelayReason.setText(auditDetail.DelayReason);
		}
		
		// These step handlers stay attached even though the controls are hidden; each moves the
		// value by one day with a floor of 0.
		txvMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDelayDays(edtDelayDays, -1);
			}
		});
		txvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDelayDays(edtDelayDays, 1);
			}
		});
		
		// One handler serves both buttons and tells them apart by view id; the entity is rebuilt
		// from the fields on every click.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					AuditActionDelayE entity = new AuditActionDelayE();
					
					String strDelayDays = edtDelayDays.getText().toString().trim();
					
					entity.DelayDays = getDelayDays(strDelayDays);
					entity.DelayReason = edtDelayReason.getText().toString().trim();
					
					// Save passes the reason even when it is empty, but commit requires a
					// non-empty reason.
					if (v.getId() == btnSave.getId()) {//点击了保存按钮
						((OnDelayActionListener)listener).save(entity);
					}else if (v.getId() == btnCommit.getId()) {//点击了完成按钮
						if(entity.DelayReason.isEmpty()){
							toastShow("请填写延期原因");
							return;
						}
						((OnDelayActionListener)listener).commit(entity);
					}
				}
			}
		};
		btnSave.setOnClickListener(onClickListener);
		btnCommit.setOnClickListener(onClickListener);
		
		return rootView;
	}
	/**
	 * Example: "30天" with days -1 parses to 30, becomes 29 and is written back as "29" without the
	 * suffix. From 0, a -1 step stays at 0. The cursor is moved to the end of the new text.
	 */
	private void setDelayDays(EditText edtDelayDays, int days){
		String strDelayDays = edtDelayDays.getText().toString().trim();
		int delayDays = getDelayDays(strDelayDays);
		
		delayDays += days;
		if(delayDays < 0) delayDays = 0;
		
		edtDelayDays.setText(delayDays + "");
		edtDelayDays.setSelection(edtDelayDays.getText().length());
	}
	/**
	 * Removes every 天 and parses the rest; empty or non-numeric text such as "abc" gives 0 instead
	 * of throwing.
	 */
	private int getDelayDays(String strDelayDays){
		int delayDays = 0;
		try{
			delayDays = Integer.valueOf(strDelayDays.replace("天", ""));
		}catch(NumberFormatException e){
		}
		
		return delayDays;
	}
	
	/**
	 * 获取整改完成
	 * @return
	 */
	private View getReviseDoneDialogView(){
		View rootView = inflater.inflate(R.layout.basic_dialog_audit_revise_done, null);

		final EditText edtAuditedBodyOpinion = (EditText) rootView.findViewById(R.id.edtAuditedBodyOpinion);
		MediaTakerGridView gvPhotos = (MediaTakerGridView) rootView.findViewById(R.id.gvPhotos);
		final Button btnSave = (Button) rootView.findViewById(R.id.btnSave);
		final Button btnCommit = (Button) rootView.findViewById(R.id.btnCommit);
		
		//定位
		final LocationE locationE = new LocationE();
		locationE.functionName = "移动审计";
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();
		
		final GlobalApplication app = GlobalApplication.getInstance();
		// The callback is registered on the application singleton and stops the client on its
		// first delivery. Addr is set only when coorY is empty and the fix has a non-empty address
		// string; otherwise the entity is left unchanged.
		app.setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
			@Override
			public void myLocationCallBack(BDLocation location, String coorType, String coorX, String coorY) {
				app.getLocationClient().stop();//停止定位

				if(!TextUtils.isEmpty(coorY)){
					
				}else if(!TextUtils.isEmpty(location.getAddrStr())){
					locationE.Addr = location.getAddrStr();
				}else{
					return;
				}
				
			}
		});
		app.getLocationClient().start();
		
		// Starts with an empty list; getFileNames on this adapter supplies the file list passed to
		// save and commit.
		final GridImageAdapter gridImageAdapter = new GridImageAdapter(activity, new ArrayList<String>());
		gvPhotos.setMeidaAdapter(activity,
					true, true, false, false, 9,
					gridImageAdapter,
					1,
					locationE,
					true);
		
		if(auditDetail != null && auditDetail.IsTemp == 1){
			edtAuditedBodyOpinion.setText(auditDetail.AuditedBodyOpinion);
		}
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					AuditActionReviseDoneE entity = new AuditActionReviseDoneE();
					entity.AuditedBodyOpinion = edtAuditedBodyOpinion.getText().toString().trim();
					// The finish date is stamped when the button is clicked, not when the form
					// opens.
					entity.CorrectionFinishDate = DataUtils.getNowToFormatLong();
					
					if (v.getId() == btnSave.getId()) {//点击了保存按钮
						((OnReviseDoneActionListener)listener).save(entity, gridImageAdapter.getFileNames());
					}else if (v.getId() == btnCommit.getId()) {//点击了完成按钮
						// Commit needs the audited department opinion; save sends it even when
						// empty. Both pass the current photo file names.
						if(TextUtils.isEmpty(entity.AuditedBodyOpinion)){
							toastShow("请填写被审计部门意见");
							return;
						}
						((OnReviseDoneActionListener)listener).commit(entity, gridImageAdapter.getFileNames());
					}
				}
			}
		};
		btnSave.setOnClickListener(onClickListener);
		btnCommit.setOnClickListener(onClickListener);
		
		return rootView;
	}
	
	/**
	 * 获取审计意见
	 * @return
	 */
	private View getCommentDialogView(){
		View rootView = inflater.inflate(R.layout.basic_dialog_audit_comment, null);

		CustomRadioGroup crgIsPass = (CustomRadioGroup) rootView.findViewById(R.id.crgIsPass);
		final EditText edtCorrectionFinishDelivery = (EditText) rootView.findViewById(R.id.edtCorrectionFinishDelivery);
		final EditText edtCorrectionFinishRemark = (EditText) rootView.findViewById(R.id.edtCorrectionFinishRemark);
		final Button btnSave = (Button) rootView.findViewById(R.id.btnSave);
		final Button btnCommit = (Button) rootView.findViewById(R.id.btnCommit);
		
		// A single entity is created per built view and mutated by both the radio group and the
		// buttons, so successive save and commit calls pass the same object.
		final AuditActionCommentE entity = new AuditActionCommentE();
		
		// Maps radio position to IsPass: position 0 (pass) gives 1, position 1 (fail) gives 0.
		final int[] arrIsPassFlag = {1, 0};
		
		crgIsPass.addButton(new String[]{"合格", "不合格"}, 13, Color.parseColor("#333333"), Color.WHITE, R.drawable.hx_task_radio_button_bg);
		crgIsPass.setButtonLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50, 8);//设置布局
		crgIsPass.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(int i) {
				entity.IsPass = arrIsPassFlag[i];
			}
		});
		
		int defaultPosition = 0;
		if(auditDetail != null && auditDetail.IsTemp == 1){
			// The inverse mapping: IsPass 1 selects position 0, and any other value selects
			// position 1.
			defaultPosition = auditDetail.IsPass == 1 ? 0 : 1;
			edtCorrectionFinishDelivery.setText(auditDetail.CorrectionFinishDelivery);
			edtCorrectionFinishRemark.setText(auditDetail.CorrectionFinishRemark);
		}
		// IsPass is assigned directly so it holds the default even if setChecked raises no change
		// event.
		entity.IsPass = arrIsPassFlag[defaultPosition];
		crgIsPass.setChecked(defaultPosition);
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					entity.CorrectionFinishDelivery = edtCorrectionFinishDelivery.getText().toString().trim();
					entity.CorrectionFinishRemark = edtCorrectionFinishRemark.getText().toString().trim();
					
					if (v.getId() == btnSave.getId()) {//点击了保存按钮
						((OnCommentActionListener)listener).save(entity);
					}else if (v.getId() == btnCommit.getId()) {//点击了完成按钮
						// Commit needs the rectification remark; the delivery text is optional and
						// save checks neither field.
						if(TextUtils.isEmpty(entity.CorrectionFinishRemark)){
							toastShow("请填写整改完成情况");
							return;
						}
						((OnCommentActionListener)listener).commit(entity);
					}
				}
			}
		};
		btnSave.setOnClickListener(onClickListener);
		btnCommit.setOnClickListener(onClickListener);
		
		return rootView;
	}
	
	/**
	 * 审计操作监听器，空的接口
	 *
	 */
	public static interface OnBaseActionListener {
	}
	
	/**
	 * 审核操作监听器
	 *
	 */
	public static interface OnDoAuditActionListener extends OnBaseActionListener {
		/**
		 * 审核提交
		 */
		public void commit(AuditActionDoAuditE taskResult);
	}
	
	/**
	 * 延期请求监听器
	 *
	 */
	public static interface OnDelayActionListener extends OnBaseActionListener {
		/**
		 * 保存延期
		 */
		public void save(AuditActionDelayE entity);
		/**
		 * 提交延期
		 */
		public void commit(AuditActionDelayE entity);
	}
	
	/**
	 * 整改完成监听器
	 *
	 */
	public static interface OnReviseDoneActionListener extends OnBaseActionListener {
		/**
		 * 保存整改完成
		 */
		public void save(AuditActionReviseDoneE entity, List<String> fileNames);
		/**
		 * 提交整改完成
		 */
		public void commit(AuditActionReviseDoneE entity, List<String> fileNames);
	}
	
	/**
	 * 审计意见监听器
	 *
	 */
	public static interface OnCommentActionListener extends OnBaseActionListener {
		/**
		 * 保存审计意见
		 */
		public void save(AuditActionCommentE entity);
		/**
		 * 提交审计意见
		 */
		public void commit(AuditActionCommentE entity);
	}
}
