/*
 * Shows a bottom-anchored, full-width dialog where the user picks a date inside one unpaid charge
 * period, and previews that period's bill split into two pro-rated parts. show(ty, listener)
 * stores the charge item and listener, shows the window, inflates the layout, then binds views,
 * resets state and attaches listeners in that order. Each picked date reruns testSplit, which
 * rebuilds lstSplitResult and the preview panel. Commit passes the date and the two parts to the
 * listener only when the list holds two entries.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChargeQueryDetailSplitAlertDialog extends AlertDialog {
	private Activity activity;
	private LayoutInflater inflater;

	private ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE ty;
	
	private OnActionListener listener;

	private Toast toast;

    private View viewBackground;
    private TextView txvTitle;
	private ImageView imvClose;
	
	private TextView txvSplitDate;
	private RelativeLayout rllSplitResult;
	private TextView txvSplitResultDate1;
	private TextView txvSplitResultAmount1;
	private TextView txvSplitResultDate2;
	private TextView txvSplitResultAmount2;
	private Button btnCommit;
	
	/**
	 * splitDate stays null until a date is picked. lstSplitResult is either empty or holds exactly
	 * two parts after testSplit.
	 */
	private Date splitDate;
	private List<ChargeQueryUnpayE> lstSplitResult;

	public interface OnActionListener {
		void onSubmit(Dialog dialog, Date splitDate, List<ChargeQueryUnpayE> lstSplitResult);
	}

	public ChargeQueryDetailSplitAlertDialog(Activity activity) {
		super(activity, AlertDialog.THEME_TRADITIONAL);

		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public void show() {
		// The window attributes are changed after super.show(), so the width override applies to
		// the dialog now on screen.
		super.show();

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		Display d = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// Sets the width to the display width so the dialog spans the screen along the bottom
		// edge.
		p.width = d.getWidth();

		window.setAttributes(p);
	}
	
	public void show(final ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE ty, OnActionListener listener) {
		// Returns without showing anything when there is nothing to split. Once the listeners run,
		// ty is therefore non-null and has at least one unpaid entry.
		if(ty == null || ty.lstChargeUnpay == null || ty.lstChargeUnpay.isEmpty())
			return;
		
		this.ty = ty;
		this.listener = listener;

		// The custom layout is set after show() has created the dialog, so it replaces the default
		// AlertDialog content.
		show();

		View view = inflater.inflate(R.layout.basic_dialog_charge_query_detail_split, null);
		setContentView(view);

		// initView must run first, because initData and initListener dereference the view fields
		// it assigns.
		initView(view);
		initData();
		initListener();
	}

	private void initView(View view) {
        viewBackground = view.findViewById(R.id.viewBackground);
		imvClose = (ImageView) view.findViewById(R.id.imvClose);
		txvTitle = (TextView) view.findViewById(R.id.txvTitle);
		
		txvSplitDate = (TextView) view.findViewById(R.id.txvSplitDate);
		rllSplitResult = (RelativeLayout) view.findViewById(R.id.rllSplitResult);
		rllSplitResult.setVisibility(View.GONE);
		
		txvSplitResultDate1 = (TextView) view.findViewById(R.id.txvSplitResultDate1);
		txvSplitResultAmount1 = (TextView) view.findViewById(R.id.txvSplitResultAmount1);
		txvSplitResultDate2 = (TextView) view.findViewById(R.id.txvSplitResultDate2);
		txvSplitResultAmount2 = (TextView) view.findViewById(R.id.txvSplitResultAmount2);
		
		btnCommit = (Button) view.findViewById(R.id.btnCommit);
	}

	private void initData() {
		// Resetting here means a reused dialog starts with no date and an empty list, which commit
		// rejects.
		splitDate = null;
		lstSplitResult = new ArrayList<>();
		
		txvTitle.setText(ty.ChargeItemName + " " + ty.CalcStartDate + "-" + ty.CalcEndDate);
	}

	private void initListener() {
        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

		imvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		txvSplitDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the picker at the previous choice, or at the current time if there is
				// none.
				Calendar calendar = Calendar.getInstance();
				if(splitDate != null)
					calendar.setTime(splitDate);
				
				Date minDate = null;
				Date maxDate = null;

				// The picker range spans all entries, including disabled ones that testSplit later
				// skips. BillDate is two yyyyMMdd dates joined by "-". Entries that don't split
				// into exactly two parts are ignored.
				for(ChargeQueryUnpayE e : ty.lstChargeUnpay){
					String[] dates = e.BillDate.split("-");
					if(dates.length != 2)
						continue;
					
					if(minDate == null || minDate.compareTo(getDate(dates[0])) > 0)
						minDate = getDate(dates[0]);
					if(maxDate == null || maxDate.compareTo(getDate(dates[1])) < 0)
						maxDate = getDate(dates[1]);
				}
				
				// If no entry parses, both bounds fall back to 0.
				long minDateMillis = minDate == null ? 0 : minDate.getTime();
				long maxDateMillis = maxDate == null ? 0 : maxDate.getTime();

	        	DateTimerWheelPicker.showDatePicker((FragmentActivity)activity, "请选择", calendar.getTimeInMillis(), minDateMillis, maxDateMillis, new OnDateSetListener() {
	    			@Override
	    			public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
	    				splitDate = new Date(millseconds);
	    				txvSplitDate.setText(getDateStr(splitDate));
	    				
	    				testSplit();
	    			}
	    		});
			}
		});		
		
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fewer than two parts means no date was chosen or the date fell in no enabled
				// period. The dialog stays open either way, and the listener receives it.
				if(lstSplitResult.size() < 2){
					toastShow("无效的拆分日期");
				}else{
					if(listener != null){
						listener.onSubmit(ChargeQueryDetailSplitAlertDialog.this, splitDate, lstSplitResult);
					}
				}
			}
		});
	}
	
	private void toastShow(String msg) {
		// A single Toast is reused, so a repeated message replaces the visible one instead of
		// queueing.
		if (toast == null) {
			toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
	
	private Date getDate(String dateStr){
		return DataUtils.getDate(dateStr, "yyyyMMdd");
	}
	
	private String getDateStr(Date date){
		return DataUtils.getDateStrFormat(date, "yyyyMMdd");
	}
	
	/**
	 * Counts days inclusively. The division is long integer arithmetic, so partial days are
	 * truncated before the +1. Two midnights 29 days apart give 29 + 1 = 30.
	 */
	private double getDays(Date date1, Date date2){
		long ms = date2.getTime() - date1.getTime();
		return ms / 1000 / 3600/ 24 + 1;
	}
	
	private void testSplit() {
		lstSplitResult.clear();

		ChargeQueryUnpayE chargeUnpayBefore = null;
		Date d1 = null, d2 = null;
		
		// Takes the first enabled period containing splitDate. The start is inclusive and the end
		// exclusive, so picking a period's last day matches nothing and would otherwise leave part
		// two empty.
		for(ChargeQueryUnpayE e : ty.lstChargeUnpay){
			if(!e.getIsEnable())
				continue;
			
			String[] dates = e.BillDate.split("-");
			if(dates.length != 2)
				continue;
			
			d1 = getDate(dates[0]);
			d2 = getDate(dates[1]);
			if(splitDate.compareTo(d1) >= 0 && splitDate.compareTo(d2) < 0){
				chargeUnpayBefore = e;
				break;
			}
		}
		
		if(chargeUnpayBefore == null){
			// The grey button shows visually that no split is possible. Commit still enforces this
			// through the list size.
			rllSplitResult.setVisibility(View.GONE);
			btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
		}else{
			rllSplitResult.setVisibility(View.VISIBLE);
			btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_blue);
			
			ChargeQueryUnpayE chargeUnpayBefore1 = new ChargeQueryUnpayE();
			chargeUnpayBefore1.ChargeDetailIDList = chargeUnpayBefore.ChargeDetailIDList;
			chargeUnpayBefore1.BillDate = getDateStr(d1) + "-" + getDateStr(splitDate);
			// Part one covers d1 through splitDate inclusive and takes its share of the bill by
			// day count. For a 30-day period billed 90 and split on its 10th day: 10 / 30 * 90 =
			// 30.00.
			chargeUnpayBefore1.BillAmount = getDays(d1, splitDate) / getDays(d1, d2) * chargeUnpayBefore.BillAmount;
			// Rounds to two decimals and parses the text back, so the stored amount equals the
			// displayed one.
			chargeUnpayBefore1.BillAmount = Double.valueOf(Utils.getRound(chargeUnpayBefore1.BillAmount, 2));
			lstSplitResult.add(chargeUnpayBefore1);
			txvSplitResultDate1.setText(chargeUnpayBefore1.BillDate);
			txvSplitResultAmount1.setText("¥" + Utils.getRound(chargeUnpayBefore1.BillAmount, 2));

			ChargeQueryUnpayE chargeUnpayBefore2 = new ChargeQueryUnpayE();
			chargeUnpayBefore2.ChargeDetailIDList = chargeUnpayBefore.ChargeDetailIDList;
			// Part two starts the day after the split date, so no day falls in both parts. Both
			// parts keep the original ChargeDetailIDList.
			Date splitDate1 = DataUtils.getDateAfter(splitDate, 1);
			chargeUnpayBefore2.BillDate = getDateStr(splitDate1) + "-" + getDateStr(d2);
			// Part two takes the remainder, so the two parts sum to the original bill (90 - 30 =
			// 60). This amount is rounded only for display.
			chargeUnpayBefore2.BillAmount = chargeUnpayBefore.BillAmount - chargeUnpayBefore1.BillAmount;
			lstSplitResult.add(chargeUnpayBefore2);
			txvSplitResultDate2.setText(chargeUnpayBefore2.BillDate);
			txvSplitResultAmount2.setText("¥" + Utils.getRound(chargeUnpayBefore2.BillAmount, 2));
		}
	}
}
