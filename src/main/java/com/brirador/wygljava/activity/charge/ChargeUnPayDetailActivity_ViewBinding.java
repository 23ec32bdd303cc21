/*
 * Binds ChargeUnPayDetailActivity's view fields to the views in its layout by ID, and routes
 * clicks on the pay button, the ticket row and the auto-push row to onViewClicked. Each clickable
 * view is kept in a field so that unbind can remove its listener later. unbind also nulls the
 * activity's view fields and may run only once per binding.
 */
package com.brirador.wygljava.activity.charge;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

public class ChargeUnPayDetailActivity_ViewBinding<T extends ChargeUnPayDetailActivity> implements Unbinder {
  protected T target;

  private View view2131231008;

  private View view2131232386;

  private View view2131232305;

  /**
   * The findRequired helpers throw if an ID is missing or the view has the wrong type, so a layout
   * change that drops one of these views fails here at bind time and not at a later click.
   */
  public ChargeUnPayDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", HomeTitleBar.class);
    target.lvChargeOrder = Utils.findRequiredViewAsType(source, R.id.lv_charge_order, "field 'lvChargeOrder'", FullSizeListView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvBillDate = Utils.findRequiredViewAsType(source, R.id.tv_bill_date, "field 'tvBillDate'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    target.tvTicket = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'tvTicket'", TextView.class);
    target.tvAutoPush = Utils.findRequiredViewAsType(source, R.id.tv_auto_push, "field 'tvAutoPush'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    view2131231008 = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous one has been
    // released, so a quick double tap does not start payment or a picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPayValue = Utils.findRequiredViewAsType(source, R.id.tv_pay_value, "field 'tvPayValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ticket, "method 'onViewClicked'");
    view2131232386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auto_push, "method 'onViewClicked'");
    view2131232305 = view;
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
    // A second unbind throws instead of quietly doing nothing, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.lvChargeOrder = null;
    target.tvCustomerName = null;
    target.tvBillDate = null;
    target.tvPayAmount = null;
    target.tvTicket = null;
    target.tvAutoPush = null;
    target.btnPay = null;
    target.tvPayValue = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    view2131231008.setOnClickListener(null);
    view2131231008 = null;
    view2131232386.setOnClickListener(null);
    view2131232386 = null;
    view2131232305.setOnClickListener(null);
    view2131232305 = null;
  }
}
