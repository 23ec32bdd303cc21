/*
 * Provides a filter button for the charge detail query: a compound view with an icon, the title
 * "筛选" and an orange dot that shows when a filter is active. Tapping it opens a bottom dialog for
 * choosing charge items, a calculation date range and houses. setDataInit/setData build two
 * ChargeQueryDetailFilterE objects: condition, holding every option found in the unpaid history,
 * and result, holding the confirmed choices. The dialog edits working copies of result and writes
 * them back only on confirm, then calls the OnActionListener. House options are fetched over
 * HttpTask on first use and cached in condition.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeTempChargeIDAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.Utils;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChargeQueryDetailFilterDialog extends LinearLayout {

	/**
	 * Owner of the dialogs and context for requests and toasts; it is cast to FragmentActivity for
	 * the date picker, so it must be one.
	 */
	private Activity activity;
	//筛选条件
	public static class ChargeQueryDetailFilterE{
		/**
		 * 费项ID(多选)
		 */
		public LinkedHashMap<Long, ChargeTempPayChargeIDE> MapChargeItem;
		/**
		 * 费用关联开始日期 格式：yyyy-MM-dd
		 */
		public String CalcStartDate;
		/**
		 * 费用关联结束日期 格式：yyyy-MM-dd
		 */
		public String CalcEndDate;
		/**
		 * 房屋列表
		 */
		public List<ChargeQueryE> LstHouse;


		public long CustomerID;


		/**
		 * Expects two eight-digit halves joined by "-", so "12345678-87654321" becomes
		 * "1234-56-78" and "8765-43-21". If the split or a substring fails, the exception is
		 * caught and any slot not yet filled stays "".
		 */
		private String[] getCalcDate(String dstrBillDate)
		{
			String[] arrDates = new String[]{"",""};
			try {
				String[] arrTemp = dstrBillDate.split("-");
				arrDates[0] = arrTemp[0].substring(0,4) + "-" + arrTemp[0].substring(4,6) + "-" + arrTemp[0].substring(6,8);
				arrDates[1] = arrTemp[1].substring(0,4) + "-" + arrTemp[1].substring(4,6) + "-" + arrTemp[1].substring(6,8);
			}catch (Exception ex){
				ex.printStackTrace();
			}
			return arrDates;
		}


		/**
		 * An empty filter with no items, dates or houses; result starts and is reset as one of
		 * these.
		 */
		public ChargeQueryDetailFilterE(){
			this(null);
		}
		/**
		 * Builds the option space from history. Charge items are de-duplicated by ChargeItemID,
		 * keeping the first name seen, and the LinkedHashMap keeps first-seen order for the grid.
		 * The date range widens to the earliest start and the latest end.
		 */
		public ChargeQueryDetailFilterE(List<ChargeQueryUnpayE> lstHistory){
			MapChargeItem = new LinkedHashMap<Long, ChargeTempPayChargeIDE>();
			CalcStartDate = "";
			CalcEndDate = "";
			LstHouse = new ArrayList<ChargeQueryE>();

			if(lstHistory != null && !lstHistory.isEmpty()){
				for(ChargeQueryUnpayE e : lstHistory){
					//初始化所有费项id信息
					if(!MapChargeItem.containsKey(e.ChargeItemID)){
						ChargeTempPayChargeIDE ideTemp = new ChargeTempPayChargeIDE();
						ideTemp.ChargeItemID = e.ChargeItemID;
						ideTemp.ChargeItemName = e.ChargeItemName;
						MapChargeItem.put(e.ChargeItemID,ideTemp);
					}

					String[]strArrDate = getCalcDate(e.BillDate);
					//初始化费用关联开始时间
					if(TextUtils.isEmpty(CalcStartDate) || CalcStartDate.compareTo(strArrDate[0])>0){
						CalcStartDate = strArrDate[0];
					}
					//初始化费用关联结束时间
					if(TextUtils.isEmpty(CalcEndDate) || CalcEndDate.compareTo(strArrDate[1])<0){
						CalcEndDate = strArrDate[1];
					}
				}
				//设置客户id
				CustomerID = lstHistory.get(0).CustomerID;
			}
		}
	}


	/**
	 * Largest history size used so far. condition is rebuilt only from a list at least this long,
	 * so a shorter reload keeps the wider option set.
	 */
	private int ChargeItemNameSize = 0;
	private ChargeQueryDetailFilterE condition;
	private ChargeQueryDetailFilterE result;
	/**
	 * Gates rebuilding condition in setData. It starts false, so a first call through setData
	 * alone leaves condition null; setDataInit sets it first.
	 */
	private boolean isNeedRefreshCondition;
	/**
	 * Forces the refresh flag so setData can rebuild condition from this history.
	 */
	public void setDataInit(Activity activity,List<ChargeQueryUnpayE> lstHistory){
		isNeedRefreshCondition = true;
		setData(activity, lstHistory);
		isNeedRefreshCondition = true;
	}
	/**
	 * lstHistory must not be null, since its size is read. For example, after a list of 10, a list
	 * of 8 leaves condition as it was. result is created only once and survives later calls. A
	 * fresh dialog and house selection list are made on every call, so this must run before the
	 * view is tapped.
	 */
	public void setData(Activity activity,List<ChargeQueryUnpayE> lstHistory){
		this.activity = activity;
		if(isNeedRefreshCondition && ChargeItemNameSize <= lstHistory.size()){
			ChargeItemNameSize = lstHistory.size();
			condition = new ChargeQueryDetailFilterE(lstHistory);
		}
		if(result == null){
			result = new ChargeQueryDetailFilterE();
		}

		filterAlertDialog = new FilterAlertDialog(this.activity);
		lstHouseSelected = new ArrayList<ChargeQueryE>();
	}

	private List<ChargeQueryE> lstHouseSelected;
	private OnActionListener listener;
	/**
	 * Callbacks from the dialog's cancel and confirm buttons.
	 */
	public static interface OnActionListener{
		/**
		 * 点击取消
		 */
		void onCancel();
		/**
		 * 点击确定
		 */
		void onConfirm(ChargeQueryDetailFilterE filterE);
	}
	public void setOnActionListener(OnActionListener listener){
		this.listener = listener;
	}
	/**
	 * Returns the live result object; confirm refills it in place, so a caller holding it sees
	 * later changes.
	 */
	public ChargeQueryDetailFilterE getFilter(){
		return result;
	}
	/**
	 * Swaps in an empty result and hides the dot. The next dialog show loads from the new result,
	 * and the next setData may rebuild condition.
	 */
	public void clearFilter(){
		isNeedRefreshCondition = true;
		result = new ChargeQueryDetailFilterE();
		updateFilterFlag();
	}
	private ImageView imvIcon;
	private TextView txvTitle;
	private ImageView imvFlag;
	public ChargeQueryDetailFilterDialog(Context context) {
		super(context);
		init(context);
	}

	public ChargeQueryDetailFilterDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChargeQueryDetailFilterDialog(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private FilterAlertDialog filterAlertDialog;
	
	/**
	 * Lays out icon, title and flag in a row; all three constructors share this.
	 */
	private void init(Context context){
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.all_click_selector);

		int leftPadding = Utils.dp2px(context,12);
		int flagMargin = Utils.dp2px(context,4);
		setPadding(leftPadding, 0, flagMargin, 0);
		
		imvIcon = new ImageView(context);
		imvIcon.setImageResource(R.drawable.charge_query_filter);
		imvIcon.setScaleType(ImageView.ScaleType.FIT_START);
		

		txvTitle = new TextView(context);
		txvTitle.setText("筛选");
		txvTitle.setTextSize(14f);
		txvTitle.setTextColor(Color.parseColor("#333333"));
		txvTitle.setGravity(Gravity.CENTER);
		
		imvFlag = new ImageView(context);
		imvFlag.setImageResource(R.drawable.basic_oval_orange);
		imvFlag.setScaleType(ImageView.ScaleType.FIT_START);
		imvFlag.setPadding(0, Utils.dp2px(context,10), 0, 0);
		// INVISIBLE rather than GONE keeps the flag's 7dp slot, so the title does not shift when
		// the dot appears.
		imvFlag.setVisibility(View.INVISIBLE);
		
		addView(imvIcon, Utils.dp2px(context,20), Utils.dp2px(context,15));
		addView(txvTitle,LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addView(imvFlag, Utils.dp2px(context,7), LayoutParams.MATCH_PARENT);
		
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// filterAlertDialog exists only after setData has run.
				filterAlertDialog.show();
			}
		});
	}

	/**
	 * 设置过滤条件标志
	 */
	private void updateFilterFlag() {
		// The dot shows when any part of result is non-empty: items, either date or houses.
		if(result != null && (!result.MapChargeItem.isEmpty()
				|| !TextUtils.isEmpty(result.CalcStartDate)
				|| !TextUtils.isEmpty(result.CalcEndDate)
				|| !result.LstHouse.isEmpty())){
			imvFlag.setVisibility(View.VISIBLE);
		}else{
			imvFlag.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Bottom-sheet editor. Chosen items live in the adapter's own map, dates in the two text views
	 * and houses in lstHouseSelected; none reach result until confirm.
	 */
	public class FilterAlertDialog extends AlertDialog {

		private LayoutInflater inflater;

		private View viewBackground;
		private ImageView imvClose;
		private TextView txvAllChargeItemID;
		private RecyclerView gvChargeItemID;
		private ChargeItemAdapter adpChargeItem;
		private TextView txvCalcStartDate;
		private TextView txvCalcEndDate;
		private ImageView imvResetDate;
		private LinearLayout lnlHouseName;
		private TextView txvHouseName;
		private Button btnCancel;
		private Button btnConfirm;

		public FilterAlertDialog(Activity context) {
			super(context, THEME_TRADITIONAL);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void show() {
			// Window attributes and content are applied after super.show(), once AlertDialog has
			// built its window; setting the view afterwards replaces AlertDialog's own layout.
			super.show();
			Window window = getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
			WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值

			// Stretches the dialog to the full display width.
			p.width = d.getWidth();

			window.setAttributes(p);
			
			// The layout is inflated again on every show, so unconfirmed edits from an earlier
			// opening are dropped and the state reloads from result.
			View mView = inflater.inflate(R.layout.basic_dialog_charge_query_detail_filter, null);
			this.setContentView(mView);
			initView(mView);
			initData();
			initListener();
		}

		private void initView(View mView) {
			viewBackground = mView.findViewById(R.id.viewBackground);
			imvClose = (ImageView) mView.findViewById(R.id.imvClose);
			txvAllChargeItemID = (TextView) mView.findViewById(R.id.txvAllChargeItemID);
			gvChargeItemID = (RecyclerView) mView.findViewById(R.id.gvChargeItemID);
			// Charge items are shown in a three-column grid.
			GridLayoutManager mRecyclerLayoutManager = new GridLayoutManager(activity,3);
			gvChargeItemID.setLayoutManager(mRecyclerLayoutManager);
			gvChargeItemID.addItemDecoration(new ChargeTempChargeIDAdapter.SpaceItemDecoration(Utils.dp2px(activity,2.5f),Utils.dp2px(activity,5)));
			txvCalcStartDate = (TextView) mView.findViewById(R.id.txvCalcStartDate);
			txvCalcEndDate = (TextView) mView.findViewById(R.id.txvCalcEndDate);
			imvResetDate = (ImageView) mView.findViewById(R.id.imvResetDate);
			lnlHouseName = (LinearLayout) mView.findViewById(R.id.lnlHouseName);
			txvHouseName = (TextView) mView.findViewById(R.id.txvHouseName);
			btnCancel = (Button) mView.findViewById(R.id.btnCancel);
			btnConfirm = (Button) mView.findViewById(R.id.btnConfirm);
		}

		/**
		 * The grid shows every item from condition, with those in result marked; the adapter
		 * copies the selection so toggles stay local.
		 */
		private void initData() {
			//设置费项列表
			adpChargeItem = new ChargeItemAdapter(activity,condition.MapChargeItem,
					result.MapChargeItem);
			gvChargeItemID.setAdapter(adpChargeItem);
			//设置费用关联时间
			txvCalcStartDate.setText(result.CalcStartDate);
			txvCalcEndDate.setText(result.CalcEndDate);
			//设置房屋信息
			setHouse(result.LstHouse);
		}

		private void initListener() {

			//背景
			viewBackground.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			//关闭按钮
			imvClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			//点击全部
			txvAllChargeItemID.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					adpChargeItem.onClickAll();
				}
			});

			//开始时间
			txvCalcStartDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectDate(true);
				}
			});
			//结束时间
			txvCalcEndDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectDate(false);
				}
			});
			//重置时间按钮
			imvResetDate.setOnClickListener(new View.OnClickListener() {
				// Clears both date fields; result is unchanged until confirm.
				@Override
				public void onClick(View v) {
					setCalcDate(null, true);
					setCalcDate(null,false);
				}
			});
			//房屋按钮
			lnlHouseName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Houses are requested once; later taps reuse the list held in condition. An
					// empty reply leaves it empty, so the next tap requests again.
					if (condition.LstHouse.isEmpty()) {
						getHouseList();
					} else {
						selectHouse();
					}
				}
			});

			//取消按钮
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancel clears the working selections and notifies the listener, but does not
					// dismiss the dialog or touch result.
					adpChargeItem.clearSelected();
					setCalcDate(null, true);
					setCalcDate(null, false);
					setHouse(new ArrayList<ChargeQueryE>());

					if (listener != null) {
						listener.onCancel();
					}
				}
			});
			//确认按钮
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The maps and lists in result are cleared and refilled rather than replaced,
					// so the object returned by getFilter stays the same instance.
					result.MapChargeItem.clear();
					result.MapChargeItem.putAll(adpChargeItem.getSelectedList());
					
					// An empty date text is stored as "", which means no bound on that side.
					result.CalcStartDate = txvCalcStartDate.getText().toString().trim();
					result.CalcEndDate = txvCalcEndDate.getText().toString().trim();
					
					result.LstHouse.clear();
					result.LstHouse.addAll(lstHouseSelected);
					
					if (listener != null) {
						listener.onConfirm(result);
					}
					// The dot is updated after the listener runs, from the values just written.
					updateFilterFlag();
					dismiss();
				}
			});

		}
		/**
		 * 选择时间
		 */
		private void selectDate(final boolean isForStart) {
			// An empty condition date gives 0, the epoch, as the bound.
			long defaultDate = getTimeValue(condition.CalcStartDate,0);//最小时间
			long maxDate = getTimeValue(condition.CalcEndDate,0);//最大时间

			long selectDate = isForStart ? getTimeValue(txvCalcStartDate.getText().toString().trim(),defaultDate)
					: getTimeValue(txvCalcEndDate.getText().toString().trim(),maxDate);

			DateTimerWheelPicker.showDatePicker((FragmentActivity) activity,
					isForStart ? "开始时间" : "结束时间", selectDate, defaultDate, maxDate,
					new OnDateSetListener() {
						@Override
						public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
							if(isForStart){
								setCalcDate(new Date(millSeconds), true);
								// Picking a start date opens the end picker straight away, so a
								// range is chosen in one pass.
								selectDate(false);
							}else{
								setCalcDate(new Date(millSeconds), false);
							}
						}
					});
		}

		/**
		 * Empty text returns defaultValue; anything else is parsed as yyyy-MM-dd into epoch
		 * milliseconds.
		 */
		private long getTimeValue(String dstrDate,long defaultValue){
			if(TextUtils.isEmpty(dstrDate)){
				return defaultValue;
			}else{
				return DataUtils.getDate(dstrDate,"yyyy-MM-dd").getTime();
			}
		}

		private void setCalcDate(Date date,boolean isForStart){
			// A null date clears the field; otherwise it is shown as yyyy-MM-dd.
			String dstrResult = date == null ? "" : DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
			if(isForStart){
				txvCalcStartDate.setText(dstrResult);
			}else{
				txvCalcEndDate.setText(dstrResult);
			}
		}

		/**
		 * 获取房屋信息
		 */
		private void getHouseList(){
			if(condition.CustomerID<=0){
				Toast.makeText(activity, "无客户信息",Toast.LENGTH_SHORT).show();
				return;
			}

			HttpTask httpTask = new HttpTask(activity, new HttpTask.HttpTaskImplements() {
				@Override
				public void onHttpFinish() {
					SimpleHUD.dismiss();
				}

				@Override
				public void onHttpSuccess(BaseResponseData baseResponseData, String requestCode) {
					// Only the reply to request "5154" is handled; others are ignored.
					if (requestCode.equals("5154")) {
						List<?> resultList = baseResponseData.Record;
						condition.LstHouse.clear();
						if(resultList != null && !resultList.isEmpty()){
							// The record list's string form is parsed as a JSON array of
							// ChargeQueryE, replacing any cached houses.
							condition.LstHouse.addAll(JSON.parseArray(resultList.toString(), ChargeQueryE.class));
						}
						selectHouse();
					}
				}

				@Override
				public void onHttpFailure(BaseResponseData baseResponseData, String requestCode) {
					// A failure with no response body shows no message.
					if (baseResponseData != null) {
						Toast.makeText(activity, baseResponseData.NWErrMsg,Toast.LENGTH_SHORT).show();
					}					
				}
			});

			SimpleHUD.showLoadingMessage(activity, "请求中,请稍候...", false, true);
			BaseRequestBean baseRequestBean = new BaseRequestBean<>();
			B_Charge bCharge = new B_Charge();
			baseRequestBean.t = bCharge;
			baseRequestBean.Data = bCharge.getHouseByCustomer(condition.CustomerID);
			httpTask.doRequest(baseRequestBean);
		}

		/**
		 * 弹出可选房屋列表
		 */
		private void selectHouse(){
			final List<ChargeQueryE> lstResult = condition.LstHouse;
			AlertDialog.Builder multiChoiceDialog =
					new AlertDialog.Builder(activity);
			multiChoiceDialog.setTitle("请选择");
			multiChoiceDialog.setNegativeButton("取消", null);
			int itemSize = lstResult.size();
			final String[] itemsStr = new String[itemSize];
			final boolean[] initSelectedItems = new boolean[itemSize];
			for(int i = 0; i < itemSize; i++)
			{
				itemsStr[i] = ChargeBaseActivity.getHouseNameFormatStr(lstResult.get(i).HouseName);
				for(ChargeQueryE houseE : lstHouseSelected){
					if(houseE.HouseID == lstResult.get(i).HouseID){
						initSelectedItems[i] = true;
						break;
					}
				}
			}
			multiChoiceDialog.setMultiChoiceItems(itemsStr, initSelectedItems, new DialogInterface.OnMultiChoiceClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					// Toggles only update this local array; closing with "取消" drops them.
					initSelectedItems[which] = isChecked;
				}
			});
			multiChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Rebuilds the selection in condition's order from the checked flags.
					List<ChargeQueryE> lstSelected = new ArrayList<ChargeQueryE>();
					for(int i = 0; i < initSelectedItems.length; i++){
						if(initSelectedItems[i]){
							lstSelected.add(lstResult.get(i));
						}
					}
					
					setHouse(lstSelected);
				}
			});
			multiChoiceDialog.show();
		}

		/**
		 * Label rule: nothing selected gives empty text, one house gives its formatted name, and
		 * three houses give the first name followed by "等3项".
		 */
		private void setHouse(List<ChargeQueryE> lstHouse){
			lstHouseSelected.clear();
			lstHouseSelected.addAll(lstHouse);
			if(lstHouseSelected == null || lstHouseSelected.isEmpty()){
				txvHouseName.setText("");
			}else{
				if(lstHouseSelected.size() == 1){
					txvHouseName.setText(ChargeBaseActivity.getHouseNameFormatStr(lstHouseSelected.get(0).HouseName));
				}else{
					txvHouseName.setText(ChargeBaseActivity.getHouseNameFormatStr(lstHouseSelected.get(0).HouseName) + "等" + lstHouseSelected.size() + "项");
				}
			}
		}
	}

	/**
	 * Grid adapter for charge items. list keeps condition's order, and lstSelected is keyed by
	 * ChargeItemID; taps add or remove keys.
	 */
	public class ChargeItemAdapter extends RecyclerView.Adapter{



		private LayoutInflater inflater;
		private List<ChargeTempPayChargeIDE> list;
		private LinkedHashMap<Long, ChargeTempPayChargeIDE> lstSelected;
		private Context context;

		public ChargeItemAdapter(Context context,LinkedHashMap<Long, ChargeTempPayChargeIDE>lstAll,LinkedHashMap<Long, ChargeTempPayChargeIDE>lstSelected){
			inflater = LayoutInflater.from(context);
			this.context = context;
			list = new ArrayList<ChargeTempPayChargeIDE>();
			for(Map.Entry<Long, ChargeTempPayChargeIDE> entry : lstAll.entrySet()){
				list.add(entry.getValue());
			}

			// A copy, so toggling does not change result before confirm; confirm reads it back
			// through getSelectedList.
			this.lstSelected = new LinkedHashMap<Long, ChargeTempPayChargeIDE>();
			this.lstSelected.putAll(lstSelected);
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View mView = inflater.inflate(R.layout.basic_grid_item_charge_temp_charge_id, viewGroup, false);
			RecyclerView.ViewHolder viewHolder = new ViewHolder(mView);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
			ViewHolder holder = (ViewHolder) viewHolder;
			final ChargeTempPayChargeIDE ide = list.get(position);
			if(getIsSelected(ide)){
				showSelectedView(holder, ide.ChargeItemName);
			}else{
				showUnSelectedView(holder, ide.ChargeItemName);
			}
			// The captured position is refreshed when notifyItemChanged rebinds the row.
			holder.cdvBackground.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClick(position);
				}
			});
		}

		private void showUnSelectedView(ViewHolder holder, String itemName) {
			holder.cdvBackground.setBackgroundResource(R.drawable.basic_text_corner_boder_666);
			holder.txvName.setTextColor(Color.parseColor("#333333"));
			holder.txvName.setText(itemName);
		}

		private void showSelectedView(ViewHolder holder, String itemName) {
			holder.cdvBackground.setBackgroundResource(R.drawable.tab_bg_with_main_color);
			holder.txvName.setTextColor(context.getResources().getColor(R.color.MainColor));
			holder.txvName.setText(itemName);
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		private boolean getIsSelected(ChargeTempPayChargeIDE ide){
			return lstSelected.containsKey(ide.ChargeItemID);
		}

		public LinkedHashMap<Long, ChargeTempPayChargeIDE> getSelectedList(){
			return lstSelected;
		}

		public void clearSelected(){
			lstSelected.clear();
			notifyDataSetChanged();
		}

		/**
		 * Toggles one item: selected items are removed, others added, and only that row is
		 * redrawn.
		 */
		public void onItemClick(int position){
			ChargeTempPayChargeIDE ide = list.get(position);
			if(getIsSelected(ide)){
				lstSelected.remove(ide.ChargeItemID);
			}else{
				lstSelected.put(ide.ChargeItemID, ide);
			}
			notifyItemChanged(position);
		}

		private class ViewHolder extends RecyclerView.ViewHolder {

			public CardView cdvBackground;
			public TextView txvName;

			public ViewHolder(View view) {
				super(view);
				cdvBackground = (CardView) view.findViewById(R.id.cdvBackground);
				txvName = (TextView) view.findViewById(R.id.txvName);

			}
		}

		/**
		 * Select-all toggle. With 5 items and 2 selected, all 5 become selected; with all 5
		 * selected, every selection is cleared.
		 */
		public void onClickAll(){
			if(lstSelected.size() < list.size()){
				for(ChargeTempPayChargeIDE ide : list){
					if(!lstSelected.containsKey(ide.ChargeItemID)){
						lstSelected.put(ide.ChargeItemID, ide);
					}
				}
			}else{
				lstSelected.clear();
			}
			notifyDataSetChanged();
		}

	}

}
