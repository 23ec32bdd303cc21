/*
 * Shows a read-only detail sheet for one service record as a full-screen popup whose detail panel
 * slides up from the bottom and back down on close. The constructor inflates the layout, measures
 * the display and builds both slide animations. showPopupWindow then shows the window, starts the
 * slide-in and fills the fields from a ServiceDetailE and a list of DataDicE entries. The close,
 * backdrop and edit handlers all go through dismissPopupWindow, which plays the slide-out and
 * dismisses only after it ends. The edit button closes the sheet and then notifies the registered
 * OnActionListener.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.List;

public class ServiceDetailPopWindow extends PopupWindow{
	
	private View conentView;
	
	/**
	 * Length in milliseconds of both slide animations; dismissPopupWindow waits this plus 50 ms
	 * before dismissing, so changing it keeps the two in step.
	 */
	private int animDuration = 200;
	/**
	 * Created on the constructing thread, so the delayed dismiss runs on that thread's looper,
	 * normally the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Display size captured at construction; only height is used, as the slide distance for both
	 * animations.
	 */
	private int width, height;
	
	private LinearLayout lnlWindow;
	private LinearLayout lnlDetail;
    
    private OnActionListener listener;
    private Activity context;
    private TranslateAnimation tblIn, tblOut;
	
	private TextView txvTypeName;
	private TextView txvSources;
	private TextView txvSite;
	private TextView txvServiceKind;
	private TextView txvIsChargePay;
	private TextView txvAppointDate;
	private TextView txvExpectedDate;
	private TextView txvReceptionUserName;
	private TextView txvServicesID;
	private TextView txvEdit;
	private TextView txvClose;
	
	private LinearLayout llServiceType;
	private LinearLayout llRepairArea;
	
	/**
	 * Labels indexed directly by ServiceDetailE.ServiceKind, so that value must lie in 0 to 4.
	 */
	private String[] serviceKind;
	
	public ServiceDetailPopWindow(Activity context) {
		
		serviceKind = new String[] {"客户报事", "内部报事", "", "工程巡检", "工程维保"};
        
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.basic_pop_window_service_detail, null);
		this.context = context;

		Display display = context.getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		
		// 设置PopupWindow的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 允许弹出窗体超出屏幕范围
		this.setClippingEnabled(false);
		// 软键盘弹出时调整窗体大小
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// Focusable plus outside-touchable with a non-null background lets the back key or an
		// outside touch dismiss the window directly, skipping the slide-out animation.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		//使用背景使外部能点击
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.anim_pop_window);
		
		// initView must run after context is assigned above because it passes context to
		// isYangGuangCheng, and initAnimation must run after height has been read.
		initView();
		initAnimation();
	}
	
	private void initView() {
		llServiceType = (LinearLayout) conentView.findViewById(R.id.ll_service_type);
		llRepairArea = (LinearLayout) conentView.findViewById(R.id.ll_repair_area);
		
		// When isYangGuangCheng is true the service-type and repair-area rows stay hidden for the
		// lifetime of this window.
		if(GlobalApplication.getInstance().isYangGuangCheng(context)) {
			llServiceType.setVisibility(View.GONE);
			llRepairArea.setVisibility(View.GONE);
		}
		
		txvClose = (TextView) conentView.findViewById(R.id.txvClose);
		txvEdit = (TextView) conentView.findViewById(R.id.txvEdit);
		lnlWindow = (LinearLayout) conentView.findViewById(R.id.lnlWindow);
		lnlDetail = (LinearLayout) conentView.findViewById(R.id.lnlDetail);
		
		txvTypeName = (TextView) conentView.findViewById(R.id.txvTypeName);
		txvSources = (TextView) conentView.findViewById(R.id.txvSources);
		txvSite = (TextView) conentView.findViewById(R.id.txvSite);
		txvServiceKind = (TextView) conentView.findViewById(R.id.txvServiceKind);
		txvIsChargePay = (TextView) conentView.findViewById(R.id.txvIsChargePay);
		txvAppointDate = (TextView) conentView.findViewById(R.id.txvAppointDate);
		txvExpectedDate = (TextView) conentView.findViewById(R.id.txvExpectedDate);
		txvReceptionUserName = (TextView) conentView.findViewById(R.id.txvReceptionUserName);
		txvServicesID = (TextView) conentView.findViewById(R.id.txvServicesID);
		
		txvClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				dismissPopupWindow();
			}
		});
		
		// Closes the sheet first, then calls OnEdit; with no listener set the button only closes.
		txvEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindow();
				if(listener != null)
					listener.OnEdit();
			}
		});
		
		lnlWindow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});
	}
	
	/**
	 * Returns early on a null detail, leaving whatever an earlier show wrote in the fields. The
	 * edit button is shown according to isEdit, then forced hidden when isYangGuangCheng is true.
	 */
	private void initData(ServiceDetailE detailE, List<DataDicE> listDataDicE, boolean isEdit) {
		if(detailE == null) return;
		
		txvTypeName.setText(detailE.ServiceTypeName);
		
		if(listDataDicE != null) {
			// Only entries with ParamTypeID "3015" are matched against Sources; if several match,
			// the last one wins, and with no match txvSources keeps its previous text.
			for(DataDicE d : listDataDicE) {
				if(d.ParamTypeID.equals("3015")) {
					if(d.ParamValue.equals(detailE.Sources)) {
						txvSources.setText(d.ParamValueName);
					}
				}
			}
		}
		
		// Site 1 gets the first label of either pair and every other value the second; which pair
		// is used depends on whether the stored company ID is "197".
		if("197".equals(LocalStoreSingleton.getInstance().getCompanyID())){
			txvSite.setText(detailE.Site == 1 ? "公区" : "室内");
		}else{
			txvSite.setText(detailE.Site == 1 ? "公共" : "业主");
		}
		
		txvServiceKind.setText(serviceKind[detailE.ServiceKind]);
		// Only 0 reads as unpaid; any other value, including negatives, reads as paid.
		txvIsChargePay.setText(detailE.IsChargePay == 0 ? "无偿" : "有偿");
		
		// A date whose parsed year equals 8099 is shown as empty, any other is formatted with
		// getDateTimeFormatNormal; ExpectedDate below follows the same rule.
		String AppointDate = DataUtils.getDate(detailE.AppointDate).getYear() != 8099 ? DataUtils.getDateTimeFormatNormal(detailE.AppointDate) : "";
		txvAppointDate.setText(AppointDate);
		
		String ExpectedDate = DataUtils.getDate(detailE.ExpectedDate).getYear() != 8099 ? DataUtils.getDateTimeFormatNormal(detailE.ExpectedDate) : "";
		txvExpectedDate.setText(ExpectedDate);
		
		txvReceptionUserName.setText(detailE.ReceptionUserName);
		
		txvServicesID.setText(detailE.ServicesID);
		
		txvEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		
		if(GlobalApplication.getInstance().isYangGuangCheng(context)) {
			txvEdit.setVisibility(View.GONE);
		}
	}
	
	private void initAnimation() {
		// Slides from height pixels below into its laid-out position; fillAfter keeps the panel at
		// the end offset, which for tblOut means off-screen until the window is dismissed.
		tblIn = new TranslateAnimation(0, 0, height, 0);
		tblIn.setDuration(animDuration);
		tblIn.setFillAfter(true);
		
		tblOut = new TranslateAnimation(0, 0, 0, height);
		tblOut.setDuration(animDuration);
		tblOut.setFillAfter(true);
	}
	
	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Acts as a toggle: if already showing, it dismisses at once without the slide-out. On devices
	 * with a navigation bar the window is raised by the bar's height so the bottom of the sheet
	 * stays uncovered.
	 */
	public void showPopupWindow(View parent, ServiceDetailE detailE, List<DataDicE> listDataDicE, boolean isEdit) {
		if(!this.isShowing()) {
			if(Utils.checkDeviceHasNavigationBar(context))
				showAtLocation(parent, Gravity.BOTTOM, 0, Utils.getNavigationBarHeight(context)); 
			else
				showAtLocation(parent, Gravity.BOTTOM, 0, 0); 
			
			lnlDetail.startAnimation(tblIn);
			initData(detailE, listDataDicE, isEdit);
		} else {
			this.dismiss();
		}
	}
	
	/**
	 * Does nothing when not showing; otherwise starts the slide-out and posts dismiss for 250 ms
	 * later (200 + 50), giving the animation time to finish.
	 */
	public void dismissPopupWindow() {
		if(this.isShowing()){
			lnlDetail.startAnimation(tblOut);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			}, animDuration + 50);
		}
	}
	
	/**
	 * Callback for the edit button; OnEdit fires after the sheet has started closing.
	 */
	public interface OnActionListener {
		public void OnEdit();
	}
}
