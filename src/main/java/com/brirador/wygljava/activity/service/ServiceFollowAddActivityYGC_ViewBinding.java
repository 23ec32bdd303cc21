/*
 * Binds six views from the layout into the activity's package-visible fields, and routes clicks on
 * the type, response-unit and time-limit views to onViewClicked. Each click goes through a
 * debouncing listener. unbind nulls those fields, detaches the three listeners, and then clears
 * target.
 */
package com.brirador.wygljava.activity.service;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class ServiceFollowAddActivityYGC_ViewBinding<T extends ServiceFollowAddActivityYGC> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View tvFollowTypeView;
  private View tvResponseUnitView;
  private View tvDealTimeLimitView;

  public ServiceFollowAddActivityYGC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and appears in the error ButterKnife
    // raises when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_follow_type, "field 'tvFollowType' and method 'onViewClicked'");
    target.tvFollowType = Utils.castView(view, R.id.tv_follow_type, "field 'tvFollowType'", TextView.class);
    tvFollowTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_response_unit, "field 'tvResponseUnit' and method 'onViewClicked'");
    target.tvResponseUnit = Utils.castView(view, R.id.tv_response_unit, "field 'tvResponseUnit'", TextView.class);
    tvResponseUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deal_time_limit, "field 'tvDealTimeLimit' and method 'onViewClicked'");
    target.tvDealTimeLimit = Utils.castView(view, R.id.tv_deal_time_limit, "field 'tvDealTimeLimit'", TextView.class);
    tvDealTimeLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvFollowTimeKey = Utils.findRequiredViewAsType(source, R.id.tv_follow_time_key, "field 'tvFollowTimeKey'", TextView.class);
    target.llResponseUnit = Utils.findRequiredViewAsType(source, R.id.ll_response_unit, "field 'llResponseUnit'", LinearLayout.class);
    target.llDealTimeLimit = Utils.findRequiredViewAsType(source, R.id.ll_deal_time_limit, "field 'llDealTimeLimit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of touching the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFollowType = null;
    target.tvResponseUnit = null;
    target.tvDealTimeLimit = null;
    target.tvFollowTimeKey = null;
    target.llResponseUnit = null;
    target.llDealTimeLimit = null;

    tvFollowTypeView.setOnClickListener(null);
    tvFollowTypeView = null;
    tvResponseUnitView.setOnClickListener(null);
    tvResponseUnitView = null;
    tvDealTimeLimitView.setOnClickListener(null);
    tvDealTimeLimitView = null;

    this.target = null;
  }
}
