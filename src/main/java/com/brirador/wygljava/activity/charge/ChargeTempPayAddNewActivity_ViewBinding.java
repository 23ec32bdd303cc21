/*
 * The constructor looks up every view in source and copies the field references into the target.
 * It also attaches listeners that forward to the target's handlers. Each view that gets a listener
 * is also kept in a private field so unbind can detach it. unbind nulls the target's fields,
 * removes the listeners, then clears target, so it can run only once.
 */
package com.brirador.wygljava.activity.charge;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

/**
 * Binds the fields of ChargeTempPayAddNewActivity, the split toggle to onCheckedChanged and the buttons to
 * onViewClicked.
 */
public class ChargeTempPayAddNewActivity_ViewBinding<T extends ChargeTempPayAddNewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listeners; each is nulled right after.
   */
  private View viewTbSplit;
  private View viewBtnSave;
  private View viewTvChargeItemId;
  private View viewTvChargeItemIdAgain;
  private View viewTvDel;
  private View viewTvAdd;
  private View viewLlStartDate;
  private View viewLlEndDate;
  private View viewIvResetDate;

  public ChargeTempPayAddNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A reused scratch variable for views that get both a field and a listener, or only a
    // listener.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", HomeTitleBar.class);
    // Looked up without a type first, then checked by castView. The message names both the field
    // and the method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_charge_item_id_again, "field 'tvChargeItemIdAgain' and method 'onViewClicked'");
    target.tvChargeItemIdAgain = Utils.castView(view, R.id.tv_charge_item_id_again, "field 'tvChargeItemIdAgain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_charge_item_id, "field 'tvChargeItemId' and method 'onViewClicked'");
    target.tvChargeItemId = Utils.castView(view, R.id.tv_charge_item_id, "field 'tvChargeItemId'", TextView.class);
    target.llSplit = Utils.findRequiredViewAsType(source, R.id.ll_split, "field 'llSplit'", LinearLayout.class);
    // The toggle's checked changes go to onCheckedChanged with both the button and the new state.
    view = Utils.findRequiredView(source, R.id.tb_split, "field 'tbSplit' and method 'onCheckedChanged'");
    target.tbSplit = Utils.castView(view, R.id.tb_split, "field 'tbSplit'", ToggleButton.class);
    viewTbSplit = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.tvChargeItemName = Utils.findRequiredViewAsType(source, R.id.tv_charge_item_name, "field 'tvChargeItemName'", TextView.class);
    target.llSelectType = Utils.findRequiredViewAsType(source, R.id.ll_select_type, "field 'llSelectType'", LinearLayout.class);
    target.etChargeBalance = Utils.findRequiredViewAsType(source, R.id.et_charge_balance, "field 'etChargeBalance'", NumberRuleEditText.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
    target.tvMonthFee = Utils.findRequiredViewAsType(source, R.id.tv_month_fee, "field 'tvMonthFee'", TextView.class);
    target.etMonth = Utils.findRequiredViewAsType(source, R.id.et_month, "field 'etMonth'", PreImeEditText.class);
    target.llSelectMonth = Utils.findRequiredViewAsType(source, R.id.ll_select_month, "field 'llSelectMonth'", LinearLayout.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.llSelectDate = Utils.findRequiredViewAsType(source, R.id.ll_select_date, "field 'llSelectDate'", LinearLayout.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    // The save button gets no field on the target, only a click handler.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    viewBtnSave = view;
    // DebouncingOnClickListener drops clicks that come too close together, so a double tap on save
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_charge_item_id is looked up a second time for its listener; the same view is already in
    // target.tvChargeItemId.
    view = Utils.findRequiredView(source, R.id.tv_charge_item_id, "method 'onViewClicked'");
    viewTvChargeItemId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same as above for tv_charge_item_id_again, which already has its field set.
    view = Utils.findRequiredView(source, R.id.tv_charge_item_id_again, "method 'onViewClicked'");
    viewTvChargeItemIdAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Delete, add, both date rows and the reset icon all go to the same onViewClicked, so the
    // target must tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_del, "method 'onViewClicked'");
    viewTvDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_start_date, "method 'onViewClicked'");
    viewLlStartDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end_date, "method 'onViewClicked'");
    viewLlEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reset_date, "method 'onViewClicked'");
    viewIvResetDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check fails before any field is touched, so a second call leaves everything as it is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvChargeItemIdAgain = null;
    target.tvChargeItemId = null;
    target.llSplit = null;
    target.tbSplit = null;
    target.tvChargeItemName = null;
    target.llSelectType = null;
    target.etChargeBalance = null;
    target.tvCustomerName = null;
    target.tvHouseName = null;
    target.tvMonthFee = null;
    target.etMonth = null;
    target.llSelectMonth = null;
    target.etRemark = null;
    target.llSelectDate = null;
    target.tvStartDate = null;
    target.tvEndDate = null;

    ((CompoundButton) viewTbSplit).setOnCheckedChangeListener(null);
    viewTbSplit = null;
    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the target.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewTvChargeItemId.setOnClickListener(null);
    viewTvChargeItemId = null;
    viewTvChargeItemIdAgain.setOnClickListener(null);
    viewTvChargeItemIdAgain = null;
    viewTvDel.setOnClickListener(null);
    viewTvDel = null;
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
    viewLlStartDate.setOnClickListener(null);
    viewLlStartDate = null;
    viewLlEndDate.setOnClickListener(null);
    viewLlEndDate = null;
    viewIvResetDate.setOnClickListener(null);
    viewIvResetDate = null;

    // Nulled last, so a later unbind hits the check above and throws.
    this.target = null;
  }
}
