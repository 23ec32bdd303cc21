/*
 * Renders unpaid charges as nested RecyclerViews, four levels deep: house, year, month and bill.
 * All levels share one selection of bills. The outer adapter binds a house row and builds a fresh
 * year adapter. That adapter builds month adapters, which build bill adapters. Being inner
 * classes, they all read and write the outer lstSelect, lstExpandYear and lstExpandMonth. Every
 * checkbox tap goes through selectItem or selectItemList, which apply the history-order rule,
 * update lstSelect, report it through performChange and then refresh the owning house row, so each
 * level redraws from the shared state.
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailNeedKnowDialog;
import com.brirador.wygljava.agent.Factory.IChargeQueryDetailGroupListener;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeMonthE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.DisableScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ChargeQueryDetailTimeAdapter extends RecyclerView.Adapter<ChargeQueryDetailTimeAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<ChargeQueryDetailHouseE> list;
    /**
     * Selected bills across every house, shared by all nested adapters. Membership is tested with
     * List.contains, so it depends on the entity's equals. getSelectList hands out this same list
     * rather than a copy.
     */
    private List<ChargeQueryUnpayE> lstSelect = new ArrayList<>();
    /**
     * Read once at construction: true when app setting index 24 equals 1. When false,
     * getIsCanSelectByCheckHistory allows every change.
     */
    private boolean isMustChargeHistory;
    /**
     * Reused by toastShow, so repeated refusals replace the text of one toast instead of queueing
     * new ones.
     */
    private Toast toast;
    /**
     * Years and months the user has expanded. getIsExpand matches entries by Year or Month plus
     * the first bill's HouseID and CustomerID, not by identity. Expansion therefore survives
     * rebinds that build new adapters, and reloads that bring equal-valued objects.
     */
    private List<ChargeQueryDetailHouseChargeYearE> lstExpandYear = new ArrayList<>();
    private List<ChargeQueryDetailHouseChargeMonthE> lstExpandMonth = new ArrayList<>();

    /**
     * The list is kept by reference, so a caller that changes it must notify this adapter itself.
     */
    public ChargeQueryDetailTimeAdapter(Context context, List<ChargeQueryDetailHouseE> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        // Fixed for the adapter's lifetime; a later change to the stored setting needs a new
        // adapter.
        isMustChargeHistory = LocalStoreSingleton.getInstance().getAppSettingByIndex(24) == 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.basic_list_item_charge_query_detail_house, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Sets every item animation duration to zero and turns off change animations, so each tap's
     * notifyItemChanged redraws rows in place without a crossfade. It needs a non-null item
     * animator that is a SimpleItemAnimator, as the RecyclerView default is; otherwise the calls
     * or the cast throw.
     */
    public static void closeDefaultAnimator(final RecyclerView rvList) {
        rvList.getItemAnimator().setAddDuration(0);
        rvList.getItemAnimator().setChangeDuration(0);
        rvList.getItemAnimator().setMoveDuration(0);
        rvList.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) rvList.getItemAnimator())
                .setSupportsChangeAnimations(false);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View viewTop;
        public RelativeLayout rllItem;
        public RelativeLayout rllDetail;
        public CheckBox checkBox;
        public TextView txvName;
        public RecyclerView lsvGroup;

        public ViewHolder(View view) {
            super(view);
            this.viewTop = view.findViewById(R.id.viewTop);
            this.rllItem = view.findViewById(R.id.rllItem);
            this.rllDetail = view.findViewById(R.id.rllDetail);
            this.checkBox = view.findViewById(R.id.checkBox);
            this.txvName = view.findViewById(R.id.txvName);
            this.lsvGroup = view.findViewById(R.id.lsvGroup);
            // Each nested list gets a DisableScrollLinearLayoutManager and zero-length animations,
            // because its adapter is replaced on every bind of this row.
            DisableScrollLinearLayoutManager manager = new DisableScrollLinearLayoutManager(context);
            lsvGroup.setLayoutManager(manager);
            closeDefaultAnimator(lsvGroup);
        }

        public void bindData(int position) {
            final ChargeQueryDetailHouseE item = list.get(position);
            // Only the first house row hides its top spacer.
            this.viewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // The detail area is hidden when the stored company ID equals the fixed string "197",
            // and shown otherwise.
            this.rllDetail.setVisibility("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.GONE : View.VISIBLE);
            this.txvName.setText(ChargeBaseActivity.getHouseNameFormatStr(item.HouseName));
            // A new year adapter is created on every bind. It carries this row's position so its
            // taps can refresh the whole house row.
            ChargeQueryDetailYearAdapter adapter = new ChargeQueryDetailYearAdapter(item.lstChargeYear, position);
            lsvGroup.setAdapter(adapter);
            // Flattens every bill under this house. The box shows the unable drawable when none is
            // enabled. It is checked when all enabled bills are selected, which is also true when
            // the house has no enabled bills.
            List<ChargeQueryUnpayE> list = getUnpayListFromYear(item.lstChargeYear);
            this.checkBox.setButtonDrawable(getIsEnable(list) ? R.drawable.charge_checkbox_onoff : R.drawable.charge_checkbox_unable);
            this.checkBox.setChecked(getIsSelected(list));

            this.rllItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets all bills of the house to the opposite of the current box state.
                    // selectItemList skips disabled bills when selecting and may refuse the whole
                    // change; the rebind then shows the unchanged state.
                    selectItemList(getUnpayListFromYear(item.lstChargeYear), !checkBox.isChecked());
                    notifyItemChanged(position);
                }
            });
            this.rllDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity context for the detail dialog to open.
                    ChargeQueryDetailNeedKnowDialog dialog = new ChargeQueryDetailNeedKnowDialog((Activity) context
                            , ChargeBaseActivity.getHouseNameFormatStr(item.HouseName), item);
                    dialog.setCancelable(true);
                    dialog.show();
                }
            });
        }
    }

    private class ChargeQueryDetailYearAdapter extends RecyclerView.Adapter<ChargeQueryDetailYearAdapter.ViewHolder> {
        private List<ChargeQueryDetailHouseChargeYearE> list;
        /**
         * Position of the owning house row in the outer adapter, so inner taps can refresh that
         * row.
         */
        private int parentPosition;

        public ChargeQueryDetailYearAdapter(List<ChargeQueryDetailHouseChargeYearE> list, int parentPosition) {
            this.list = list;
            this.parentPosition = parentPosition;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = inflater.inflate(R.layout.basic_list_item_charge_query_detail_year, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View viewTop;
            public TableLayout tableItem;
            public FrameLayout fmlCheckBox;
            public CheckBox checkBox;
            public TextView txvType;
            public TextView txvYear;
            public ImageView imvNew;
            public TextView txvGroupAmount;
            public ToggleButton tgbIsExpand;
            public TextView txvSplit;
            public RecyclerView lsvGroup;

            public ViewHolder(View view) {
                super(view);
                this.viewTop = view.findViewById(R.id.viewTop);
                this.tableItem = view.findViewById(R.id.tableItem);
                this.fmlCheckBox = view.findViewById(R.id.fmlCheckBox);
                this.checkBox = view.findViewById(R.id.checkBox);
                this.txvType = view.findViewById(R.id.txvType);
                this.txvYear = view.findViewById(R.id.txvYear);
                this.imvNew = view.findViewById(R.id.imvNew);
                Utils.tintDrawable(context, R.drawable.basic_oval_orange, "#FF6600");
                this.txvGroupAmount = view.findViewById(R.id.txvGroupAmount);
                this.tgbIsExpand = view.findViewById(R.id.tgbIsExpand);
                this.txvSplit = view.findViewById(R.id.txvSplit);
                this.lsvGroup = view.findViewById(R.id.lsvGroup);
                DisableScrollLinearLayoutManager manager = new DisableScrollLinearLayoutManager(context);
                lsvGroup.setLayoutManager(manager);
                closeDefaultAnimator(lsvGroup);
            }

            public void bindData(int position) {
                final ChargeQueryDetailHouseChargeYearE item = list.get(position);
                this.viewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                this.txvType.setText(item.Year + "年");
                this.imvNew.setVisibility(item.IsNew ? View.VISIBLE : View.GONE);
                this.txvGroupAmount.setText("¥" + Utils.getRound(item.GroupAmount, 2));
                ChargeQueryDetailMonthAdapter adapter = new ChargeQueryDetailMonthAdapter(item.lstChargeMonth, parentPosition);
                this.lsvGroup.setAdapter(adapter);
                // Expansion is read from lstExpandYear, not kept in this holder, because holder
                // and adapter are recreated whenever the house row rebinds.
                final boolean isExpand = getIsExpand(item) != null;
                this.tgbIsExpand.setChecked(isExpand);
                this.txvSplit.setVisibility(View.GONE);
                this.lsvGroup.setVisibility(isExpand ? View.VISIBLE : View.GONE);
                // The year box covers every bill of every month in the year, with the same enabled
                // and checked rules as the house box.
                this.checkBox.setButtonDrawable(getIsEnable(getUnpayListFromMonth(item.lstChargeMonth)) ? R.drawable.charge_checkbox_onoff : R.drawable.charge_checkbox_unable);
                this.checkBox.setChecked(getIsSelected(getUnpayListFromMonth(item.lstChargeMonth)));

                tableItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the stored matching object rather than item, because the stored
                        // one may be an older instance with equal values.
                        ChargeQueryDetailHouseChargeYearE expandItem = getIsExpand(item);
                        if (expandItem != null) {
                            lstExpandYear.remove(expandItem);
                        } else {
                            lstExpandYear.add(item);
                        }
                        // Refreshes only this year row, so the month list shows or hides without
                        // rebinding the house.
                        notifyItemChanged(position);
                    }
                });
                this.fmlCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Year-level selection refreshes the outer house row, so the house
                        // checkbox and the sibling years are redrawn from lstSelect.
                        selectItemList(getUnpayListFromMonth(item.lstChargeMonth), !checkBox.isChecked());
                        ChargeQueryDetailTimeAdapter.this.notifyItemChanged(parentPosition);
                    }
                });
            }
        }
    }

    private class ChargeQueryDetailMonthAdapter extends RecyclerView.Adapter<ChargeQueryDetailMonthAdapter.ViewHolder> {
        private List<ChargeQueryDetailHouseChargeMonthE> list;
        private int parentPosition;

        public ChargeQueryDetailMonthAdapter(List<ChargeQueryDetailHouseChargeMonthE> list, int parentPosition) {
            this.list = list;
            this.parentPosition = parentPosition;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = inflater.inflate(R.layout.basic_list_item_charge_query_detail_month, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View viewTop;
            public TableLayout tableItem;
            public FrameLayout fmlCheckBox;
            public CheckBox checkBox;
            public TextView txvType;
            public TextView txvYear;
            public ImageView imvNew;
            public TextView txvGroupAmount;
            public ToggleButton tgbIsExpand;
            public TextView txvSplit;
            public RecyclerView lsvGroup;

            public ViewHolder(View view) {
                super(view);
                this.viewTop = view.findViewById(R.id.viewTop);
                this.tableItem = view.findViewById(R.id.tableItem);
                this.fmlCheckBox = view.findViewById(R.id.fmlCheckBox);
                this.checkBox = view.findViewById(R.id.checkBox);
                this.txvType = view.findViewById(R.id.txvType);
                this.txvYear = view.findViewById(R.id.txvYear);
                this.imvNew = view.findViewById(R.id.imvNew);
                this.txvGroupAmount = view.findViewById(R.id.txvGroupAmount);
                this.tgbIsExpand = view.findViewById(R.id.tgbIsExpand);
                this.txvSplit = view.findViewById(R.id.txvSplit);
                this.lsvGroup = view.findViewById(R.id.lsvGroup);
                DisableScrollLinearLayoutManager manager = new DisableScrollLinearLayoutManager(context);
                lsvGroup.setLayoutManager(manager);
                closeDefaultAnimator(lsvGroup);
            }

            public void bindData(int position) {
                final ChargeQueryDetailHouseChargeMonthE item = list.get(position);
                this.txvType.setText(item.Month + "月");
                this.imvNew.setVisibility(item.IsNew ? View.VISIBLE : View.GONE);
                this.txvGroupAmount.setText("¥" + Utils.getRound(item.GroupAmount, 2));
                ChargeQueryDetailItemAdapter adapter = new ChargeQueryDetailItemAdapter(item.lstChargeUnpay, parentPosition);
                this.lsvGroup.setAdapter(adapter);
                final boolean isExpand = getIsExpand(item) != null;
                this.tgbIsExpand.setChecked(isExpand);
                this.txvSplit.setVisibility(View.GONE);
                this.lsvGroup.setVisibility(isExpand ? View.VISIBLE : View.GONE);
                // Month boxes look only at this month's bills.
                this.checkBox.setButtonDrawable(getIsEnable(item.lstChargeUnpay) ? R.drawable.charge_checkbox_onoff : R.drawable.charge_checkbox_unable);
                this.checkBox.setChecked(getIsSelected(item.lstChargeUnpay));

                tableItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle as for years, kept in lstExpandMonth and matched by Month
                        // plus the first bill's house and customer.
                        ChargeQueryDetailHouseChargeMonthE expandItem = getIsExpand(item);
                        if (expandItem != null) {
                            lstExpandMonth.remove(expandItem);
                        } else {
                            lstExpandMonth.add(item);
                        }
                        notifyItemChanged(position);
                    }
                });
                this.fmlCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refreshes the house row, not this month row, so every level above
                        // reflects the new selection.
                        selectItemList(item.lstChargeUnpay, !checkBox.isChecked());
                        ChargeQueryDetailTimeAdapter.this.notifyItemChanged(parentPosition);
                    }
                });
            }
        }
    }

    private class ChargeQueryDetailItemAdapter extends RecyclerView.Adapter<ChargeQueryDetailItemAdapter.ViewHolder> {
        private List<ChargeQueryUnpayE> list;
        private int parentPosition;

        public ChargeQueryDetailItemAdapter(List<ChargeQueryUnpayE> list, int parentPosition) {
            this.list = list;
            this.parentPosition = parentPosition;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = inflater.inflate(R.layout.basic_list_item_charge_query_detail_item, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View viewTop;
            public RelativeLayout rllItem;
            public CheckBox checkBox;
            public TextView txvBillDate;
            public ImageView imvNew;
            public TextView txvBillAmount;

            public ViewHolder(View view) {
                super(view);
                this.viewTop = view.findViewById(R.id.viewTop);
                this.rllItem = view.findViewById(R.id.rllItem);
                this.checkBox = view.findViewById(R.id.checkBox);
                this.txvBillDate = view.findViewById(R.id.txvBillDate);
                this.imvNew = view.findViewById(R.id.imvNew);
                this.txvBillAmount = view.findViewById(R.id.txvBillAmount);
            }

            public void bindData(int position) {
                final ChargeQueryUnpayE item = list.get(position);
                // Unlike house and year rows, a bill row shows its spacer only on the first bill.
                this.viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                this.txvBillDate.setText(item.ChargeItemName);
                this.imvNew.setVisibility(item.IsNew ? View.VISIBLE : View.GONE);
                this.txvBillAmount.setText("¥" + Utils.getRound(item.BillAmount, 2));
                // Disabled bills are still listed but show the unable drawable; selectItem rejects
                // taps on them.
                this.checkBox.setButtonDrawable(getIsEnable(item) ? R.drawable.charge_checkbox_onoff : R.drawable.charge_checkbox_unable);
                this.checkBox.setChecked(getIsSelected(item));

                this.rllItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this month's bill list so selectItem can look for the paired fine
                        // entry within the same month.
                        selectItem(list, item);
                        ChargeQueryDetailTimeAdapter.this.notifyItemChanged(parentPosition);
                    }
                });
                this.rllItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        setOnTempChargeItemLongClick(item);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Toggles one bill. A disabled bill goes to the listener's onClickNotEnable and is left
     * unchanged. Otherwise the history rule is checked for the opposite of the current state, and
     * the bill is added or removed. A linked entry is updated when the bill has BillFines above
     * zero or is itself a fine. The listener then receives the whole selection.
     */
    public void selectItem(List<ChargeQueryUnpayE> unpayList, ChargeQueryUnpayE unpay) {
        if (!getIsEnable(unpay)) {
            if (listener != null) {
                listener.onClickNotEnable(unpay);
            }
            return;
        }
        // isSelect holds the state before the toggle, which selectFines depends on.
        boolean isSelect = getIsSelected(unpay);
        if (!getIsCanSelectByCheckHistory(unpay, !isSelect)) {
            return;
        }
        if (isSelect) {
            lstSelect.remove(unpay);
        } else {
            lstSelect.add(unpay);
        }
        if (unpay.BillFines > 0 || unpay.IsFines) {
            selectFines(isSelect, unpayList, unpay);
        }
        performChange(lstSelect);
    }

    /**
     * Finds the other entry in unpayList with an equal ChargeDetailIDList and keeps it in step.
     * Deselecting a regular bill (isSelect true, not a fine) also removes its partner. Selecting a
     * fine (isSelect false, IsFines) also adds its partner. For example, unselecting a bill with
     * BillFines 5 removes it and its fine, while unselecting only the fine keeps the bill. The
     * partner skips the enabled and history checks.
     */
    private void selectFines(boolean isSelect, List<ChargeQueryUnpayE> unpayList, ChargeQueryUnpayE unpay) {
        ChargeQueryUnpayE itemObj = null;
        for (ChargeQueryUnpayE temp : unpayList) {
            // Skips the bill itself by reference and compares ID lists with equals; only the first
            // match is used.
            if (unpay != temp && unpay.ChargeDetailIDList.equals(temp.ChargeDetailIDList)) {
                itemObj = temp;
                break;
            }
        }

        if (itemObj != null) {
            if (isSelect) {
                if (!unpay.IsFines && lstSelect.contains(itemObj)) {
                    lstSelect.remove(itemObj);
                }
            } else {
                if (unpay.IsFines && !lstSelect.contains(itemObj)) {
                    lstSelect.add(itemObj);
                }
            }
        }
    }

    /**
     * Selects or clears a batch of bills. The history rule is checked for the whole batch first,
     * and a refusal leaves lstSelect untouched. Selecting adds only enabled bills not already
     * present, so no bill is added twice. Clearing removes every listed bill that is selected,
     * enabled or not. When the rule passes, the listener is told even if nothing changed.
     */
    public void selectItemList(List<ChargeQueryUnpayE> list, boolean isSelect) {
        if (!getIsCanSelectByCheckHistory(list, isSelect)) {
            return;
        }
        if (isSelect) {
            for (ChargeQueryUnpayE item : list) {
                if (getIsEnable(item) && !getIsSelected(item)) {
                    lstSelect.add(item);
                }
            }
        } else {
            for (ChargeQueryUnpayE item : list) {
                if (getIsSelected(item)) {
                    lstSelect.remove(item);
                }
            }
        }
        performChange(lstSelect);
    }

    /**
     * Selects or clears every bill of every house. Because lstSelect is cleared first, the
     * deselect check sees an empty selection and passes. Select-all can still be refused when a
     * disabled, unselected earlier bill of the same item is found. In that case nothing stays
     * selected.
     */
    public void selectItemList(boolean isSelect) {
        lstSelect.clear();
        selectItemList(getUnpayListFromHouse(list), isSelect);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the selection against the current data. An enabled bill is kept when its
     * ChargeDetailIDList equals that of any previously selected bill, so new entity objects
     * replace old ones. For example, if A and B were selected and only A's ID list still belongs
     * to an enabled bill, that bill alone is kept. The rebuilt batch goes through selectItemList,
     * so a history refusal leaves the selection empty.
     */
    public void selectItemRefresh() {
        List<ChargeQueryUnpayE> selectAll = getUnpayListFromHouse(list);

        List<ChargeQueryUnpayE> selectNew = new ArrayList<>();
        for (ChargeQueryUnpayE item : selectAll) {
            if (getIsEnable(item)) {
                for (ChargeQueryUnpayE selectItem : lstSelect) {
                    if (selectItem.ChargeDetailIDList.equals(item.ChargeDetailIDList)) {
                        selectNew.add(item);
                        break;
                    }
                }
            }
        }
        // Clearing must come before reselecting; otherwise old instances would stay in lstSelect
        // beside the new ones.
        lstSelect.clear();
        selectItemList(selectNew, true);
        notifyDataSetChanged();
    }

    /**
     * Wraps one bill in a list so single toggles use the same batch rule.
     */
    private boolean getIsCanSelectByCheckHistory(ChargeQueryUnpayE item, boolean isSelect) {
        List<ChargeQueryUnpayE> list = new ArrayList<>();
        list.add(item);
        return getIsCanSelectByCheckHistory(list, isSelect);
    }

    /**
     * When the setting is on, bills of the same house, customer and charge item must be paid
     * oldest first. Selecting is refused if an earlier bill is unselected and not an enabled
     * member of the batch. The exceptions are a selected bill of type 3, -99 or -98, or an earlier
     * bill that is a fine. Deselecting is refused if a selected bill outside the batch is later
     * and not of those types, unless the bill being deselected is a fine.
     */
    private boolean getIsCanSelectByCheckHistory(List<ChargeQueryUnpayE> list, boolean isSelect) {
        if (!isMustChargeHistory) {
            return true;
        }
        if (isSelect) {
            List<ChargeQueryUnpayE> unpayList = getUnpayListFromHouse(this.list);
            for (ChargeQueryUnpayE item1 : list) {
                for (ChargeQueryUnpayE item2 : unpayList) {
                    if ((!list.contains(item2) || !getIsEnable(item2)) && !getIsSelected(item2)) {
                        if (item2.HouseID == item1.HouseID && item2.CustomerID == item1.CustomerID) {
                            if (item2.ChargeItemID == item1.ChargeItemID) {
                                // Example: for an earlier bill E and a later bill L of the same
                                // item, selecting L while E is unselected is refused. Selecting
                                // both together passes, because E is in the batch and enabled.
                                if (item2.ShouldChargeDate.compareTo(item1.ShouldChargeDate) < 0) {
                                    if (item1.ChargeItemTypeID != 3 && item1.ChargeItemTypeID != -99 && item1.ChargeItemTypeID != -98) {
                                        if (!item2.IsFines) {
                                            toastShow("历史欠费必须同时缴清");
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            for (ChargeQueryUnpayE item1 : list) {
                for (ChargeQueryUnpayE item2 : lstSelect) {
                    if (!list.contains(item2) && getIsSelected(item2)) {
                        // Example: with E and L both selected, deselecting only E is refused
                        // because L is selected, outside the batch and later. Deselecting both in
                        // one batch passes.
                        if (item2.HouseID == item1.HouseID && item2.CustomerID == item1.CustomerID && item2.ChargeItemID == item1.ChargeItemID && item2.ShouldChargeDate.compareTo(item1.ShouldChargeDate) > 0) {
                            if (item2.ChargeItemTypeID != 3 && item2.ChargeItemTypeID != -99 && item2.ChargeItemTypeID != -98) {
                                if (!item1.IsFines) {
                                    toastShow("历史欠费必须同时缴清");
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the live selection, so a caller's changes alter this adapter's state directly.
     */
    public List<ChargeQueryUnpayE> getSelectList() {
        return lstSelect;
    }

    private boolean getIsSelected(ChargeQueryUnpayE unpay) {
        return lstSelect.contains(unpay);
    }

    /**
     * True when every enabled bill in the list is selected. An empty list, or one with only
     * disabled bills, also gives true, so such rows show a checked box with the unable drawable.
     */
    private boolean getIsSelected(List<ChargeQueryUnpayE> unpayList) {
        boolean result = true;
        for (ChargeQueryUnpayE item : unpayList) {
            if (getIsEnable(item)) {
                if (!getIsSelected(item)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Counts enabled bills over all houses, which is the size a full selection can reach.
     */
    public int getIsEnableListSize() {
        int result = 0;
        for (ChargeQueryUnpayE item : getUnpayListFromHouse(list)) {
            if (getIsEnable(item)) {
                result++;
            }
        }
        return result;
    }

    /**
     * A bill is enabled when OrderStatus is above zero and ChargeStatus is zero; for example,
     * OrderStatus 1 with ChargeStatus 1 is disabled.
     */
    public static boolean getIsEnable(ChargeQueryUnpayE item) {
        return item.OrderStatus > 0 && item.ChargeStatus == 0;
    }

    /**
     * True if at least one bill is enabled; false for an empty list.
     */
    public boolean getIsEnable(List<ChargeQueryUnpayE> list) {
        boolean result = false;
        for (ChargeQueryUnpayE item : list) {
            if (getIsEnable(item)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Sends the shared list itself to onClickEnable; without a listener nothing happens.
     */
    public void performChange(List<ChargeQueryUnpayE> list) {
        if (listener != null) {
            listener.onClickEnable(list);
        }
    }

    /**
     * Flattens houses, then years, then months, in list order into a new list, so callers may
     * change the result without touching the data.
     */
    private List<ChargeQueryUnpayE> getUnpayListFromHouse(List<ChargeQueryDetailHouseE> list) {
        List<ChargeQueryUnpayE> result = new ArrayList<>();
        for (ChargeQueryDetailHouseE item : list) {
            result.addAll(getUnpayListFromYear(item.lstChargeYear));
        }
        return result;
    }

    private List<ChargeQueryUnpayE> getUnpayListFromYear(List<ChargeQueryDetailHouseChargeYearE> list) {
        List<ChargeQueryUnpayE> result = new ArrayList<>();
        for (ChargeQueryDetailHouseChargeYearE item : list) {
            result.addAll(getUnpayListFromMonth(item.lstChargeMonth));
        }
        return result;
    }

    private List<ChargeQueryUnpayE> getUnpayListFromMonth(List<ChargeQueryDetailHouseChargeMonthE> list) {
        List<ChargeQueryUnpayE> result = new ArrayList<>();
        for (ChargeQueryDetailHouseChargeMonthE item : list) {
            result.addAll(item.lstChargeUnpay);
        }
        return result;
    }

    /**
     * Optional callback. Each use checks for null, so without it selections still change but
     * nothing is reported.
     */
    private IChargeQueryDetailGroupListener listener;

    public void setOnActionListener(IChargeQueryDetailGroupListener listener) {
        this.listener = listener;
    }

    /**
     * Only enabled bills offer deletion. The confirm button forwards the bill to onLongClick; the
     * adapter changes neither its data nor lstSelect here.
     */
    private void setOnTempChargeItemLongClick(final ChargeQueryUnpayE item) {
        if (!getIsEnable(item)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提醒");
        builder.setMessage("确定要删除该缴费项目吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onLongClick(item);
                }
            }
        });
        builder.show();
    }

    /**
     * Forgets every expanded year and month without notifying, so rows collapse only when they are
     * next bound.
     */
    public void clearExpandList() {
        lstExpandYear.clear();
        lstExpandMonth.clear();
    }

    /**
     * Each year passed in or stored must have a first month with a first bill, or get(0) throws.
     * Year is compared with equals, and the first bill's HouseID and CustomerID tell apart equal
     * years of different houses.
     */
    private ChargeQueryDetailHouseChargeYearE getIsExpand(ChargeQueryDetailHouseChargeYearE item) {
        ChargeQueryDetailHouseChargeYearE result = null;
        ChargeQueryUnpayE temp1 = item.lstChargeMonth.get(0).lstChargeUnpay.get(0);
        for (ChargeQueryDetailHouseChargeYearE expandItem : lstExpandYear) {
            ChargeQueryUnpayE temp2 = expandItem.lstChargeMonth.get(0).lstChargeUnpay.get(0);
            if (item.Year.equals(expandItem.Year) && temp1.HouseID == temp2.HouseID && temp1.CustomerID == temp2.CustomerID) {
                result = expandItem;
                break;
            }
        }
        return result;
    }


    /**
     * Each month passed in or stored needs at least one bill, or get(0) throws. Months are matched
     * by Month with equals plus the first bill's house and customer.
     */
    private ChargeQueryDetailHouseChargeMonthE getIsExpand(ChargeQueryDetailHouseChargeMonthE item) {
        ChargeQueryDetailHouseChargeMonthE result = null;
        ChargeQueryUnpayE temp1 = item.lstChargeUnpay.get(0);
        for (ChargeQueryDetailHouseChargeMonthE expandItem : lstExpandMonth) {
            ChargeQueryUnpayE temp2 = expandItem.lstChargeUnpay.get(0);
            if (item.Month.equals(expandItem.Month) && temp1.HouseID == temp2.HouseID && temp1.CustomerID == temp2.CustomerID) {
                result = expandItem;
                break;
            }
        }
        return result;
    }

    /**
     * Creates the toast with the adapter's context on first use and afterwards only swaps its
     * text.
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
