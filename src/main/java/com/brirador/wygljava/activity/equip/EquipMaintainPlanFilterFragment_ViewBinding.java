/*
 * Connects the filter fragment to its inflated layout for ButterKnife. The constructor looks up
 * both date labels, assigns them to the fragment's fields and routes their clicks to
 * onViewClicked, and unbind reverses every step. Both view references are kept so unbind can
 * remove the listeners.
 */
package com.brirador.wygljava.activity.equip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class EquipMaintainPlanFilterFragment_ViewBinding<T extends EquipMaintainPlanFilterFragment> implements Unbinder {
  protected T target;

  private View view2131234117;

  private View view2131234223;

  public EquipMaintainPlanFilterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no tv_begin_date, so a layout change that drops
    // the id fails at bind time rather than on a later click.
    view = Utils.findRequiredView(source, R.id.tv_begin_date, "field 'tvBeginDate' and method 'onViewClicked'");
    target.tvBeginDate = Utils.castView(view, R.id.tv_begin_date, "field 'tvBeginDate'", TextView.class);
    view2131234117 = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    view2131234223 = view;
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
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBeginDate = null;
    target.tvEndDate = null;

    view2131234117.setOnClickListener(null);
    view2131234117 = null;
    view2131234223.setOnClickListener(null);
    view2131234223 = null;

    this.target = null;
  }
}
