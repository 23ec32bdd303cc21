/*
 * Shows a three-level nested list of unpaid charges: houses, each house's charge-type-and-period
 * groups, and each group's single bills, with a checkbox at every level. All three adapters share
 * the outer adapter's lstSelect (the chosen bills) and lstExpand (the groups the user has opened).
 * Checkbox clicks go through selectItem or selectItemList, which check that each bill is enabled
 * and, when the history setting is on, that no older unpaid bill of the same item is left out,
 * then pass the whole selection to the listener. After a change the affected house row is rebound,
 * which rebuilds its nested adapters from the shared lists. Split, discount, delete and selection
 * callbacks reach something only once setOnActionListener has been called.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailNeedKnowDialog;
import com.brirador.wygljava.agent.Factory.IChargeQueryDetailGroupListener;
import com.brirador.wygljava.agent.data.entity.charge.ChargeDiscountSettingE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.DisableScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间收费项目 适配器
 */
public class ChargeQueryDetailAdapter extends RecyclerView.Adapter<ChargeQueryDetailAdapter.ViewHolder>{

	/**
	 * Bills currently chosen for payment, shared by all three levels. The add paths check
	 * getIsSelected or contains first, so each bill appears at most once, and getSelectList hands
	 * out this same list.
	 */
	private List<ChargeQueryUnpayE> lstSelect = new ArrayList<ChargeQueryUnpayE>();
	/**
	 * Groups the user has expanded. They are matched by getIsExpand rather than by object
	 * identity, so the expanded state survives a rebuild of the nested adapters.
	 */
	private List<ChargeQueryDetailHouseChargeTypeAndYearE> lstExpand = new ArrayList<ChargeQueryDetailHouseChargeTypeAndYearE>();
	private LayoutInflater inflater;
	private Context context;
	private List<ChargeQueryDetailHouseE> list;
	/**
	 * May be null; every callback site checks it first.
	 */
	private IChargeQueryDetailGroupListener listener;

	private boolean isMustChargeHistory;//是否必须同时缴清历史欠费

	public ChargeQueryDetailAdapter(Context context, List<ChargeQueryDetailHouseE> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;

		// Read once at construction, so a later change to the setting does not affect an adapter
		// that already exists.
		isMustChargeHistory = LocalStoreSingleton.getInstance().getAppSettingByIndex(24) == 1;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every house row gets its own nested RecyclerView, and the constructor below gives it a
		// non-scrolling layout manager.
		return new ViewHolder(inflater.inflate(R.layout.basic_list_item_charge_query_detail_house, null));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.bindData(position);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

    public class ViewHolder extends RecyclerView.ViewHolder{

        public View viewTop;

		public RelativeLayout rllItem;

        public RelativeLayout rllDetail;

        public CheckBox checkBox;

        public TextView txvName;

		public RecyclerView lsvGroup;

        public ViewHolder(View itemView) {
            super(itemView);

            viewTop = itemView.findViewById(R.id.viewTop);
            rllItem = (RelativeLayout) itemView.findViewById(R.id.rllItem);
            rllDetail = (RelativeLayout) itemView.findViewById(R.id.rllDetail);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            txvName = (TextView) itemView.findViewById(R.id.txvName);
            lsvGroup = (RecyclerView) itemView.findViewById(R.id.lsvGroup);

			DisableScrollLinearLayoutManager layoutManager = new DisableScrollLinearLayoutManager(context);
			lsvGroup.setLayoutManager(layoutManager);
			// Turns animations off so the frequent notifyItemChanged calls redraw the nested rows
			// at once.
			closeDefaultAnimator(lsvGroup);
        }
		public void bindData(int position) {
			final ChargeQueryDetailHouseE house = list.get(position);

			// Hides the top spacer on the first house only.
			viewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

			// 公司197不显示关键需知
			if("197".equals(LocalStoreSingleton.getInstance().getCompanyID())){
				rllDetail.setVisibility(View.GONE);
			}else{
				rllDetail.setVisibility(View.VISIBLE);
			}

			txvName.setText(ChargeBaseActivity.getHouseNameFormatStr(house.HouseName));

			// A new group adapter is built on every bind. It gets this house's position so clicks
			// deeper down can rebind this whole row.
			ChargeQueryDetailTypeAndYearAdapter adapter = new ChargeQueryDetailTypeAndYearAdapter(house.lstChargeTypeAndYear, position);
            lsvGroup.setAdapter(adapter);


			List<ChargeQueryUnpayE> lstUnpay = getUnpayListFromTypeAndYear(house.lstChargeTypeAndYear);
			// The enabled drawable is used if at least one bill in the house is enabled. The box
			// shows checked when every enabled bill is selected; disabled bills are ignored.
			checkBox.setButtonDrawable(getIsEnable(lstUnpay) ? R.drawable.charge_checkbox_onoff : R.drawable.charge_checkbox_unable);
			checkBox.setChecked(getIsSelected(lstUnpay));


			rllItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					List<ChargeQueryUnpayE> lstUnpay = getUnpayListFromTypeAndYear(house.lstChargeTypeAndYear);
					// Selects every enabled bill of the house unless all are already selected, in
					// which case it deselects them all.
					selectItemList(lstUnpay, !checkBox.isChecked());

                    // Rebinding the row recomputes the checkbox and rebuilds the nested lists from
                    // lstSelect.
                    notifyItemChanged(position);
                }
            });


			rllDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChargeQueryDetailNeedKnowDialog dialog = new ChargeQueryDetailNeedKnowDialog((Activity) context, ChargeBaseActivity.getHouseNameFormatStr(house.HouseName), house);
					dialog.setCancelable(true);
					dialog.show();
				}
			});

			// 按费用收入类型限制勾选时，隐藏房间勾选框
			if (ChargeQueryDetailActivity.IS_LIMIT_CHARGE_ITEM_IN_TYPE) {
				// Runs after the click listener above is set, so it both hides the box and removes
				// the listener set earlier in this bind.
				checkBox.getLayoutParams().width = 0;
				rllItem.setOnClickListener(null);
			}
		}
    }

	/**
	 * Middle level: one row per charge-type-and-period group. It expands to show that group's
	 * bills and carries split and discount actions.
	 */
	private class ChargeQueryDetailTypeAndYearAdapter extends RecyclerView.Adapter<ChargeQueryDetailTypeAndYearAdapter.ViewHolder> {

		private int parentPosition;
		private List<ChargeQueryDetailHouseChargeTypeAndYearE> list;

		public ChargeQueryDetailTypeAndYearAdapter(List<ChargeQueryDetailHouseChargeTypeAndYearE> list, int parentPosition) {
			this.list = list;
			this.parentPosition = parentPosition;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.basic_list_item_charge_query_detail_type_and_year, null);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			holder.bindData(position);
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder{

			public View viewTop;

			public TableLayout tableItem;

			public FrameLayout fmlCheckBox;

			public CheckBox checkBox;

			public TextView txvType;

			public TextView txvYear;

			public ImageView imvNew;

			public TextView txvGroupAmount;

			public TextView txvDiscountAmount;

			public ToggleButton tgbIsExpand;

			public LinearLayout lnlAction;

			public TextView txvSplit;

			public View dividerAction;

			public TextView txvDiscount;

			public RecyclerView lsvGroup;

			public ViewHolder(View itemView) {
				super(itemView);

				viewTop = itemView.findViewById(R.id.viewTop);

				tableItem = (TableLayout) itemView.findViewById(R.id.tableItem);
				fmlCheckBox = (FrameLayout) itemView.findViewById(R.id.fmlCheckBox);
				checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
				txvType = (TextView) itemView.findViewById(R.id.txvType);
				txvYear = (TextView) itemView.findViewById(R.id.txvYear);
				imvNew = (ImageView) itemView.findViewById(R.id.imvNew);

				// Tints a shared drawable resource to orange; it is not tied to this holder's
				// views.
				Utils.tintDrawable(context, R.drawable.basic_oval_orange, "#FF6600");

				txvGroupAmount = (TextView) itemView.findViewById(R.id.txvGroupAmount);
				txvDiscountAmount = (TextView) itemView.findViewById(R.id.txvDiscountAmount);
				tgbIsExpand = (ToggleButton) itemView.findViewById(R.id.tgbIsExpand);
				lnlAction = (LinearLayout) itemView.findViewById(R.id.lnlAction);
				txvSplit = (TextView) itemView.findViewById(R.id.txvSplit);
				dividerAction = itemView.findViewById(R.id.dividerAction);
				txvDiscount = (TextView) itemView.findViewById(R.id.txvDiscount);
				lsvGroup = (RecyclerView) itemView.findViewById(R.id.lsvGroup);

				DisableScrollLinearLayoutManager layoutManager = new DisableScrollLinearLayoutManager(context);
				lsvGroup.setLayoutManager(layoutManager);
				closeDefaultAnimator(lsvGroup);
			}

			public void bindData(int position) {
				final ChargeQueryDetailHouseChargeTypeAndYearE t = list.get(position);

				// These two type ids are given fixed labels in place of the date range below and
				// get no action row.
				final boolean isDeposit = t.ChargeItemTypeID == -98;
				final boolean isPrepay = t.ChargeItemTypeID == -99;

				viewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

				txvType.setText(t.ChargeItemName);

				if (isDeposit) {
					txvYear.setText("押金");
				} else {
					if (isPrepay) {
						txvYear.setText("预收款");
					} else {
						txvYear.setText(t.CalcStartDate  + "-" + t.CalcEndDate);
					}
				}

				imvNew.setVisibility(t.IsNew ? View.VISIBLE : View.GONE);

				txvGroupAmount.setText("¥"+ Utils.getRound(t.GroupAmount, 2));

				double discountAmount = 0;
				// Adds up the discount of each bill that has a DiscountSetting; for example,
				// finalAmount 5 and 2.5 give a label of ¥7.5. The label is hidden when the total
				// is zero or below.
				for(ChargeQueryUnpayE chargeUnpayE : t.lstChargeUnpay) {
					if (chargeUnpayE.DiscountSetting != null) {
						discountAmount += chargeUnpayE.DiscountSetting.finalAmount;
					}
				}
				txvDiscountAmount.setText("已减" + "¥" + Utils.getRound(discountAmount, 2));
				txvDiscountAmount.setVisibility(discountAmount > 0 ? View.VISIBLE : View.GONE);

				// The bill adapter gets the house position, not the group position, because a bill
				// click must refresh the house checkbox as well.
				ChargeQueryDetailItemAdapter adapter = new ChargeQueryDetailItemAdapter(t.lstChargeUnpay, parentPosition);
				lsvGroup.setAdapter(adapter);

				final boolean isExpand = getIsExpand(t) != null;
				tgbIsExpand.setChecked(isExpand);



				//设置功能
				lnlAction.setVisibility(isExpand && !isDeposit && !isPrepay ? View.VISIBLE: View.GONE);

				// This only ever sets GONE, so in all other cases the split button keeps the
				// visibility it already had.
				if(LocalStoreSingleton.getInstance().getAppSettingByIndex(50) == 1||
						"197".equals(LocalStoreSingleton.getInstance().getCompanyID())){
					txvSplit.setVisibility(View.GONE);
				}

				txvDiscount.setVisibility(ChargeDiscountSettingE.getDiscountMode() != 0 ? View.VISIBLE : View.GONE);
				// The divider appears only when both the split and the discount buttons are
				// visible.
				dividerAction.setVisibility(txvSplit.getVisibility() == View.VISIBLE && txvDiscount.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);


				lsvGroup.setVisibility(isExpand ? View.VISIBLE : View.GONE);

				checkBox.setButtonDrawable(getIsEnable(t.lstChargeUnpay) ? R.drawable.charge_checkbox_onoff : R.drawable.charge_checkbox_unable);
				checkBox.setChecked(getIsSelected(t.lstChargeUnpay));


				tableItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChargeQueryDetailHouseChargeTypeAndYearE temp = getIsExpand(t);
						if (temp != null) {
							// Removes the stored instance returned by getIsExpand, which may be a
							// different object from t after a data reload.
							lstExpand.remove(temp);
						} else {
							lstExpand.add(t);
						}

						// Refreshes only this group row, on the inner adapter; the house checkbox
						// does not depend on the expanded state.
						notifyItemChanged(position);
					}
				});

				fmlCheckBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Selects all enabled bills of the group, or deselects them when they are
						// all already selected.
						selectItemList(t.lstChargeUnpay, !checkBox.isChecked());
						// Rebinds the whole house so the house checkbox and this group's row both
						// show the new selection.
						ChargeQueryDetailAdapter.this.notifyItemChanged(parentPosition);
					}
				});


				txvSplit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener != null) {
							listener.onSplitClick(t);
						}
					}
				});

				txvDiscount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener != null) {
							listener.onDiscount(t);
						}
					}
				});
			}
		}
	}

	/**
	 * Innermost level: one row per unpaid bill.
	 */
	private class ChargeQueryDetailItemAdapter extends RecyclerView.Adapter<ChargeQueryDetailItemAdapter.ViewHolder> {

		private int parentPosition;
		private List<ChargeQueryUnpayE> list;

		public ChargeQueryDetailItemAdapter(List<ChargeQueryUnpayE> list, int parentPosition) {
			this.list = list;
			this.parentPosition = parentPosition;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.basic_list_item_charge_query_detail_item, null);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			holder.bindData(position);
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder{

			public View viewTop;

			public RelativeLayout rllItem;

			public CheckBox checkBox;

			public TextView txvBillDate;

			public ImageView imvNew;

			public TextView txvBillAmount;

			public ViewHolder(View itemView) {
				super(itemView);

				viewTop = itemView.findViewById(R.id.viewTop);
				rllItem = (RelativeLayout) itemView.findViewById(R.id.rllItem);
				checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
				txvBillDate = (TextView) itemView.findViewById(R.id.txvBillDate);
				imvNew = (ImageView) itemView.findViewById(R.id.imvNew);
				txvBillAmount = (TextView) itemView.findViewById(R.id.txvBillAmount);
			}

			public void bindData(int position) {
				final ChargeQueryUnpayE unpay = list.get(position);

				// Unlike the other two levels, the top spacer is shown only above the first bill.
				viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

				// Fines bills get a suffix after the date so they can be told apart from the
				// normal bill of the same period.
				String billDate = unpay.BillDate + (unpay.IsFines ? " (违)" : "");
				txvBillDate.setText(billDate);

				imvNew.setVisibility(unpay.IsNew ? View.VISIBLE : View.GONE);

				// Shows the amount after a positive discount; for example, BillAmount 100 with
				// finalAmount 15 shows ¥85.
				double amount = unpay.BillAmount;
				if (unpay.DiscountSetting != null && unpay.DiscountSetting.finalAmount > 0) {
					amount = amount - unpay.DiscountSetting.finalAmount;
				}
				txvBillAmount.setText("¥"+ Utils.getRound(amount, 2));

				checkBox.setButtonDrawable(getIsEnable(unpay) ? R.drawable.charge_checkbox_onoff : R.drawable.charge_checkbox_unable);
				checkBox.setChecked(getIsSelected(unpay));

				rllItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the group's bill list so the search for the matching fines or
						// normal bill stays inside this group.
						selectItem(list, unpay);
						ChargeQueryDetailAdapter.this.notifyItemChanged(parentPosition);
					}
				});

				rllItem.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						//长按删除收费项目
						setOnTempChargeItemLongClick(unpay);
						// Returning true consumes the long press, so the click listener does not
						// also toggle the bill.
						return true;
					}
				});
			}
		}
	}


	/**
	 * Requires the view's item animator to be a SimpleItemAnimator; the cast throws otherwise.
	 */
	public static void closeDefaultAnimator(RecyclerView recyclerView) {
		recyclerView.getItemAnimator().setAddDuration(0);
		recyclerView.getItemAnimator().setChangeDuration(0);
		recyclerView.getItemAnimator().setMoveDuration(0);
		recyclerView.getItemAnimator().setRemoveDuration(0);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
	}

    /**
     * Toggles one bill. A disabled bill only triggers onClickNotEnable, and a toggle blocked by
     * the history rule changes nothing. Otherwise lstSelect is updated, any fines partner is
     * linked, and the listener receives the whole selection.
     */
    public void selectItem(List<ChargeQueryUnpayE> lst, ChargeQueryUnpayE unpay) {
		// 判断是否可用
		if (!getIsEnable(unpay)) {
			// 回调添加无效收费项目事件
			if (listener != null) {
				listener.onClickNotEnable(unpay);
			}
			return;
		}

		boolean select = !getIsSelected(unpay);

		if (!getIsCanSelectByCheckHistory(unpay, select)) return;

		if (select) {
			lstSelect.add(unpay);
		} else {
			lstSelect.remove(unpay);
		}


		// 罚息项与正常项联动选择
		if (unpay.BillFines > 0 || unpay.IsFines) {
			// Deselecting a normal bill also deselects its fines partner, and selecting a fines
			// bill also selects its normal partner; the other two cases leave the partner alone.
			selectFines(!select, lst, unpay);
		}

		performChange(lstSelect);
	}

	/**
	 * Finds the first other bill in lst with an equal ChargeDetailIDList and treats it as the
	 * partner of unpay; without a partner nothing happens. The partner is added without an
	 * enablement or history check.
	 */
	private void selectFines(boolean deselect, List<ChargeQueryUnpayE> lst, ChargeQueryUnpayE unpay) {
		//仅仅对同期的收费项目起作用
		ChargeQueryUnpayE finesUnpay = null;//同期的关联项
		for (ChargeQueryUnpayE unpayTemp : lst) {
			if (unpay != unpayTemp && unpay.ChargeDetailIDList.equals(unpayTemp.ChargeDetailIDList)) {
				finesUnpay = unpayTemp;
				break;
			}
		}
		if (finesUnpay == null) return;
		if (deselect) {
			//取消正常项，同时取消罚息项
			if (!unpay.IsFines) {
				//正常项
				if (lstSelect.contains(finesUnpay)) {
					lstSelect.remove(finesUnpay);
				}
			}
		} else {
			//选择罚息项，同时选择正常项
			if (unpay.IsFines) {
				//罚息项
				if (!lstSelect.contains(finesUnpay)) {
					lstSelect.add(finesUnpay);
				}
			}
		}
	}

	// 全选/全不选
	public void selectItemList(List<ChargeQueryUnpayE> lst, boolean select) {
		// The history check covers the whole list at once, so one blocked bill cancels the whole
		// operation.
		if (!getIsCanSelectByCheckHistory(lst, select)) return;

    	if (select) {
    		for (ChargeQueryUnpayE unpay : lst) {
    			// getIsEnable is evaluated again for each bill while bills are being added. With
    			// the in-type limit on, once the first bill with a positive ChargeItemInTypeID is
    			// added, bills of other in-types turn disabled and are skipped.
    			if (getIsEnable(unpay) && !getIsSelected(unpay)) {
    				lstSelect.add(unpay);
				}
			}
		} else {
			for (ChargeQueryUnpayE unpay : lst) {
				if (getIsSelected(unpay)) {
					lstSelect.remove(unpay);
				}
			}
		}

		// No fines linkage happens here; every enabled bill of the list is handled directly.
		performChange(lstSelect);
	}

	// 全选/全不选 所有
    public void selectItemList(boolean select) {
		// Clearing first means a deselect-all ends with an empty selection; the history check then
		// runs against that empty selection.
		lstSelect.clear();
        selectItemList(getUnpayListFromHouse(list), select);
        notifyDataSetChanged();
    }

	/**
	 * 再次刷新之前的选择项
	 */
	public void selectItemRefresh() {
		// After a reload the bill objects are new, so old selections are mapped onto them by
		// ChargeDetailIDList together with IsFines.
		List<ChargeQueryUnpayE> unpayList = getUnpayListFromHouse(list);
		List<ChargeQueryUnpayE> refreshList = new ArrayList<>();
		for (ChargeQueryUnpayE unpayTemp : unpayList) {
			// Enablement is checked here while the old lstSelect is still in place, because it is
			// only cleared afterwards.
			if (getIsEnable(unpayTemp)) {	//可用的选中
				for (ChargeQueryUnpayE selectTemp : lstSelect) {
					if (selectTemp.ChargeDetailIDList.equals(unpayTemp.ChargeDetailIDList) && selectTemp.IsFines == unpayTemp.IsFines) {
						refreshList.add(unpayTemp);
						break;
					}
				}
			}
		}

		lstSelect.clear();
		selectItemList(refreshList, true);
		notifyDataSetChanged();
	}

	// 选择/取消所有可用的罚息项
	public void selectItemFines(boolean selectAll) {
		//获取所有罚息项
		List<ChargeQueryUnpayE> unpayList = getUnpayListFromHouse(list);
		List<ChargeQueryUnpayE> unpayFinesList = new ArrayList<>();
		for (ChargeQueryUnpayE unpayTemp : unpayList) {
			//罚息项
			if (getIsEnable(unpayTemp) && unpayTemp.IsFines) {
				unpayFinesList.add(unpayTemp);
			}
		}
		// The flag is inverted here: true removes the enabled fines bills from the selection, and
		// false adds them.
		selectItemList(unpayFinesList, !selectAll);
		notifyDataSetChanged();
	}

	/**
	 * 检测是否可选，符合条件的可选
	 * @param unpay     收费项目
     * @param select    是否选择
     */
	private boolean getIsCanSelectByCheckHistory(ChargeQueryUnpayE unpay, boolean select) {
		// Wraps the single bill in a list so both overloads share one rule set.
		List<ChargeQueryUnpayE> unpayList = new ArrayList<ChargeQueryUnpayE>();
		unpayList.add(unpay);
		return getIsCanSelectByCheckHistory(unpayList, select);
	}

	/**
	 * 检测是否可选，符合条件的可选
     */
	private boolean getIsCanSelectByCheckHistory(List<ChargeQueryUnpayE> unpayListByType, boolean select) {
		// With the setting off, every toggle is allowed.
		if (!isMustChargeHistory) return true;

		if (select) {
			//全收费项目
			List<ChargeQueryUnpayE> unpayEList = getUnpayListFromHouse(list);
			for (ChargeQueryUnpayE unpay : unpayListByType) {
				//未选择可点击提示不可选
				for (ChargeQueryUnpayE unpayTemp : unpayEList) {
					//本质是控制后台历史欠费计算必须同时缴清
					//"此账期前有欠费未缴清，请同时选中，防止漏缴别扭"

					//1、未选择。可选择的才有可能控制其他
					//2、未选择，上次有欠费项目
					//3、目标项
					if (unpayListByType.contains(unpayTemp) && getIsEnable(unpayTemp) ||
							getIsSelected(unpayTemp) ||
							unpayTemp.HouseID != unpay.HouseID ||
							unpayTemp.CustomerID != unpay.CustomerID ||
							unpayTemp.ChargeItemID != unpay.ChargeItemID ||
							unpayTemp.ShouldChargeDate.compareTo(unpay.ShouldChargeDate) >= 0) {
						continue;
					}

					//排除 预收款
					if(unpay.ChargeItemTypeID == 3 || unpay.ChargeItemTypeID == -99 || unpay.ChargeItemTypeID == -98) continue;

					//罚息项不参与判断
					if (unpayTemp.IsFines) continue;

					toastShow("历史欠费必须同时缴清");
					return false;
				}
			}
		} else {
			// On deselect, scans only the current selection for a later bill that would stay
			// selected.
			for (ChargeQueryUnpayE unpay : unpayListByType) {
				//未选择可点击提示不可选
				for (ChargeQueryUnpayE unpayTemp : lstSelect) {
					//本质是控制后台历史欠费计算必须同时缴清

					//此账期前有欠费未缴清，请同时选中，防止漏缴别扭
					//1、未选择。可选择的才有可能控制其他
					//2、未选择，上次有欠费项目
					//3、目标项
					if (!unpayListByType.contains(unpayTemp) &&
							getIsSelected(unpayTemp) &&
							unpayTemp.HouseID == unpay.HouseID &&
							unpayTemp.CustomerID == unpay.CustomerID &&
							unpayTemp.ChargeItemID == unpay.ChargeItemID &&
							unpayTemp.ShouldChargeDate.compareTo(unpay.ShouldChargeDate) > 0) {
						//排除 预收款
						if(unpayTemp.ChargeItemTypeID == 3 || unpayTemp.ChargeItemTypeID == -99 || unpayTemp.ChargeItemTypeID == -98) continue;

						//罚息项不参与判断
						if (unpay.IsFines) continue;

						toastShow("历史欠费必须同时缴清");
						return false;
					}
				}
			}
		}
		return true;
	}

	public List<ChargeQueryUnpayE> getSelectList() {
    	// Returns the live list itself, so callers see later changes and any edits they make
    	// affect this adapter.
    	return lstSelect;
	}

    public boolean getIsSelected(ChargeQueryUnpayE unpay) {
        return lstSelect.contains(unpay);
    }

    /**
     * True when every enabled bill is selected; an empty list or one with only disabled bills
     * counts as selected.
     */
    private boolean getIsSelected(List<ChargeQueryUnpayE> lst) {
    	for (ChargeQueryUnpayE unpay : lst) {
			if (getIsEnable(unpay) && !getIsSelected(unpay)) {
				return false;
			}
		}
        return true;
    }

    /**
     * Counts enabled bills across all houses, using the same in-type rule that applies to the
     * current selection.
     */
    public int getIsEnableListSize() {
    	int size = 0;
		List<ChargeQueryUnpayE> lst = getUnpayListFromHouse(list);
		for (ChargeQueryUnpayE unpay : lst) {
			if (getIsEnable(unpay)) {
				size++;
			}
		}
		return size;
	}

	/**
	 * A null return means the bill can be selected; any non-null string, including an empty one,
	 * means it cannot.
	 */
	public String getNotEnableReason(ChargeQueryUnpayE unpay) {
		//审批单子没做完不能缴费
		if(unpay.OrderStatus == 0) return "";

		//锁定的收费项目不允许缴费
		if(unpay.ChargeStatus>0){
			return unpay.getLockReason();
		}

		//不同费用收入类型的费用不可同时勾选
		if (ChargeQueryDetailActivity.IS_LIMIT_CHARGE_ITEM_IN_TYPE && !lstSelect.isEmpty()) {
			for (ChargeQueryUnpayE temp : lstSelect) {
				if (temp.ChargeItemInTypeID > 0 && !temp.getIsSameChargeItemInTypeID(unpay)) {
					return "不同费用收入类型的费用不可同时勾选";
				}
			}
		}

		return null;
	}

	public boolean getIsEnable(ChargeQueryUnpayE unpay) {
		return getNotEnableReason(unpay) == null;
	}

    /**
     * True if at least one bill is enabled; an empty list gives false, so an empty group shows the
     * disabled drawable.
     */
    public boolean getIsEnable(List<ChargeQueryUnpayE> lst) {
		for (ChargeQueryUnpayE unpay : lst) {
			if (getIsEnable(unpay)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Always passes the shared lstSelect itself, not a copy.
	 */
	public void performChange(List<ChargeQueryUnpayE> lst) {
		if (listener != null) {
			listener.onClickEnable(lst);
		}
	}

	/**
	 * Builds a new flat list of every bill in house, group and bill order on each call.
	 */
	private List<ChargeQueryUnpayE> getUnpayListFromHouse(List<ChargeQueryDetailHouseE> lstHouse) {
		List<ChargeQueryUnpayE> lstUnpay = new ArrayList<ChargeQueryUnpayE>();
		for (ChargeQueryDetailHouseE house : lstHouse) {
			for (ChargeQueryDetailHouseChargeTypeAndYearE typeAndYear : house.lstChargeTypeAndYear) {
				lstUnpay.addAll(typeAndYear.lstChargeUnpay);
			}
		}
		return lstUnpay;
	}


	private List<ChargeQueryUnpayE> getUnpayListFromTypeAndYear(List<ChargeQueryDetailHouseChargeTypeAndYearE> lstTypeAndYear) {
		List<ChargeQueryUnpayE> lstUnpay = new ArrayList<ChargeQueryUnpayE>();
		for (ChargeQueryDetailHouseChargeTypeAndYearE typeAndYear : lstTypeAndYear) {
			lstUnpay.addAll(typeAndYear.lstChargeUnpay);
		}
		return lstUnpay;
	}

	/**
	 *
	 * @param listener the callback that will run
     */
	public void setOnActionListener(IChargeQueryDetailGroupListener listener) {
		this.listener = listener;
	}


    /**
     * Disabled bills cannot be deleted. For enabled ones the delete callback runs only after the
     * user confirms the dialog.
     */
    private void setOnTempChargeItemLongClick(final ChargeQueryUnpayE unpay) {
		if(!getIsEnable(unpay)) return;

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("提醒");
		dialog.setMessage("确定要删除该缴费项目吗？");
		dialog.setNegativeButton("取消", null);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onLongClick(unpay);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 清空展开的缓存
	 */
	public void clearExpandList() {
		// Callers use this to drop the expanded state, for example before a data set whose groups
		// should all start collapsed.
		lstExpand.clear();
	}
	/**
	 * Two groups match when item id, type id and Year are equal and their first bills share house
	 * and customer. Each group must therefore hold at least one bill, or get(0) throws.
	 */
	private ChargeQueryDetailHouseChargeTypeAndYearE getIsExpand(ChargeQueryDetailHouseChargeTypeAndYearE other) {
		ChargeQueryUnpayE otherUnpay = other.lstChargeUnpay.get(0);
		ChargeQueryUnpayE unpay = null;

		for (ChargeQueryDetailHouseChargeTypeAndYearE temp : lstExpand) {
			unpay = temp.lstChargeUnpay.get(0);
			if (other.ChargeItemID == temp.ChargeItemID &&
					other.ChargeItemTypeID == temp.ChargeItemTypeID &&
					other.Year.equals(temp.Year) &&
					otherUnpay.HouseID == unpay.HouseID && otherUnpay.CustomerID == unpay.CustomerID) {
				return temp;
			}
		}
		return null;
	}

	private Toast toast;
	/**
	 * Reuses one Toast so repeated refused clicks replace the text instead of queueing new
	 * messages.
	 */
	private void toastShow(String str) {
		if (toast == null) {
			toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.show();
	}
}
